/*
 * Opens CompOffersActivity for the market the user tapped in the companies list, passing its id
 * and name as extras.
 */
package com.velvetia.forsauaeen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvetia.forsauaeen.network.AppConfig;

// opens the offers of the clicked market
class CompOffersItemClickListener implements AdapterView.OnItemClickListener {
	final CompaniesFragment host;

	CompOffersItemClickListener(CompaniesFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(MainTab.instance, CompOffersActivity.class);
		// The click position indexes AppConfig.companies directly, so the list's row order must
		// match that list; the entry's key is sent as market_id and its value as market_name.
		intent.putExtra("market_id", AppConfig.companies.get(position).key);
		intent.putExtra("market_name", AppConfig.companies.get(position).value);
		host.startActivity(intent);
	}
}
