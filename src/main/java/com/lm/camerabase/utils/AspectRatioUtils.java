/*
 * Aspect-ratio helpers for sizing and cropping. computeRatio turns a width and height into a float
 * ratio, and fitSizeToRatio cuts one side of a source size to match a target ratio;
 * createFittedSize and fitSizeToSizeRatio both build on fitSizeToRatio. setFitMatrix and
 * setCropMatrix fill a 16-float OpenGL matrix that maps the unit range onto either a centered crop
 * or a given crop rectangle. They leave the identity matrix when no change is needed or the crop
 * lies outside the image. All ratio comparisons share the EPSILON tolerance, and every static
 * method except computeRatio first lets PatchProxy take over the call when it reports support.
 */
package com.lm.camerabase.utils;

import android.graphics.Rect;
import android.opengl.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AspectRatioUtils {
    /**
     * Redirect handle passed to every PatchProxy.isSupport and accessDispatch call in this class;
     * while PatchProxy reports no support for a method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Largest difference between two width/height ratios that still counts as equal, so 1920x1080
     * and 1280x720 (both about 1.7778) match despite float rounding.
     */
    public static final float EPSILON = 0.0001f;

    /**
     * Mutable width/height pair used both as input and as an output parameter; a new instance is
     * 0x0, and the copy constructor copies both fields from src.
     */
    public static class Size2 {
        public int width = 0;
        public int height = 0;

        public Size2() {
        }

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Size2(Size2 src) {
            this.width = src.width;
            this.height = src.height;
        }
    }

    /**
     * 将大小计算为比例
     *
     * @param size 大小
     * @return 比例宽/高
     */
    public static float computeSizeRatio(Size2 size) {
        // When PatchProxy supports this method, its dispatched result is returned instead of the
        // computation below; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{size}, null, changeQuickRedirect, true, 11324, new Class[]{Size2.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{size}, null, changeQuickRedirect, true, 11324, new Class[]{Size2.class}, Float.TYPE)).floatValue();
        }
        return computeRatio(size.width, size.height);
    }

    /**
     * 将宽高计算为比例
     *
     * @param imageWidth  宽
     * @param imageHeight 高
     * @return 比例宽/高
     */
    public static float computeRatio(int imageWidth, int imageHeight) {
        // The cast makes this a float division, so 1920/1080 gives about 1.7778 rather than 1; a
        // zero height gives Infinity, or NaN when the width is also zero.
        return (float) imageWidth / imageHeight;
    }

    /**
     * 将大小 size 的 宽或者高进行调整以适应 比例
     *
     * @param size   带调整的大小
     * @param width  原图大小
     * @param height 原图大小
     * @param ratio  适应的比例
     */
    public static void fitSizeToRatio(Size2 size, int width, int height, float ratio) {
        if (PatchProxy.isSupport(new Object[]{size, new Integer(width), new Integer(height), new Float(ratio)}, null, changeQuickRedirect, true, 11325, new Class[]{Size2.class, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{size, new Integer(width), new Integer(height), new Float(ratio)}, null, changeQuickRedirect, true, 11325, new Class[]{Size2.class, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // The source's own ratio decides which side to keep, so size receives the largest region
        // of the target ratio that fits inside width x height, with the shortened side truncated
        // toward zero.
        float scale = computeRatio(width, height);
        float delta = Math.abs(scale - ratio);
        // Ratios within EPSILON keep the source size as it is, so no truncated recomputation of
        // either side happens.
        if (delta <= EPSILON) {
            size.width = width;
            size.height = height;
        } else if (scale < ratio) {
            // The source is narrower than the target, so the full width is kept and the height is
            // shortened; for example, 1080x1920 with ratio 0.75 gives 1080x1440.
            size.width = width;
            size.height = (int) (size.width / ratio);
        } else {
            // The source is wider than the target, so the full height is kept and the width is
            // shortened; for example, 1920x1080 with ratio 1.0 gives 1080x1080.
            size.height = height;
            size.width = (int) (size.height * ratio);
        }
    }

    /**
     * 创建一个【适应目标比例】的宽高.
     *
     * @param width        宽
     * @param height       高
     * @param targetWidth  比例适应的目标宽
     * @param targetHeight 比例适应的目标高
     * @return 目标大小
     */
    public static Size2 createFittedSize(int width, int height, int targetWidth, int targetHeight) {
        if (PatchProxy.isSupport(new Object[]{width, height, targetWidth, targetHeight}, null, changeQuickRedirect, true, 11326, new Class[]{int.class, int.class, int.class, int.class}, Size2.class)) {
            return (Size2) PatchProxy.accessDispatch(new Object[]{width, height, targetWidth, targetHeight}, null, changeQuickRedirect, true, 11326, new Class[]{int.class, int.class, int.class, int.class}, Size2.class);
        }
        //如果宽高本身适应, 就不进行计算.
        if (width == targetWidth && height == targetHeight) {
            return new Size2(width, height);
        }

        // Only the target's ratio is used, not its absolute size; for example, 1920x1080 fitted to
        // 720x720 gives 1080x1080.
        Size2 fittedSize = new Size2();
        float targetRatio = computeRatio(targetWidth, targetHeight);
        fitSizeToRatio(fittedSize, width, height, targetRatio);
        return fittedSize;
    }

    /**
     * 图片/view_group 按照比例进行裁剪设置 matrix
     *
     * @param matrix       matrix
     * @param width        图片宽高
     * @param height       图片宽高
     * @param targetWidth  目标边框宽高
     * @param targetHeight 目标边框宽高
     */
    public static void setFitMatrix(float[] matrix, int width, int height, int targetWidth, int targetHeight) {
        if (PatchProxy.isSupport(new Object[]{matrix, width, height, targetWidth, targetHeight}, null, changeQuickRedirect, true, 11327, new Class[]{float[].class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix, width, height, targetWidth, targetHeight}, null, changeQuickRedirect, true, 11327, new Class[]{float[].class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        // A matrix shorter than 16 floats is left untouched; otherwise it is reset to identity
        // first, so every early return below leaves an identity matrix.
        if (matrix == null || matrix.length < 16) {
            return;
        }

        Matrix.setIdentityM(matrix, 0);
        //如果宽高本身适应, 就不进行计算.
        if (width == targetWidth && height == targetHeight) {
            return;
        }

        // Ratios are compared rather than sizes, so 1920x1080 against a 1280x720 target also
        // returns with the identity matrix.
        float imageRatio = computeRatio(width, height);
        float targetRatio = computeRatio(targetWidth, targetHeight);

        float withTargetRatioWidth = width;
        float withTargetRatioHeight = height;

        // same ratio, scale should be 1
        if (Math.abs(imageRatio - targetRatio) <= EPSILON) {
            return;
        } else if (imageRatio < targetRatio) {
            //details of image in height 小，边框在高上切割
            withTargetRatioHeight = (int) (withTargetRatioWidth / targetRatio);
        } else {
            //details of image in width 小，边框在宽上切割
            withTargetRatioWidth = (int) (withTargetRatioHeight * targetRatio);
        }
        // Worked example: 1920x1080 into a square target takes the else branch, where the width
        // becomes 1080, so scaleWidth is 0.5625 and scaleHeight is 1.
        float scaleWidth = withTargetRatioWidth / width;
        float scaleHeight = withTargetRatioHeight / height;

        // Translating and then scaling makes the matrix map x to 0.5625x + 0.21875 in that
        // example, which puts [0,1] on the centered sub-range; in the reverse order the scale
        // would also shrink the offset.
        Matrix.translateM(matrix, 0, (1.0f - scaleWidth) * 0.5f, (1.0f - scaleHeight) * 0.5f, 0f);
        Matrix.scaleM(matrix, 0, scaleWidth, scaleHeight, 1);
    }

    /**
     * 设置裁剪 matrix 裁剪的是 content 部分
     *
     * @param contentSize 内容
     * @param cropRect    需要裁剪的内容
     * @param rotation    旋转角度
     * @param isMirror    是否镜像
     */
    public static void setCropMatrixBySize(float[] matrix, Size2 contentSize, Rect cropRect, int rotation, boolean isMirror) {
        if (PatchProxy.isSupport(new Object[]{matrix, contentSize, cropRect, new Integer(rotation), new Byte(isMirror ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11328, new Class[]{float[].class, Size2.class, Rect.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix, contentSize, cropRect, new Integer(rotation), new Byte(isMirror ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11328, new Class[]{float[].class, Size2.class, Rect.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // Unpacks contentSize and leaves all validation and matrix work to setCropMatrix.
            setCropMatrix(matrix, contentSize.width, contentSize.height, cropRect, rotation, isMirror);
        }
    }

    /**
     * 设置裁剪 matrix 裁剪的是 content 部分
     *
     * @param imageWidth  内容宽
     * @param imageHeight 内容高
     * @param crop        需要裁剪的内容
     * @param rotation    旋转角度
     * @param isMirror    是否镜像
     */
    public static void setCropMatrix(float[] matrix, int imageWidth, int imageHeight, Rect crop, int rotation, boolean isMirror) {
        if (PatchProxy.isSupport(new Object[]{matrix, new Integer(imageWidth), new Integer(imageHeight), crop, new Integer(rotation), new Byte(isMirror ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11329, new Class[]{float[].class, Integer.TYPE, Integer.TYPE, Rect.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix, new Integer(imageWidth), new Integer(imageHeight), crop, new Integer(rotation), new Byte(isMirror ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11329, new Class[]{float[].class, Integer.TYPE, Integer.TYPE, Rect.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Same rule as setFitMatrix: short arrays are ignored, and after the identity reset every
        // rejected crop leaves the identity matrix.
        if (matrix == null || matrix.length < 16) {
            return;
        }

        Matrix.setIdentityM(matrix, 0);
        // Rect width and height are right minus left and bottom minus top; a crop reaching outside
        // 0..imageWidth or 0..imageHeight is rejected below.
        int cropWidth = crop.width();
        int cropHeight = crop.height();
        //同宽高, 或者不裁剪, 就不进行计算.
        if (imageWidth == cropWidth && imageHeight == cropHeight) {
            return;
        } else if (crop.left < 0 || crop.top < 0 || crop.right > imageWidth || crop.bottom > imageHeight) {
            //非法的裁剪边框
            return;
        }

        // Scales and offsets are fractions of the image; for example, a 1000x500 image with crop
        // (100, 50, 600, 450) gives scales 0.5 and 0.8 and offsets 0.1 and 0.1, so x maps to 0.5x
        // + 0.1.
        float scaleWidth = (float) cropWidth / imageWidth;
        float scaleHeight = (float) cropHeight / imageHeight;
        //裁剪的偏移
        float translateX = (float) crop.left / imageWidth;
        //裁剪的偏移
        float translateY = (float) crop.top / imageHeight;

        //swap to h / w coordinate
        //先交换坐标轴，再进行镜像。
        if (rotation % 180 != 0) {
            // Any rotation that is not a multiple of 180, such as 90, 270 or -90, swaps scales and
            // offsets between the axes; without such a rotation, isMirror changes nothing.
            float temp = scaleWidth;
            scaleWidth = scaleHeight;
            scaleHeight = temp;

            temp = translateX;
            translateX = translateY;
            translateY = temp;

            //镜像时按裁剪框底边计算偏移
            if (isMirror) {
                // With rotation and mirroring together, the x offset is measured from the crop's
                // bottom edge; for example, bottom 450 of height 500 gives about 0.1.
                translateX = 1.0f - (float) crop.bottom / imageHeight;
            }
        }
        // Translating before scaling makes points scale first and then shift, as in setFitMatrix.
        Matrix.translateM(matrix, 0, translateX, translateY, 0f);
        Matrix.scaleM(matrix, 0, scaleWidth, scaleHeight, 1);
    }

    /**
     * 两个尺寸是否(近似)等比
     */
    public static boolean isSameRatio(int firstWidth, int firstHeight, int secondWidth, int secondHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(firstWidth), new Integer(firstHeight), new Integer(secondWidth), new Integer(secondHeight)}, null, changeQuickRedirect, true, 11330, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(firstWidth), new Integer(firstHeight), new Integer(secondWidth), new Integer(secondHeight)}, null, changeQuickRedirect, true, 11330, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (firstWidth == secondWidth && firstHeight == secondHeight) {
            // Identical sizes match without any division, which also covers 0x0 against 0x0;
            // otherwise a 0/0 ratio is NaN and the EPSILON test fails.
            return true;
        } else {
            // Example: 1920x1080 against 1280x720 gives delta 0 and returns true, while 1920x1080
            // against 1440x1080 differs by about 0.44 and returns false.
            float firstRatio = computeRatio(firstWidth, firstHeight);
            float secondRatio = computeRatio(secondWidth, secondHeight);

            float delta = Math.abs(firstRatio - secondRatio);
            if (delta <= EPSILON) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将大小 size 调整为 ratio 的宽高适应 image_width / image_height 的比例
     *
     * @param size         带调整的大小
     * @param image_width  提供比例的宽
     * @param image_height 提供比例的高
     * @param ratio        原图大小
     */
    public static void fitSizeToSizeRatio(Size2 size, int image_width, int image_height, Size2 ratio) {
        if (PatchProxy.isSupport(new Object[]{size, new Integer(image_width), new Integer(image_height), ratio}, null, changeQuickRedirect, true, 11331, new Class[]{Size2.class, Integer.TYPE, Integer.TYPE, Size2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{size, new Integer(image_width), new Integer(image_height), ratio}, null, changeQuickRedirect, true, 11331, new Class[]{Size2.class, Integer.TYPE, Integer.TYPE, Size2.class}, Void.TYPE);
            return;
        }
        // The ratio comes from image_width / image_height and the bounds from ratio.width x
        // ratio.height, so size receives the largest region of the image's ratio inside that box;
        // for example, image 1920x1080 with ratio 1080x1080 sets size to 1080x607.
        float r = AspectRatioUtils.computeRatio(image_width, image_height);
        AspectRatioUtils.fitSizeToRatio(size, ratio.width, ratio.height, r);
    }
}
