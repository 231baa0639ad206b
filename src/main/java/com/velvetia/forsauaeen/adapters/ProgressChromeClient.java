/*
 * Mirrors a catalog WebView's load progress onto the adapter's shared progressBar, which
 * createWebPage assigns before this client is attached.
 */
package com.velvetia.forsauaeen.adapters;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {

    final CatalogPagerAdapter pager;

    ProgressChromeClient(CatalogPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // only make progressbar visible the first time the new page
        // is requested
        if (newProgress < 100 && pager.progressBar.getVisibility() == ProgressBar.GONE) {
            pager.progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        // Example: progress 30 shows the bar if hidden and sets it to 30, while progress 100 sets
        // 100 and then hides it.
        pager.progressBar.setProgress(newProgress);

        if (newProgress == 100) {
            pager.progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
