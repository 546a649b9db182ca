// Stand-in for the maker's AppLog analytics SDK (com.ss.android.common.applog, not served): the init config that
// TeaConfigBuilder builds.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;

public class TeaConfig {
    final Context context;
    final AppContext appContext;
    final UrlConfig urlConfig;
    final AppLog.ILogEncryptConfig encryptConfig;
    final String releaseBuild;
    final Bundle customerHeader;
    final boolean reportCrash;
    final AppLog.ConfigUpdateListenerEnhanced configUpdateListener;

    TeaConfig(TeaConfigBuilder b, AppLog.ConfigUpdateListenerEnhanced listener) {
        context = b.context;
        appContext = b.appContext;
        urlConfig = b.urlConfig;
        encryptConfig = b.encryptConfig;
        releaseBuild = b.releaseBuild;
        customerHeader = b.customerHeader;
        reportCrash = b.reportCrash;
        configUpdateListener = listener;
    }
}
