package com.lemon.libgraphic;

import android.content.Context;

/**
 * Entry of the libgraphic engine: loads its native library once per process.
 */
public class LMGraphic {
    private static boolean sInitialized;

    public static synchronized void init(Context context) {
        if (!sInitialized) {
            System.loadLibrary("lmgraphic");
            sInitialized = true;
        }
    }
}
