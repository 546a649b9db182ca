/*
 * Draws a sticker made of FrameSequenceSticker parts over each detected face and passes playback,
 * audio and lifecycle events on to those parts. Parts must be added through addPart before onInit
 * or onOutputSizeChanged runs, because both set the locked flag and later additions throw.
 * onOutputSizeChanged builds one shared projection-view matrix and gives every part its layout,
 * onInit gives parts the shader locations, and onDraw then has each part draw once per face with
 * that matrix. Every overridden method except getVertexStride first asks the Robust PatchProxy
 * whether a patch is registered for its numeric id, and if so dispatches there and skips its own
 * body.
 */
package com.lemon.faceu.openglfilter.gpuimage.sticker;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageAudioFilter;
import com.lemon.faceu.openglfilter.gpuimage.dstickers.StickerInfoTexture;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Sticker extends GPUImageAudioFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "Sticker";

    /**
     * The vertex shader multiplies each position by mvpMatrix, so the same program serves both the
     * identity pass set in setUniforms and the projected part draws.
     */
    private static final String VERTEX_SHADER = "" +
            "precision mediump float;" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 mvpMatrix; \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = mvpMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" + "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n" + "void main() {\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n";

    private static final float ONE = 1.0f;
    private static final float NEG_ONE = -1.0f;
    private static final float NEAR = 1.0f;
    private static final float FAR = 3.0f;
    private static final float ZERO = 0.0f;
    private static final float BOTTOM = -1.0f;
    private static final float BOTTOM_SCALE = -2.0f;
    private static final float[] IDENTITY_MATRIX = new float[]{
            ONE, ZERO, ZERO, ZERO,
            ZERO, ONE, ZERO, ZERO,
            ZERO, ZERO, ONE, ZERO,
            ZERO, ZERO, ZERO, ONE
    };
    /**
     * Works out to (1 * 2) / 1 = 2.0, the magnitude of BOTTOM_SCALE, and is handed to every part
     * as its default scale.
     */
    private static final float DEFAULT_SCALE = (ONE * Math.abs(BOTTOM_SCALE)) / Math.abs(ONE);

    /**
     * Horizontal bounds and half height default to a square 1:1 view and are only replaced when a
     * non-zero height arrives in onOutputSizeChanged.
     */
    private float left = NEG_ONE;
    private float right = ONE;
    private float halfHeight = ONE;

    /**
     * Taken from the first non-null part added; getVertexStride reads it, so it stays null until a
     * part is added.
     */
    private StickerInfoTexture config = null;
    private List<FrameSequenceSticker> parts = new ArrayList<>();
    /**
     * Set once the filter is initialised or sized; from then on addPart throws instead of changing
     * the part list.
     */
    private boolean locked = false;

    private int mvpMatrixLocation = -1;
    /**
     * Holds projection times view, rebuilt on each size change and passed to every part draw.
     */
    private float[] projectionMatrix = new float[16];

    public Sticker() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 2339, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2339, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);

        float[] modelMatrix = new float[16];
        float[] viewMatrix = new float[16];
        float[] projectionMatrixTransform = new float[16];

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrixTransform, 0);

        float ratio = ONE;

        // With height 0 the ratio stays 1 and the previous bounds are kept. Example: 720 x 1280
        // gives ratio 0.5625, left -0.5625, right 0.5625 and halfHeight 640.
        if (height != 0) {
            ratio = (width * ONE) / height;
            this.left = -ratio;
            this.right = ratio;
            this.halfHeight = height / 2.0f;
        }

        // The frustum spans -ratio..ratio horizontally and -1..1 vertically, with the near plane
        // at 1 and the far plane at 3, so the horizontal extent follows the output aspect ratio.
        Matrix.frustumM(projectionMatrixTransform, 0, -ratio, ratio, -ONE, ONE, NEAR, FAR);
        // The eye sits at the origin, looks toward negative z and has +y as up, so the view matrix
        // is the identity and content must lie between z = -1 and z = -3 to be visible.
        Matrix.setLookAtM(viewMatrix, 0, ZERO, ZERO, ZERO, ZERO, ZERO, -ONE, ZERO, ONE, ZERO);
        // The product is written into the array named modelMatrix and that array becomes the
        // projection used for drawing.
        Matrix.multiplyMM(modelMatrix, 0, projectionMatrixTransform, 0, viewMatrix, 0);
        this.projectionMatrix = modelMatrix;

        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                // Each part gets width right - left (1.125 for the 720 x 1280 example), depth FAR
                // - NEAR = 2, the half height in pixels, the bottom scale -2 and the default scale
                // 2.
                part.setLayout(this.right - this.left, FAR - NEAR, this.halfHeight, BOTTOM_SCALE, DEFAULT_SCALE);
            }
        }
        this.locked = true;
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2340, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        // The mvpMatrix uniform is looked up after super.onInit, so this.program is already set;
        // parts then get this location together with the attribute and texture locations, because
        // they draw with this filter's program.
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "mvpMatrix");

        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                part.setLocations(this.positionAttrib, this.textureCoordAttrib, this.inputTextureUniform, this.mvpMatrixLocation);
            }
        }
        this.locked = true;
    }

    @Override
    public void onPostInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2341, new Class[0], Void.TYPE);
            return;
        }
        super.onPostInit();

        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                part.rewind();
            }
        }
    }

    @Override
    public void setUniforms(int pointCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pointCount)}, this, changeQuickRedirect, false, 2342, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pointCount)}, this, changeQuickRedirect, false, 2342, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(pointCount);
        // Loads the identity so that this pass through the shared program sends vertices to
        // gl_Position unchanged; the parts upload their own matrix when they draw.
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, IDENTITY_MATRIX, 0);
    }

    @Override
    public void setMuted(boolean muted) {
        if (PatchProxy.isSupport(new Object[]{muted ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 2343, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2343, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setMuted(muted);
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                // Muting disables each part's player, and unmuting enables it again.
                part.setPlayerDisabled(muted);
            }
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2344, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2344, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // The camera frame is drawn first and the sticker parts are blended over it.
        super.onDraw(textureId, cubeBuffer, textureBuffer);

        if (this.faceResult.faceCount > 0) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Source colour is added to the destination scaled by one minus source alpha, which is
            // the blend equation for premultiplied-alpha colour.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUseProgram(this.program);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            GLES20.glEnableVertexAttribArray(this.textureCoordAttrib);

            // Every part is drawn for every face, so three faces and two parts make six draws, all
            // with the same projection matrix.
            for (int i = 0; i < this.faceResult.faceCount; i++) {
                FaceState mFaceState = this.faceResult.faceStates[i];
                for (FrameSequenceSticker part : parts) {
                    part.draw(this.faceResult, mFaceState, this.projectionMatrix);
                }
            }

            GLES20.glDisableVertexAttribArray(this.positionAttrib);
            GLES20.glDisableVertexAttribArray(this.textureCoordAttrib);
            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            // With no face in the frame, every part is rewound, so an animation restarts from its
            // beginning when a face appears again.
            onPostInit();
        }
    }

    @Override
    public int getVertexStride() {
        // The stride comes from the config of the first part added, and is 0 while no part has
        // been added.
        if (this.config != null) {
            return this.config.vertexStride;
        }
        return 0;
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2345, new Class[0], Void.TYPE);
            return;
        }
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                part.pause();
            }
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2346, new Class[0], Void.TYPE);
            return;
        }
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                part.resume();
            }
        }
    }

    @Override
    public void freeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2347, new Class[0], Void.TYPE);
            return;
        }
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                // Freezing only pauses each part's audio; resume and pause above act on the whole
                // part.
                part.pauseAudio();
            }
        }
    }

    @Override
    public void unfreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2348, new Class[0], Void.TYPE);
            return;
        }
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                part.resumeAudio();
            }
        }
    }

    @Override
    public void setPreviewFormat(int format) {
        if (PatchProxy.isSupport(new Object[]{new Integer(format)}, this, changeQuickRedirect, false, 2349, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(format)}, this, changeQuickRedirect, false, 2349, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setPreviewFormat(format);
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                // The preview format value is passed unchanged to each part as its time mode.
                part.setTimeMode(format);
            }
        }
    }

    @Override
    public void setRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 2350, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 2350, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setRotation(rotation);
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                // The rotation value is passed unchanged to each part's setManualTime.
                part.setManualTime(rotation);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2351, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (parts != null && parts.size() > 0) {
            for (FrameSequenceSticker part : parts) {
                part.destroy();
            }
            // The list is cleared after every part is destroyed, so a second onDestroy finds it
            // empty and does nothing.
            parts.clear();
        }
    }

    public void removeOtherParts(Set<FrameSequenceSticker> ignore) {
        if (PatchProxy.isSupport(new Object[]{ignore}, this, changeQuickRedirect, false, 2352, new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ignore}, this, changeQuickRedirect, false, 2352, new Class[]{Set.class}, Void.TYPE);
            return;
        }
        // Works on a HashSet copy, so a part listed twice is released only once and a null ignore
        // set releases every part; the parts list itself is left as it is.
        Set<FrameSequenceSticker> working = new HashSet<>(parts);
        if (ignore != null) {
            working.removeAll(ignore);
        }

        for (FrameSequenceSticker part : working) {
            part.release();
        }
    }

    public void addPart(FrameSequenceSticker part) {
        if (PatchProxy.isSupport(new Object[]{part}, this, changeQuickRedirect, false, 2353, new Class[]{FrameSequenceSticker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{part}, this, changeQuickRedirect, false, 2353, new Class[]{FrameSequenceSticker.class}, Void.TYPE);
            return;
        }
        // Once onInit or onOutputSizeChanged has run, the parts already hold their locations and
        // layout, so adding a part at that point throws a RuntimeException.
        if (this.locked) {
            throw new RuntimeException("forbidden to add part");
        } else {
            // A null part is skipped without error and does not set the config.
            if (part != null) {
                this.parts.add(part);
            }
            if (this.config == null && part != null) {
                this.config = part.getConfig();
            }
        }
    }

    public List<FrameSequenceSticker> getParts() {
        // Returns the live list rather than a copy, so a caller that changes it changes what
        // onDraw and the lifecycle methods iterate over.
        return this.parts;
    }
}
