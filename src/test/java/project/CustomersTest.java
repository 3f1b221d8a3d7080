/*
 * Tests the customer list and the customer card: listing, search and filters, row recycling, the
 * export permission, the card's tabs, menu and delete, and the classification boxes. Rows are
 * seeded on the phone with addCustomerRow, and the list is read through names, which lays the
 * RecyclerView out by hand so its rows are bound. seedAli and openCard are shared with
 * CustomerFormTest.
 */
package project;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.CustomerFormTest.choose;
import static project.CustomerFormTest.tap;

public class CustomersTest extends AppTest {

    @Before
    public void signIn() {
        Preferences.setUserName("testshop");
        Preferences.setUserPass("panel123");
    }

    /** The first customer of the server's data file, also on the phone. */
    static void seedAli() {
        // Later tests find this row by the mobile 09121111111 when they call rows and column.
        addCustomerRow("user=testshop", "customer_code=1001", "name=علی رضایی", "cats=A,", "mobile=09121111111",
                "telegram=ali_shop", "sex=مرد", "state=تهران", "city=تهران", "date=1401/06/10 10:00",
                "date_ms=1662795000000");
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(ActivityCustomers list) {
        idle();
        RecyclerView rv = list.findViewById(R.id.rvList);
        // Measuring and laying out by hand makes the RecyclerView bind its rows in a test; a
        // height of 4000 leaves room for the few rows these tests seed.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return texts(rv, R.id.txtName);
    }

    /** Taps the name of a list row: the card of that customer opens. */
    static ActivityCustomer openCard(ActivityCustomers list, String name) throws Exception {
        names(list);
        RecyclerView rv = list.findViewById(R.id.rvList);
        // Clicks every bound row whose name matches, so names are expected to be unique;
        // duplicates would start more than one card.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView txtName = rv.getChildAt(i).findViewById(R.id.txtName);
            if (txtName.getText().toString().equals(name)) txtName.performClick();
        }
        return open(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void homeTileListsTheUsersCustomersWithSearchAndFilters() throws Exception {
        seedAli();
        // The othershop row must not be listed. The shop's three customers appear in reverse order
        // of insertion.
        addCustomerRow("user=testshop", "name=مریم احمدی", "mobile=09352222222", "cats=B,C,", "state=اصفهان", "city=اصفهان");
        addCustomerRow("user=othershop", "name=نفر دیگر", "mobile=09190000000");
        addCustomerRow("user=testshop", "name=حسن تهرانی", "mobile=09124444444", "cats=B,", "state=تهران", "city=شهریار");
        ActivityCustomers list = fromHome(R.id.layoutExport);
        assertEquals(Arrays.asList("حسن تهرانی", "مریم احمدی", "علی رضایی"), names(list));

        type(list, R.id.edtSearch, "مریم");
        tap(list, R.id.txtIconSearch);
        assertEquals(Arrays.asList("مریم احمدی"), names(list));
        type(list, R.id.edtSearch, "");
        // Category 2 matches rows whose cats contain B, so both B rows stay and the A-only row
        // drops out.
        choose(list, R.id.spinCats, G.CustomerCat2);
        tap(list, R.id.txtIconSearch);
        assertEquals(Arrays.asList("حسن تهرانی", "مریم احمدی"), names(list));
        // State and city narrow the same search and take effect on the search-icon tap, leaving
        // only the Shahriar row.
        choose(list, R.id.spinState, "تهران");
        choose(list, R.id.spinCity, "شهریار");
        tap(list, R.id.txtIconSearch);
        assertEquals(Arrays.asList("حسن تهرانی"), names(list));

        // Opening a card sets the selected customer. Back on the list, all three rows show again.
        openCard(list, "حسن تهرانی");
        assertEquals("09124444444", G.selectedCustomer.mobile);
        returnTo(list);
        assertEquals(3, names(list).size());
        tap(list, R.id.fab);
        assertEquals(ActivityExport.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowScrolledIntoViewShowsItsOwnCustomer() throws Exception {
        // The unnamed row is inserted first, so it is listed last. Thirty named rows push it off
        // screen, and scrolling to the end binds it into a reused view that must show an empty
        // name, not one left over from another row.
        addCustomerRow("user=testshop", "mobile=09120000000");
        for (int n = 10; n < 40; n++) addCustomerRow("user=testshop", "name=مشتری " + n, "mobile=091200000" + n);
        RecyclerView rv = open(new Intent(G.context, ActivityCustomers.class)).findViewById(R.id.rvList);
        // An exact 480 by 400 viewport holds only a few rows, so views are reused as the list
        // scrolls.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        rv.scrollBy(0, 100000);
        View last = rv.getChildAt(rv.getChildCount() - 1);
        assertEquals("09120000000", text(last, R.id.txtMobile));
        assertEquals("", text(last, R.id.txtName));
    }

    @Test
    public void exportFabIsHiddenWithoutThePermission() throws Exception {
        // Without the export permission, the list hides the fab that starts the export screen.
        Preferences.setIsPerExport(false);
        ActivityCustomers list = open(new Intent(G.context, ActivityCustomers.class));
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void cardShowsProfileOpensMenuActionsAndDeletes() throws Exception {
        seedAli();
        ActivityCustomer card = openCard(open(new Intent(G.context, ActivityCustomers.class)), "علی رضایی");
        TabLayout tabs = card.findViewById(R.id.tabLayout);
        // A normal account's card has three tabs and opens on the profile tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("مشخصات", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        View profile = page(card, FragmentProfile.class);
        assertEquals("09121111111", text(profile, R.id.txtMobile));
        // The Telegram icon opens the Telegram link built from the stored handle.
        profile.findViewById(R.id.imgTelegram).performClick();
        assertEquals(Uri.parse("https://telegram.me/ali_shop"), shadowOf(card).getNextStartedActivity().getData());

        // Menu children are reached by index. Child 4 is tapped first; then 0 opens the note
        // screen, 1 a share chooser whose inner intent carries the name, 2 the SMS screen in
        // SINGLE mode, and 3 the dialer.
        ViewGroup menu = card.findViewById(R.id.floatingMenu);
        menu.getChildAt(4).performClick();
        menu.getChildAt(0).performClick();
        assertEquals(ActivityNoteSubmit.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(1).performClick();
        idle();
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("علی رضایی"));
        menu.getChildAt(2).performClick();
        assertEquals("SINGLE", shadowOf(card).getNextStartedActivity().getStringExtra("SMS_MODE"));
        menu.getChildAt(3).performClick();
        assertEquals(Uri.parse("tel:09121111111"), shadowOf(card).getNextStartedActivity().getData());

        // A confirmed delete removes the local row, finishes the card and removes the customer on
        // the server, leaving one customer there.
        tap(card, R.id.txtIconDelete);
        assertEquals("آیا از پاک کردن مشتری اطمینان دارید", dialogMessage());
        tapDialog(R.id.btnDialogYes);
        assertEquals(0, rows("09121111111"));
        assertTrue(card.isFinishing());
        waitFor(() -> server.customers("testshop").size() == 1);
        assertEquals("09352222222", server.customers("testshop").get(0).get("mobile"));
    }

    @Test
    public void cardKeepsTheCustomerWhenDeletedOffline() throws Exception {
        seedAli();
        ActivityCustomer card = openCard(open(new Intent(G.context, ActivityCustomers.class)), "علی رضایی");
        // Offline, the confirmed delete shows the disconnect toast and keeps both the row and the
        // open card.
        offline();
        tap(card, R.id.txtIconDelete);
        tapDialog(R.id.btnDialogYes);
        assertEquals(G.context.getString(R.string.Persian_Disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("09121111111"));
        assertFalse(card.isFinishing());
    }

    @Test
    public void cardOfACustomerWithNoMobileShowsItsProfile() throws Exception {
        addCustomerRow("user=testshop", "name=بی شماره");
        // Setting mobile to NULL in SQL gives a row with no mobile at all; the profile still opens
        // and hides the WhatsApp icon.
        G.databaseCustomer.execSQL("UPDATE CRM SET mobile = NULL");
        ActivityCustomer card = openCard(open(new Intent(G.context, ActivityCustomers.class)), "بی شماره");
        assertEquals(View.GONE, page(card, FragmentProfile.class).findViewById(R.id.imgWhatsapp).getVisibility());
    }

    @Test
    public void sampleAccountCardAlsoHasTheLivestockTab() throws Exception {
        // The sample_user account gets a fourth, livestock tab. The card still opens on the
        // profile tab, and tab 0 holds the livestock page.
        Preferences.setUserName("sample_user");
        addCustomerRow("user=sample_user", "name=کریم دامدار", "mobile=09127777777", "daamType=گاو");
        ActivityCustomer card = openCard(open(new Intent(G.context, ActivityCustomers.class)), "کریم دامدار");
        TabLayout tabs = card.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("مشخصات", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        tabs.getTabAt(0).select();
        assertEquals("نوع دام : گاو", text(page(card, FragmentDaam.class), R.id.txtDaamType));
    }

    @Test
    public void classificationBoxesWriteTheCategories() throws Exception {
        // Category 2 is renamed and category 3 hidden before the card opens, so the page shows the
        // new label and no third box.
        Preferences.setCustomerCat2("مشتری ویژه");
        Preferences.setIsShowCustomerCat3(false);
        seedAli();
        ActivityCustomer card = openCard(open(new Intent(G.context, ActivityCustomers.class)), "علی رضایی");
        ((TabLayout) card.findViewById(R.id.tabLayout)).getTabAt(0).select();
        View classification = page(card, FragmentClassification.class);
        assertEquals("مشتری ویژه", text(classification, R.id.txtCat2));
        assertEquals(View.GONE, classification.findViewById(R.id.layoutCat3).getVisibility());

        // Each box rewrites cats on the phone at once and then on the server. Ticking box 2 turns
        // A, into A,B, and unticking box 1 leaves B,.
        classification.findViewById(R.id.chkCat2).performClick();
        assertEquals("A,B,", column("09121111111", "cats"));
        waitFor(() -> "A,B,".equals(server.customers("testshop").get(0).get("cats")));

        classification.findViewById(R.id.chkCat1).performClick();
        returnTo(card);
        assertEquals("B,", column("09121111111", "cats"));
        waitFor(() -> "B,".equals(server.customers("testshop").get(0).get("cats")));
    }
}
