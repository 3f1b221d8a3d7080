/*
 * Saves individual app settings and keeps a matching in-memory copy of each one. Every static
 * setter opens an editor on G.preferences and writes one boolean, int or String under a fixed key.
 * It then calls apply() and assigns the same value to the matching static field on G. No setter
 * validates or reads back its argument, so the stored entry and the field both hold exactly what
 * the caller passed. G.preferences must already be assigned before any call, or edit() throws a
 * NullPointerException. Each setter applies its own editor, so a series of calls is written as
 * separate edits rather than one atomic batch.
 */
package ir.fenmetra.ghasedak;

import android.content.SharedPreferences;

/**
 * It extends ActivityEnhanced, but every member is static and uses only G.preferences and fields
 * on G, so callers use it without an instance, e.g. Preferences.setFirstUse(false).
 */
public class Preferences extends ActivityEnhanced
{
    /**
     * The key "isAppOnReview" is spelled exactly like the field. The entry must be read back with
     * getBoolean, because reading a boolean entry with getInt or getString throws
     * ClassCastException.
     */
    public static void setIsAppOnReview(boolean isAppOnReview) {
        // Each setter calls edit() for itself, so each method owns its editor and no staged change
        // carries over from one setter to another.
        final SharedPreferences.Editor editor = G.preferences.edit();

        // putBoolean only stages the value inside this editor. Readers of G.preferences still see
        // the old value until the apply() call below.
        editor.putBoolean("isAppOnReview", isAppOnReview);
        // apply() updates the in-memory preference map at once and writes the file in the
        // background without reporting failure. A read through G.preferences right after this line
        // therefore already returns the new value.
        editor.apply();

        // The field is assigned after the write, so once the method returns, the field and the
        // stored entry agree. Without this line the field would keep the old value while the
        // stored one had changed.
        G.isAppOnReview = isAppOnReview;
    }

    /**
     * The value is stored under the upper-case key "FIRST_USE", while the field is camelCase. Keys
     * are case-sensitive, so renaming this string would strand the value saved by earlier runs,
     * and reads would fall back to their default.
     */
    public static void setFirstUse(boolean firstUse) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("FIRST_USE", firstUse);
        editor.apply();

