/*
 * Tests the customer form: adding a customer from the home tile with all its side effects, the
 * validation and duplicate refusals, editing from a customer card, and how the form designer's
 * choices shape the form. Each test starts signed in as the same shop. The choose, tap and press
 * helpers follow their action with idle(), so the next step sees the result of work the action
 * posted. CustomersTest reuses choose and tap.
 */
package project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerFormTest extends AppTest {

    @Before
    public void signIn() {
        Preferences.setUserName("testshop");
        Preferences.setUserPass("panel123");
    }

    /**
     * Selects the spinner item by the text it shows, so the text must match an item exactly.
     */
    static void choose(Activity screen, int id, String item) {
        shadowOf((Spinner) screen.findViewById(id)).selectItemWithText(item);
        idle();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** A dialog button's listener runs from a message, as on a device. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void homeTileFormAddsCustomerEverywhere() throws Exception {
        // The welcome SMS is switched on with a sender number and text, so adding a customer also
        // sends one message through the server.
        Preferences.setIsSendSms(true);
        Preferences.setSendNumber("+98100020001");
        Preferences.setSendMessage("به فروشگاه خوش آمدید");
        ActivityForm form = fromHome(R.id.layoutForm);
        type(form, R.id.edtName, "رضا کریمی");
        // The mobile is typed without its leading 0, and the row is then looked up by 09123334444.
        // The phone contact gets the +98 form and the SMS the 0098 form.
        type(form, R.id.edtMobile, "9123334444");
        choose(form, R.id.spinState, "تهران");
        choose(form, R.id.spinCity, "شهریار");
        tap(form, R.id.txtBirthday);
        // Accepting the date picker unchanged stores its preset date as the birthday.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        tap(form, R.id.multiSpinNahadehType);
        AlertDialog feeds = (AlertDialog) ShadowDialog.getLatestDialog();
        // The multi-choice list is found among the dialog's views. Items 0 and 2 are checked and
        // stored joined by a comma separator, with a trailing separator.
        ListView list = views(feeds.getWindow().getDecorView(), ListView.class).get(0);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        press(feeds, DialogInterface.BUTTON_POSITIVE);
        // Ticking the note box makes a successful submit start the note screen for the new
        // customer.
        tap(form, R.id.chkSubmitNote);
        tap(form, R.id.btnSubmit);

        assertEquals(View.GONE, form.findViewById(R.id.txtError).getVisibility());
        assertEquals("رضا کریمی", column("09123334444", "name"));
        assertEquals("شهریار", column("09123334444", "city"));
        assertEquals("1364/7/15", column("09123334444", "birthday"));
        assertEquals("جو ایرانی , ذرت ایرانی , ", column("09123334444", "nahadehType"));
        assertEquals(form.getString(R.string.Persian_Submit_Message), dialogMessage());
        assertEquals(1, G.numberOfUserSubmit);
        List<ContentProviderOperation> contact = shadowOf(form.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        assertTrue(contact.toString().contains("+989123334444"));
        // A count of 3 after one add means the server already held two customers for the shop, so
        // the new one is at index 2. Its date_ms matches the phone's row.
        waitFor(() -> server.customers("testshop").size() == 3 && server.sentMessages().size() == 1);
        Map<String, String> sent = server.customers("testshop").get(2);
        assertEquals("رضا کریمی", sent.get("name"));
        assertEquals(column("09123334444", "date_ms"), sent.get("date_ms"));
        // The SMS is addressed to the 0098 form of the mobile.
        assertEquals("00989123334444", server.sentMessages().get(0).toNumber);
        // The note screen opens for the customer just added.
        open(shadowOf(form).getNextStartedActivity());
        assertEquals(column("09123334444", "date_ms"), G.customerNote.customer);
    }

    @Test
    public void emptyRequiredFieldAndBadMobileAreListedAndNothingIsSaved() throws Exception {
        ActivityForm form = open(new Intent(G.context, ActivityForm.class));
        // A ten-digit number starting with 08 is refused as a mobile, and the empty name is listed
        // first.
        type(form, R.id.edtMobile, "0812345678");
        tap(form, R.id.btnSubmit);

        assertEquals(View.VISIBLE, form.findViewById(R.id.txtError).getVisibility());
        assertEquals("نام و نام خانوادگی مناسب وارد نمایید.\nشماره موبایل مناسب وارد نمایید.", text(form, R.id.txtError));
        // The refusal leaves no local row and sends no insertCustomer request.
        assertEquals(0, rows("0812345678"));
        assertEquals(null, server.lastRequest("insertCustomer"));
    }

    @Test
    public void duplicateCodeAndDuplicateMobileAreRefused() throws Exception {
        ActivityForm form = open(new Intent(G.context, ActivityForm.class));
        // A fresh form suggests code 1, and after one save it suggests 2.
        assertEquals("1", text(form, R.id.edtCustomerCode));
        type(form, R.id.edtName, "مریم نوری");
        type(form, R.id.edtMobile, "09350000001");
        tap(form, R.id.btnSubmit);
        assertEquals(1, rows("09350000001"));
        // The next suggested code follows the largest one on file.
        assertEquals("2", text(form, R.id.edtCustomerCode));

        // Reusing code 1 is refused with a toast, and nothing is saved for the new mobile.
        type(form, R.id.edtCustomerCode, "1");
        type(form, R.id.edtName, "سارا نوری");
        type(form, R.id.edtMobile, "09350000002");
        tap(form, R.id.btnSubmit);
        assertEquals("کد اشتراک تکراری می باشد !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("09350000002"));

        // A fresh code with a mobile already on file is refused as a repeat registration, and that
        // mobile still has only one row.
        type(form, R.id.edtCustomerCode, "2");
        type(form, R.id.edtMobile, "09350000001");
        tap(form, R.id.btnSubmit);
        assertEquals("شما قبلا در سیستم ثبت شده اید.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("09350000001"));
    }

    @Test
    public void cardEditIconOpensTheFilledFormAndUpdatesTheCustomer() throws Exception {
        CustomersTest.seedAli();
        // Sets a feed type the edit never touches, to show the update keeps it.
        G.databaseCustomer.execSQL("UPDATE CRM SET nahadehType = 'جو ایرانی , '");
        ActivityCustomer card = CustomersTest.openCard(open(new Intent(G.context, ActivityCustomers.class)), "علی رضایی");
        tap(card, R.id.txtIconEdit);
        Intent edit = shadowOf(card).getNextStartedActivity();
        // The card starts the form with EDIT_MODE set to YES, and the form opens filled from the
        // stored row, sex spinner included.
        assertEquals("YES", edit.getStringExtra("EDIT_MODE"));
        ActivityForm form = open(edit);
        assertEquals("علی رضایی", text(form, R.id.edtName));
        assertEquals("مرد", ((Spinner) form.findViewById(R.id.spinSex)).getSelectedItem());
        type(form, R.id.edtName, "علی رضایی نیا");
        // An edit submit finishes the form and updates the existing row in place, keeping state,
        // city, cats and feed type. It then sends updateCustomerV2, after which the server copy
        // has the new name and the same cats.
        tap(form, R.id.btnSubmit);

        assertTrue(form.isFinishing());
        assertEquals(1, rows("09121111111"));
        assertEquals("علی رضایی نیا", column("09121111111", "name"));
        assertEquals("تهران", column("09121111111", "state"));
        assertEquals("تهران", column("09121111111", "city"));
        assertEquals("A,", column("09121111111", "cats"));
        assertEquals("جو ایرانی , ", column("09121111111", "nahadehType"));
        waitFor(() -> server.lastRequest("updateCustomerV2") != null);
        Map<String, String> stored = server.customers("testshop").get(0);
        assertEquals("علی رضایی نیا", stored.get("name"));
        assertEquals("A,", stored.get("cats"));
    }

    @Test
    public void designerBoxesAreStoredAndTheFormFollowsThem() throws Exception {
        ActivityRoot root = launchHome();
        tap(root, R.id.layoutFormSaz);
        ActivityFormSaz designer = open(shadowOf(root).getNextStartedActivity());
        // Hiding email, showing telephone and requiring telephone are each stored as a preference
        // flag at once, and the form opened afterwards follows them.
        tap(designer, R.id.chkShowEmail);
        tap(designer, R.id.chkShowTel);
        // Requiring a field shows it again.
        tap(designer, R.id.chkForceTel);
        assertEquals(false, G.preferences.getBoolean("isShowEmail", true));
        assertEquals(true, G.preferences.getBoolean("isShowTel", false));
        assertEquals(true, G.preferences.getBoolean("isForceTel", false));

        tap(root, R.id.layoutForm);
        ActivityForm form = open(shadowOf(root).getNextStartedActivity());
        assertEquals(View.GONE, form.findViewById(R.id.layoutEmail).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtIconTel).getVisibility());
        type(form, R.id.edtName, "رضا کریمی");
        type(form, R.id.edtMobile, "09123334444");
        tap(form, R.id.btnSubmit);
        // With telephone required and left empty, submit lists only the telephone error and saves
        // no row.
        assertEquals("شماره تلفن مناسب وارد نمایید.", text(form, R.id.txtError));
        assertEquals(0, rows("09123334444"));
    }
}
