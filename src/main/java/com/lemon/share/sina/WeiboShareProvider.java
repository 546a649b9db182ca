/*
 * Turns share calls into intents for MicroBlogShareActivity, which performs the actual Weibo
 * share. The constructor installs the Weibo SDK with the application context and keeps the calling
 * activity only weakly. Each share method checks that the activity exists and is not finishing,
 * then writes the appId, the payload and a ShareExtras type code; otherwise it reports error 1 to
 * ShareCallbackHolder. The mapping is not one to one: image shares use TYPE_IMAGE, image-and-text
 * calls use TYPE_VIDEO, and video calls use TYPE_TEXT. isAvailable asks the SDK first and falls
 * back to a package check.
 */
package com.lemon.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.lemon.share.AbstractShare;
import com.lemon.share.ShareCallbackHolder;
import com.lemon.share.ShareListener;
import com.lemon.share.ShareType;
import com.lemon.share.ShareUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.lang.ref.WeakReference;

public class WeiboShareProvider extends AbstractShare {
    /**
     * Redirect slot checked by each method's PatchProxy guard. When the guard accepts it, the
     * redirect handles the call and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String WEIBO_PACKAGENAME = "com.sina.weibo";
    /**
     * Weak, so the provider does not keep the activity alive; a null from get() is handled like a
     * finishing activity.
     */
    private WeakReference<Activity> activityRef;
    private String appId;
    /**
     * 微博授权回调页
     */
    private static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    /**
     * 申请的授权权限
     */
    private static final String AUTH_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    public WeiboShareProvider(@NonNull ShareListener listener, String appId, @NonNull Activity mActivity) {
        super(listener);
        this.appId = appId;
        activityRef = new WeakReference<>(mActivity);
        // The SDK is installed here with the application context, before any share method or
        // isAvailable runs. MicroBlogShareActivity installs it again with its own context on each
        // launch.
        WbSdk.install(mActivity.getApplicationContext(), new AuthInfo(mActivity.getApplicationContext(), appId, REDIRECT_URL, AUTH_SCOPE));
    }


    /*
    分享图片
     */
    @Override
    public void doShareImage(String text, Bitmap bitmap, String appName, String thumbnailImgUrl) {
        if (PatchProxy.isSupport(new Object[]{text, bitmap, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4617, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, bitmap, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4617, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The text parameter carries the image path: it goes under KEY_FILEPATH, and
        // thumbnailImgUrl goes under KEY_DESCRIPTION, which the activity posts as the message
        // text. The Bitmap and appName are not forwarded.
        Activity mActivity = activityRef.get();

        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, MicroBlogShareActivity.class);
            intent.putExtra(ShareExtras.KEY_APPID, appId);
            intent.putExtra(ShareExtras.KEY_FILEPATH, text);//文件路径
            intent.putExtra(ShareExtras.KEY_DESCRIPTION, thumbnailImgUrl);//描述
            intent.putExtra(ShareExtras.KEY_TYPE, ShareExtras.TYPE_IMAGE);
            mActivity.startActivity(intent);
        } else {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
        }
    }


    /*
    以视频方式分享
     */
    @Override
    public void doShareImageAndText(String imagePath, String text, Bitmap image, String appName, String thumbnailImgUrl) {
        if (PatchProxy.isSupport(new Object[]{imagePath, text, image, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4618, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, text, image, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4618, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // imagePath is sent as the video file path and appName as the text. The text string, the
        // Bitmap and thumbnailImgUrl are dropped, and the activity turns this intent into
        // shareVideo.
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, MicroBlogShareActivity.class);
            intent.putExtra(ShareExtras.KEY_APPID, appId);
            intent.putExtra(ShareExtras.KEY_FILEPATH, imagePath);//文件路径
            intent.putExtra(ShareExtras.KEY_DESCRIPTION, appName);//描述
            intent.putExtra(ShareExtras.KEY_TYPE, ShareExtras.TYPE_VIDEO);
            mActivity.startActivity(intent);
        } else {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
        }
    }


    /*
    以文本链接方式分享
    */
    @Override
    public void doShareVideo(String url, String appName, String title, String description, boolean isFile) {
        if (PatchProxy.isSupport(new Object[]{url, appName, title, description, new Byte(isFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4619, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, appName, title, description, new Byte(isFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4619, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only url and appName are sent; title, description and isFile are not used. The activity
        // posts appName followed directly by url.
        Activity mActivity = activityRef.get();

        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, MicroBlogShareActivity.class);
            intent.putExtra(ShareExtras.KEY_APPID, appId);
            intent.putExtra(ShareExtras.KEY_TARGET_URL, url);//链接
            intent.putExtra(ShareExtras.KEY_DESCRIPTION, appName);//文本内容
            intent.putExtra(ShareExtras.KEY_TYPE, ShareExtras.TYPE_TEXT);
            mActivity.startActivity(intent);
        } else {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
        }
    }

    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Activity mActivity = activityRef.get();
        // A missing activity reports error 1 even for this availability query.
        if (mActivity == null || mActivity.isFinishing()) {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
            return false;
        }
        // The SDK check runs first; the package-name check runs only when it returns false. Either
        // check returning true makes Weibo available.
        boolean install = WbSdk.isWbInstall(mActivity);
        if (install) {
            return true;
        }
        return ShareUtils.isAppInstalled(mActivity,WEIBO_PACKAGENAME);
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SHARE_TYPE_MICROBLOG;
    }
}
