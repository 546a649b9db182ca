/*
 * Blends two textures, fixed at construction, into a framebuffer with a GLSL mix weighted by
 * intensity. init must run with a current GL context to compile the program and cache its
 * locations, and draw does nothing until then. draw binds the framebuffer passed as its first
 * argument, clears it and sets the viewport to the output size. It then feeds two-component
 * positions and texture coordinates as a four-vertex triangle strip and waits on glFinish. copy
 * carries shaders, texture ids and intensity but no GL state, so each copy needs its own init and
 * size.
 */
package com.lm.fucamera.render;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE1;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static com.lm.camerabase.gles.GlesWrapper.glActiveTexture;
import static com.lm.camerabase.gles.GlesWrapper.glBindFramebuffer;
import static com.lm.camerabase.gles.GlesWrapper.glClear;
import static com.lm.camerabase.gles.GlesWrapper.glClearColor;
import static com.lm.camerabase.gles.GlesWrapper.glDeleteProgram;
import static com.lm.camerabase.gles.GlesWrapper.glDisableVertexAttribArray;
import static com.lm.camerabase.gles.GlesWrapper.glDrawArrays;
import static com.lm.camerabase.gles.GlesWrapper.glEnableVertexAttribArray;
import static com.lm.camerabase.gles.GlesWrapper.glFinish;
import static com.lm.camerabase.gles.GlesWrapper.glGetAttribLocation;
import static com.lm.camerabase.gles.GlesWrapper.glGetUniformLocation;
import static com.lm.camerabase.gles.GlesWrapper.glUniform1f;
import static com.lm.camerabase.gles.GlesWrapper.glUniform1i;
import static com.lm.camerabase.gles.GlesWrapper.glUseProgram;
import static com.lm.camerabase.gles.GlesWrapper.glVertexAttribPointer;
import static com.lm.camerabase.gles.GlesWrapper.glViewport;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;

import java.nio.FloatBuffer;

public class GradientFrameRender implements FrameRender {
    private static final String TAG = "GradientRender";
    /**
     * Passes the position through unchanged and forwards only the xy of the texture coordinate,
     * with no transform matrix.
     */
    public static final String VERTEX_SHADER = "" +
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
     * mix returns src*(1-factor)+dst*factor, so factor 0 shows only srcTexture, 1 only dstTexture,
     * and 0.25 gives 75% source and 25% destination.
     */
    public static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D srcTexture;\n" +
            "uniform sampler2D dstTexture;\n" +
            "uniform highp float factor; \n" +
            "void main()\n" +
            "{\n" +
            "     vec4 srcColor = texture2D(srcTexture, textureCoordinate);\n" +
            "     vec4 dstColor = texture2D(dstTexture, textureCoordinate);\n" +
            "     gl_FragColor = mix(srcColor, dstColor, factor);\n" +
            "}";
    protected String vertexShader;
    protected String fragmentShader;

    protected int program;

    protected int positionLocation;
    protected int texCoordLocation;
    protected int srcTextureLocation;
    protected int dstTextureLocation;
    protected int factorLocation;

    protected boolean initialized;
    /**
     * Starts at 0.0, so until setIntensity is called the output equals the srcTexture sample; no
     * clamping is applied here.
     */
    protected float intensity = 0.0f;

    /**
     * Set only by onOutputSizeChanged; while both are 0, applyViewport sets a zero-size viewport.
     */
    public int outputWidth;
    public int outputHeight;

    /**
     * Captured in init so destroy can detect running on a different context.
     */
    private long contextHandle;
    /**
     * -1 means unset, and draw then skips binding that sampler; these fields, not draw's
     * parameters of the same names, choose what is sampled.
     */
    private int srcTextureId = -1;
    private int dstTextureId = -1;

