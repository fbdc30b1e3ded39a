package nono.camera.util;

import android.app.Activity;

import com.google.android.gms.analytics.l;

import nono.camera.application.NonoApplication;

public class AnalyticsEvents {
    /**
     * Sends the same event to both trackers. Any failure, including a non-NonoApplication
     * application, is printed and swallowed.
     */
    public static void sendEvent(Activity activity, String category, String action, String label) {
        try {
            NonoApplication application = (NonoApplication) activity.getApplication();
            application.a(TrackerType.GLOBAL_TRACKER).a(new l().a(category).b(action).c(label).a());
            application.a(TrackerType.APP_TRACKER).a(new l().a(category).b(action).c(label).a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
