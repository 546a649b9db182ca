// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the APM agent, a singleton (Ds) that is
// initialised with the application and then started with a start config. It keeps the context and the config
// it was started with.
package com.bytedance.apm;

import android.content.Context;
import android.util.Log;

import com.bytedance.apm.c.c_2;

public class a_2 {
    private static final String TAG = "ApmAgent";
    private static final a_2 instance = new a_2();
    private Context context;
    private c_2 config;

    public static a_2 Ds() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(c_2 config) {
        if (context == null) {
            throw new IllegalStateException("APM started before init");
        }
        this.config = config;
        Log.i(TAG, "started: " + config);
    }
}
