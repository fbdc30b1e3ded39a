/*
 * Binder plumbing for the camera app's licence service, whose one call, isPaid, takes no arguments
 * and returns a boolean encoded as an int.
 */
package nono.camera.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder of the licence service: the local object in the same process, otherwise a proxy that
 * makes the call as a binder transaction.
 */
public abstract class LicenseServiceStub extends Binder implements LicenseService {
    static final String DESCRIPTOR = "emoji.stickers.camera.service.ILicenseService";
    static final int TRANSACTION_isPaid = IBinder.FIRST_CALL_TRANSACTION;

    public LicenseServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null, a binder from this process is returned as the local object, and
     * any other binder gets a Proxy.
     */
    public static LicenseService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof LicenseService) {
            return (LicenseService) local;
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
        if (code == TRANSACTION_isPaid) {
            data.enforceInterface(DESCRIPTOR);
            boolean paid = isPaid();
            // The no-exception header must come before the result, since the Proxy calls
            // readException before readInt.
            reply.writeNoException();
            // true travels as 1 and false as 0.
            reply.writeInt(paid ? 1 : 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements LicenseService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isPaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Blocks until the service answers.
                remote.transact(TRANSACTION_isPaid, data, reply, 0);
                reply.readException();
                // Any nonzero int counts as paid; for example, 1 gives true and 0 gives false.
                return reply.readInt() != 0;
            } finally {
                // Both parcels return to the pool whether the call succeeds or throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
