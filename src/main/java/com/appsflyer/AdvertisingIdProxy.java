/*
 * Talks to the advertising id service directly over a raw binder, building each request parcel by
 * hand. Both calls write the service's interface token, send a numbered transaction, rethrow any
 * exception the service reported through readException and read a single reply value. Both parcels
 * are recycled in finally, even when the call throws.
 */
package com.appsflyer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

final class AdvertisingIdProxy implements IInterface {
    private IBinder binder;

    public AdvertisingIdProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    // Transaction 1 of the advertising id service returns the id
    public final String getAdvertisingId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Flags 0 makes this a blocking two-way call, so the reply is filled by the time
            // transact returns.
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // Transaction 2 of the advertising id service returns the limit-tracking flag
    public final boolean isLimitAdTrackingEnabled(boolean value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Booleans travel as ints: 1 for true, 0 for false.
            data.writeInt(value ? 1 : 0);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
