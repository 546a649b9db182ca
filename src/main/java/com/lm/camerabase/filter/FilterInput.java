/*
 * Draws a camera preview frame. The vertex shader passes the quad positions through and maps each
 * texture coordinate by the textureTransform matrix; the fragment shader samples a
 * samplerExternalOES. Before the draw, onDraw binds the frame's OES texture to unit 0. Frames that
 * are not a Listener are logged and skipped, so nothing gets bound for them.
 */
package com.lm.camerabase.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;

/**
 * Draws the camera's external (OES) texture, whose id the frame's Listener gives as its display
 * mode, onto the full quad.
 */
public class FilterInput extends AbstractProjection {
    private static final String TAG = "FilterInput";

    /**
     * The 4x4 textureTransform multiplies each input coordinate, so it can rotate, flip or crop
     * the image; the .xy of the product is what gets sampled.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 textureTransform;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}";

    /**
     * The extension directive has to come first, and samplerExternalOES needs it; an external
     * texture cannot be sampled through a sampler2D.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * A frame drawn from the camera texture; getDisplayMode gives the OES texture id.
     */
    public interface Listener extends Frame2 {
        int getDisplayMode();
    }

    public FilterInput() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The external target is used both here and for the bind in onDraw; a 2D target would not show
     * the camera image.
     */
    @Override
    public int getTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(Frame2 frame) {
        if (!(frame instanceof Listener)) {
            Logger2.e(TAG, "frame is not a camera texture frame.");
            return;
        }
        // Unit 0 matches the 0 given to the sampler uniform below, so the two have to change
        // together.
        GlesWrapper.glActiveTexture(GLES20.GL_TEXTURE0);
        GlUtils.bindTexture(getTarget(), ((Listener) frame).getDisplayMode());
        GlesWrapper.glUniform1i(imageTextureHandle, 0);
    }

    @Override
    public void onDestroy() {
    }
}
