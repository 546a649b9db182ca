/*
 * Overlays a sticker image as a full-width band along one edge of the frame. onInit looks up the
 * shader's uniform locations once the program exists. Each onDraw sizes the band from the output
 * and sticker aspect ratios, writes its corners as leftTop and rightBottom, and binds the sticker
 * texture to unit 3. The fragment shader stretches the sticker across that rectangle and blends it
 * over the input image. Pixels outside the rectangle, or every pixel when faceCnt is 0, are left
 * unchanged.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicStickerVignette extends DynamicStickerBase {

    /**
     * Robust patch hook: when PatchProxy reports a patch for a method's id, the patched code runs
     * and the body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These uniform handles are valid only after onInit has run.
     */
    int inputTexture2Location;
    int faceCountLocation;
    int leftTopLocation;
    int rightBottomLocation;
    /**
     * Same object passed to the base constructor; its width, height and flipY are read on every
     * draw.
     */
    StickerInfoFlipped stickerInfo;
    // 渐晕 shader
    static final String blendFragmentShader = "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform int faceCnt;\n" +

            // 贴纸区域的左上角、右下角
            "uniform vec2 leftTop;\n" +
            "uniform vec2 rightBottom;\n" +
            "\n" +
            "vec4 blendNormal(vec4 c1, vec4 c2) {\n" +
            "    vec4 outputColor;\n" +
            "    outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n" +
            "    return outputColor;\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    vec4 c2 = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    if (faceCnt < 1) {\n" +
            "        gl_FragColor = c2;\n" +
            "        return;\n" +
            "    }" +

            // 不在贴纸区域内, 直接输出原图像
            "    if (textureCoordinate.x <= rightBottom.x && textureCoordinate.x >= leftTop.x &&\n" +
            "        textureCoordinate.y <= rightBottom.y && textureCoordinate.y >= leftTop.y) {\n" +
            "        float x_coord = (textureCoordinate.x - leftTop.x) / (rightBottom.x - leftTop.x);\n" +
            "        float y_coord = (textureCoordinate.y - leftTop.y) / (rightBottom.y - leftTop.y);\n" +
            "        vec2 coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
            "        vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
            "        gl_FragColor = blendNormal(c1, c2);\n" +
            "    } else {\n" +
            "        gl_FragColor = c2;\n" +
            "    }\n" +
            "}";

    public DynamicStickerVignette(String name, StickerInfoFlipped stickeInfo) {
        // The vertex shader passes position and texture coordinate through unchanged, so
        // textureCoordinate spans 0 to 1 across the frame, which the band bounds rely on.
        super(stickeInfo, name, "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                blendFragmentShader);
        stickerInfo = stickeInfo;
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2180, new Class[0], Void.TYPE);
            return;
        }
        // The base class must build the program first, since the lookups below query getProgram().
        super.onInit();
        inputTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        faceCountLocation = GLES20.glGetUniformLocation(getProgram(), "faceCnt");
        leftTopLocation = GLES20.glGetUniformLocation(getProgram(), "leftTop");
        rightBottomLocation = GLES20.glGetUniformLocation(getProgram(), "rightBottom");
    }

    @Override
    public void onDraw(int surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(surfaceTexture)}, this, changeQuickRedirect, false, 2181, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(surfaceTexture)}, this, changeQuickRedirect, false, 2181, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onDraw(surfaceTexture);
        // 贴纸宽度铺满画面时在纵向所占的比例
        float x0 = 0;
        // Band height as a fraction of output height when the sticker is scaled to the full output
        // width, e.g. a 720x1280 output and a 720x360 sticker give 720*360/720/1280 = 0.28125.
        float y0 = outputWidth * stickerInfo.height * 1.f / stickerInfo.width / outputHeight;
        // flipY puts the band at the high-y end (y from 1-y0 to 1), otherwise at the low-y end (0
        // to y0); inside the band the shader also inverts y when sampling the sticker.
        if (stickerInfo.flipY) {
            setFloatVec2(leftTopLocation, new float[]{x0, 1 - y0});
            setFloatVec2(rightBottomLocation, new float[]{1.0f, 1.0f});
        } else {
            setFloatVec2(leftTopLocation, new float[]{x0, 0});
            setFloatVec2(rightBottomLocation, new float[]{1.0f, y0});
        }
        // -1 means there is no sticker texture, and faceCnt 0 then makes the shader output the
        // input image unchanged. The sampler uniform must name unit 3 to match the active texture
        // unit chosen here.
        if (stickerTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, stickerTexture);
            GLES20.glUniform1i(inputTexture2Location, 3);
            GLES20.glUniform1i(faceCountLocation, 1);
        } else {
            GLES20.glUniform1i(faceCountLocation, 0);
        }
    }
}
