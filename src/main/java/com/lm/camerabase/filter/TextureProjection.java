/*
 * Samples one 2D texture, whose id comes from a TextureArgs frame, onto the base class's
 * full-screen quad. The vertex shader passes positions through unchanged and multiplies each
 * texture coordinate by textureTransform, keeping only xy; the fragment shader just samples
 * inputImageTexture at that coordinate. onInit and onDestroy have nothing to set up or free.
 */
package com.lm.camerabase.filter;

import android.opengl.GLES20;

import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextureProjection extends AbstractProjection {
    private static final String TAG = "TextureProjection";
    public static ChangeQuickRedirect changeQuickRedirect;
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
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public TextureProjection() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onDraw(Frame2 frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 11267, new Class[]{Frame2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 11267, new Class[]{Frame2.class}, Void.TYPE);
            return;
        }
        // Frames that are not TextureArgs are logged and no texture is bound here; the base draw
        // still calls glDrawArrays afterwards.
        if (!(frame instanceof TextureArgs)) {
            Logger2.e(TAG, "imaging arg error not type of my scenes.");
            return;
        }
        TextureArgs textureArgs = (TextureArgs) frame;
        // -1 marks a frame with no texture. Otherwise the texture goes on unit 0 and the sampler
        // uniform is set to 0 to match that unit.
        if (textureArgs.getTextureId() != -1) {
            GlesWrapper.glActiveTexture(GLES20.GL_TEXTURE0);
            GlUtils.bindTexture(getTarget(), textureArgs.getTextureId());
            GlesWrapper.glUniform1i(imageTextureHandle, 0);
        } else {
            Logger2.e(TAG, "imaging scenes no texture error.");
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Frame type this projection accepts: any frame that can report a GL texture id, with -1
     * meaning none.
     */
    public interface TextureArgs extends Frame2 {

        int getTextureId();
    }
}
