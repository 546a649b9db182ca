// Stand-in for the maker's AppLog SDK (com.ss.android.common.applog, not served): the start config
// that TeaConfigBuilder builds and TeaAgent.init is given.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;

public class TeaConfig {
    final Context context;
    final boolean autoActive;
    final UrlConfig urlConfig;
    final AppContext appContext;
    AppLog.ILogEncryptConfig encryptConfig;
    String releaseBuild;
    Bundle customerHeader;
    boolean reportCrash = true;

    TeaConfig(Context context, boolean autoActive, UrlConfig urlConfig, AppContext appContext) {
        this.context = context;
        this.autoActive = autoActive;
        this.urlConfig = urlConfig;
        this.appContext = appContext;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public String getReleaseBuild() {
        return releaseBuild;
    }
}
