/*
 * Connects ActivateActivity to the camera app's copy service. On connect it stores the proxy,
 * registers the activity's completion callback and starts a StickerLoadTask; on disconnect it
 * unregisters the callback and clears the proxy.
 */
package nono.camera.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import nono.camera.service.CopyFileServiceStub;
import nono.camera.util.AppUtils;
import nono.camera.util.DebugLog;

class ActivateServiceConnection implements ServiceConnection {
    final ActivateActivity activity;

    ActivateServiceConnection(ActivateActivity act) {
        this.activity = act;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DebugLog.logDebug(ActivateActivity.TAG, "ServiceConnection.onServiceConnected");

        // on service connected, start copy
        activity.copyService = CopyFileServiceStub.asInterface(service);
        try {
            // The callback is registered before the load task starts, so it is in place before any
            // copy request can be sent.
            activity.copyService.registerCallback(activity.copyCallback);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }

        // start load task
        if (!AppUtils.isTaskRunning(activity.copyTask)) {
            // A running task is not replaced, so a reconnect while files are still being prepared
            // does not start a second load.
            activity.copyTask = new StickerLoadTask(activity);
            activity.copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DebugLog.logDebug(ActivateActivity.TAG, "ServiceConnection.onServiceDisconnected");

        if (activity.copyService != null) {
            try {
                activity.copyService.unregisterCallback(activity.copyCallback);
            }
            catch (RemoteException ex) {
                ex.printStackTrace();
            }

            // Clearing the field makes later copy steps jump to success and keeps onDestroy from
            // unregistering again.
            activity.copyService = null;
        }
    }
}
