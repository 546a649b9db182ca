/*
 * Draws the frame unchanged, then overlays points from the first detected face as 2-pixel white
 * dots. applyDetection packs 248 points into pointCoords: the 106 landmarks, eight points
 * extrapolated from them, then the mouth, eye and contour points from the FaceState. It then
 * copies them into a direct FloatBuffer. setUniforms clears the makeupv/makeupf flags so the main
 * pass samples the input texture. onPostDraw sets both flags and draws the buffer as GL_POINTS
 * through the orthographic matrix from onOutputSizeChanged, but only after applyDetection has seen
 * a face.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FaceNetPointFilter extends GPUImageFilter {

    private static final String TAG = "FaceNetPointFilter";

    /**
     * Static hook read by the PatchProxy guard that opens each method after the constructor; when
     * isSupport reports a replacement, accessDispatch runs it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Number of extrapolated points; they occupy slots 106 to 113 of pointCoords.
     */
    private static final int MAKEUP_POINT_COUNT = 8;
    private static final int FACE_POINT_COUNT = 106;
    /**
     * Total points drawn: 106 landmarks + 8 extrapolated + 13 outer and 13 inner mouth + 22 per
     * eye + 64 contour = 248, so the last slot is 247.
     */
    private static final int VERTEX_COUNT = 248;
    /**
     * With makeupv set, each point is placed by mvpMatrix from pixel coordinates at size 2;
     * otherwise the full-screen quad passes through with its texture coordinate.
     */
    private static final String vertexShaderSource = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 mvpMatrix;" +
            "uniform bool makeupv; \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main() {\n" +
            "    if (makeupv) {\n" +
            "        gl_PointSize = 2.0;\n" +
            "        gl_Position = mvpMatrix * position;\n" +
            "    } else {\n" +
            "        gl_Position = position;\n" +
            "        textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    }\n" +
            "}\n";

    /**
     * With makeupf set every fragment is opaque white; otherwise the input texture is sampled.
     */
    private static final String fragmentShaderSource = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "uniform bool makeupf;\n" +
            "\n" +
            "void main() {\n" +
            "    if(makeupf) { " +
            "        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);\n" +
            "    } else {\n " +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    }\n" +
            "}\n";

    /**
     * Uniform locations, -1 until onInit queries them from the linked program.
     */
    private int makeUpVLocation = -1;
    private int makeUpFLocation = -1;
    private int mvpMatrixLocation = -1;
    /**
     * Null until applyDetection first sees a face; onPostDraw skips drawing while it is null.
     */
    private FloatBuffer pointBuffer = null;
    /**
     * Pixel-to-clip matrix, all zeros until onOutputSizeChanged fills it.
     */
    private float[] mProjectionMatrix = new float[16];
    /**
     * Stored as x,y pairs, so point k lives at indices 2k and 2k+1. Values persist across frames,
     * and slots not rewritten keep the previous frame's data.
     */
    private float[] pointCoords = new float[VERTEX_COUNT * 2];

    public FaceNetPointFilter () {
        super(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2305, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2305, new Class[0], void.class);
            return;
        }
        super.onInit();
        // Queried once here; setUniforms and onPostDraw write to these locations every frame.
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mvpMatrix");
        makeUpVLocation = GLES20.glGetUniformLocation(program, "makeupv");
        makeUpFLocation = GLES20.glGetUniformLocation(program, "makeupf");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this,
                changeQuickRedirect, false, 2306, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this,
                    changeQuickRedirect, false, 2306, new Class[]{int.class, int.class}, void.class);
            return;
        }
        super.onOutputSizeChanged(width, height);
        // Bottom is height and top is 0, which flips y so image pixels map straight to clip space.
        // For a 720x1280 output, (0,0) goes to (-1,1), (720,1280) to (1,-1) and (360,640) to the
        // centre.
        Matrix.setIdentityM(mProjectionMatrix, 0);
        Matrix.orthoM(mProjectionMatrix, 0, 0, width, height, 0, -1, 1);
    }

    @Override
    public void setUniforms(int frameBuffer) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(frameBuffer)}, this, changeQuickRedirect, false, 2307,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(frameBuffer)}, this, changeQuickRedirect, false,
                    2307, new Class[]{int.class}, void.class);
            return;
        }
        super.setUniforms(frameBuffer);
        // The flags are reset to 0 because onPostDraw left them at 1 and GL uniforms keep their
        // values. Without this reset, the next frame's quad would be painted white.
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mProjectionMatrix, 0);
        GLES20.glUniform1i(makeUpVLocation, 0);
        GLES20.glUniform1i(makeUpFLocation, 0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId), cubeBuffer, textureBuffer}, this,
                changeQuickRedirect, false, 2308,
                new Class[]{int.class, FloatBuffer.class, FloatBuffer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId), cubeBuffer, textureBuffer}, this,
                    changeQuickRedirect, false, 2308,
                    new Class[]{int.class, FloatBuffer.class, FloatBuffer.class}, void.class);
            return;
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public FaceState[] applyDetection(DetectResult detectResult, int imageWidth, int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{detectResult, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)},
                this, changeQuickRedirect, false, 2309, new Class[]{DetectResult.class, int.class, int.class},
                FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{detectResult, Integer.valueOf(imageWidth),
                    Integer.valueOf(imageHeight)}, this, changeQuickRedirect, false, 2309,
                    new Class[]{DetectResult.class, int.class, int.class}, FaceState[].class);
        }
        // Only the first face's points are packed; every face state is returned unchanged.
        FaceState[] faceStates = super.applyDetection(detectResult, imageWidth, imageHeight);
        if (faceStates.length > 0) {
            FaceState face = faceStates[0];
            PointF[] landmarks = face.getLandmarks();
            // When landmarks are missing, pointCoords keeps the previous frame's landmarks and
            // extrapolatePoints works from those.
            if (landmarks != null && landmarks.length > 0) {
                // Landmark i goes to slot i, so 106 landmarks fill slots 0 to 105.
                for (int i = 0; i < landmarks.length; i++) {
                    PointF point = landmarks[i];
                    pointCoords[i * 2] = point.x;
                    pointCoords[i * 2 + 1] = point.y;
                }
            }


            // Must follow the landmark copy, since it reads landmarks 6 to 46 from pointCoords and
            // writes slots 106 to 113.
            extrapolatePoints(imageWidth, imageHeight);
            int index = 0;
            // Outer mouth points go to slots 114 to 126 and inner ones to 127 to 139 in the same
            // pass; each array needs at least 13 entries.
            for (int i = 0; i < 13; i++) {
                pointCoords[(114 + index) * 2] = face.mouthOuterPoints[i].x;
                pointCoords[(114 + index) * 2 + 1] = face.mouthOuterPoints[i].y;
                pointCoords[(127 + index) * 2] = face.mouthInnerPoints[i].x;
                pointCoords[(127 + index) * 2 + 1] = face.mouthInnerPoints[i].y;
                index++;
            }

            index = 0;
            // Left eye goes to slots 140 to 161 and right eye to 162 to 183; each array needs 22
            // entries.
            for (int i = 0; i < 22; i++) {
                pointCoords[(140 + index) * 2] = face.leftEyePoints[i].x;
                pointCoords[(140 + index) * 2 + 1] = face.leftEyePoints[i].y;
                pointCoords[(162 + index) * 2] = face.rightEyePoints[i].x;
                pointCoords[(162 + index) * 2 + 1] = face.rightEyePoints[i].y;
                index++;
            }

            index = 0;
            // The contour fills slots 184 to 247, the last 64 slots.
            for (int i = 0; i < 64; i++) {
                pointCoords[(184 + index) * 2] = face.contourPoints[i].x;
                pointCoords[(184 + index) * 2 + 1] = face.contourPoints[i].y;
                index++;
            }

            if (pointBuffer == null || pointBuffer.capacity() != pointCoords.length * 4) {
                // Direct memory in native order, 4 bytes per float, so glVertexAttribPointer can
                // read the floats from client memory.
                pointBuffer = ByteBuffer.allocateDirect(pointCoords.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
            }
            // clear() moves the position back to 0, so put writes all 496 floats from the start.
            pointBuffer.clear();
            pointBuffer.put(pointCoords);
        }
        return faceStates;
    }

    @Override
    public void onPostDraw(int textureId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2310,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false,
                    2310, new Class[]{int.class}, void.class);
            return;
        }
        super.onPostDraw(textureId);
        // No face has been seen yet, so there is nothing to overlay.
        if (pointBuffer == null) {
            return;
        }

        // Switch both shaders to the point path; setUniforms switches them back on the next frame.
        GLES20.glUniform1i(makeUpVLocation, 1);
        GLES20.glUniform1i(makeUpFLocation, 1);
        // put left the position at the end, and glVertexAttribPointer reads from the current
        // position, so it must be rewound first.
        pointBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, pointBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        // Only positionAttrib is fed, because the point branch of the vertex shader never reads
        // the texture coordinate.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, VERTEX_COUNT);
        GLES20.glDisableVertexAttribArray(positionAttrib);
    }

    // Pushes selected landmarks away from landmark 46 to get the extra points after the face points.
    private void extrapolatePoints(int imageWidth, int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}, this,
                changeQuickRedirect, false, 2311, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)}, this,
                    changeQuickRedirect, false, 2311, new Class[]{int.class, int.class}, void.class);
            return;
        }
        // Landmarks to push out, in output order: landmark 34 becomes slot 106 and landmark 43
        // becomes slot 113.
        int[] lookupIndices = {
                34, 6, 12, 16, 20, 26, 41, 43
        };
        // Landmark 46 is the fixed centre that every point is scaled from.
        float cx = pointCoords[46 * 2];
        float cy = pointCoords[46 * 2 + 1];
        for (int i = 0; i < MAKEUP_POINT_COUNT; i++) {
            float px = pointCoords[lookupIndices[i] * 2];
            float py = pointCoords[lookupIndices[i] * 2 + 1];

            // Each point lands at twice its offset from the centre, and the last at three times.
            // For example, with the centre at (100,200), landmark 34 at (110,180) gives (120,160),
            // and landmark 43 at (100,230) with factor 3 gives (100,290).
            float coefficient = 2.0f;
            if (i == MAKEUP_POINT_COUNT - 1) {
                coefficient = 3.0f;
            }
            float dx = (px - cx) * coefficient;
            float dy = (py - cy) * coefficient;

            pointCoords[(FACE_POINT_COUNT + i) * 2] = dx + cx;
            pointCoords[(FACE_POINT_COUNT + i) * 2 + 1] = dy + cy;
            // Logs on every call, so a frame with a face produces eight log lines.
            Logger2.info(TAG, "point[" + i + "]:" + pointCoords[(FACE_POINT_COUNT + i) * 2] + ", " + pointCoords[(FACE_POINT_COUNT + i) * 2 + 1]);
        }
    }
}