    /**
     * Used by the public constructor and by copy; leaves both texture ids at -1.
     */
    private GradientFrameRender(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public GradientFrameRender(int srcTextureId, int dstTextureId) {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
        this.srcTextureId = srcTextureId;
        this.dstTextureId = dstTextureId;
    }

    @Override
    public void init() {
        contextHandle = GlUtils.getContextHandle();
        // 加载合成shader
        program = GlUtils.loadProgram(vertexShader, fragmentShader);
        // Names must match the attribute and uniform names declared in the shader strings above.
        positionLocation = glGetAttribLocation(program, "position");
        texCoordLocation = glGetAttribLocation(program, "inputTextureCoordinate");
        srcTextureLocation = glGetUniformLocation(program, "srcTexture");
        dstTextureLocation = glGetUniformLocation(program, "dstTexture");
        factorLocation = glGetUniformLocation(program, "factor");
        initialized = true;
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

    /**
     * Public so a subclass can override it; ignores its arguments and always covers the full
     * output size.
     */
    public void applyViewport(int textureId, int dstTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        glViewport(0, 0, outputWidth, outputHeight);
    }

    /**
     * The srcTextureId parameter is a framebuffer handle, and dstTextureId is only forwarded to
     * applyViewport and onDrawn.
     */
    @Override
    public void draw(int srcTextureId, int dstTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!initialized) {
            return;
        }
        // the first argument is bound as the target framebuffer
        if (srcTextureId >= 0) {
            // A negative id leaves the currently bound framebuffer in place.
            glBindFramebuffer(GL_FRAMEBUFFER, srcTextureId);
        }
        glUseProgram(program);
        // Transparent black, so pixels the strip does not cover end up fully transparent.
        glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        glClear(GL_COLOR_BUFFER_BIT);
        applyViewport(srcTextureId, dstTextureId, vertexBuffer, textureBuffer);

        // Rewinding makes GL read from the first float; with two components and stride 0, four
        // vertices take eight floats from each buffer.
        vertexBuffer.position(0);
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, textureBuffer);
        glEnableVertexAttribArray(texCoordLocation);

        // Units 0 and 1 match the sampler values 0 and 1 given to srcTexture and dstTexture.
        if (this.srcTextureId != -1){
            glActiveTexture(GL_TEXTURE0);
            GlUtils.bindTexture(GL_TEXTURE_2D, this.srcTextureId);
            glUniform1i(srcTextureLocation, 0);
        }

        if (this.dstTextureId != -1){
            glActiveTexture(GL_TEXTURE1);
            GlUtils.bindTexture(GL_TEXTURE_2D, this.dstTextureId);
            glUniform1i(dstTextureLocation, 1);
        }

        // Uploaded on every draw, so a setIntensity call shows on the next frame.
        glUniform1f(factorLocation, intensity);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionLocation);
        glDisableVertexAttribArray(texCoordLocation);
        // Blocks until the GPU has finished the blend, so the target holds the result before
        // onDrawn runs and draw returns.
        glFinish();
        // Unbinds on the active unit, which is unit 1 when a destination texture is set.
        GlUtils.bindTexture(GL_TEXTURE_2D, 0);
        onDrawn(srcTextureId, dstTextureId, vertexBuffer, textureBuffer);
    }

    public void setIntensity(float value) {
        this.intensity = value;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void destroy() {
        // Clearing the flag first turns later draw calls into no-ops; setting program to -1 keeps
        // the greater-than-zero check from deleting it twice.
        initialized = false;
        if (program > 0) {
            glDeleteProgram(program);
            program = -1;
        }
        // Only logs; the delete above has already been issued on the current context.
        if (GlUtils.getContextHandle() != contextHandle) {
            Logger2.e(TAG, "destroy filter on diff context " + this);
        }
    }

    @Override
    public FrameRender copy(boolean isInterrupt) {
        // The new instance has program 0, initialized false and size 0 until init and
        // onOutputSizeChanged run on it.
        GradientFrameRender render = new GradientFrameRender(vertexShader, fragmentShader);
        render.srcTextureId = srcTextureId;
        render.dstTextureId = dstTextureId;
        render.intensity = intensity;
        return render;
    }

    /**
     * Empty hook run at the end of every draw, after glFinish and the texture unbind.
     */
    public void onDrawn(int srcTextureId, int dstTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

    }

    /**
     * The remaining FrameRender callbacks have no effect on this renderer.
     */
    @Override
    public void onDetect(DetectResult detectResult, int format, int pixelStride) {

    }

    @Override
    public void setPhoneDirection(int phoneDirection) {
    }

    @Override
    public void setLabel(String label) {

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
}
