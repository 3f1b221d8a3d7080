package ir.fenmetra.ghasedak;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import modules.DownloadRequest;
import modules.ModuleDatabase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import project.ActivityRoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric hosts the app (G from the manifest), and the backend
 * stand-in runs on a free loopback port that ModuleWebService is pointed at. It also holds the
 * helpers the test classes share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    /** The CRM columns ActivityForm writes for a customer. */
    private static final String[] CUSTOMER_COLUMNS = {"user", "marketer", "sms", "number", "customer_code", "name", "cats",
            "mobile", "mobile_work", "tel", "tel_work", "tel_home", "fax", "email", "instagram", "telegram", "whatsapp",
            "twitter", "linkedin", "facebook", "birthday", "sex", "state", "city", "address", "education", "jobType",
            "jobCat", "jobName", "companyType", "companyName", "daamType", "daamdariType", "nahadehType", "carType",
            "contact1", "contact2", "lookup", "description", "date", "date_ms"};

    private static final String CUSTOMER_BY_MOBILE = "SELECT * FROM CRM WHERE mobile = ?";

    /** The controllers of the screens open() opened in this test. */
    private static final Map<Activity, ActivityController<Activity>> OPENED = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // The process-wide download list outlives a test; each test has fresh app folders.
        DownloadRequest.fileNames.clear();
        OPENED.clear();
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
            idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper's work that is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main looper, running the posted work and layout passes that fall due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates, starts and resumes the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.put(controller.get(), controller);
        return (T) controller.get();
    }

    /** Comes back to a screen that open() opened, as Back from the screen above it does: stop, restart, resume. */
    public static void returnTo(Activity screen) {
        OPENED.get(screen).pause().stop().restart().start().resume();
        idle();
    }

    /** The next activity `from` started of the given class (skipping others it started), or null. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    /** The home screen, with the intro slides it starts on a first run taken off the queue. */
    public static ActivityController<ActivityRoot> home() {
        ActivityController<ActivityRoot> home = Robolectric.buildActivity(ActivityRoot.class).setup();
        shadowOf(home.get()).getNextStartedActivity();
        return home;
    }

    /** Starts the app through Splash; returns the home screen it opens, with what that started cleared. */
    public static ActivityRoot launchHome() throws Exception {
        ActivityRoot root = open(StartTest.launch());
        shadowOf(root).clearNextStartedActivities();
        return root;
    }

    /** Starts the app and taps a home tile; returns the screen it opens. */
    public static <T extends Activity> T fromHome(int tile) throws Exception {
        ActivityRoot root = launchHome();
        root.findViewById(tile).performClick();
        return open(shadowOf(root).getNextStartedActivity());
    }

    /** The text of a TextView (or EditText) under a view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a TextView (or EditText) of a screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of a TextView of each row a list shows, top to bottom. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Types into an EditText of a screen. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Views of a type under a view, in tree order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The view of the screen's fragment of this type, once the looper has run, or null. */
    public static <T extends Fragment> View page(FragmentActivity screen, Class<T> type) {
        idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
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
        idle();
    }

    /** Types a password into the password dialog and taps its OK button. */
    public static void enterPassword(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.edtPassword)).setText(password);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** Signs in as the stand-in's account with its admin password and locks the Settings page. */
    public static void signInWithLockedSettings() {
        Preferences.setUserName("testshop");
        Preferences.setUserPass("admin123");
        Preferences.setIsPerSetting(false);
    }

    /** Takes the phone off the network. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) G.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Adds a CRM row to Customer.sqlite as the form writes it: every column, "" where not given
     * ("column=value" pairs), status 1. Returns the row id.
     */
    public static int addCustomerRow(String... values) {
        ContentValues row = new ContentValues();
        for (String name : CUSTOMER_COLUMNS) row.put(name, "");
        row.put("status", 1);
        for (String value : values) row.put(value.split("=")[0], value.split("=", 2)[1]);
        return ModuleDatabase.insertToDB(G.databaseCustomer, "CRM", row);
    }

    /** The number of rows a query of Customer.sqlite finds. */
    public static int count(String query, String... args) {
        Cursor cursor = G.databaseCustomer.rawQuery(query, args);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** The number of CRM rows in Customer.sqlite with this mobile. */
    public static int rows(String mobile) {
        return count(CUSTOMER_BY_MOBILE, mobile);
    }

    /** A column of the first CRM row in Customer.sqlite with this mobile. */
    public static String column(String mobile, String column) {
        Cursor cursor = G.databaseCustomer.rawQuery(CUSTOMER_BY_MOBILE, new String[]{mobile});
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    /** The stand-in is told that the note submitted at this time is done. */
    protected void assertNoteDoneSent(String submitted) throws Exception {
        waitFor(() -> server.lastRequest("updateNoteDone") != null);
        Map<String, String> sent = server.lastRequest("updateNoteDone");
        assertEquals(submitted, sent.get("dateSubmitMS"));
        assertEquals("1", sent.get("done"));
    }

    /** The phone, mail and website rows of a contact screen dial, mail and browse. */
    public static void assertContactLinks(Activity screen, String tel, String email, String site) {
        screen.findViewById(R.id.layoutTel).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel, dial.getDataString());
        screen.findViewById(R.id.layoutEmail).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(email, mail.getData().getSchemeSpecificPart());
        screen.findViewById(R.id.layoutWebsite).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(site, page.getDataString());
    }
}
