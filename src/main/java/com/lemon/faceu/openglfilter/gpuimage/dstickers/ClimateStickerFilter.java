/*
 * Blends one sticker texture over the camera image: the fixed fragment shader mixes the sticker
 * color into the base by the sticker's alpha and keeps the base alpha. When the output size
 * changes it computes centered-crop texture coordinates so the sticker fills the output without
 * stretching. Each draw feeds those coordinates as a second attribute, binds the current sticker
 * frame on texture unit 3 and disables the attribute afterwards. Frame selection and texture
 * upload come from DynamicStickerBase, and onInit must run before drawing so the attribute and
 * uniform locations exist.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ClimateStickerFilter extends DynamicStickerBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Direct buffer in native byte order, as glVertexAttribPointer needs for client-side data; 4
     * bytes per float, and it must hold at least the 8 floats written in onOutputSizeChanged.
     */
    final FloatBuffer textureCoordsBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    int texture2Location, textureCoordinate2Location, faceCountLocation;
    /**
     * Passes both coordinate sets through unchanged: one samples the camera image, the other the
     * cropped sticker.
     */
    static final String vertexShader
            = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + " \n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + " \n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}\n";
    public ClimateStickerFilter(StickerInfoBase info, String urlPrefix, String fragmentShader) {
        // 传入的片元着色器不使用, 固定使用叠加贴纸纹理的着色器
        super(info, urlPrefix, vertexShader,
                "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + " \n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + " \n"
                + "void main()\n"
                + "{\n"
                + "     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "     lowp vec4 sticker = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "     gl_FragColor = vec4(mix(base.rgb, sticker.rgb, sticker.a), base.a);\n"
                + "}");
    }

    @Override
    public void onInit() {
        // When PatchProxy reports support for this method, the call is dispatched to it and the
        // body below is skipped; the other overridden methods here open the same way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2136, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2136, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        // Looked up after super.onInit so the program built by the base class is in place; the
        // draw callbacks use these locations.
        textureCoordinate2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        faceCountLocation = GLES20.glGetUniformLocation(getProgram(), "faceCnt");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        float[] textureCoords;
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2137, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2137, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);
        // A zero dimension would make the integer ratio below divide by zero, so the previous
        // coordinates are kept.
        if (width == 0 || height == 0) {
            return;
        }

        RectF crop;
        // 按输出宽高比居中裁剪贴纸
        if (stickerData.width * height > stickerData.height * width) { // 裁掉左右
            int top = 0;
            // Sticker width that matches the output ratio, truncated by integer division:
            // 300*720/1280 = 168, then (400-168)/2 = 116 cut from each side, giving the rect
            // 116..284 by 0..300.
            int leftRight = (stickerData.height * width / height);
            leftRight = (stickerData.width - leftRight) / 2;
            crop = new RectF(leftRight, top, stickerData.width - leftRight, stickerData.height);
        } else {    // 裁掉上下
            // Sticker height that matches the output ratio, then half of the excess is trimmed
            // from top and bottom.
            int top = stickerData.width * height / width;
            top = (stickerData.height - top) / 2;
            int leftRight = 0;
            crop = new RectF(leftRight, top, stickerData.width, stickerData.height - top);
        }

        // Pixels to 0..1 texture space; the example becomes left 0.29, right 0.71, top 0, bottom
        // 1.
        crop.left /= stickerData.width;
        crop.right /= stickerData.width;
        crop.top /= stickerData.height;
        crop.bottom /= stickerData.height;

        crop.top = 1.0f - crop.top; // 纹理坐标 y 轴翻转
        crop.bottom = 1.0f - crop.bottom;

        // Corners in order left-top, right-top, left-bottom, right-bottom after the flip; each
        // pair lines up with the vertex at the same index of the position attribute.
        textureCoords = new float[] {
                crop.left, crop.top,
                crop.right, crop.top,
                crop.left, crop.bottom,
                crop.right, crop.bottom,
        };
        // clear resets position and limit; position(0) after put leaves the 8 floats ready to be
        // read from the start.
        textureCoordsBuffer.clear();
        textureCoordsBuffer.put(textureCoords).position(0);
    }

    @Override
    public void onDrawArraysBegin(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2138, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2138, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onDrawArraysBegin(textureId);
        // The count comes from the latest face detection result held by the base class.
        GLES20.glUniform1i(faceCountLocation, faceDetectResult.faceCount);
        // Rewound on each draw because GL reads a client buffer from its current position.
        textureCoordsBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, textureCoordsBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
        // -1 means no frame is loaded, so no sticker texture is bound for this draw.
        if (stickerTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, stickerTexture);
            // The sampler value 3 must match the GL_TEXTURE3 unit made active above.
            GLES20.glUniform1i(texture2Location, 3);
        }
    }

    @Override
    public void onDrawArraysAfter(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2139, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2139, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onDrawArraysAfter(textureId);
        // Disabled so the attribute array does not stay enabled for later draws with other
        // programs.
        GLES20.glDisableVertexAttribArray(textureCoordinate2Location);
    }

    @Override
    public boolean isEnabledByDefault() {
        // false skips the early stop in DynamicStickerBase.updateSticker when no face is detected,
        // so this sticker keeps playing without a face.
        return false;
    }

}
