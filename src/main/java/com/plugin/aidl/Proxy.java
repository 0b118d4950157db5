/*
 * Sends onNotify across Binder to a remote callback. It writes the Stub interface token and sends
 * the onNotify transaction code, then recycles both parcels even if the call fails.
 */
package com.plugin.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class Proxy implements ClientCallback {
    private IBinder remote;

    Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void onNotify() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            remote.transact(Stub.TRANSACTION_onNotify, data, reply, 0);
            // Rethrows any exception that the remote onNotify wrote into the reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
