/*
 * GL filter that draws decoration textures placed by face data. The constructor queues each
 * configured texture under the main directory and loads them. onInit then looks up one uniform per
 * slot plus optional strength and alpha uniforms. Each draw sets every slot's point and pushes the
 * current strength and alpha, which come from integer values scaled by 1/100.
 */
package com.lemon.faceu.openglfilter.gpuimage.decorateface;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecorateFaceNet extends GPUImageFilterE implements DecorateValueListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    DecorateFaceConfig config;
    String basePath;
    private static final String DECORATE_VERTEX = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    int[] uniformLocations;
    /**
     * Point (0, 0), sent for any slot whose threshold is not below the face count.
     */
    PointF defaultPoint = new PointF(0, 0);

    /**
     * Both stay -1 unless onInit finds both uniform names non-empty; at -1 the draw step skips
     * them.
     */
    int strengthLocation = -1;
    int alphaLocation = -1;
    float valueA, valueB, valueC, valueD, valueE, valueF;

    public DecorateFaceNet(String mainTexFile, String fragment, DecorateFaceConfig config) {
        super(mainTexFile, DECORATE_VERTEX, fragment);
        this.config = config;
        basePath = mainTexFile;
        // A texture file "a.png" under directory "d" is queued as "d/a.png". All files are queued
        // before loadTextures runs.
        for (int i = 0; i < this.config.textureFiles.length; i++) {
            addTexturePath(basePath + "/" + this.config.textureFiles[i]);
        }
        loadTextures();
    }

    @Override
    public void onInit() {
        // When the Robust patch proxy reports a redirect for this method, the call is dispatched
        // there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2081, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();

        // Uniforms are named "location0", "location1" and so on, one for each slot in list order.
        // Draws read this array, so onInit must run before the first draw.
        uniformLocations = new int[config.slots.size()];
        for (int i = 0; i < config.slots.size(); i++) {
            uniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }

        if (!StringUtils.isEmpty(config.alphaUniformName) && !StringUtils.isEmpty(config.strengthUniformName)) {
            alphaLocation = GLES20.glGetUniformLocation(getProgram(), config.alphaUniformName);
            strengthLocation = GLES20.glGetUniformLocation(getProgram(), config.strengthUniformName);
        }
    }

    @Override
    public void onDrawArraysPre(int inputKey) {
        if (PatchProxy.isSupport(new Object[]{new Integer(inputKey)}, this, changeQuickRedirect, false, 2082, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(inputKey)}, this, changeQuickRedirect, false, 2082, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onDrawArraysPre(inputKey);
        // The loop runs over uniformLocations, so slots are matched to uniforms by position.
        for (int i = 0; i < uniformLocations.length; i++) {
            DecorateFaceConfig.FaceSlot faceSlot = config.slots.get(i);
            // a slot whose face is not detected gets the default point
            if (faceSlot.faceCountThreshold >= faceDetectResult.faceCount) {
                setPoint(uniformLocations[i], defaultPoint);
            } else {
                setFacePoint(uniformLocations[i], faceSlot.faceCountThreshold, faceSlot.index);
            }
        }

        // Strength always takes valueA and alpha takes valueB.
        if (strengthLocation != -1) {
            setFloat(strengthLocation, valueA);
        }
        if (alphaLocation != -1) {
            setFloat(alphaLocation, valueB);
        }
    }

    @Override
    public void setValueA(int value) {
        // The int is scaled by 1/100, so 75 becomes 0.75. The next draw uses the new value.
        this.valueA = value / 100.0F;
    }

    @Override
    public void setValueB(int value) {
        this.valueB = value / 100.0F;
    }

    @Override
    public void setValueC(int value) {
        this.valueC = value / 100.0F;
    }

    @Override
    public void setValueD(int value) {
        this.valueD = value / 100.0F;
    }

    @Override
    public void setValueE(int value) {
        this.valueE = value / 100.0F;
    }

    @Override
    public void setValueF(int value) {
        this.valueF = value / 100.0F;
    }

    /**
     * The first argument goes to valueB (alpha) and the second to valueA (strength), unlike the
     * order of the setters.
     */
    public void setDecorateValues(int valueB, int valueA, int valueC, int valueD, int valueE, int valueF) {
        this.valueA = valueA / 100.0F;
        this.valueB = valueB / 100.0F;
        this.valueC = valueC / 100.0F;
        this.valueD = valueD / 100.0F;
        this.valueE = valueE / 100.0F;
        this.valueF = valueF / 100.0F;
    }
}
