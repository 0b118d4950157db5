/*
 * Prints each value the plugin's binder hands back, acting as the host app would: one
 * Robolectric-created service is bound, and every request goes through call, which frames the
 * arguments with the interface token and a call number offset from FIRST_CALL_TRANSACTION. Calls 0
 * to 8 are read back as strings, an int, bitmaps or arrays. Call 10 registers a callback before
 * call 9 installs the samples into the folder named by the plugin.dir property, and the folder's
 * sorted listing is printed last.
 */
package com.fendavo.keyboard.harp1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.plugin.aidl.Stub;
import com.plugin.aidl.TonePluginStub;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the piano app's part: binds the plugin's service and calls it through the binder.
 * Run with: mvn -q test -Dtest=HostExample -Dplugin.dir=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Set at the start of play, and call dereferences it, so the service must be bound before any
     * call.
     */
    private IBinder plugin;

    /**
     * Each argument is optional and is written only when non-null, folder before callback.
     * readException rethrows any exception the reply carries, before the caller reads the result.
     */
    private Parcel call(int n, String folder, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(TonePluginStub.DESCRIPTOR);
        if (folder != null) {
            data.writeString(folder);
        }
        if (callback != null) {
            data.writeStrongBinder(callback);
        }
        plugin.transact(IBinder.FIRST_CALL_TRANSACTION + n, data, reply, 0);
        reply.readException();
        return reply;
    }

    private String size(Parcel reply) {
        // A bitmap reply starts with an int flag. Zero means there is no bitmap, and anything else
        // means a parcelled Bitmap follows, printed as width by height, for example 96x96.
        Bitmap bitmap = reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(reply) : null;
        return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void play() throws RemoteException {
        // Robolectric creates the service in this process, so onBind returns the plugin binder
        // itself and transact calls into it directly.
        plugin = Robolectric.buildService(KeyboardPluginService.class).create().get().onBind(new Intent());
        System.out.println("name: " + call(0, null, null).readString());
        System.out.println("package: " + call(1, null, null).readString());
        System.out.println("version: " + call(2, null, null).readInt());
        System.out.println("instrument: " + call(3, null, null).readString());
        System.out.println("icon: " + size(call(4, null, null)));
        System.out.println("preview: " + size(call(5, null, null)));
        System.out.println("keyCodes: " + Arrays.toString(call(6, null, null).createIntArray()));
        System.out.println("soundIds: " + Arrays.toString(call(7, null, null).createIntArray()));
        System.out.println("noteNames: " + Arrays.toString(call(8, null, null).createStringArray()));
        // Registered before call 9, so the install that follows has a callback to notify.
        call(10, null, new Stub() {
            public void onNotify() {
                System.out.println("callback: the sounds are ready");
            }

            public IBinder asBinder() {
                return this;
            }
        });
        // Must be given, as in -Dplugin.dir=FOLDER, because call 9 writes the folder only when it
        // is non-null, and the listing below opens it.
        String folder = System.getProperty("plugin.dir");
        call(9, folder, null);
        String[] files = new File(folder).list();
        Arrays.sort(files);
        System.out.println("files in " + folder + ": " + Arrays.toString(files));
    }
}
