/*
 * Checks the push handling services. Data messages whose s1 value isn't itmobix, or that lack s1,
 * must post no notification. An itmobix message posts one, titled with the app name, whose text is
 * the message title and whose content intent opens SplashActivity. A new token is written to the
 * NEW_TOKEN log.
 */
package com.velvetia.forsauaeen.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** An s1=itmobix data message posts a notification that opens the app; other messages post none. */
    @Test
    public void itmobixMessagesPostANotificationThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Neither of these two messages has s1 set to itmobix, so both must be ignored.
        service.onMessageReceived(new RemoteMessage("sender", data("s1", "other", "title", "Not for us")));
        service.onMessageReceived(new RemoteMessage("sender", data("title", "No s1")));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage("sender", data("s1", "itmobix", "title", "New offers in Dubai")));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("New offers in Dubai", shadowOf(notification).getContentText().toString());
        // The saved intent is the one wrapped in the notification's PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        // The token service is built separately and is expected to log the token it receives.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg);
    }

    /**
     * Pairs up arguments as key then value. For example, ("s1", "itmobix", "title", "x") gives
     * {s1=itmobix, title=x}. An odd count reads past the end and throws.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        return data;
    }
}
