// Stand-in for the maker's AppLog SDK (com.ss.android.common, not served): what the app tells the SDK
// about itself, for the common parameters of each request and event.
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    String getVersion();

    int getVersionCode();

    String getManifestVersion();

    int getManifestVersionCode();

    int getUpdateVersionCode();

    Context getContext();

    String getStringAppName();

    String getAppName();

    String getChannel();

    String getTweakedChannel();

    String getAbClient();

    String getAbGroup();

    String getAbFeature();

    long getAbFlag();

    String getDeviceId();

    int getAid();

    String getFeedbackAppKey();

    String getAbVersion();
}
