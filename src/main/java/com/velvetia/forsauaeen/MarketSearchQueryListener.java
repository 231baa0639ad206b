/*
 * Filters the companies fragment's adapter on every change to the search text; both callbacks
 * return false, leaving the SearchView's own handling in place, and submit adds nothing.
 */
package com.velvetia.forsauaeen;

import android.widget.SearchView;

class MarketSearchQueryListener implements SearchView.OnQueryTextListener {
	final CompaniesFragment host;

	MarketSearchQueryListener(CompaniesFragment host) {
		this.host = host;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		host.adapter.getFilter().filter(newText);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
