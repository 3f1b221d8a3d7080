/*
 * Shows how many customers are stored locally, lets the user sync customers or notes with the
 * server through ModuleUpdate, and exports the stored customers to an .xls workbook that is then
 * offered through a share chooser. onCreate loads G.Customers from the CRM table through
 * ReadCustomer. The export button leads to checkPermissionForExport, then showDialog, then
 * exportToExcel. exportToExcel reads that same G.Customers list, writes the file and posts a
 * status code to onUpdateListener, which closes the progress dialog and either calls shareFile or
 * shows an error. The dialog and dialogSync fields carry the open progress dialogs from the
 * methods that create them to the callbacks that dismiss them.
 */
package project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import listener.OnDialogButtonListener;
import listener.OnUpdateListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleUpdate;
import modules.ModuleWebService;

import org.apache.http.message.BasicNameValuePair;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONObject;

import struct.StructCustomer;

/**
 * Holds almost no data of its own: context, current activity, handler, user name, database and
 * customer lists all come from the global G.
 */
public class ActivityExport extends ActivityEnhanced {

    private static final int PERMISSION_REQUEST_CODE         = 123;
    /**
     * One request code covers both storage permissions together; onRequestPermissionsResult
     * matches on it to resume the export once both are granted.
     */
    private static final int PERMISSION_REQUEST_CODE_DOWNLOAD= 101;

    private OnUpdateListener onUpdateListener;

    private ModuleDialog dialog;
    private ModuleDialog dialogSync;

    private Button btnGetFile;
    private Button btnShow;
    private Button btnGetFromNet;
    private Button btnGetNoteNet;

    private TextView txtNoCustomers;
    private TextView txtNoNotes;

    /**
     * 33 column titles, one for each cell index 0 to 32 that exportToExcel writes per customer;
     * the order here must stay in step with those indexes or titles and values drift apart.
     */
    private String[] header = new String[]{"ردیف", "کد اشتراک", "نام و نام خانوادگی", "گروه", "موبایل", "موبایل کاری",
                                            "تلفن", "تلفن شرکت", "تلفن منزل", "فکس", "ایمیل",
                                            "اینستاگرام", "تلگرام", "واتس آپ", "توییتر",
                                            "لینکدین", "فیسبوک", "سن", "جنسیت", "استان", "شهر", "آدرس", "تحصیلات",
                                            "نوع شغل", "دسته شغل", "شغل", "نام شرکت", "نوع شرکت",
                                            "روش تماس 1", "روش تماس 2",
                                            "علت مراجعه", "توضیحات", "تاریخ ثبت"};

    /**
     * The same 33 titles plus four more for cells 33 to 36, 37 in all; used only for the user name
     * that exportToExcel checks before writing those extra cells.
     */
    private String[] headerDaam = new String[]{"ردیف", "کد اشتراک", "نام و نام خانوادگی", "گروه", "موبایل", "موبایل کاری",
                                            "تلفن", "تلفن شرکت", "تلفن منزل", "فکس", "ایمیل",
                                            "اینستاگرام", "تلگرام", "واتس آپ", "توییتر",
                                            "لینکدین", "فیسبوک", "سن", "جنسیت", "استان", "شهر", "آدرس", "تحصیلات",
                                            "نوع شغل", "دسته شغل", "شغل", "نام شرکت", "نوع شرکت",
                                            "روش تماس 1", "روش تماس 2",
                                            "علت مراجعه", "توضیحات", "تاریخ ثبت",
                                            "نوع دام", "نوع دامداری", "نهاده", "نوع ماشین"};

    /**
     * File name under G.DIR_APP; exportToExcel deletes and rewrites it on every export, and
     * shareFile attaches it by the same name.
     */
    private String EXCEL_FILE = "Customers.xls";

    /**
     * Appended below the caption in the text of the share intent.
     */
    private String SHARE_TEXT = "\n"
            +"اپلیکیشن مدیریت مشتریان قاصدک" + "\n"
            +"www.vendor.example" + "\n";


