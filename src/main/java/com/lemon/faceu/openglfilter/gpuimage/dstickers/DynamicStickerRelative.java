/*
 * Blends a sticker image onto the frame inside a rectangle computed from the layout and size
 * settings in StickerInfoRelative. onInit fetches the shader's uniform locations.
 * onOutputSizeChanged may mark the sticker hidden for the current aspect ratio, which isVisible
 * reports. Before each draw, onPreDraw sizes and places the rectangle, passes its corners in
 * texture coordinates to the shader, and binds the sticker on texture unit 3. The vertex shader
 * leaves positions unchanged, and the fragment shader does the overlay per pixel.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicStickerRelative extends DynamicStickerBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int inputImageTexture2Handle;

    /**
     * A faceCnt of 0 makes the shader output the frame as is, and 1 enables the overlay.
     */
    private int faceCntHandle;

    /**
     * The rectangle's minimum and maximum corners in texture coordinates (0..1).
     */
    private int leftTopHandle;
    private int rightBottomHandle;

    private StickerInfoRelative stickerInfo;
    private boolean mHidden;

    /**
     * Inside the leftTop..rightBottom rectangle, the shader maps the fragment to 0..1 sticker
     * coordinates, flips y, and puts sticker c1 over frame c2: c1 is added unscaled and c2 is
     * weighted by its alpha times 1 - c1.a. Example: with leftTop (0.25, 0.5) and rightBottom
     * (0.75, 1.0), fragment (0.5, 0.6) samples the sticker at (0.5, 0.8).
     */
    static final String blendFragmentShader = "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +   // 贴纸的原图
            "uniform int faceCnt;\n" +
            "uniform int flipSticker;\n" +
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
            "    if (textureCoordinate.x <= rightBottom.x && textureCoordinate.x >= leftTop.x &&\n" +
            "        textureCoordinate.y <= rightBottom.y && textureCoordinate.y >= leftTop.y) {\n" +
            "        float x_coord = (textureCoordinate.x - leftTop.x) / (rightBottom.x - leftTop.x);\n" +
            "        float y_coord = (textureCoordinate.y - leftTop.y) / (rightBottom.y - leftTop.y);\n" +
            "        vec2 coordUse;\n" +
            "            coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
            "        vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
            "        gl_FragColor = blendNormal(c1, c2);\n" +
            "    } else {\n" +
            "        gl_FragColor = c2;\n" +
            "    }\n" +
            "}";


    /**
     * Passes positions through untransformed.
     */
    private static final String vertexShaderSource = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private static final String fragmentShaderSource = blendFragmentShader;


    public DynamicStickerRelative(String stickerName, StickerInfoRelative info) {
        super(info, stickerName, vertexShaderSource, fragmentShaderSource);
        stickerInfo = info;
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2177, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        // Needs the program linked by super.onInit. A name absent from the shader yields -1, which
        // glUniform calls ignore.
        inputImageTexture2Handle = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        faceCntHandle = GLES20.glGetUniformLocation(getProgram(), "faceCnt");
        leftTopHandle = GLES20.glGetUniformLocation(getProgram(), "leftTop");
        rightBottomHandle = GLES20.glGetUniformLocation(getProgram(), "rightBottom");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 2178, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 2178, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);
        // Skipped when textLines is empty or either dimension is zero. The ratio picks one of four
        // labels, and the sticker is hidden if textLines contains it. Example: 720x1280 gives
        // 0.5625, which falls in the 0.51..0.65 band, so the label is F169.
        if (!StringUtils.isEmpty(stickerInfo.textLines) && width != 0 && height != 0) {
            float newRatio = width * 1.0f / height;
            String textLine;
            if (newRatio < 0.51f) {
                textLine = "F199";
            } else if (newRatio < 0.65f) {
                textLine = "F169";
            } else if (newRatio < 0.875f) {
                textLine = "F43";
            } else {
                textLine = "F11";
            }
            for (String line : stickerInfo.textLines) {
                //在列表中就隐藏
                if (textLine.equals(line)) {
                    // Nothing in this class sets mHidden back to false, so a later size change
                    // does not unhide the sticker.
                    mHidden = true;
                    break;
                }
            }
        }
    }

    @Override
    public void onPreDraw(int textureIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureIndex)}, this, changeQuickRedirect, false, 2179, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureIndex)}, this, changeQuickRedirect, false, 2179, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPreDraw(textureIndex);
        // widthRatio and heightRatio are the rectangle's size as fractions of the output. Both
        // stay at 1 (the full frame) when both layouts are 7.
        float widthRatio = 1.0f;
        float heightRatio = 1.0f;

        if (stickerInfo.vertLayout == 7 || stickerInfo.horizLayout == 7) {
            // Only the vertical layout is 7, so the rectangle takes full height and gets its width
            // from the sticker's aspect. Example: a 720x1280 output and a 400x800 sticker give
            // 1280*400/800/720 ≈ 0.889. anchorY is written into the shared stickerInfo, so it
            // stays 0 on later frames.
            if (stickerInfo.vertLayout == 7 && stickerInfo.horizLayout != 7) {
                widthRatio = (outputHeight * stickerInfo.width * 1.0f / stickerInfo.height / outputWidth);
                heightRatio = 1.0f;
                stickerInfo.anchorY = 0.0f;
            } else if (stickerInfo.vertLayout != 7) {
                widthRatio = 1.0f;
                heightRatio = (outputWidth * stickerInfo.height * 1.0f / stickerInfo.width / outputHeight);
                stickerInfo.anchorX = 0.0f;
            }
        } else {
            // With textIndex 1, ratio sets the width fraction and the height follows the sticker's
            // height:width. textIndex 2 does the reverse. Otherwise the sticker's pixel size is
            // divided by the output size.
            if (stickerInfo.textIndex == 1) {
                float fontRatio = stickerInfo.ratio;
                heightRatio = fontRatio * stickerInfo.height * 1.0f / stickerInfo.width;
                widthRatio = fontRatio;
            } else {
                if (stickerInfo.textIndex == 2) {
                    float fontRatio = stickerInfo.ratio;
                    heightRatio = fontRatio;
                    widthRatio = fontRatio * stickerInfo.width * 1.0f / stickerInfo.height;
                } else {
                    heightRatio = stickerInfo.height * 1.0f / outputHeight;
                    widthRatio = stickerInfo.width * 1.0f / outputWidth;
                }
            }
        }

        // The offset is minus the anchor's fraction of the rectangle size, plus relativeX/Y. Each
        // relative value is read as a fraction when its magnitude is below 1 and as pixels
        // otherwise. Example: relativeX 36 on a 720-wide output adds 0.05.
        float widthBase = -stickerInfo.anchorX * widthRatio + (Math.abs(stickerInfo.relativeX) < 1.0f ? stickerInfo.relativeX :
                stickerInfo.relativeX * 1.0f / outputWidth);
        float heightBase = -stickerInfo.anchorY * heightRatio + (Math.abs(stickerInfo.relativeY) < 1.0f ? stickerInfo.relativeY :
                stickerInfo.relativeY * 1.0f / outputHeight);
        // Arguments line up with computeOffsets' parameters by position: heightBase becomes
        // heightRatio and widthBase becomes widthRatio.
        float[] offset = computeOffsets(heightBase, widthBase);

        // The right/bottom edge sits at 1 minus the offset, and the left/top edge one rectangle
        // size before it. Example: horizLayout 3, anchorX 0.5, widthRatio 0.4 and relativeX 0 give
        // widthBase -0.2 and offset 0.3, so x spans 0.3..0.7, centred.
        setFloatVec2(leftTopHandle, new float[] {1.0f - widthRatio - offset[0], 1.0f - heightRatio -offset[1]});
        setFloatVec2(rightBottomHandle, new float[] {1.0f - offset[0], 1.0f - offset[1]});
        // Without a loaded sticker, faceCnt is 0 and the shader passes the frame through. The
        // sticker is bound on unit 3, matching the sampler value set for inputImageTexture2.
        if (stickerTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, stickerTexture);
            GLES20.glUniform1i(inputImageTexture2Handle, 3);
            GLES20.glUniform1i(faceCntHandle, 1);
        } else {
            GLES20.glUniform1i(faceCntHandle, 0);
        }
    }

    /**
     * offsets[0] is horizontal: horizLayout 2 adds 1 to widthRatio, 3 adds 0.5, and any other
     * value adds nothing. offsets[1] adds 1 for vertLayout 5, 0.5 for 6, and nothing otherwise.
     * Since edges are placed at 1 minus the offset, a larger offset moves the rectangle toward 0.
     */
    private float[] computeOffsets(float heightRatio, float widthRatio) {
        float[] offsets = new float[2];
        if (stickerInfo.horizLayout == 2) {
            offsets[0] = 1.0f + widthRatio;
            if (stickerInfo.vertLayout == 5) {
                offsets[1] = 1.0f + heightRatio;
            } else if (stickerInfo.vertLayout == 6) {
                offsets[1] = 0.5f + heightRatio;
            } else {
                offsets[1] = heightRatio;
            }
        } else if (stickerInfo.horizLayout == 3) {
            offsets[0] = 0.5f + widthRatio;
            if (stickerInfo.vertLayout == 5) {
                offsets[1] = 1.0f + heightRatio;
            } else if (stickerInfo.vertLayout == 6) {
                offsets[1] = 0.5f + heightRatio;
            } else {
                offsets[1] = heightRatio;
            }
        } else {
            offsets[0] = widthRatio;
            if (stickerInfo.vertLayout == 5) {
                offsets[1] = 1.0f + heightRatio;
            } else if (stickerInfo.vertLayout == 6) {
                offsets[1] = 0.5f + heightRatio;
            } else {
                offsets[1] = heightRatio;
            }
        }
        return offsets;
    }

    @Override
    public boolean isVisible() {
        // Returns false once onOutputSizeChanged has found the current aspect label in textLines.
        return !mHidden;
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }
}
