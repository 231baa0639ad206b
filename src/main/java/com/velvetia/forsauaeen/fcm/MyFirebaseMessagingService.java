/*
 * Turns incoming push messages into a status-bar notification that opens the splash screen.
 * onMessageReceived logs the sender and passes any non-empty data map to showNotification, which
 * drops the message unless its s1 entry equals itmobix. It then builds the notification from the
 * title and priority entries. On Android O and later the builder and the created channel share the
 * id channel-01. Every notification uses id 0 and request code 0, so each one replaces the last.
 */
package com.velvetia.forsauaeen.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.SplashActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";


    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.d(TAG, "From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
            showNotification(message.getData());

        }

    }


    private void showNotification(Map data) {
        try {
            // A missing s1 entry or a non-String value throws and lands in the catch, so it is
            // dropped just like a mismatch.
            if(!((String)data.get("s1")).equals("itmobix")){
                return;
            }
        }catch (Exception e){
            return;
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg_id","0");
        // FLAG_CANCEL_CURRENT discards any earlier pending intent with request code 0 before this
        // one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, "channel-01");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
        notificationBuilder.setSmallIcon(getNotificationIcon());

        // A missing title entry leaves the body text empty, while the heading is always the app
        // name.
        notificationBuilder.setContentText((String) data.get("title"));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        try {
            // If decoding the launcher bitmap fails, the error goes to Crashlytics and the
            // notification is still shown without a large icon.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            notificationBuilder.setLargeIcon(bitmap);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setColor(0xFF582174);
        try {
            // Priority arrives as a string such as "1"; a missing or non-numeric value throws and
            // falls back to the default priority.
            notificationBuilder.setPriority(Integer.parseInt((String) data.get("priority")));
        }catch (Exception e){
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel-01";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Forsa KSA",
                    NotificationManager.IMPORTANCE_HIGH);
            // The channel is created before notify, so on O and later the post made with
            // channel-01 has a channel to go to.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The fixed id 0 makes each new message replace the notification already shown instead
            // of stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later use the separate notif icon; older versions reuse the launcher
            // icon.
            return R.mipmap.notif;
        }else {
            return R.mipmap.ic_launcher;
        }
    }

}
