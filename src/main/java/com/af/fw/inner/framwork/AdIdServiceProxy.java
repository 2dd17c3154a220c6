/*
 * Client-side proxy that calls the Google Play services advertising id service over a raw IBinder,
 * building each request and reading each reply by hand in Parcels. AdInfo.read wraps the binder it
 * gets from BinderConnection and calls getId and then isLimitAdTrackingEnabled.
 */
package com.af.fw.inner.framwork;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

final class AdIdServiceProxy
        implements IInterface {
    private IBinder binder;

    public AdIdServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    public final IBinder asBinder() {
        return this.binder;
    }

    public final boolean isLimitAdTrackingEnabled()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            data.writeInt(1);
            this.binder.transact(2, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, so the result is never read
            // from a failed call.
            reply.readException();
            // Any non-zero int in the reply reads as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final String getId()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
