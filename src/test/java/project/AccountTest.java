/*
 * Drives the account screens against the test server: sign-in from the home screen and directly,
 * the refusals shown on screen, the register screen's demo and buy paths, and the password dialog
 * that guards Settings. Each test types into views and clicks. Where the screen answers after a
 * server round trip, it waits before asserting on the stored credentials, the server's recorded
 * requests or the next started activity. The signIn and askSettingsPassword helpers bundle the
 * typing and the tap, so each test reads as one user step.
 */
package project;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bravovan.ActivityPremiumUser;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import modules.Commands;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in (ActivityAccount), register / demo (ActivityRegister) and the settings password dialog. */
public class AccountTest extends AppTest {

    /**
     * Types the user and then the password, and taps submit without waiting. Callers that expect a
     * server answer wait for it themselves.
     */
    private static void signIn(ActivityAccount account, String user, String password) {
        type(account, R.id.edtUser, user);
        type(account, R.id.edtPassword, password);
        account.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void signInFromHomeSavesCredentialsAndOpensTheGatedTiles() throws Exception {
        ActivityController<ActivityRoot> home = home();
        home.get().findViewById(R.id.layoutForm).performClick();
        // Tapping the Form tile while signed out shows a dialog first; accepting it is what starts
        // the account screen captured next.
        tapDialog(R.id.btnDialogYes);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused while the account screen is in front, so the later resume runs the same
        // lifecycle step as coming back to it.
        home.pause();
        ActivityAccount account = open(next);
        // Upper case and Persian digits are normalised before they are sent and stored.
        signIn(account, "TestShop", "admin۱۲۳");
        // The account screen finishes only after the server has answered, so finishing marks the
        // end of the sign-in round trip.
        waitFor(account::isFinishing);
        assertEquals("testshop", G.USER_NAME);
        assertEquals("admin123", G.USER_PASS);
        // The server receives the MD5 of the normalised password, not the typed text, so the
        // Persian-digit form never reaches it.
        assertEquals(Commands.md5("admin123"), server.lastRequest("checkAdmin").get("pass"));

        // After resume, the Today tile is visible and the Form tile starts the form directly
        // instead of asking for sign-in.
        home.resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.layoutToday).getVisibility());
        home.get().findViewById(R.id.layoutForm).performClick();
        assertEquals(ActivityForm.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void panelPasswordIsAcceptedAndBecomesTheAdminPassword() throws Exception {
        ActivityAccount account = open(new Intent(G.context, ActivityAccount.class));
        signIn(account, "testshop", "panel123");
        // A password that matches the panel is accepted even though no admin password is stored,
        // and the server's admin password for the shop becomes its MD5. Waiting on that server
        // value marks the end of the sign-in chain.
        waitFor(() -> Commands.md5("panel123").equals(server.adminPassword("testshop")));
        assertEquals("panel123", server.lastRequest("SendSms").get("password"));
        // The panel password reaches the server in plain form through the SendSms action, yet the
        // server records no sent message.
        assertTrue(server.sentMessages().isEmpty());
        assertEquals("testshop", G.USER_NAME);
        assertEquals("panel123", G.USER_PASS);
    }

    @Test
    public void shortFieldsAreRefusedOnTheScreen() throws Exception {
        ActivityAccount account = open(new Intent(G.context, ActivityAccount.class));
        // A two-letter user and an empty password are refused on the screen with one message per
        // field, joined by a newline.
        signIn(account, "ab", "");
        assertEquals("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.\n"
                + "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.", text(account, R.id.txtSubmit));
        // A fixed pause gives any request time to arrive before asserting that none did, since
        // there is no event to wait on.
        Thread.sleep(300);
        assertNull(server.lastRequest("checkAdmin"));
    }

    @Test
    public void unknownUserWrongPasswordAndIdlePanelAreRefused() throws Exception {
        // Credentials are stored first. After the refusals below, the name and password fields
        // read empty, and the server still holds the MD5 of the stored admin password.
        Preferences.setUserName("testshop");
        Preferences.setUserPass("admin123");
        ActivityAccount account = open(new Intent(G.context, ActivityAccount.class));

        // The same screen is reused for all three attempts, and each refusal is told apart only by
        // the text in the submit view.
        signIn(account, "nobody", "secret1");
        String unknown = "\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0645\u0634\u062e\u0635\u0627\u062a \u06cc\u0627\u0641\u062a \u0646\u0634\u062f. \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u062a\u0645\u0627\u0633 \u0628\u06af\u06cc\u0631\u06cc\u062f.";
        waitFor(() -> unknown.equals(text(account, R.id.txtSubmit)));
        assertEquals("", G.USER_NAME);

        signIn(account, "testshop", "wrong123");
        String wrong = G.context.getString(R.string.Persian_PasswordInCorrect);
        waitFor(() -> wrong.equals(text(account, R.id.txtSubmit)));

        // A known shop whose panel is inactive gets its own message rather than the wrong-password
        // one.
        signIn(account, "idleshop", "idle1234");
        String idle = G.context.getString(R.string.Persian_Panel_Not_Active);
        waitFor(() -> idle.equals(text(account, R.id.txtSubmit)));
        assertEquals("", G.USER_NAME);
        assertEquals("", G.USER_PASS);
        assertEquals(Commands.md5("admin123"), server.adminPassword("testshop"));
    }

    @Test
    public void demoAccountFromSignUpIsStoredOpensHomeAndHasTheDemosRules() throws Exception {
        ActivityAccount account = open(new Intent(G.context, ActivityAccount.class));
        account.findViewById(R.id.txtSignUp).performClick();
        ActivityRegister register = open(shadowOf(account).getNextStartedActivity());
        // The demo link signs in with no wait before the asserts. It writes the demo user to
        // shared preferences, finishes the register screen and starts home.
        register.findViewById(R.id.txtDemo).performClick();
        assertEquals("vendordemo", G.USER_NAME);
        assertEquals("vendordemo", G.preferences.getString("USER_NAME", ""));
        assertTrue(register.isFinishing());
        assertEquals(ActivityRoot.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // The demo's rules: the account screen's demo notice, and no export from the customer list.
        ActivityAccount demo = open(new Intent(G.context, ActivityAccount.class));
        // Under the demo account, the account screen shows its submit text view, which carries the
        // demo notice.
        assertEquals(View.VISIBLE, demo.findViewById(R.id.txtSubmit).getVisibility());
        ActivityCustomers list = open(new Intent(G.context, ActivityCustomers.class));
        // The fab starts the export screen, and under the demo account its get-file button is
        // refused with a toast.
        list.findViewById(R.id.fab).performClick();
        ActivityExport export = open(started(list, ActivityExport.class));
        export.findViewById(R.id.btnGetFile).performClick();
        assertEquals("در نسخه دمو، این امکان فعال نمی باشد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyOpensThePaymentPageOrThePremiumScreenInReview() throws Exception {
        ActivityRegister register = open(new Intent(G.context, ActivityRegister.class));
        // Outside review, Buy opens the in-app web page with the payment address in its URL extra.
        register.findViewById(R.id.btnBuy).performClick();
        Intent web = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://vendor.example/pay/factor/17296/", web.getStringExtra("URL"));

        register.findViewById(R.id.txtFeatures).performClick();
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("URL").startsWith("https://vendor.example/scms/"));

        // With the review flag set, the same button starts the premium screen instead of the web
        // page.
        Preferences.setIsAppOnReview(true);
        register.findViewById(R.id.btnBuy).performClick();
        assertEquals(ActivityPremiumUser.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the locked Settings tile of a signed-in home screen and types the password. */
    private static Dialog askSettingsPassword(ActivityController<ActivityRoot> home, String password) {
        home.get().findViewById(R.id.layoutSetting).performClick();
        // Takes the most recent dialog, so it relies on the tile's password dialog being the last
        // one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        enterPassword(dialog, password);
        return dialog;
    }

    @Test
    public void lockedSettingsOpenWithTheAdminPassword() throws Exception {
        // Settings is locked before home is built, so tapping its tile asks for a password instead
        // of opening Settings.
        signInWithLockedSettings();
        ActivityController<ActivityRoot> home = home();
        Dialog dialog = askSettingsPassword(home, "admin123");
        Intent[] next = new Intent[1];
        // The intent is kept from inside the wait condition, because each getNextStartedActivity
        // call removes the intent it returns.
        waitFor(() -> (next[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
        assertEquals(ActivitySetting.class.getName(), next[0].getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void shortOrWrongSettingsPasswordIsRefused() throws Exception {
        signInWithLockedSettings();
        ActivityController<ActivityRoot> home = home();
        // A three-character password gets the minimum-length message straight away, with no wait.
        Dialog dialog = askSettingsPassword(home, "abc");
        TextView message = dialog.findViewById(R.id.txtMessage);
        assertEquals("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062d\u062f\u0627\u0642\u0644 \u062f\u0627\u0631\u0627\u06cc 6 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631 \u0628\u0627\u0634\u062f.", message.getText().toString());

        enterPassword(dialog, "wrong123");
        String wrong = G.context.getString(R.string.Persian_PasswordInCorrect);
        waitFor(() -> wrong.equals(message.getText().toString()));
        // A wrong password of six characters is checked by the server through checkAdmin with its
        // MD5. The refusal keeps the dialog open and starts no activity.
        assertEquals(Commands.md5("wrong123"), server.lastRequest("checkAdmin").get("pass"));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
