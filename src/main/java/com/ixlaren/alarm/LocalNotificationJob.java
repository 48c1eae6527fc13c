/*
 * Posts notifications after a delay. scheduleJob packs a title, body, type and counter id into a
 * broadcast alarm aimed at this receiver, and onReceive turns the delivered intent into a
 * notification. The counter in private preferences is the only state shared between the two static
 * methods. Both static methods read Wrapper.activity, so it must be set before either runs.
 * Clearing walks back over every id handed out since the last reset, then restarts the counter at
 * 0.
 */
package com.ixlaren.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.ixlaren.R;
import com.ixlaren.Wrapper;

/**
 * Local notifications set as alarms. Each alarm gets the next id from the preferences, so
 * clearPendingNotifications can find the alarms of earlier calls that have not fired yet.
 */
public class LocalNotificationJob extends BroadcastReceiver {
    private static final String PREFS = "local_notifications";
    private static final String NEXT_ID = "next_id";

    public static void scheduleJob(long delayMillis, String title, String body, String type) {
        Context context = Wrapper.activity;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The counter is read and then bumped, so after a reset the first call gets 0 and the next
        // gets 1. That same id is used as the alarm's request code and as the notification id.
        int id = prefs.getInt(NEXT_ID, 0);
        prefs.edit().putInt(NEXT_ID, id + 1).apply();
        Intent intent = new Intent(context, LocalNotificationJob.class)
                .putExtra("id", id).putExtra("title", title).putExtra("body", body).putExtra("type", type);
        // PendingIntent matching ignores extras, so the distinct request code is what keeps alarms
        // apart. With a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier
        // alarm that has not fired.
        PendingIntent alarm = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The delay counts on the boot clock, which is unaffected by wall-clock changes, and the
        // alarm wakes the device.
        context.getSystemService(AlarmManager.class).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, alarm);
    }

    public static void clearPendingNotifications() {
        Context context = Wrapper.activity;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        // When the counter is 0 the loop body never runs.
        for (int id = prefs.getInt(NEXT_ID, 0) - 1; id >= 0; id--) {
            // An intent without extras still matches the stored alarm. FLAG_NO_CREATE yields null
            // where nothing is pending, for example after a one-shot alarm has fired.
            PendingIntent alarm = PendingIntent.getBroadcast(context, id, new Intent(context, LocalNotificationJob.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (alarm != null) {
                alarmManager.cancel(alarm);
                alarm.cancel();
            }
        }
        prefs.edit().putInt(NEXT_ID, 0).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = context.getString(R.string.default_notification_channel_id);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        Notification notification = builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("body"))
                .setAutoCancel(true)
                .build();
        // The type is the tag and the id is the number, so a later notification with the same pair
        // replaces the shown one.
        context.getSystemService(NotificationManager.class)
                .notify(intent.getStringExtra("type"), intent.getIntExtra("id", 0), notification);
    }
}
