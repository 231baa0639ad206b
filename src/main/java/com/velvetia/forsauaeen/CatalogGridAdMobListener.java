package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class CatalogGridAdMobListener extends AdListener {
	final CatalogGridActivity activity;
	final RelativeLayout layout;
	
	CatalogGridAdMobListener(CatalogGridActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void d() {
		super.d();
		layout.setVisibility(View.VISIBLE);
	}
}
