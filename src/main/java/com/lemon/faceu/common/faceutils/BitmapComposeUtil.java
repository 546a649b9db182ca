/*
 * Builds composite Android bitmaps for avatars and masks: circular and path-shaped crops, bordered
 * avatars placed on a background, a square made of four triangular quarters taken from four
 * images, ring badges and dot patterns. Most shapes are made the same way. A white-on-transparent
 * mask bitmap is drawn with PorterDuff MULTIPLY over a copy of the image, which clears every pixel
 * outside the shape, and a layer in the border color is then laid beneath. GravityParams turns
 * gravity bits plus pixel offsets into the top-left corner of a region inside a larger bitmap, and
 * it decides both where crops are taken and where results are placed. Every static method first
 * offers its call to PatchProxy, returns a new ARGB_8888 bitmap, and recycles its intermediates
 * but never the caller's bitmaps.
 */
package com.lemon.faceu.common.faceutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BitmapComposeUtil {
    /**
     * Shared by the PatchProxy check at the top of every static method in this class;
     * GravityParams holds its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 组合一个圆形头像, 按方位放置在背景图上, 自带两层边框
     *
     * @param circleBg          背景图
     * @param circleBgGravity   圆形头像在背景图上的方位
     * @param circleImg         需要处理的图片
     * @param cornerRadius      圆形头像的半径
     * @param circleImgRadius   从原图中裁剪出的圆形的半径
     * @param imgBorderGravity  从原图中裁剪圆形的方位
     * @param secondBorderSize  外层边框的大小
     * @param secondBorderColor 外层边框的颜色
     * @param firstBorderSize   内层边框的大小
     * @param firstBorderColor  内层边框的颜色
     * @return 合成的图片
     */
    public static Bitmap composeBorderedAvatar(Bitmap circleBg, GravityParams circleBgGravity,
                                               Bitmap circleImg, int cornerRadius, int circleImgRadius,
                                               GravityParams imgBorderGravity,
                                               int secondBorderSize, int secondBorderColor,
                                               int firstBorderSize, int firstBorderColor) {
        // When PatchProxy reports support for this call, keyed by the constant and the parameter
        // types, its dispatched result is returned and none of the drawing below runs; each static
        // method here opens with the same guard under its own constant.
        if (PatchProxy.isSupport(new Object[]{circleBg,circleBgGravity,circleImg, new Integer(cornerRadius), new Integer(circleImgRadius),imgBorderGravity, new Integer(secondBorderSize), new Integer(secondBorderColor), new Integer(firstBorderSize), new Integer(firstBorderColor)}, null, changeQuickRedirect, true, 655, new Class[]{Bitmap.class,GravityParams.class,Bitmap.class, int.class, int.class,GravityParams.class, int.class, int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{circleBg,circleBgGravity,circleImg, new Integer(cornerRadius), new Integer(circleImgRadius),imgBorderGravity, new Integer(secondBorderSize), new Integer(secondBorderColor), new Integer(firstBorderSize), new Integer(firstBorderColor)}, null, changeQuickRedirect, true, 655, new Class[]{Bitmap.class,GravityParams.class,Bitmap.class, int.class, int.class,GravityParams.class, int.class, int.class, int.class, int.class}, Bitmap.class);
        }
        // The result is exactly the background's size and anything drawn past its edges is lost,
        // so the avatar and both borders must fit inside circleBg at the chosen gravity.
        int bitmapWidth = circleBg.getWidth();
        int bitmapHeight = circleBg.getHeight();
        final int totalWidth = bitmapWidth;
        final int totalHeight = bitmapHeight;
        Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        // Takes a circle of radius circleImgRadius from circleImg at imgBorderGravity, as a square
        // 2*circleImgRadius wide; passing bgColor 0 leaves the corners outside the circle
        // transparent.
        Bitmap circleBitmap = createCircleAvatar(circleImg, imgBorderGravity, circleImgRadius, 0, false);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //draw background
        canvas.drawBitmap(circleBg, 0, 0, paint);
        // This is the full diameter of the badge including both rings, so gravity places the whole
        // bordered circle and not just the photo. Example: cornerRadius 40, secondBorderSize 4 and
        // firstBorderSize 2 give 92.
        int offsetDistance = 2 * (cornerRadius + secondBorderSize + firstBorderSize);
        // Continuing the example, GRAVITY_RIGHT with offsetX 10 on a 300-wide background gives
        // left = 300 - 10 - 92 = 198.
        int offsetLeft = circleBgGravity.calcLeft(totalWidth, offsetDistance);
        int offsetTop = circleBgGravity.calcTop(totalHeight, offsetDistance);
        int srcRectWidth = 2 * cornerRadius;
        // The photo's square starts inside both borders: 198 + 2 + 4 = 204, so the photo spans 204
        // to 284 and its center is at 244.
        int cicleX = offsetLeft + firstBorderSize + secondBorderSize;
        int cicleY = offsetTop + firstBorderSize + secondBorderSize;

        //draw the avatar
        canvas.drawBitmap(circleBitmap, new Rect(0, 0, circleBitmap.getWidth(), circleBitmap.getHeight()),
                new Rect(cicleX, cicleY, cicleX + srcRectWidth, cicleY + srcRectWidth), paint);

        //draw inner border
        if (firstBorderSize > 0) {
            // The paint is shared with the avatar draw, and the STROKE style set here also stays
            // in effect for the outer ring.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(firstBorderColor);
            paint.setStrokeWidth(firstBorderSize);
            // A stroke is centered on its radius, so radius cornerRadius + firstBorderSize/2 makes
            // the inner ring cover cornerRadius to cornerRadius + firstBorderSize, just outside
            // the photo. In the example that is 40 to 42. An odd width is halved with integer
            // division.
            canvas.drawCircle(cicleX + cornerRadius, cicleY + cornerRadius, cornerRadius + firstBorderSize/2, paint);
        }

        //draw outer border
        if (secondBorderSize > 0){
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(secondBorderColor);
            paint.setStrokeWidth(secondBorderSize);
            // The outer ring uses radius 42 + 2 = 44 and width 4, so it covers 42 to 46. 46 is
            // half of offsetDistance, so the badge ends exactly at the edge that gravity reserved.
            canvas.drawCircle(cicleX + cornerRadius, cicleY + cornerRadius,
                    firstBorderSize + cornerRadius + secondBorderSize/2, paint);
        }
        // Only the temporary crop is freed; circleBg and circleImg are left to the caller.
        circleBitmap.recycle();
        return bitmap;
    }


    /**
     * A marker annotation with no elements; SOURCE retention means it is not present at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CircleGravitty {
    }

    /**
     * Each gravity constant is a separate bit, so they combine with |. For example, GRAVITY_RIGHT
     * | GRAVITY_BOTTOM anchors a region to the bottom-right corner.
     */
    public static final int GRAVITY_LEFT = 0x01;
    public static final int GRAVITY_RIGHT = 0x01 << 1;
    public static final int GRAVITY_TOP = 0x01 << 2;
    public static final int GRAVITY_BOTTOM = 0x01 << 3;
    public static final int GRAVITY_CENTER = 0x01 << 4;
    public static final int GRAVITY_CENTER_HORIZONTAL = 0x01 << 5;
    public static final int GRAVITY_CENTER_VERTICAL = 0x01 << 6;

    /**
     * Anchor rule for placing a target rectangle inside a container. The gravity bits choose an
     * edge or the center, and offsetX/offsetY are insets from that edge or shifts from the center.
     */
    public static class GravityParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The constructor always replaces this with its gravity argument.
         */
        private int mGravity = GRAVITY_LEFT | GRAVITY_TOP;
        private int offsetX, offsetY;

        public GravityParams(int offsetX, int offsetY, int gravity) {
            this.mGravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public void setOffsetX(int offsetX) {
            this.offsetX = offsetX;
        }

        public int getGravity() {
            return mGravity;
        }

        public void setGravity(int gravity) {
            mGravity = gravity;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(int offsetY) {
            this.offsetY = offsetY;
        }

        /**
         * Returns the left edge for a targetWidth-wide region inside totalWidth. With no
         * horizontal bits, or with GRAVITY_LEFT, the result is offsetX itself. Example with
         * totalWidth 200, targetWidth 50 and offsetX 10: left anchoring gives 10, centering gives
         * 100 + 10 - 25 = 85, and right anchoring gives 200 - 10 - 50 = 140.
         */
        public int calcLeft(int totalWidth, int targetWidth) {
            int left = offsetX;
            if ((mGravity & GRAVITY_CENTER) == GRAVITY_CENTER ||
                    (mGravity & GRAVITY_CENTER_HORIZONTAL) == GRAVITY_CENTER_HORIZONTAL) {
                left = totalWidth / 2 + offsetX - targetWidth / 2;
            }
            // RIGHT is tested last, so it wins when set together with a center bit. A target wider
            // than the container can give a negative left.
            if ((mGravity & GRAVITY_RIGHT) == GRAVITY_RIGHT) {
                left = totalWidth - offsetX - targetWidth;
            }
            return left;
        }

        /**
         * Applies the same rule vertically. offsetY is measured from the top by default, applied
         * around the middle with GRAVITY_CENTER or GRAVITY_CENTER_VERTICAL, and measured up from
         * the bottom with GRAVITY_BOTTOM, which overrides the center bits.
         */
        public int calcTop(int totalHeight, int targetHeight) {
            int top = offsetY;
            if ((mGravity & GRAVITY_CENTER) == GRAVITY_CENTER ||
                    (mGravity & GRAVITY_CENTER_VERTICAL) == GRAVITY_CENTER_VERTICAL) {
                top = totalHeight / 2 + offsetY - targetHeight / 2;
            }


            if ((mGravity & GRAVITY_BOTTOM) == GRAVITY_BOTTOM) {
                top = totalHeight - offsetY - targetHeight;
            }
            return top;
        }

        /**
         * Each is* test is true whenever its bit is present, even alongside conflicting bits.
         */
        public boolean isRight() {
            return (mGravity & GRAVITY_RIGHT) == GRAVITY_RIGHT;
        }

        public boolean isLeft() {
            return (mGravity & GRAVITY_LEFT) == GRAVITY_LEFT;
        }

        public boolean isTop() {
            return (mGravity & GRAVITY_TOP) == GRAVITY_TOP;
        }

        public boolean isBottom() {
            return (mGravity & GRAVITY_BOTTOM) == GRAVITY_BOTTOM;
        }

        public boolean isCenter() {
            return (mGravity & GRAVITY_CENTER) == GRAVITY_CENTER;
        }

        public boolean isCenterHorizontal() {
            return (mGravity & GRAVITY_CENTER_HORIZONTAL) == GRAVITY_CENTER_HORIZONTAL;
        }


        public boolean isCenterVertical() {
            return (mGravity & GRAVITY_CENTER_VERTICAL) == GRAVITY_CENTER_VERTICAL;
        }

        /**
         * Returns true only when every bit of the argument is set, so hasGravity(0) is always
         * true.
         */
        public boolean hasGravity(int gravity) {
            return (mGravity & gravity) == gravity;
        }
    }

    /**
     * 从四张图片中各裁剪出一个三角形的四分之一部分, 合成一个正方形
     *
     * @param top          上方部分的图片
     * @param topParams    上方部分的裁剪方位
     * @param bottom       下方部分的图片
     * @param bottomParams 下方部分的裁剪方位
     * @param left         左侧部分的图片
     * @param leftParams   左侧部分的裁剪方位
     * @param right        右侧部分的图片
     * @param rightParams  右侧部分的裁剪方位
     * @param size         合成的图片大小
     * @return 合成的图片
     */
    public static Bitmap composeFourCorners(Bitmap top, GravityParams topParams,
                                            Bitmap bottom, GravityParams bottomParams,
                                            Bitmap left, GravityParams leftParams,
                                            Bitmap right, GravityParams rightParams,
                                            int size) {
        if (PatchProxy.isSupport(new Object[]{top,topParams,bottom,bottomParams,left,leftParams,right,rightParams, new Integer(size)}, null, changeQuickRedirect, true, 656, new Class[]{Bitmap.class,GravityParams.class,Bitmap.class,GravityParams.class, Bitmap.class,GravityParams.class,Bitmap.class,GravityParams.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{top,topParams,bottom,bottomParams,left,leftParams,right,rightParams, new Integer(size)}, null, changeQuickRedirect, true, 656, new Class[]{Bitmap.class,GravityParams.class,Bitmap.class,GravityParams.class, Bitmap.class,GravityParams.class,Bitmap.class,GravityParams.class, int.class}, Bitmap.class);
        }

        // The output is size by size. Each input contributes one triangle running from one edge to
        // the center, and the four triangles tile the square.
        Bitmap combinedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //上方
        int saveCount = canvas.getSaveCount();
        // Each part gets its own offscreen layer. The layers nest and are only composited onto
        // combinedBitmap when they are restored.
        canvas.saveLayer(0, 0, size, size, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The top part is size wide and size/2 tall. It is transparent outside a triangle whose
        // base is the top edge and whose apex is the square's center, so drawing it at (0,0) fills
        // the top quarter.
        Bitmap topPart = cropQuarterByGravity(top, GRAVITY_TOP, topParams, size);
        //绘制
        canvas.drawBitmap(topPart, 0, 0, paint);
        // Each part is recycled once it has been drawn; the four source bitmaps are not recycled.
        topPart.recycle();

        //右侧
        canvas.saveLayer(0, 0, size, size, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        Bitmap rightPart = cropQuarterByGravity(right, GRAVITY_RIGHT, rightParams, size);
        //绘制
        canvas.drawBitmap(rightPart, size / 2, 0, paint);
        rightPart.recycle();

        //下方
        canvas.saveLayer(0, 0, size, size, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        Bitmap bottomPart = cropQuarterByGravity(bottom, GRAVITY_BOTTOM, bottomParams, size);
        //绘制
        canvas.drawBitmap(bottomPart, 0, size / 2, paint);
        bottomPart.recycle();

        //左侧
        canvas.saveLayer(0, 0, size, size, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        Bitmap leftPart = cropQuarterByGravity(left, GRAVITY_LEFT, leftParams, size);
        //绘制
        canvas.drawBitmap(leftPart, 0, 0, paint);
        leftPart.recycle();

        // Pops all four layers back to the saved count, composing the parts onto combinedBitmap;
        // until then they exist only in the offscreen layers.
        canvas.restoreToCount(saveCount);
        paint.setXfermode(null);
        return combinedBitmap;
    }

    /**
     * 创建一个指定颜色的实心圆形图片, 圆的外接正方形左上角位于 ( left, top )
     */
    private static Bitmap createCircleBitmap(int width, int height,
                                             int radius, int left, int top, int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(radius), new Integer(left), new Integer(top), new Integer(color)}, null, changeQuickRedirect, true, 657, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(radius), new Integer(left), new Integer(top), new Integer(color)}, null, changeQuickRedirect, true, 657, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class}, Bitmap.class);
        }
        // Creates a transparent width by height bitmap with a filled circle centered at (left +
        // radius, top + radius). For example, radius 50 at (0,0) exactly fills a 100x100 bitmap.
        // Pixels outside the circle stay transparent, which is what lets it serve as a MULTIPLY
        // mask.
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(left + radius, top + radius, radius, paint);
        return bitmap;
    }

    /**
     * Fills a triangle in color with corners at the top-left corner, the top-right corner and the
     * midpoint of the bottom edge of a width by width/2 bitmap. For example, width 100 gives a
     * 100x50 bitmap with its apex at (50,50).
     */
    private static Bitmap createTriangleBitmap(int width, int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(color)}, null, changeQuickRedirect, true, 658, new Class[]{int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(color)}, null, changeQuickRedirect, true, 658, new Class[]{int.class, int.class}, Bitmap.class);
        }
        int bitmapWidth = width;
        int bitmapHeight = width / 2;
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(bitmapWidth, 0);
        // The apex x reuses bitmapHeight because width/2 is also the horizontal midpoint. For an
        // odd width such as 101, the apex sits at x 50, just left of center.
        path.lineTo(bitmapHeight, bitmapHeight);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }


    /**
     * 裁剪图片来生成合成图片四个部分之一的图片 ( 注意合成的图片是正方形, size *size )
     *
     * @param bitmap        原始图片
     * @param direction     指定这个图片是合成图片的哪一个部分
     * @param gravityParams 在原始图片中裁剪的方位
     * @param size          合成图片的大小
     * @return 裁剪出来的一个象限
     */
    private static Bitmap cropQuarterByGravity(Bitmap bitmap, int direction, GravityParams gravityParams, int size) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(direction),gravityParams, new Integer(size)}, null, changeQuickRedirect, true, 659, new Class[]{Bitmap.class, int.class,GravityParams.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(direction),gravityParams, new Integer(size)}, null, changeQuickRedirect, true, 659, new Class[]{Bitmap.class, int.class,GravityParams.class, int.class}, Bitmap.class);
        }
        // direction chooses the rotation and the part size. LEFT and RIGHT give a size/2 by size
        // strip, and TOP and BOTTOM give a size by size/2 strip. Only the first matching bit, in
        // the order LEFT, RIGHT, TOP, BOTTOM, is used.
        int degree;
        int xOffset = 0;
        int yOffset = 0;
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        if ((direction & GRAVITY_LEFT) == GRAVITY_LEFT) {
            degree = 270;
            bitmapWidth = size / 2;
            bitmapHeight = size;
        } else if ((direction & GRAVITY_RIGHT) == GRAVITY_RIGHT) {
            degree = 90;
            // Rotating into the right half of a size square puts the mask at x from size/2, so
            // shifting it by -size/2 brings it into this size/2-wide bitmap.
            xOffset = -size/2;
            bitmapWidth = size / 2;
            bitmapHeight = size;
        } else if ((direction & GRAVITY_TOP) == GRAVITY_TOP) {
            degree = 0;
            bitmapWidth = size;
            bitmapHeight = size / 2;
        } else if ((direction & GRAVITY_BOTTOM) == GRAVITY_BOTTOM) {
            degree = 180;
            // Likewise, the bottom rotation lands at y from size/2 and is shifted up into the
            // size/2-tall bitmap.
            yOffset = -size/2;
            bitmapWidth = size;
            bitmapHeight = size / 2;
        } else {
            // Reached by a direction with none of the four edge bits, such as 0 or GRAVITY_CENTER
            // alone.
            throw new IllegalStateException("没有提供方位信息!");
        }

        Bitmap mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // The source and destination rects are the same size, so the crop is copied 1:1 without
        // scaling, and gravityParams places the window inside the source. Example: a 400x400
        // source, size 200, the TOP part and GRAVITY_CENTER with zero offsets take a 200x100
        // window from (100,150).
        Rect bitmapRect = new Rect(gravityParams.calcLeft(bitmap.getWidth(), bitmapWidth), gravityParams.calcTop(bitmap.getHeight(), bitmapHeight),
                gravityParams.calcLeft(bitmap.getWidth(), bitmapWidth) + bitmapWidth,
                gravityParams.calcTop(bitmap.getHeight(), bitmapHeight) + bitmapHeight);
        Rect canvasRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap, bitmapRect, canvasRect, paint);

        // The white mask is the top quarter of a size square: size wide, size/2 tall, with its
        // apex at the square's center.
        Bitmap circleBitmap = createTriangleBitmap(size, Color.WHITE);
        Matrix matrix = new Matrix();
        // Rotating about the square's center (size/2, size/2) turns that top quarter into the
        // requested one. Android rotations turn clockwise on screen, so 90 gives the right
        // quarter, 180 the bottom and 270 the left.
        matrix.postRotate(degree, size / 2, size / 2);
        matrix.postTranslate(xOffset, yOffset);
        // MULTIPLY multiplies alpha as well as color. The image therefore becomes transparent
        // where the mask is transparent and stays unchanged under opaque white.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(circleBitmap, matrix, paint);
        paint.setXfermode(null);
        circleBitmap.recycle();
        return mBitmap;
    }

    /**
     * 根据原始图片生成一个正圆形的图片, 圆形以外的部分填充为指定颜色
     *
     * @param bitmap        原始图片
     * @param gravityParams 圆形在原始图片中的方位
     * @param circleWidth   需要生成的圆形图片的半径
     * @param bgColor       圆形以外部分的颜色
     * @param isAbsolute    是否保留原始图片的大小
     * @return 圆形图片
     */
    public static Bitmap createCircleAvatar(Bitmap bitmap,GravityParams gravityParams, int circleWidth,
                                            int bgColor,boolean isAbsolute) {
        if (PatchProxy.isSupport(new Object[]{bitmap,gravityParams, new Integer(circleWidth), new Integer(bgColor),new Byte(isAbsolute?(byte) 1:(byte) 0)}, null, changeQuickRedirect, true, 660, new Class[]{Bitmap.class,GravityParams.class, int.class, int.class,boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,gravityParams, new Integer(circleWidth), new Integer(bgColor),new Byte(isAbsolute?(byte) 1:(byte) 0)}, null, changeQuickRedirect, true, 660, new Class[]{Bitmap.class,GravityParams.class, int.class, int.class,boolean.class}, Bitmap.class);
        }
        Bitmap circleBitmap;
        // circleWidth is used as a radius, and the crop square is its diameter.
        int circleSrcWidth = 2 * circleWidth;
        // Example: a 400x300 source with GRAVITY_CENTER, zero offsets and circleWidth 100 gives
        // left = 200 - 100 = 100 and top = 150 - 100 = 50, so the circle is taken from (100,50) to
        // (300,250).
        int left = gravityParams.calcLeft(bitmap.getWidth(), circleSrcWidth);
        int top = gravityParams.calcTop(bitmap.getHeight(), circleSrcWidth);
        // isAbsolute keeps the whole source canvas and cuts the circle in place. Otherwise the
        // result is only the diameter-sized square.
        if(isAbsolute) {
            circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }else{
            circleBitmap = Bitmap.createBitmap(circleSrcWidth, circleSrcWidth, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(circleBitmap);
        Rect srcRect = new Rect(left, top, left + 2 *circleWidth, top + 2 * circleWidth);
        if(isAbsolute){
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }else{
            Rect dstRect = new Rect(0, 0, circleSrcWidth, circleSrcWidth);
            // srcRect and dstRect are both circleSrcWidth square, so the crop is not scaled.
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }

        // The mask has the output's size. In absolute mode its circle sits at (left, top) in
        // source coordinates, which is center (200,150) in the example. Otherwise it sits at (0,0)
        // and fills the square.
        Bitmap circleCutOutBitmap = createCircleBitmap(isAbsolute?
                bitmap.getWidth():circleSrcWidth,
                isAbsolute?bitmap.getHeight():circleSrcWidth,
                (int)(circleWidth),
                isAbsolute?left:0, isAbsolute?top:0, Color.WHITE);
        // Multiplying by the white-on-transparent mask keeps pixels inside the circle and clears
        // those outside to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(circleCutOutBitmap, 0, 0, paint);
        // Must be cleared before the two draws onto transFer, which reuse this paint and need
        // ordinary source-over blending.
        paint.setXfermode(null);

        Bitmap transFerBitmap = Bitmap.createBitmap(circleBitmap.getWidth(), circleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas transFer = new Canvas(transFerBitmap);
        // Turns the same mask into its inverse: bgColor everywhere except a transparent hole where
        // the circle is.
        Bitmap bmp = cutOutBitmap(circleCutOutBitmap, bgColor);
        // The bgColor frame goes down first and the circular image over it, giving the image
        // inside and bgColor outside. With bgColor 0, the outside stays transparent.
        transFer.drawBitmap(bmp, 0, 0, paint);
        transFer.drawBitmap(circleBitmap, 0, 0, paint);
        // The mask, the frame and the intermediate are freed, but the caller's bitmap is not.
        circleCutOutBitmap.recycle();
        bmp.recycle();
        circleBitmap.recycle();
        return transFerBitmap;
    }

    /**
     * 根据原始模板生成一个抠图
     *
     * @param bitmap  原始模板
     * @param bgColor 模板以外部分的颜色
     * @return 抠图
     */
    public static Bitmap cutOutBitmap(Bitmap bitmap, int bgColor) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(bgColor)}, null, changeQuickRedirect, true, 661, new Class[]{Bitmap.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(bgColor)}, null, changeQuickRedirect, true, 661, new Class[]{Bitmap.class, int.class}, Bitmap.class);
        }
        // The output has the template's size, and the template itself is only read.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(bgColor);

        // DST_OUT gives a result alpha of bgColor's alpha times (1 - template alpha). Opaque
        // template pixels become holes, and anti-aliased template edges leave partly faded color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return outputBitmap;
    }

    /**
     * 创建一个带圆环的圆形图片
     *
     * @param size           里面圆形的半径
     * @param bgColor        背景颜色
     * @param innerColor     里面圆形的颜色
     * @param innerWidth     圆环外面留出的宽度
     * @param outerWidth     圆环外面的宽度
     * @param outerColor     圆环外面的颜色
     * @param ringWidth      圆环的宽度
     * @param ringColor      圆环的颜色
     */
    public static Bitmap createRingBitmap(int size, int bgColor, int innerColor,
                                            int innerWidth, int outerWidth,
                                          int outerColor, int ringWidth,int ringColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size), new Integer(bgColor), new Integer(innerColor), new Integer(innerWidth), new Integer(outerWidth), new Integer(outerColor), new Integer(ringWidth), new Integer(ringColor)}, null, changeQuickRedirect, true, 662, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(size), new Integer(bgColor), new Integer(innerColor), new Integer(innerWidth), new Integer(outerWidth), new Integer(outerColor), new Integer(ringWidth), new Integer(ringColor)}, null, changeQuickRedirect, true, 662, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, Bitmap.class);
        }
        // This is the radius of the whole badge: inner disc, ring, outer band and an innerWidth
        // margin left in bgColor. Example: size 30, ringWidth 4, outerWidth 6 and innerWidth 2
        // give center 42 and an 84x84 bitmap.
        final int center = size + ringWidth + outerWidth + innerWidth;
        final int totalSize = center * 2;
        Bitmap bitmap = Bitmap.createBitmap(totalSize, totalSize, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        // The paint starts in FILL style, so this first circle is a solid disc of radius size.
        paint.setColor(innerColor);
        //绘制里面的圆形
        canvas.drawCircle(center, center,size, paint);
        // A width of 0 skips the band. The STROKE style set inside also carries over to the outer
        // band.
        if (ringWidth > 0) {
            //绘制中间的圆环
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ringColor);
            paint.setStrokeWidth(ringWidth);
            // Half the stroke lies on each side of the radius, so the ring covers size to size +
            // ringWidth and touches the disc; in the example that is 30 to 34.
            canvas.drawCircle(center, center, size + ringWidth/2, paint);
        }

        if (outerWidth > 0) {
            //绘制外面圆环
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(outerColor);
            paint.setStrokeWidth(outerWidth);
            // The outer band covers size + ringWidth to that plus outerWidth. In the example,
            // radius 37 with width 6 spans 34 to 40, leaving 40 to 42 as the bgColor margin.
            canvas.drawCircle(center, center, size + ringWidth + outerWidth/2, paint);
        }

        return bitmap;
    }

    /**
     * 创建一个矩形
     * @return 一个指定颜色的矩形
     */
    public static Bitmap createColorRect(int width, int height, int bgColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(bgColor)}, null, changeQuickRedirect, true, 663, new Class[]{int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(bgColor)}, null, changeQuickRedirect, true, 663, new Class[]{int.class, int.class, int.class}, Bitmap.class);
        }
        // Fills the entire bitmap with bgColor; createXorDotPattern uses it as its base layer.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(bgColor);
        canvas.drawRect(0, 0,width,height, paint);
        return bitmap;
    }

    /**
     * Draws a numCol by numRow grid of filled dots in color on a transparent width by height
     * bitmap, with one dot centered in each cell.
     */
    public static Bitmap createDotGrid(int numCol, int numRow, int width, int height, int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(numCol), new Integer(numRow), new Integer(width), new Integer(height), new Integer(color)}, null, changeQuickRedirect, true, 664, new Class[]{int.class, int.class, int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(numCol), new Integer(numRow), new Integer(width), new Integer(height), new Integer(color)}, null, changeQuickRedirect, true, 664, new Class[]{int.class, int.class, int.class, int.class, int.class}, Bitmap.class);
        }
        // Cells come from integer division, so leftover pixels at the right and bottom get no
        // dots. A numCol or numRow of 0 throws ArithmeticException.
        int dotWidth = width / numCol;
        int dotHeight = height / numRow;
        // The radius is half the smaller cell side, so neighbouring dots touch at most. Example:
        // width 300, height 200, numCol 3 and numRow 2 give 100x100 cells and radius 50.
        int dotSize = Math.min(dotWidth, dotHeight)/2;
        // These are half-cell offsets computed from the totals. In the example, the dot centers
        // are (50,50), (150,50) and (250,50), then the same x values at y 150.
        int innerX = width / (numCol * 2);
        int innerY = height / (numRow * 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(color);
        // yDot and xDot step one cell per row and per column, tracking each cell's top-left
        // corner.
        for (int row = 0, yDot = 0; row< numRow; row ++, yDot += dotHeight) {
            for (int col = 0, xDot = 0; col < numCol; col ++, xDot += dotWidth) {
                canvas.drawCircle(xDot + innerX, yDot + innerY, dotSize, paint);
            }
        }
        return bitmap;
    }

    /**
     * 创建一个指定颜色的矩形, 其中按矩阵排列的圆点通过XOR合成镂空
     */
    public static Bitmap createXorDotPattern(int numCol, int numRow, int width, int height, int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(numCol), new Integer(numRow), new Integer(width), new Integer(height), new Integer(color)}, null, changeQuickRedirect, true, 665, new Class[]{int.class, int.class, int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(numCol), new Integer(numRow), new Integer(width), new Integer(height), new Integer(color)}, null, changeQuickRedirect, true, 665, new Class[]{int.class, int.class, int.class, int.class, int.class}, Bitmap.class);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);
        // The base layer covers the whole area in color.
        Bitmap bg = createColorRect(width, height, color);
        canvas.drawBitmap(bg, 0, 0, paint);
        bg.recycle();

        // XOR keeps each side only where the other is absent. Where an opaque dot meets the opaque
        // base, both vanish and the dot becomes a transparent hole; the base elsewhere is
        // untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // With an opaque base only the dots' alpha matters; their anti-aliased edges leave the
        // base partly faded.
        Bitmap dotGrid = createDotGrid(numCol, numRow, width, height, Color.WHITE);
        canvas.drawBitmap(dotGrid, 0, 0, paint);
        dotGrid.recycle();
        return bitmap;
    }

    /**
     * 拿着Path和图片去生成一个Path形状的图形, Path以外的部分填充为边界色
     *
     * @param circlePath  裁剪区域
     * @param bitmap      原始图片
     * @param radius      不保留原始大小时, 生成的图片边长的一半
     * @param boundColor  边界色
     * @param keepOriSize 是否保留原始图片的大小
     * @return 裁剪后的图片
     */
    public static Bitmap createPathAvatar(Path circlePath, Bitmap bitmap, int radius,
                                          int boundColor, boolean keepOriSize) {
        if (PatchProxy.isSupport(new Object[]{circlePath,bitmap, new Integer(radius), new Integer(boundColor), new Byte(keepOriSize?(byte) 1:(byte) 0)}, null, changeQuickRedirect, true, 666, new Class[]{Path.class,Bitmap.class, int.class, int.class, boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{circlePath,bitmap, new Integer(radius), new Integer(boundColor), new Byte(keepOriSize?(byte) 1:(byte) 0)}, null, changeQuickRedirect, true, 666, new Class[]{Path.class,Bitmap.class, int.class, int.class, boolean.class}, Bitmap.class);
        }
        // When keepOriSize is false, the output is a 2*radius square; for example, radius 60 gives
        // 120x120.
        int bitmapSize = 2 * radius;
        int bitmapWidth = keepOriSize?bitmap.getWidth():bitmapSize;
        int bitmapHeight = keepOriSize?bitmap.getHeight():bitmapSize;

        Bitmap cutOutBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight , Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas cutOutCanvas = new Canvas(cutOutBitmap);
        // Filled with boundColor first, so transparent areas of the source inside the path show
        // boundColor instead of staying clear.
        cutOutCanvas.drawColor(boundColor);
        Rect rawImgRect = new Rect(0, 0, bitmapSize, bitmapSize);
        if(keepOriSize){
            cutOutCanvas.drawBitmap(bitmap, 0, 0, paint);
        }else{
            // This does not use gravity: it copies the source's top-left 2*radius square 1:1.
            cutOutCanvas.drawBitmap(bitmap, rawImgRect, new Rect(0, 0, bitmapSize, bitmapSize), paint);
        }
        // The path is read in output pixel coordinates, and the mask is the path filled white on a
        // transparent bitmap of the output's size.
        Bitmap circleCutOutBitmap = createPathMask( bitmapWidth, bitmapHeight, radius, 0, 0, Color.WHITE, circlePath);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        // Clears everything outside the path to transparent and keeps the image inside it.
        cutOutCanvas.drawBitmap(circleCutOutBitmap, 0, 0, paint);
        paint.setXfermode(null);
        circleCutOutBitmap.recycle();

        Bitmap bottomBitmap = Bitmap.createBitmap(cutOutBitmap.getWidth(), cutOutBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bottomCanvas = new Canvas(bottomBitmap);
        // A fresh boundColor backdrop under the masked image paints the region outside the path in
        // boundColor. The paint's MULTIPLY mode was cleared above, so this is a normal source-over
        // draw.
        bottomCanvas.drawColor(boundColor);
        bottomCanvas.drawBitmap(cutOutBitmap, 0, 0, paint);
        cutOutBitmap.recycle();
        return bottomBitmap;
    }

    /**
     * 根据一个图形, 去定制一个mask图形, 用作multiply来裁剪
     *
     * @param path    mask的形状
     * @param bgColor 图形的颜色
     * @return bgColor + path 的mask
     */
    private static Bitmap createPathMask(int width, int height, int left, int top,
                                           int borderWidth, int bgColor, Path path) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(left), new Integer(top), new Integer(borderWidth), new Integer(bgColor), path}, null, changeQuickRedirect, true, 667, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, Path.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(left), new Integer(top), new Integer(borderWidth), new Integer(bgColor), path}, null, changeQuickRedirect, true, 667, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, Path.class}, Bitmap.class);
        }
        // The mask depends only on width, height, bgColor and path. The paint's default FILL style
        // paints the path's interior, and any part of the path outside the bitmap is clipped.
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
