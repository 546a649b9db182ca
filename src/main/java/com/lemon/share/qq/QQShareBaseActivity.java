/*
 * Holds the flow shared by the QQ and Qzone share activities. onCreate reads the share type and
 * content from the intent extras and dispatches to the abstract shareImage, shareVideo or
 * shareMusic, which subclasses implement with the QQ SDK. When the SDK returns to this activity,
 * onActivityResult hands the share request codes to Tencent.onActivityResultData, which calls back
 * uiListener. Each listener outcome reports to ShareCallbackHolder and then finishes the activity,
 * so one activity instance serves one share.
 */
package com.lemon.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lemon.share.ShareCallbackHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

abstract public class QQShareBaseActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One listener per activity, passed to every SDK share call. Each callback reports success,
     * error or cancel to ShareCallbackHolder and then finishes the activity. Inside this anonymous
     * class, the this given to PatchProxy is the listener, not the activity.
     */
    protected IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 4589, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 4589, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            ShareCallbackHolder.getInstance().onSuccess();
            QQShareBaseActivity.this.finish();
        }

        @Override
        public void onError(UiError uiError) {
            if (PatchProxy.isSupport(new Object[]{uiError}, this, changeQuickRedirect, false, 4590, new Class[]{UiError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{uiError}, this, changeQuickRedirect, false, 4590, new Class[]{UiError.class}, Void.TYPE);
                return;
            }
            // Errors are reported with code 2 and a fixed message; the UiError contents are not
            // passed on.
            ShareCallbackHolder.getInstance().onError(2, "share failure!");
            QQShareBaseActivity.this.finish();
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4591, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4591, new Class[0], Void.TYPE);
            } else {
                ShareCallbackHolder.getInstance().onCancel();
                QQShareBaseActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4587, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4587, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Precondition: the launching intent must carry extras, because getExtras returns null
        // otherwise and the next line would throw.
        Bundle extras = getIntent().getExtras();

        // getInt returns 0 for a missing key, and 0 matches none of the three types, so no share
        // starts and the activity stays open.
        int type = extras.getInt(QQShareConstants.KEY_TYPE);
        String appId = extras.getString(QQShareConstants.KEY_APP_ID);
        String targetUrl;
        String summary = extras.getString(QQShareConstants.KEY_DESCRIPTION);

        String title = extras.getString(QQShareConstants.KEY_TITLE);
        String imagePath = extras.getString(QQShareConstants.KEY_FILE_PATH);
        String subTitle = extras.getString(QQShareConstants.KEY_SUBTITLE);
        switch (type) {
            case QQShareConstants.TYPE_IMAGE:
                shareImage(imagePath, appId, title, summary);
                break;
            case QQShareConstants.TYPE_VIDEO:
                // The video link comes from KEY_TARGET_URL and the music link from KEY_JUMP_URL;
                // both end up as the targetUrl parameter.
                targetUrl = extras.getString(QQShareConstants.KEY_TARGET_URL);
                shareVideo(imagePath, targetUrl, appId, title, summary);
                break;
            case QQShareConstants.TYPE_MUSIC:
                targetUrl = extras.getString(QQShareConstants.KEY_JUMP_URL);
                // For music, the subtitle extra becomes the summary and the file path becomes the
                // image URL; the description extra is not passed.
                shareMusic(appId, targetUrl, title, subTitle, imagePath, true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4588, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4588, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // 分享请求的回调码
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
        // Other request codes bypass the SDK and reach only super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    abstract public void shareImage(String imagePath, String appId, String title, String summary);

    abstract public void shareMusic(String appId, String targetUrl, String title, String summary, String imageUrl, boolean isExternal);

    abstract public void shareVideo(String imagePath, String targetUrl, String appId, String title, String summary);
}
