/*
 * Calls MainTab.showMarkets when the main screen's prompt to add preferences is tapped.
 */
package com.velvetia.forsauaeen;

import android.view.View;

class PrefClickListener implements View.OnClickListener
{
	final MainFragment fragment;
	PrefClickListener(MainFragment context){
		this.fragment = context;
	}
	@Override
	public void onClick(View v)
	{

		MainTab.instance.showMarkets();

	}

}
