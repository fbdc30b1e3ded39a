package nono.camera.util;

import android.content.Context;

import com.d.a.b;

import java.util.HashMap;

/**
 * Thin wrappers around b; every call swallows any exception, so reporting failures never reach
 * callers.
 */
public class StatsReporter {

    /**
     * Pair with endSession on the same context.
     */
    public static void startSession(Context context) {
        try {
            b.b(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEvent(Context context, String eventName) {
        try {
            b.a(context, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * params is passed through unchanged and untyped.
     */
    public static void recordEventWithParams(Context context, String eventName, HashMap params) {
        try {
            b.a(context, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDebugMode(boolean isDebug) {
        try {
            b.a(isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void endSession(Context context) {
        try {
            b.a(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
