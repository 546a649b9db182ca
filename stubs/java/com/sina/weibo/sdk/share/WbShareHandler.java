// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, a vendor AAR not served on Maven Central). It hands the message to the installed
// Weibo client by an intent; the client's answer comes back to the activity's onNewIntent and is read by
// doResultIntent. With no client, no registered app or a local file that does not exist, the activity (a
// WbShareCallback) is told the share failed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.io.File;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String KEY_ERROR_CODE = "_weibo_resp_errcode";
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean allInOne) {
        if (!registered || !filesExist(message) || !clientInstalled()) {
            fail();
            return;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage(WEIBO_PACKAGE)
                .putExtra("_weibo_appKey", WbSdk.getAuthInfo().getAppKey());
        if (message.textObject != null) {
            intent.putExtra("_weibo_message_text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("_weibo_message_image", message.imageObject.imagePath);
        }
        if (message.videoSourceObject != null) {
            intent.putExtra("_weibo_message_video", message.videoSourceObject.videoPath);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(KEY_ERROR_CODE)) {
            return;
        }
        int code = intent.getIntExtra(KEY_ERROR_CODE, -1);
        if (code == ERR_OK) {
            callback.onWbShareSuccess();
        } else if (code == ERR_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }

    private boolean filesExist(WeiboMultiMessage message) {
        if (message.imageObject != null && !new File(String.valueOf(message.imageObject.imagePath)).exists()) {
            return false;
        }
        return message.videoSourceObject == null || message.videoSourceObject.videoPath == null
                || new File(String.valueOf(message.videoSourceObject.videoPath.getPath())).exists();
    }

    private boolean clientInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void fail() {
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onWbShareFail();
                }
            });
        }
    }
}
