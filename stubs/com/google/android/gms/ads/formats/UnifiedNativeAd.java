// Stand-in for the AdMob SDK's unified native ad: the assets an ad view shows. The ad stand-ins
// never load one (no fill).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {

    // advertiser
    public abstract String a();

    // body
    public abstract String b();

    // call to action
    public abstract String c();

    // headline
    public abstract String d();

    // icon
    public abstract NativeAd.Image e();

    // images
    public abstract List<NativeAd.Image> f();

    // price
    public abstract String g();

    // star rating
    public abstract Double h();

    // store
    public abstract String i();

    // video controller
    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
