/*
 * Applies a skin-smoothing effect by blurring the frame at half resolution and blending the blur
 * back into the original in a fragment shader. When a face is present, each draw runs the
 * horizontal Gaussian pass into one offscreen framebuffer. It then runs the vertical pass from
 * that texture into a second framebuffer, and the final pass samples the second texture as
 * blurTexture. applyDetection sets the faceAbsent flag that onDraw and setUniforms read; when it
 * is 1, the blur passes are skipped and the shader returns the input unchanged. The blend amount
 * comes from strengthRatio, set through setStrength or setStrengthRatio.
 */
package com.lemon.faceu.openglfilter.gpuimage.gaussian;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.StrengthFilter;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.detect.FaceState;
import com.lm.camerabase.detect.DetectResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;

/**
 * Owns the two blur sub-filters and two half-size framebuffers, which are created in initLocations
 * and released in onDestroy. Their GLES calls need a current GL context, and initLocations must
 * run before any draw.
 */
public class GaussianMixFilter extends GPUImageFilter implements StrengthFilter {
    private static final String TAG = GaussianMixFilter.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mType;
    /**
     * Blend weight uploaded as the shader's blurStrength, 0.5 by default. setStrength divides a
     * percent by 100, and a value of 0 makes isEnable return false.
     */
    private float strengthRatio = 0.50f;
    /**
     * Set to 1 when the last detection found no face and CameraParamCache was not enabled,
     * otherwise 0. It gates the blur passes in onDraw and is uploaded as the shader's
     * unuseBeautify flag.
     */
    private int faceAbsent = 0;
    /**
     * Passes the vertex position through unchanged and forwards only the xy of the texture
     * coordinate to the fragment stage.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";

    /**
     * From the frame's HSV hue and value, builds a skin mask. Hue in 0.18..0.89, or value up to
     * 0.2, gives opacity 0, with linear ramps at the edges: hue 0.17 gives (0.18-0.17)/0.02 = 0.5,
     * and value 0.25 gives 1-(0.05/0.1) = 0.5. Masked-out pixels return unchanged. Otherwise,
     * pixels where the blur is brighter are pushed toward a brightened copy and darker ones toward
     * a darkened copy. The result is mixed toward the blur by opacity times 0.6, then blended with
     * the original by blurStrength.
     */
    public static final String FRAGMENT_SHADER = "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D blurTexture;\n" +
            "uniform lowp float blurStrength;\n" +
            "uniform bool unuseBeautify;\n" +
            "\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "highp float opacityFactor = 0.6;\n" +
            "lowp float factor1 = 2.782;\n" +
            "lowp float factor2 = 1.131;\n" +
            "lowp float factor3 = 1.158;\n" +
            "lowp float factor4 = 2.901;\n" +
            "lowp float factor5 = 0.979;\n" +
            "lowp float factor6 = 0.639;\n" +
            "lowp float factor7 = 0.963;\n" +
            "\n" +
            "lowp vec3 rgb2hsv(lowp vec3 rgb)\n" +
            "{\n" +
            "     lowp vec4 a = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
            "     highp vec4 b = mix(vec4(rgb.bg, a.wz), vec4(rgb.gb, a.xy), step(rgb.b, rgb.g));\n" +
            "     highp vec4 c = mix(vec4(b.xyw, rgb.r), vec4(rgb.r, b.yzx), step(b.x, rgb.r));\n" +
            "     highp float d = c.x - min(c.w, c.y);\n" +
            "     highp float e = 1.0e-10;\n" +
            "     lowp vec3 hsv = vec3(abs(c.z + (c.w - c.y) / (6.0 * d + e)), d / (c.x + e), c.x);\n" +
            "     return hsv;\n" +
            "}\n" +
            "\n" +
            "lowp vec3 ContrastSaturationBrightness(lowp vec3 color, lowp float brt, lowp float sat, lowp float con)\n" +
            "{\n" +
            "    const lowp float AvgLumR = 0.5;\n" +
            "    const lowp float AvgLumG = 0.5;\n" +
            "    const lowp float AvgLumB = 0.5;\n" +
            "\n" +
            "    const lowp vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\n" +
            "    lowp vec3 AvgLumin = vec3(AvgLumR, AvgLumG, AvgLumB);\n" +
            "    lowp vec3 brtColor = color * brt;\n" +
            "    lowp vec3 intensity = vec3(dot(brtColor, LumCoeff));\n" +
            "    lowp vec3 satColor = mix(intensity, brtColor, sat);\n" +
            "    lowp vec3 conColor = mix(AvgLumin, satColor, con);\n" +
            "\n" +
            "    return conColor;\n" +
            "}\n" +
            "\n" +
            " void main() {\n" +
            "     lowp vec4 originColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     if (unuseBeautify) {\n" +
            "         gl_FragColor = originColor;\n" +
            "         return;\n" +
            "     }\n" +
            "     lowp vec3 hsv = rgb2hsv(originColor.rgb);\n" +
            "\n" +
            "     lowp float opacity = 1.0;\n" +
            "     if ((0.18 <= hsv.x && hsv.x <= 0.89) || hsv.z <= 0.2)\n" +
            "     {\n" +
            "         opacity = 0.0;\n" +
            "     }\n" +
            "\n" +
            "     if (0.16 < hsv.x && hsv.x < 0.18)\n" +
            "     {\n" +
            "         opacity = min(opacity, (0.18 - hsv.x) / 0.02);\n" +
            "     }\n" +
            "\n" +
            "     if (0.89 < hsv.x && hsv.x < 0.91)\n" +
            "     {\n" +
            "         opacity = min(opacity, 1.0 - (0.91 - hsv.x) / 0.02);\n" +
            "     }\n" +
            "\n" +
            "     if (0.2 < hsv.z && hsv.z < 0.3)\n" +
            "     {\n" +
            "         opacity = min(opacity, 1.0 - (0.3 - hsv.z) / 0.1);\n" +
            "     }\n" +
            "\n" +
            "     if (opacity == 0.0)\n" +
            "     {\n" +
            "         gl_FragColor = originColor;\n" +
            "         return;\n" +
            "     }\n" +
            "\n" +
            "     lowp vec4 blurColor = texture2D(blurTexture, textureCoordinate);\n" +
            "\n" +
            "     opacity = opacityFactor * opacity;\n" +
            "\n" +
            "     lowp float mixBFactor = distance(vec3(0.0, 0.0, 0.0), max(blurColor.rgb - originColor.rgb, 0.0)) * factor1;\n" +
            "     lowp vec3 bColor = ContrastSaturationBrightness(originColor.rgb, factor2, 1.0, factor3);\n" +
            "     lowp vec3 mixBColor = mix(originColor.rgb, bColor.rgb, mixBFactor);\n" +
            "\n" +
            "     lowp float mixDFactor = distance(vec3(0.0, 0.0, 0.0), max(originColor.rgb - blurColor.rgb, 0.0)) * factor4;\n" +
            "     lowp vec3 darkColor = ContrastSaturationBrightness(originColor.rgb, factor5, 1.0, factor6);\n" +
            "     lowp vec3 mixBDColor = mix(mixBColor.rgb, darkColor.rgb, mixDFactor);\n" +
            "\n" +
            "     lowp vec3 mixBlurColor;\n" +
            "\n" +
            "     if (factor7 < 0.999)\n" +
            "     {\n" +
            "         lowp vec3 mixOBDColor = mix(originColor.rgb, mixBDColor.rgb, factor7);\n" +
            "         mixBlurColor = mix(mixOBDColor.rgb, blurColor.rgb, opacity);\n" +
            "     }\n" +
            "     else\n" +
            "     {\n" +
            "         mixBlurColor = mix(mixBDColor.rgb, blurColor.rgb, opacity);\n" +
            "     }\n" +
            "\n" +
            "     if (blurStrength < 0.999)\n" +
            "     {\n" +
            "         gl_FragColor = vec4(mix(originColor.rgb, mixBlurColor.rgb, blurStrength), 1.0);\n" +
            "     }\n" +
            "     else\n" +
            "     {\n" +
            "         gl_FragColor = vec4(mixBlurColor.rgb, 1.0);\n" +
            "     }\n" +
            "}";

