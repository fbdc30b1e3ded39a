package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's tracker: a plain replacement that writes each hit to the log.
 */
public class Tracker {
    private final String name;

    public Tracker(String name) {
        this.name = name;
    }

    /** Sends the hit. */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", name + " hit: " + hit);
    }
}
