package com.lemon.yoka.data;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.TempDirectory;

import java.io.File;

/**
 * The device's shared storage for every test and the start (robolectric.properties names this shadow): mounted, as on
 * a phone, in one folder that lasts as long as the test's sandbox. Robolectric reports it removed (the app's paths,
 * Constants.SD_PATH and all built on it, then land at the machine's root) and hands each test a folder of its own that
 * it deletes afterwards, while the app fixes its paths once per sandbox.
 */
@Implements(Environment.class)
public class ShadowMountedStorage extends ShadowEnvironment {
    private static final File STORAGE = new TempDirectory("shared-storage").getBasePath().toFile();

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    @Implementation
    protected static File getExternalStorageDirectory() {
        return STORAGE;
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return type == null ? STORAGE : new File(STORAGE, type);
    }
}
