package com.fendavo.keyboard.harp1;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.rev.plugin.keyborad.harp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Service the piano app binds to reach this harp plugin; holds its sound map and installs its samples.
 */
public class KeyboardPluginService extends Service {
    /** Sample files in assets, one a C from C1 to C8. */
    static final String[] noteNames = {"harp_c1.wav", "harp_c2.wav", "harp_c3.wav", "harp_c4.wav",
            "harp_c5.wav", "harp_c6.wav", "harp_c7.wav", "harp_c8.wav"};
    /** For each sample, the key (0-87, 0 the lowest) that plays it at its own pitch. */
    static final int[] keyCodes = {3, 15, 27, 39, 51, 63, 75, 87};
    /** For each of the 88 keys, the index in noteNames of the nearest sample. */
    static final int[] soundIds = new int[88];

    static {
        // soundIds starts as all 0, so each key starts at sample 0 and moves only to a strictly
        // nearer sample.
        for (int key = 0; key < soundIds.length; key++) {
            for (int i = 1; i < keyCodes.length; i++) {
                // On a tie the lower sample wins because the test is strict. Key 9 is 6 from key 3
                // and 6 from key 15, so it plays harp_c1.
                if (Math.abs(keyCodes[i] - key) < Math.abs(keyCodes[soundIds[key]] - key)) {
                    soundIds[key] = i;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets its own KeyboardPlugin over this service.
        return new KeyboardPlugin(this);
    }

    /**
     * Writes every sample into the folder the piano app loads this plugin's sounds from.
     */
    void selectInstrument(String folder) {
        File dir = new File(folder);
        // The result is ignored. If the folder cannot be made, each file open below fails and is
        // logged.
        dir.mkdirs();
        byte[] buffer = new byte[8192];
        for (String name : noteNames) {
            try (InputStream in = getAssets().open(name);
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                // Copying stops at end of stream, where read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A sample that fails is logged and skipped, the rest are still copied, and the
                // caller gets no error.
                e.printStackTrace();
            }
        }
    }

    Bitmap getIcon() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon);
    }

    Bitmap getPreview() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.preview);
    }
}