    /**
     * Value reported by getType, fixed at construction.
     */
    private int filterType2;

    private int blurTextureLocation;
    private int blurStrengthLocation;
    private int unuseBeautifyLocation;
    private GaussianHFilter horizontalFilter;
    private GaussianVFilter verticalFilter;
    /**
     * Index 0 holds the horizontal pass result and index 1 the vertical pass result, which the
     * final pass samples as the blur texture. Both arrays are null after onDestroy.
     */
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    /**
     * Returned as a string by getId.
     */
    private int filterId;

    public GaussianMixFilter(int id, int type) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        horizontalFilter = new GaussianHFilter();
        verticalFilter = new GaussianVFilter();
        filterId = id;
        filterType2 = type;
    }

    /**
     * Accepts custom shader sources for the mix pass and both blur passes. It presets the output
     * size to 360x640, so the framebuffers created in initLocations start at 180x320 until
     * onOutputSizeChanged rebinds them.
     */
    public GaussianMixFilter(int id, int type, String vertexShader, String fragmentShader, String hVertexShader, String hFragmentShader, String vVertexShader, String vFragmentShader) {
        super(vertexShader, fragmentShader);
        horizontalFilter = new GaussianHFilter(hVertexShader, hFragmentShader);
        verticalFilter = new GaussianVFilter(vVertexShader, vFragmentShader);
        outputWidth = 360;
        outputHeight = 640;
        filterId = id;
        filterType2 = type;
    }

    @Override
    public void initLocations() {
        // When a runtime patch is registered for this method, the call is dispatched to it and the
        // body below is skipped; the same guard opens the other overridden methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2258, new Class[0], Void.TYPE);
            return;
        }
        super.initLocations();
        // Both sub-filters get their programs initialised here. The uniform locations below can be
        // -1 if the shader lacks those names, and setUniforms checks each one before use.
        verticalFilter.init();
        horizontalFilter.init();
        blurTextureLocation = GLES20.glGetUniformLocation(program, "blurTexture");
        blurStrengthLocation = GLES20.glGetUniformLocation(program, "blurStrength");
        unuseBeautifyLocation = GLES20.glGetUniformLocation(program, "unuseBeautify");

        // Integer division halves each side, so 360x640 becomes 180x320. Each blur pass then
        // touches a quarter of the output's pixels.
        frameBuffers = new int[2];
        frameBufferTextures = new int[2];
        for (int i = 0; i < frameBuffers.length; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            OpenGlUtils.bindTextureToFrameBuffer(frameBuffers[i], frameBufferTextures[i], outputWidth / 2, outputHeight / 2);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2259, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2259, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);

        // Both sub-filters are told the half size of the framebuffers they draw into; for example,
        // 1080x1920 gives 540x960.
        horizontalFilter.onOutputSizeChanged(width / 2, height / 2);
        verticalFilter.onOutputSizeChanged(width / 2, height / 2);
        // Skips the rebinding when a size change arrives before initLocations has created the
        // buffers or after onDestroy has cleared them. Otherwise, the existing framebuffer and
        // texture ids are kept and rebound at the new half size.
        if (frameBuffers != null && frameBufferTextures != null) {
            for (int i = 0; i < frameBuffers.length; i++) {
                OpenGlUtils.bindTextureToFrameBuffer(frameBuffers[i], frameBufferTextures[i], width / 2, height / 2);
                Logger2.debug(TAG, "new textureId: %d, fbId: %d", frameBufferTextures[i], frameBuffers[i]);
            }
        }
    }

    @Override
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2260, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2260, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(textureId);
        // Binds the vertical pass output to texture unit 3 and points the blurTexture sampler at
        // that unit.
        if (blurTextureLocation != -1 && frameBufferTextures[1] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            OpenGlUtils.bindTexture(getTarget(), frameBufferTextures[1]);
            setIntUniform(blurTextureLocation, 3);
        }
        if (blurStrengthLocation != -1) {
            // With no face, 0 is uploaded regardless of strengthRatio; for example, a ratio of 0.7
            // with faceAbsent 1 sends 0.0.
            if (faceAbsent == 1) {
                setFloat(blurStrengthLocation, 0.00f);
            } else {
                setFloat(blurStrengthLocation, strengthRatio);
            }
        }
        if (unuseBeautifyLocation != -1) {
            // The 0 or 1 flag doubles as the shader's bool, and 1 makes the shader output the
            // sampled input color unmodified.
            setIntUniform(unuseBeautifyLocation, faceAbsent);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2261, new Class[0], Void.TYPE);
            return;
        }
        // The sub-filters are destroyed first, then this program. The textures and framebuffers
        // are deleted only if they still exist, and both arrays are then nulled, so a repeated
        // call deletes nothing.
        horizontalFilter.destroy();
        verticalFilter.destroy();
        super.onDestroy();
        if (frameBufferTextures != null) {
            for (int i = 0; i < frameBuffers.length; i++) {
                Logger2.debug(TAG, "delete textureId: %d, fbId: %d", frameBufferTextures[i], frameBuffers[i]);
            }
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2262, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2262, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }

        // The blur passes run only when a face was seen. Otherwise the shader returns before
        // sampling blurTexture, so the texture left from an earlier frame is never shown.
        if (faceAbsent == 0) {
            // 使用横向滤镜处理当前textureId
            // 把绘制结果输出到 framebuffers[0]
            // 并得到绘制后的纹理存放到 frameBufferTextures[0]
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
            horizontalFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            // 使用纵向滤镜处理前一步的结果 frameBufferTextures[0]
            // 把绘制结果输出到 framebuffers[1]
            // 并得到绘制后的纹理存放到 frameBufferTextures[1]，作为 blurTexture 使用
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[1]);
            verticalFilter.onDraw(frameBufferTextures[0], cubeBuffer, textureBuffer);
        }

        // 最终绘制到输出的帧缓冲
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputSize.first);
        // The final pass draws the original texture while frameBufferTextures[1] holds this
        // frame's blur, so the two passes above must come first.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public FaceState[] applyDetection(DetectResult data, int imageWidth, int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(imageWidth), new Integer(imageHeight)}, this, changeQuickRedirect, false, 2263, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{data, new Integer(imageWidth), new Integer(imageHeight)}, this, changeQuickRedirect, false, 2263, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        FaceState[] effectList = super.applyDetection(data, imageWidth, imageHeight);
        // Either a detected face or an enabled CameraParamCache keeps the effect on. For example,
        // faceCount 0 with the cache disabled sets faceAbsent to 1 for the next draw.
        if (faceResult.faceCount > 0 || CameraParamCache.getInstance().isEnabled()) {
            faceAbsent = 0;
        } else {
            faceAbsent = 1;
        }
        return effectList;
    }

    @Override
    public boolean isEnable() {
        // Enabled only when strengthRatio is above 0 and the base filter is enabled; for example,
        // setStrength(0) disables the filter.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2264, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2264, new Class[0], Boolean.TYPE)).booleanValue() : this.strengthRatio > 0.0f && super.isEnable();
    }

    public void setStrengthRatio(float ratio) {
        this.strengthRatio = ratio;
    }

    @Override
    public void setStrength(int strength) {
        // Converts an integer percent to a ratio: 50 gives 0.5 and 100 gives 1.0. From 0.999
        // upward, the shader outputs the full mixed blur result instead of blending it with the
        // original.
        this.strengthRatio = ((float) strength) / 100.0f;
    }

    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2265, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2265, new Class[0], String.class);
        }
        return String.valueOf(this.filterId);
    }

    @Override
    public int getType() {
        return this.filterType2;
    }

    @Override
    public boolean isTwoPass() {
        // Reports multi-pass rendering, since onDraw renders the blur into offscreen framebuffers
        // before the visible pass.
        return true;
    }
}
