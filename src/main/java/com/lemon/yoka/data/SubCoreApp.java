package com.lemon.yoka.data;

import com.lemon.faceu.common.core.CallbackRegistry;
import com.lemon.faceu.common.core.DoneCallback;
import com.lemon.faceu.sdk.utils.Logger2;

/**
 * The app's entry in FuCore's login listeners ("subcoreapp"). A login is acknowledged at once; a logout
 * restarts the app's lifecycle modules, so that nothing they hold carries over to the next account.
 */
public class SubCoreApp implements CallbackRegistry {
    private static final String TAG = "SubCoreApp";

    @Override
    public void addCallback(DoneCallback callback) {
        Logger2.i(TAG, "account ready");
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void reset() {
        Logger2.i(TAG, "account reset");
        ModuleLifecycle.release();
        ModuleLifecycle.init();
    }
}
