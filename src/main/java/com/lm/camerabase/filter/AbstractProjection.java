/*
 * Draws a full-screen textured quad with a GL program built from the two shader strings given to
 * the constructor. init links the program once, looks up the attribute and uniform locations, then
 * calls the subclass's onInit. draw binds the shared vertex and texture-coordinate buffers and the
 * 4x4 transform, lets onDraw bind textures and uniforms for the frame, then issues one
 * triangle-strip draw and unbinds. destroy calls onDestroy and deletes the program, and release2
 * forwards to destroy. draw and destroy do nothing until init has succeeded.
 */
package com.lm.camerabase.filter;

import android.opengl.GLES11;
import android.opengl.Matrix;

import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class AbstractProjection implements Drawable2 {
    private static final String TAG = "Projection";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), two floats each, so the strip's two triangles cover the whole viewport.
     */
    protected static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f, 1.0f, -1.0f,
            -1.0f, 1.0f, 1.0f, 1.0f,
    };
    /**
     * Paired one-to-one with VERTEX_COORDS, so corner (-1,-1) samples (0,0) and (1,1) samples
     * (1,1); the image fills the quad unrotated before textureTransform is applied.
     */
    protected static final float[] TEXTURE_COORDS = {
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f
    };
    /**
     * GL program id from createProgram; destroy sets it to -1 after deleting it.
     */
    protected int program;

    protected int transformHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int imageTextureHandle;
    protected boolean initialized;


    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    /**
     * Column-major 4x4 transform uploaded to the textureTransform uniform on every draw; starts as
     * identity and changes only through setMatrix.
     */
    protected float[] matrix = new float[16];
    protected String vertexShader;
    protected String fragmentShader;

    public AbstractProjection(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // Direct buffers in native byte order, as glVertexAttribPointer needs; 8 floats times 4
        // bytes gives 32 bytes each, and the position is reset to 0 after filling so GL reads from
        // the first float.
        this.vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(VERTEX_COORDS).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(TEXTURE_COORDS).position(0);
        Matrix.setIdentityM(this.matrix, 0);

    }

    /**
     * 是否已经创建过gl资源
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 创建gl资源
     */
    @Override
    public final void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11259, new Class[0], Void.TYPE);
            return;
        }
        // Makes init idempotent: a second call keeps the existing program instead of linking
        // another.
        if (initialized) {
            return;
        }
        program = createProgram();
        // Locations are bound and initialized is set only for a non-negative program id; otherwise
        // initialized stays false, draw and destroy stay no-ops, and init can be called again.
        if (program >= 0) {
            bindLocations();
            onInit();
            initialized = true;
        }
    }

    /**
     * 绘制frame
     */
    @Override
    public final void draw(Frame2 frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 11260, new Class[]{Frame2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 11260, new Class[]{Frame2.class}, Void.TYPE);
            return;
        }
        if (!initialized) {
            return;
        }

        GlesWrapper.glUseProgram(program);
        // Each buffer is rewound before its pointer call so the attribute reads from the first
        // float even if the position was moved.
        vertexBuffer.position(0);
        GlesWrapper.glVertexAttribPointer(positionHandle, 2, GLES11.GL_FLOAT, false, 0, vertexBuffer);
        GlesWrapper.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GlesWrapper.glVertexAttribPointer(texCoordHandle, 2, GLES11.GL_FLOAT, false, 0, textureBuffer);
        GlesWrapper.glEnableVertexAttribArray(texCoordHandle);
        GlesWrapper.glUniformMatrix4fv(transformHandle, 1, false, matrix, 0);
        // onDraw runs after the shared attributes and matrix are set but before glDrawArrays, so
        // textures and extra uniforms it binds apply to this draw.
        onDraw(frame);
        // Four vertices as a triangle strip form the two triangles of the quad.
        GlesWrapper.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
        GlesWrapper.glDisableVertexAttribArray(positionHandle);
        GlesWrapper.glDisableVertexAttribArray(texCoordHandle);
        // Unbinds whatever texture onDraw bound on getTarget(), so the next GL user does not
        // inherit it.
        GlUtils.bindTexture(getTarget(), 0);
    }

    /**
     * 释放gl资源
     */
    @Override
    public final void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11261, new Class[0], Void.TYPE);
            return;
        }
        if (!initialized) {
            return;
        }
        // onDestroy runs while the program still exists, so subclasses can free their own GL
        // objects before it is deleted.
        onDestroy();
        initialized = false;
        if (program > 0) {
            GlesWrapper.glDeleteProgram(program);
            program = -1;
        }
    }

    @Override
    public void release2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11262, new Class[0], Void.TYPE);
            return;
        }
        destroy();

    }

    @Override
    public void setMatrix(float[] matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, false, 11263, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, false, 11263, new Class[]{float[].class}, Void.TYPE);
            return;
        }
        // Arrays shorter than 16 are logged and ignored, keeping the previous matrix; longer
        // arrays contribute only their first 16 values, copied so later edits to the caller's
        // array do not affect drawing.
        if (matrix == null || matrix.length < 16) {
            Logger2.e(TAG, "apply matrix argument error.");
            return;
        }
        System.arraycopy(matrix, 0, this.matrix, 0, 16);
    }

    public int getTarget() {
        return GLES11.GL_TEXTURE_2D;
    }

    public int createProgram() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11264, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11264, new Class[0], Integer.TYPE)).intValue();
        }
        return GlUtils.loadProgram(vertexShader, fragmentShader);
    }

    public void bindLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11265, new Class[0], Void.TYPE);
            return;
        }
        // Subclass shaders must declare these exact names; a name that is not active in the linked
        // program gives location -1.
        positionHandle = GlesWrapper.glGetAttribLocation(program, "position");
        texCoordHandle = GlesWrapper.glGetAttribLocation(program, "inputTextureCoordinate");
        imageTextureHandle = GlesWrapper.glGetUniformLocation(program, "inputImageTexture");
        transformHandle = GlesWrapper.glGetUniformLocation(program, "textureTransform");
    }

    public abstract void onInit();

    public abstract void onDestroy();

    public abstract void onDraw(Frame2 frame);


}
