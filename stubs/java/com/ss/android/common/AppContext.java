// Stand-in for the maker's AppLog analytics SDK (com.ss.android.common, not served): the app's description that
// AppLog sends with its events (versions, names, channel, ids, A/B info).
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
