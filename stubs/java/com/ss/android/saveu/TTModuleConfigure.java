// Stand-in for the maker's module SDK (com.ss.android.saveu, not served): the module settings. The
// settings server is the maker's and has no stand-in here, so getTTModuleSettings asks nothing and the
// patch infos list the Robust patch files present in the patch folder.
package com.ss.android.saveu;

import android.content.Context;

import com.ss.android.saveu.iespatch.EssayFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class TTModuleConfigure {
    private static TTModuleConfigure sInstance;

    private final Context context;
    private boolean pluginOpen = true;
    private long settingInterval;
    private String releaseBuild;

    private TTModuleConfigure(Context context) {
        this.context = context;
    }

    public static synchronized TTModuleConfigure getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTModuleConfigure(context);
        }
        return sInstance;
    }

    public void setPluginOpen(boolean pluginOpen) {
        this.pluginOpen = pluginOpen;
    }

    public void setSettingInterval(long settingInterval) {
        this.settingInterval = settingInterval;
    }

    public void setReleaseBuild(String releaseBuild) {
        this.releaseBuild = releaseBuild;
    }

    public void getTTModuleSettings() {
    }

    public JSONArray getPatchInfos() {
        JSONArray infos = new JSONArray();
        String patchDir = EssayFileUtils.getPatchDir(context);
        File[] files = patchDir == null || patchDir.length() == 0 ? null : new File(patchDir).listFiles();
        if (files == null) {
            return infos;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().contains("_robust")) {
                try {
                    infos.put(new JSONObject().put("name", file.getName()).put("size", file.length()));
                } catch (JSONException ignored) {
                }
            }
        }
        return infos;
    }
}
