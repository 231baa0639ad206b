// Stand-in for the AdMob SDK's ad request: holds the test devices it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<String>();

        // adds a test device
        public Builder b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        // builds the request
        public AdRequest a() {
            return new AdRequest(new ArrayList<String>(testDevices));
        }
    }
}
