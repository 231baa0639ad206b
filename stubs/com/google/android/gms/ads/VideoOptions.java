// Stand-in for the AdMob SDK's video options for native ads.
package com.google.android.gms.ads;

public final class VideoOptions {

    final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {

        private boolean startMuted = true;

        // start muted
        public Builder a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        // builds the options
        public VideoOptions a() {
            return new VideoOptions(startMuted);
        }
    }
}
