/*
 * Draws a textured quad with one shader program, moving the quad by a single 4x4 position matrix
 * and passing texture coordinates through unchanged. The matrix starts as identity. The matrix
 * constructor or setMatrix copies in the first 16 floats of a given array, and draw() uploads the
 * matrix every time, so a change takes effect on the next draw. init() must run on the GL thread
 * before drawing, to compile the program and find its locations; until then, and after destroy(),
 * draw() does nothing. copy() builds a fresh, uninitialized instance carrying the same shaders,
 * target and matrix values.
 */
package com.lm.fucamera.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;

public class VertexTransformRender implements FrameRender {

    /**
     * Static hook read by every PatchProxy guard in this class; when isSupport reports a redirect,
     * the method forwards through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int outputWidth;
    public int outputHeight;

    protected int program;
    protected int positionAttrib;
    protected int inputTextureUniform;
    protected int textureCoordAttrib;
    protected boolean initialized;
    protected int positionTransformUniform;
    /**
     * Texture target used to bind the input texture in draw() and to unbind it afterwards; it is
     * GL_TEXTURE_2D unless the three-argument constructor sets another.
     */
    private int mTarget = GLES20.GL_TEXTURE_2D;

    protected String vertexShader;
    protected String fragmentShader;

    /**
     * Column-major 4x4 matrix applied to each vertex position by the default vertex shader. Values
     * are copied in, so later changes to a caller's array do not reach it.
     */
    protected float[] positionTransform;

    private long contextHandle;

    private static final String TAG = "VertexTransformRender";

    /**
     * Only positions are transformed; texture coordinates pass through as given, with no texture
     * matrix.
     */
    public static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 positionTransform;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = positionTransform * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String DEFAULT_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";


    public VertexTransformRender(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;

        positionTransform = new float[16];

        Matrix.setIdentityM(positionTransform, 0);
    }

    public VertexTransformRender(String vertexShader, String fragmentShader, int target) {
        this(vertexShader, fragmentShader);
        this.mTarget = target;
    }

    public VertexTransformRender() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    /**
     * A null array, or one shorter than 16, logs an error and leaves the identity matrix; a longer
     * array contributes only its first 16 floats.
     */
    public VertexTransformRender(float[] matrix) {
       this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
       if (matrix != null && matrix.length >= 16) {
           System.arraycopy(matrix, 0, positionTransform, 0, 16);
       } else {
           Log.e(TAG, "apply matrix argument error.");
       }
    }

    public void setMatrix(float[] matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, false, 12611, new Class[]{float[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, false, 12611, new Class[]{float[].class}, void.class);
            return;
        }
        // Same rule as the constructor, except that a bad argument keeps the current matrix rather
        // than identity: after setMatrix(new float[4]), the previous transform stays in place.
        if (matrix != null && matrix.length >= 16 ) {
            System.arraycopy(matrix, 0, positionTransform, 0, 16);
        } else {
            Log.e(TAG, "apply matrix argument error.");
        }
    }

