// Stand-in for the maker's SaveU hot-fix SDK (com.ss.android.saveu, not served): the module settings (plugin
// switch, settings interval, release build) and the patch list the settings server names. There is no patch
// server here, so a settings fetch finds no patch and the patch list stays empty.
package com.ss.android.saveu;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

public class TTModuleConfigure {
    private static final String TAG = "TTModuleConfigure";
    private static TTModuleConfigure instance;
    private boolean pluginOpen;
    private long settingInterval;
    private String releaseBuild;
    private long lastFetch;
    private final JSONArray patchInfos = new JSONArray();

    public static synchronized TTModuleConfigure getInstance(Context context) {
        if (instance == null) {
            instance = new TTModuleConfigure();
        }
        return instance;
    }

    public void setPluginOpen(boolean open) {
        pluginOpen = open;
    }

    public void setSettingInterval(long intervalMs) {
        settingInterval = intervalMs;
    }

    public void setReleaseBuild(String releaseBuild) {
        this.releaseBuild = releaseBuild;
    }

    /** Fetches at most once per settings interval. */
    public synchronized void getTTModuleSettings() {
        long now = System.currentTimeMillis();
        if (lastFetch != 0 && now - lastFetch < settingInterval) {
            return;
        }
        lastFetch = now;
        Log.i(TAG, "module settings: plugin " + pluginOpen + ", release build '" + releaseBuild + "', patches " + patchInfos.length());
    }

    public JSONArray getPatchInfos() {
        return patchInfos;
    }
}
