/*
 * Forwards session and event reporting to the Umeng MobclickAgent. startSession and endSession
 * call onResume and onPause, so callers pair them with their own resume and pause. Events go
 * either by name alone or with a parameter map.
 */
package nono.camera.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Thin wrappers around MobclickAgent; every call swallows any exception, so reporting failures
 * never reach callers.
 */
public class StatsReporter {

    public static void startSession(Context context) {
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEvent(Context context, String eventName) {
        try {
            MobclickAgent.onEvent(context, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The raw HashMap is handed through unchanged as the event's attribute map.
     */
    public static void recordEventWithParams(Context context, String eventName, HashMap params) {
        try {
            MobclickAgent.onEvent(context, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the agent's debug mode. Like every method here, a failure only prints a stack trace.
     */
    public static void setDebugMode(boolean isDebug) {
        try {
            MobclickAgent.setDebugMode(isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void endSession(Context context) {
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
