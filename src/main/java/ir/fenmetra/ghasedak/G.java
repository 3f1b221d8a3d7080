/*
 * Fills process-wide static state once and keeps it for other classes to read and write directly.
 * onCreate sets the runtime handles first, then loads every setting from the default
 * SharedPreferences, then fonts, folders and the shared objects, and opens both databases last
 * through ModuleDatabase. The order matters: the preferences field must exist before
 * loadPreferences reads it, and the settings must be loaded before BuildDatabase runs. The fields
 * are plain statics with no locking; HANDLER posts to the main looper, so work on other threads
 * can hand results back there.
 */
package ir.fenmetra.ghasedak;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import java.io.File;
import java.util.ArrayList;

import calendar.AdapterDayDatePick;
import calendar.StructCalendar;
import calendar.StructToday;

import modules.ModuleDatabase;

import struct.StructAds;
import struct.StructApp;
import struct.StructCustomer;
import struct.StructIran;
import struct.StructNote;

import util.IabHelper;

/**
 * The Application (manifest android:name=".G"). Holds the app-wide static state: context, handler,
 * settings loaded from G.preferences (same keys and types as the setters in Preferences), fonts,
 * folders, both databases and the shared objects. Everything is set up in onCreate, before any
 * activity or receiver of the process runs.
 */
public class G extends Application {

    //Runtime
    public static Context context;
    /**
     * Set to null in onCreate, so readers must expect null until something assigns it.
     */
    public static Activity currentActivity;
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread; Commands.APP_DATA relies
     * on this to apply server data.
     */
    public static Handler HANDLER;
    public static SharedPreferences preferences;
    public static LayoutInflater inflater;
    public static AlarmManager alarmManager;
    /**
     * Whole pixels per dp for layout math, computed in onCreate and never below 1.
     */
    public static int ONE_DIP;

    //Fonts (HelperUiFont picks them by android:tag)
    public static Typeface typefaceFont, typefaceFontBold, typefaceFontMedium, typefaceFontLight, typefaceFontUltraLight, typefaceIcon;

    //Folders, each ending with "/"
    public static String DIR_APP, DIR_APP_DATABASE, DIR_APP_IMAGE, DIR_APP_TEMP;

    //Databases
    public static SQLiteDatabase database;
    public static SQLiteDatabase databaseCustomer;

    //String.format patterns of both ModuleSHCalendar classes (integer arguments only)
    public static final String DateFormat = "%04d/%02d/%02d";
    /**
     * Hours and minutes, each zero-padded to two digits: 9 and 5 give 09:05.
     */
    public static final String TimeFormat = "%02d:%02d";
    /**
     * Date and time together: 1402, 7, 3, 14, 30 give 1402/07/03 14:30; %04d pads the year, so 99
     * gives 0099.
     */
    public static final String DateFullFormat = "%04d/%02d/%02d %02d:%02d";

    //Shared objects
    public static StructToday Today;
    /**
     * onCreate points nowDate at the same object as SelectedDay, so a field changed through one
     * shows through the other until either is reassigned.
     */
    public static StructCalendar SelectedDay, nowDate, NoteDate;
    public static StructNote customerNote;
    public static StructCustomer selectedCustomer;
    public static StructApp AppData;
    public static AdapterDayDatePick AdapterDayDatePick;
    /**
     * Created empty in onCreate, so code can add to them without a null check.
     */
    public static ArrayList<StructCustomer> Customers, NetCustomers;
    public static ArrayList<StructNote> NetNotes;
    public static ArrayList<StructIran> DataIran;
    /**
     * Slider holds the subset of Ads whose place is Top; Commands.applyAppData clears and rebuilds
     * both together on the main thread, so they stay in step.
     */
    public static ArrayList<StructAds> Slider, Ads;
    /**
     * Reset to false in onCreate; Commands.applyAppData sets it true after it applies a server
     * reply.
     */
    public static boolean getAppDataComplete;
    public static boolean isDatePick;

