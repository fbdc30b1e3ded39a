package nono.camera.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The camera app's licence service as this app sees it.
 */
public interface LicenseService extends IInterface {
    /**
     * A remote call: it can throw RemoteException instead of answering.
     */
    boolean isPaid() throws RemoteException;
}
