// Stand-in for the maker's IESPatch hot-fix SDK (com.ss.android.saveu.iespatch, not served): initPatch takes the
// update version and the patch folder and makes the manager ready. The Robust stand-in loads no patch, so none
// is applied; the monitor listener hears what the manager did.
package com.ss.android.saveu.iespatch;

import android.content.Context;

public class IESPatchManager {
    private static IESPatchManager instance;
    private volatile boolean ready;
    private IESPatchMonitorListener listener;

    public static synchronized IESPatchManager getInstance(Context context) {
        if (instance == null) {
            instance = new IESPatchManager();
        }
        return instance;
    }

    public void initPatch(String updateVersion, String patchDir) {
        ready = true;
        if (listener != null) {
            listener.log("patch init, version " + updateVersion + ", dir " + patchDir + ", no patch loaded");
        }
    }

    public boolean isHotFixReady() {
        return ready;
    }

    public void setIESPatchMonitorListener(IESPatchMonitorListener listener) {
        this.listener = listener;
    }
}
