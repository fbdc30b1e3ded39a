/*
 * Selects which of the application's two trackers an event goes to.
 */
package nono.camera.util;

public enum TrackerType {APP_TRACKER, GLOBAL_TRACKER}
