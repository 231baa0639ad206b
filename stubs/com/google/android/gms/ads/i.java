// Stand-in for the AdMob SDK's interstitial ad: no network, every load answers no fill, so it is
// never loaded and showing it does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class i {

    private String adUnitId;
    private AdListener adListener;

    public i(Context context) {
    }

    // sets the ad unit id
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // loads: answers no fill on the main thread; the listener is read when the answer runs
    public void a(AdRequest request) {
        Log.d("Ads", "interstitial " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null)
                    listener.onAdFailedToLoad(3);
            }
        });
    }

    // sets the listener
    public void a(AdListener adListener) {
        this.adListener = adListener;
    }

    // is loaded
    public boolean b() {
        return false;
    }

    // shows the ad: nothing to show
    public void c() {
    }
}
