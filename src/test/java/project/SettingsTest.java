/*
 * Checks ActivitySetting's two tabs against the global settings in G and Preferences and against
 * the screens that read them. The general tab's sending options reach G only when the activity is
 * paused, so those tests build it through an ActivityController and call pause. The advanced tab's
 * page locks, contact options and category names take effect as each box is clicked or text is
 * typed. The last test covers lifting a lock, which needs the account password confirmed in a
 * dialog.
 */
package project;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import modules.ModuleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ActivitySetting: the general and advanced tabs, and the screens that read what they store. */
public class SettingsTest extends AppTest {

    @Test
    public void generalTabStoresSendingSettingsAndTheFormFollows() throws Exception {
        // The stored available version is shown beside the current version from ModuleInfo;
        // endsWith is used since both labels carry text before the number.
        Preferences.setAppVersionNameAvailable("6.0.4");
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class,
                new Intent(G.context, ActivitySetting.class)).setup();
        ActivitySetting screen = controller.get();
        // Without a FROM extra the screen opens on page 1, the general tab; the advanced test
        // passes FROM=Customer and lands on page 0.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(text(screen, R.id.txtNowVersion).endsWith(ModuleInfo.getVersionName()));
        assertTrue(text(screen, R.id.txtLatestVersion).endsWith("6.0.4"));

        screen.findViewById(R.id.chkIsOnline).performClick();
        screen.findViewById(R.id.chkIsSendSms).performClick();
        screen.findViewById(R.id.rbtnOptionalNumber).performClick();
        type(screen, R.id.edtNumber, "+98300040002");
        screen.findViewById(R.id.rbtnPatternCustom).performClick();
        type(screen, R.id.edtCustomSms, "سلام");
        // The 4-character text leaves 66, so one message holds 70 characters in this count.
        assertEquals("1 پیام ؛ 66 کاراکتر باقی مانده", text(screen, R.id.txtCount));
        type(screen, R.id.edtStoreName, "فروشگاه نمونه");
        type(screen, R.id.edtMarketerName, "رضا");

