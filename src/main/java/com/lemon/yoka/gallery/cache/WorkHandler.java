/*
 * A Handler subclass whose constructors forward unchanged to Handler's; EventDispatcher builds one
 * per looper to run dispatch calls on that looper's thread.
 */
package com.lemon.yoka.gallery.cache;

import android.os.Handler;
import android.os.Looper;

public class WorkHandler extends Handler {
    public WorkHandler() {
        super();
    }

    public WorkHandler(Callback callback) {
        super(callback);
    }


    public WorkHandler(Looper looper) {
        super(looper);
    }

    public WorkHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

}
