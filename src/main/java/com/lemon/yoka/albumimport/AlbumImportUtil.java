/*
 * Static helpers for album import: they fit a source bitmap against a target size on a Canvas,
 * decide from a stored preference whether the gallery path counts as supported, pick a panel
 * item's display name, and map detail ids to fixed values. Except for getFaceFeatureName, each
 * method first asks PatchProxy whether a redirect handles the call. If it does, the method returns
 * the dispatched result and skips its own body.
 */
package com.lemon.yoka.albumimport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.panel.base.PanelItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Describe:相册导入工具类
 */
public class AlbumImportUtil {
    /**
     * Redirect handed to every PatchProxy check in this class; that check decides whether a method
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values returned by getDetailValue, each a distinct multiple of 10 from 10 to 120. They are
     * static but not final, and in this file only getDetailValue reads them.
     */
    private static int DETAIL_3_VALUE = 10;
    private static int DETAIL_13_VALUE = 20;
    private static int DETAIL_9_VALUE = 30;
    private static int DETAIL_6_VALUE = 40;
    private static int DETAIL_4_VALUE = 90;
    private static int DETAIL_5_VALUE = 70;
    private static int DETAIL_7_VALUE = 50;
    private static int DETAIL_8_VALUE = 60;
    private static int DETAIL_14_VALUE = 100;
    private static int DETAIL_15_VALUE = 80;
    private static int DETAIL_18_VALUE = 110;
    private static int DETAIL_20_VALUE = 120;

    public final static int FLAG_ON = 1;
    public final static int FLAG_OFF = 0;

    AlbumImportUtil() {
    }

    /**
     * Returns a mutable ARGB_8888 copy of srcFit, at srcFit's size, with a bitmap from
     * cropAndRound drawn over its top-left corner. A null srcFit gives null, but createBitmap runs
     * before that check and throws IllegalArgumentException if width or height is not positive.
     */
    static Bitmap drawFittedBitmap(Bitmap srcFit, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{srcFit, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 5117, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{srcFit, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 5117, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Bitmap targetBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (null == targetBit) {
            targetBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (srcFit == null) {
            return null;
        }

        // Copying with isMutable true gives the Canvas a bitmap it can draw into and leaves srcFit
        // unchanged.
        Bitmap resultBitmap = srcFit.copy(Bitmap.Config.ARGB_8888, true);
        // Ratios are width over height in float, so 1080x1920 gives 0.5625 rather than the integer
        // 0.
        float rateSrcFit = srcFit.getWidth() / (float) srcFit.getHeight();
        float rateTarget = targetBit.getWidth() / (float) targetBit.getHeight();

        Canvas canvas = new Canvas(resultBitmap);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        // Exact float comparison: only identical ratios take this branch, such as 1080x1920
        // against 540x960 (both 0.5625). Here cropAndRound gets the source's own width and height.
        if (rateSrcFit == rateTarget) {
            Bitmap scaledBitmap = com.lemon.faceu.common.faceutils.BitmapUtil.cropAndRound(targetBit, true, false, srcFit.getWidth(), srcFit.getHeight());
            canvas.drawBitmap(scaledBitmap, 0, 0, null);
        } else {
            // The height passed is the source width divided by the target ratio, giving the
            // target's shape at the source's width. For a 1000x500 source against a 300x300 target
            // (ratio 1.0), this asks for 1000 by 1000, and whatever is drawn past row 500 falls
            // outside the copy.
            Bitmap scaledBitmap = com.lemon.faceu.common.faceutils.BitmapUtil.cropAndRound(targetBit, true, false, srcFit.getWidth(), (int) (srcFit.getWidth() / rateTarget));
            canvas.drawBitmap(scaledBitmap, 0, 0, null);
        }
        return resultBitmap;
    }

    public static boolean isGalleryPathSupported() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5118, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5118, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // With an empty default, a missing key and a stored empty string are handled alike.
        String gallery = FuCore.getInstance().getAccountInfoStorage().getPreferences().getString("USER_INFO_GALLERY_PATH", "");
        // An unset path reports supported whether or not the default gallery directory exists.
        if (TextUtils.isEmpty(gallery)) {
            if (new File(Constants.DEFAULT_GALLERY_PATH).exists()) {
                return true;
            }
            return true;
        }
        // A set path counts only if it exactly equals one of the three gallery constants, so any
        // other spelling of the same directory returns false.
        if (Constants.CAMERA_GALLERY_PATH.equals(gallery) || Constants.PICTURES_GALLERY_PATH.equals(gallery) || Constants.DEFAULT_GALLERY_PATH.equals(gallery)) {
            return true;
        }
        return false;
    }

    /**
     * Preset items (built in, with no remark name) are named from the face feature table by id,
     * and all others show their remark name. The long id is narrowed to int, so only ids within
     * int range can match the table.
     */
    public static String getItemDisplayName(PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 5119, new Class[]{PanelItem.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 5119, new Class[]{PanelItem.class}, String.class);
        }
        // item must not be null. TextUtils.isEmpty treats a null remark name like an empty one, so
        // both fall back to the table.
        if (TextUtils.isEmpty(item.getRemarkName())) {
            return getFaceFeatureName((int) item.getId());
        } else {
            return item.getRemarkName();
        }
    }

    /**
     * Ids not matched by any case leave name as the empty string, so callers get "" rather than
     * null.
     */
    private static String getFaceFeatureName(int id) {
        String name = "";
        switch (id) {
            case 90001:
                name = "thinface";
                break;
            case 90002:
                name = "窄脸";
                break;
            case 90003:
                name = "小脸";
                break;
            case 90004:
                name = "大眼";
                break;
            case 90005:
                name = "瘦鼻";
                break;
            case 90006:
                name = "下巴";
                break;
            case 90007:
                name = "发际线";
                break;
            case 90008:
                name = "长鼻";
                break;
            case 90009:
                name = "嘴形";
                break;
            case 90010:
                name = "微笑嘴角";
                break;
            case 90011:
                name = "开眼角";
                break;
            case 90012:
                name = "瘦颧骨";
                break;
            case 90013:
                name = "瘦下颌骨";
                break;
            case 90014:
                name = "缩人中";
                break;
            case 90015:
                name = "亮眼";
                break;
            case 90016:
                name = "白牙";
                break;
            case 90017:
                name = "黑眼圈";
                break;
            case 900018:
                name = "祛法令纹";
                break;
        }
        return name;
    }

    /**
     * Looks up the fixed value for a detail id: 4 gives 90 and 13 gives 20. Any id outside the
     * twelve listed cases throws IllegalArgumentException instead of returning a default.
     */
    static int getDetailValue(int detailId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(detailId)}, null, changeQuickRedirect, true, 5120, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(detailId)}, null, changeQuickRedirect, true, 5120, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        switch (detailId) {
            case 3:
                return DETAIL_3_VALUE;
            case 4:
                return DETAIL_4_VALUE;
            case 5:
                return DETAIL_5_VALUE;
            case 6:
                return DETAIL_6_VALUE;
            case 7:
                return DETAIL_7_VALUE;
            case 8:
                return DETAIL_8_VALUE;
            case 9:
                return DETAIL_9_VALUE;
            case 13:
                return DETAIL_13_VALUE;
            case 14:
                return DETAIL_14_VALUE;
            case 15:
                return DETAIL_15_VALUE;
            case 18:
                return DETAIL_18_VALUE;
            case 20:
                return DETAIL_20_VALUE;
            default:
                throw new IllegalArgumentException(" detailId " + detailId + " is not support!");
        }
    }
}
