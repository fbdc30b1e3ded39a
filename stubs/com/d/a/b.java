package com.d.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the stats SDK: a plain replacement that writes each call to the log.
 */
public class b {
    private static final String TAG = "Stats";

    /** Starts a session. */
    public static void b(Context context) {
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    /** Ends a session. */
    public static void a(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }

    /** Records an event. */
    public static void a(Context context, String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    /** Records an event with its parameters. */
    public static void a(Context context, String eventName, HashMap params) {
        Log.i(TAG, "event: " + eventName + " " + params);
    }

    /** Sets debug mode. */
    public static void a(boolean debug) {
        Log.i(TAG, "debug mode: " + debug);
    }
}
