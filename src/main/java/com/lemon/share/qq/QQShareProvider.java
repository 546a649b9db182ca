/*
 * Hands QQ share requests to QQShareActivity by packing the appId and the share fields into intent
 * extras. key_type is 1 for an image, 2 for image and text, and 3 for video. The launching
 * activity is held only weakly, so each share method first checks that it still exists and is not
 * finishing; if it is gone, nothing is launched and error code 1 goes through the
 * ShareCallbackHolder singleton instead. isAvailable checks the same activity, then asks the
 * Tencent SDK and the package helper whether a QQ client is present.
 */
package com.lemon.share.qq;

import android.app.Activity;
import android.content.Context;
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
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;

public class QQShareProvider extends AbstractShare {
    /**
     * Static redirect slot read by the PatchProxy.isSupport guard at the top of each method. When
     * the guard returns true, the call goes through accessDispatch and the body below the guard is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so this provider does not keep the caller's activity alive. get() yields null once the
     * activity has been collected, and each method treats that the same as a finishing activity.
     */
    private WeakReference<Activity> activityRef;
    private String appId;

    public QQShareProvider(ShareListener listener, @NonNull String appId, @NonNull Activity mActivity) {
        super(listener);
        this.appId = appId;
        activityRef = new WeakReference<>(mActivity);
    }

    @Override
    public void doShareImage(String url, Bitmap bitmap, String appName, String thumbnailImgUrl) {
        if (PatchProxy.isSupport(new Object[]{url, bitmap, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4592, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, bitmap, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4592, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // The local image path passed as url goes under key_filepath and thumbnailImgUrl under
        // key_description. The Bitmap argument is not put in the intent.
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, QQShareActivity.class);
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
        if (PatchProxy.isSupport(new Object[]{text, url, image, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4593, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, url, image, appName, thumbnailImgUrl}, this, changeQuickRedirect, false, 4593, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Here url goes under key_targetUrl instead of key_filepath. The text argument and the
        // Bitmap are not forwarded at all.
        Activity mActivity = activityRef.get();
        if (mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent(mActivity, QQShareActivity.class);
            intent.putExtra("key_appid", appId);
            intent.putExtra("key_title", appName);
            intent.putExtra("key_description", thumbnailImgUrl);
            intent.putExtra("key_targetUrl", url);
            intent.putExtra("key_type", 2);
            mActivity.startActivity(intent);
        } else {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
        }
    }

    @Override
    public void doShareVideo(String url, String appName, String title, String description, boolean isFile) {
        // The boolean isFile is boxed as a Byte, 1 for true and 0 for false, to fit the Object
        // array handed to PatchProxy. It plays no other part in the method.
        if (PatchProxy.isSupport(new Object[]{url, appName, title, description, new Byte(isFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4594, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, appName, title, description, new Byte(isFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4594, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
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
        Intent intent = new Intent(mActivity, QQShareActivity.class);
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4595, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4595, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A missing activity reports error 1 here too, as a side effect, even though callers only
        // ask about availability.
        Activity mActivity = activityRef.get();
        if (mActivity == null || mActivity.isFinishing()) {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
            return false;
        }
        Context mContext = mActivity.getApplicationContext();
        // The OR short-circuits. The Tencent SDK check runs first, and each package-name probe
        // runs only while every earlier check has returned false. Example: on a device with only
        // com.tencent.qqlite installed, the first three checks fail and the last returns true.
        return Tencent.createInstance(appId, mContext).isQQInstalled(mActivity) ||
                ShareUtils.isAppInstalled(mActivity, "com.tencent.mobileqq") ||
                ShareUtils.isAppInstalled(mActivity, "com.tencent.mobileqqi") ||
                ShareUtils.isAppInstalled(mActivity, "com.tencent.qqlite");
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SHARE_TYPE_TECENTQQ;
    }
}
