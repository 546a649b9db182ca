/*
 * Loads a two-face icon for one panel item into a TwoFaceImageView with Glide and reports progress
 * through StatusListener. start() requests iconUrl into selIconTarget. When that bitmap arrives it
 * is kept in loadedBitmap, and if selIconUrl differs, loadSelectedIcon() requests selIconUrl into
 * iconTarget. showBitmap() then gives the view loadedBitmap plus the newest bitmap, so with equal
 * URLs both faces get the same bitmap. The item id stored as a view tag lets a finished request
 * see that the view now belongs to another loader.
 */
package com.lemon.yoka.panel.base.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.uimodule.view.TwoFaceImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelIconLoader {
    /**
     * When PatchProxy finds a replacement through this field, each guarded method dispatches to it
     * and returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PanelIconLoader";

    private TwoFaceImageView iconView;
    private SimpleTarget<Bitmap> selIconTarget, iconTarget;

    private String selIconUrl;
    private String iconUrl;
    /**
     * First bitmap delivered, from iconUrl, and always the first face in showBitmap; it is set
     * before the second request can start.
     */
    private Bitmap loadedBitmap;
    private Handler mainHandler;
    private PanelItem filterItem;
    private long mId;
    private StatusListener statusListener;

    public PanelIconLoader(TwoFaceImageView iconView, PanelItem filterItem, int iconStyle, StatusListener statusListener) {
        this.iconView = iconView;
        this.statusListener = statusListener;
        this.filterItem = filterItem;

        // Style 0 picks the full URLs; any other style value picks the short ones.
        boolean isUsedFullUrl = iconStyle == 0;
        selIconUrl = isUsedFullUrl ? filterItem.getIconSelFullUrl() : filterItem.getIconSelUrl();
        iconUrl = isUsedFullUrl ? filterItem.getIconFullUrl() : filterItem.getIconUrl();
        mId = filterItem.getId();
        // A loader built later for the same view overwrites this tag, which is what showBitmap
        // compares against.
        iconView.setTag(R.id.filter_id_key, mId);

        mainHandler = new Handler(Looper.getMainLooper());

        selIconTarget = new SimpleTarget<Bitmap>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourceReady(@NonNull Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 8082, new Class[]{Bitmap.class, com.bumptech.glide.request.transition.Transition.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 8082, new Class[]{Bitmap.class, com.bumptech.glide.request.transition.Transition.class}, Void.TYPE);
                    return;
                }

                loadedBitmap = resource;
                // With equal URLs no second request is made and both faces get this bitmap. A null
                // selIconUrl compares unequal and goes to loadSelectedIcon, which then reports
                // status 3.
                if (iconUrl.equals(selIconUrl)) {
                    showBitmap(resource);
                } else {
                    loadSelectedIcon();
                }
            }


            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 8083, new Class[]{Drawable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 8083, new Class[]{Drawable.class}, Void.TYPE);
                    return;
                }

                // Failure of the first request reports status 3 and never starts the selIconUrl
                // request.
                statusListener.onStatusChanged(mId, 3);
            }
        };

        iconTarget = new SimpleTarget<Bitmap>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourceReady(@NonNull Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 8084, new Class[]{Bitmap.class, com.bumptech.glide.request.transition.Transition.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 8084, new Class[]{Bitmap.class, com.bumptech.glide.request.transition.Transition.class}, Void.TYPE);
                    return;
                }

                // The selIconUrl bitmap becomes the second face, next to loadedBitmap from the
                // first request.
                showBitmap(resource);
            }


            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 8085, new Class[]{Drawable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 8085, new Class[]{Drawable.class}, Void.TYPE);
                    return;
                }

                statusListener.onStatusChanged(mId, 3);
            }
        };

    }

    private void showBitmap(Bitmap iconBitmap) {
        if (PatchProxy.isSupport(new Object[]{iconBitmap}, this, changeQuickRedirect, false, 8079, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconBitmap}, this, changeQuickRedirect, false, 8079, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }

        // Only apply when the view is still bound to this item
        if (iconBitmap != null && (long) iconView.getTag(R.id.filter_id_key) == mId) {
            // The first face comes from the field, not the parameter. When the tag no longer
            // matches, nothing is shown and no status is reported.
            iconView.setBitmaps(loadedBitmap, iconBitmap);
            // Reports 5 when the item's download status is 3, otherwise 2;
            // FilterChildViewHolder.updateState turns 5 into a fully visible icon and only logs 2.
            if (filterItem.getDownloadStatus() == 3) {
                statusListener.onStatusChanged(mId, 5);
            } else {
                statusListener.onStatusChanged(mId, 2);
            }
        }
    }

    /**
     * Reads the view's size at call time, so a view not yet laid out (0 width or height) gets no
     * override and only the debug log records it.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8080, new Class[0], Void.TYPE);
            return;
        }

        // An empty or null iconUrl reports status 3 and makes no request, so neither target is
        // ever called.
        if (TextUtils.isEmpty(iconUrl)) {
            Logger2.info(TAG, "icon url is null");
            statusListener.onStatusChanged(mId, 3);
            return;
        }

        int scaleWidth = iconView.getWidth();
        int scaleHeight = iconView.getHeight();

        com.bumptech.glide.request.RequestOptions option = new com.bumptech.glide.request.RequestOptions().dontAnimate();
        if (scaleWidth != 0 && scaleHeight != 0) {
            option = option.override(scaleWidth, scaleHeight);
        } else {
            Logger2.debug(TAG, "start: scaleWdith=" + scaleWidth + " scaleHeight=" + scaleHeight);
        }

        // A digits-only url is loaded as a resource id
        Object urlObj = TextUtils.isDigitsOnly(iconUrl) ? Integer.parseInt(iconUrl) : iconUrl;
        // A digit string too large for int makes Integer.parseInt throw NumberFormatException
        // before any request is made.
        com.bumptech.glide.Glide.with(FuCore.getInstance().getContext()).asBitmap().apply(option).load(urlObj).into(selIconTarget);
    }


    /**
     * Posts the second request to the main looper instead of starting it inside the first target's
     * callback; the URL check and the size read happen when the message runs.
     */
    private void loadSelectedIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8081, new Class[0], Void.TYPE);
            return;
        }

        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8086, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8086, new Class[0], Void.TYPE);
                    return;
                }

                // After a successful first load this still ends as status 3, with loadedBitmap
                // kept but never shown.
                if (StringUtils.isEmpty(selIconUrl)) {
                    Logger2.warning(TAG, "run: mSelIconUrl is empty");
                    statusListener.onStatusChanged(mId, 3);
                    return;
                }
                int scaleWidth = iconView.getWidth();
                int scaleHeight = iconView.getHeight();

                com.bumptech.glide.request.RequestOptions option = new com.bumptech.glide.request.RequestOptions().dontAnimate();
                if (scaleWidth != 0 && scaleHeight != 0) {
                    option = option.override(scaleWidth, scaleHeight);
                } else {
                    Logger2.info(TAG, "start: scaleWdith=" + scaleWidth + " scaleHeight=" + scaleHeight);
                }

                Object urlObj = TextUtils.isDigitsOnly(selIconUrl) ? Integer.parseInt(selIconUrl) : selIconUrl;
                com.bumptech.glide.Glide.with(FuCore.getInstance().getContext()).asBitmap().apply(option).load(urlObj).into(iconTarget);
            }
        });
    }

    /**
     * Receives the item id and a status code: this class sends 3 on any failure or empty URL, and
     * 2 or 5 once icons are shown.
     */
    public interface StatusListener {
        void onStatusChanged(long mId, int status);
    }
}
