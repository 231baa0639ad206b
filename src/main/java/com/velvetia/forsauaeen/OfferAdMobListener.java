/*
 * AdMob banner callback that makes the given container visible once an ad loads.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.RelativeLayout;

class OfferAdMobListener extends com.google.android.gms.ads.AdListener {
    final OfferActivity activity;
    final RelativeLayout layout;

    OfferAdMobListener(OfferActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        layout.setVisibility(View.VISIBLE);
    }
}
