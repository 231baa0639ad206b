/*
 * Opens the catalog screen for a clicked offer row, first finishing any catalog activity already
 * open through its static instance. The offer is read from the activity's offers list, with the
 * index shifted past the ad slot when ads are shown.
 */
package com.velvetia.forsauaeen.adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.forsauaeen.CatalogActivity;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.network.AppConfig;

class OffersClickListener implements ItemClickListener {
    final OffersAdapter adapter;
    final RecyclerView.ViewHolder holder;

    OffersClickListener(OffersAdapter adapter, RecyclerView.ViewHolder vHolder) {
        this.adapter = adapter;
        this.holder = vHolder;
    }

    public void onItemClick(View view, int position, boolean isLongClick) {
        // Any exception while finishing the old catalog is ignored, so the new one still starts.
        try {
            if (CatalogActivity.instance != null) {
                CatalogActivity.instance.finish();
            }
        } catch (Exception e) {

        }

        Intent intent = new Intent(MainTab.instance, CatalogActivity.class);
        // items after the ad slot are shifted by one
        if (AppConfig.offersEnabled && this.holder.getItemViewType() > AppConfig.adPosition) {
            // For example, with adPosition 3, a click at position 5 opens offers[4].
            intent.putExtra("selected_offer", this.adapter.activity.offers.get(position - 1));
        } else {
            intent.putExtra("selected_offer", this.adapter.activity.offers.get(position));
        }

        // The catalog also receives 0 as its starting page index.
        intent.putExtra("curPageIndex", 0);
        this.adapter.activity.startActivity(intent);
    }
}