        G.firstUse = firstUse;
    }

    /**
     * There is no range check: 0, negative and large ints are stored as given. For example,
     * setLockUpdateVC(42) puts 42 under "LockUpdateVC" and sets G.LockUpdateVC to 42.
     */
    public static void setLockUpdateVC(int LockUpdateVC) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        // putInt replaces any earlier value under this key. With 7 stored, calling
        // setLockUpdateVC(9) leaves 9 in both the entry and the field, with nothing kept of 7.
        editor.putInt("LockUpdateVC", LockUpdateVC);
        editor.apply();

        G.LockUpdateVC = LockUpdateVC;
    }

    /**
     * The key "APP_VERSION_CODE_AVAILABLE" differs from the field name in case and underscores.
     * Any reader of the stored entry must use this exact string and getInt.
     */
    public static void setAppVersionCodeAvailable(int appVersionCodeAvailable) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("APP_VERSION_CODE_AVAILABLE", appVersionCodeAvailable);
        editor.apply();

        G.appVersionCodeAvailable = appVersionCodeAvailable;
    }

    /**
     * The key matches the parameter spelling "BIG_NEWS_NO", not a camelCase form. The int is
     * stored as passed, so the caller decides what number to save.
     */
    public static void setBigNewsNo(int BIG_NEWS_NO) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("BIG_NEWS_NO", BIG_NEWS_NO);
        editor.apply();

        G.BIG_NEWS_NO = BIG_NEWS_NO;
    }

    /**
     * "NEW_VERSION_NOTICE" is its own boolean key. Setting it does not touch
     * "NEW_VERSION_AVAILABLE", so the two flags can hold any combination.
     */
    public static void setNewVersionNotice(boolean newVersionNotice) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("NEW_VERSION_NOTICE", newVersionNotice);
        editor.apply();

        G.newVersionNotice = newVersionNotice;
    }

    /**
     * This only changes the availability flag. The version code, version name and notice flag each
     * need their own setter call to be updated.
     */
    public static void setNewVersionAvailable(boolean newVersionAvailable) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("NEW_VERSION_AVAILABLE", newVersionAvailable);
        editor.apply();

        G.newVersionAvailable = newVersionAvailable;
    }

    /**
     * The value is stored with putInt, unlike the two boolean version flags above, so
     * "newVersionChanges" must be read with getInt.
     */
    public static void setNewVersionChanges(int newVersionChanges) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("newVersionChanges", newVersionChanges);
        editor.apply();

        G.newVersionChanges = newVersionChanges;
    }

    /**
     * "DataBaseVersion" is kept apart from "DataBaseCustomerVersion". Updating one leaves the
     * other entry and its field as they were.
     */
    public static void setDataBaseVersion(int DataBaseVersion) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("DataBaseVersion", DataBaseVersion);
        editor.apply();

        G.DataBaseVersion = DataBaseVersion;
    }

    /**
     * This is a separate int key, so it is written by its own apply() even when the caller has
     * just set "DataBaseVersion" as well.
     */
    public static void setDataBaseCustomerVersion(int DataBaseCustomerVersion) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("DataBaseCustomerVersion", DataBaseCustomerVersion);
        editor.apply();

        G.DataBaseCustomerVersion = DataBaseCustomerVersion;
    }

    /**
     * This is the first String setter. putString with null removes the key instead of storing
     * null, so a later getString on "appVersionNameAvailable" returns the caller's default.
     */
    public static void setAppVersionNameAvailable(String appVersionNameAvailable) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        // This name entry is a different key, in a different spelling style, from the int
        // "APP_VERSION_CODE_AVAILABLE". Changing one does not change the other.
        editor.putString("appVersionNameAvailable", appVersionNameAvailable);
        editor.apply();

        // The field receives the argument as is. After a null call, the field is null while the
        // stored key is gone and reads fall back to a default.
        G.appVersionNameAvailable = appVersionNameAvailable;
    }

    /**
     * The string is stored unchanged under "USER_NAME", with no trimming or empty check. A null
     * argument removes the entry, as in the String setters above.
     */
    public static void setUserName(String USER_NAME) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("USER_NAME", USER_NAME);
        editor.apply();

        G.USER_NAME = USER_NAME;
    }

    /**
     * This is a separate edit from the user-name setter. Changing both takes two calls, and each
     * one runs its own apply().
     */
    public static void setUserPass(String USER_PASS) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("USER_PASS", USER_PASS);
        editor.apply();

        G.USER_PASS = USER_PASS;
    }

    /**
     * This starts a run of thirty-six isShow setters, from CustomerCode through Note. Each one has
     * an isForce setter further down with the same suffix, in the same order.
     */
    public static void setIsShowCustomerCode(boolean isShowCustomerCode) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        // In this run the key always equals the field name, e.g. "isShowCustomerCode" writes
        // G.isShowCustomerCode. That makes the stored key predictable from the field.
        editor.putBoolean("isShowCustomerCode", isShowCustomerCode);
        editor.apply();

        G.isShowCustomerCode = isShowCustomerCode;
    }

    public static void setIsShowName(boolean isShowName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowName", isShowName);
        editor.apply();

        G.isShowName = isShowName;
    }

    /**
     * "isShowMobile" and "isShowMobileWork" are distinct keys. Preference lookup matches the whole
     * key, not a prefix, so setting one never affects the other.
     */
    public static void setIsShowMobile(boolean isShowMobile) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowMobile", isShowMobile);
        editor.apply();

        G.isShowMobile = isShowMobile;
    }

    public static void setIsShowMobileWork(boolean isShowMobileWork) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowMobileWork", isShowMobileWork);
        editor.apply();

        G.isShowMobileWork = isShowMobileWork;
    }

    /**
     * Three related flags follow: Tel, TelWork and TelHome. Each has its own key, field and
     * apply(), so changing all three takes three calls.
     */
    public static void setIsShowTel(boolean isShowTel) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowTel", isShowTel);
        editor.apply();

        G.isShowTel = isShowTel;
    }

    public static void setIsShowTelWork(boolean isShowTelWork) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowTelWork", isShowTelWork);
        editor.apply();

        G.isShowTelWork = isShowTelWork;
    }

    public static void setIsShowTelHome(boolean isShowTelHome) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowTelHome", isShowTelHome);
        editor.apply();

        G.isShowTelHome = isShowTelHome;
    }

    public static void setIsShowFax(boolean isShowFax) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowFax", isShowFax);
        editor.apply();

        G.isShowFax = isShowFax;
    }

    public static void setIsShowEmail(boolean isShowEmail) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowEmail", isShowEmail);
        editor.apply();

        G.isShowEmail = isShowEmail;
    }

    /**
     * This stores only a boolean. Nothing here limits or formats any age value, since only the
     * flag is written.
     */
    public static void setIsShowAge(boolean isShowAge) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowAge", isShowAge);
        editor.apply();

        G.isShowAge = isShowAge;
    }

    public static void setIsShowLookup(boolean isShowLookup) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowLookup", isShowLookup);
        editor.apply();

        G.isShowLookup = isShowLookup;
    }

    public static void setIsShowDescription(boolean isShowDescription) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowDescription", isShowDescription);
        editor.apply();

        G.isShowDescription = isShowDescription;
    }

    public static void setIsShowSex(boolean isShowSex) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowSex", isShowSex);
        editor.apply();

        G.isShowSex = isShowSex;
    }

    public static void setIsShowEducation(boolean isShowEducation) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowEducation", isShowEducation);
        editor.apply();

        G.isShowEducation = isShowEducation;
    }

    public static void setIsShowJobType(boolean isShowJobType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowJobType", isShowJobType);
        editor.apply();

        G.isShowJobType = isShowJobType;
    }

    public static void setIsShowJobCat(boolean isShowJobCat) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowJobCat", isShowJobCat);
        editor.apply();

        G.isShowJobCat = isShowJobCat;
    }

    public static void setIsShowJobName(boolean isShowJobName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowJobName", isShowJobName);
        editor.apply();

        G.isShowJobName = isShowJobName;
    }

    public static void setIsShowCompanyType(boolean isShowCompanyType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCompanyType", isShowCompanyType);
        editor.apply();

        G.isShowCompanyType = isShowCompanyType;
    }

    public static void setIsShowCompanyName(boolean isShowCompanyName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCompanyName", isShowCompanyName);
        editor.apply();

        G.isShowCompanyName = isShowCompanyName;
    }

    /**
     * Contact1 and Contact2 are two independent keys. This setter does not touch the second one.
     */
    public static void setIsShowContact1(boolean isShowContact1) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowContact1", isShowContact1);
        editor.apply();

        G.isShowContact1 = isShowContact1;
    }

    public static void setIsShowContact2(boolean isShowContact2) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowContact2", isShowContact2);
        editor.apply();

        G.isShowContact2 = isShowContact2;
    }

    /**
     * "isShowState" and "isShowCity" (next) are independent. Turning one off does not turn the
     * other off.
     */
    public static void setIsShowState(boolean isShowState) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowState", isShowState);
        editor.apply();

        G.isShowState = isShowState;
    }

    public static void setIsShowCity(boolean isShowCity) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCity", isShowCity);
        editor.apply();

        G.isShowCity = isShowCity;
    }

    /**
     * This starts a block of six social flags: Instagram, Telegram, Whatsapp, Twitter, Linkedin,
     * Facebook. Each is written under a key equal to its field name.
     */
    public static void setIsShowInstagram(boolean isShowInstagram) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowInstagram", isShowInstagram);
        editor.apply();

        G.isShowInstagram = isShowInstagram;
    }

    public static void setIsShowTelegram(boolean isShowTelegram) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowTelegram", isShowTelegram);
        editor.apply();

        G.isShowTelegram = isShowTelegram;
    }

    public static void setIsShowWhatsapp(boolean isShowWhatsapp) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowWhatsapp", isShowWhatsapp);
        editor.apply();

        G.isShowWhatsapp = isShowWhatsapp;
    }

    public static void setIsShowTwitter(boolean isShowTwitter) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowTwitter", isShowTwitter);
        editor.apply();

        G.isShowTwitter = isShowTwitter;
    }

    public static void setIsShowLinkedin(boolean isShowLinkedin) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowLinkedin", isShowLinkedin);
        editor.apply();

        G.isShowLinkedin = isShowLinkedin;
    }

    /**
     * This is the last of the six social flags. Its isForce partner, setIsForceFacebook, is in the
     * same position in the second run.
     */
    public static void setIsShowFacebook(boolean isShowFacebook) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowFacebook", isShowFacebook);
        editor.apply();

        G.isShowFacebook = isShowFacebook;
    }

    public static void setIsShowAddress(boolean isShowAddress) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowAddress", isShowAddress);
        editor.apply();

        G.isShowAddress = isShowAddress;
    }

    /**
     * "isShowCats" is a different key from the numbered "isShowCustomerCat1" to
     * "isShowCustomerCat7" keys near the end of the class. Exact-key matching keeps them apart.
     */
    public static void setIsShowCats(boolean isShowCats) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCats", isShowCats);
        editor.apply();

        G.isShowCats = isShowCats;
    }

    /**
     * "isShowDaamType" and "isShowDaamdariType" share a prefix but are separate entries. Each
     * keeps its own value.
     */
    public static void setIsShowDaamType(boolean isShowDaamType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowDaamType", isShowDaamType);
        editor.apply();

        G.isShowDaamType = isShowDaamType;
    }

    public static void setIsShowDaamdariType(boolean isShowDaamdariType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowDaamdariType", isShowDaamdariType);
        editor.apply();

        G.isShowDaamdariType = isShowDaamdariType;
    }

    public static void setIsShowNahadehType(boolean isShowNahadehType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowNahadehType", isShowNahadehType);
        editor.apply();

        G.isShowNahadehType = isShowNahadehType;
    }

    /**
     * The key equals the field name "isShowCarType", so a reader can fetch it with getBoolean
     * under the same string.
     */
    public static void setIsShowCarType(boolean isShowCarType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCarType", isShowCarType);
        editor.apply();

        G.isShowCarType = isShowCarType;
    }

    /**
     * This is the last setter in the isShow run. A new suffix added here needs a matching isForce
     * setter to keep the two runs aligned.
     */
    public static void setIsShowNote(boolean isShowNote) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowNote", isShowNote);
        editor.apply();

        G.isShowNote = isShowNote;
    }

    /**
     * This starts the thirty-six isForce setters, whose suffixes follow the isShow run in the same
     * order. The two flags for a suffix are stored separately, so setting isForceX to true leaves
     * isShowX unchanged.
     */
    public static void setIsForceCustomerCode(boolean isForceCustomerCode) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        // As in the isShow run, the key string is identical to the G field name. Only the
        // "isForce" prefix tells these keys apart from their isShow partners.
        editor.putBoolean("isForceCustomerCode", isForceCustomerCode);
        editor.apply();

        G.isForceCustomerCode = isForceCustomerCode;
    }

    public static void setIsForceName(boolean isForceName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceName", isForceName);
        editor.apply();

        G.isForceName = isForceName;
    }

    public static void setIsForceMobile(boolean isForceMobile) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceMobile", isForceMobile);
        editor.apply();

        G.isForceMobile = isForceMobile;
    }

    /**
     * "isForceMobileWork" is independent of "isForceMobile". Calling one setter leaves the other
     * flag as it was.
     */
    public static void setIsForceMobileWork(boolean isForceMobileWork) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceMobileWork", isForceMobileWork);
        editor.apply();

        G.isForceMobileWork = isForceMobileWork;
    }

    public static void setIsForceTel(boolean isForceTel) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceTel", isForceTel);
        editor.apply();

        G.isForceTel = isForceTel;
    }

    /**
     * This is one of three telephone flags (Tel, TelWork, TelHome). Each is set by its own call.
     */
    public static void setIsForceTelWork(boolean isForceTelWork) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceTelWork", isForceTelWork);
        editor.apply();

        G.isForceTelWork = isForceTelWork;
    }

    public static void setIsForceTelHome(boolean isForceTelHome) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceTelHome", isForceTelHome);
        editor.apply();

        G.isForceTelHome = isForceTelHome;
    }

    public static void setIsForceFax(boolean isForceFax) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceFax", isForceFax);
        editor.apply();

        G.isForceFax = isForceFax;
    }

    public static void setIsForceEmail(boolean isForceEmail) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceEmail", isForceEmail);
        editor.apply();

        G.isForceEmail = isForceEmail;
    }

    public static void setIsForceAge(boolean isForceAge) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceAge", isForceAge);
        editor.apply();

        G.isForceAge = isForceAge;
    }

    /**
     * "isForceLookup" pairs with "isShowLookup" by suffix only. Neither setter reads or writes the
     * other.
     */
    public static void setIsForceLookup(boolean isForceLookup) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceLookup", isForceLookup);
        editor.apply();

        G.isForceLookup = isForceLookup;
    }

    public static void setIsForceDescription(boolean isForceDescription) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceDescription", isForceDescription);
        editor.apply();

        G.isForceDescription = isForceDescription;
    }

    public static void setIsForceSex(boolean isForceSex) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceSex", isForceSex);
        editor.apply();

        G.isForceSex = isForceSex;
    }

    public static void setIsForceEducation(boolean isForceEducation) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceEducation", isForceEducation);
        editor.apply();

        G.isForceEducation = isForceEducation;
    }

    public static void setIsForceJobType(boolean isForceJobType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceJobType", isForceJobType);
        editor.apply();

        G.isForceJobType = isForceJobType;
    }

    public static void setIsForceJobCat(boolean isForceJobCat) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceJobCat", isForceJobCat);
        editor.apply();

        G.isForceJobCat = isForceJobCat;
    }

    public static void setIsForceJobName(boolean isForceJobName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceJobName", isForceJobName);
        editor.apply();

        G.isForceJobName = isForceJobName;
    }

    public static void setIsForceCompanyType(boolean isForceCompanyType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceCompanyType", isForceCompanyType);
        editor.apply();

        G.isForceCompanyType = isForceCompanyType;
    }

    public static void setIsForceCompanyName(boolean isForceCompanyName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceCompanyName", isForceCompanyName);
        editor.apply();

        G.isForceCompanyName = isForceCompanyName;
    }

    /**
     * This is the numbered partner of "isShowContact1". Contact2 has its own setter next.
     */
    public static void setIsForceContact1(boolean isForceContact1) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceContact1", isForceContact1);
        editor.apply();

        G.isForceContact1 = isForceContact1;
    }

    public static void setIsForceContact2(boolean isForceContact2) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceContact2", isForceContact2);
        editor.apply();

        G.isForceContact2 = isForceContact2;
    }

    public static void setIsForceState(boolean isForceState) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceState", isForceState);
        editor.apply();

        G.isForceState = isForceState;
    }

    public static void setIsForceCity(boolean isForceCity) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceCity", isForceCity);
        editor.apply();

        G.isForceCity = isForceCity;
    }

    /**
     * This starts the six social isForce flags, in the same order as their isShow partners.
     */
    public static void setIsForceInstagram(boolean isForceInstagram) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceInstagram", isForceInstagram);
        editor.apply();

        G.isForceInstagram = isForceInstagram;
    }

    public static void setIsForceTelegram(boolean isForceTelegram) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceTelegram", isForceTelegram);
        editor.apply();

        G.isForceTelegram = isForceTelegram;
    }

    public static void setIsForceWhatsapp(boolean isForceWhatsapp) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceWhatsapp", isForceWhatsapp);
        editor.apply();

        G.isForceWhatsapp = isForceWhatsapp;
    }

    public static void setIsForceTwitter(boolean isForceTwitter) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceTwitter", isForceTwitter);
        editor.apply();

        G.isForceTwitter = isForceTwitter;
    }

    public static void setIsForceLinkedin(boolean isForceLinkedin) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceLinkedin", isForceLinkedin);
        editor.apply();

        G.isForceLinkedin = isForceLinkedin;
    }

    public static void setIsForceFacebook(boolean isForceFacebook) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceFacebook", isForceFacebook);
        editor.apply();

        G.isForceFacebook = isForceFacebook;
    }

    public static void setIsForceAddress(boolean isForceAddress) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceAddress", isForceAddress);
        editor.apply();

        G.isForceAddress = isForceAddress;
    }

    /**
     * "isForceCats" pairs with "isShowCats". There are no isForce setters for the numbered
     * CustomerCat flags.
     */
    public static void setIsForceCats(boolean isForceCats) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceCats", isForceCats);
        editor.apply();

        G.isForceCats = isForceCats;
    }

    /**
     * "isForceDaamType" and "isForceDaamdariType" are separate keys, even though they share a
     * prefix.
     */
    public static void setIsForceDaamType(boolean isForceDaamType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceDaamType", isForceDaamType);
        editor.apply();

        G.isForceDaamType = isForceDaamType;
    }

    public static void setIsForceDaamdariType(boolean isForceDaamdariType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceDaamdariType", isForceDaamdariType);
        editor.apply();

        G.isForceDaamdariType = isForceDaamdariType;
    }

    public static void setIsForceNahadehType(boolean isForceNahadehType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceNahadehType", isForceNahadehType);
        editor.apply();

        G.isForceNahadehType = isForceNahadehType;
    }

    public static void setIsForceCarType(boolean isForceCarType) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceCarType", isForceCarType);
        editor.apply();

        G.isForceCarType = isForceCarType;
    }

    /**
     * This is the last isForce setter, ending the paired runs that began with CustomerCode.
     */
    public static void setIsForceNote(boolean isForceNote) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isForceNote", isForceNote);
        editor.apply();

        G.isForceNote = isForceNote;
    }

    /**
     * The "isOnline" flag is stored as given. Nothing here checks connectivity; the caller
     * supplies the value.
     */
    public static void setIsOnline(boolean isOnline) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isOnline", isOnline);
        editor.apply();

        G.isOnline = isOnline;
    }

    /**
     * "isSendSms" is separate from the number and message strings below. Enabling it does not set
     * either string.
     */
    public static void setIsSendSms(boolean isSendSms) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isSendSms", isSendSms);
        editor.apply();

        G.isSendSms = isSendSms;
    }

    /**
     * The number is stored as a String, so leading zeros or a plus sign are kept as passed. Null
     * removes the "sendNumber" entry.
     */
    public static void setSendNumber(String sendNumber) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("sendNumber", sendNumber);
        editor.apply();

        G.sendNumber = sendNumber;
    }

    /**
     * "sendMessage" holds free text with no length check. The field gets the same reference.
     */
    public static void setSendMessage(String sendMessage) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("sendMessage", sendMessage);
        editor.apply();

        G.sendMessage = sendMessage;
    }

    /**
     * This is an int with no range check, so a negative or out-of-range pattern is stored
     * unchanged. For example, setPatternNumber(3) writes 3 to both stores.
     */
    public static void setPatternNumber(int patternNumber) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("patternNumber", patternNumber);
        editor.apply();

        G.patternNumber = patternNumber;
    }

    /**
     * "customNumber" is independent of "sendNumber". Both can hold values at the same time.
     */
    public static void setCustomNumber(String customNumber) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("customNumber", customNumber);
        editor.apply();

        G.customNumber = customNumber;
    }

    /**
     * "customMessage" is stored next to "sendMessage" under a different key, and neither setter
     * touches the other.
     */
    public static void setCustomMessage(String customMessage) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("customMessage", customMessage);
        editor.apply();

        G.customMessage = customMessage;
    }

    /**
     * The name is stored unchanged. Null removes the "storeName" key while the field becomes null.
     */
    public static void setStoreName(String storeName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("storeName", storeName);
        editor.apply();

        G.storeName = storeName;
    }

    /**
     * "marketerName" is written by its own editor and apply(), separately from "storeName".
     */
    public static void setMarketerName(String marketerName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("marketerName", marketerName);
        editor.apply();

        G.marketerName = marketerName;
    }

    /**
     * This flag and the position below are separate keys. Setting the position does not turn the
     * flag on, so callers set each one.
     */
    public static void setIsDefaultNumber(boolean isDefaultNumber) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isDefaultNumber", isDefaultNumber);
        editor.apply();

        G.isDefaultNumber = isDefaultNumber;
    }

    /**
     * The position is stored as given, with no bounds check against any list. For example,
     * setDefaultNumberPos(2) stores 2, and a later read gets 2 even if that index no longer
     * exists.
     */
    public static void setDefaultNumberPos(int defaultNumberPos) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("defaultNumberPos", defaultNumberPos);
        editor.apply();

        G.defaultNumberPos = defaultNumberPos;
    }

    /**
     * The setter stores the count the caller passes and does no incrementing of its own. If a
     * caller passes G.numberOfUserSubmit + 1 while it is 5, 6 is written to both stores.
     */
    public static void setNumberOfUserSubmit(int numberOfUserSubmit) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putInt("numberOfUserSubmit", numberOfUserSubmit);
        editor.apply();

        G.numberOfUserSubmit = numberOfUserSubmit;
    }

    /**
     * This starts five isPer flags (Export, BulkSms, Setting, AddContact, ShowContactNote). None
     * of them has isShow or isForce partners.
     */
    public static void setIsPerExport(boolean isPerExport) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isPerExport", isPerExport);
        editor.apply();

        G.isPerExport = isPerExport;
    }

    /**
     * "isPerBulkSms" is a different key from "isSendSms". Each is set without reading the other.
     */
    public static void setIsPerBulkSms(boolean isPerBulkSms) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isPerBulkSms", isPerBulkSms);
        editor.apply();

        G.isPerBulkSms = isPerBulkSms;
    }

    public static void setIsPerSetting(boolean isPerSetting) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isPerSetting", isPerSetting);
        editor.apply();

        G.isPerSetting = isPerSetting;
    }

    public static void setIsPerAddContact(boolean isPerAddContact) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isPerAddContact", isPerAddContact);
        editor.apply();

        G.isPerAddContact = isPerAddContact;
    }

    /**
     * This is the last of the isPer flags. Its key matches its field name exactly.
     */
    public static void setIsPerShowContactNote(boolean isPerShowContactNote) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isPerShowContactNote", isPerShowContactNote);
        editor.apply();

        G.isPerShowContactNote = isPerShowContactNote;
    }

    /**
     * "isShowChangeCatName" sits outside the paired isShow and isForce runs and has no isForce
     * counterpart.
     */
    public static void setIsShowChangeCatName(boolean isShowChangeCatName) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowChangeCatName", isShowChangeCatName);
        editor.apply();

        G.isShowChangeCatName = isShowChangeCatName;
    }

    /**
     * This starts seven numbered show flags, each matched by a CustomerCat string setter below
     * with the same number.
     */
    public static void setIsShowCustomerCat1(boolean isShowCustomerCat1) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCustomerCat1", isShowCustomerCat1);
        editor.apply();

        G.isShowCustomerCat1 = isShowCustomerCat1;
    }

    public static void setIsShowCustomerCat2(boolean isShowCustomerCat2) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCustomerCat2", isShowCustomerCat2);
        editor.apply();

        G.isShowCustomerCat2 = isShowCustomerCat2;
    }

    public static void setIsShowCustomerCat3(boolean isShowCustomerCat3) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCustomerCat3", isShowCustomerCat3);
        editor.apply();

        G.isShowCustomerCat3 = isShowCustomerCat3;
    }

    public static void setIsShowCustomerCat4(boolean isShowCustomerCat4) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCustomerCat4", isShowCustomerCat4);
        editor.apply();

        G.isShowCustomerCat4 = isShowCustomerCat4;
    }

    public static void setIsShowCustomerCat5(boolean isShowCustomerCat5) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCustomerCat5", isShowCustomerCat5);
        editor.apply();

        G.isShowCustomerCat5 = isShowCustomerCat5;
    }

    public static void setIsShowCustomerCat6(boolean isShowCustomerCat6) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCustomerCat6", isShowCustomerCat6);
        editor.apply();

        G.isShowCustomerCat6 = isShowCustomerCat6;
    }

    /**
     * This is the last numbered show flag. Its text is set by setCustomerCat7.
     */
    public static void setIsShowCustomerCat7(boolean isShowCustomerCat7) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putBoolean("isShowCustomerCat7", isShowCustomerCat7);
        editor.apply();

        G.isShowCustomerCat7 = isShowCustomerCat7;
    }

    /**
     * The key is "CustomerCat1" with a capital C, while the parameter starts lower-case. Readers
     * must use the capitalised key.
     */
    public static void setCustomerCat1(String customerCat1) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        // Null removes the "CustomerCat1" entry rather than storing an empty label, and the field
        // becomes null on the next step.
        editor.putString("CustomerCat1", customerCat1);
        editor.apply();

        G.CustomerCat1 = customerCat1;
    }

    public static void setCustomerCat2(String customerCat2) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("CustomerCat2", customerCat2);
        editor.apply();

        G.CustomerCat2 = customerCat2;
    }

    public static void setCustomerCat3(String customerCat3) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("CustomerCat3", customerCat3);
        editor.apply();

        G.CustomerCat3 = customerCat3;
    }

    public static void setCustomerCat4(String customerCat4) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("CustomerCat4", customerCat4);
        editor.apply();

        G.CustomerCat4 = customerCat4;
    }

    public static void setCustomerCat5(String customerCat5) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("CustomerCat5", customerCat5);
        editor.apply();

        G.CustomerCat5 = customerCat5;
    }

    public static void setCustomerCat6(String customerCat6) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("CustomerCat6", customerCat6);
        editor.apply();

        G.CustomerCat6 = customerCat6;
    }

    /**
     * Like the six setters above it, this stores the label only. The matching show flag is left as
     * it was.
     */
    public static void setCustomerCat7(String customerCat7) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        editor.putString("CustomerCat7", customerCat7);
        editor.apply();

        G.CustomerCat7 = customerCat7;
    }

    /**
     * The parameter is capitalised, but the key and the G field both start with a lower-case "b".
     * Key case must stay "bazarPremiumUser" to find stored values.
     */
    public static void setBazarPremiumUser(boolean BazarPremiumUser) {
        final SharedPreferences.Editor editor = G.preferences.edit();

        // The boolean is stored unchanged, and nothing here checks whether the value is valid. The
        // caller supplies the result.
        editor.putBoolean("bazarPremiumUser", BazarPremiumUser);
        editor.apply();

        // The field is updated last, as in every setter above, so the stored entry changes before
        // the field does.
        G.bazarPremiumUser = BazarPremiumUser;
    }
}
