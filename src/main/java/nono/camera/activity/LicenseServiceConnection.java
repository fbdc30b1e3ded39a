/*
 * Binder connection to the camera app's licence service: on connect it stores the service on the
 * preview screen and copies its isPaid answer into paid, and on disconnect it clears the stored
 * service.
 */
package nono.camera.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import nono.camera.service.LicenseServiceStub;
import nono.camera.util.DebugLog;

/**
 * Binds the camera app's licence service; paid comes only from its answer.
 */
class LicenseServiceConnection implements ServiceConnection {
    final PreviewActivity activity;

    LicenseServiceConnection(PreviewActivity act) {
        this.activity = act;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DebugLog.logDebug(PreviewActivity.TAG, "LicenseServiceConnection.onServiceConnected");

        activity.licenseService = LicenseServiceStub.asInterface(service);
        try {
            // If the remote call throws, paid keeps whatever value it had before.
            activity.paid = activity.licenseService.isPaid();
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DebugLog.logDebug(PreviewActivity.TAG, "LicenseServiceConnection.onServiceDisconnected");

        // paid is left as it was; only the service reference is dropped.
        activity.licenseService = null;
    }
}
