/*
 * Tests of the start through Splash against the test server. launch() is also the entry point
 * other test classes use. A test changes the served data with serve("key=value") before launching,
 * which restarts the server on a new port. A second launch in one test needs G.getAppDataComplete
 * reset first, because launch() waits for it.
 */
package ir.fenmetra.ghasedak;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import modules.DownloadRequest;
import modules.ModuleWebService;

import project.ActivityForm;
import project.ActivityRoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** Launches Splash and returns the activity it starts once the splash delay has passed. */
    public static Intent launch() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The app data arrives on a request thread, so the looper is run until the flag is set.
        // Then 2000 ms of looper time let the splash delay pass.
        waitFor(() -> G.getAppDataComplete);
        idleFor(2000);
        // Returns null when Splash started nothing.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeBuiltFromServedAppData() throws Exception {
        ActivityRoot root = open(launch());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutForm).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtAppUpdate).getVisibility());
        assertTrue(G.DataIran.size() > 0);
        assertTrue(G.newVersionAvailable);
        // The selected day starts as today (at midnight), not a date centuries back.
        assertTrue(Math.abs(System.currentTimeMillis() - G.SelectedDay.miliseconds) < 2 * 86400000L);
    }

    @Test
    public void outdatedVersionGetsOnlyTheForcedUpdateDialog() throws Exception {
        // A LockUpdateVC above the installed version code makes Splash show the locked update
        // dialog and start nothing, so launch() returns null.
        serve("app.LockUpdateVC=99999999");
        assertNull(launch());
        assertEquals(G.context.getString(R.string.Persian_UpdateMessageLock), dialogMessage());
    }

    @Test
    public void laterStartShowsServedNewsOnce() throws Exception {
        Preferences.setFirstUse(false);
        open(launch());
        assertEquals("بروزرسانی جدید: پیامک گروهی بر اساس استان و شهر", dialogMessage());
        tapDialog(R.id.btnDialogYes);
        assertEquals(3, G.BIG_NEWS_NO);
    }

    @Test
    public void dismissedNewVersionNoticeReturnsOnlyForANewerVersion() throws Exception {
        Preferences.setFirstUse(false);
        // With news number 3 already stored, the news dialog is skipped. The update notice shows
        // instead, because the served version is newer.
        Preferences.setBigNewsNo(3);
        open(launch());
        assertEquals(G.context.getString(R.string.Persian_UpdateMessage), dialogMessage());
        tapDialog(R.id.btnDialogNo);

        // Started again (G's start clears the app data flag), with the same version served: no notice.
        G.getAppDataComplete = false;
        open(launch());
        assertNull(dialogMessage());

        // A higher served VersionCode makes the version count as newer again, so the dismissed
        // notice returns.
        serve("app.VersionCode=14010800");
        G.getAppDataComplete = false;
        open(launch());
        assertEquals(G.context.getString(R.string.Persian_UpdateMessage), dialogMessage());
    }

    @Test
    public void servedAdImageShowsOnItsPageAndClicksAreCounted() throws Exception {
        open(launch());
        // The ad image downloads in the background. The form is opened only once the file exists,
        // because the form reads it from G.DIR_APP_IMAGE.
        waitFor(() -> new File(G.DIR_APP_IMAGE + "ad2.png").exists());
        ActivityForm form = open(new Intent(G.context, ActivityForm.class));
        ViewGroup main = form.findViewById(R.id.layoutMain);
        // The ad is expected as the last child of layoutMain.
        View ad = main.getChildAt(main.getChildCount() - 1);
        assertTrue(ad instanceof ImageView);
        ad.performClick();
        // The click reaches the server on another thread, so the test waits for the count.
        waitFor(() -> server.adClicks("2") == 1);
    }

    @Test
    public void adImageWhoseDownloadFailedIsFetchedOnTheNextStart() throws Exception {
        // With the server stopped, the download of ad2.png fails and the name leaves the list.
        // After serve() restarts the server, the next start must fetch it again.
        server.stop();
        DownloadRequest.initialize();
        DownloadRequest.addToDownloadList("ad2.png");
        waitFor(() -> !DownloadRequest.fileNames.contains("ad2.png"));
        serve();
        open(launch());
        waitFor(() -> new File(G.DIR_APP_IMAGE + "ad2.png").exists());
    }

    @Test
    public void fileSizeIsTheServedSize() throws Exception {
        // redirect keeps the /files/ad2.png path but sends the request to the test server, which
        // serves a non-empty file.
        DownloadRequest.fileSize(ModuleWebService.redirect("http://www.content-host.example/files/ad2.png"));
        assertTrue(DownloadRequest.fileSize > 0);
    }
}
