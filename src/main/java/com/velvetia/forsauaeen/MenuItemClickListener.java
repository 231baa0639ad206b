/*
 * Passes the position of a tapped list row to MainTab.selectMenuItem, which holds all the menu
 * logic.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final MainTab mainTab;
	MenuItemClickListener(MainTab tab){
		this.mainTab = tab;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		mainTab.selectMenuItem(pos);

	}

}