    @Override
    public void init() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12612, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12612, new Class[0], void.class);
            return;
        }
        // Remembered so destroy() can compare it with the context current at teardown.
        contextHandle = GlUtils.getContextHandle();
        program = GlUtils.loadProgram(vertexShader, fragmentShader);

        // Looked up by the names the default shaders use; a custom shader with other names gets -1
        // locations.
        positionAttrib = GlesWrapper.glGetAttribLocation(program, "position");
        inputTextureUniform = GlesWrapper.glGetUniformLocation(program, "inputImageTexture");
        textureCoordAttrib = GlesWrapper.glGetAttribLocation(program, "inputTextureCoordinate");
        positionTransformUniform = GlesWrapper.glGetUniformLocation(program, "positionTransform");

        // Set last, so draw() stays a no-op until the program and every location are ready.
        initialized = true;
    }

    /**
     * Hook for subclasses, run once the program is in use, so they can set their own uniforms
     * before the draw call.
     */
    public void onBeforeDraw(int fboId, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

    }

    /**
     * 画图之后，但是页面不刷新
     */
    public void onAfterDraw(int fboId, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    private int getTarget() {
        return mTarget;
    }

    @Override
    public void draw(int fboId, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{fboId, textureId, vertexBuffer, textureBuffer}, this, changeQuickRedirect, false, 12613, new Class[]{int.class, int.class, FloatBuffer.class, FloatBuffer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fboId, textureId, vertexBuffer, textureBuffer}, this, changeQuickRedirect, false, 12613, new Class[]{int.class, int.class, FloatBuffer.class, FloatBuffer.class}, void.class);
            return;
        }
        // Drawing before init() or after destroy() does nothing and reports nothing.
        if (!initialized) {
            return;
        }

        // A negative fboId keeps the framebuffer the caller already bound.
        if (fboId >= 0) {
            GlesWrapper.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        }

        GlesWrapper.glUseProgram(program);
        onBeforeDraw(fboId, textureId, vertexBuffer, textureBuffer);

        // Both buffers are rewound and read as packed 2-float pairs; the 4-vertex draw needs at
        // least 8 floats in each.
        vertexBuffer.position(0);
        GlesWrapper.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GlesWrapper.glEnableVertexAttribArray(positionAttrib);

        textureBuffer.position(0);
        GlesWrapper.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GlesWrapper.glEnableVertexAttribArray(textureCoordAttrib);


        // When textureId is -1, binding is skipped and the sampler reads whatever texture unit 0
        // already holds.
        if (textureId != -1) {
            GlesWrapper.glActiveTexture(GLES20.GL_TEXTURE0);
            GlUtils.bindTexture(getTarget(), textureId);
            GlesWrapper.glUniform1i(inputTextureUniform, 0);
        }

        // Uploaded on every draw with transpose false; with the identity matrix, the quad lands
        // exactly where the vertex buffer puts it.
        GlesWrapper.glUniformMatrix4fv(positionTransformUniform, 1, false, positionTransform, 0);
        GlesWrapper.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Attributes are disabled and the texture is unbound, so later renders on this context
        // start from a known state.
        GlesWrapper.glDisableVertexAttribArray(positionAttrib);
        GlesWrapper.glDisableVertexAttribArray(textureCoordAttrib);
        GlUtils.bindTexture(getTarget(), GLES20.GL_NONE);

        onAfterDraw(fboId, textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void destroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12614, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12614, new Class[0], void.class);
            return;
        }
        // Cleared first, so draw() returns early from now on, even when there is no program to
        // delete.
        initialized = false;
        // Only positive handles are deleted; resetting to -1 keeps a second destroy() from
        // deleting again.
        if (program > 0) {
            GlesWrapper.glDeleteProgram(program);
            program = -1;
        }

        // A different current context is only logged; the delete has already been issued on it.
        if (GlUtils.getContextHandle() != contextHandle) {
            //说明是不同的Context
            Logger2.e(TAG, "destroy filter on diff context " + this);
        }
    }

    @Override
    public FrameRender copy(boolean shareEglContext) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shareEglContext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12615, new Class[]{boolean.class}, FrameRender.class)) {
            return (FrameRender) PatchProxy.accessDispatch(new Object[]{new Byte(shareEglContext ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12615, new Class[]{boolean.class}, FrameRender.class);
        }
        // The copy gets its own array, and setMatrix copies the values into it, so later setMatrix
        // calls on either instance do not affect the other. The copy is uninitialized and needs
        // init() on its own context.
        VertexTransformRender render = new VertexTransformRender(vertexShader, fragmentShader, mTarget);
        if (positionTransform != null) {
            render.setMatrix(positionTransform);
        }
        return render;
    }

    /**
     * The lifecycle, label, detection and direction callbacks below are empty; this render keeps
     * no state for them.
     */
    @Override
    public void onPrepared() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void releaseNoGLESRes() {

    }

    @Override
    public void setLabel(String label) {

    }

    @Override
    public void onDetect(DetectResult detectResult, int width, int height) {

    }

    @Override
    public void setPhoneDirection(int direction) {

    }

}
