/*
 * Cross-fades between two textures over a set number of frames: the shader mixes InputTexture0 and
 * InputTexture1 by a progress uniform and forces alpha to 1. Each setUniforms call advances a
 * frame counter, derives progress as frame over total, and binds the two stored texture ids to
 * units 0 and 1 instead of using its textureId argument. Callers set the texture ids, and
 * optionally the frame count, before drawing, then poll isComplete to learn when the blend has
 * reached the second texture.
 */
package com.lemon.faceu.openglfilter.gpuimage.base;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GradientFilter extends com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter {
    private static final String vertexShaderSource =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";
    /**
     * With mix, progress 0 yields the first texture's color and 1 the second's; in between is a
     * linear blend.
     */
    private static final String fragmentShaderSource =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D InputTexture0;    //first effect\n" +
                    "uniform sampler2D InputTexture1;    //second effect\n" +
                    "\n" +
                    "uniform float progress;  //当前时间\n" +
                    "\n" +
                    "void main() \n" +
                    "{\n" +
                    "    float alpha = progress;     //[0.0,1.0]\n" +
                    "    vec4 firstColor = texture2D(InputTexture0,textureCoordinate);   \n" +
                    "    vec4 secondColor = texture2D(InputTexture1,textureCoordinate);\n" +
                    "    vec4 resultColor= mix(firstColor,secondColor,alpha);\n" +
                    "    resultColor.a = 1.0;\n" +
                    "    gl_FragColor = resultColor;\n" +
                    "}";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These stay -1 until initLocations has queried the linked program.
     */
    private int firstTextureLocation = -1;
    private int secondTextureLocation = -1;
    private int progressLocation = -1;

    // Incremented before each draw, so the first frame renders with progress 0
    private float currentFrame = -1.0f;
    /**
     * Divisor for progress, so it should be positive; the default spreads the fade over 100 frame
     * steps.
     */
    private float totalFrames = 100.0f;
    private int firstTextureId;
    private int secondTextureId;

    public GradientFilter() {
        super(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public void initLocations() {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // normal body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2042, new Class[0], Void.TYPE);
            return;
        }

        // Sets the inherited attribute handles, so the base drawing code feeds this shader's
        // attribute names.
        positionAttrib = GLES20.glGetAttribLocation(getProgram(), "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate");

        firstTextureLocation = GLES20.glGetUniformLocation(getProgram(), "InputTexture0");
        secondTextureLocation = GLES20.glGetUniformLocation(getProgram(), "InputTexture1");
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "progress");
    }


    /**
     * Does not reset currentFrame, so a change mid-fade shifts progress from the next frame on.
     */
    public void setTotalFrames(float totalFrames) {
        this.totalFrames = totalFrames;
    }

    public void setTextureIds(int firstTextureId, int secondTextureId) {
        this.firstTextureId = firstTextureId;
        this.secondTextureId = secondTextureId;
    }


    @Override
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2043, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2043, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // With the defaults, call 1 gives 0/100 = 0, call 51 gives 0.5, and call 101 gives 1.0.
        currentFrame += 1.0f;
        float progress = currentFrame / totalFrames;
        setFloat(progressLocation, progress);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGlUtils.bindTexture(getTarget(), firstTextureId);
        // The sampler value must match the unit made active just above, 0 here and 1 below.
        GLES20.glUniform1i(firstTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        OpenGlUtils.bindTexture(getTarget(), secondTextureId);
        GLES20.glUniform1i(secondTextureLocation, 1);

    }

    /**
     * Becomes true once progress reaches 1.0, and stays true since nothing lowers currentFrame.
     */
    public boolean isComplete() {
        return currentFrame >= totalFrames;
    }
}
