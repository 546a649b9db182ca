// Stand-in for the maker's module SDK (com.ss.android.saveu, not served). After a crash the patches
// that may have caused it are removed from the patch folder, so the next start runs unpatched.
package com.ss.android.saveu;

import android.content.Context;

import com.ss.android.saveu.iespatch.EssayFileUtils;

public class SaveuCrashRescuer {
    private static SaveuCrashRescuer sInstance;

    private final Context context;

    private SaveuCrashRescuer(Context context) {
        this.context = context;
    }

    public static synchronized SaveuCrashRescuer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SaveuCrashRescuer(context);
        }
        return sInstance;
    }

    public void rescueIfNeeded() {
        String patchDir = EssayFileUtils.getPatchDir(context);
        if (patchDir != null && patchDir.length() > 0) {
            EssayFileUtils.deletePatchFile(patchDir);
        }
    }
}
