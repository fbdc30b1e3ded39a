/*
 * Binder plumbing for the camera app's copy service, which has three calls: copyFile sends three
 * strings, while registerCallback and unregisterCallback send a callback binder. One shared call
 * helper in the Proxy writes the token and arguments, and onTransact reads them back in the same
 * order.
 */
package nono.camera.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder of the copy service: the local object in the same process, otherwise a proxy that makes
 * each call as a binder transaction.
 */
public abstract class CopyFileServiceStub extends Binder implements CopyFileService {
    static final String DESCRIPTOR = "emoji.stickers.camera.service.ICopyFileService";
    /**
     * Transaction codes are numbered from FIRST_CALL_TRANSACTION in declaration order and must
     * match the numbering the other process uses.
     */
    static final int TRANSACTION_copyFile = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

    public CopyFileServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static CopyFileService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof CopyFileService) {
            return (CopyFileService) local;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case TRANSACTION_copyFile:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the three reads take srcPath,
                // packageName and folder in the order the Proxy wrote them.
                copyFile(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);
                // The received binder is wrapped back into a CopyFileCallback: either the local
                // stub or a Proxy that calls into the registering process.
                registerCallback(CopyFileCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_unregisterCallback:
                data.enforceInterface(DESCRIPTOR);
                unregisterCallback(CopyFileCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements CopyFileService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Writes the interface token, then every string in order, then the callback's binder if
         * one is given; a null array or null callback adds nothing.
         */
        private void call(int code, String[] strings, IInterface callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (strings != null) {
                    for (String s : strings) {
                        data.writeString(s);
                    }
                }
                if (callback != null) {
                    data.writeStrongBinder(callback.asBinder());
                }
                // Flags 0 makes this a blocking call that waits for the reply.
                remote.transact(code, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply, so remote failures
                // reach the caller.
                reply.readException();
            } finally {
                // The finally block returns both parcels to the pool even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void copyFile(String srcPath, String packageName, String folder)
                throws RemoteException {
            call(TRANSACTION_copyFile, new String[] {srcPath, packageName, folder}, null);
        }

        @Override
        public void registerCallback(CopyFileCallback callback) throws RemoteException {
            call(TRANSACTION_registerCallback, null, callback);
        }

        @Override
        public void unregisterCallback(CopyFileCallback callback) throws RemoteException {
            call(TRANSACTION_unregisterCallback, null, callback);
        }
    }
}
