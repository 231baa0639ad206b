// Stand-in for the AdMob SDK's ad listener: callbacks a banner, interstitial or native ad loader
// calls; every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    // the ad was closed
    public void a() {
    }

    // the user left the application through the ad
    public void c() {
    }

    // the ad was loaded
    public void d() {
    }

    // the ad failed to load; 3 means no fill
    public void onAdFailedToLoad(int errorCode) {
    }
}
