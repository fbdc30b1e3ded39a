/*
 * Logging hooks whose empty bodies discard every call's arguments.
 */
package nono.camera.util;

public class DebugLog {
    public static void logDebug(String tag, String content) {
    }

    public static void logError(String tag, String content) {
    }

    public static void logInfo(String tag, String content) {
    }
}
