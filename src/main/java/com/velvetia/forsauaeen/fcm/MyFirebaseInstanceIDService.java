package com.velvetia.forsauaeen.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void b(String s) {
        super.b(s);
        Log.d("NEW_TOKEN",s);
    }
}
