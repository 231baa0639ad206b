// Stand-in for the AdMob SDK's initialisation: nothing to set up, it only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.d("Ads", "initialised " + appId);
    }
}
