package com.lemon.faceu.openglfilter.gpuimage.base;

import android.opengl.GLES20;

/**
 * Manual exposure over the camera image: each colour is scaled by 2 to the power of the exposure
 * in stops. The exposure is kept as set (CaptureSetup reads it as a value of 100 per stop).
 */
public class GPUImageExposureFilter extends GPUImageFilter {

    private static final String EXPOSURE_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float exposure;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     gl_FragColor = vec4(textureColor.rgb * pow(2.0, exposure / 100.0), textureColor.w);\n" +
            "}";

    private float exposure;
    private int exposureLocation = -1;

    public GPUImageExposureFilter() {
        super(null, EXPOSURE_FRAGMENT_SHADER);
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public float getExposure() {
        return exposure;
    }

    @Override
    public void initLocations() {
        exposureLocation = GLES20.glGetUniformLocation(program, "exposure");
        super.initLocations();
    }

    @Override
    public void setUniforms(int textureId) {
        super.setUniforms(textureId);
        if (exposureLocation != -1) {
            setFloat(exposureLocation, exposure);
        }
    }
}
