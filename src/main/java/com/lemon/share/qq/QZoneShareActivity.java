/*
 * Publishes to Qzone through the QQ SDK, reusing the intent parsing and result listener of
 * QQShareBaseActivity. Image and video shares build a bundle and call publishToQzone, while music
 * builds a link-style bundle and calls shareToQzone. All three pass the inherited uiListener,
 * whose callback ends the activity. Each method creates its own Tencent instance from the app id
 * in the extras, and each first lets the Robust PatchProxy hook take the call.
 */
package com.lemon.share.qq;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QZoneShareActivity extends QQShareBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PageInstrumentation.onAction("com.lemon.share.qq.QZoneShareActivity", "onCreate");
        // The trace start here is matched by an end on both the patched return and the normal
        // path.
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QZoneShareActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4605, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4605, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.share.qq.QZoneShareActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QZoneShareActivity", "onCreate", false);
    }

    @Override
    public void shareImage(String imagePath, String appId, String title, String summary) {
        if (PatchProxy.isSupport(new Object[]{imagePath, appId, title, summary}, this, changeQuickRedirect, false, 4606, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, appId, title, summary}, this, changeQuickRedirect, false, 4606, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Tencent mTencent = Tencent.createInstance(appId, this);
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", summary);
        // Qzone takes images as a string list under imageUrl, so the single path is wrapped in a
        // one-item list.
        ArrayList<String> imageUrlArrayList = new ArrayList<>();
        imageUrlArrayList.add(imagePath);
        params.putStringArrayList("imageUrl", imageUrlArrayList);
        mTencent.publishToQzone(this, params, uiListener);
    }

    @Override
    public void shareVideo(String imagePath, String targetUrl, String appId, String title, String summary) {
        if (PatchProxy.isSupport(new Object[]{imagePath, targetUrl, appId, title, summary}, this, changeQuickRedirect, false, 4607, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, targetUrl, appId, title, summary}, this, changeQuickRedirect, false, 4607, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Tencent mTencent = Tencent.createInstance(appId, this);
        Bundle params = new Bundle();
        params.putInt("req_type", 4);
        // The summary is sent as an empty string, and the video file path arrives in the imagePath
        // parameter because the base onCreate passes the file path extra there.
        params.putString("summary", "");
        params.putString("videoPath", imagePath);
        mTencent.publishToQzone(this, params, uiListener);
    }

    @Override
    public void shareMusic(String appId, String targetUrl, String title, String summary, String imageUrl, boolean isExternal) {
        if (PatchProxy.isSupport(new Object[]{appId, targetUrl, title, summary, imageUrl, new Byte(isExternal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4608, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appId, targetUrl, title, summary, imageUrl, new Byte(isExternal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4608, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Tencent mTencent = Tencent.createInstance(appId, this);

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // Unlike the QQ music share, imageUrl is always added here as a one-element list, even
        // when it is null or empty.
        ArrayList<String> imageUrlArrayList = new ArrayList<>();
        imageUrlArrayList.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrlArrayList);

        // This link-style share uses shareToQzone rather than publishToQzone, with the same
        // req_type value as the QQ music share.
        mTencent.shareToQzone(this, params, uiListener);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.share.qq.QZoneShareActivity", "onResume");
        // The trace start and end bracket super.onResume.
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QZoneShareActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QZoneShareActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only a trace start is recorded here before delegating to super.
        ActivityInstrumentation.onTrace("com.lemon.share.qq.QZoneShareActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
