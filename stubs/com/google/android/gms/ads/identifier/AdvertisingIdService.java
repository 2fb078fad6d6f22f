/*
 * Stand-in for the Play services advertising-id service (another program): a binder that answers
 * transaction 1 with the advertising id and transaction 2 with the limit-tracking flag, under the
 * interface token its clients write.
 */
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdService extends Binder {
    public static final String DESCRIPTOR =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String advertisingId;
    private final boolean limitTracking;

    public AdvertisingIdService(String advertisingId, boolean limitTracking) {
        this.advertisingId = advertisingId;
        this.limitTracking = limitTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(advertisingId);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                data.readInt();
                reply.writeNoException();
                reply.writeInt(limitTracking ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
