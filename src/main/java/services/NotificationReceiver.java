/*
 * Posts and cancels reminders from broadcasts: a TYPE extra of 1 shows a notification from the
 * TITLE, MESSAGE and TICKER extras, and 2 cancels the alarm whose PendingIntent used the ID extra
 * as request code. onReceive stores the extras in fields that setNotify, setNotify26 and
 * cancelNotify read, so those methods depend on it running first. From API 26 the notification
 * uses a Notes channel and opens ActivityRoot; before that it opens Splash.
 */
package services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;
import ir.fenmetra.ghasedak.Splash;

import project.ActivityRoot;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Static and pre-incremented in setNotify, so within a process the first pre-26 notification
     * gets id 2 and each later one a new id rather than replacing the last.
     */
    private static int NOTIFICATION_ID = 1;
    /**
     * Set by onReceive; a missing string extra leaves null here and a missing ID leaves 0.
     */
    private String Title = "";
    private String Message = "";
    private String Ticker = "";
    private int TYPE = 0;
    private int ID = 0;
    /**
     * cancelReminder sends the literal 2, which has to stay equal to CANCEL_ALARM.
     */
    private int SET_ALARM = 1;
    private int CANCEL_ALARM = 2;
    private int SET_TODAY = 3;
    Intent intent;
    PendingIntent pendingIntent;
    NotificationManager notificationManager;
    Notification notification;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // Broadcasts without TYPE, or with a TYPE other than 1 or 2, do nothing.
        if (bundle != null && bundle.containsKey("TYPE")) {

            TYPE = bundle.getInt("TYPE");
            ID = bundle.getInt("ID");

            if (TYPE == SET_ALARM) {
                Title = bundle.getString("TITLE");
                Message = bundle.getString("MESSAGE");
                Ticker = bundle.getString("TICKER");

                // Channels exist only from API 26; both branches receive G.context, not the
                // receiver's own context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setNotify26(G.context, intent);
                } else {
                    setNotify(G.context, intent);
                }
            }
            else if (TYPE == CANCEL_ALARM) {
                Title = bundle.getString("TITLE");
                Message = bundle.getString("MESSAGE");
                Ticker = bundle.getString("TICKER");

                cancelNotify(G.context, intent);
            }
        }
    }

    public void setNotify(Context context, Intent intent) {
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            this.intent = new Intent(context, Splash.class);
            this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code ID gives each note its own PendingIntent, which FLAG_UPDATE_CURRENT
            // reuses when the same note fires again.
            pendingIntent = PendingIntent.getActivity(context, ID, new Intent(this.intent), PendingIntent.FLAG_UPDATE_CURRENT);
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification = new Notification.Builder(context)
                    .setContentTitle(Title)
                    .setContentText(Message).setTicker(Ticker)
                    .setSmallIcon(getNotificationSmallIcon())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSound(alert)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();

            notificationManager.notify(++NOTIFICATION_ID, notification);
        } catch (Exception e) {
            // Failures are only logged, so the broadcast ends with no notification.
            e.printStackTrace();
        }
    }

    public void setNotify26(Context context, Intent intent) {
        // NotificationChannel needs API 26, so a direct call on an older device does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(G.context, ActivityRoot.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Fixed request code 0 means all notes share this PendingIntent, which always opens
            // ActivityRoot.
            PendingIntent contentIntent = PendingIntent.getActivity(G.context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) G.context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel = new NotificationChannel("Notes", "یادداشت ها", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("یادآوری یادداشت های بخش مشتریان");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.MAGENTA);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(G.context, "CalendarChannel");
            builder.setContentTitle(Title)
                    .setTicker(Ticker)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Message))
                    .setSmallIcon(R.drawable.icon_fab)
                    .setLargeIcon(BitmapFactory.decodeResource(G.context.getResources(), R.drawable.icon_fab))
                    .setVibrate(new long[]{100, 500, 500, 500, 500, 500})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentIntent(contentIntent);
            notificationManager.createNotificationChannel(mChannel);
            // Overrides the CalendarChannel id passed to the constructor, so the notification
            // lands on the Notes channel just created.
            builder.setChannelId("Notes");
            // Fixed id 0 makes each reminder on this path replace the one still shown.
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * Cancels the reminder alarm of a deleted note: a TYPE 2 broadcast with the note's id, the
     * request code its alarm was set with.
     */
    public static void cancelReminder(int noteId) {
        Intent intent = new Intent(G.context, NotificationReceiver.class);
        intent.putExtra("TYPE", 2);
        intent.putExtra("ID", noteId);
        G.context.sendBroadcast(intent);
    }

    public void cancelNotify(Context context, Intent intent) {
        try {
            Intent alarmIntent = new Intent(context, NotificationReceiver.class);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            alarmIntent.putExtra("TYPE", CANCEL_ALARM);
            alarmIntent.putExtra("ID", ID);
            alarmIntent.putExtra("TITLE", Title);
            alarmIntent.putExtra("MESSAGE", Message);
            alarmIntent.putExtra("TICKER", Ticker);

            // PendingIntent matching ignores extras and flags, so this cancels any alarm set for
            // this receiver with request code ID, even when the string extras are null, as after
            // cancelReminder.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            G.alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNotificationSmallIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches return the same drawable, so the icon doesn't depend on API level.
            return R.drawable.app_icon_splash;
        } else {
            return R.drawable.app_icon_splash;
        }
    }
}
