/*
 * Handles a choice in the city spinner. It stores the chosen city id in shared config and in
 * private preferences, and records the city name on the tab. It then asks the tab's current offers
 * fragment to reload offers for that city.
 */
package com.velvetia.forsauaeen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.velvetia.forsauaeen.c.AccountInfo;
import com.velvetia.forsauaeen.network.AppConfig;

class CitySelectListener implements AdapterView.OnItemSelectedListener
{
	final CitySpinnerSetup spinnerSetup;
	CitySelectListener(CitySpinnerSetup setup){
		this.spinnerSetup = setup;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The spinner position is used as an index into AppConfig.cities, so the adapter must be
		// built from this same list in the same order, as CitySpinnerSetup does.
		AccountInfo info = AppConfig.cities.get(position);
		AppConfig.selectedCity = info.id;
		spinnerSetup.mainTab.selectedCityName = info.name;
		// store selection

		if (AppConfig.prefs == null)
			AppConfig.prefs = MainTab.instance.getSharedPreferences(
					"QT_Offers", Context.MODE_PRIVATE);
		// Preferences are opened here if no earlier code has set them. apply() writes in the
		// background, so saving the selection does not block the UI thread.
		SharedPreferences.Editor editor = AppConfig.prefs.edit();
		editor.putString("selectedCity", AppConfig.selectedCity);
		editor.apply();

		// This reload uses AppConfig.selectedCity, so it must come after that field is updated
		// above.
		spinnerSetup.mainTab.currentFragment.refreshOffers();

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}

}