    /**
     * Status codes posted to onUpdateListener; the switch in onCreate tests the literal values 1,
     * 2, 13 and 23, so changing a number here without changing the matching case label breaks the
     * routing.
     */
    private int DATA_COMPLETE   = 1;
    private int EXPORT_COMPLETE = 2;
    private int NET_GET_COMPLETE= 3;
    private int SYNC_FAIL       = 13;
    private int EXPORT_FAIL     = 23;

    /**
     * UpdateCustomers compares the sync result with COMPLETE, while UpdateNotes tests the literals
     * 1 and 21, which equal COMPLETE and NET_NOTE_NOT_FOUND.
     */
    private int COMPLETE               = 1;
    private int EXCEPTION              = 91;
    private int FAIL                   = 99;
    private int NET_CUSTOMER_NOT_FOUND = 21;
    private int NET_NOTE_NOT_FOUND     = 21;


    private int EmojiNote      = 0x1F4DD;   // Memo
    private int EmojiTime      = 0x23F0;    // Alarm Clock
    private int EmojiWebsite   = 0x1F310;   // Globe with Meridians
    private int EmojiTel       = 0x260E;    // Black Telephone
    private int EmojiEmail     = 0x1F4E7;   // E-Mail Symbol
    private int EmojiPaperclip = 0x1F4CE;   // Paperclip
    private int EmojiNewspaper = 0x1F4F0;   // Newspaper
    private int EmojiCompany   = 0x1F3E2;   // Office Building


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        // Applies the app font to the views of the layout set just above, so it must come after
        // setContentView.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        // Views are looked up before defaultPageCondition runs, because ReadCustomer writes the
        // customer count into txtNoCustomers.
        definePageComponents();
        defaultPageCondition();

