package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's event hit builder: category, action and label, built into a
 * hit as a Map.
 */
public class l {
    private final Map<String, String> hit = new HashMap<>();

    public l() {
        hit.put("&t", "event");
    }

    /** Sets the category. */
    public l a(String category) {
        hit.put("&ec", category);
        return this;
    }

    /** Sets the action. */
    public l b(String action) {
        hit.put("&ea", action);
        return this;
    }

    /** Sets the label. */
    public l c(String label) {
        hit.put("&el", label);
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
