/*
 * Receives package-added broadcasts for the preview screen and refreshes its install button when
 * the added package is the camera app.
 */
package nono.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import nono.camera.R;

/**
 * Refreshes the install button when the camera app's package is added.
 */
class PackageAddedReceiver extends BroadcastReceiver {
    final PreviewActivity activity;

    PackageAddedReceiver(PreviewActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // The package name sits in the data URI's scheme-specific part; a broadcast without data
        // is ignored.
        if (data != null && "emoji.stickers.camera".equals(data.getSchemeSpecificPart())) {
            activity.refreshSticker(activity.getString(R.string.sticker_package_name));
        }
    }
}
