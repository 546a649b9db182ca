/*
 * Turns the decorated bitmap into a saved JPEG that can be shared, doing the work once per cache
 * cycle. The bitmap is taken from DecorateManager when the helper is created. saveAndGetPath
 * overlays the user's watermark when one loads, writes a new file, applies the stored rotation,
 * scans the file and remembers its path. Later calls return that path until clearCache drops it,
 * and shareImage launches a share intent for a given path.
 */
package com.lemon.yoka.decorate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.share.view.ShareIntents;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Saves the decorated photo once and shares it from the cached file.
 */
public class PhotoShareHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String cachedPath;
    private Bitmap cachedBitmap;
    /**
     * Captured when the helper is constructed; saveAndGetPath fetches it again only if it was null
     * at that point.
     */
    private Bitmap mBitmap = DecorateManager.getInstance().getBitmap();
    private int phoneDirection = 0;
    private int phoneOrigDegrees;

    /**
     * Bundle.getInt returns 0 for an absent key, so missing values give direction 0 and 0 degrees.
     */
    PhotoShareHelper(Bundle bundle) {
        this.phoneDirection = bundle.getInt("phoneDirection");
        this.phoneOrigDegrees = bundle.getInt("phoneOrigDegress");
    }

    public static PhotoShareHelper create(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, 6521, new Class[]{Bundle.class}, PhotoShareHelper.class)) {
            return (PhotoShareHelper) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, 6521, new Class[]{Bundle.class}, PhotoShareHelper.class);
        }
        return new PhotoShareHelper(bundle);
    }

    public String saveAndGetPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6522, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6522, new Class[0], String.class);
        } else if (StringUtils.isEmpty(this.cachedPath)) {
            // The watermarked bitmap is cached separately, so a retry after a failed save does not
            // redraw the watermark.
            if (this.cachedBitmap == null) {
                if (this.mBitmap == null) {
                    this.mBitmap = DecorateManager.getInstance().getBitmap();
                }
                Bitmap loadUserWaterMark = WaterMarkLoader.loadUserWaterMark();
                if (loadUserWaterMark != null) {
                    // Watermark placement follows phoneDirection; without a user watermark, the
                    // source bitmap is used unchanged.
                    this.cachedBitmap = BitmapUtil.drawWatermark(this.mBitmap, loadUserWaterMark, this.phoneDirection);
                } else {
                    this.cachedBitmap = this.mBitmap;
                }
            }
            // Each uncached call creates a fresh file in the photo save directory.
            File newJpgFile = IOUtil.newJpgFile(Constants.PHOTO_SAVE_DIR);
            // On a failed save the path is returned but not cached, so the next call tries again
            // with another new file.
            if (!saveBitmap(this.cachedBitmap, newJpgFile.getAbsolutePath(), true)) {
                return newJpgFile.getAbsolutePath();
            }
            // Rotation uses the degrees read from the bundle and is applied to the written file
            // before scanFile runs on it.
            StringUtils.applyRotation(newJpgFile.getAbsolutePath(), this.phoneOrigDegrees);
            FuStorageUtil.scanFile(newJpgFile.getAbsolutePath());
            this.cachedPath = newJpgFile.getAbsolutePath();
            return newJpgFile.getAbsolutePath();
        } else {
            return this.cachedPath;
        }
    }

    public static void shareImage(Context context, String path, String text) {
        if (PatchProxy.isSupport(new Object[]{context, path, text}, null, changeQuickRedirect, true, 6523, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path, text}, null, changeQuickRedirect, true, 6523, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
        } else {
            // The intent carries the caption text and the file path; null options give the default
            // activity transition.
            ActivityCompat.startActivity(context, ShareIntents.createIntentFromFile("\u5206\u4eab", text, "", path), null);
        }
    }

    private boolean saveBitmap(Bitmap bitmap, String path, boolean asJpeg) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path, new Byte(asJpeg ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6524, new Class[]{Bitmap.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, path, new Byte(asJpeg ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6524, new Class[]{Bitmap.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (asJpeg) {
            return BitmapUtil.saveAsFormat(Bitmap.CompressFormat.JPEG, bitmap, new File(path));
        } else {
            return BitmapUtil.saveToFileJpeg(bitmap, new File(path));
        }
    }

    /**
     * Forgets the written path and the watermarked bitmap but keeps mBitmap, so the next save
     * redraws the watermark on the same source and writes a new file.
     */
    public void clearCache() {
        this.cachedPath = null;
        this.cachedBitmap = null;
    }
}
