/*
 * Decodes Binder requests for the tone plugin interface and dispatches each one to the abstract
 * TonePlugin methods that a subclass such as KeyboardPlugin implements. onTransact switches on the
 * transaction code, verifies the interface token, and calls the matching method. It then writes a
 * no-exception header followed by the result, which is a string, an int, an int or string array,
 * or a presence flag plus a bitmap. selectInstrument and registerCallback are the only calls that
 * read arguments from the request. Because the constructor attaches this object under DESCRIPTOR,
 * callers in the same process can reach it without parceling.
 */
package com.plugin.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Base class for implementing a Tone Plugin.
 */
public abstract class TonePluginStub extends Binder implements TonePlugin {
    public TonePluginStub() {
        // Registering under DESCRIPTOR lets queryLocalInterface in this process return this object
        // directly instead of a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public static final String DESCRIPTOR = "com.gamestar.pianoperfect.plugin.aidl.TonePlugin";

    /**
     * Codes start at FIRST_CALL_TRANSACTION and rise by one in interface order. Callers must use
     * the same numbers, so renumbering breaks existing clients.
     */
    static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_getPackageName = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getInstrumentName = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getIcon = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_getPreview = IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_getKeyCodes = IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_getSoundIds = IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_getNoteNames = IBinder.FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_selectInstrument = IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 10;

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        String result;
        switch (code) {
            // Lets a caller read the descriptor to check which interface this binder implements.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getName:
                // A request carrying a different interface token makes enforceInterface throw
                // before any plugin method runs.
                data.enforceInterface(DESCRIPTOR);
                result = this.getName();
                // The no-exception header precedes the value, so the caller's readException
                // consumes it before reading the result.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            case TRANSACTION_getPackageName:
                data.enforceInterface(DESCRIPTOR);
                result = this.getPackageName();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            case TRANSACTION_getVersion:
                data.enforceInterface(DESCRIPTOR);
                int version = this.getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                return true;
            case TRANSACTION_getInstrumentName:
                data.enforceInterface(DESCRIPTOR);
                result = this.getInstrumentName();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            case TRANSACTION_getIcon:
                data.enforceInterface(DESCRIPTOR);
                Bitmap icon = this.getIcon();
                reply.writeNoException();
                // A leading int tells the caller whether a bitmap follows: 1 is followed by the
                // bitmap and 0 means null.
                if (icon != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks the bitmap as a return value, which
                    // allows the Parcelable to release resources once it has been written.
                    icon.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_getPreview:
                data.enforceInterface(DESCRIPTOR);
                Bitmap preview = this.getPreview();
                reply.writeNoException();
                if (preview != null) {
                    reply.writeInt(1);
                    preview.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case TRANSACTION_getKeyCodes:
                data.enforceInterface(DESCRIPTOR);
                int[] keyCodes = this.getKeyCodes();
                reply.writeNoException();
                // writeIntArray stores the length before the elements and writes -1 for a null
                // array, so the caller can tell null from empty.
                reply.writeIntArray(keyCodes);
                return true;
            case TRANSACTION_getSoundIds:
                data.enforceInterface(DESCRIPTOR);
                int[] sounds = this.getSoundIds();
                reply.writeNoException();
                reply.writeIntArray(sounds);
                return true;
            case TRANSACTION_getNoteNames:
                data.enforceInterface(DESCRIPTOR);
                String[] noteNames = this.getNoteNames();
                reply.writeNoException();
                reply.writeStringArray(noteNames);
                return true;
            case TRANSACTION_selectInstrument:
                data.enforceInterface(DESCRIPTOR);
                // The folder string is the request's only argument, and the reply carries only the
                // no-exception header.
                String folder = data.readString();
                this.selectInstrument(folder);
                reply.writeNoException();
                return true;
            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);
                // The received binder is converted through Stub.asInterface. The result is a Proxy
                // for a remote caller, or null if the caller sent a null binder, which
                // KeyboardPlugin's registerCallback ignores.
                this.registerCallback(Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
        }
        // Unrecognized codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
