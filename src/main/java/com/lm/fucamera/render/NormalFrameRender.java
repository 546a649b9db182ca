/*
 * Draws one texture, through a 4x4 texture-coordinate matrix, into the framebuffer given as draw's
 * first argument. Constructors choose the shaders, the texture target and an initial matrix, which
 * is identity unless a valid 16-float array is supplied. init compiles the program with a current
 * GL context and caches its locations, and draw does nothing before that. Unlike the gradient
 * renderer, draw neither clears, sets a viewport nor waits on glFinish. prepareDraw and onDrawn
 * are empty hooks around the draw.
 */
package com.lm.fucamera.render;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static com.lm.camerabase.gles.GlesWrapper.glActiveTexture;
import static com.lm.camerabase.gles.GlesWrapper.glBindFramebuffer;
import static com.lm.camerabase.gles.GlesWrapper.glDeleteProgram;
import static com.lm.camerabase.gles.GlesWrapper.glDisableVertexAttribArray;
import static com.lm.camerabase.gles.GlesWrapper.glDrawArrays;
import static com.lm.camerabase.gles.GlesWrapper.glEnableVertexAttribArray;
import static com.lm.camerabase.gles.GlesWrapper.glGetAttribLocation;
import static com.lm.camerabase.gles.GlesWrapper.glGetUniformLocation;
import static com.lm.camerabase.gles.GlesWrapper.glUniform1i;
import static com.lm.camerabase.gles.GlesWrapper.glUniformMatrix4fv;
import static com.lm.camerabase.gles.GlesWrapper.glUseProgram;
import static com.lm.camerabase.gles.GlesWrapper.glVertexAttribPointer;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;

import java.nio.FloatBuffer;

public class NormalFrameRender implements FrameRender {
    private static final String TAG = "NormalFuCamFrameRender";
    /**
     * The coordinate is multiplied by textureTransform; for example, a column-major matrix with
     * m[5]=-1 and m[13]=1 maps (0.2,0.3) to (0.2,0.7), a vertical flip.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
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
     * A plain copy of the sampled texel with no colour change.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";
    protected String vertexShader;
    protected String fragmentShader;
    protected int program;
    protected int positionLocation;
    protected int matrixLocation;
    protected int textureLocation;
    protected int texCoordLocation;

    protected boolean initialized;

    public int outputWidth;
    public int outputHeight;

    /**
     * Always 16 floats, starting as identity; callers' arrays are copied in, never stored, so
     * later edits to them have no effect.
     */
    protected float[] transformMatrix;

    private long contextHandle;
    /**
     * Used both to bind and to unbind the sampled texture; the fragment shader's sampler type must
     * suit the chosen target.
     */
    private int mTarget = GLES20.GL_TEXTURE_2D;

    public NormalFrameRender(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        transformMatrix = new float[16];
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public NormalFrameRender(String vertexShader, String fragmentShader,int target) {
        this(vertexShader, fragmentShader);
        this.mTarget = target;
    }

    public NormalFrameRender() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * A null array or one shorter than 16 is logged and identity is kept; a longer array
     * contributes only its first 16 values.
     */
    public NormalFrameRender(float[] matrix) {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
        if (null == matrix || 16 > matrix.length) {
            Log.e(TAG, "apply matrix argument error.");
        } else {
            System.arraycopy(matrix, 0, transformMatrix, 0, 16);
        }
    }

    /**
     * Same rules as the matrix constructor; the new values reach the GPU on the next draw, since
     * the matrix is uploaded every frame.
     */
    public void setMatrix(float[] matrix) {
        if (null == matrix || 16 > matrix.length) {
            Log.e(TAG, "apply matrix argument error.");
        } else {
            System.arraycopy(matrix, 0, transformMatrix, 0, 16);
        }
    }

    @Override
    public void init() {
        // Captured so destroy can detect running on a different context.
        contextHandle = GlUtils.getContextHandle();
        program = GlUtils.loadProgram(vertexShader, fragmentShader);
        positionLocation = glGetAttribLocation(program, "position");
        textureLocation = glGetUniformLocation(program, "inputImageTexture");
        texCoordLocation = glGetAttribLocation(program, "inputTextureCoordinate");
        matrixLocation = glGetUniformLocation(program, "textureTransform");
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
     * Empty hook called after glUseProgram and before attributes are set, so a subclass can set
     * extra uniforms on this program.
     */
    public void prepareDraw(int textureId, int dstTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

    }

    /**
     * textureId is the target framebuffer handle; dstTextureId is the texture sampled, and -1
     * skips binding it.
     */
    @Override
    public void draw(int textureId, int dstTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (!initialized) {
            return;
        }
        // the first argument is bound as the target framebuffer, the second is the sampled texture
        if (textureId >= 0) {
            glBindFramebuffer(GL_FRAMEBUFFER, textureId);
        }
        glUseProgram(program);
        prepareDraw(textureId, dstTextureId, vertexBuffer, textureBuffer);

        // Rewinding makes GL read from the first float; four vertices of two components take eight
        // floats from each buffer.
        vertexBuffer.position(0);
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, textureBuffer);
        glEnableVertexAttribArray(texCoordLocation);

        if (dstTextureId != -1) {
            glActiveTexture(GL_TEXTURE0);
            GlUtils.bindTexture(getTarget(), dstTextureId);
            glUniform1i(textureLocation, 0);
        }
        // transpose is false, so the array is read column-major, the layout android.opengl.Matrix
        // produces.
        glUniformMatrix4fv(matrixLocation, 1, false, transformMatrix, 0);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionLocation);
        glDisableVertexAttribArray(texCoordLocation);
        // Unbinds the target on unit 0, the unit activated above.
        GlUtils.bindTexture(getTarget(), 0);
        onDrawn(textureId, dstTextureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void destroy() {
        // Clearing the flag first makes draw a no-op; program -1 keeps the greater-than-zero check
        // from deleting it twice.
        initialized = false;
        if (program > 0) {
            glDeleteProgram(program);
            program = -1;
        }
        // Only logs; the program was already deleted on whatever context is current.
        if (GlUtils.getContextHandle() != contextHandle) {
            Logger2.e(TAG, "destroy filter on diff context " + this);
        }
    }

    private int getTarget() {
        return mTarget;
    }

    @Override
    public FrameRender copy(boolean isInterrupt) {
        // The copy carries the shaders, the target and the matrix.
        NormalFrameRender render = new NormalFrameRender(vertexShader, fragmentShader, mTarget);
        // setMatrix copies the values into the new instance's own array, so the two renderers do
        // not share one.
        if (null != transformMatrix) {
            render.setMatrix(transformMatrix);
        }
        return render;
    }

    /**
     * Empty hook called at the end of every draw, after the texture unbind.
     */
    public void onDrawn(int textureId, int dstTextureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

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
