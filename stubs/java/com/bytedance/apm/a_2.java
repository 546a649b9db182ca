// Stand-in for the maker's APM SDK (com.bytedance.apm, not served; the names are the ones the app's
// code uses): the APM entry, Ds() being its single instance. init keeps the application context and
// start keeps the config; no performance data is collected or sent, as the collectors and the
// report server are the maker's.
package com.bytedance.apm;

import android.content.Context;

import com.bytedance.apm.c.c_2;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private Context context;
    private c_2 config;

    public static a_2 Ds() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start(c_2 config) {
        this.config = config;
    }
}
