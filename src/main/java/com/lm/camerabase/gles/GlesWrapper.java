/*
 * Each static method hands its arguments unchanged to the GLES20 method of the same name, with no
 * checks and no error reads. It therefore behaves like the direct call and needs a current GLES 2
 * context on the calling thread. Routing the calls through this class gives the library one point
 * where its GLES 2.0 calls pass.
 */
package com.lm.camerabase.gles;

import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * The GLES 2.0 calls of the camera library, in one place.
 */
public class GlesWrapper {

    public static void glActiveTexture(int texture) {
        GLES20.glActiveTexture(texture);
    }

    public static void glBindFramebuffer(int target, int framebuffer) {
        GLES20.glBindFramebuffer(target, framebuffer);
    }

    public static void glClear(int mask) {
        GLES20.glClear(mask);
    }

    public static void glClearColor(float red, float green, float blue, float alpha) {
        GLES20.glClearColor(red, green, blue, alpha);
    }

    /**
     * The array forms read n ids from the array starting at offset; GL ignores an id of 0 and ids
     * that name no object.
     */
    public static void glDeleteBuffers(int n, int[] buffers, int offset) {
        GLES20.glDeleteBuffers(n, buffers, offset);
    }

    public static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        GLES20.glDeleteFramebuffers(n, framebuffers, offset);
    }

    public static void glDeleteProgram(int program) {
        GLES20.glDeleteProgram(program);
    }

    public static void glDeleteTextures(int n, int[] textures, int offset) {
        GLES20.glDeleteTextures(n, textures, offset);
    }

    public static void glDisableVertexAttribArray(int index) {
        GLES20.glDisableVertexAttribArray(index);
    }

    public static void glDrawArrays(int mode, int first, int count) {
        GLES20.glDrawArrays(mode, first, count);
    }

    public static void glEnableVertexAttribArray(int index) {
        GLES20.glEnableVertexAttribArray(index);
    }

    public static void glFinish() {
        GLES20.glFinish();
    }

    public static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        GLES20.glGenFramebuffers(n, framebuffers, offset);
    }

    public static void glGenTextures(int n, int[] textures, int offset) {
        GLES20.glGenTextures(n, textures, offset);
    }

    /**
     * The result is -1 when the name is not an active attribute of the linked program.
     */
    public static int glGetAttribLocation(int program, String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    /**
     * The result is -1 when the name is not an active uniform; GL ignores glUniform calls on
     * location -1.
     */
    public static int glGetUniformLocation(int program, String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * Reads from the framebuffer bound for reading, with rows starting at the bottom-left, so the
     * first row in pixels is the bottom row of the image.
     */
    public static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        GLES20.glReadPixels(x, y, width, height, format, type, pixels);
    }

    public static void glUniform1f(int location, float x) {
        GLES20.glUniform1f(location, x);
    }

    public static void glUniform1i(int location, int x) {
        GLES20.glUniform1i(location, x);
    }

    /**
     * GLES 2.0 requires transpose to be false; count matrices of 16 floats each are read from
     * value starting at offset.
     */
    public static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        GLES20.glUniformMatrix4fv(location, count, transpose, value, offset);
    }

    public static void glUseProgram(int program) {
        GLES20.glUseProgram(program);
    }

    /**
     * With a client-side Buffer, GL reads the data from its current position at draw time, so the
     * buffer has to stay unchanged until glDrawArrays.
     */
    public static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, ptr);
    }

    /**
     * Needs setting again after binding a framebuffer of another size; otherwise drawing keeps the
     * old area.
     */
    public static void glViewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }
}
