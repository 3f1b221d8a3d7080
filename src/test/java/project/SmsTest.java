/*
 * Drives the bulk and single SMS screens and the charge panel through Robolectric, and checks what
 * the screens show as well as what reaches the backend: the last request's parameters, the
 * recorded messages and the remaining credit. Every test starts signed in as testshop through the
 * @Before method. A test may then change credentials, seed data, stop the server or go offline
 * before it opens a new screen. openBulkSms and send hold the shared steps: reaching the bulk
 * screen and waiting for its remote data, then picking a line, typing and pressing send. Input
 * that passes the screen's checks stops at a confirm dialog, so a test taps yes before it waits on
 * the backend.
 */
package project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;
import ir.fenmetra.ghasedak.StartTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsTest extends AppTest {

    /**
     * Runs before every test, so each one starts with the testshop panel credentials; a test that
     * needs another account overwrites them afterwards.
     */
    @Before
    public void signIn() {
        Preferences.setUserName("testshop");
        Preferences.setUserPass("panel123");
    }

    /**
     * Builds the toast text for a refused panel reply: a fixed prefix, the numeric code, a
     * newline, then the string resource. For example, code(4, R.string.SMS_CODE_4) gives the
     * prefix, 4, a newline and the credit message.
     */
    private static String code(int code, int text) {
        return "کد خطا : " + code + "\n" + G.context.getString(text);
    }

    /** Opens the bulk screen from the home tile and waits for its sender lines and the stored numbers' count. */
    private ActivityBulkSms openBulkSms(String count) throws Exception {
        ActivityRoot root = open(StartTest.launch());
        root.findViewById(R.id.layoutBulkSms).performClick();
        final ActivityBulkSms sms = open(started(root, ActivityBulkSms.class));
        // Three spinner entries means the lines have loaded; the count includes the placeholder
        // item that send() can also select.
        waitFor(() -> ((Spinner) sms.findViewById(R.id.spinNumber)).getCount() == 3);
        // The label shows the count grouped with commas, so callers pass it as shown, such as
        // "1,002" for 1002 rows. The leading space stops "2" from matching a label that ends in
        // "12".
        waitFor(() -> text(sms, R.id.txtBankNo).endsWith(" " + count));
        idleFor(300);
        return sms;
    }

    /**
     * Selects the spinner item equal to line and keeps the old selection when none matches, then
     * types message and presses send. The idles let the selection and click handlers run. This
     * method does not confirm; callers tap the dialog themselves.
     */
    private void send(Activity sms, String line, String message) {
        Spinner lines = sms.findViewById(R.id.spinNumber);
        for (int i = 0; i < lines.getCount(); i++) {
            if (lines.getItemAtPosition(i).equals(line)) lines.setSelection(i);
        }
        idleFor(300);
        type(sms, R.id.edtMessage, message);
        sms.findViewById(R.id.btnSend).performClick();
        idleFor(300);
    }

    @Test
    public void bulkSmsFiltersCountsAndSendsToTheRange() throws Exception {
        // testshop starts with two stored numbers; category position 1 and state position 8 narrow
        // them to one.
        final ActivityBulkSms sms = openBulkSms("2");
        ((Spinner) sms.findViewById(R.id.spinCats)).setSelection(1);
        idleFor(300);
        ((Spinner) sms.findViewById(R.id.spinState)).setSelection(8);
        idleFor(300);
        // Waits on the count request itself, because the label can still show the older count
        // while that request is in flight.
        waitFor(() -> "تهران".equals(server.lastRequest("readMobileCountV2").get("state")));
        waitFor(() -> text(sms, R.id.txtBankNo).endsWith(" 1"));
        // The category is sent as a letter with a trailing comma. The backend's split(",") drops
        // the empty tail, so "A," matches customers whose cats contain A.
        assertEquals("A,", server.lastRequest("readMobileCountV2").get("cat"));
        assertTrue(((Spinner) sms.findViewById(R.id.spinCity)).getCount() > 1);
        assertEquals("1", text(sms, R.id.edtNumber));

        // edtFrom is the range start; with 0 the range begins at the first matching row and runs
        // to the count copied into edtNumber.
        type(sms, R.id.edtFrom, "0");
        send(sms, "+98100020001", "تخفیف ویژه");
        // The message has 10 Persian characters, so one part fits 70 characters: that makes 1
        // message with 70 - 10 = 60 characters left.
        assertEquals("1 پیام ؛ 60 کاراکتر باقی مانده", text(sms, R.id.txtCount));
        tapDialog(R.id.btnDialogYes);
        waitFor(() -> server.sentMessages().size() == 1);
        assertEquals("09121111111", server.sentMessages().get(0).toNumber);
        // The line chosen as +98100020001 arrives with "+" turned into "00". One recipient times
        // one part lowers the credit by one part price, from 100000 to 99000.
        assertEquals("0098100020001", server.lastRequest("SendSmsBatch").get("fromNumber"));
        assertEquals(99000, server.credit("testshop"));
        waitFor(() -> "پیام با موفقیت ارسال شد.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bulkCountOfAThousandOrMoreSendsWithoutRetyping() throws Exception {
        // Adds 1000 customers (n = 3 to 1002) to the two stored ones, each with its own mobile: n
        // = 3 gives 09191000003. The credit covers 1002 one-part messages.
        List<String> seed = new ArrayList<>(Arrays.asList("account.testshop.credit=2000000"));
        for (int n = 3; n <= 1002; n++) seed.add("customer.testshop." + n + ".mobile=0919" + (1000000 + n));
        serve(seed.toArray(new String[0]));
        // The label groups the count as 1,002, while the number field holds plain 1002, so the
        // send uses it without being retyped.
        ActivityBulkSms sms = openBulkSms("1,002");
        assertEquals("1002", text(sms, R.id.edtNumber));
        type(sms, R.id.edtFrom, "0");
        send(sms, "+98100020001", "تخفیف ویژه");
        tapDialog(R.id.btnDialogYes);
        // All 1002 rows go out in the one batch.
        waitFor(() -> server.sentMessages().size() == 1002);
    }

    @Test
    public void bulkSmsChecksInputAndShowsThePanelCode() throws Exception {
        // 1500 credit is less than two one-part messages at 1000 each, so the panel's credit check
        // refuses the send.
        serve("account.testshop.credit=1500");
        ActivityBulkSms sms = openBulkSms("2");
        type(sms, R.id.edtFrom, "0");
        Dialog before = ShadowDialog.getLatestDialog();
        // The placeholder line and an empty message fail both local checks at once. Both errors
        // appear joined by a newline, and no confirm dialog opens, because the latest dialog is
        // unchanged.
        send(sms, "انتخاب نمایید", "");
        assertEquals("متن پیامک را وارد نمایید.\nشماره ارسال را انتخاب نمایید.", text(sms, R.id.txtError));
        assertSame(before, ShadowDialog.getLatestDialog());

        // Two recipients at 1000 rials each: the panel refuses with code 4 (credit too low).
        send(sms, "+98300040002", "سلام");
        tapDialog(R.id.btnDialogYes);
        waitFor(() -> code(4, R.string.SMS_CODE_4).equals(ShadowToast.getTextOfLatestToast()));
        // A refused batch records no message.
        assertTrue(server.sentMessages().isEmpty());

        // The disconnect toast is asserted right after send, with no dialog tap, so the offline
        // check comes before any confirm.
        offline();
        send(sms, "+98300040002", "سلام");
        assertEquals(G.context.getString(R.string.Persian_Disconnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bulkSmsShowsPanelRefusalsAndTheTileLock() throws Exception {
        // A wrong panel password shows the panel error and hides send.
        Preferences.setUserPass("wrong123");
        ActivityRoot root = open(StartTest.launch());
        root.findViewById(R.id.layoutBulkSms).performClick();
        final ActivityBulkSms wrong = open(started(root, ActivityBulkSms.class));
        waitFor(() -> wrong.findViewById(R.id.txtErrorPanel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wrong.findViewById(R.id.btnSend).getVisibility());

        Preferences.setUserName("idleshop");
        Preferences.setUserPass("idle1234");
        // idleshop's panel is inactive; this screen is opened directly by intent, not from the
        // home tile.
        final ActivityBulkSms idle = open(new Intent(G.context, ActivityBulkSms.class));
        waitFor(() -> idle.findViewById(R.id.txtError).getVisibility() == View.VISIBLE);
        assertEquals(G.context.getString(R.string.Persian_Panel_Not_Active_Note), text(idle, R.id.txtError));
        assertEquals(View.GONE, idle.findViewById(R.id.btnSend).getVisibility());

        // With bulk SMS switched off in preferences, the tile starts nothing and only toasts the
        // lock message.
        Preferences.setIsPerBulkSms(false);
        root.findViewById(R.id.layoutBulkSms).performClick();
        assertNull(started(root, ActivityBulkSms.class));
        assertEquals(G.context.getString(R.string.Persian_PageLock), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleSmsFromTheCustomerCardGoesToTheCustomersMobileFromTheDefaultLine() throws Exception {
        addCustomerRow("user=testshop", "customer_code=1001", "name=علی رضایی", "mobile=09121111111", "date_ms=" + System.nanoTime());

        ActivityCustomers list = open(new Intent(G.context, ActivityCustomers.class));
        RecyclerView rows = list.findViewById(R.id.rvList);
        rows.getChildAt(0).findViewById(R.id.txtName).performClick();
        ActivityCustomer card = open(started(list, ActivityCustomer.class));
        ((ViewGroup) card.findViewById(R.id.floatingMenu)).getChildAt(2).performClick();
        Intent single = started(card, ActivityBulkSms.class);
        assertEquals("SINGLE", single.getStringExtra("SMS_MODE"));
        final ActivityBulkSms sms = open(single);
        assertEquals("09121111111", text(sms, R.id.edtSingleNumber));
        waitFor(() -> ((Spinner) sms.findViewById(R.id.spinNumber)).getCount() == 3);

        // The spinner is set to +98100020001, but single mode sends from the default line, which
        // arrives as 0098100000000.
        send(sms, "+98100020001", "سفارش شما آماده است");
        tapDialog(R.id.btnDialogYes);
        waitFor(() -> server.sentMessages().size() == 1);
        Map<String, String> request = server.lastRequest("SendSms");
        // The mobile loses its leading 0 and gains 0098, so 09121111111 becomes 00989121111111.
        assertEquals("00989121111111", request.get("toNumber"));
        assertEquals("0098100000000", request.get("fromNumber"));
        assertEquals("سفارش شما آماده است", request.get("message"));
        assertEquals(99000, server.credit("testshop"));
        waitFor(() -> "پیام با موفقیت ارسال شد.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chargePanelShowsCreditResetsCounterAndLinksTopUp() throws Exception {
        // A counter of 7 is stored before launch so the panel shows it and the reset to 0 can be
        // seen.
        Preferences.setNumberOfUserSubmit(7);
        ActivityRoot root = open(StartTest.launch());
        root.findViewById(R.id.layoutChargePanel).performClick();
        final ActivityChargePanel panel = open(started(root, ActivityChargePanel.class));
        // The seeded credit of 100000 is grouped and followed by a space; waiting for this text
        // means the credit reply has arrived.
        waitFor(() -> text(panel, R.id.edtCharge).equals("100,000 ریال "));
        assertEquals("7", text(panel, R.id.txtCounter));
        panel.findViewById(R.id.btnConter0).performClick();
        assertEquals("0", text(panel, R.id.txtCounter));
        // The reset clears both the label and the in-memory counter.
        assertEquals(0, G.numberOfUserSubmit);
        panel.findViewById(R.id.btnCharge).performClick();
        Intent topUp = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, topUp.getAction());
        assertEquals("http://sms.company.example/", topUp.getDataString());
    }

    @Test
    public void chargePanelShowsPanelErrors() throws Exception {
        Preferences.setUserPass("wrong123");
        // Each case changes one condition and then opens a new screen whose load fills edtCharge:
        // wrong password, inactive panel, stopped server, no connection.
        final ActivityChargePanel wrong = open(new Intent(G.context, ActivityChargePanel.class));
        waitFor(() -> text(wrong, R.id.edtCharge).equals("اطلاعات دریافت نشد"));
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.txtErrorPanel).getVisibility());

        Preferences.setUserName("idleshop");
        Preferences.setUserPass("idle1234");
        final ActivityChargePanel idle = open(new Intent(G.context, ActivityChargePanel.class));
        waitFor(() -> text(idle, R.id.edtCharge).equals("حساب کاربری فعال نمی باشد"));

        // A stopped server gives the retry-later text, not the text that a refusal gives.
        server.stop();
        final ActivityChargePanel down = open(new Intent(G.context, ActivityChargePanel.class));
        waitFor(() -> text(down, R.id.edtCharge).equals("اطلاعات دریافت نشد، بعدا تلاش فرمایید"));

        // Offline comes last; the disconnect toast shows as soon as the screen opens.
        offline();
        open(new Intent(G.context, ActivityChargePanel.class));
        assertEquals(G.context.getString(R.string.Persian_Disconnect), ShadowToast.getTextOfLatestToast());
    }
}
