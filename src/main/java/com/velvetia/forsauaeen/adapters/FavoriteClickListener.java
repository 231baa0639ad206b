/*
 * Toggles one company's favourite state when its marker in the company grid is clicked. It swaps
 * the marker drawable, flips the company's enabled flag and passes its key to the adapter, which
 * adds it to or removes it from the stored favourites.
 */
package com.velvetia.forsauaeen.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.network.AppConfig;

/**
 * The position indexes AppConfig.companies at click time, so it refers to whichever list is current
 * then, filtered or not.
 */
class FavoriteClickListener implements View.OnClickListener {
    final CompanyGridAdapter adapter;
    final int position;
    final ImageView favIcon;

    FavoriteClickListener(CompanyGridAdapter adapter, int i, ImageView view) {
        this.adapter = adapter;
        this.position = i;
        this.favIcon = view;
    }

    public void onClick(View view) {
        // The enabled flag decides the direction; the early return keeps the add branch from
        // running after a removal, and each branch shows its own toast.
        if (AppConfig.companies.get(this.position).enabled) {
            this.favIcon.setBackgroundResource(R.drawable.unpref);
            AppConfig.companies.get(this.position).enabled = false;
            this.adapter.removeFavorite(AppConfig.companies.get(this.position).key);
            Toast.makeText(MainTab.instance, MainTab.instance.getString(R.string.src_favRemoved), Toast.LENGTH_SHORT).show();
            return;
        }
        this.favIcon.setBackgroundResource(R.drawable.pref);
        AppConfig.companies.get(this.position).enabled = true;
        this.adapter.addFavorite(AppConfig.companies.get(this.position).key);
        Toast.makeText(MainTab.instance, MainTab.instance.getString(R.string.src_favAdded), Toast.LENGTH_SHORT).show();
    }
}
