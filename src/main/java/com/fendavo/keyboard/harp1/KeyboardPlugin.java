/*
 * Serves one keyboard instrument to a remote host over Binder: TonePluginStub decodes each
 * incoming call and dispatches it here, and each method either returns a constant or delegates to
 * KeyboardPluginService. The callback list holds at most one client. selectInstrument passes the
 * folder to the service and then notifies that client, so a client must register before selecting
 * if it wants to hear of the change.
 */
package com.fendavo.keyboard.harp1;

import android.graphics.Bitmap;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.plugin.aidl.ClientCallback;
import com.plugin.aidl.TonePluginStub;
import com.rev.plugin.keyborad.harp.R;

/**
 * Implementation of the tone plugin interface for this keyboard.
 */
final class KeyboardPlugin extends TonePluginStub {
    final KeyboardPluginService service;
    final RemoteCallbackList<ClientCallback> callbacks;
    KeyboardPlugin(KeyboardPluginService service) {
        callbacks = new RemoteCallbackList<>();
        this.service = service;
    }
    
    public String getName() {
        return "keyboard";
    }

    @Override
    public void registerCallback(ClientCallback callback) {
        // A null callback is skipped, and a later callback is dropped while the first one stays
        // registered; RemoteCallbackList removes a callback whose process has died, which frees
        // the slot for a new client.
        if (callback != null && callbacks.getRegisteredCallbackCount() == 0) {
            callbacks.register(callback);
        }
    }
    
    public void selectInstrument(String folder) {
        service.selectInstrument(folder);
        notifyCallbacks();
    }
    
    public String getPackageName() {
        return service.getPackageName();
    }

    public int getVersion() {
        return 46;
    }

    public String getInstrumentName(){
        return service.getString(R.string.ins_name);
    }

    public Bitmap getIcon() {
        return service.getIcon();
    }

    public Bitmap getPreview() {
        return service.getPreview();
    }

    public int[] getKeyCodes() {
        return KeyboardPluginService.keyCodes;
    }
    
    public int[] getSoundIds() {
    	return KeyboardPluginService.soundIds;
    }

    public String[] getNoteNames() {
        return KeyboardPluginService.noteNames;
    }

    public void notifyCallbacks() {
        int count = callbacks.beginBroadcast();
        try {
            // Only the first registered client is notified.
            if (count > 0) {
                callbacks.getBroadcastItem(0).onNotify();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // This runs even after a RemoteException, because every beginBroadcast must be paired
            // with finishBroadcast before another broadcast can start.
            callbacks.finishBroadcast();
        }
    }
}
