/*
 * Overlays a bitmap on each frame on the GPU. The constructor only holds the bitmap, and
 * initLocations uploads it as a texture once a GL context is current. setUniforms binds that
 * texture to the second sampler on every draw, and onDestroy deletes it. The fragment shader
 * samples the frame and, inside a target rectangle, composites the overlay sample over it with
 * blendNormal.
 */
package com.lemon.faceu.openglfilter.gpuimage.base;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecorateFilter extends GPUImageFilter{
    /**
     * blendNormal(pickSample, frame) keeps the overlay colour and adds the frame colour weighted
     * by the frame's alpha and by what the overlay leaves uncovered; an overlay alpha of 0.25 lets
     * 0.75 of that through. With resize (1,1) and target (0.5,0.5) the rectangle is x and y in
     * (0,1], so frame coordinate (0.25, 0.8) reads the bitmap at (0.25, 0.2). Pixels at exactly x
     * or y of 0 fail the strict test and keep the frame colour.
     */
    public static final String BLEND_FRAGMENT_SHADER = "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "vec4 blendNormal(vec4 c1, vec4 c2) {\n" +
            "     vec4 outputColor;\n" +
            "\t    outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n" +
            "\t    outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n" +
            "\t    outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n" +
            "\t    outputColor.a = c1.a + c2.a * (1.0 - c1.a);\t    return outputColor;\n" +
            "}\n" +
            "\n" +
            "void main(){\n" +
            "\t    gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n" +
            "\t    vec2 resize = vec2(1.0,1.0);\n" +
            "\t    vec2 target = vec2(0.5, 0.5);\n" +
            "\t    if(textureCoordinate.x<=(target.x+resize.x*0.5) && textureCoordinate.x>(target.x-resize.x*0.5) \n" +
            "&& textureCoordinate.y<=(target.y+resize.y*0.5) && textureCoordinate.y>(target.y-resize.y*0.5))\n" +
            "\t    {\n" +
            "\t\t     float x_coord = (textureCoordinate.x-target.x+resize.x*0.5)/resize.x;\n" +
            "          float y_coord = (textureCoordinate.y-target.y+resize.y*0.5)/resize.y;\n" +
            "          vec2 coordUse = vec2( x_coord, 1.0 - y_coord );\n" +
            "          vec4 pickSample = texture2D(inputImageTexture2, coordUse);\n" +
            "          gl_FragColor = blendNormal(pickSample, gl_FragColor);\n" +
            "     }\n" +
            "}\n";
    public static ChangeQuickRedirect changeQuickRedirect;

    int maskTextureLocation;
    /**
     * Held only until initLocations uploads it, then dropped, so a later initLocations does not
     * upload it again.
     */
    Bitmap mBitmap = null;
    /**
     * Texture id of the overlay, or -1 when none exists; deleteTexture treats -1 as nothing to
     * free.
     */
    int maskTexture = -1;

    public DecorateFilter(Bitmap bitmap) {
        super(
                "attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + " \n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = position;\n"
                        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "}",
                BLEND_FRAGMENT_SHADER);
        mBitmap = bitmap;
    }

    @Override
    public void initLocations() {
        // When PatchProxy reports a patch for this method, the call goes to accessDispatch and the
        // body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1951, new Class[0], Void.TYPE);
            return;
        }
        super.initLocations();
        maskTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        if ( mBitmap != null ) {
            // The current id is passed in and the returned id is kept, so bindTexture and
            // onDestroy use whatever OpenGlUtils hands back.
            maskTexture = OpenGlUtils.loadTexture(mBitmap, maskTexture, false);
            mBitmap = null;
        }
    }

    @Override
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 1952, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 1952, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(textureId);
        bindTexture(maskTextureLocation, maskTexture);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1953, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        deleteTexture(maskTexture);
        // Resetting to -1 makes a second onDestroy skip the delete rather than free an id that may
        // have been handed out again.
        maskTexture = -1;
    }

    void deleteTexture(int texture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, 1954, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, 1954, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if ( -1 == texture ) {
            return;
        }
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    void bindTexture(int location, int texture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), new Integer(texture)}, this, changeQuickRedirect, false, 1955, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), new Integer(texture)}, this, changeQuickRedirect, false, 1955, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The unit activated here and the value 3 given to the sampler must match; changing only
        // one makes inputImageTexture2 read whatever texture is bound on the other unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(location, 3);
    }

}
