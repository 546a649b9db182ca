package com.lemon.faceu.openglfilter.gpuimage.draw;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Pair;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lm.camerabase.utils.GlUtils;

import java.nio.Buffer;

/**
 * GL helpers of the filter library: textures, framebuffers and programs. The shared work is done by
 * the camera library's GlUtils.
 */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;
    public static final float[] CUBE = FilterConstants.CUBE;

    public static long getContextHandle() {
        return GlUtils.getContextHandle();
    }

    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        return GlUtils.loadTexture(bitmap, usedTexId, false);
    }

    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        return GlUtils.loadTexture(bitmap, usedTexId, recycle);
    }

    /**
     * RGBA pixels of width x height into usedTexId, or into a new texture when it is NO_TEXTURE.
     */
    public static int loadTexture(Buffer pixels, int width, int height, int usedTexId) {
        int texture = usedTexId;
        if (usedTexId == NO_TEXTURE) {
            texture = GlUtils.createTexture();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        }
        return texture;
    }

    /**
     * One byte a texel (a mask).
     */
    public static int loadGrayTexture(Buffer data, int width, int height, int usedTexId) {
        return GlUtils.loadLuminanceTexture(data, width, height, usedTexId);
    }

    public static void deleteTexture(int textureId) {
        GlUtils.deleteTexture(textureId);
    }

    public static void bindTexture(int target, int textureId) {
        GlUtils.bindTexture(target, textureId);
    }

    public static void bindTextureToFrameBuffer(int frameBufferId, int textureId, int width, int height) {
        GlUtils.bindTextureToFrameBuffer(frameBufferId, textureId, width, height);
    }

    /**
     * The linked program, or -1 when it does not compile or link.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int program = GlUtils.loadProgram(vertexSource, fragmentSource);
        return program == 0 ? -1 : program;
    }

    /**
     * The program and, when it fails (-1), why.
     */
    public static Pair<Integer, String> loadProgramWithInfo(String vertexSource, String fragmentSource) {
        int program = loadProgram(vertexSource, fragmentSource);
        return new Pair<>(program, program == -1 ? "compile or link failed" : null);
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        return GlUtils.distance(x1, y1, x2, y2);
    }
}
