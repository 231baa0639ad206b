/*
 * Opens CatalogActivity for the clicked offer row, taking the offer from AppConfig.offers and
 * starting at the first page.
 */
package com.velvetia.forsauaeen.adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetia.forsauaeen.CatalogActivity;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.network.AppConfig;

class OfferClickListener implements ItemClickListener {

    final OfferAdapter adapter;

    final RecyclerView.ViewHolder holder;

    OfferClickListener(OfferAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        Intent i = new Intent(MainTab.instance, CatalogActivity.class);
        // items after the ad slot are shifted by one
        i.putExtra("selected_offer", AppConfig.showPopups || AppConfig.showMenuAds ? holder.getItemViewType() > AppConfig.adPosition ? AppConfig.offers.get(position - 1) : AppConfig.offers.get(position) : AppConfig.offers.get(position));
        i.putExtra("curPageIndex", 0);
        MainTab.instance.startActivity(i);
    }
}
