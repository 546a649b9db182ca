/*
 * Runs one Weibo share per launch. onCreate reads the type and payload from the extras written by
 * WeiboShareProvider, installs the SDK with the passed appId, and builds a WeiboMultiMessage for
 * an image, a video or a text link. Each share method creates a fresh WbShareHandler, registers
 * the app and sends the message. The result comes back through onNewIntent, where the handler
 * calls onWbShareSuccess, onWbShareCancel or onWbShareFail; each reports to ShareCallbackHolder
 * and finishes the activity. An unknown type finishes at once without any callback.
 */
package com.lemon.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.share.ShareCallbackHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class MicroBlogShareActivity extends Activity implements WbShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by whichever share method runs. It is still null if onCreate took the default branch,
     * and onNewIntent then skips result handling.
     */
    private WbShareHandler shareHandler;

    /**
     * 微博授权回调页
     */
    static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    /**
     * 申请的授权权限
     */
    static final String AUTH_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The opening trace is recorded before the PatchProxy guard. The redirected path therefore
        // closes the trace itself before returning.
        PageInstrumentation.onAction("com.lemon.share.sina.MicroBlogShareActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.share.sina.MicroBlogShareActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4621, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4621, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.share.sina.MicroBlogShareActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        // getInt returns 0 when the key is absent. 0 matches no case, so the activity falls
        // through to finish().
        int type = mBundle.getInt(ShareExtras.KEY_TYPE);

        String appId = mBundle.getString(ShareExtras.KEY_APPID);
        // The naming is crossed: key_description is read into appName and key_filepath into
        // appDescription. For image and video shares, appDescription is the local file path and
        // appName is the text shown with it.
        String appName = mBundle.getString(ShareExtras.KEY_DESCRIPTION);
        String appDescription = mBundle.getString(ShareExtras.KEY_FILEPATH);
        String url = mBundle.getString(ShareExtras.KEY_TARGET_URL);

        // Installs the SDK with this activity as context before any WbShareHandler is created in
        // the switch below.
        WbSdk.install(this, new AuthInfo(MicroBlogShareActivity.this, appId, REDIRECT_URL, AUTH_SCOPE));

        // Example of the routing: WeiboShareProvider.doShareVideo sends TYPE_TEXT (3), so it ends
        // in shareText with key_targetUrl as url. doShareImageAndText sends TYPE_VIDEO (2), so it
        // ends in shareVideo.
        switch (type) {
            case ShareExtras.TYPE_IMAGE:
                shareImage(appDescription, appName);
                break;
            case ShareExtras.TYPE_VIDEO:
                shareVideo(appDescription, appName);
                break;
            case ShareExtras.TYPE_TEXT:
                shareText(url, appName);
                break;
            default:
                finish();
                break;
        }
        ActivityInstrumentation.onTrace("com.lemon.share.sina.MicroBlogShareActivity", "onCreate", false);
    }

    private void shareText(String url, String appName) {
        if (PatchProxy.isSupport(new Object[]{url, appName}, this, changeQuickRedirect, false, 4622, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, appName}, this, changeQuickRedirect, false, 4622, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        shareHandler = new WbShareHandler(MicroBlogShareActivity.this);
        shareHandler.registerApp();
        TextObject textObject = new TextObject();
        // The text is the two strings joined with no separator; for example, "Hi" and "abc" give
        // "Hiabc". actionUrl carries the url alone.
        textObject.text = appName + url;
        textObject.actionUrl = url;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        if (shareHandler != null)
            shareHandler.shareMessage(weiboMessage, true);
    }

    @Override
    public void onWbShareSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4623, new Class[0], Void.TYPE);
            return;
        }
        // Success, cancel and failure each report to the holder once and then finish, which ends
        // this one-share activity.
        ShareCallbackHolder.getInstance().onSuccess();
        finish();
    }

    @Override
    public void onWbShareCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4624, new Class[0], Void.TYPE);
            return;
        }
        ShareCallbackHolder.getInstance().onCancel();
        finish();
    }

    @Override
    public void onWbShareFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4625, new Class[0], Void.TYPE);
            return;
        }
        // Failures use error code 2, distinct from code 1, which the providers use for a missing
        // activity.
        ShareCallbackHolder.getInstance().onError(2, "share failure!");
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // This guard uses else rather than an early return, but only one of the two paths still
        // runs.
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 4626, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 4626, new Class[]{Intent.class}, Void.TYPE);
        } else {
            super.onNewIntent(intent);
            // The share result arrives as a new intent to this activity. doResultIntent reads it
            // and calls back into this activity's WbShareCallback methods.
            if (shareHandler != null)
                shareHandler.doResultIntent(intent, this);
        }
    }


    /**
     * 分享图片
     */
    private void shareImage(String appDescription, String appName) {
        if (PatchProxy.isSupport(new Object[]{appDescription, appName}, this, changeQuickRedirect, false, 4627, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appDescription, appName}, this, changeQuickRedirect, false, 4627, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        ImageObject imageObject = new ImageObject();
        // Each share gets a fresh GUID as the image object's identify value.
        imageObject.identify = Utility.generateGUID();
        // Only the file path is set; the image bytes are not loaded here.
        imageObject.imagePath = appDescription;

        TextObject textObject = new TextObject();
        textObject.text = appName;

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        shareHandler.shareMessage(weiboMessage, true);

    }

    /*
     * 分享视频
     * */

    private void shareVideo(String appDescription, String appName) {
        if (PatchProxy.isSupport(new Object[]{appDescription, appName}, this, changeQuickRedirect, false, 4628, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appDescription, appName}, this, changeQuickRedirect, false, 4628, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        TextObject textObject = new TextObject();
        textObject.text = appName;


        VideoSourceObject videoSourceObjecct = new VideoSourceObject();

        // 设置视频文件路径
        Uri uri = Uri.fromFile(new File(appDescription));
        // videoPath takes a Uri, so the path string is wrapped with Uri.fromFile first. A null
        // path would throw in the File constructor.
        videoSourceObjecct.videoPath = uri;

        // 创建多信息对象
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        // 设置文本和视频信息
        weiboMultiMessage.textObject = textObject;
        weiboMultiMessage.videoSourceObject = videoSourceObjecct;

        // Text and video are sent together in one message.
        shareHandler.shareMessage(weiboMultiMessage, true);

    }

    @Override
    public void onResume() {
        // onResume only brackets the superclass call with start and end trace markers.
        PageInstrumentation.onAction("com.lemon.share.sina.MicroBlogShareActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.share.sina.MicroBlogShareActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.share.sina.MicroBlogShareActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.share.sina.MicroBlogShareActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
