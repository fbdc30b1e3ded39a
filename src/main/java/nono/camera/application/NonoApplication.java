/*
 * Keeps one analytics tracker per tracker type for the whole process, created the first time that
 * type is asked for.
 */
package nono.camera.application;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;

import nono.camera.util.TrackerType;

public class NonoApplication extends Application {
    private final EnumMap<TrackerType, Tracker> trackers = new EnumMap<>(TrackerType.class);

    /**
     * Returns the analytics tracker for the type, one per type.
     */
    public synchronized Tracker getTracker(TrackerType type) {
        // Being synchronized stops two threads asking for the same type at once from both creating
        // and storing a tracker.
        Tracker tracker = trackers.get(type);
        if (tracker == null) {
            tracker = new Tracker(type.name());
            trackers.put(type, tracker);
        }
        return tracker;
    }
}
