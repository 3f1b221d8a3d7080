package ir.fenmetra.ghasedak;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import modules.DownloadRequest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric hosts the app (G from the manifest), and the backend
 * stand-in runs on a free loopback port that ModuleWebService is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The process-wide download list outlives a test; each test has fresh app folders.
        DownloadRequest.fileNames.clear();
        serve();
    }

    /** (Re)starts the stand-in on its data file, with "key=value" lines that override it. */
    protected void serve(String... overrides) throws Exception {
        if (server != null) server.stop();
        Path data = Files.createTempFile("data", ".properties");
        Files.write(data, Files.readAllBytes(Paths.get("stubs/backend/data.properties")));
        Files.write(data, Arrays.asList(overrides), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        server = BackendServer.start(0, data);
        System.setProperty("ghasedak.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        System.clearProperty("ghasedak.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds: requests answer on their own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Creates, starts and resumes the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The message of the dialog on screen, or null when none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return ((TextView) dialog.findViewById(R.id.txtDialogMessage)).getText().toString();
    }

    /** Taps a button of the dialog on screen. */
    public static void tapDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
