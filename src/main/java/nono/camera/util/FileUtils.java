/*
 * Removes a folder tree depth-first: the children of each folder are deleted before the folder
 * itself.
 */
package nono.camera.util;

import java.io.File;

public class FileUtils {
    /**
     * Deletes the folder and all it holds.
     */
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        // listFiles gives null when the path is not a folder or cannot be read, and then only the
        // path itself is deleted.
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
