/*
 * Checks that a read against a stopped server reaches the listener's onFail and not onDataReceive.
 * It records which callback fired in a shared counter, which the test waits on and then asserts.
 */
package modules;

import ir.fenmetra.ghasedak.AppTest;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModuleWebServiceTest extends AppTest {

    @Test
    public void serverDownEndsInOnFail() throws Exception {
        server.stop();
        // Stays 0 until a callback fires. onFail sets it to 1 and onDataReceive sets it to 2, so 0
        // means neither callback has run yet.
        final AtomicInteger failed = new AtomicInteger(0);
        new ModuleWebService()
                .url("http://api.service.example/service-app-v2.php?action=checkAdmin")
                .inputArguments(new ArrayList<>())
                .listener(new ModuleWebService.Listener() {
                    @Override public void onDataSend(boolean sent) { }
                    @Override public void onDataReceive(String data) { failed.set(2); }
                    @Override public void onFail(int responseCode) { failed.set(1); }
                })
                .read();
        waitFor(() -> failed.get() != 0);
        assertEquals(1, failed.get());
    }
}
