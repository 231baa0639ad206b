// Stand-in for the Google Analytics SDK's hit builders: each hit is a plain map.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> hit = new LinkedHashMap<String, String>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        // category
        public EventBuilder b(String category) {
            hit.put("category", category);
            return this;
        }

        // action
        public EventBuilder a(String action) {
            hit.put("action", action);
            return this;
        }

        // label
        public EventBuilder c(String label) {
            hit.put("label", label);
            return this;
        }

        // builds the hit
        public Map<String, String> a() {
            return new LinkedHashMap<String, String>(hit);
        }
    }

    public static class ScreenViewBuilder {

        // builds the hit
        public Map<String, String> a() {
            Map<String, String> hit = new LinkedHashMap<String, String>();
            hit.put("type", "screenview");
            return hit;
        }
    }
}
