/*
 * Draws video frames from a SurfaceTexture onto a full-viewport quad for a GLTextureView. It
 * scales and shifts the texture coordinates so the picture keeps its aspect ratio and stays
 * centred. onSurfaceCreated builds the buffers, the external texture, the SurfaceTexture and the
 * shader program, and onSurfaceChanged records the view size and wakes threads blocked in
 * getSurfaceTexture. Each new frame reaches onFrameAvailable, which asks the view to render, and
 * onDrawFrame then latches and draws it through drawFrame. The SurfaceTexture is shared across
 * threads under mLock, and onSurfaceDestroyed frees the GL objects and clears it.
 */
package com.lemon.yoka.advertisement.recommend;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VideoRenderer implements SurfaceTexture.OnFrameAvailableListener,
        GLTextureView.Renderer {
    /**
     * Read by the PatchProxy guard at the top of most methods; when PatchProxy.isSupport reports
     * support, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoRenderer";

    /**
     * Passes positions through unchanged and multiplies each 4-component texture coordinate by
     * textureTransform, which drawFrame fills with mvpMatrix.
     */
    private static final String vertexShaderCode =
            "attribute vec4 vPosition;" +
                    "attribute vec4 vTexCoordinate;" +
                    "uniform mat4 textureTransform;" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main() {" +
                    "   v_TexCoordinate = (textureTransform * vTexCoordinate).xy;" +
                    "   gl_Position = vPosition;" +
                    "}";

    /**
     * The directive must end with its own newline, since a preprocessor line runs to the line end;
     * the rest of the source is joined without newlines.
     */
    private static final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;" +
                    "uniform samplerExternalOES texture;" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main () {" +
                    "    vec4 color = texture2D(texture, v_TexCoordinate);" +
                    "    gl_FragColor = color;" +
                    "}";

    /**
     * 1.0 spans the whole normalized device range, so the quad covers the full viewport.
     */
    private static float quadExtent = 1.0f;

    private static float vertexCoords[] = {
            -quadExtent, quadExtent, 0.0f,   // top left
            -quadExtent, -quadExtent, 0.0f,   // bottom left
            quadExtent, -quadExtent, 0.0f,   // bottom right
            quadExtent, quadExtent, 0.0f}; // top right

    /**
     * Two triangles, (0,1,2) and (0,2,3), sharing the diagonal from top left to bottom right to
     * cover the quad.
     */
    private static short drawOrder[] = {0, 1, 2, 0, 2, 3};

    private int program;
    private int vertexShader;
    private int fragmentShader;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawOrderBuffer;
    private FloatBuffer textureCoordBuffer;
    private SurfaceTexture surfaceTexture;

    private int mWidth;
    private int mHeight;

    /**
     * One (s, t, 0, 1) row per vertex, in the same order as vertexCoords; w = 1 lets the
     * translation part of mvpMatrix apply.
     */
    private float textureCoords[] = {
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f};

    private int[] textureIds = new int[1];

    /**
     * Filled by SurfaceTexture for the latched frame; displayMatrix holds the aspect-ratio scale
     * and shift; mvpMatrix is displayMatrix times transformMatrix.
     */
    private float[] transformMatrix = new float[16];
    private float[] displayMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    /**
     * Guards surfaceTexture and carries the wait/notify between getSurfaceTexture and
     * onSurfaceChanged.
     */
    private Object mLock = new Object();
    private int videoWidth;
    private int videoHeight;

    private GLTextureView textureView = null;

    public VideoRenderer(GLTextureView glTextureView) {
        textureView = glTextureView;
    }

    /**
     * Compiles both shaders and links them into program. A failed link is only logged; program
     * keeps the handle and drawFrame still uses it.
     */
    private void createProgram() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4849, new Class[0], Void.TYPE);
            return;
        }
        vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, vertexShaderCode);
        GLES20.glCompileShader(vertexShader);
        checkGlError("Vertex shader compile");

        fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, fragmentShaderCode);
        GLES20.glCompileShader(fragmentShader);
        checkGlError("Pixel shader compile");

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        checkGlError("Shader program compile");
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String error = GLES20.glGetProgramInfoLog(program);
            Logger2.e(TAG, "Error while linking program:\n" + error);
        }
    }

    private void initBuffers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4850, new Class[0], Void.TYPE);
            return;
        }
        // initialize index byte buffer for the draw order
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        // GL reads these direct buffers as native values, so each uses native byte order;
        // position(0) rewinds them so drawing reads from the first element.
        dlb.order(ByteOrder.nativeOrder());
        drawOrderBuffer = dlb.asShortBuffer();
        drawOrderBuffer.put(drawOrder);
        drawOrderBuffer.position(0);

        // initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                vertexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

        ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(
                textureCoords.length * 4);
        textureByteBuffer.order(ByteOrder.nativeOrder());
        textureCoordBuffer = textureByteBuffer.asFloatBuffer();
        textureCoordBuffer.put(textureCoords);
        textureCoordBuffer.position(0);
    }

    /**
     * SurfaceTexture needs an external OES texture, so the new id is bound to
     * GL_TEXTURE_EXTERNAL_OES. Creation under mLock makes the new reference visible to
     * getSurfaceTexture, but no waiter is notified here.
     */
    private void initTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4851, new Class[0], Void.TYPE);
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glGenTextures(1, textureIds, 0);
        checkGlError("Texture generate");

        // Bind textures according to type
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        checkGlError("Texture bind");

        synchronized (mLock) {
            surfaceTexture = new SurfaceTexture(textureIds[0]);
            surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    /**
     * Needs a current GL context and a non-null surfaceTexture, so it only works between
     * onSurfaceCreated and onSurfaceDestroyed. Always returns true.
     */
    public boolean drawFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4852, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4852, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // updateTexImage latches the newest frame into the texture; the transform matrix is read
        // afterwards so it matches that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        // Recomputed every frame, so a later setVideoSize or surface resize takes effect on the
        // next draw.
        computeDisplayMatrix(videoWidth, videoHeight, mWidth, mHeight);
        // Order matters: the SurfaceTexture transform is applied to the coordinates first, then
        // the display scale and shift.
        Matrix.multiplyMM(mvpMatrix, 0, displayMatrix, 0, transformMatrix, 0);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int textureParamHandle = GLES20.glGetUniformLocation(program, "texture");
        int textureCoordinateHandle = GLES20.glGetAttribLocation(program, "vTexCoordinate");
        int positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        int textureTranformHandle = GLES20.glGetUniformLocation(program, "textureTransform");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Three floats per vertex, so the stride is 3 * 4 = 12 bytes.
        GLES20.glVertexAttribPointer(
                positionHandle, 3, GLES20.GL_FLOAT, false,
                3 * 4, vertexBuffer);

        // Prepare the texturecoordinates
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        // The bind above goes to the active unit; only unit 0 is ever activated here, so the
        // sampler uniform is set to 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureParamHandle, 0);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // Four floats per texture coordinate; stride 0 means tightly packed.
        GLES20.glVertexAttribPointer(
                textureCoordinateHandle, 4,
                GLES20.GL_FLOAT, false,
                0, textureCoordBuffer);
        GLES20.glUniformMatrix4fv(textureTranformHandle, 1, false, mvpMatrix, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
        checkGlError("draw");
        return true;
    }

    /**
     * Runs from onSurfaceCreated; drawFrame needs all three pieces before its first call.
     */
    public void initGlResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4853, new Class[0], Void.TYPE);
            return;
        }
        initBuffers();
        initTexture();
        createProgram();
    }

    public void releaseGlResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4854, new Class[0], Void.TYPE);
            return;
        }
        GLES20.glDeleteTextures(1, textureIds, 0);
        GLES20.glDeleteProgram(program);
        // Cleared under mLock so a later getSurfaceTexture blocks again until a new texture
        // exists.
        synchronized (mLock) {
            surfaceTexture.release();
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture = null;
        }
    }

    /**
     * Stored without locking and read by drawFrame; drawing needs non-zero sizes here first.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void checkGlError(String op) {
        if (PatchProxy.isSupport(new Object[]{op}, this, changeQuickRedirect, false, 4855, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{op}, this, changeQuickRedirect, false, 4855, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // glGetError returns one pending flag per call, so the loop drains every flag until
        // GL_NO_ERROR. Errors are only logged, never thrown.
        while (true) {
            int error = GLES20.glGetError();
            if (error == GLES20.GL_NO_ERROR) {
                return;
            }
            Logger2.e(TAG, op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    /**
     * Blocks until a texture exists and onSurfaceChanged has sized it. An interrupt ends the wait
     * with null and keeps the interrupt status set. A call on the thread that delivers
     * onSurfaceChanged never returns unless interrupted.
     */
    public SurfaceTexture getSurfaceTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4856, new Class[0], SurfaceTexture.class)) {
            return (SurfaceTexture) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4856, new Class[0], SurfaceTexture.class);
        }
        synchronized (mLock) {
            // The loop exits as soon as surfaceTexture is non-null, so a caller arriving after
            // initTexture returns at once. A caller already waiting is woken only by the notifyAll
            // in onSurfaceChanged, and it rechecks the field after any wake-up.
            while (surfaceTexture == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return surfaceTexture;
        }
    }

    // Fits the video into the container keeping its aspect ratio, centred
    private void computeDisplayMatrix(int videoWidth, int videoHeight, int containWidth, int containHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(containWidth), new Integer(containHeight)}, this, changeQuickRedirect, false, 4857, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoWidth), new Integer(videoHeight), new Integer(containWidth), new Integer(containHeight)}, this, changeQuickRedirect, false, 4857, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Example: video 1920x1080 (ratio 0.5625) in a 1080x1920 view (ratio 1.78) takes the first
        // branch: realHeight 1920, realWidth (int)(1920*1920/1080) = 3413, scaleX = 1080/3413 ≈
        // 0.316, scaleY = 1, shiftX ≈ 0.342, shiftY = 0. Texture s then runs from about 0.342 to
        // 0.658, the central band of the video.
        float videoRatio = (1.0f * videoHeight) / videoWidth;
        float displayRatio = (1.0f * containHeight) / containWidth;
        float realWidth, realHeight;
        // Otherwise the view is relatively wider, so width is matched and scaleY ≤ 1 picks the
        // central vertical band. With both video sizes zero, videoRatio is NaN, this else branch
        // runs, realHeight becomes 0 and scaleY becomes infinite.
        if (displayRatio > videoRatio) {
            realHeight = containHeight;
            realWidth = (int) (1.0f * videoWidth * containHeight / videoHeight);
        } else {
            realWidth = containWidth;
            realHeight = (int) (1.0f * videoHeight * containWidth / videoWidth);
        }

        float scaleX = containWidth / realWidth;
        float scaleY = containHeight / realHeight;
        float shiftX = (1.0f - scaleX) / 2.0f;
        float shiftY = (1.0f - scaleY) / 2.0f;

        // Translating then scaling gives M = T·S, so each coordinate becomes shift + scale·t.
        Matrix.setIdentityM(displayMatrix, 0);
        Matrix.translateM(displayMatrix, 0, shiftX, shiftY, 0);
        Matrix.scaleM(displayMatrix, 0, scaleX, scaleY, 1.0f);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 4858, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 4858, new Class[]{SurfaceTexture.class}, Void.TYPE);
            return;
        }
        // Drawing is not done here; the view's render request leads to onDrawFrame, which calls
        // drawFrame.
        textureView.requestRender();
    }

    @Override
    public void onSurfaceCreated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4859, new Class[0], Void.TYPE);
            return;
        }
        initGlResources();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4860, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4860, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.d(TAG, "onSurfaceChanged width:" + width + ", height:" + height);
        // Kept for the viewport and the display matrix in drawFrame.
        mWidth = width;
        mHeight = height;
        synchronized (mLock) {
            // Sizes the buffers the SurfaceTexture hands to producers, then wakes
            // getSurfaceTexture waiters. Nothing happens here if the texture does not exist yet.
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(width, height);
                mLock.notifyAll();
            }
        }
    }

    @Override
    public void onDrawFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4861, new Class[0], Void.TYPE);
            return;
        }
        drawFrame();
    }

    @Override
    public void onSurfaceDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4862, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4862, new Class[0], Void.TYPE);
            return;
        }
        // Frees the texture and program; drawFrame must not run after this, since surfaceTexture
        // is null.
        releaseGlResources();
    }
}
