/*
 * Hand-written binder stub and proxy for the launcher's theme service. The launcher subclasses
 * ThemeService and implements requestTheme and getThemeList. A client passes the IBinder it got
 * from binding to fromBinder and calls the returned interface, which is Proxy when the service is
 * remote. Each proxy method writes the descriptor token and its arguments, then transacts with a
 * fixed code. onTransact reads them back in the same order, so both sides must agree on the codes
 * and on the order of fields.
 */
package com.telbenex.launcher.theme.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telbenex.launcher.theme.remote.ProgressListener;
import com.telbenex.launcher.theme.remote.ThemeRequestCallback;

import java.util.List;

/**
 * The binder side of ThemeServiceBinder, which the launcher implements, and fromBinder, which gives
 * a client its interface.
 */
public abstract class ThemeService extends Binder implements ThemeServiceBinder {
    static final String DESCRIPTOR = "com.telbenex.launcher.theme.service.ThemeService";
    /**
     * The codes are positional: requestTheme is the first call and getThemeList the second. A peer
     * that numbers them differently would run the wrong method.
     */
    static final int TRANSACTION_requestTheme = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getThemeList = IBinder.FIRST_CALL_TRANSACTION + 1;

    public ThemeService() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ThemeServiceBinder fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // In the same process the service object is returned directly, and calls skip parceling.
        if (local instanceof ThemeServiceBinder) {
            return (ThemeServiceBinder) local;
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
        switch (code) {
            case TRANSACTION_requestTheme:
                data.enforceInterface(DESCRIPTOR);
                // The string is read before the binder because the proxy writes them in that
                // order. A null binder becomes a null callback through asInterface.
                requestTheme(data.readString(),
                        ProgressListener.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_getThemeList:
                data.enforceInterface(DESCRIPTOR);
                List list = getThemeList();
                // The exception header goes before the list because the proxy calls readException
                // first and reads the list after.
                reply.writeNoException();
                reply.writeList(list);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements ThemeServiceBinder {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void requestTheme(String pkgOrJson, ThemeRequestCallback callback)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkgOrJson);
                // A null callback is sent as a null binder, which the stub turns back into null.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                remote.transact(TRANSACTION_requestTheme, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public List getThemeList() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getThemeList, data, reply, 0);
                reply.readException();
                // Read with this class's loader, so any element class in the list must be loadable
                // from it.
                return reply.readArrayList(getClass().getClassLoader());
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
