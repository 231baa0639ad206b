/*
 * Passes the native ad delivered by a list slot's AdLoader, along with that slot's view, to the
 * holder's bindNativeAd.
 */
package com.velvetia.forsauaeen.adapters;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Binds a loaded native ad to the list's ad view.
 */
class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final OfferAdapter.AdViewHolder holder;

    final UnifiedNativeAdView adView;

    AdLoadedListener(OfferAdapter.AdViewHolder holder, UnifiedNativeAdView adView) {
        this.holder = holder;
        this.adView = adView;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Exceptions while binding are only printed, so the view may stay partly filled.
        try {
            holder.bindNativeAd(nativeAd, adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
