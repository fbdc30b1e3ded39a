/*
 * Sends one analytics event, built from category, action and label, to the application's global
 * tracker and then to its app tracker, using a fresh event for each send.
 */
package nono.camera.util;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;

import nono.camera.application.NonoApplication;

public class AnalyticsEvents {
    public static void sendEvent(Activity activity, String category, String action, String label) {
        try {
            NonoApplication application = (NonoApplication) activity.getApplication();
            application.getTracker(TrackerType.GLOBAL_TRACKER).send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(action).setLabel(label).build());
            application.getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(action).setLabel(label).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
