// Stand-in for the maker's AppLog SDK (com.ss.android.common.applog, not served): builds the config
// that TeaAgent.init starts AppLog with.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;

public class TeaConfigBuilder {
    private final TeaConfig config;

    private TeaConfigBuilder(TeaConfig config) {
        this.config = config;
    }

    public static TeaConfigBuilder create(Context context, boolean autoActive, UrlConfig urlConfig, AppContext appContext) {
        return new TeaConfigBuilder(new TeaConfig(context, autoActive, urlConfig, appContext));
    }

    public TeaConfigBuilder setEncryptConfig(AppLog.ILogEncryptConfig encryptConfig) {
        config.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder setReleaseBuild(String releaseBuild) {
        config.releaseBuild = releaseBuild;
        return this;
    }

    public TeaConfigBuilder setCustomerHeader(Bundle customerHeader) {
        config.customerHeader = customerHeader;
        return this;
    }

    public TeaConfigBuilder setReportCrash(boolean reportCrash) {
        config.reportCrash = reportCrash;
        return this;
    }

    public TeaConfig build() {
        return config;
    }
}
