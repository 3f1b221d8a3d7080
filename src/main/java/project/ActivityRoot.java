/*
 * Builds the app's home screen. On creation it inflates the layout, applies the shared font, binds
 * views, sets the update link and the menu's version text, fills an auto-cycling ad slider from
 * G.Slider, and starts the welcome flow. Taps on tiles and menu rows are dispatched by view id to
 * other activities, web pages or dialogs, with login and permission checks read from global state
 * in G. Each onResume recomputes account and permission visibility and shows any pending version,
 * news and first-use dialogs. Back presses close the drawer first, then need a second press within
 * two seconds to exit.
 */
package project;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.stephentuso.welcome.WelcomeHelper;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.ActivityWelcome;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;
import java.util.Collections;

import listener.OnDialogButtonListener;
import listener.OnStatusListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleDialogPassword;
import modules.ModuleInfo;
import modules.ModuleWebService;

import org.apache.http.message.BasicNameValuePair;

import services.NotificationReceiver;

import struct.StructAds;

/**
 * Keeps only view references, the welcome helper and the back-press flag as its own state.
 * Credentials, permissions, app data and slider items are read from static fields of G, so each
 * method sees whatever G holds at the moment it runs.
 */
public class ActivityRoot extends ActivityEnhanced {

    //Start welcome screen
    WelcomeHelper welcomeScreen;

    //Define page components
    private SliderLayout slider;
    private ImageView imgSlider, imgSlidingMenu;
    private TextView txtIconBulkSms, txtIconCharge, txtIconForm, txtIconExport, txtAppUpdate;
    private ViewGroup layoutAccount, layoutToday, layoutBalootData;

    //Start Sliding Menu Components
    private DrawerLayout drawerLayout;
    private TextView txtAppVersion;
    private ViewGroup layoutSMSettings;
    private ViewGroup toolbar;
    private TextView txtToolbarTitle;
    private Fragment setFragment;

    private ViewGroup layoutLogin, layoutLogout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // definePageComponents must run before defaultPageCondition and sliderShow, because both
        // use the views it binds. defineSlidingMenuComponents must run before the menu button can
        // be tapped, because the listener below uses drawerLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root);
        // Runs after setContentView, so the font reaches the whole inflated tree under the decor
        // view.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        definePageComponents();
        defaultPageCondition();
        defineSlidingMenuComponents();
        sliderShow();

        //Open Sliding Menu
        imgSlidingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens and closes the drawer, depending on its current
                // state.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });

