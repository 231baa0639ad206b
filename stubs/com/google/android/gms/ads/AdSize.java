// Stand-in for the AdMob SDK's banner sizes: only the standard banner the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    // the standard 320x50 banner
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
