package nono.camera.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The camera app's copy service as this app sees it.
 */
public interface CopyFileService extends IInterface {
    /**
     * Returns nothing; the outcome of each copy comes back through a registered callback.
     */
    void copyFile(String srcPath, String packageName, String folder) throws RemoteException;

    void registerCallback(CopyFileCallback callback) throws RemoteException;

    void unregisterCallback(CopyFileCallback callback) throws RemoteException;
}
