/*
 * Static helpers used across the app: a server read of app data, MD5 hashing, asset copying, a
 * network check and digit conversion between Latin, Persian and Arabic-Indic forms. APP_DATA is
 * the only part that involves threads. It sends nothing unless readNetworkStatus reports a live
 * connection. It parses the JSON reply where it arrives, then posts applyAppData to G.HANDLER, so
 * every write to G and Preferences happens on the main thread. The other helpers keep no state
 * beyond reading G.context.
 */
package modules;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import struct.StructAds;

public class Commands {

    /**
     * Reads the app data (versions, news, store flags and ads) from the server. The reply is
     * parsed on the request thread and applied on the main thread: G.AppData, G.Ads, G.Slider
     * (the ads placed "Top"), the version and review preferences, and G.getAppDataComplete. Ad
     * images are queued for download into G.DIR_APP_IMAGE. Offline, or on any failure, nothing
     * changes, as on an offline start.
     */
    public static void APP_DATA() {
        // Status 1 (connecting) also counts as offline, so the request is sent only over an active
        // connection.
        if (readNetworkStatus() < 2) return;

        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataSend(boolean isSent) {
            }

            @Override
            public void onDataReceive(String data) {
                // Final so the posted Runnable can capture it; the catch returns before an
                // unassigned value could be read.
                final JSONObject json;
                final ArrayList<StructAds> ads = new ArrayList<>();
                try {
                    json = new JSONObject(data);
                    JSONArray array = json.optJSONArray("ads");
                    // A missing key, or an ads value that is not an array, leaves the list empty
                    // instead of failing the whole reply.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        StructAds ad = new StructAds();
                        // The id may arrive as text or as a number; optString plus toInt accepts
                        // both and gives 0 for anything unparsable.
                        ad.id = toInt(item.optString("id"), 0);
                        ad.image = item.optString("image", "");
                        ad.link = item.optString("link", "");
                        ad.page = item.optString("page", "");
                        ad.code = item.optString("code", "");
                        ad.place = item.optString("place", "");
                        ads.add(ad);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply, such as text that is not JSON, drops everything: no
                    // partial ads and no changes to G.
                    return;
                }
                // Parsing stays off the main thread; only the writes to shared state are posted to
                // it.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        applyAppData(json, ads);
                    }
                });
            }

            @Override
            public void onFail(int responseCode) {
            }
        };

        ArrayList<NameValuePair> args = new ArrayList<>();
        // The server receives the installed version code as a form argument.
        args.add(new BasicNameValuePair("VersionCode", "" + ModuleInfo.getVersionCode()));
        new ModuleWebService()
                .url("http://api.service.example/service-app-v2.php?action=readAppData")
                .inputArguments(args)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    private static void applyAppData(JSONObject json, ArrayList<StructAds> ads) {
        // A missing key keeps the value G already holds.
        G.AppData.VersionCode = toInt(json.optString("VersionCode"), G.AppData.VersionCode);
        G.AppData.VersionName = json.optString("VersionName", G.AppData.VersionName);
        G.AppData.UpdateVC = toInt(json.optString("UpdateVC"), G.AppData.UpdateVC);
        G.AppData.UpdateApp = toInt(json.optString("UpdateApp"), G.AppData.UpdateApp);
        G.AppData.VOR = json.optString("VOR", G.AppData.VOR);
        G.AppData.DatabaseVer = toInt(json.optString("DatabaseVer"), G.AppData.DatabaseVer);
        G.AppData.campaign = toInt(json.optString("campaign"), G.AppData.campaign);
        G.AppData.StoreActive = toInt(json.optString("StoreActive"), G.AppData.StoreActive);
        G.AppData.discountCode = json.optString("discountCode", G.AppData.discountCode);
        G.AppData.DiscountActive = toInt(json.optString("DiscountActive"), G.AppData.DiscountActive);
        G.AppData.discountPercent = json.optString("discountPercent", G.AppData.discountPercent);
        G.AppData.BigNews = toInt(json.optString("BigNews"), G.AppData.BigNews);
        G.AppData.BigNewsNote = json.optString("BigNewsNote", G.AppData.BigNewsNote);

        // Cleared and refilled in one main-thread step, so Slider is always the Top-placed subset
        // of Ads, in server order.
        G.Ads.clear();
        G.Slider.clear();
        for (StructAds ad : ads) {
            G.Ads.add(ad);
            if ("Top".equals(ad.place)) G.Slider.add(ad);
        }

        // These write stored settings, so each is guarded by has(): an absent key leaves the
        // stored value untouched.
        if (json.has("LockUpdateVC")) {
            Preferences.setLockUpdateVC(toInt(json.optString("LockUpdateVC"), G.LockUpdateVC));
        }
        if (json.has("VersionCode")) {
            // Example: server 60 against installed 58 stores true; 58 against 58 stores false.
            Preferences.setNewVersionAvailable(G.AppData.VersionCode > ModuleInfo.getVersionCode());
            // A version newer than the one whose notice was dismissed turns the notice on again.
            if (G.AppData.VersionCode > G.appVersionCodeAvailable) Preferences.setNewVersionNotice(true);
        }
        if (json.has("VersionName")) {
            Preferences.setAppVersionNameAvailable(G.AppData.VersionName);
        }
        if (json.has("isAppOnReview")) {
            // Only the exact text 1 counts; 0, true or any other value stores false.
            Preferences.setIsAppOnReview("1".equals(json.optString("isAppOnReview")));
        }
        G.getAppDataComplete = true;

        // Called before any image is queued; ads whose image name is empty are skipped.
        DownloadRequest.initialize();
        for (StructAds ad : ads) {
            if (ad.image.length() > 0) DownloadRequest.addToDownloadList(ad.image);
        }
    }

    /**
     * trim lets " 42 " parse as 42; null, empty text or "4.5" all return the fallback.
     */
    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The string prefix turns null into the text null, so md5(null) hashes those four
            // letters instead of throwing.
            byte[] hash = digest.digest(("" + text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff keeps negative bytes positive, so -1 prints as ff; %02x pads
                // 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures return an empty string instead of throwing.
            return "";
        }
    }

    /**
     * Copies an asset to path, creating its folder.
     */
    public static void copyFromAssets(String asset, String path) throws IOException {
        File parent = new File(path).getParentFile();
        // The mkdirs result is ignored; a failure shows up when FileOutputStream cannot create the
        // file.
        if (parent != null) parent.mkdirs();
        // Opened before the try, so a missing asset throws to the caller with nothing left to
        // close.
        InputStream in = G.context.getAssets().open(asset);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            HelperIO.copy(in, out);
        } finally {
            in.close();
            // out is still null when FileOutputStream threw.
            if (out != null) out.close();
        }
    }

    /**
     * 0 no network, 1 connecting, 2 connected. Callers treat below 2 as offline.
     */
    public static int readNetworkStatus() {
        try {
            ConnectivityManager manager = (ConnectivityManager) G.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return 0;
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) return 0;
            // isConnected is checked first because a connected network also reports
            // connected-or-connecting.
            if (info.isConnected()) return 2;
            if (info.isConnectedOrConnecting()) return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions, for example a SecurityException when the network-state permission is absent,
        // also end here with 0.
        return 0;
    }

    private static final int PERSIAN_ZERO = 0x06F0;
    private static final int ARABIC_ZERO = 0x0660;

    /**
     * Persian (U+06F0..U+06F9) and Arabic-Indic (U+0660..U+0669) digits become 0..9.
     */
    public static String convertToEnglishDigits(String text) {
        if (text == null) return null;
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: U+06F3 minus U+06F0 is 3, giving '3'; every other character passes through
            // unchanged.
            if (c >= PERSIAN_ZERO && c <= PERSIAN_ZERO + 9) c = (char) ('0' + (c - PERSIAN_ZERO));
            else if (c >= ARABIC_ZERO && c <= ARABIC_ZERO + 9) c = (char) ('0' + (c - ARABIC_ZERO));
            result.append(c);
        }
        return result.toString();
    }

    /**
     * 0..9 and Arabic-Indic digits become Persian digits (U+06F0..U+06F9).
     */
    public static String convertToPersianDigits(String text) {
        if (text == null) return null;
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: '7' becomes U+06F7, and Arabic-Indic U+0665 becomes U+06F5.
            if (c >= '0' && c <= '9') c = (char) (PERSIAN_ZERO + (c - '0'));
            else if (c >= ARABIC_ZERO && c <= ARABIC_ZERO + 9) c = (char) (PERSIAN_ZERO + (c - ARABIC_ZERO));
            result.append(c);
        }
        return result.toString();
    }

    public static String getEmoji(int codePoint) {
        // toChars gives a surrogate pair for code points above U+FFFF, so most emoji become a
        // two-char string.
        return new String(Character.toChars(codePoint));
    }
}
