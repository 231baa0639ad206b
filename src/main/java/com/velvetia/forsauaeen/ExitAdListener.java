package com.velvetia.forsauaeen;

import com.google.android.gms.ads.AdListener;

class ExitAdListener extends AdListener
{
	final ExitActivity activity;
	ExitAdListener(ExitActivity context){
		this.activity = context;
	}
	@Override
	public void a()
	{

		super.a();
		activity.closeApp();
	}

	@Override
	public void c()
	{
		super.c();
		activity.closeApp();
	}

}
