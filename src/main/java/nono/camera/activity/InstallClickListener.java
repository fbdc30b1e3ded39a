/*
 * Positive-button handler for the missing-camera dialog: it calls AppUtils.openStorePage, and the
 * dialog's dismissal afterwards finishes ActivateActivity.
 */
package nono.camera.activity;

import android.content.DialogInterface;

import nono.camera.util.AppUtils;

class InstallClickListener implements DialogInterface.OnClickListener {
    final ActivateActivity activity;

    InstallClickListener(ActivateActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openStorePage(activity);
    }
}
