package com.af.fw.inner.framwork;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

final class AdIdServiceProxy
        implements IInterface {
    private IBinder binder;

    public AdIdServiceProxy(IBinder paramIBinder) {
        this.binder = paramIBinder;
    }

    public final IBinder asBinder() {
        return this.binder;
    }

    public final boolean isLimitAdTrackingEnabled()
            throws RemoteException {
        boolean bool = true;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            localParcel1.writeInt(1);
            this.binder.transact(2, localParcel1, localParcel2, 0);
            localParcel2.readException();
            int i = localParcel2.readInt();
            if (i != 0) {
                return bool;
            }
            bool = false;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
        return bool;
    }

    public final String getId()
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            this.binder.transact(1, localParcel1, localParcel2, 0);
            localParcel2.readException();
            String str = localParcel2.readString();
            return str;
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }
}
