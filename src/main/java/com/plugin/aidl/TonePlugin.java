/*
 * Lists the calls a host can make on an instrument plugin: names, version, images, key, sound and
 * note arrays, instrument selection and callback registration.
 */
package com.plugin.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;

public interface TonePlugin extends IInterface {
    String getName();

    String getPackageName();

    int getVersion();

    String getInstrumentName();

    Bitmap getIcon();

    Bitmap getPreview();

    int[] getKeyCodes();

    int[] getSoundIds();

    String[] getNoteNames();

    void selectInstrument(String folder);

    void registerCallback(ClientCallback callback);
}
