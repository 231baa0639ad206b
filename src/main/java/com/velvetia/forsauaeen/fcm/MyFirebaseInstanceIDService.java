/*
 * Logs each newly issued messaging token under the tag NEW_TOKEN after the base class handles it.
 */
package com.velvetia.forsauaeen.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("NEW_TOKEN",s);
    }
}
