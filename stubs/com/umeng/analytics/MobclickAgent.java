package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the stats SDK: a plain replacement that writes each call to the log.
 */
public class MobclickAgent {
    private static final String TAG = "Stats";

    /** Starts a session. */
    public static void onResume(Context context) {
        // Only logs, unlike the real SDK, which records and uploads sessions.
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    /** Ends a session. */
    public static void onPause(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }

    /** Records an event. */
    public static void onEvent(Context context, String eventName) {
        Log.i(TAG, "event: " + eventName);
    }

    /** Records an event with its parameters. */
    public static void onEvent(Context context, String eventName, Map<String, String> params) {
        Log.i(TAG, "event: " + eventName + " " + params);
    }

    /** Sets debug mode. */
    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode: " + debug);
    }
}
