// Stand-in for the AdMob SDK's ad listener: callbacks a banner, interstitial or native ad loader
// calls; every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    // the ad failed to load; 3 means no fill
    public void onAdFailedToLoad(int errorCode) {
    }
}
