/*
 * Binder plumbing for the copy-finished callback: a subclass implements onCopyFileFinished, and
 * asInterface hands callers either that local object or a Proxy. The Proxy and onTransact encode
 * the path and result the same way.
 */
package nono.camera.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder of the copy callback, so the camera app can call this screen back from its own process.
 */
public abstract class CopyFileCallbackStub extends Binder implements CopyFileCallback {
    /**
     * Interface token that the Proxy writes and onTransact checks; both processes must use the
     * same string.
     */
    static final String DESCRIPTOR = "emoji.stickers.camera.service.ICopyFileCallback";
    static final int TRANSACTION_onCopyFileFinished = IBinder.FIRST_CALL_TRANSACTION;

    public CopyFileCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local object when the binder lives in this process, so calls skip parcelling; a
     * null binder yields null.
     */
    public static CopyFileCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof CopyFileCallback) {
            return (CopyFileCallback) local;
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
        if (code == TRANSACTION_onCopyFileFinished) {
            data.enforceInterface(DESCRIPTOR);
            // Reads in the order the Proxy wrote: the path string, then the result as an int in
            // which any nonzero value means succeeded.
            onCopyFileFinished(data.readString(), data.readInt() != 0);
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements CopyFileCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onCopyFileFinished(String path, boolean succeeded) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(path);
                // A boolean goes over as 1 or 0; for example, false is written as 0 and read back
                // as false.
                data.writeInt(succeeded ? 1 : 0);
                remote.transact(TRANSACTION_onCopyFileFinished, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
