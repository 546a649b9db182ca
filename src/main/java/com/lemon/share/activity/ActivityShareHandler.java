/*
 * Shares media through the platform share flow on behalf of an Activity that it holds only weakly.
 * Each share method first resolves the Activity. If it has been collected or is finishing, the
 * method reports an error through the ShareCallbackHolder singleton and stops; otherwise it hands
 * the path to ShareUtils. The handler reports the default share type and claims to be available in
 * every case, so callers need no install check before using it.
 */
package com.lemon.share.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.lemon.share.AbstractShare;
import com.lemon.share.ShareCallbackHolder;
import com.lemon.share.ShareType;
import com.lemon.share.ShareUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 通过系统分享，弱引用持有activity
 */
public class ActivityShareHandler extends AbstractShare {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The handler itself does not keep the Activity alive. get() returns null once the Activity is
     * collected, which each share method checks before use.
     */
    private WeakReference<Activity> activityRef;

    public ActivityShareHandler(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public void doShareImage(String path, Bitmap thumbBitmap, String title, String shareUrl) {
        // If a patch is installed for this method, the call is routed to it with the same
        // arguments and the body below is skipped. Every method in this document that uses
        // PatchProxy follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{path, thumbBitmap, title, shareUrl}, this, changeQuickRedirect, false, 4629, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, thumbBitmap, title, shareUrl}, this, changeQuickRedirect, false, 4629, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Activity activity = activityRef.get();
        // A finishing Activity is treated the same as a collected one: the caller hears error code
        // 1 through the callback holder and nothing is launched.
        if (activity == null || activity.isFinishing()) {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
            return;
        }
        ShareUtils.shareImage(activity, path);
    }

    @Override
    public void doShareImageAndText(String path, String text, Bitmap thumbData, String title, String shareUrl) {
        if (PatchProxy.isSupport(new Object[]{path, text, thumbData, title, shareUrl}, this, changeQuickRedirect, false, 4630, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, text, thumbData, title, shareUrl}, this, changeQuickRedirect, false, 4630, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
            return;
        }
        ShareUtils.shareVideo(activity, path);
    }

    @Override
    public void doShareVideo(String path, String title, String description, String thumb, boolean longVideo) {
        // For the patch dispatch the boolean is boxed as a Byte holding 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{path, title, description, thumb, new Byte(longVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4631, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, title, description, thumb, new Byte(longVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4631, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            ShareCallbackHolder.getInstance().onError(1, "activity has finish or recycler!");
            return;
        }
        ShareUtils.shareText(activity, path, description);
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SHARE_TYPE_DEFAULT;
    }

    @Override
    public boolean isAvailable() {
        // Returns true unconditionally, so this handler never reports a missing app.
        return true;
    }
}
