// Stand-in for the maker's npth crash SDK (com.bytedance.crash, not served). It holds what n.a(...)
// was given at start: the application context and the report parameters. The config's debug flag
// follows the application's debuggable flag.
package com.bytedance.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CrashManager {
    private static Context sApplicationContext;
    private static j_2 sCommonParams;
    private static final Config sConfig = new Config();

    static void init(Context context, j_2 commonParams) {
        sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCommonParams = commonParams;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static j_2 getCommonParams() {
        return sCommonParams;
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static class Config {
        /** Debug output only for a debuggable app; off before n.a(...) has run. */
        public boolean isDebug() {
            Context context = sApplicationContext;
            return context != null && context.getApplicationInfo() != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }
}
