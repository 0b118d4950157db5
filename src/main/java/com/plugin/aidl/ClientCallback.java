/*
 * Defines the single notification a plugin sends back to its registered client.
 */
package com.plugin.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ClientCallback extends IInterface {
    void onNotify() throws RemoteException;
}
