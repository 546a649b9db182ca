/*
 * Shares to QQ friends through the QQ SDK. The base activity reads the intent extras in onCreate
 * and calls one of the three share methods here. Each one creates a Tencent instance for the given
 * app id, fills a Bundle with SDK keys and calls shareToQQ with the inherited uiListener. The
 * outcome returns through the base class's onActivityResult to that listener, which reports to
 * ShareCallbackHolder and finishes the activity. getAppName supplies the app's own label to the
 * image and music bundles. Every method first offers its call to the Robust PatchProxy hook and
 * skips its own body when a patch takes it.
 */
package com.lemon.share.qq;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.Tencent;

public class QQShareActivity extends QQShareBaseActivity {
    /**
     * Patch table that every PatchProxy.isSupport call in this class checks; while it has no
     * redirect for a method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace opens with true here and closes with false on both exits, including the
        // patched early return, so every start of an onCreate trace has a matching end.
        PageInstrumentation.onAction("com.lemon.share.qq.QQShareActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QQShareActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4596, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4596, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.share.qq.QQShareActivity", "onCreate", false);
            return;
        }
        // super.onCreate reads the extras and starts the share synchronously, so the SDK request
        // goes out before this onCreate returns.
        super.onCreate(savedInstanceState);
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QQShareActivity", "onCreate", false);
    }

    @Override
    public void shareImage(String imagePath, String appId, String title, String summary) {
        if (PatchProxy.isSupport(new Object[]{imagePath, appId, title, summary}, this, changeQuickRedirect, false, 4597, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, appId, title, summary}, this, changeQuickRedirect, false, 4597, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // A new Tencent instance is created on each call, keyed by the app id taken from the
        // extras.
        Tencent mTencent = Tencent.createInstance(appId, this);
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        // getAppName can return null when the label lookup fails; in that case the appName key is
        // stored as null.
        params.putString("appName", getAppName());
        params.putInt("cflag", 2);
        mTencent.shareToQQ(this, params, uiListener);
    }

    /**
     * @param imagePath 本地图片路径
     * @param targetUrl 点击跳转的地址
     */
    @Override
    public void shareVideo(String imagePath, String targetUrl, String appId, String title, String summary) {
        if (PatchProxy.isSupport(new Object[]{imagePath, targetUrl, appId, title, summary}, this, changeQuickRedirect, false, 4598, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, targetUrl, appId, title, summary}, this, changeQuickRedirect, false, 4598, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        Tencent mTencent = Tencent.createInstance(appId, this);

        Bundle bundle = new Bundle();
        // 分享类型 REQUEST_TYPE
        bundle.putInt("req_type", 1);
        // Unlike shareImage, this bundle carries title, summary and targetUrl but no appName.
        bundle.putString("imageLocalUrl", imagePath);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putInt("cflag", 2);

        mTencent.shareToQQ(this, bundle, uiListener);
    }


    /**
     * @param appId      qq的appId
     * @param targetUrl  跳转的URL
     * @param title      标题
     * @param summary    摘要
     * @param imageUrl   图片的URL
     */
    @Override
    public void shareMusic(String appId, String targetUrl, String title, String summary, String imageUrl, boolean isExternal) {
        // The boolean isExternal is passed to the patch hook boxed as a Byte holding 1 or 0, while
        // the declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{appId, targetUrl, title, summary, imageUrl, new Byte(isExternal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4599, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appId, targetUrl, title, summary, imageUrl, new Byte(isExternal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4599, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Tencent mTencent = Tencent.createInstance(appId, this);

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);

        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // imageUrl key is left out rather than stored. From the base onCreate, this value is the
        // file path extra.
        if (!TextUtils.isEmpty(imageUrl))
            params.putString("imageUrl", imageUrl);

        params.putString("appName", getAppName());
        params.putInt("cflag", 2);
        mTencent.shareToQQ(this, params, uiListener);
    }

    /**
     * 应用名称
     */
    public synchronized String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4600, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4600, new Class[0], String.class);
        }
        // Looks up the app's labelRes, turns it into a decimal string and parses it back, so the
        // id given to getString is unchanged (2131689473 becomes "2131689473" and then 2131689473
        // again). Any exception is printed and null is returned. That covers a missing package and
        // a labelRes of 0, which is what a plain-text label gives and for which getString throws
        // Resources.NotFoundException. The method is synchronized on this activity.
        try {
            PackageInfo packageinfo = null;
            PackageManager packageManager = getPackageManager();
            packageinfo = packageManager.getPackageInfo(getPackageName(), 0);
            String nameId = packageinfo.applicationInfo.labelRes + "";
            return getResources().getString(Integer.valueOf(nameId).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.share.qq.QQShareActivity", "onResume");
        // The trace start and end bracket super.onResume.
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QQShareActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QQShareActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only a trace start is recorded here before delegating to super.
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QQShareActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
