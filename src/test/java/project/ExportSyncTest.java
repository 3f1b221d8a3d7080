/*
 * Drives the export screen under Robolectric: building the customer spreadsheet from the customer
 * list and from settings, and pulling customers and notes from the server with the two network
 * buttons. Each test signs in through Preferences first. It then reaches ActivityExport directly
 * or through the screen that starts it. The result is checked in the written workbook, the share
 * intent, the local CRM and Note tables, or the toast a tap ends with. Network answers arrive on
 * other threads, so tap resets the toast shadow and polls until a new toast appears.
 */
package project;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ExportSyncTest extends AppTest {

    /**
     * Both storage permissions in the order the export screen requests them; assertArrayEquals
     * compares element by element, so the order matters.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String SYNCED = "همگام سازی با موفقیت انجام شد.";
    private static final String SYNC_FAILED = "خطا در همگام سازی، لطفا بعدا تلاش فرمایید";

    /**
     * Runs before every test, so each starts signed in as the account whose server data the sync
     * test expects; a test may overwrite these values afterwards, as the failure test does.
     */
    @Before
    public void signIn() {
        Preferences.setUserName("testshop");
        Preferences.setUserPass("panel123");
    }

    /** Taps the button and returns the toast the tap ends in (requests answer on their own threads). */
    private static String tap(Activity activity, int button) throws Exception {
        // Clearing the shadow first means a toast from an earlier tap cannot satisfy the wait, so
        // waitFor only returns once this click has produced a toast.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void exportFromTheCustomerListWritesTheWorkbookAndSharesIt() throws Exception {
        // Two rows are added so the count label and two spreadsheet data rows can be checked;
        // nanoTime is read separately for each row, so the two date_ms values differ.
        addCustomerRow("user=testshop", "customer_code=1001", "name=علی رضایی", "mobile=09121111111", "date_ms=" + System.nanoTime());
        addCustomerRow("user=testshop", "customer_code=1002", "name=مریم احمدی", "mobile=09352222222", "date_ms=" + System.nanoTime());
        ActivityCustomers list = open(new Intent(G.context, ActivityCustomers.class));
        list.findViewById(R.id.fab).performClick();
        ActivityExport export = open(started(list, ActivityExport.class));
        assertEquals("2", text(export, R.id.txtNoCustomers));

        // The first click only asks for permissions, and the file is written after the answer. So
        // the test records the request, grants both permissions on the application shadow, and
        // feeds the grant back through onRequestPermissionsResult with the same request code.
        export.findViewById(R.id.btnGetFile).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(export).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        shadowOf((Application) G.context.getApplicationContext()).grantPermissions(STORAGE);
        export.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Gives the export time to write the workbook and start the share chooser before the file
        // is opened below.
        idleFor(300);

        Sheet sheet = new HSSFWorkbook(new FileInputStream(G.DIR_APP + "Customers.xls")).getSheet("Customers");
        // getLastRowNum is zero-based, so 2 means a header row plus the two customers;
        // getLastCellNum is one past the last cell index, so the header has 33 columns.
        assertEquals(2, sheet.getLastRowNum());
        Row header = sheet.getRow(0);
        assertEquals(33, header.getLastCellNum());
        assertEquals("کد اشتراک", header.getCell(1).getStringCellValue());
        assertEquals("موبایل", header.getCell(4).getStringCellValue());
        // Column 0 holds a numeric counter starting at 1, while codes and mobiles are text cells,
        // so the leading zero of 09352222222 is kept.
        assertEquals(1, sheet.getRow(1).getCell(0).getNumericCellValue(), 0);
        assertEquals("1001", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("مریم احمدی", sheet.getRow(2).getCell(2).getStringCellValue());
        assertEquals("09352222222", sheet.getRow(2).getCell(4).getStringCellValue());

        // The share goes through a chooser wrapping an ACTION_SEND intent whose stream is a
        // content URI under the app's file provider authority rather than a file path.
        Intent chooser = shadowOf((Application) G.context.getApplicationContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ir.fenmetra.ghasedak.provider", file.getAuthority());
        assertEquals("Customers.xls", file.getLastPathSegment());
    }

    @Test
    public void exportFromSettingsWritesNothingWhenStorageIsRefused() throws Exception {
        ActivitySetting settings = open(new Intent(G.context, ActivitySetting.class));
        settings.findViewById(R.id.layoutCustomerFeature).performClick();
        ActivityExport export = open(started(settings, ActivityExport.class));
        export.findViewById(R.id.btnGetFile).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(export).getLastRequestedPermission();
        // Nothing is granted on the application shadow here, so both results are denials; the
        // screen must show its refusal toast and leave no Customers.xls behind.
        export.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("دسترسی مورد نیاز برای بروزرسانی فایل، فعال نمی باشد.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(G.DIR_APP + "Customers.xls").exists());
    }

    @Test
    public void syncMergesServerCustomersAndNotesOnce() throws Exception {
        ActivityExport export = open(new Intent(G.context, ActivityExport.class));
        // Each network button is tapped twice. Finding 2 CRM rows and 1 Note row after the second
        // round shows that a repeated sync merges with what is stored instead of adding
        // duplicates.
        assertEquals(SYNCED, tap(export, R.id.btnGetFromNet));
        assertEquals(SYNCED, tap(export, R.id.btnGetFromNet));
        assertEquals(2, count("SELECT * FROM CRM"));
        assertEquals("2", text(export, R.id.txtNoCustomers));
        assertEquals("علی رضایی", column("09121111111", "name"));
        // The cats column keeps the category list as synced, with a trailing comma after each
        // entry.
        assertEquals("A,", column("09121111111", "cats"));

        assertEquals(SYNCED, tap(export, R.id.btnGetNoteNet));
        assertEquals(SYNCED, tap(export, R.id.btnGetNoteNet));
        assertEquals(1, count("SELECT * FROM Note"));
    }

    @Test
    public void syncReportsNoNotesServerFailureAndOffline() throws Exception {
        // This account has no notes on the server, so the note button ends with the empty-result
        // toast instead of the success text.
        Preferences.setUserName("idleshop");
        Preferences.setUserPass("idle1234");
        ActivityExport export = open(new Intent(G.context, ActivityExport.class));
        assertEquals("هیچ یادداشتی پیدا نشد!!!", tap(export, R.id.btnGetNoteNet));

        // A wrong password makes the server refuse the request, and stopping the server makes the
        // connection fail; both end in the same SYNC_FAILED toast.
        Preferences.setUserPass("wrong123");
        assertEquals(SYNC_FAILED, tap(export, R.id.btnGetFromNet));
        server.stop();
        assertEquals(SYNC_FAILED, tap(export, R.id.btnGetNoteNet));

        // Once offline, the tap ends with the disconnect string from resources, and the CRM table
        // stays empty after all these failed attempts.
        offline();
        assertEquals(G.context.getString(R.string.Persian_Disconnect), tap(export, R.id.btnGetFromNet));
        assertEquals(0, count("SELECT * FROM CRM"));
    }
}
