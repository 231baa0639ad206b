/*
 * Fills the tab's city spinner from AppConfig.cities and preselects the stored city. The selection
 * listener is attached only after the adapter and the preselection are in place. As a Runnable
 * that touches views, it belongs on the UI thread.
 */
package com.velvetia.forsauaeen;

import com.velvetia.forsauaeen.adapters.CitySpinnerAdapter;
import com.velvetia.forsauaeen.c.AccountInfo;
import com.velvetia.forsauaeen.network.AppConfig;

class CitySpinnerSetup implements Runnable
{
	final MainTab mainTab;
	CitySpinnerSetup(MainTab tab){
		this.mainTab = tab;
	}
	
	@Override
	public void run()
	{
		// set cities combo
		Object[] arr = AppConfig.cities.toArray();

		CitySpinnerAdapter adapter = new CitySpinnerAdapter(
				mainTab.getApplicationContext(), arr);
		mainTab.navSpinner.setAdapter(adapter);

		for (int i = 0; i < arr.length; i++)
		{
			// The loop does not stop at the first match, so if several entries share the id, the
			// last one is selected. If none match, the spinner keeps its default first item.
			if (((AccountInfo) arr[i]).id.equals(AppConfig.selectedCity))
				mainTab.navSpinner.setSelection(i);
		}
		mainTab.navSpinner.setOnItemSelectedListener(new CitySelectListener(this));
	}
	
}