    //Store and billing
    public static final String BAZAR_APP_ADDRESS = "bazaar://details?id=ir.fenmetra.ghasedak";
    /**
     * Starts as the store address above and, being non-final, can be replaced while the app runs.
     */
    public static String AppStoreAddress = BAZAR_APP_ADDRESS;
    // No key is shipped; the billing stub gets an empty string.
    public static final String base64EncodedPublicKey = "";
    /**
     * Given a fixed product identifier in onCreate; DiscountCode starts empty.
     */
    public static String SKU_PRODUCT;
    public static String DiscountCode;
    /**
     * Set to null in onCreate.
     */
    public static IabHelper mHelper;

    //Settings written by Preferences
    public static boolean isAppOnReview, firstUse, newVersionNotice, newVersionAvailable, bazarPremiumUser;
    /**
     * All are read in loadPreferences with 0 as the first-start value. Commands.applyAppData
     * compares the server version with appVersionCodeAvailable to switch the update notice back
     * on.
     */
    public static int LockUpdateVC, appVersionCodeAvailable, BIG_NEWS_NO, newVersionChanges, DataBaseVersion, DataBaseCustomerVersion;
    /**
     * On a first start these hold the empty-string defaults that loadPreferences supplies.
     */
    public static String appVersionNameAvailable, USER_NAME, USER_PASS;
    /**
     * One visibility switch per customer form field, read by the same key name; every one of them
     * defaults to shown.
     */
    public static boolean isShowCustomerCode, isShowName, isShowMobile, isShowMobileWork, isShowTel, isShowTelWork, isShowTelHome, isShowFax, isShowEmail,
            isShowAge, isShowLookup, isShowDescription, isShowSex, isShowEducation, isShowJobType, isShowJobCat, isShowJobName, isShowCompanyType,
            isShowCompanyName, isShowContact1, isShowContact2, isShowState, isShowCity, isShowInstagram, isShowTelegram, isShowWhatsapp, isShowTwitter,
            isShowLinkedin, isShowFacebook, isShowAddress, isShowCats, isShowDaamType, isShowDaamdariType, isShowNahadehType, isShowCarType, isShowNote;
    /**
     * One required switch per customer form field, paired by name with the isShow flags above.
     */
    public static boolean isForceCustomerCode, isForceName, isForceMobile, isForceMobileWork, isForceTel, isForceTelWork, isForceTelHome, isForceFax, isForceEmail,
            isForceAge, isForceLookup, isForceDescription, isForceSex, isForceEducation, isForceJobType, isForceJobCat, isForceJobName, isForceCompanyType,
            isForceCompanyName, isForceContact1, isForceContact2, isForceState, isForceCity, isForceInstagram, isForceTelegram, isForceWhatsapp, isForceTwitter,
            isForceLinkedin, isForceFacebook, isForceAddress, isForceCats, isForceDaamType, isForceDaamdariType, isForceNahadehType, isForceCarType, isForceNote;
    /**
     * Defaults on a first start: isOnline true, isSendSms false, isDefaultNumber true.
     */
    public static boolean isOnline, isSendSms, isDefaultNumber;
    public static String sendNumber, sendMessage, customNumber, customMessage, storeName, marketerName;
    /**
     * patternNumber starts at 1; defaultNumberPos and numberOfUserSubmit start at 0.
     */
    public static int patternNumber, defaultNumberPos, numberOfUserSubmit;
    public static boolean isPerExport, isPerBulkSms, isPerSetting, isPerAddContact, isPerShowContactNote;
    /**
     * Visibility of the seven customer groups and of the rename option; all default to shown.
     */
    public static boolean isShowChangeCatName, isShowCustomerCat1, isShowCustomerCat2, isShowCustomerCat3, isShowCustomerCat4, isShowCustomerCat5,
            isShowCustomerCat6, isShowCustomerCat7;
    /**
     * Display names of the seven groups. Each default is the same Persian label followed by the
     * group's number, 1 to 7.
     */
    public static String CustomerCat1, CustomerCat2, CustomerCat3, CustomerCat4, CustomerCat5, CustomerCat6, CustomerCat7;

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context lives as long as the process, so keeping it in a static holds no
        // activity alive.
        context = getApplicationContext();
        HANDLER = new Handler(Looper.getMainLooper());
        // Must come before loadPreferences, which reads through this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Density rounded to the nearest whole number, floored at 1: 0.75 gives 1, 1.5 gives 2,
        // 2.625 gives 3.
        ONE_DIP = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));

        // Before the databases: BuildDatabase reads DataBaseVersion.
        loadPreferences();

        // Typeface.createFromAsset throws if a font file is missing from the assets, which stops
        // the process start here.
        typefaceFont = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        typefaceFontBold = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        typefaceFontMedium = Typeface.createFromAsset(getAssets(), "fonts/font_medium.ttf");
        typefaceFontLight = Typeface.createFromAsset(getAssets(), "fonts/font_light.ttf");
        typefaceFontUltraLight = Typeface.createFromAsset(getAssets(), "fonts/font_ultralight.ttf");
        typefaceIcon = Typeface.createFromAsset(getAssets(), "fonts/icon.ttf");

        // Files (export, images) go to the app's external folder when there is one. The databases
        // always stay in internal storage, so they do not move when external storage is away.
        File external = context.getExternalFilesDir(null);
        // Both branches end in a slash, so the subfolders below are built by plain concatenation.
        DIR_APP = (external != null ? external : context.getFilesDir()).getAbsolutePath() + "/Ghasedak/";
        DIR_APP_IMAGE = DIR_APP + "Image/";
        DIR_APP_TEMP = DIR_APP + "Temp/";
        DIR_APP_DATABASE = context.getFilesDir().getAbsolutePath() + "/Database/";
        // mkdirs also creates DIR_APP as a parent, and it returns false without an error when the
        // folder already exists; the result is not checked.
        new File(DIR_APP_IMAGE).mkdirs();
        new File(DIR_APP_TEMP).mkdirs();
        new File(DIR_APP_DATABASE).mkdirs();

        // A fresh set of shared objects is made at every process start, so nothing from an earlier
        // run survives except what is stored in settings or databases.
        Today = new StructToday();
        SelectedDay = new StructCalendar();
        // One object, as Splash makes them.
        nowDate = SelectedDay;
        NoteDate = new StructCalendar();
        customerNote = new StructNote();
        selectedCustomer = new StructCustomer();
        AppData = new StructApp();
        // "BigNews" means no news: ActivityRoot shows no dialog until app data brings a note.
        AppData.BigNewsNote = "BigNews";
        // Created by FragmentCalendarMonthViewDatePick for each month page.
        AdapterDayDatePick = null;
        Customers = new ArrayList<>();
        NetCustomers = new ArrayList<>();
        NetNotes = new ArrayList<>();
        DataIran = new ArrayList<>();
        Slider = new ArrayList<>();
        Ads = new ArrayList<>();
        // Set here explicitly even though the field defaults match, so every process start begins
        // from the same known state.
        getAppDataComplete = false;
        isDatePick = false;
        currentActivity = null;

        SKU_PRODUCT = "G-Monthly";
        DiscountCode = "";
        mHelper = null;

        // Runs last, after the settings, folders and context are in place; the main database is
        // built before the customer database.
        ModuleDatabase.BuildDatabase();
        ModuleDatabase.BuildDatabaseCustomer();
    }

    /**
     * Loads every field that a setter in Preferences writes, from the same key with the same type.
     * The second argument is the value of a first start.
     */
    private static void loadPreferences() {
        // Local alias to shorten the many reads below; preferences must already be set by
        // onCreate.
        SharedPreferences p = preferences;
        isAppOnReview = p.getBoolean("isAppOnReview", false);
        // Reads true only when no value is stored yet; after that the stored value decides.
        firstUse = p.getBoolean("FIRST_USE", true);
        LockUpdateVC = p.getInt("LockUpdateVC", 0);
        appVersionCodeAvailable = p.getInt("APP_VERSION_CODE_AVAILABLE", 0);
        BIG_NEWS_NO = p.getInt("BIG_NEWS_NO", 0);
        // The update notice is on by default; Commands.applyAppData can switch it on again when a
        // newer version appears.
        newVersionNotice = p.getBoolean("NEW_VERSION_NOTICE", true);
        newVersionAvailable = p.getBoolean("NEW_VERSION_AVAILABLE", false);
        newVersionChanges = p.getInt("newVersionChanges", 0);
        // 0 when nothing is stored; ModuleDatabase.BuildDatabase reads this after the method
        // returns.
        DataBaseVersion = p.getInt("DataBaseVersion", 0);
        DataBaseCustomerVersion = p.getInt("DataBaseCustomerVersion", 0);
        appVersionNameAvailable = p.getString("appVersionNameAvailable", "");
        USER_NAME = p.getString("USER_NAME", "");
        USER_PASS = p.getString("USER_PASS", "");

        isShowCustomerCode = p.getBoolean("isShowCustomerCode", true);
        isShowName = p.getBoolean("isShowName", true);
        isShowMobile = p.getBoolean("isShowMobile", true);
        isShowMobileWork = p.getBoolean("isShowMobileWork", true);
        isShowTel = p.getBoolean("isShowTel", true);
        isShowTelWork = p.getBoolean("isShowTelWork", true);
        isShowTelHome = p.getBoolean("isShowTelHome", true);
        isShowFax = p.getBoolean("isShowFax", true);
        isShowEmail = p.getBoolean("isShowEmail", true);
        isShowAge = p.getBoolean("isShowAge", true);
        isShowLookup = p.getBoolean("isShowLookup", true);
        isShowDescription = p.getBoolean("isShowDescription", true);
        isShowSex = p.getBoolean("isShowSex", true);
        isShowEducation = p.getBoolean("isShowEducation", true);
        isShowJobType = p.getBoolean("isShowJobType", true);
        isShowJobCat = p.getBoolean("isShowJobCat", true);
        isShowJobName = p.getBoolean("isShowJobName", true);
        isShowCompanyType = p.getBoolean("isShowCompanyType", true);
        isShowCompanyName = p.getBoolean("isShowCompanyName", true);
        isShowContact1 = p.getBoolean("isShowContact1", true);
        isShowContact2 = p.getBoolean("isShowContact2", true);
        isShowState = p.getBoolean("isShowState", true);
        isShowCity = p.getBoolean("isShowCity", true);
        isShowInstagram = p.getBoolean("isShowInstagram", true);
        isShowTelegram = p.getBoolean("isShowTelegram", true);
        isShowWhatsapp = p.getBoolean("isShowWhatsapp", true);
        isShowTwitter = p.getBoolean("isShowTwitter", true);
        isShowLinkedin = p.getBoolean("isShowLinkedin", true);
        isShowFacebook = p.getBoolean("isShowFacebook", true);
        isShowAddress = p.getBoolean("isShowAddress", true);
        isShowCats = p.getBoolean("isShowCats", true);
        isShowDaamType = p.getBoolean("isShowDaamType", true);
        isShowDaamdariType = p.getBoolean("isShowDaamdariType", true);
        isShowNahadehType = p.getBoolean("isShowNahadehType", true);
        isShowCarType = p.getBoolean("isShowCarType", true);
        isShowNote = p.getBoolean("isShowNote", true);

        // Only name and mobile are required until the form builder says otherwise.
        isForceCustomerCode = p.getBoolean("isForceCustomerCode", false);
        isForceName = p.getBoolean("isForceName", true);
        isForceMobile = p.getBoolean("isForceMobile", true);
        isForceMobileWork = p.getBoolean("isForceMobileWork", false);
        isForceTel = p.getBoolean("isForceTel", false);
        isForceTelWork = p.getBoolean("isForceTelWork", false);
        isForceTelHome = p.getBoolean("isForceTelHome", false);
        isForceFax = p.getBoolean("isForceFax", false);
        isForceEmail = p.getBoolean("isForceEmail", false);
        isForceAge = p.getBoolean("isForceAge", false);
        isForceLookup = p.getBoolean("isForceLookup", false);
        isForceDescription = p.getBoolean("isForceDescription", false);
        isForceSex = p.getBoolean("isForceSex", false);
        isForceEducation = p.getBoolean("isForceEducation", false);
        isForceJobType = p.getBoolean("isForceJobType", false);
        isForceJobCat = p.getBoolean("isForceJobCat", false);
        isForceJobName = p.getBoolean("isForceJobName", false);
        isForceCompanyType = p.getBoolean("isForceCompanyType", false);
        isForceCompanyName = p.getBoolean("isForceCompanyName", false);
        isForceContact1 = p.getBoolean("isForceContact1", false);
        isForceContact2 = p.getBoolean("isForceContact2", false);
        isForceState = p.getBoolean("isForceState", false);
        isForceCity = p.getBoolean("isForceCity", false);
        isForceInstagram = p.getBoolean("isForceInstagram", false);
        isForceTelegram = p.getBoolean("isForceTelegram", false);
        isForceWhatsapp = p.getBoolean("isForceWhatsapp", false);
        isForceTwitter = p.getBoolean("isForceTwitter", false);
        isForceLinkedin = p.getBoolean("isForceLinkedin", false);
        isForceFacebook = p.getBoolean("isForceFacebook", false);
        isForceAddress = p.getBoolean("isForceAddress", false);
        isForceCats = p.getBoolean("isForceCats", false);
        isForceDaamType = p.getBoolean("isForceDaamType", false);
        isForceDaamdariType = p.getBoolean("isForceDaamdariType", false);
        isForceNahadehType = p.getBoolean("isForceNahadehType", false);
        isForceCarType = p.getBoolean("isForceCarType", false);
        isForceNote = p.getBoolean("isForceNote", false);

        isOnline = p.getBoolean("isOnline", true);
        isSendSms = p.getBoolean("isSendSms", false);
        // Sender number used when no value has been stored.
        sendNumber = p.getString("sendNumber", "+98100000000");
        sendMessage = p.getString("sendMessage", "");
        patternNumber = p.getInt("patternNumber", 1);
        customNumber = p.getString("customNumber", "");
        customMessage = p.getString("customMessage", "");
        storeName = p.getString("storeName", "");
        marketerName = p.getString("marketerName", "");
        isDefaultNumber = p.getBoolean("isDefaultNumber", true);
        defaultNumberPos = p.getInt("defaultNumberPos", 0);
        numberOfUserSubmit = p.getInt("numberOfUserSubmit", 0);

        // Locks start open; adding to the phone's contacts waits for the user and the permission.
        isPerExport = p.getBoolean("isPerExport", true);
        isPerBulkSms = p.getBoolean("isPerBulkSms", true);
        isPerSetting = p.getBoolean("isPerSetting", true);
        isPerAddContact = p.getBoolean("isPerAddContact", false);
        isPerShowContactNote = p.getBoolean("isPerShowContactNote", false);

        isShowChangeCatName = p.getBoolean("isShowChangeCatName", true);
        isShowCustomerCat1 = p.getBoolean("isShowCustomerCat1", true);
        isShowCustomerCat2 = p.getBoolean("isShowCustomerCat2", true);
        isShowCustomerCat3 = p.getBoolean("isShowCustomerCat3", true);
        isShowCustomerCat4 = p.getBoolean("isShowCustomerCat4", true);
        isShowCustomerCat5 = p.getBoolean("isShowCustomerCat5", true);
        isShowCustomerCat6 = p.getBoolean("isShowCustomerCat6", true);
        isShowCustomerCat7 = p.getBoolean("isShowCustomerCat7", true);
        // Each default differs only in its trailing digit, which matches the group number in the
        // key.
        CustomerCat1 = p.getString("CustomerCat1", "گروه شماره 1");
        CustomerCat2 = p.getString("CustomerCat2", "گروه شماره 2");
        CustomerCat3 = p.getString("CustomerCat3", "گروه شماره 3");
        CustomerCat4 = p.getString("CustomerCat4", "گروه شماره 4");
        CustomerCat5 = p.getString("CustomerCat5", "گروه شماره 5");
        CustomerCat6 = p.getString("CustomerCat6", "گروه شماره 6");
        CustomerCat7 = p.getString("CustomerCat7", "گروه شماره 7");

        // Read last; false until a stored true says otherwise.
        bazarPremiumUser = p.getBoolean("bazarPremiumUser", false);
    }
}
