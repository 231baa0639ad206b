// Stand-in for the Audience Network SDK's interstitial ad: no network, every load answers no
// fill, so it is never loaded and showing it does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    // answers no fill on the main thread; the listener is read when the answer runs
    public void loadAd() {
        Log.d("AudienceNetwork", "interstitial " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener listener = adListener;
                if (listener != null)
                    listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
            }
        });
    }

    // nothing to show
    public void show() {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }
}
