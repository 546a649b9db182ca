// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent, not served on Maven Central). It hands a share to the
// installed QQ client the way an app-to-app share goes (an intent to the client, answered through onActivityResult);
// with no client installed, or a local file that does not exist, the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite"};

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        return installedClient(context) != null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener, "shareToQQ", REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener, "shareToQzone", REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener, "publishToQzone", REQUEST_QZONE_SHARE);
    }

    /** Answers a share result that came back through the caller's onActivityResult. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed", null));
        }
        return true;
    }

    private void send(Activity activity, Bundle params, IUiListener listener, String action, int requestCode) {
        String missing = missingFile(params);
        if (missing != null) {
            listener.onError(new UiError(-5, "file not found: " + missing, null));
            return;
        }
        String client = installedClient(activity);
        if (client == null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        Intent intent = new Intent("com.tencent.open." + action).setPackage(client).putExtras(params)
                .putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    private static String missingFile(Bundle params) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(params.getString("imageLocalUrl"));
        paths.add(params.getString("videoPath"));
        if (params.get("imageUrl") instanceof ArrayList) {
            for (Object path : (ArrayList) params.get("imageUrl")) {
                paths.add((String) path);
            }
        }
        for (String path : paths) {
            if (path != null && !path.startsWith("http") && !new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    private static String installedClient(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (String name : QQ_PACKAGES) {
            try {
                packageManager.getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return null;
    }
}
