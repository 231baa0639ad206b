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
	public void a(View drawerView)
	{
		super.a(drawerView);

	}

	@Override
	public void b(View drawerView)
	{
		super.b(drawerView);
	}
	
}