        //Start welcome screen
        welcomeScreen = new WelcomeHelper(this, ActivityWelcome.class);
        // Passing savedInstanceState lets WelcomeHelper tell a recreated activity from a fresh
        // start when deciding whether to launch the welcome screen.
        welcomeScreen.show(savedInstanceState);

    }


    //Simple Notification
    public void simpleNotification() {
        // The tap target reopens this activity. NEW_TASK is set because the intent is started from
        // outside an activity context.
        Intent intent = new Intent(G.context, ActivityRoot.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses the same PendingIntent
        // and only refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(G.context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification must belong to a channel, so this branch creates the channel
        // and posts id 0. The older branch posts id 1 with no channel and no tap action.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            String channelID="Notes"; // The id of the channel.
            Log.i("LOG","simpleNotification 26 ");
            String channelDescription="یادآوری یادداشت های بخش مشتریان";
            CharSequence channelName = "یادداشت ها";
            int channelImportance=NotificationManager.IMPORTANCE_DEFAULT;

            // Create Channel
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, channelImportance);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.MAGENTA);

            // Setup Notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(G.context, "CalendarChannel");
            // Vibration pattern in milliseconds: wait 100, then buzz 500, pause 500, buzz 500,
            // pause 500, buzz 500, which gives three buzzes.
            long[] pattern = {100, 500, 500, 500, 500, 500};
            builder.setContentTitle("Title")
                    .setContentText("Message")
                    .setTicker("Ticker")
                    .setSmallIcon(R.drawable.icon_fab)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_fab))
                    .setVibrate(pattern)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent);

            // The channel is registered before notify. Creating the same channel id again on a
            // later call does not add a second channel.
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelID);
            notificationManager.notify(0, builder.build());

        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.app_icon_splash)
                            .setContentTitle("بروزرسانی")
                            .setContentText("یک نسخه جدید از برنامه آماده دریافت است");
            notificationManager.notify(1, mBuilder.build());
        }
    }

    //Set Alarm
    private void setAlarm() {
        // Schedules a one-shot broadcast to NotificationReceiver. The extras carry the type, id,
        // title, message and ticker that the receiver reads.
        Intent intent = new Intent(G.context,  NotificationReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TYPE", 1);
        intent.putExtra("ID", 5);
        intent.putExtra("TITLE", "یادآوری");
        intent.putExtra("MESSAGE", "سر قرار یادت نره بری");
        intent.putExtra("TICKER",G.context.getResources().getString(R.string.AppFullName));
        // With request code 50 and FLAG_UPDATE_CURRENT, every call yields an equal PendingIntent.
        // Scheduling again therefore replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(G.context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP uses wall-clock time and wakes the device. now + 10*1000 means about ten
        // seconds from the call, though set() may deliver later on newer API levels.
        G.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10*1000, pendingIntent);
    }

    //Define page components
    private void definePageComponents(){
        // Only the views used later are looked up here. The tiles handled by id alone in onClick
        // are never bound.
        slider=findViewById(R.id.slider);
        imgSlider = findViewById(R.id.imgSlider);
        imgSlidingMenu = findViewById(R.id.imgSlidingMenu);
        txtAppUpdate = findViewById(R.id.txtAppUpdate);

        txtIconBulkSms = findViewById(R.id.txtIconBulkSms);
        txtIconCharge = findViewById(R.id.txtIconCharge);
        txtIconForm = findViewById(R.id.txtIconForm);
        txtIconExport = findViewById(R.id.txtIconExport);
        layoutAccount = findViewById(R.id.layoutAccount);
        layoutToday = findViewById(R.id.layoutToday);
        layoutBalootData = findViewById(R.id.layoutBalootData);
    }

    //Default page condition
    private void defaultPageCondition(){
        //Disable BalootData Link
        layoutBalootData.setVisibility(View.GONE);

        //Show update link only when app data reports an update
        if (G.getAppDataComplete){
            // The update link shows only when the app data download has completed and UpdateApp is
            // exactly 1. Any other value, or incomplete data, hides it.
            if (G.AppData.UpdateApp == 1){
                txtAppUpdate.setVisibility(View.VISIBLE);
            }else {
                txtAppUpdate.setVisibility(View.GONE);
            }
        }else {
            txtAppUpdate.setVisibility(View.GONE);
        }
    }

    //Click on page components
    public void onClick(View view) {
        // Public, taking a View, so layout views can route their clicks here. Tiles that need
        // login check the credentials first, and some also check a permission flag.
        switch (view.getId()){
            case R.id.layoutBalootData:{
                //Go to Activity WebView Local
                Intent intent = new Intent(G.currentActivity, ActivityWebView.class);
                // Opens the in-app web view. The FROM extra tags where the request came from.
                intent.putExtra("URL", "https://datasite.example/");
                intent.putExtra("FROM","BalootData");
                G.currentActivity.startActivity(intent);
            }
            break;
            case R.id.txtAppUpdate:{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://vendor.example/ghasedak/dl"));
                startActivity(intent);
            }
            break;

            case R.id.layoutAccount:
                goToActivity(ActivityAccount.class);
                break;
            case R.id.layoutToday:
                goToActivity(ActivityToday.class);
                break;
            case R.id.layoutBulkSms:{
                // The account dialog appears only when both the user name is shorter than 3
                // characters and the password is shorter than 5. For example, a name "ab" with
                // password "abcdef" passes through. Bulk SMS also needs G.isPerBulkSms, otherwise
                // a lock toast is shown.
                if ((G.USER_NAME.length() < 3) && (G.USER_PASS.length() < 5)) {
                    showDialogAccount();
                }else {
                    if (G.isPerBulkSms == true) {
                        goToActivity(ActivityBulkSms.class);
                    } else {
                        showToast(G.context.getResources().getString(R.string.Persian_PageLock));
                    }
                }
            }
            break;
            case R.id.layoutChargePanel:{
                if ((G.USER_NAME.length() < 3) && (G.USER_PASS.length() < 5)) {
                    showDialogAccount();
                }else {
                    goToActivity(ActivityChargePanel.class);
                }
            }
            break;
            case R.id.layoutForm:{
                if ((G.USER_NAME.length() < 3) && (G.USER_PASS.length() < 5)) {
                    showDialogAccount();
                }else {
                    goToActivity(ActivityForm.class);
                }
            }
            break;
            case R.id.layoutExport:{
                //Go To Customers Activity
                if ((G.USER_NAME.length() < 3) && (G.USER_PASS.length() < 5)) {
                    showDialogAccount();
                }else {
                    goToActivity(ActivityCustomers.class);
                }
            }
            break;

            case R.id.layoutFormSaz:
                goToActivity(ActivityFormSaz.class);
                break;

            case R.id.layoutSetting:{
                // Users with the setting permission go straight in. Everyone else must pass the
                // password dialog, which also opens ActivitySetting on success.
                if (G.isPerSetting == true) {
                    goToActivity(ActivitySetting.class);
                }else {
                    showDialogPass();
                }
            }
            break;

            case R.id.layoutContactUs:{
                goToActivity(ActivityContactUs.class);
            }
            break;

            case R.id.layoutAboutUs:{
                goToActivity(ActivityAboutUs.class);
            }
            break;



        }
    }

    private void sliderShow(){
        // An empty slider list hides the widget. The loop then adds nothing, but the auto-cycle
        // setup below still runs.
        if (G.Slider.size() == 0){
            slider.setVisibility(View.GONE);
        }else {
            slider.setVisibility(View.VISIBLE);
        }
        for (final StructAds Slide : G.Slider) {
            DefaultSliderView sliderView = new DefaultSliderView(G.context);
            sliderView
                    .image(ModuleWebService.redirect("http://www.media.example/app/" + Slide.image))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // Links of 10 characters or fewer count as no link. For example, an
                            // empty string or a short placeholder does nothing on tap.
                            if (Slide.link.length() > 10){
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(Slide.link));
                                    startActivity(intent);
                                    //Update Ads
                                    new ModuleWebService().url("http://api.vendor.example/service-ghasedak-v2.php?action=updateAds").inputArguments(new ArrayList<>(Collections.singletonList(new BasicNameValuePair("id", "" + Slide.id)))).connectionTimeout(10000).socketTimeout(10000).read();
                                }catch (Exception e){

                                }

                            }
                        }
                    });
            slider.addSlider(sliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 5500 ms before auto-cycling to the next.
        slider.setDuration(5500);
        slider.startAutoCycle();
    }

    //General Method
    private void goToActivity(Class Activity){
        // Closes the drawer first, so returning to this screen shows it with the drawer shut. The
        // launch goes through G.currentActivity rather than this instance.
        closeSlidingMenu();
        Intent intent = new Intent(G.currentActivity, Activity);
        G.currentActivity.startActivity(intent);
    }

    private void showToast(String text){
        Toast.makeText(G.context, text, Toast.LENGTH_LONG).show();
    }

    //Dialog First Use.
    private void showFirstUseDialog(){
        // The persisted first-use flag is cleared before the dialog is shown, so the one-time
        // status does not depend on a button being pressed. The empty listener means the button
        // only acknowledges.
        if (G.firstUse) {
            Preferences.setFirstUse(false);
            OnDialogButtonListener listener = new OnDialogButtonListener() {
                @Override
                public void OnDialogButton(int id) {

                }
            };

            new ModuleDialog()
                    .listener(listener)
                    .title("قاصدک")
                    .message(G.context.getResources().getString(R.string.FirstUse_Message))
                    .btnOtherV(View.GONE)
                    .prgV(View.GONE)
                    .btnYes(G.context.getResources().getString(R.string.Persian_INoticed))
                    .btnNoV(View.GONE)
                    .execute(this);
        }
    }

    //Show new notice.
    private void noticeBigNews(){
        //if app run first time, return.
        if (G.firstUse) return;

        //if not new notice, return.
        if (G.AppData.BigNewsNote.matches("BigNews") || (G.AppData.BigNews == G.BIG_NEWS_NO)) return;

        OnDialogButtonListener listener = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int id) {
                //Yes
                if (id == 1){
                    // Button 1 saves the current news id through Preferences.setBigNewsNo. The
                    // dialog is non-cancelable, so the user must press it to leave.
                    Preferences.setBigNewsNo(G.AppData.BigNews);
                }
            }
        };

        new ModuleDialog()
                .listener(listener)
                .title(G.context.getResources().getString(R.string.Persian_BigNews))
                .message(G.AppData.BigNewsNote)
                .btnYes(G.context.getResources().getString(R.string.Persian_INoticed))
                .btnNoV(View.GONE)
                .btnOtherV(View.GONE)
                .prgV(View.GONE)
                .cancelable(false)
                .execute(this);
    }

    //Show new version notice.
    private void noticeNewVersion(){
        //if app run first time, return.
        if (G.firstUse) return;

        //Show only if a new version exists and its notice is not turned off.
        if (G.newVersionAvailable && G.newVersionNotice) {
            OnDialogButtonListener listener = new OnDialogButtonListener() {
                @Override
                public void OnDialogButton(int id) {
                    //Update
                    if (id == 1) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(G.AppStoreAddress));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                        }
                    }else if (id == 2){
                        Preferences.setNewVersionNotice(false);
                        Preferences.setAppVersionCodeAvailable(G.AppData.VersionCode);
                    }
                }
            };

            new ModuleDialog()
                    .listener(listener)
                    .title(G.context.getResources().getString(R.string.Persian_UpdateTitle))
                    .message(G.context.getResources().getString(R.string.Persian_UpdateMessage))
                    .btnYes(G.context.getResources().getString(R.string.Persian_Update))
                    .btnNo(G.context.getResources().getString(R.string.Persian_INoticed))
                    .btnOtherV(View.GONE)
                    .prgV(View.GONE)
                    .cancelable(false)
                    .execute(this);
        }
    }


    //Start Sliding Menu
    private void defineSlidingMenuComponents(){
        drawerLayout = findViewById(R.id.drawerLayout);
        txtAppVersion = findViewById(R.id.txtAppVersion);
        layoutSMSettings = findViewById(R.id.layoutSMSettings);

       //Set Version
        txtAppVersion.setText("نسخه : " + ModuleInfo.getVersionName());
    }

    //Click on Sliding Menu Components
    public void onClickSlidingMenu(View view) {
        switch (view.getId()) {
            // The header, footer and home rows share one case, and each of them only closes the
            // drawer.
            case R.id.layoutSMHeader:
            case R.id.layoutSMFooter:
            case R.id.layoutSMHome: {
                closeSlidingMenu();
            }
            break;
            case R.id.layoutSMAccount: {
                goToActivity(ActivityAccount.class);
            }
            break;
            case R.id.layoutSMSettings: {
                // Unlike the settings tile, this row opens settings with no permission or password
                // check. onResume hides the row unless both the export and setting permissions are
                // present.
                goToActivity(ActivitySetting.class);
            }
            break;
            case R.id.layoutSMFormSaz: {
                goToActivity(ActivityFormSaz.class);
            }
            break;
            case R.id.layoutSMHelp: {
                //Go to Activity WebView Local
                Intent intent = new Intent(G.currentActivity, ActivityWebView.class);
                intent.putExtra("URL", "https://vendor.example/ghasedak/help?utm_source=App&utm_medium=Ghasedak&utm_campaign=AppToSite");
                G.currentActivity.startActivity(intent);
            }
            break;

            case R.id.layoutSMContactUs: {
                goToActivity(ActivityContactUs.class);
            }
            break;

            case R.id.layoutSMAboutUs: {
                goToActivity(ActivityAboutUs.class);
            }
            break;

            case R.id.layoutFenmeTra: {
                gotoWebSite();
            }
            break;
            // The follow button and the Instagram row share the same handler.
            case R.id.btnFollowUs:
            case R.id.layoutInstagram: {
                gotoInstagram();
            }
            break;

        }
    }

    //Close Sliding Menu
    private void closeSlidingMenu() {
        // Does nothing when the drawer is already closed, so it is safe to call before any
        // navigation.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }


    //Go to Instagram
    private void gotoInstagram(){
        closeSlidingMenu();
        try {
            Uri uri = Uri.parse("http://instagram.com/_u/examplestudio");
            Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package aims the link at the Instagram app. If that app is missing,
            // ActivityNotFoundException sends the user to the web profile in any viewer.
            instagramIntent.setPackage("com.instagram.android");
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/examplestudio")));
        }
    }

    private void gotoWebSite() {
        closeSlidingMenu();
        // Any failure to open the site, such as no browser being available, shows the
        // cannot-show-page toast instead of crashing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://vendor.example/scms/"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
        }
    }

    //Show Dialog Account
    private void showDialogAccount(){
        // Only button id 1 opens the account screen; any other button only closes the dialog.
        OnDialogButtonListener listener = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int id) {
                //Yes
                if (id == 1) {
                    Intent intent = new Intent(G.currentActivity, ActivityAccount.class);
                    G.currentActivity.startActivity(intent);
                }
            }
        };

        new ModuleDialog()
                .listener(listener)
                .title("حساب کاربری")
                .message("لطفا اطلاعات حساب کاربری خود را وارد نمایید!")
                .btnOtherV(View.GONE)
                .prgV(View.GONE)
                .btnYes(G.context.getResources().getString(R.string.ActivityAccount))
                .btnNo(G.context.getResources().getString(R.string.Persian_Cancel))
                .execute(this);
    }

    private void showDialogPass(){
        // A network status below 2 is treated as disconnected. The user gets a toast and no
        // password dialog appears.
        if (Commands.readNetworkStatus() < 2){
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }

        (new ModuleDialogPassword()).listenerStatus(new OnStatusListener() {
            @Override
            public void onStatus(final int status) {
                // The result is posted through G.HANDLER, so navigation runs on that handler's
                // thread rather than inside the callback. Only status 1 opens settings.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 1){
                            goToActivity(ActivitySetting.class);
                        }
                    }
                });
            }
        }).listener(new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int id) {
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }).title(G.context.getResources().getString(R.string.Persian_EnterPassword)).btnSubmitV(View.GONE).btnYes("ورود").btnOkV(View.VISIBLE).repeatPasswordV(View.GONE).execute(ActivityRoot.this);
    }

    //*************************************************************
    //Override Method
    //Save Instance State Enable
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards to WelcomeHelper so the state read by show() in onCreate survives recreation.
        welcomeScreen.onSaveInstanceState(outState);
    }

    //Notice New Version Changes
    private void noticeNewVersionChanges(){
        // Shows the change list once per version code. For example, a stored 55 with installed 56
        // shows it and then stores 56, so it will not appear again.
        if (G.newVersionChanges < ModuleInfo.getVersionCode()) {
            String Message = "";
            Message += "تغییرات نسخه 5.6.0" + "\n";
            Message += "-------------------" + "\n";
            Message += "بهبود عملکرد برنامه" + "\n";
            Message += "رفع خطاهای گزارش شده" + "\n";
            Message += "" + "\n";

            OnDialogButtonListener listener = new OnDialogButtonListener() {
                @Override
                public void OnDialogButton(int id) {

                }
            };

            new ModuleDialog()
                    .listener(listener)
                    .title("تغییرات نسخه جدید")
                    .message(Message)
                    .btnOtherV(View.GONE)
                    .btnNoV(View.GONE)
                    .prgV(View.GONE)
                    .btnYes(G.context.getResources().getString(R.string.Persian_INoticed))
                    .messageFontSize(14)
                    .execute(this);

            // The new code is stored right after the dialog is launched, whether or not the user
            // presses its button.
            Preferences.setNewVersionChanges(ModuleInfo.getVersionCode());
        }
    }



    //Exit App
    @Override
    public void onBackPressed() {
        // While the drawer is open, a back press only closes it and never counts toward exiting.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return;
        }


        // A second press inside the two-second window exits. On API 16 and above, finishAffinity
        // finishes every activity below in this task with the same affinity, not just this one.
        if (doubleBackToExitPressedOnce) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
            return;
        }

        // The first press arms the flag and shows the hint, and G.HANDLER clears the flag after
        // 2000 ms. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only
        // re-arm.
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "برای خروج یکبار دیگر بازگشت را بزنید.", Toast.LENGTH_SHORT).show();
        G.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onResume() {
        super.onResume();

        // A name longer than 2 characters that does not contain the fixed demo substring shows the
        // today tile. Otherwise, for example with "ab", the account tile is shown instead.
        if ((G.USER_NAME.length() > 2) && (!G.USER_NAME.contains("vendordemo"))) {
            layoutAccount.setVisibility(View.GONE);
            layoutToday.setVisibility(View.VISIBLE);
        }else{
            layoutAccount.setVisibility(View.VISIBLE);
            layoutToday.setVisibility(View.GONE);
        }
        //Show settings menu only with export and setting permissions
        if ((G.isPerExport) && (G.isPerSetting)) {
            layoutSMSettings.setVisibility(View.VISIBLE);
        }else {
            layoutSMSettings.setVisibility(View.GONE);
        }

        // The dialogs are tried in a fixed order: version notice, news, then first use. News waits
        // for complete app data because it reads G.AppData. Any exception here is swallowed so
        // onResume always finishes.
        try {
            noticeNewVersion();
            if (G.getAppDataComplete){
                noticeBigNews();
            }
            showFirstUseDialog();
        }catch (Exception e){}
    }







    private void createNotifChannel() {

    }
}