        // The update row opens ActivityWebView with a download URL, and the customer feature row
        // opens ActivityExport.
        screen.findViewById(R.id.layoutUpdateApp).performClick();
        Intent update = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("URL").startsWith("https://vendor.example/app/dl"));
        screen.findViewById(R.id.layoutCustomerFeature).performClick();
        assertEquals(ActivityExport.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Sender number and message are fixed when the page is left.
        controller.pause();
        // One click leaves G.isOnline false and G.isSendSms true, so the first box started checked
        // and the second unchecked; the custom pattern is stored as patternNumber 0.
        assertFalse(G.isOnline);
        assertTrue(G.isSendSms);
        assertFalse(G.isDefaultNumber);
        assertEquals("+98300040002", G.sendNumber);
        assertEquals(0, G.patternNumber);
        assertEquals("سلام", G.sendMessage);
        assertEquals("رضا", G.marketerName);
        assertEquals("فروشگاه نمونه", G.preferences.getString("storeName", ""));

        ActivityForm form = open(new Intent(G.context, ActivityForm.class));
        assertEquals("فروشگاه نمونه", text(form, R.id.txtStoreName));
    }

    @Test
    public void aTooShortSenderNumberFallsBackToTheDefaultLine() throws Exception {
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class,
                new Intent(G.context, ActivitySetting.class)).setup();
        controller.get().findViewById(R.id.rbtnOptionalNumber).performClick();
        // A five-digit sender is rejected when the page is paused: isDefaultNumber returns to true
        // and sendNumber becomes the default line.
        type(controller.get(), R.id.edtNumber, "12345");
        controller.pause();
        assertTrue(G.isDefaultNumber);
        assertEquals("+98100000000", G.sendNumber);
    }

    @Test
    public void advancedTabLocksPagesAndNamesCategories() throws Exception {
        Preferences.setUserName("testshop");
        Preferences.setUserPass("admin123");
        shadowOf((Application) G.context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ActivitySetting screen = open(new Intent(G.context, ActivitySetting.class).putExtra("FROM", "Customer"));
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        screen.findViewById(R.id.layoutPasswordChange).performClick();
        // The password change row opens ActivityWebView on the provider's reminder page.
        assertEquals("https://sms.provider.example/remember.jspd", started(screen, ActivityWebView.class).getStringExtra("URL"));

        // The lock boxes are inverted: checked means locked.
        CheckBox bulkSms = screen.findViewById(R.id.chkPerBulkSms);
        CheckBox setting = screen.findViewById(R.id.chkPerSetting);
        assertFalse(bulkSms.isChecked());
        // Clicking the unchecked bulk SMS box checks it and turns G.isPerBulkSms false; the
        // settings box already starts checked with G.isPerSetting false.
        bulkSms.performClick();
        assertFalse(G.isPerBulkSms);
        assertTrue(setting.isChecked());
        assertFalse(G.isPerSetting);
        screen.findViewById(R.id.chkPerExport).performClick();
        assertFalse(G.isPerExport);

        CheckBox note = screen.findViewById(R.id.chkPerShowContactNote);
        // Unlike the lock boxes, the contact boxes are not inverted. The contact note box stays
        // disabled until add contact is ticked, and each click then sets its flag true.
        assertFalse(note.isEnabled());
        screen.findViewById(R.id.chkPerAddContact).performClick();
        assertTrue(G.isPerAddContact);
        note.performClick();
        assertTrue(G.isPerShowContactNote);

        type(screen, R.id.edtCat1, "همکاران");
        assertEquals("همکاران", G.CustomerCat1);
        // An empty category name falls back to a numbered default name instead of staying blank.
        type(screen, R.id.edtCat3, "");
        assertEquals("گروه شماره 3", G.CustomerCat3);
        screen.findViewById(R.id.chkCat2).performClick();
        assertFalse(G.isShowCustomerCat2);

        // The form's category spinner shows category 1 at adapter position 1. The home screen
        // hides the SMS settings row and answers the locked bulk SMS page with the page-lock
        // toast.
        ActivityForm form = open(new Intent(G.context, ActivityForm.class));
        assertEquals("همکاران", ((Spinner) form.findViewById(R.id.spinCats)).getAdapter().getItem(1));
        ActivityController<ActivityRoot> home = home();
        assertEquals(View.GONE, home.get().findViewById(R.id.layoutSMSettings).getVisibility());
        home.get().findViewById(R.id.layoutBulkSms).performClick();
        assertEquals(G.context.getString(R.string.Persian_PageLock), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsUnlockAgainOnlyWithTheRightPassword() throws Exception {
        signInWithLockedSettings();
        ActivitySetting screen = open(new Intent(G.context, ActivitySetting.class).putExtra("FROM", "Customer"));
        CheckBox setting = screen.findViewById(R.id.chkPerSetting);
        assertTrue(setting.isChecked());

        // Clicking a checked lock box opens a password dialog instead of clearing it. A wrong
        // password shows the incorrect-password message, and Cancel leaves the box checked and the
        // lock on.
        setting.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        enterPassword(dialog, "wrong123");
        TextView message = dialog.findViewById(R.id.txtMessage);
        String wrong = G.context.getString(R.string.Persian_PasswordInCorrect);
        waitFor(() -> wrong.equals(message.getText().toString()));
        dialog.findViewById(R.id.btnCancel).performClick();
        waitFor(setting::isChecked);
        assertFalse(G.isPerSetting);

        setting.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // With the right password the lock is lifted asynchronously, so the test waits for
        // G.isPerSetting and then expects the box cleared and the dialog closed.
        enterPassword(dialog, "admin123");
        waitFor(() -> G.isPerSetting);
        assertFalse(setting.isChecked());
        assertFalse(dialog.isShowing());
    }
}
