/*
 * Samples the camera's external OES texture in the first pass of a filter chain. The vertex shader
 * multiplies each texture coordinate by the textureTransform uniform before passing it on, and the
 * fragment shader reads the external sampler at that coordinate. getTarget reports
 * GL_TEXTURE_EXTERNAL_OES as this filter's texture target.
 */
package com.lemon.faceu.openglfilter.gpuimage.oes;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;

/**
 * The first filter of a chain fed by a SurfaceTexture: samples the external (OES) texture through
 * the SurfaceTexture's transform, given with setTransform.
 */
public class OESFilterBase extends GPUImageFilter {
    private static final String OES_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}";

    private static final String OES_FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Fallback used while no transform has been set, so coordinates pass through unchanged.
     */
    private final float[] identity = new float[16];
    private int textureTransformLocation = -1;

    public OESFilterBase() {
        super(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
        Matrix.setIdentityM(identity, 0);
    }

    @Override
    public int getTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit so the program exists; stays -1 if the program has no
        // active textureTransform uniform.
        textureTransformLocation = GLES20.glGetUniformLocation(getProgram(), "textureTransform");
    }

    @Override
    public void setUniforms(int textureId) {
        super.setUniforms(textureId);
        // Uploads the inherited transformMatrix on every draw, or the identity while it is null;
        // skipped when the uniform was not found.
        if (textureTransformLocation != -1) {
            setUniformMatrix4f(textureTransformLocation, transformMatrix != null ? transformMatrix : identity);
        }
    }
}
