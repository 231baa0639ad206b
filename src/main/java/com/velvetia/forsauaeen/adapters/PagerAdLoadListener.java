/*
 * Ad event listener for the pager's ad page. It makes the page's ad view visible once the ad loads
 * and ignores load failures.
 */
package com.velvetia.forsauaeen.adapters;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class PagerAdLoadListener extends AdListener {

    final CatalogPagerAdapter pager;
    final UnifiedNativeAdView adView;

    PagerAdLoadListener(CatalogPagerAdapter pager, UnifiedNativeAdView unifiedNativeAdView) {
        this.pager = pager;
        this.adView = unifiedNativeAdView;
    }

    /**
     * A failed load leaves the ad page inflated but unfilled.
     */
    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Show the ad.
        adView.setVisibility(View.VISIBLE);
    }
}
