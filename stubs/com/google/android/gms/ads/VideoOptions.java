// Stand-in for the AdMob SDK's video options for native ads.
package com.google.android.gms.ads;

/**
 * Keeps only start-muted, default true, unlike the SDK's fuller option set.
 */
public final class VideoOptions {

    final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {

        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
