package com.velvetia.forsauaeen.adapters;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Binds a loaded native ad to the pager's ad page.
 */
class PagerAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final CatalogPagerAdapter pager;
    final UnifiedNativeAdView adView;

    PagerAdLoadedListener(CatalogPagerAdapter pager, UnifiedNativeAdView unifiedNativeAdView) {
            this.pager = pager;
            this.adView = unifiedNativeAdView;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Fill the ad view.
        pager.bindNativeAd(nativeAd, adView);
    }
}
