/*
 * Implements the progress callback binder by hand. The service side calls onProgress on Proxy,
 * which packs the int into a parcel and transacts. onTransact on this object unpacks it and calls
 * the subclass's onProgress. asInterface picks between the two, so a caller in the same process
 * gets the object itself and nothing is parceled.
 */
package com.telbenex.launcher.theme.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The local side of ThemeRequestCallback: a binder that the theme service calls back.
 */
public abstract class ProgressListener extends Binder implements ThemeRequestCallback {
    /**
     * Both ends must use this exact descriptor, because enforceInterface rejects a parcel whose
     * interface token differs.
     */
    static final String DESCRIPTOR = "com.telbenex.launcher.theme.remote.ThemeRequestCallback";
    static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;

    public ProgressListener() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives a null callback.
     */
    public static ThemeRequestCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ThemeRequestCallback) {
            return (ThemeRequestCallback) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code == TRANSACTION_onProgress) {
            data.enforceInterface(DESCRIPTOR);
            onProgress(data.readInt());
            // Writes the empty exception header that the proxy's readException consumes.
            reply.writeNoException();
            return true;
        }
        // Codes other than onProgress go to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ThemeRequestCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onProgress(int progress) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(progress);
                // Flags 0 make the call synchronous: it returns after the remote onProgress has
                // run.
                remote.transact(TRANSACTION_onProgress, data, reply, 0);
                reply.readException();
            } finally {
                // Recycled in finally, so both parcels return to the pool even when transact
                // throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
