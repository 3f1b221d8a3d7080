package modules;

import android.content.pm.PackageInfo;
import android.os.Build;

import ir.fenmetra.ghasedak.BuildConfig;
import ir.fenmetra.ghasedak.G;

public class ModuleInfo {

    /**
     * The installed version code; BuildConfig's when the package manager gives none.
     */
    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        if (info != null && info.versionCode > 0) return info.versionCode;
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The installed version name; BuildConfig's when the package manager gives none.
     */
    public static String getVersionName() {
        PackageInfo info = packageInfo();
        if (info != null && info.versionName != null && info.versionName.length() > 0) return info.versionName;
        return BuildConfig.VERSION_NAME;
    }

    private static PackageInfo packageInfo() {
        try {
            return G.context.getPackageManager().getPackageInfo(G.context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Manufacturer and model, e.g. "samsung SM-A515F"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model == null) model = "";
        if (manufacturer == null || manufacturer.length() == 0
                || model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The Android release, e.g. "15".
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
