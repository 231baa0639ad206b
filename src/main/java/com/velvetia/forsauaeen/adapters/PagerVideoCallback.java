/*
 * Video lifecycle callbacks set on the pager ad's video controller. Video end only defers to the
 * base class.
 */
package com.velvetia.forsauaeen.adapters;

import com.google.android.gms.ads.VideoController;

class PagerVideoCallback extends VideoController.VideoLifecycleCallbacks {

    final CatalogPagerAdapter pager;

    PagerVideoCallback(CatalogPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
