package com.velvetia.forsauaeen.adapters;

import android.view.View;

/**
 * OfferViewHolder passes getAdapterPosition() as pos and false for isLongClick.
 */
public interface ItemClickListener {
        void onItemClick(View v, int pos, boolean isLongClick);
    }
