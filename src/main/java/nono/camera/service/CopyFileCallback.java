package nono.camera.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Called back by the camera app's copy service when a file is copied.
 */
public interface CopyFileCallback extends IInterface {
    /**
     * Reports one file by its path; succeeded tells whether its copy worked.
     */
    void onCopyFileFinished(String path, boolean succeeded) throws RemoteException;
}
