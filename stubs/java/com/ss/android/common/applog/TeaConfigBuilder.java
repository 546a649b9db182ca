// Stand-in for the maker's AppLog analytics SDK (com.ss.android.common.applog, not served): builds the init
// config (context, report hosts, the app's description, encryption switches, release build, header, crash).
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;

public class TeaConfigBuilder {
    final Context context;
    final UrlConfig urlConfig;
    final AppContext appContext;
    AppLog.ILogEncryptConfig encryptConfig;
    String releaseBuild;
    Bundle customerHeader;
    boolean reportCrash = true;

    private TeaConfigBuilder(Context context, UrlConfig urlConfig, AppContext appContext) {
        this.context = context.getApplicationContext();
        this.urlConfig = urlConfig;
        this.appContext = appContext;
    }

    public static TeaConfigBuilder create(Context context, boolean autoActiveUser, UrlConfig urlConfig, AppContext appContext) {
        return new TeaConfigBuilder(context, urlConfig, appContext);
    }

    public TeaConfigBuilder setEncryptConfig(AppLog.ILogEncryptConfig encryptConfig) {
        this.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder setReleaseBuild(String releaseBuild) {
        this.releaseBuild = releaseBuild;
        return this;
    }

    public TeaConfigBuilder setCustomerHeader(Bundle header) {
        this.customerHeader = header;
        return this;
    }

    public TeaConfigBuilder setReportCrash(boolean reportCrash) {
        this.reportCrash = reportCrash;
        return this;
    }

    public TeaConfig build() {
        return new TeaConfig(this, TeaAgent.configUpdateListener);
    }
}
