/*
 * Watches posted notifications and, once the "service_status" flag in Notification_DATA is on,
 * records WhatsApp and WhatsApp Business messages into a JSON list under "Notifications". Summary
 * texts and titles starting with "WhatsApp" are skipped. A "This message was deleted" text raises
 * the app's own alert that opens HomeActivity, provided NotificationStatus in Setting_config is on
 * (default on). With the alert off, that text is stored like any other. Entries are deduplicated
 * by exact text, and each gets a cleaned sender name and a formatted time.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        SharedPreferences dataStore = getSharedPreferences("Notification_DATA", MODE_PRIVATE);
        // Defaults to false, so nothing is recorded until the flag is set to true.
        if (!dataStore.getBoolean("service_status", false)) return;
        String packageName = sbn.getPackageName();
        Bundle extras = null;
        // The Notification.extras field exists from API 19. Earlier versions read the extras
        // through the compat helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            extras = sbn.getNotification().extras;
        else extras = NotificationCompat.getExtras(sbn.getNotification());

        String title = extras.getString(Notification.EXTRA_TITLE);
        String text = extras.getString(Notification.EXTRA_TEXT);
        // Blank strings replace nulls, so the equals and contains checks below never see null.
        if (packageName == null) packageName = "";
        if (title == null) title = "";
        if (text == null) text = "";
        if (!packageName.equals("com.whatsapp") && !packageName.equals("com.whatsapp.w4b"))
            return;
        // Skips texts containing these summary phrases, so only single messages are kept.
        if (text.contains("messages from") || text.contains(" new messages")) return;
        if (title.startsWith("WhatsApp")) return;
        if (text.contains("This message was deleted")) {
            SharedPreferences shared = getSharedPreferences("Setting_config",
                    Context.MODE_PRIVATE);
            boolean notificationsOn = shared.getBoolean("NotificationStatus", true);
            if (notificationsOn) {
                String sender = extractSenderName(title);
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("Sender", sender);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0))
                        .setContentTitle("Deleted Message Detected")
                        .setAutoCancel(true)
                        .setContentText("A message was deleted by " + sender + ". Click to check.");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.ic_stat_name);
                    builder.setColor(getResources().getColor(R.color.colorPrimary));
                } else builder.setSmallIcon(R.drawable.ic_stat_name);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (null != notificationManager)
                    notificationManager.notify(1, builder.build());
                // Returning keeps the deletion placeholder itself out of the stored list whenever
                // an alert was raised.
                return;
            }
        }
        // HH is the 24-hour field, so 09.00 and 21.00 stay apart. The time is stored only as this
        // string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH.mm.ss");
        Date now = new Date();
        String date = dateFormat.format(now);
        Gson gson = new Gson();
        ArrayList<SavedMessage> notifications = new ArrayList<SavedMessage>();
        Type type = new NotificationListToken().getType();
        String json = dataStore.getString("Notifications", null);
        if (null != json) notifications = gson.fromJson(json, type);

        // Matching on text only means the same text from two senders, such as two "ok" replies, is
        // kept once.
        for (int i = 0; i < notifications.size(); i++)
            // a message with the same text is already stored
            if (notifications.get(i).text.equals(text))
                return;
        SavedMessage newNotification = new SavedMessage(packageName, extractSenderName(title), text, date);
        notifications.add(newNotification);
        SharedPreferences.Editor editor = dataStore.edit();
        json = gson.toJson(notifications);
        editor.putString("Notifications", json);
        editor.apply();
        editor.commit();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Antidelete", "Destroyed");
    }

    /**
     * Removes everything from the first "(" to the first ")", then drops a colon sitting third
     * from the end. For example, "Bob (2 messages)" becomes "Bob " with a trailing space, and
     * "ab:cd" becomes "abcd". With no ")" the end index is -1, so every character is kept.
     */
    public String extractSenderName(String title) {
        StringBuilder builder = new StringBuilder();
        try {
            if (title.contains("(")) {
                int start = title.indexOf("(");
                int end = title.indexOf(")");
                for (int i = 0; i < title.length(); i++)
                    if ((i < start) || (i > end)) builder.append(title.charAt(i));

                title = builder.toString();
            }
            if (title.contains(":")) {
                int colon = title.indexOf(':');
                int length = title.length();
                if (length - 3 == colon) {
                    builder = new StringBuilder(title).deleteCharAt(colon);
                    title = builder.toString();
                }
            }
            return title;
        } catch (Exception e) {
            return title;
        }
    }

    /**
     * Supplies the full generic list type to Gson, as in MessageActivity.
     */
    class NotificationListToken extends TypeToken<ArrayList<SavedMessage>> {
    }
}
