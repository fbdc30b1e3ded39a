package nono.camera.activity;

import android.content.ContentValues;
import android.content.DialogInterface;

import nono.camera.R;
import nono.camera.provider.StickerContract;

/**
 * OK of the deactivate dialog: marks this package's row in the camera's provider as deleted, then
 * refreshes the install button.
 */
class DeactivateClickListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;

    DeactivateClickListener(PreviewActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = activity.getString(R.string.sticker_package_name);
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        try {
            // Flags the matching row instead of removing it, so the row and its other columns stay
            // in the provider.
            activity.getContentResolver().update(StickerContract.CONTENT_URI, values,
                    "package_name=?", new String[] {packageName});
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.refreshSticker(packageName);
    }
}
