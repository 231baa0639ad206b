// Stand-in for the Google Analytics SDK's tracker: no network, each hit is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    static final String TAG = "GAv4";

    private boolean exceptionReporting;
    private String screenName;

    Tracker() {
    }

    public void enableExceptionReporting(boolean enabled) {
        this.exceptionReporting = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit screen=" + screenName + " " + hit);
    }
}
