/*
 * Overlays a watermark image onto each frame on the GPU. When the output size is known, the bitmap
 * is chosen from a supplied image, a bundled resource, nothing, or a remote path. Its normalized
 * size and center are then worked out from rotation2 and either a screen position or a base-size
 * scale, and the rotated copy is uploaded as a texture. On every draw, setUniforms passes that
 * texture, size, center and show flag to the fragment shader, which blends the watermark inside a
 * rectangle. The uniforms can only be set after initLocations has run, and the watermark appears
 * only after onOutputSizeChanged has run with a positive size.
 */
package com.lemon.faceu.common.fufilter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.image.BitmapLoader;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.yoka.resources.ResourceIds;

public class WaterMarkFilter extends GPUImageFilter {
    /**
     * Reference dimension for the default layout: scale = min(outputWidth, outputHeight) / 1180,
     * so a 720x1280 output scales a 200px-wide bitmap to (int)(200 * 0.61) = 122px.
     */
    public static final float BASE_SIZE = 1180;
    public static final float RESERVED_VALUE = 31.4f;
    /**
     * Sentinel imagePath values: "empty" draws no watermark and "default" loads the bundled
     * drawable; any other path is fetched remotely.
     */
    public final static String EMPTY_TAG = "empty";
    public final static String DEFAULT_TAG = "default";

    /**
     * Only pixels whose coordinate lies within resize/2 of target use the watermark. With target
     * (0.5, 0.5) and resize (0.2, 0.1), x in (0.4, 0.6] maps to 0..1 through (x - 0.4) / 0.2, and
     * y is mapped the same way and then inverted. The sampled alpha is cut to 80% before the
     * watermark is blended over the frame.
     */
    public final static String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "uniform vec2 resize;\n" +
            "uniform vec2 target;\n" +
            "uniform int needFlip;\n" +
            "uniform int showWaterMark;\n" +
            "\n" +
            "vec4 blendNormal(vec4 c1, vec4 c2) {\n" +
            "    vec4 outputColor;\n" +
            "    outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n" +  //颜色通道
            "    outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n" +         //透明度
            "    return outputColor;\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n" +
            "    if (showWaterMark > 0 && textureCoordinate.x <= (target.x + resize.x * 0.5) && textureCoordinate.x > (target.x - resize.x * 0.5) &&\n" +
            "        textureCoordinate.y <= (target.y + resize.y * 0.5) && textureCoordinate.y > (target.y - resize.y * 0.5)) {\n" +
            "        float x_coord = (textureCoordinate.x - target.x + resize.x * 0.5) / resize.x;\n" +
            "        float y_coord = 1.0 - (textureCoordinate.y - target.y + resize.y * 0.5) / resize.y;\n" +
            "        vec2 coordUse = vec2( x_coord, y_coord);\n" +
            "        vec4 pickSample = texture2D(inputImageTexture2, coordUse);\n" +
            "        pickSample.a = pickSample.a * 0.8;\n" +
            "        gl_FragColor = blendNormal(pickSample, gl_FragColor);\n" +
            "   }\n" +
            "}\n";

    private int watermarkTextureLocation;           //水印纹理采样器位置
    private int resizeLocation;                     //水印缩放维度
    private int targetLocation;                     //水印中心位置
    private int showWaterMarkLocation;           //是否显示水印
    private int textureId = -1;                     //水印纹理ID
    /**
     * Quarter-turn index from 0 to 3. Orientations 1 and 3 keep the bitmap's width along x, and 0
     * and 2 swap the axes.
     */
    private int rotation2 = 0;                      //水印旋转方向
    private String imagePath;                       //水印图片

    private Bitmap watermarkBitmap;                 //本地水印图片
    /**
     * Normalized watermark extent in output-texture units; it is sent as the shader's resize.
     */
    private PointF size = new PointF(1f, 1f);       //缩放尺寸
    /**
     * Normalized watermark center; it is sent as the shader's target.
     */
    private PointF anchor = new PointF(0.5f, 0.5f); //中心位置
    private boolean showWaterMark = true;
    private boolean needFlip;

    private Point position;                         //水印位置
    private DisplayMetrics displayMetrics;          //屏幕尺寸

