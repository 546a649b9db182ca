/*
 * Helpers that run on the thread's current GLES 2 context. They create textures with one shared
 * set of parameters, upload bitmaps and raw byte planes either into a new texture or over an
 * existing one, compile and link programs, and attach a texture as a framebuffer's colour buffer.
 * NO_TEXTURE tells the upload helpers to allocate new storage instead of replacing pixels in
 * place. Several methods leave a texture bound on the 2D or external target, and later GL calls
 * see that binding.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;

/**
 * GL helpers of the camera library: textures, framebuffers, programs and the current context.
 */
public class GlUtils {
    private static final String TAG = "GlUtils";
    /**
     * The upload methods create a new texture only for this value, and deleteTexture does nothing
     * for it.
     */
    public static final int NO_TEXTURE = -1;

    /**
     * The handle of the EGL context current on this thread, 0 when there is none.
     */
    public static long getContextHandle() {
        // EGLContext.getNativeHandle needs API 21.
        EGLContext context = EGL14.eglGetCurrentContext();
        return context == null ? 0 : context.getNativeHandle();
    }

    /**
     * Returns the shader id, or 0 when compiling fails; on failure the info log is logged and the
     * shader deleted, so no shader object is left behind.
     */
    public static int loadShader(String source, int type) {
        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Compiles and links a program; 0 when a shader does not compile or the program does not link.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        // link receives GL_LINK_STATUS, which is GL_TRUE (1) on success.
        int[] link = new int[1];
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        // When the fragment shader fails, the vertex shader compiled just before is deleted, so
        // each failure path leaves no shader behind.
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        if (link[0] <= 0) {
            Log.e(TAG, "link program failed");
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        // Deleting attached shaders only flags them; they are freed together with the program, and
        // the linked program keeps working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Linear filtering without mipmaps plus clamp-to-edge is what GLES 2 requires for
     * non-power-of-two sizes such as 1280x720 frames; with a mipmap min filter or repeat wrapping
     * those textures would sample as black.
     */
    private static void setTextureParameters(int target) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * The new texture is left bound on target, and the uploads that follow createTexture rely on
     * that.
     */
    private static int newTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        setTextureParameters(target);
        return textures[0];
    }

    /**
     * A new 2D texture with linear filtering and edge clamping.
     */
    public static int createTexture() {
        return newTexture(GLES20.GL_TEXTURE_2D);
    }

    public static int generateTexture() {
        return createTexture();
    }

    /**
     * A new external (OES) texture, as a SurfaceTexture needs for the camera preview.
     */
    public static int createOesTexture() {
        return newTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when usedTexId is NO_TEXTURE.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId) {
        return loadTexture(bitmap, usedTexId, false);
    }

    /**
     * With NO_TEXTURE, texImage2D allocates storage the size of the bitmap; otherwise
     * texSubImage2D writes over existing storage from (0,0), so the bitmap has to fit, e.g. a
     * 640x480 bitmap into a texture of at least 640x480. recycle frees the bitmap once it is
     * uploaded.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        int texture;
        if (usedTexId == NO_TEXTURE) {
            texture = createTexture();
            // This targets the texture that createTexture left bound.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            texture = usedTexId;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return texture;
    }

    /**
     * Same new-or-replace choice as loadTexture, for raw bytes: data holds width x height texels
     * of format, one unsigned byte per component.
     */
    private static int loadBufferTexture(Buffer data, int width, int height, int format, int usedTexId) {
        int texture = usedTexId;
        if (usedTexId == NO_TEXTURE) {
            texture = createTexture();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            // A sub-image upload keeps the texture's existing size, so width and height must fit
            // within it.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
        }
        return texture;
    }

    /**
     * One byte a texel (the Y plane of a YUV frame).
     */
    public static int loadLuminanceTexture(Buffer data, int width, int height, int usedTexId) {
        // Example: a 640x480 Y plane is 307200 bytes, uploaded with width 640 and height 480.
        return loadBufferTexture(data, width, height, GLES20.GL_LUMINANCE, usedTexId);
    }

    /**
     * Two bytes a texel (the interleaved chroma plane of an NV21 frame).
     */
    public static int loadLuminanceAlphaTexture(Buffer data, int width, int height, int usedTexId) {
        // Example: the chroma of a 640x480 NV21 frame is 320x240 byte pairs, 153600 bytes,
        // uploaded with width 320 and height 240.
        return loadBufferTexture(data, width, height, GLES20.GL_LUMINANCE_ALPHA, usedTexId);
    }

    public static void deleteTexture(int textureId) {
        // NO_TEXTURE is skipped here; an id of 0 is ignored by GL itself.
        if (textureId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public static void bindTexture(int target, int textureId) {
        GLES20.glBindTexture(target, textureId);
    }

    /**
     * Gives the texture RGBA storage of width x height and attaches it to the framebuffer.
     */
    public static void bindTextureToFrameBuffer(int frameBufferId, int textureId, int width, int height) {
        // Null data allocates width x height RGBA storage with no pixels, so calling this again
        // with another size reallocates the texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTextureParameters(GLES20.GL_TEXTURE_2D);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        // Both bindings go back to 0, so the caller must bind the framebuffer again before drawing
        // into it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public static void glBindFramebuffer(int target, int framebuffer) {
        GLES20.glBindFramebuffer(target, framebuffer);
    }

    public static void glViewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    public static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        GLES20.glReadPixels(x, y, width, height, format, type, pixels);
    }

    public static void glFinish() {
        GLES20.glFinish();
    }

    public static void glClearColor(float red, float green, float blue, float alpha) {
        GLES20.glClearColor(red, green, blue, alpha);
    }

    public static void glClear(int mask) {
        GLES20.glClear(mask);
    }

    public static void glDisable(int cap) {
        GLES20.glDisable(cap);
    }

    /**
     * Euclidean distance between the two points; for example, (0,0) and (3,4) give 5.0.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }
}
