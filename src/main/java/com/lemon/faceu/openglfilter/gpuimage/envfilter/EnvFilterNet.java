/*
 * Wraps a downloaded effect shader as a filter whose strength, trigger and beauty flags are fed to
 * optional uniforms. The constructor falls back to pass-through shaders when either source is null
 * or empty, records the resource file paths and then calls initResources. Per frame,
 * applyDetection decides unuseBeautify from the face count and the camera parameter cache.
 * setUniforms then writes disableEffect, unuseBeautify and strength, each only if the shader
 * declares it. setStrength stores the inverse of a 0–100 level, so a stored 1.0 means no effect
 * and isEffectActive then reports false.
 */
package com.lemon.faceu.openglfilter.gpuimage.envfilter;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.base.StrengthFilter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.detect.FaceState;
import com.lm.camerabase.detect.DetectResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class EnvFilterNet extends GPUImageFilterE implements StrengthFilter {

    /**
     * Robust patch hook checked at the top of most methods; a reported patch replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "EnvFilterNet";

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Set only through setTrigger; triggerId selects which face action isTriggered checks (0, 5 or
     * 17).
     */
    public boolean hasTrigger = false;
    public int triggerId = -1;
    /**
     * Uniform handles stay -1 until onInit, and glGetUniformLocation also returns -1 when the
     * shader lacks the uniform, so setUniforms skips those writes.
     */
    private int disableEffectLocation = -1;
    private int unuseBeautifyLocation = -1;
    /**
     * Holds 0 or 1, recomputed by applyDetection each time it runs.
     */
    private int unuseBeautify = 0;
    private int strengthLocation = -1;
    /**
     * Stored as (100 - level) / 100 by setStrength; a value of 1.0 or more makes isEffectActive
     * false.
     */
    private float strength = 0f;

    /**
     * Only positive ids are reported by getId.
     */
    private int filterId = 0;
    private int filterType = 0;

    public int mType;
    public EnvFilterNet(int filterId, int filterType, String unzipPath, String vertexShader, String fragmentShader, String[] filePaths) {
        // Null or empty shader sources fall back to a pass-through vertex shader and a fragment
        // shader that copies inputImageTexture unchanged.
        super(unzipPath, StringUtils.isNullOrNil(vertexShader) ?
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}" : vertexShader,
                StringUtils.isNullOrNil(fragmentShader) ?
                        "varying highp vec2 textureCoordinate;\n" +
                                " \n" +
                                "uniform sampler2D inputImageTexture;\n" +
                                " \n" +
                                "void main()\n" +
                                "{\n" +
                                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                "}" : fragmentShader);

        this.filterId = filterId;
        this.filterType = filterType;
        // A missing unzip path is only logged; construction continues with it.
        if (StringUtils.isNullOrNil(unzipPath)) {
            Logger2.warning(TAG, "unzip path is null or nil");
        }
        // A null array adds nothing; paths are appended in array order.
        if (filePaths != null) {
            for (int i = 0; i < filePaths.length; i++) {
                addFilePath(filePaths[i]);
            }
        }
        // Called last, after filterId, filterType and every file path are recorded.
        initResources();
    }

    void addFilePath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 2183, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 2183, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The inherited list is created lazily on the first add; duplicate paths are kept.
        if(filePathList == null) {
            filePathList = new ArrayList<>();
        }
        filePathList.add(path);
    }

    /**
     * Not patch-guarded; unless this is called, hasTrigger stays false and disableEffect is never
     * set to 1.
     */
    public void setTrigger(final int trigger) {
        hasTrigger = true;
        triggerId = trigger;
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2184, new Class[0], Void.TYPE);
            return;
        }
        // Base init runs first so getProgram() returns the program these lookups query.
        super.onInit();
        disableEffectLocation = GLES20.glGetUniformLocation(getProgram(), "disableEffect");
        unuseBeautifyLocation = GLES20.glGetUniformLocation(getProgram(), "unuseBeautify");
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void setUniforms(int surfaceTexture) {

        if (PatchProxy.isSupport(new Object[]{new Integer(surfaceTexture)}, this, changeQuickRedirect, false, 2185, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(surfaceTexture)}, this, changeQuickRedirect, false, 2185, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(surfaceTexture);

        if (-1 != disableEffectLocation) {
            // Priority: a surfaceTexture of -1 gives 2 regardless of the trigger, a fired trigger
            // gives 1, and anything else gives 0.
            if (surfaceTexture == -1) {
                setIntUniform(disableEffectLocation, 2);
            } else if (hasTrigger && isTriggered()) {
                setIntUniform(disableEffectLocation, 1);
            } else {
                setIntUniform(disableEffectLocation, 0);
            }
        }

        if (-1 != unuseBeautifyLocation) {
            setIntUniform(unuseBeautifyLocation, unuseBeautify);
        }

        if (-1 != strengthLocation) {
            setFloat(strengthLocation, strength);
        }
    }

    @Override
    public FaceState[] applyDetection(DetectResult detectResult, int rotateDegree, int timestamp) {
        if (PatchProxy.isSupport(new Object[]{detectResult, new Integer(rotateDegree), new Integer(timestamp)}, this, changeQuickRedirect, false, 2186, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{detectResult, new Integer(rotateDegree), new Integer(timestamp)}, this, changeQuickRedirect, false, 2186, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        FaceState[] stateArr = super.applyDetection(detectResult, rotateDegree, timestamp);

        // Beauty stays in use (0) while any face is detected or the camera parameter cache is
        // enabled; only a frame with no faces and a disabled cache sets 1. faceResult is read
        // after the base call returns.
        if (faceResult.faceCount > 0
                || CameraParamCache.getInstance().isEnabled()) {
            unuseBeautify = 0;
        } else {
            unuseBeautify = 1;
        }
        return stateArr;
    }

    /**
     * Each trigger id is paired with one face check on faceResult: 0 with mouth open, and 17 and 5
     * with their action flags. Any other id, including the default -1, gives false.
     */
    boolean isTriggered() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2187, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2187, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        if (triggerId == 0 && faceResult.isMouthOpen()) {
            result = true;
        } else if (triggerId == 17 && faceResult.isAction17Detected()) {
            result = true;
        } else if (triggerId == 5 && faceResult.isAction5Detected()) {
            result = true;
        }
        return result;
    }

    @Override
    public void setStrength(int strength) {
        if (strength <= 0) {
            this.strength = 1.f;
        } else if (strength >= 100) {
            this.strength = 0.f;
        } else {
            this.strength = (100 - strength) * 1.0f / 100;
        }
    }

    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], String.class);
        }
        if (filterId > 0) {
            return String.valueOf(filterId);
        }
        return null;
    }

    @Override
    public int getType() {
        return filterType;
    }

    @Override
    public boolean isEffectActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2189, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2189, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Needs both a stored strength below 1.0 and the base class's own check; e.g.
        // setStrength(0) stores 1.0 and makes this false even if the base reports active.
        if (strength < 1.0f && super.isEffectActive()) {
            return true;
        } else {
            return false;
        }
    }
}
