/*
 * Receives onNotify calls on the client side and turns a raw IBinder into a ClientCallback.
 * asInterface returns null for a null binder, returns the local object when the binder offers one
 * under DESCRIPTOR, and otherwise wraps the binder in Proxy.
 */
package com.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Stub extends Binder implements ClientCallback {
    static final String DESCRIPTOR = "com.gamestar.pianoperfect.plugin.aidl.IClientCallback";
    static final int TRANSACTION_onNotify = IBinder.FIRST_CALL_TRANSACTION;

    public static ClientCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof ClientCallback)) {
            return new Proxy(obj);
        }
        return (ClientCallback) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onNotify:
                // Throws unless the request begins with the DESCRIPTOR token, which Proxy writes
                // first.
                data.enforceInterface(DESCRIPTOR);
                this.onNotify();
                reply.writeNoException();
                return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
