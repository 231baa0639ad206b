/*
 * Video lifecycle callbacks set on a list ad's video controller. Video end only defers to the base
 * class.
 */
package com.velvetia.forsauaeen.adapters;

import com.google.android.gms.ads.VideoController;

class AdVideoCallback extends VideoController.VideoLifecycleCallbacks {

    final OfferAdapter.AdViewHolder holder;

    AdVideoCallback(OfferAdapter.AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
