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
    public void d() {
        // After the superclass handling of d() runs, the layout is made visible.
        super.d();
        layout.setVisibility(View.VISIBLE);
    }
}
