/*
 * Gives share targets a common template for each share call. The call is first offered to
 * PatchProxy, then this object's listener is registered with the ShareCallbackHolder singleton and
 * isAvailable is checked; only then is the work handed to the subclass's doShare method.
 * Subclasses supply isAvailable, getShareType and the three doShare methods. Results are reported
 * later through the holder, which forwards them to whichever listener the latest share call
 * registered.
 */
package com.lemon.share;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractShare implements ShareApi {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a strong reference because the holder keeps only a weak one, so while this object
     * lives the listener cannot be collected and callbacks still reach it.
     */
    private ShareListener listener;

    /**
     * No-op listener used by the no-argument constructor; field initializers run before the
     * constructor body, so it already exists when that constructor assigns it.
     */
    private ShareListener defaultListener = new ShareListener() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int resultCode, String message) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFailure() {

        }
    };


    private String name;

    public AbstractShare() {
        this.listener = defaultListener;
    }

    public AbstractShare(@NonNull ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public final void shareImage(@NonNull String filePath, @NonNull Bitmap thumb, String appName, String iconPath) {

        // When PatchProxy reports a redirect for this method, the whole call goes to
        // accessDispatch and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{filePath, thumb, appName, iconPath}, this, changeQuickRedirect, false, 4568,
                new Class[]{String.class, Bitmap.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{filePath, thumb, appName, iconPath}, this, changeQuickRedirect, false, 4568,
                    new Class[]{String.class, Bitmap.class, String.class, String.class}, void.class);
            return;
        }

        // Only shareImage checks its arguments; a null path or thumbnail throws
        // IllegalArgumentException before any listener is registered.
        if (filePath == null) {
            throw new IllegalArgumentException("filePath cann't be null!");
        }
        if (thumb == null) {
            throw new IllegalArgumentException("thumb cann't be null!");
        }
        ShareCallbackHolder.getInstance().setListener(listener);
        // Unlike the other two entry points, an unavailable target here calls this object's
        // listener directly instead of going through the holder.
        if (!isAvailable()) {
            listener.onFailure();
        }else {
            doShareImage(filePath, thumb, appName, iconPath);
        }
    }

    @Override
    public final void shareImageAndText(@NonNull String filePath, String text, Bitmap thumb, String appName, String iconPath) {

        if (PatchProxy.isSupport(new Object[]{filePath, text, thumb, appName, iconPath}, this, changeQuickRedirect, false, 4569,
                new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{filePath, text, thumb, appName, iconPath}, this, changeQuickRedirect, false, 4569,
                    new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, void.class);
            return;
        }

        ShareCallbackHolder.getInstance().setListener(listener);
        if (!isAvailable()) {
            // The failure goes through the holder, so it reaches the listener registered one line
            // earlier unless that listener has already been collected.
            ShareCallbackHolder.getInstance().onFailure();
        } else {
            doShareImageAndText(filePath, text, thumb, appName, iconPath);
        }
    }

    /**
     * Not final, so a subclass may replace this whole flow, including the listener registration
     * and the availability check.
     */
    @Override
    public void shareVideo(@NonNull String filePath, String appName, String iconPath,
                           String titleUrl, boolean isPublic) {

        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{filePath, appName, iconPath, titleUrl, new Byte(isPublic ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 4570,
                new Class[]{String.class, String.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{filePath, appName, iconPath, titleUrl, new Byte(isPublic ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 4570,
                    new Class[]{String.class, String.class, String.class, String.class, boolean.class}, void.class);
            return;
        }

        ShareCallbackHolder.getInstance().setListener(listener);
        if (!isAvailable()) {
            ShareCallbackHolder.getInstance().onFailure();
        } else {
            doShareVideo(filePath, appName, iconPath, titleUrl, isPublic);
        }
    }


    public abstract void doShareImage(String filePath, Bitmap thumb, String appName, String iconPath);

    public abstract void doShareVideo(String filePath, String appName, String iconPath,
                                      String titleUrl, boolean isPublic);

    public abstract void doShareImageAndText(String filePath, String text, Bitmap thumb, String appName, String iconPath);
}
