// Stand-in for the maker's hot-patch manager (com.ss.android.saveu, not served). initPatch looks in the
// patch folder for the patch files kept for this update version (EssayFileUtils writes them there) and
// reports each to the listener; the Robust runtime that would apply them is not served, so each is
// reported as not applied. The manager is ready once that pass is done.
package com.ss.android.saveu.iespatch;

import android.content.Context;

import com.meituan.robust.Patch;

import java.io.File;

public class IESPatchManager {
    private static IESPatchManager sInstance;

    private volatile boolean hotFixReady;
    private IESPatchMonitorListener listener;

    private IESPatchManager(Context context) {
    }

    public static synchronized IESPatchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IESPatchManager(context);
        }
        return sInstance;
    }

    public boolean isHotFixReady() {
        return hotFixReady;
    }

    public void setIESPatchMonitorListener(IESPatchMonitorListener listener) {
        this.listener = listener;
    }

    public void initPatch(String updateVersionCode, String patchDir) {
        File[] files = patchDir == null || patchDir.length() == 0 ? null : new File(patchDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isFile() || !file.getName().contains("_robust")) {
                    continue;
                }
                Patch patch = new Patch();
                patch.setName(file.getName());
                IESPatchMonitorListener current = listener;
                if (current != null) {
                    current.log("patch found for " + updateVersionCode + ": " + file.getName());
                    current.onPatchResult(false, patch);
                }
            }
        }
        hotFixReady = true;
    }
}
