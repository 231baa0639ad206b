/*
 * Ad event listener for a list ad slot. It makes the ad view visible once the ad loads, and a
 * failed load is only logged.
 */
package com.velvetia.forsauaeen.adapters;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class AdLoadListener extends AdListener {

    final OfferAdapter.AdViewHolder holder;

    final UnifiedNativeAdView adView;

    AdLoadListener(OfferAdapter.AdViewHolder holder, UnifiedNativeAdView adView) {
        this.holder = holder;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Logs the SDK's error code. The ad view's visibility stays as it was.
        Log.d("mai", "ad failed :" + i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Show the ad.
        adView.setVisibility(View.VISIBLE);
    }
}