    public WaterMarkFilter(Bitmap watermarkBitmap, int rotation2) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                FRAGMENT_SHADER);
        this.watermarkBitmap = watermarkBitmap;
        this.rotation2 = rotation2;
    }

    public WaterMarkFilter(String imagePath, int rotation2) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                FRAGMENT_SHADER);
        this.imagePath = imagePath;
        this.rotation2 = rotation2;
    }

    /**
     * position and displayMetrics are stored together because the positioned layout in
     * onOutputSizeChanged reads both.
     */
    public void setDisplayInfo(Point position, DisplayMetrics displayMetrics) {
        this.position = position;
        this.displayMetrics = displayMetrics;
    }

    public void setShowWaterMark(boolean showWaterMark) {
        this.showWaterMark = showWaterMark;
    }

    public void setNeedFlip(boolean needFlip) {
        this.needFlip = needFlip;
    }

    @Override
    public void initLocations() {
        super.initLocations();
        watermarkTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        resizeLocation = GLES20.glGetUniformLocation(program, "resize");
        targetLocation = GLES20.glGetUniformLocation(program, "target");
        showWaterMarkLocation = GLES20.glGetUniformLocation(program, "showWaterMark");
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // A non-positive size skips all layout work, so the previous texture and geometry stay in
        // use.
        if (width > 0 && height > 0) {
            Bitmap bitmap;
            if (null != watermarkBitmap) {
                bitmap = watermarkBitmap;
            } else if (DEFAULT_TAG.equals(imagePath)) {
                bitmap = BitmapFactory.decodeResource(FilterCore.getContext().getResources(), ResourceIds.DrawableIds.ic_water_mark);
            } else if (EMPTY_TAG.equals(imagePath)) {
                bitmap = null;
            } else {
                bitmap = BitmapLoader.loadRemote(CacheFactory.getResCache(), imagePath);
            }
            if (bitmap != null) {
                float scale;
                float xOff;
                float yOff;
                int scaleWidth;
                int scaleHeight;
                // Positioned layout: screen pixels are converted to output units. With a 1080x1920
                // screen, 720 output width, position (40, 100) and a 300x90 bitmap, scale = 0.667,
                // xOff = 0.037, and yOff = 1 - 190/1920 = 0.901, which measures the bitmap's
                // bottom edge from the bottom. The result is scaleWidth 200 and scaleHeight
                // 200*90/300 = 60.
                if (null != position) {
                    scale = (float) outputWidth / displayMetrics.widthPixels;
                    xOff = (float) position.x / displayMetrics.widthPixels;
                    yOff = 1 - (float) (position.y + bitmap.getHeight()) / displayMetrics.heightPixels;
                    scaleWidth = (int) (bitmap.getWidth() * scale);
                    // Height comes from the scaled width by integer arithmetic, so the aspect
                    // ratio is kept and fractions are truncated.
                    scaleHeight = scaleWidth * bitmap.getHeight() / bitmap.getWidth();

                    if (1 == rotation2 || 3 == rotation2) {
                        size.x = scaleWidth * 1.0f / outputWidth;
                        size.y = scaleHeight * 1.0f / outputHeight;
                    } else {
                        size.x = scaleHeight * 1.0f / outputWidth;
                        size.y = scaleWidth * 1.0f / outputHeight;
                    }
                } else {
                    //公式计算目标图片大小
                    scale = Math.min(outputWidth, outputHeight) / BASE_SIZE;
                    scaleWidth = (int) (bitmap.getWidth() * scale);
                    scaleHeight = scaleWidth * bitmap.getHeight() / bitmap.getWidth();

                    if (1 == rotation2 || 3 == rotation2) {
                        size.x = scaleWidth * 1.0f / outputWidth;
                        size.y = scaleHeight * 1.0f / outputHeight;
                    } else {
                        size.x = scaleHeight * 1.0f / outputWidth;
                        size.y = scaleWidth * 1.0f / outputHeight;
                    }

                    // The 0.0f / outputWidth terms are always zero. Flipped, the offsets place the
                    // watermark against the far edges, and unflipped they are zero.
                    if (needFlip) {
                        xOff = 1.0f - 0.0f / outputWidth - size.x;
                        yOff = 1.0f - 0.0f / outputHeight - size.y;
                    } else {
                        xOff = 0.0f / outputWidth;
                        yOff = 0.0f / outputHeight;
                    }
                }

                // The matrix scales the bitmap to scaleWidth x scaleHeight before the rotation, so
                // the uploaded texture already has the on-screen pixel size.
                Matrix matrix = new Matrix();
                matrix.setScale(scaleWidth * 1.0f / bitmap.getWidth(), scaleHeight * 1.0f / bitmap.getHeight());
                // Each orientation centers the watermark across one axis at 0.5 and offsets it
                // along the other. Cases 2 and 3 measure that offset from the opposite edge. For a
                // rotation2 outside 0 to 3, anchor keeps its previous value and the matrix only
                // scales.
                switch (rotation2) {
                    case 0:
                        anchor.x = xOff + size.x / 2;
                        anchor.y = 0.5f;
                        matrix.postRotate(-270);
                        break;
                    case 1:
                        anchor.x = 0.5f;
                        anchor.y = yOff + size.y / 2;
                        matrix.postRotate(0);
                        break;
                    case 2:
                        anchor.x = 1.0f - xOff - size.x / 2;
                        anchor.y = 0.5f;
                        matrix.postRotate(-90);
                        break;
                    case 3:
                        anchor.x = 0.5f;
                        anchor.y = 1.0f - yOff - size.y / 2;
                        matrix.postRotate(-180);
                        break;
                }

                // With filtering on, the rotated copy is smoothed; a copy distinct from the source
                // is recycled right after upload, so it must not be touched once loadTexture returns.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // The current textureId is passed in so the upload works against the existing
                // texture; it is -1 on the first load.
                textureId = OpenGlUtils.loadTexture(newBitmap, textureId, false);
                if (newBitmap != bitmap) {
                    newBitmap.recycle();
                }
            } else {
                // A missing bitmap still uploads a placeholder, so the second sampler is bound to
                // a valid texture while showWaterMark decides visibility.
                textureId = OpenGlUtils.loadTexture(PLACEHOLDER_BITMAP, textureId, false);
            }
        }
    }

    @Override
    public void setUniforms(final int step) {
        super.setUniforms(step);
        bindTexture(watermarkTextureLocation, textureId);
        setVec2Point(resizeLocation, size);
        setVec2Point(targetLocation, anchor);
        setIntUniform(showWaterMarkLocation, showWaterMark ? 1 : 0);
    }

    @Override
    public void onDestroy() {
        // Resetting to -1 lets a repeated destroy skip deletion, and the next size change loads as
        // it did the first time.
        super.onDestroy();
        deleteTexture(textureId);
        textureId = -1;
    }

    void deleteTexture(final int texture) {
        if (-1 == texture) {
            return;
        }
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    /**
     * The active unit and the sampler value must both be 3; changing one without the other samples
     * the wrong texture.
     */
    void bindTexture(final int textureLoc, final int texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLoc, 3);
    }
}
