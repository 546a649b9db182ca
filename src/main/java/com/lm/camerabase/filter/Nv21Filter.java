/*
 * Converts an NV21 camera frame into RGB on the GPU for the projection base class. Each draw
 * copies the chroma bytes that follow the width*height luma bytes into a separate buffer. It
 * uploads luma as a full-size luminance texture and chroma as a half-size luminance-alpha texture,
 * binds them to units 0 and 1, and lets the fragment shader do the YUV-to-RGB math. Textures are
 * reused across frames of the same size and deleted on a size change or on destroy.
 */
package com.lm.camerabase.filter;

import android.opengl.GLES20;

import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.GlUtils;

import java.nio.ByteBuffer;

public class Nv21Filter extends AbstractProjection {
    private static final String TAG = "NV21Frame";
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "\n" +
                    "uniform mat4 textureTransform;\n" +
                    "\n" +
                    "varying mediump vec2 vTextureCoord;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    vTextureCoord = (textureTransform * inputTextureCoordinate).xy;\n" +
                    "}\n";

    /**
     * Because chroma is uploaded as luminance-alpha, each interleaved byte pair has its first byte
     * in r (read as v) and its second in a (read as u); subtracting 0.5 centres both around zero
     * before the conversion.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D uVUTexture;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    float y, u, v, r, g, b;\n" +
                    "    y = texture2D(inputImageTexture, vTextureCoord).r;\n" +
                    "    u = texture2D(uVUTexture, vTextureCoord).a - 0.5;\n" +
                    "    v = texture2D(uVUTexture, vTextureCoord).r - 0.5;\n" +
                    "    r = y + 1.370705 * v;\n" +
                    "    g = y - 0.337633 * u - 0.698001 * v;\n" +
                    "    b = y + 1.732446 * u;\n" +
                    "    gl_FragColor = vec4(r, g, b, 1.0);\n" +
                    "}\n";

    private int uvTextureLocation;

    private ByteBuffer uvBuffer = null;
    /**
     * 0xFFFFFFFF equals -1 and marks that no texture has been created.
     */
    private int yTexture = 0xFFFFFFFF;
    private int uvTexture = 0xFFFFFFFF;
    private int lastWidth = -1;
    private int lastHeight = -1;

    public interface Nv21Frame extends Frame2 {
        ByteBuffer getBuffer();

        int getHeight2();

        int width();
    }


    public Nv21Filter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        uvTextureLocation = GlesWrapper.glGetUniformLocation(program, "uVUTexture");
    }

    @Override
    public void onDraw(Frame2 frame) {
        // Frames of any other type leave textures and uniforms untouched.
        if (!(frame instanceof Nv21Frame)) {
            return;
        }

        Nv21Frame nv21Frame = (Nv21Frame) frame;
        ByteBuffer buffer = nv21Frame.getBuffer();
        int width = nv21Frame.width();
        int height = nv21Frame.getHeight2();

        // Deleting on a size change means the loaders get -1 rather than a texture sized for the
        // old frame.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;

            if (yTexture != 0xFFFFFFFF) {
                int[] textures = new int[]{yTexture};
                GlesWrapper.glDeleteTextures(1, textures, 0);
                yTexture = 0xFFFFFFFF;
            }
            if (uvTexture != 0xFFFFFFFF) {
                int[] textures = new int[]{uvTexture};
                GlesWrapper.glDeleteTextures(1, textures, 0);
                uvTexture = 0xFFFFFFFF;
            }
        }

        //y通道的byte长度
        int yCount = width * height;
        //uv通道的byte长度
        int uvCount = buffer.capacity() - yCount;

        // For 640x480, yCount is 307200, and a full NV21 buffer of 460800 bytes leaves uvCount
        // 153600, which is 320x240 byte pairs; the copy buffer is reallocated only when that size
        // changes.
        if (uvBuffer == null || uvBuffer.capacity() != uvCount) {
            uvBuffer = ByteBuffer.allocate(uvCount);
        }
        uvBuffer.clear();

        // array() needs a heap buffer with an accessible backing array; a direct buffer throws
        // here.
        byte[] array = buffer.array();
        uvBuffer.put(array, yCount, uvCount);

        buffer.position(0);
        yTexture = GlUtils.loadLuminanceTexture(buffer, width, height, yTexture);
        uvBuffer.position(0);
        // Chroma is subsampled by two in each direction, so its texture is width/2 by height/2
        // with two bytes per texel.
        uvTexture = GlUtils.loadLuminanceAlphaTexture(uvBuffer, width / 2, height / 2, uvTexture);

        //纹理【0】，也就是y通道采样的纹理
        if (yTexture != 0xFFFFFFFF) {
            // imageTextureHandle is the base class's sampler, so unit 0 carries luma and unit 1
            // feeds the chroma sampler.
            GlesWrapper.glActiveTexture(GLES20.GL_TEXTURE0);
            GlUtils.bindTexture(getTarget(), yTexture);
            GlesWrapper.glUniform1i(imageTextureHandle, 0);
        }
        if (uvTexture != 0xFFFFFFFF) {
            GlesWrapper.glActiveTexture(GLES20.GL_TEXTURE1);
            GlUtils.bindTexture(getTarget(), uvTexture);
            GlesWrapper.glUniform1i(uvTextureLocation, 1);
        }
    }
    @Override
    public void onDestroy() {
        deleteTextures();
    }

    private void deleteTextures() {
        if (yTexture != 0xFFFFFFFF) {
            int[] textures = new int[]{yTexture};
            GlesWrapper.glDeleteTextures(1, textures, 0);
            yTexture = 0xFFFFFFFF;
        }
        if (uvTexture != 0xFFFFFFFF) {
            int[] textures = new int[]{uvTexture};
            GlesWrapper.glDeleteTextures(1, textures, 0);
            uvTexture = 0xFFFFFFFF;
        }
    }
}
