/*
 * Thin pass-throughs to GLES30, so they work only on a context of GLES 3.0 or later. A buffer is
 * generated, bound, given storage with glBufferData, then mapped and unmapped while it stays bound
 * to the same target.
 */
package com.lm.camerabase.gles;

import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * The GLES 3.0 calls of the camera library (pixel buffer objects).
 */
public class Gles30Utils {

    public static void glGenBuffers(int n, IntBuffer buffers) {
        GLES30.glGenBuffers(n, buffers);
    }

    public static void glDeleteBuffers(int n, IntBuffer buffers) {
        GLES30.glDeleteBuffers(n, buffers);
    }

    public static void glBindBuffer(int target, int buffer) {
        GLES30.glBindBuffer(target, buffer);
    }

    public static void glBufferData(int target, int size, Buffer data, int usage) {
        GLES30.glBufferData(target, size, data, usage);
    }

    /**
     * The returned Buffer is valid only until glUnmapBuffer on the same target; glUnmapBuffer
     * returns false when the contents were lost while mapped.
     */
    public static Buffer glMapBufferRange(int target, int offset, int length, int access) {
        return GLES30.glMapBufferRange(target, offset, length, access);
    }

    public static boolean glUnmapBuffer(int target) {
        return GLES30.glUnmapBuffer(target);
    }

    public static void glBindFramebuffer(int target, int framebuffer) {
        GLES30.glBindFramebuffer(target, framebuffer);
    }
}
