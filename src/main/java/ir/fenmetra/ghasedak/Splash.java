/*
 * Shows the splash layout, plays a startup sound and fills shared state in G before leaving.
 * onCreate runs doInitialize synchronously and then posts a task that fires 2000 ms later. If the
 * installed version code is below G.LockUpdateVC, that task shows a non-cancelable update dialog
 * whose buttons open a web page or the app store and then close the splash. Otherwise it opens
 * ActivityRoot and finishes. The back key is consumed, so the user cannot leave during the wait.
 */
package ir.fenmetra.ghasedak;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bravovan.ModulePaymentBravoVan;
import calendar.ModuleSHCalendar;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.ModuleDatabase;
import modules.ModuleDialog;
import modules.ModuleInfo;

import project.ActivityRoot;

import util.IabHelper;
import util.IabResult;
import util.Inventory;

public class Splash extends Activity {
    /**
     * Delay in milliseconds before the version check runs.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private TextView txtAppVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        txtAppVersion = findViewById(R.id.txtAppVersion);

        doInitialize();

        // The task is posted only after doInitialize returns, so the 2000 ms are counted from the
        // end of initialization.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // For example, an installed code of 100 against a lock value of 101 shows the
                // dialog. A code of 101 or more goes straight to ActivityRoot.
                if (ModuleInfo.getVersionCode() < G.LockUpdateVC) {  // Lock for Update
                    new ModuleDialog()
                            .listener(new OnDialogButtonListener() {
                                @Override
                                public void OnDialogButton(int btnIndex) {
                                    // Index 1 opens the web page and index 2 opens
                                    // G.AppStoreAddress. If startActivity throws, for example
                                    // because no app handles the link, a toast is shown instead.
                                    if (btnIndex == 1)
                                        try {
                                            Intent Site = new Intent(Intent.ACTION_VIEW);
                                            Site.setData(Uri.parse("https://download.example/dl"));
                                            startActivity(Site);
                                        } catch (Exception ignore) {
                                            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                                        }
                                    else if (btnIndex == 2)
                                        try {
                                            Intent Bazar = new Intent(Intent.ACTION_VIEW);
                                            Bazar.setData(Uri.parse(G.AppStoreAddress));
                                            startActivity(Bazar);
                                        } catch (Exception ignore) {
                                            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                                        }
                                    // Runs for every button index, so a locked version never gets
                                    // past the splash.
                                    finish();
                                }
                            })
                            .title(G.context.getResources().getString(R.string.Persian_Update))
                            .message(G.context.getResources().getString(R.string.Persian_UpdateMessageLock))
                            .btnYes("سایت")
                            .btnNo(G.context.getResources().getString(R.string.Persian_PlayStore))
                            .btnOtherV(View.GONE)
                            .prgV(View.GONE)
                            .cancelable(false)
                            .execute(Splash.this);
                } else {
                    Intent intent = new Intent(Splash.this, ActivityRoot.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * All steps run on the main thread. The billing check only starts a query, and its result
     * arrives later through a callback.
     */
    private void doInitialize() {
        txtAppVersion.setText("نسخه : " + ModuleInfo.getVersionName());
        playSound();
        Commands.APP_DATA();
        calendarInitialize();
        CheckBazarActivation();
        installSSLForAndroid4();
        ModuleDatabase.readIranDB(G.DataIran);
    }

    private void calendarInitialize() {
        ModuleSHCalendar SHCalendar = new ModuleSHCalendar();
        // Converts the current time into solar-calendar fields, which the getters below then read.
        SHCalendar.type("Time").milliSeconds(System.currentTimeMillis()).execute();
        G.Today.year = SHCalendar.getYear();
        G.Today.month = SHCalendar.getMonth();
        G.Today.day = SHCalendar.getDayOfMonth();
        G.Today.hour = SHCalendar.getHourOfDay();
        G.Today.minute = SHCalendar.getMinute();
        G.Today.dayOfWeek = SHCalendar.getDayOfWeek();
        G.Today.miliseconds = System.currentTimeMillis();

        // SelectedDay starts as today. Its millisecond value comes from the date alone, through
        // the "Date" type, and not from the exact current time kept in Today.miliseconds.
        G.SelectedDay.yearSH = G.Today.year;
        G.SelectedDay.monthSH = G.Today.month;
        G.SelectedDay.daySH = G.Today.day;
        G.SelectedDay.hour = G.Today.hour;
        G.SelectedDay.minute = G.Today.minute;
        G.SelectedDay.dayOfWeek = G.Today.dayOfWeek;
        G.SelectedDay.miliseconds = ModuleSHCalendar.getMilisecondsFromSolarDate(G.Today.year, G.Today.month, G.Today.day, "Date");

        // This assigns a reference, so G.nowDate and G.SelectedDay name the same object, and a
        // later change to one shows through the other.
        G.nowDate = G.SelectedDay;
    }

    private void playSound() {
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared. The resulting
            // exception is caught below, and startup goes on without sound. The player is released
            // once the sound has played.
            MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.splash);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the splash cannot be dismissed during the delay
        // or while the lock dialog is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks Google Play services to install an updated security provider if needed, then builds a
     * TLSv1.2 context with default key and trust managers. installIfNeeded blocks the calling
     * thread. Any listed failure is only printed, so startup goes on.
     */
    private void installSSLForAndroid4() {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException
                | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private void CheckBazarActivation() {
        // The purchase query runs only when that store package is installed and the app's store
        // address equals G.BAZAR_APP_ADDRESS.
        if (!isPackageInstalled("com.farsitel.bazaar")) return;
        if (!G.AppStoreAddress.equals(G.BAZAR_APP_ADDRESS)) return;

        ModulePaymentBravoVan.prepareInAppBilling(true, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // The premium flag is set to whether the "G-Monthly" purchase exists. When the
                // query fails, the flag is left as it was.
                if (!result.isFailure()) {
                    if (inventory.hasPurchase("G-Monthly"))
                        Preferences.setBazarPremiumUser(true);
                    else Preferences.setBazarPremiumUser(false);

                    Log.i("LOG-BAZAR", "Bazar Premium User = " + G.bazarPremiumUser);
                }
            }
        });
    }

    /**
     * Static, but it reads G.context, which must be set before any call. It returns true when
     * package info can be fetched and false when the package name is not found.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = G.context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
