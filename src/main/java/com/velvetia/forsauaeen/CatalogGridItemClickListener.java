/*
 * Turns a tap on a catalog grid cell into a fresh CatalogActivity opened at the matching page,
 * carrying the grid's offer along.
 */
package com.velvetia.forsauaeen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvetia.forsauaeen.network.AppConfig;

// click listener for grid view items
class CatalogGridItemClickListener implements AdapterView.OnItemClickListener {
	final CatalogGridActivity activity;

	CatalogGridItemClickListener(CatalogGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both the grid and the running catalog are finished before the new catalog starts, so
		// only one catalog stays on the back stack.
		activity.finish();
		CatalogActivity.instance.finish();
		Intent i = new Intent(activity, CatalogActivity.class);
		// With showFeedback on and adPosition 3, cells 0 to 2 keep their index and cell 3 opens
		// page 4, skipping one page index from adPosition on.
		position = !AppConfig.showFeedback || position < AppConfig.adPosition ? position : ++position;
		i.putExtra("curPageIndex", position);
		i.putExtra("selected_offer", activity.offer);
		activity.startActivity(i);
	}
}
