// Stand-in for the Tencent X5 (TBS) WebView SDK's QbSdk (com.tencent.smtt, not served). The stand-in WebView runs on
// the platform's own WebView core, so there is no X5 core to load: initX5Environment reports, on the main thread,
// that the core is ready and that the view is not an X5 one.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static final Map<String, Object> tbsSettings = new HashMap<>();
    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) {
            tbsSettings.putAll(settings);
        }
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                coreInited = true;
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }
}