        Toolbar toolbar= findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtTitle= findViewById(R.id.txtToolbarTitle);
        txtTitle.setText(G.context.getResources().getString(R.string.ActivityExport));
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        btnGetFromNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateCustomers();
            }
        });

        btnGetNoteNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateNotes();
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched from G.currentActivity rather than from this, so the customer list
                // opens from whichever activity G marks as current.
                Intent intent = new Intent(G.currentActivity , ActivityCustomers.class);
                G.currentActivity.startActivity(intent);
            }
        });

        btnGetFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo user name is refused here, before any permission prompt or file work.
                if (G.USER_NAME.equals("vendordemo")){
                    Toast.makeText(G.context , "در نسخه دمو، این امکان فعال نمی باشد." , Toast.LENGTH_LONG).show();
                }else{
                    checkPermissionForExport();
                }
            }
        });

        // Assigned last in onCreate; export can only start from a click or a permission result,
        // both of which come after onCreate returns, so the field is set before exportToExcel
        // posts to it. Code 1 runs exportToExcel, 2 hides the export dialog and shares the file,
        // 11 to 13 close the sync dialog with an error toast, and 23 closes the export dialog with
        // an error toast; any other code is ignored.
        onUpdateListener = new OnUpdateListener() {
            @Override
            public void onUpdateStatus(int status) {
                switch (status){
                    case 1:
                        exportToExcel();
                        break;
                    case 2:
                        // dialog is created by showDialog, which each export path in this class
                        // calls before exportToExcel.
                        dialog.dismiss();
                        shareFile(EXCEL_FILE);
                        break;
                    case 11:
                    case 12:
                    case 13:
                        // Codes 11 to 13 close dialogSync, the sync dialog, not the export dialog.
                        dialogSync.dismiss();
                        Toast.makeText(G.context, "خطا در بروز رسانی، لطفا بعدا تلاش فرمایید", Toast.LENGTH_LONG).show();
                        break;
                    case 23:
                        dialog.dismiss();
                        Toast.makeText(G.context, "خطا در خروجی", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };

    }

    private void definePageComponents() {

        btnGetFromNet = findViewById(R.id.btnGetFromNet);
        btnGetNoteNet = findViewById(R.id.btnGetNoteNet);
        btnGetFile    = findViewById(R.id.btnGetFile);
        btnShow       = findViewById(R.id.btnShow);
        txtNoCustomers= findViewById(R.id.txtNoCustomers);
        txtNoNotes    = findViewById(R.id.txtNoNotes);

    }

    private void defaultPageCondition() {

        File excelFile= new File(G.DIR_APP + EXCEL_FILE);
        excelFile.exists();

        // Loads customers at start so the count is shown and G.Customers is ready for export.
        ReadCustomer();
    }

    private void ReadCustomer() {

        // Cleared first so that each reload, including the one after a successful sync, replaces
        // the list instead of appending duplicates.
        G.Customers.clear();

        Cursor cr;
        // Takes every CRM row with a positive id, lowest id first; this order becomes the row
        // order of the exported sheet.
        cr= G.databaseCustomer.rawQuery("SELECT * FROM 'CRM' WHERE " +
                "id>0 " +
                "ORDER BY id ASC", null);
        // Counts the rows taken; it is used only for the demo limit at the end of the loop.
        int n=0;
        StructCustomer structCustomer;
        while (cr.moveToNext()) {
            structCustomer= new StructCustomer();
            // Each column is found by name, so column order in the table does not matter;
            // getColumnIndex gives -1 for a column the table lacks.
            structCustomer.id   = cr.getInt(cr.getColumnIndex("id"));

            structCustomer.customer_code      = cr.getString(cr.getColumnIndex("customer_code"));
            structCustomer.name       = cr.getString(cr.getColumnIndex("name"));
            structCustomer.cats       = cr.getString(cr.getColumnIndex("cats"));

            structCustomer.mobile     = cr.getString(cr.getColumnIndex("mobile"));
            structCustomer.mobile_work= cr.getString(cr.getColumnIndex("mobile_work"));
            structCustomer.tel        = cr.getString(cr.getColumnIndex("tel"));
            structCustomer.tel_work   = cr.getString(cr.getColumnIndex("tel_work"));
            structCustomer.tel_home   = cr.getString(cr.getColumnIndex("tel_home"));
            structCustomer.fax        = cr.getString(cr.getColumnIndex("fax"));
            structCustomer.email      = cr.getString(cr.getColumnIndex("email"));

            structCustomer.instagram  = cr.getString(cr.getColumnIndex("instagram"));
            structCustomer.telegram   = cr.getString(cr.getColumnIndex("telegram"));
            structCustomer.whatsapp   = cr.getString(cr.getColumnIndex("whatsapp"));
            structCustomer.twitter    = cr.getString(cr.getColumnIndex("twitter"));
            structCustomer.linkedin   = cr.getString(cr.getColumnIndex("linkedin"));
            structCustomer.facebook   = cr.getString(cr.getColumnIndex("facebook"));

            structCustomer.birthday   = cr.getString(cr.getColumnIndex("birthday"));
            structCustomer.sex        = cr.getString(cr.getColumnIndex("sex"));
            structCustomer.state      = cr.getString(cr.getColumnIndex("state"));
            structCustomer.city       = cr.getString(cr.getColumnIndex("city"));
            structCustomer.address    = cr.getString(cr.getColumnIndex("address"));

            structCustomer.education  = cr.getString(cr.getColumnIndex("education"));
            structCustomer.jobType    = cr.getString(cr.getColumnIndex("jobType"));
            structCustomer.jobCat     = cr.getString(cr.getColumnIndex("jobCat"));
            structCustomer.jobName    = cr.getString(cr.getColumnIndex("jobName"));
            structCustomer.companyType= cr.getString(cr.getColumnIndex("companyType"));
            structCustomer.companyName= cr.getString(cr.getColumnIndex("companyName"));

            // These four fields are read for every user but written to the sheet only for the user
            // name that exportToExcel checks.
            structCustomer.daamType= cr.getString(cr.getColumnIndex("daamType"));
            structCustomer.daamdariType= cr.getString(cr.getColumnIndex("daamdariType"));
            structCustomer.nahadehType= cr.getString(cr.getColumnIndex("nahadehType"));
            structCustomer.carType= cr.getString(cr.getColumnIndex("carType"));

            structCustomer.contact1   = cr.getString(cr.getColumnIndex("contact1"));
            structCustomer.contact2   = cr.getString(cr.getColumnIndex("contact2"));
            structCustomer.lookup     = cr.getString(cr.getColumnIndex("lookup"));
            structCustomer.description= cr.getString(cr.getColumnIndex("description"));
            structCustomer.date       = cr.getString(cr.getColumnIndex("date"));
            structCustomer.date_ms    = cr.getString(cr.getColumnIndex("date_ms"));


            G.Customers.add(structCustomer);

            // For the demo user, n is raised after each add and the loop stops once it passes 5.
            // After the sixth add n becomes 6, so the demo list, and its export, holds at most six
            // customers.
            if (G.USER_NAME.equals("vendordemo"))
                if(++n > 5)
                    break;
        }
        // Also reached after the demo break, so the cursor is closed in both cases.
        cr.close();

		// Shows the size of the in-memory list, so for the demo user it reads at most 6 even if
		// the table holds more rows.
		txtNoCustomers.setText("" + G.Customers.size());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case PERMISSION_REQUEST_CODE_DOWNLOAD:
                // Both results must be grants; the length check also covers the empty arrays
                // Android passes when the request is cancelled.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED ){
                    showDialog();
                    exportToExcel();
                }else{
                    Toast.makeText(G.context, "دسترسی مورد نیاز برای بروزرسانی فایل، فعال نمی باشد.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Any other request code goes to the superclass handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void checkPermissionForExport(){
        // Runtime permission checks apply from API 23, the first level above LOLLIPOP_MR1; older
        // devices grant storage access at install, so they go straight to export.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if ((ContextCompat.checkSelfPermission(G.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(G.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                showDialog();
                exportToExcel();
            }else if(ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) ) {
                Toast.makeText(G.context, "این دسترسی برای بروزرسانی مورد نیاز می باشد.", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(G.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_DOWNLOAD);
            }else{
                ActivityCompat.requestPermissions(G.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_DOWNLOAD);
            }
        }else {
            showDialog();
            exportToExcel();
        }


    }

    private void showDialog(){

        // The dialog shows no buttons, so its button callback has nothing to do.
        OnDialogButtonListener listener = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int action) {
            }
        };

        // Kept in a field so the status listener can dismiss it when the export ends;
        // cancelable(false) keeps it on screen until then.
        dialog = new ModuleDialog();
        dialog
                .listener(listener)
                .title("خروجی")
                .message("در حال دریافت اطلاعات و ساخت فایل مشتریان")
                .icon(G.context.getResources().getString(R.string.Icon_SmileyFace))
                .iconColor("#00CCCC")
                .layoutbtnV(View.GONE)
                .prgV(View.VISIBLE)
                .cancelable(false)
                .execute(this);

    }

    /**
     * Builds the whole workbook in memory from G.Customers, then writes it to EXCEL_FILE under
     * G.DIR_APP. It reports the result by posting EXPORT_COMPLETE or EXPORT_FAIL to
     * onUpdateListener rather than returning it. The work runs on the calling thread.
     */
    private void exportToExcel() {
        //Create a new book and create a Sheet page inside the book
        Workbook wb = new HSSFWorkbook();
        // HSSFWorkbook writes the older binary .xls format, which matches the file extension; that
        // format limits a sheet to 65,536 rows and 256 columns.
        Sheet sheet = wb.createSheet("Customers");
        //font style
        Font headerFont = wb.createFont();

        headerFont.setFontHeightInPoints((short) 12);
        headerFont.setColor(IndexedColors.BLACK.getIndex());

        // One style shared by every header cell: solid aqua fill, centred text and a 12 point
        // black font.
        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.setFont(headerFont);
        headerStyle.setFillForegroundColor(IndexedColors.AQUA.getIndex());
        headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        headerStyle.setAlignment(CellStyle.ALIGN_CENTER);

        Row headerRow = sheet.createRow(0);

        // The choice of header here and the extra cells 33 to 36 below test the same user name, so
        // both checks must change together or titles and data columns no longer line up.
        if (G.USER_NAME.equals("farmclient"))
            for (int i=0 ; i<headerDaam.length ; i++){
                Cell cell = headerRow.createCell(i);
                cell.setCellValue(headerDaam[i]);
                cell.setCellStyle(headerStyle);
            }
        else
            for (int i=0 ; i<header.length ; i++){
                Cell cell = headerRow.createCell(i);
                cell.setCellValue(header[i]);
                cell.setCellStyle(headerStyle);
            }

        // i is the next sheet row, since row 0 holds the titles. For the first customer
        // createRow(1) runs and i becomes 2, so c0 gets i-1 = 1; column 0 is a 1-based serial
        // equal to the row index.
        int i = 1;
        for (StructCustomer structCustomer : G.Customers) {
            // Create a row and put some cells in it. Rows are 0 based.

            Row row = sheet.createRow(i++);

            Cell c0   = row.createCell(0 );
            c0.setCellValue(i-1);

            Cell c1   = row.createCell(1 );
            c1.setCellValue(structCustomer.customer_code);

            Cell c2   = row.createCell(2 );
            c2.setCellValue( structCustomer.name);

            Cell c3   = row.createCell(3 );
            // cats can hold the text null as well as a real null, compared ignoring case; both
            // become an empty cell.
            if (structCustomer.cats != null && !structCustomer.cats.equalsIgnoreCase("null"))
                c3.setCellValue(structCustomer.cats);
            else
                c3.setCellValue("");

            Cell c4   = row.createCell(4 );
            c4.setCellValue(structCustomer.mobile);

            Cell c5   = row.createCell(5 );
            c5.setCellValue(structCustomer.mobile_work);

            Cell c6   = row.createCell(6 );
            c6.setCellValue(structCustomer.tel);

            Cell c7   = row.createCell(7 );
            c7.setCellValue(structCustomer.tel_work);

            Cell c8   = row.createCell(8 );
            c8.setCellValue(structCustomer.tel_home);

            Cell c9   = row.createCell(9 );
            c9.setCellValue(structCustomer.fax);

            Cell c10  = row.createCell(10);
            c10.setCellValue( structCustomer.email);

            Cell c11  = row.createCell(11);
            c11.setCellValue(structCustomer.instagram);

            Cell c12  = row.createCell(12);
            c12.setCellValue(structCustomer.telegram);

            Cell c13  = row.createCell(13);
            c13.setCellValue(structCustomer.whatsapp);

            Cell c14  = row.createCell(14);
            c14.setCellValue(structCustomer.twitter);

            Cell c15  = row.createCell(15);
            c15.setCellValue(structCustomer.linkedin);

            Cell c16  = row.createCell(16);
            c16.setCellValue(structCustomer.facebook);

            Cell c17  = row.createCell(17);
            c17.setCellValue( structCustomer.birthday);

            Cell c18  = row.createCell(18);
            c18.setCellValue(structCustomer.sex);

            Cell c19  = row.createCell(19);
            c19.setCellValue(structCustomer.state);

            // Cells 20 and 23 to 27 are created only for non-null values, so a null leaves no cell
            // at that index instead of an empty string.
            if (structCustomer.city!=null) {
                Cell c20  = row.createCell(20);
                c20.setCellValue(structCustomer.city);
            }

            Cell c21  = row.createCell(21);
            c21.setCellValue(structCustomer.address);

            Cell c22  = row.createCell(22);
            c22.setCellValue(structCustomer.education);

            if (structCustomer.jobType!=null) {
                Cell c23  = row.createCell(23);
                c23.setCellValue( structCustomer.jobType);
            }

            if (structCustomer.jobCat!=null) {
                Cell c24  = row.createCell(24);
                c24.setCellValue(structCustomer.jobCat);
            }

            if (structCustomer.jobName!=null) {
                Cell c25  = row.createCell(25);
                c25.setCellValue(structCustomer.jobName);
            }

            if (structCustomer.companyName!=null) {
                Cell c26  = row.createCell(26);
                c26.setCellValue(structCustomer.companyName);
            }

            if (structCustomer.companyType!=null) {
                Cell c27  = row.createCell(27);
                c27.setCellValue( structCustomer.companyType);
            }

            Cell c28  = row.createCell(28);
            c28.setCellValue(structCustomer.contact1);

            Cell c29  = row.createCell(29);
            c29.setCellValue(structCustomer.contact2);

            Cell c30  = row.createCell(30);
            c30.setCellValue(structCustomer.lookup);

            Cell c31  = row.createCell(31);
            c31.setCellValue(structCustomer.description);

            Cell c32  = row.createCell(32);
            c32.setCellValue(structCustomer.date);

            // The four extra fields are written only for this user name, and each only when it is
            // not null.
            if (G.USER_NAME.equals("farmclient")){
                if (structCustomer.daamType!=null) {
                    Cell c33  = row.createCell(33);
                    c33.setCellValue(structCustomer.daamType);
                }

                if (structCustomer.daamdariType!=null) {
                    Cell c34  = row.createCell(34);
                    c34.setCellValue(structCustomer.daamdariType);
                }

                if (structCustomer.nahadehType!=null) {
                    Cell c35  = row.createCell(35);
                    c35.setCellValue(structCustomer.nahadehType);
                }

                if (structCustomer.carType!=null) {
                    Cell c36  = row.createCell(36);
                    c36.setCellValue(structCustomer.carType);
                }
            }


        }

        // mkdirs creates any missing parent folders; if the folder still cannot be made, opening
        // the stream throws and the export reports EXPORT_FAIL.
        File dir = new File(G.DIR_APP);
        dir.mkdirs();

        // Any earlier file is deleted so the new workbook fully replaces it.
        File file = new File(G.DIR_APP, EXCEL_FILE);
        if (file.exists())
            file.delete();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            wb.write(out);

            // The status is posted through G.HANDLER instead of being called directly, so
            // dismissing the dialog and sharing run from that handler's queue after this method
            // has returned.
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onUpdateListener.onUpdateStatus(EXPORT_COMPLETE);
                }
            });


        }catch (IOException e) {
            // IOException and any other exception take the same path: EXPORT_FAIL is posted and
            // the message is logged. Appending an empty string turns a null message into the text
            // null, because Log rejects a null message.
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onUpdateListener.onUpdateStatus(EXPORT_FAIL);
                }
            });
            Log.i("LOG_ERROR", e.getMessage() + "");
        }catch (Exception e) {
            G.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onUpdateListener.onUpdateStatus(EXPORT_FAIL);
                }
            });
            Log.i("LOG_ERROR", e.getMessage() + "");
        } finally {
            // The stream is closed on both success and failure; an error from close is ignored
            // because the outcome has already been posted.
            try {
                if (out!=null)
                    out.close();
            } catch (Exception ignore) {}
        }


    }

    /**
     * Attaches the file through the app's FileProvider authority, since a plain file URI cannot be
     * handed to other apps from API 24 on. Both intents need FLAG_ACTIVITY_NEW_TASK because the
     * chooser is started from the application context, not from an activity.
     */
    private void shareFile(final String name) {
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                // A wildcard type lets any app that accepts a stream appear in the chooser.
                intentShare.setType("*/*");
                intentShare.putExtra(Intent.EXTRA_TEXT, Commands.getEmoji(EmojiPaperclip) + " فایل اکسل مشتریان " + "\n" + SHARE_TEXT);
                // The path is joined by string concatenation, so G.DIR_APP must end with a
                // separator to match the file that exportToExcel wrote with new File(dir, name).
                File file = new File(G.DIR_APP + name);
                intentShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(G.context, "ir.fenmetra.ghasedak.provider", file));
                intentShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent intent = Intent.createChooser(intentShare, "اشتراک گذاری  . . .");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                G.context.getApplicationContext().startActivity(intent);
            }
        });

    }


    private void UpdateCustomers(){

        // A network status below 2 is treated as offline, and only a toast is shown.
        if (Commands.readNetworkStatus() < 2)
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
        else{
            showDialogSync();

            // This local listener shadows the field of the same name and handles only this sync.
            // It posts to G.HANDLER so the dialog and the toasts are handled from that queue.
            OnUpdateListener onUpdateListener = new OnUpdateListener() {
                @Override
                public void onUpdateStatus(final int status) {
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            dialogSync.dismiss();
                            // On COMPLETE, ReadCustomer reloads G.Customers from the database and
                            // refreshes the count before G.NetCustomers is cleared; any other
                            // status gives only the error toast.
                            if (status == COMPLETE){
                                ReadCustomer();
                                Toast.makeText(G.context, "همگام سازی با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                                G.NetCustomers.clear();
                            }else
                                Toast.makeText(G.context, "خطا در همگام سازی، لطفا بعدا تلاش فرمایید", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            };
            new ModuleUpdate()
                    .type("Customers")
                    .listener(onUpdateListener)
                    .execute();

        }

    }

    private void UpdateNotes(){

        // Same offline test as UpdateCustomers.
        if (Commands.readNetworkStatus() < 2)
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
        else{
            showDialogSync();

            OnUpdateListener onUpdateListener = new OnUpdateListener() {
                @Override
                public void onUpdateStatus(final int status) {
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            dialogSync.dismiss();
                            // Unlike the customer sync, nothing local is reloaded. Status 21 means
                            // no notes were found and gets its own message, and any status other
                            // than 1 or 21 is shown as an error.
                            switch (status){
                                case 1:
                                    Toast.makeText(G.context, "همگام سازی با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                                    G.NetNotes.clear();
                                    break;
                                case 21:
                                    Toast.makeText(G.context, "هیچ یادداشتی پیدا نشد!!!", Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    Toast.makeText(G.context, "خطا در همگام سازی، لطفا بعدا تلاش فرمایید", Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    });
                }
            };
            new ModuleUpdate()
                    .type("Notes")
                    .listener(onUpdateListener)
                    .execute();
        }

    }

    /**
     * Each call replaces dialogSync, so the callbacks can only dismiss the most recently created
     * sync dialog.
     */
    private void showDialogSync(){

        OnDialogButtonListener listener = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int action) {
            }
        };

        dialogSync = new ModuleDialog();
        dialogSync
                .listener(listener)
                .title("همگام سازی")
                .message("در حال دریافت اطلاعات و همگام سازی")
                .icon(G.context.getResources().getString(R.string.Icon_DateConvert))
                .iconColor("#00CCCC")
                .layoutbtnV(View.GONE)
                .prgV(View.VISIBLE)
                .cancelable(false)
                .execute(this);

    }


    /**
     * Puts a loading text in txtNoCustomers, asks the web service for a mobile count and writes
     * the formatted number, or a failure text, into the same label; each change made at reply time
     * is posted to G.HANDLER.
     */
    private void NetReadMobileCount(){

        txtNoCustomers.setText("در حال دریافت اطلاعات . . .");

        ModuleWebService moduleWebService = new ModuleWebService();
        ModuleWebService.Listener listener= new ModuleWebService.Listener() {

            @Override
            public void onDataSend(boolean statusSend) {
            }

            @Override
            public void onDataReceive(String statusResponse) {
                // A null response changes nothing, so the loading text stays; only a parse error
                // or onFail shows the failure text.
                if(statusResponse != null){
                    try{
                        JSONObject json = new JSONObject(statusResponse);
                        // MobileCount arrives as a JSON string and is parsed to an int, so a
                        // non-numeric or too-large value throws and falls into the catch. The
                        // #,### pattern groups thousands using the default locale's separator; for
                        // example, 1234567 becomes 1,234,567 in an English locale.
                        int mobileCount = Integer.parseInt( json.getString("MobileCount") );
                        final String number = new DecimalFormat("#,###").format(mobileCount);
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                txtNoCustomers.setText("" + number);
                            }
                        });

                    }catch (Exception e){
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                txtNoCustomers.setText("اطلاعات دریافت نشد. لطفا بعدا تلاش فرمایید.");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(int status) {
                
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        txtNoCustomers.setText("اطلاعات دریافت نشد. لطفا بعدا تلاش فرمایید.");
                    }
                });
            }
        };

        // Raw list of name and value pairs: the user name, the password passed through
        // Commands.md5, and 0 for both cat_id and state_id.
        ArrayList params=new ArrayList();
        params.add(new BasicNameValuePair("user", "" + G.USER_NAME));
        params.add(new BasicNameValuePair("pass", "" + Commands.md5(G.USER_PASS)));
        params.add(new BasicNameValuePair("cat_id", "" + 0));
        params.add(new BasicNameValuePair("state_id", "" + 0));

        // read() starts the request; the outcome returns only through the listener above, either
        // as onDataReceive or as onFail.
        moduleWebService
                .url( "https://api.vendor.example/service-ghasedak-v2.php?action=readMobileCount" )
                .inputArguments(params)
                .listener(listener)
                .connectionTimeout( 10000 )
                .socketTimeout( 10000 )
                .read();

    }
}
