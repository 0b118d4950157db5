/*
 * Checks, through the same binder transactions a host would send, that the plugin reports its
 * identity and image sizes, and that its sample map sends each sample's own key to that sample. It
 * also checks that installing writes every asset at full length and notifies only the first
 * registered callback, and that an unknown call number is refused. call frames each request with
 * the interface token and a numbered transaction. It asserts that transact handled the call and
 * rethrows any remote exception before the reply is read.
 */
package com.fendavo.keyboard.harp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.plugin.aidl.Stub;
import com.plugin.aidl.TonePluginStub;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the plugin as the piano app does: binds the service and calls it through the binder.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPluginServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test method, so each test gets a freshly bound service,
     * and callbacks registered in one test do not carry into another.
     */
    private final IBinder plugin = bind();

    private static IBinder bind() {
        return Robolectric.buildService(KeyboardPluginService.class).create().get().onBind(new Intent());
    }

    /**
     * args writes the call's arguments after the token. The assertTrue fails the test when the
     * binder does not handle the call number, because transact then returns false.
     */
    private static Parcel call(IBinder binder, int n, Consumer<Parcel> args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(TonePluginStub.DESCRIPTOR);
        args.accept(data);
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION + n, data, reply, 0));
        reply.readException();
        return reply;
    }

    /**
     * Calls 0 to 8 take no arguments, so the lambda writes nothing after the token.
     */
    private Parcel call(int n) throws RemoteException {
        return call(plugin, n, data -> { });
    }

    /**
     * Expects the non-null flag 1 ahead of the parcelled bitmap, then decodes the bitmap that
     * follows.
     */
    private Bitmap readBitmap(Parcel reply) {
        assertEquals(1, reply.readInt());
        return Bitmap.CREATOR.createFromParcel(reply);
    }

    /** A client callback as the piano app writes it, counting its notifications. */
    static class Callback extends Stub {
        /**
         * Increased by each onNotify, so the test can tell one notification from none or several.
         */
        int notified;

        public void onNotify() {
            notified++;
        }

        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void identifiesTheHarpAndSendsItsImages() throws RemoteException {
        assertEquals("keyboard", call(0).readString());
        assertEquals("com.rev.plugin.keyborad.harp", call(1).readString());
        assertEquals(46, call(2).readInt());
        assertEquals("Harp", call(3).readString());
        Bitmap icon = readBitmap(call(4));
        assertEquals(96, icon.getWidth());
        assertEquals(96, icon.getHeight());
        Bitmap preview = readBitmap(call(5));
        assertEquals(160, preview.getWidth());
        assertEquals(48, preview.getHeight());
    }

    @Test
    public void everySampleSoundsAtItsOwnKey() throws RemoteException {
        // The arrays are read back from the binder replies rather than from the static fields, so
        // the check covers what a host receives. With keyCodes 3, 15, ..., 87, soundIds[3] must be
        // 0 and soundIds[87] must be 7.
        int[] keyCodes = call(6).createIntArray();
        int[] soundIds = call(7).createIntArray();
        String[] noteNames = call(8).createStringArray();
        assertEquals(88, soundIds.length);
        assertEquals(noteNames.length, keyCodes.length);
        for (int i = 0; i < keyCodes.length; i++) {
            assertEquals(i, soundIds[keyCodes[i]]);
        }
        // Keys between samples must map to valid indexes too. Key 9 lies six keys from both 3 and
        // 15, and the strict comparison in the service's static initializer keeps index 0 for it.
        for (int id : soundIds) {
            assertTrue(id >= 0 && id < noteNames.length);
        }
    }

    @Test
    public void installsTheSamplesAndNotifiesOnlyTheFirstCallback() throws RemoteException, IOException {
        Callback first = new Callback();
        Callback second = new Callback();
        // Both callbacks are registered before installing. The assertions below expect only the
        // first to be notified, and only once.
        call(plugin, 10, data -> data.writeStrongBinder(first));
        call(plugin, 10, data -> data.writeStrongBinder(second));
        // A nested path that does not exist yet, so the install has to create the folders.
        File dir = new File(tmp.getRoot(), "plugins/harp");
        call(plugin, 9, data -> data.writeString(dir.getPath()));
        for (String name : KeyboardPluginService.noteNames) {
            // Each copied file must have its asset's length, which shows that the buffered copy
            // loop wrote the whole file.
            long size = RuntimeEnvironment.getApplication().getAssets().openFd(name).getLength();
            assertEquals(size, new File(dir, name).length());
        }
        assertEquals(1, first.notified);
        assertEquals(0, second.notified);

        // A second service, given a null callback, must still install every sample, so the
        // listing's count must equal noteNames.length.
        IBinder alone = bind();
        call(alone, 10, data -> data.writeStrongBinder(null));
        File other = new File(tmp.getRoot(), "other");
        call(alone, 9, data -> data.writeString(other.getPath()));
        assertEquals(KeyboardPluginService.noteNames.length, other.list().length);
    }

    @Test
    public void refusesAnUnknownCall() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(TonePluginStub.DESCRIPTOR);
        // Call number 11 is one past the highest call used here. transact returns false when the
        // binder does not handle a call.
        assertFalse(plugin.transact(IBinder.FIRST_CALL_TRANSACTION + 11, data, Parcel.obtain(), 0));
    }
}
