package com.lemon.yoka.data;

import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;

import stub.AssistProvider;
import stub.StubServer;

/**
 * The application under Robolectric (which uses a Test-named subclass of the manifest's application when there is
 * one): before the app starts, the servers' stand-in runs on loopback and the assist provider, through which a test
 * build points the app at it, is installed.
 */
public class TestFuApplication extends FuApplication {
    @Override
    public void onCreate() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in server did not start", e);
        }
        AssistProvider.put("yoka_pref_log_to_logcat", "true");
        Robolectric.setupContentProvider(AssistProvider.class, AssistProvider.AUTHORITY);
        // the device's media store: the photos and videos a run or a test puts in place
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        super.onCreate();
    }

    /**
     * Robolectric ends every test with onTerminate while the process's singletons (StatsManager and its report thread)
     * live on into the next test; a device never calls it, so it is left out here.
     */
    @Override
    public void onTerminate() {
    }
}
