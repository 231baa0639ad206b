package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.RelativeLayout;

class OfferAdListener2 extends com.google.android.gms.ads.AdListener {
    final OfferActivity activity;
    final RelativeLayout layout;

    OfferAdListener2(OfferActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        layout.setVisibility(View.VISIBLE);
    }
}
