/*
 * Drawer toggle that keeps a reference to the tab. Its open and close callbacks only defer to
 * ActionBarDrawerToggle, which keeps the action bar indicator in step with the drawer.
 */
package com.velvetia.forsauaeen;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggle extends ActionBarDrawerToggle
{
	final MainTab mainTab;
	DrawerToggle(MainTab tab, Activity activity, DrawerLayout layout, int openRes, int closeRes){
		super(activity, layout, openRes, closeRes);
		this.mainTab = tab;
	}
	@Override
	public void onDrawerClosed(View drawerView)
	{
		super.onDrawerClosed(drawerView);

	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);
	}
	
}
