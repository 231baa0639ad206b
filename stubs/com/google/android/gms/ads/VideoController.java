// Stand-in for the AdMob SDK's video controller: no ad ever has a video.
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // has video
    public boolean a() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        // the video ended
        public void a() {
        }
    }
}
