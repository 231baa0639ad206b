/*
 * Timer task that rebuilds the tab's city spinner, but only once the shared city list is
 * non-empty. Runs with an empty list do nothing.
 */
package com.velvetia.forsauaeen;

import java.util.TimerTask;

import com.velvetia.forsauaeen.network.AppConfig;

class CityUpdateTask extends TimerTask
{
	final MainTab mainTab;
	CityUpdateTask(MainTab tab){
		this.mainTab = tab;
	}
	@Override
	public void run()
	{

		if (AppConfig.cities.size() > 0)
		{
			mainTab.refreshSpinner();
		}

	}

}
