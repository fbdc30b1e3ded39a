package nono.camera.provider;

import android.net.Uri;

/**
 * The camera app's sticker provider: its address and the columns of a sticker package's row.
 */
public class StickerContract {
    public static final String AUTHORITY = "emoji.stickers.camera.provider";

    /**
     * Queries and updates of pack rows go to this URI; its authority must match the camera app's
     * provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/sticker");

    /**
     * PreviewActivity reads "deleted" at index 6.
     */
    public static final String[] PROJECTION = {
            "_id", "package_name", "package_title", "update_time", "id_list", "type", "deleted"
    };
}
