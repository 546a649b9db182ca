/*
 * Hands QZone share requests to QZoneShareActivity through intent extras, carrying the appId in
 * every intent. key_type is 1 for an image, 2 for image and text, and 3 for video. Each entry
 * point first resolves the weakly held activity. If it has been collected or is finishing, nothing
 * is launched and error code 1 goes to the ShareCallbackHolder singleton. Availability depends
 * only on whether the main QQ package is installed.
 */
package com.lemon.share.qq;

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

import java.lang.ref.WeakReference;

public class QZoneShareProvider extends AbstractShare {
    /**
     * Redirect slot shared by all methods of this class. When PatchProxy.isSupport accepts it, the
     * redirect takes over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so the provider does not keep the activity alive; a null from get() means it has been
     * collected.
     */
    private WeakReference<Activity> activityRef;
    private String appId;

    public QZoneShareProvider(ShareListener listener, @NonNull String appId, @NonNull Activity mActivity) {
        super(listener);
        this.appId = appId;
        activityRef = new WeakReference<>(mActivity);
    }


    @Override
    public void doShareImage(String url, Bitmap bitmap, String appName, String thumbnailImgUrl) {
        if (PatchProxy.isSupport(new Object[]{url, bitmap, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4601, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, bitmap, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4601, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // For an image, the local path goes under key_filepath and thumbnailImgUrl under
        // key_description. The Bitmap argument is not forwarded.
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, QZoneShareActivity.class);
            intent.putExtra("key_appid", appId);
            intent.putExtra("key_title", appName);
            intent.putExtra("key_description", thumbnailImgUrl);
            intent.putExtra("key_filepath", url);
            intent.putExtra("key_type", 1);
            mActivity.startActivity(intent);
        } else {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
        }

    }

    @Override
    public void doShareImageAndText(String text, String url, Bitmap image, String appName, String thumbnailImgUrl) {
        if (PatchProxy.isSupport(new Object[]{text, url, image, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4602, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, url, image, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4602, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike the QQ provider, the text argument is sent as key_filepath, next to url under
        // key_targetUrl. The Bitmap is not forwarded.
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, QZoneShareActivity.class);
            intent.putExtra("key_appid", appId);
            intent.putExtra("key_title", appName);
            intent.putExtra("key_description", thumbnailImgUrl);
            intent.putExtra("key_filepath", text);
            intent.putExtra("key_targetUrl", url);
            intent.putExtra("key_type", 2);
            mActivity.startActivity(intent);
        } else {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
        }
    }

    @Override
    public void doShareVideo(String url, String appName, String title, String description, boolean isFile) {
        if (PatchProxy.isSupport(new Object[]{url, appName, title, description, new Byte(isFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4603, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, appName, title, description, new Byte(isFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4603, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Activity mActivity = activityRef.get();

        // The early return keeps the video intent from being built against a missing or closing
        // activity.
        if (mActivity == null || mActivity.isFinishing()) {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
            return;
        }

        // Video extras: url under key_jump_url, appName as key_title, title under "subtitle" and
        // description under key_filepath.
        Intent intent = new Intent(mActivity, QZoneShareActivity.class);
        intent.putExtra("key_appid", appId);
        intent.putExtra("key_type", 3);
        intent.putExtra("key_jump_url", url);
        intent.putExtra("key_title", appName);
        intent.putExtra("subtitle", title);
        intent.putExtra("key_filepath", description);
        activityRef.get().startActivity(intent);

    }

    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4604, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4604, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Activity mActivity = activityRef.get();
        // A missing activity reports error 1 here even though this is only a query.
        if (mActivity == null || mActivity.isFinishing()) {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
            return false;
        }
        // Only the main QQ package is probed, with no Tencent SDK check. A device with only
        // another QQ variant therefore reports unavailable.
        return ShareUtils.isAppInstalled(mActivity,"com.tencent.mobileqq");
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SHARE_TYPE_QZONE;
    }
}
