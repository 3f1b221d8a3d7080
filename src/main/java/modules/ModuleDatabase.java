/*
 * Sets up the app's two SQLite files and offers static helpers for querying and changing them.
 * BuildDatabase makes sure Ghasedak.sqlite is in place at version 4, copying it from assets when
 * needed, opens it into G.database and makes sure a CRM table exists. BuildDatabaseCustomer opens
 * Customer.sqlite into G.databaseCustomer, creates its CRM and Note tables and adds any column
 * that older files lack. The found* methods answer 1 or 0 to an existence query, the insert,
 * update and delete methods each change one row, and searchCustomer and readIranDB fill lists
 * passed in by the caller. Helpers that read G.database or G.databaseCustomer directly need the
 * matching Build method to have run first.
 */
package modules;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import struct.StructCustomer;
import struct.StructIran;

/**
 * The open database handles live in the shared G fields rather than in this class, so every caller
 * of these static methods works on the same connections.
 */
public class ModuleDatabase {

    private static int Status = 0;
    private static final int DATA_FAIL = 0;
    private static final int DATA_RECEIVED = 1;
    private static final int DATA_SEND = 2;
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static long DAY_MS = 86400000;

    /**
     * There are three paths. With no file, the asset copy is written and version 4 is recorded.
     * With a file and G.DataBaseVersion equal to 4, the file is opened as it is and the method
     * returns early. With a file at any other version, the file is deleted and copied again, so
     * rows written into the old file are lost. Every path that completes opens the file into
     * G.database and ensures the CRM table.
     */
    public static void BuildDatabase() {

        File fDataBase = new File(G.DIR_APP_DATABASE + "Ghasedak.sqlite");

        try {
            if (!fDataBase.exists()) {
                // The copy must finish before the open below, or openOrCreateDatabase would create
                // an empty database instead of using the shipped one.
                Commands.copyFromAssets("Ghasedak.sqlite", G.DIR_APP_DATABASE + "Ghasedak.sqlite");
                Preferences.setDataBaseVersion(4);
            } else {

                if (G.DataBaseVersion == 4) {
                    G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "Ghasedak.sqlite", null);
                    // The CRM check runs on this early-return path too, so an existing file that
                    // lacks the table still gets it.
                    createTableIfNotExists();
                    return;
                }

                if (!fDataBase.exists()) {
                    Commands.copyFromAssets("Ghasedak.sqlite", G.DIR_APP_DATABASE + "Ghasedak.sqlite");
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    fDataBase.delete();
                    // The old file is removed first so the copy starts from the shipped asset
                    // rather than from the outdated file.
                    Commands.copyFromAssets("Ghasedak.sqlite", G.DIR_APP_DATABASE + "Ghasedak.sqlite");
                }
                Preferences.setDataBaseVersion(4); //نسخه current داده
            }

            G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "Ghasedak.sqlite", null);
            createTableIfNotExists();

        } catch (Exception ee) {
            // A failure is only printed. If it happens before the open, G.database keeps whatever
            // value it had before this call.
            ee.printStackTrace();
        }
    }

    private static void createTableIfNotExists() {
        // IF NOT EXISTS makes this do nothing when the table is already there, so it can run on
        // every start. It never changes an existing table, so a column added to this statement
        // later would not reach older files. The status default of 1 is what searchCustomer
        // filters on, so rows inserted without a status are still found.
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'CRM' ("
                + "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,"
                + "'user' VARCHAR,"
                + "'sms' VARCHAR,"
                + "'number' VARCHAR,"
                + "'name' VARCHAR,"
                + "'mobile' VARCHAR,"
                + "'tel' VARCHAR,"
                + "'email' VARCHAR,"
                + "'birthday' VARCHAR,"
                + "'sex' VARCHAR,"
                + "'state' VARCHAR,"
                + "'city' VARCHAR,"
                + "'education' VARCHAR,"
                + "'job' VARCHAR,"
                + "'company' VARCHAR,"
                + "'contact1' VARCHAR,"
                + "'contact2' VARCHAR,"
                + "'lookup' VARCHAR,"
                + "'description' VARCHAR,"
                + "'date' VARCHAR,"
                + "'date_ms' VARCHAR,"
                + "'status' INTEGER DEFAULT (1) )"
        );
    }

    public static void BuildDatabaseCustomer() {
        // No asset copy is made for this file. On first run an empty database is created, and its
        // whole schema comes from the statements in this method.
        G.databaseCustomer = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "Customer.sqlite", null);
        // On a new file this creates CRM with every current column. On an existing file it is
        // skipped, and the ALTER checks below bring older tables up to date.
        G.databaseCustomer.execSQL("CREATE  TABLE  IF NOT EXISTS 'CRM' ("
                + "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,"
                + "'user' VARCHAR,"
                + "'marketer' VARCHAR,"
                + "'sms' VARCHAR,"
                + "'number' VARCHAR,"
                + "'customer_code' VARCHAR,"
                + "'name' VARCHAR,"
                + "'cats' VARCHAR,"
                + "'mobile' VARCHAR,"
                + "'mobile_work' VARCHAR,"
                + "'tel' VARCHAR,"
                + "'tel_work' VARCHAR,"
                + "'tel_home' VARCHAR,"
                + "'fax' VARCHAR,"
                + "'email' VARCHAR,"
                + "'instagram' VARCHAR,"
                + "'telegram' VARCHAR,"
                + "'whatsapp' VARCHAR,"
                + "'twitter' VARCHAR,"
                + "'linkedin' VARCHAR,"
                + "'facebook' VARCHAR,"
                + "'birthday' VARCHAR,"
                + "'sex' VARCHAR,"
                + "'state' VARCHAR,"
                + "'city' VARCHAR,"
                + "'address' VARCHAR,"
                + "'education' VARCHAR,"
                + "'job' VARCHAR,"
                + "'jobType' VARCHAR,"
                + "'jobCat' VARCHAR,"
                + "'jobName' VARCHAR,"
                + "'company' VARCHAR,"
                + "'companyType' VARCHAR,"
                + "'companyName' VARCHAR,"
                + "'daamType' VARCHAR,"
                + "'daamdariType' VARCHAR,"
                + "'nahadehType' VARCHAR,"
                + "'carType' VARCHAR,"
                + "'contact1' VARCHAR,"
                + "'contact2' VARCHAR,"
                + "'lookup' VARCHAR,"
                + "'description' VARCHAR,"
                + "'date' VARCHAR,"
                + "'date_ms' VARCHAR,"
                + "'status' INTEGER DEFAULT (1) )"
        );
        G.databaseCustomer.execSQL("CREATE  TABLE  IF NOT EXISTS 'Note' ("
                + "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,"
                + "'user' VARCHAR,"
                + "'marketer' VARCHAR,"
                + "'customer' VARCHAR,"
                + "'title' VARCHAR,"
                + "'note' VARCHAR,"
                + "'done' INTEGER DEFAULT (0),"
                + "'dateSubmit' VARCHAR,"
                + "'dateReminder' VARCHAR,"
                + "'dateSubmitMS' VARCHAR,"
                + "'dateReminderMS' VARCHAR,"
                + "'hasReminder' INTEGER DEFAULT (0),"
                + "'status' INTEGER DEFAULT (1) )"
        );
        //محل اضافه کردن فیلد جدید به جدول
        //چک کردن برای وجود ستون hasReminder در جدول Note
        if (!isColumnExists(G.databaseCustomer, "Note", "hasReminder")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'Note' ADD COLUMN 'hasReminder' INTEGER DEFAULT '0'";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        // Each check adds at most one column and runs on every start. SQLite's ADD COLUMN appends
        // the column and gives existing rows its default: 0 where a default is set, NULL for the
        // plain VARCHAR columns.
        if (!isColumnExists(G.databaseCustomer, "Note", "marketer")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'Note' ADD COLUMN 'marketer' INTEGER DEFAULT '0'";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "Note", "done")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'Note' ADD COLUMN 'done' INTEGER DEFAULT '0'";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        // A column added to the CRM CREATE statement also needs a check here, so that new files
        // and upgraded files end up with the same columns.
        if (!isColumnExists(G.databaseCustomer, "CRM", "cats")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'cats' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "marketer")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'marketer' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "customer_code")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'customer_code' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "mobile_work")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'mobile_work' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "tel_work")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'tel_work' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "tel_home")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'tel_home' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "fax")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'fax' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "jobType")){
            //ستون در جدول وجود ندارد، آن را اضافه کنید
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'jobType' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        // These checks follow the same pattern as the ones above, without the per-check comment.
        if (!isColumnExists(G.databaseCustomer, "CRM", "jobCat")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'jobCat' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "jobName")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'jobName' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "companyType")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'companyType' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "companyName")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'companyName' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "daamType")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'daamType' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "daamdariType")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'daamdariType' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "nahadehType")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'nahadehType' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        if (!isColumnExists(G.databaseCustomer, "CRM", "carType")){
            String addColumnSQL = "ALTER TABLE 'CRM' ADD COLUMN 'carType' VARCHAR";
            G.databaseCustomer.execSQL(addColumnSQL);
        }
        //محل اضافه کردن فیلد جدید به جدول
    }

    // بررسی وجود ستون در جدول با روش Cursor
    public static boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        String query = "PRAGMA table_info(" + tableName + ")";
        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    // SQLite treats column names case-insensitively, so "HasReminder" counts as a
                    // match for "hasReminder".
                    if (columnName.equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            // The finally block closes the cursor on the early true return as well as on the false
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static int foundCustomer(SQLiteDatabase db, String TABLE, String mobileNumber) {
        // Returns 1 when any row contains the text in name, mobile or email, otherwise 0. An
        // empty argument gives the pattern "%%", which matches every non-null value.
        String selectQuery = "SELECT * FROM '" + TABLE + "' WHERE (name LIKE ? OR mobile LIKE ? OR email LIKE ?) AND id>0 ORDER BY id ASC";
        // A null argument becomes the text "null" through string concatenation, so the pattern
        // would be "%null%".
        String pattern = "%" + mobileNumber + "%";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern, pattern});
        // Only the first row matters. moveToNext returns false when the result is empty.
        if (cursor.moveToNext()) {
            cursor.close();
            return 1;
        }
        cursor.close();
        return 0;
    }

    public static int foundCustomerCode(SQLiteDatabase db, String TABLE, String customerCode) {
        // There are no wildcards around the value, so this is an equality test, except that LIKE
        // ignores ASCII case and any % or _ in the code acts as a wildcard. Rows of every id are
        // included.
        String selectQuery = "SELECT * FROM '" + TABLE + "' WHERE customer_code" + " LIKE ? ORDER BY id ASC";
        // String.valueOf turns a null code into the text "null", which is then compared like any
        // other code.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(customerCode)});
        if (cursor.moveToNext()) {
            cursor.close();
            return 1;
        }
        cursor.close();
        return 0;
    }
    /**
     * Reads every CRM row in G.databaseCustomer, whatever its user or status. Codes are compared
     * as parsed integers, not as text, where "7" would sort above "105".
     */
    public static int foundMaxCustomerCode() {
        int code = 0;
        String selectQuery = "SELECT * FROM 'CRM'";
        Cursor cursor = G.databaseCustomer.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            // Null and empty codes are skipped. For codes "7", "12" and "105" the result is 105,
            // and with no qualifying codes it stays 0.
            if(cursor.getString(cursor.getColumnIndex("customer_code")) != null && cursor.getString(cursor.getColumnIndex("customer_code")).length() > 0) {
                // A non-numeric code makes parseInt throw NumberFormatException, which is not
                // caught here.
                if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("customer_code"))) > code){
                    // The code is parsed a second time here rather than kept from the comparison
                    // above.
                    code = Integer.parseInt(cursor.getString(cursor.getColumnIndex("customer_code")));
                }
            }
        }
        cursor.close();
        return code;
    }
    /**
     * Counts CRM rows whose user matches G.USER_NAME. LIKE without wildcards acts as an equality
     * test that ignores ASCII case, and any % or _ in the name acts as a wildcard. Rows of every
     * status are counted, and an empty table gives 0.
     */
    public static int countCustomerInDB() {
        int count = 0;
        String query = "SELECT * FROM 'CRM' WHERE user LIKE ?";
        Cursor cursor = G.databaseCustomer.rawQuery(query, new String[]{String.valueOf(G.USER_NAME)});
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        return count;
    }


    public static int foundCustomerMobile(SQLiteDatabase db, final String TABLE, String MOBILE) {
        // Rows with id 0 or below are excluded. For example, MOBILE "912" matches a stored
        // "09121234567".
        String selectQuery = "SELECT * FROM '" + TABLE + "' WHERE mobile LIKE ? AND id>0 ORDER BY id ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + MOBILE + "%"});
        // Like foundCustomer, but only the mobile column is checked, as a substring match.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return 1;
        }
        if (cursor != null) cursor.close();
        return 0;
    }

    public static int foundCustomerDateMS(SQLiteDatabase db, final String TABLE, String DATE) {
        // Unlike its sibling methods, this uses id>1, so the row with id 1 is skipped as well. The
        // match is by substring, so DATE "1700000000" matches a stored "1700000000123".
        String selectQuery = "SELECT * FROM '" + TABLE + "' WHERE date_ms LIKE ? AND id>1 ORDER BY id ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + DATE + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return 1;
        }
        if (cursor != null) cursor.close();
        return 0;
    }
    public static int foundCustomerNote(SQLiteDatabase db, final String TABLE, String DATE) {
        // Searches the Note table's dateSubmitMS column by substring, over every row.
        String selectQuery = "SELECT * FROM '" + TABLE + "' WHERE dateSubmitMS LIKE ? AND id>0 ORDER BY id ASC";
        // The match is by substring on dateSubmitMS, so any value containing DATE counts.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + DATE + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return 1;
        }
        if (cursor != null) cursor.close();
        return 0;
    }

    /**
     * SQLiteDatabase.insert returns the new rowid, or -1 when the row is not inserted, and the
     * cast to int keeps only the low 32 bits. If insert throws, rowId stays 0. The insert is
     * committed at endTransaction only because setTransactionSuccessful ran; otherwise it is
     * rolled back.
     */
    public static int insertToDB(SQLiteDatabase db, final String TABLE_NAME, ContentValues values) {
        int rowId = 0;
        // beginTransactionNonExclusive starts the transaction in IMMEDIATE mode, which takes the
        // write lock at once.
        db.beginTransactionNonExclusive();
        try {
            rowId = (int) db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Follows the same steps and return rules as insertToDB.
     */
    public static int insertRow(SQLiteDatabase db, final String TABLE_NAME, ContentValues values) {
        int rowId = 0;
        db.beginTransactionNonExclusive();
        try {
            rowId = (int) db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * No transaction is used here. The id is bound as a string argument. An id with no matching
     * row deletes nothing, and errors are only printed, so the caller never learns the result.
     */
    public static void deleteRow(SQLiteDatabase db, final String TABLE_NAME, int id) {
        try {
            // use syntax db.delete(table, "ColumnName=?", new String[]{"ColumnValue"});
            db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateRow(SQLiteDatabase db, final String TABLE_NAME, ContentValues values, int id) {
        db.beginTransactionNonExclusive();
        try {
            // The id is concatenated into the WHERE clause; as an int it can only add digits and a
            // sign. The count of changed rows is discarded, and an id with no matching row changes
            // nothing without any error.
            db.update(TABLE_NAME, values, "id=" + id, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE foo ADD COLUMN new_column INTEGER DEFAULT 0");
        }
    }

    /**
     * Results are appended to the caller's list, which is not cleared first, so repeated searches
     * into one list accumulate. The table must have every column read below, including jobType
     * through carType. The CRM table in Customer.sqlite has them; the one created in
     * Ghasedak.sqlite does not.
     */
    public static void searchCustomer(SQLiteDatabase db, final String TABLE, final ArrayList<StructCustomer> structCustomerList, String searchText) {

        // Only status is filtered here; rows of every id are read.
        String selectQuery = "SELECT * FROM '" + TABLE + "' WHERE (name LIKE ? OR mobile LIKE ? OR email LIKE ?) AND status=1 ORDER BY id ASC";
        String pattern = "%" + searchText + "%";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern, pattern});

        // Each matching row becomes one StructCustomer, added in ascending id order.
        while (cursor.moveToNext()) {
            StructCustomer structCustomer = new StructCustomer();
            structCustomer.id = cursor.getInt(cursor.getColumnIndex("id"));
            structCustomer.name = cursor.getString(cursor.getColumnIndex("name"));
            structCustomer.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            structCustomer.tel = cursor.getString(cursor.getColumnIndex("tel"));
            structCustomer.email = cursor.getString(cursor.getColumnIndex("email"));
            structCustomer.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            structCustomer.sex = cursor.getString(cursor.getColumnIndex("sex"));
            structCustomer.state = cursor.getString(cursor.getColumnIndex("state"));
            structCustomer.city = cursor.getString(cursor.getColumnIndex("city"));
            structCustomer.education = cursor.getString(cursor.getColumnIndex("education"));
            structCustomer.jobType = cursor.getString(cursor.getColumnIndex("jobType"));
            structCustomer.jobCat = cursor.getString(cursor.getColumnIndex("jobCat"));
            structCustomer.jobName = cursor.getString(cursor.getColumnIndex("jobName"));
            structCustomer.companyType = cursor.getString(cursor.getColumnIndex("companyType"));
            structCustomer.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
            structCustomer.daamType = cursor.getString(cursor.getColumnIndex("daamType"));
            structCustomer.daamdariType = cursor.getString(cursor.getColumnIndex("daamdariType"));
            structCustomer.nahadehType = cursor.getString(cursor.getColumnIndex("nahadehType"));
            structCustomer.carType = cursor.getString(cursor.getColumnIndex("carType"));
            structCustomer.contact1 = cursor.getString(cursor.getColumnIndex("contact1"));
            structCustomer.contact2 = cursor.getString(cursor.getColumnIndex("contact2"));
            structCustomer.lookup = cursor.getString(cursor.getColumnIndex("lookup"));
            structCustomer.description = cursor.getString(cursor.getColumnIndex("description"));
            structCustomer.date = cursor.getString(cursor.getColumnIndex("date"));
            structCustomer.date_ms = cursor.getString(cursor.getColumnIndex("date_ms"));
            structCustomerList.add(structCustomer);
        }
        cursor.close();
    }

    public static void readIranDB(final ArrayList<StructIran> structIranList) {
        // The query runs on a new thread, and the method returns at once. Right after the call the
        // list may still be empty or only partly filled, and nothing here signals when it is done.
        // The Iran table is not created in this class, so it must already exist in the copied
        // Ghasedak.sqlite.
        Thread readIranDB = new Thread(new Runnable() {
            @Override
            public void run() {
                String selectQuery = "SELECT * FROM Iran ORDER BY id";
                // This needs G.database to have been opened by BuildDatabase before the thread
                // runs.
                Cursor cursor = G.database.rawQuery(selectQuery, null);
                while (cursor.moveToNext()) {
                    StructIran structIran = new StructIran();
                    structIran.id = cursor.getInt(cursor.getColumnIndex("id"));
                    structIran.iranCode = cursor.getString(cursor.getColumnIndex("iranCode"));
                    structIran.state = cursor.getString(cursor.getColumnIndex("state"));
                    structIran.city = cursor.getString(cursor.getColumnIndex("city"));
                    structIran.main = cursor.getInt(cursor.getColumnIndex("main"));
                    structIran.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    structIran.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
                    structIranList.add(structIran);
                }
                cursor.close();
                return;
            }
        });
        readIranDB.start();
    }

    public static void NetReadUsersData() {
        // When Commands.readNetworkStatus gives less than 2, the method returns without starting a
        // thread or sending a request.
        if (Commands.readNetworkStatus() < 2) return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ModuleWebService moduleWebService = new ModuleWebService();

                ModuleWebService.Listener listener = new ModuleWebService.Listener() {
                    @Override
                    public void onDataReceive(String result) {
                        // A null result ends the callback without parsing.
                        if (result == null) {
                            return;
                        }
                        try {
                            // The reply must be a JSON array of objects. Each object must carry
                            // every key read below: getString throws JSONException at the first
                            // missing key, which ends the loop and lands in the catch further
                            // down.
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                StructCustomer structCustomer = new StructCustomer();
                                // Each customer built here starts with row 0.
                                structCustomer.row = 0;
                                structCustomer.name = jsonObject.getString("name");
                                structCustomer.email = jsonObject.getString("email");
                                structCustomer.mobile = jsonObject.getString("mobile");
                                structCustomer.birthday = jsonObject.getString("birthday");
                                structCustomer.sex = jsonObject.getString("sex");
                                structCustomer.education = jsonObject.getString("education");
                                structCustomer.description = jsonObject.getString("description");
                                structCustomer.lookup = jsonObject.getString("lookup");
                                structCustomer.city = jsonObject.getString("city");
                                structCustomer.state = jsonObject.getString("state");
                                structCustomer.contact1 = jsonObject.getString("contact1");
                                structCustomer.contact2 = jsonObject.getString("contact2");
                                structCustomer.jobType = jsonObject.getString("jobType");
                                structCustomer.jobCat = jsonObject.getString("jobCat");
                                structCustomer.jobName = jsonObject.getString("jobName");
                                structCustomer.companyType = jsonObject.getString("companyType");
                                structCustomer.companyName = jsonObject.getString("companyName");
                                structCustomer.daamType = jsonObject.getString("daamType");
                                structCustomer.daamdariType = jsonObject.getString("daamdariType");
                                structCustomer.nahadehType = jsonObject.getString("nahadehType");
                                structCustomer.carType = jsonObject.getString("carType");
                            }
                        } catch (JSONException e) {
                            if (result.toString().contains("No Data Found")) {
                            }
                            // Parse errors are printed. Any other exception is caught by the next
                            // handler and dropped silently.
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onDataSend(boolean isSent) {
                    }

                    @Override
                    public void onFail(int error) {
                    }
                };

                // The request carries an empty argument list.
                ArrayList<NameValuePair> NameValue = new ArrayList<NameValuePair>();
                // Both the connection and socket timeouts are set to 10000, in whatever unit
                // ModuleWebService uses. read sends the request, and results arrive through the
                // listener above.
                moduleWebService.url("http://api.app-service.example/service-v2.php?action=readDataDls").inputArguments(NameValue).listener(listener).connectionTimeout(10000)
                        .socketTimeout(10000).read();
            }
        });
        thread.start();
    }

}
