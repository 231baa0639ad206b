// Stand-in for the Firebase Analytics SDK: no network, each event and its params go to the log,
// e.g. "Exit {Code=Rate}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<String, Object>();
        if (params != null)
            for (String key : params.keySet())
                values.put(key, params.get(key));
        Log.i("FirebaseAnalytics", name + " " + values);
    }
}
