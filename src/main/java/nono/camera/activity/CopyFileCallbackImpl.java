/*
 * Receives each copy completion from the service on a binder thread and posts its path as message
 * 0 to the activity's handler so the next step runs on the UI thread; the succeeded flag is only
 * logged.
 */
package nono.camera.activity;

import android.os.Message;

import nono.camera.service.CopyFileCallbackStub;
import nono.camera.util.DebugLog;

class CopyFileCallbackImpl extends CopyFileCallbackStub {
    final ActivateActivity activity;

    CopyFileCallbackImpl(ActivateActivity act) {
        this.activity = act;
    }

    @Override
    public void onCopyFileFinished(String path, boolean succeeded) {
        DebugLog.logDebug(ActivateActivity.TAG, String.format("ICopyFileCallback.onCopyFileFinished, srcPath: %s, result: %b", path, succeeded));

        // call copyNextFile in UI thread
        Message msg = activity.handler.obtainMessage(0, path);
        activity.handler.sendMessage(msg);
    }
}
