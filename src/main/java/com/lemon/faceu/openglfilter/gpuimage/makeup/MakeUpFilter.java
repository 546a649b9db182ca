/*
 * Warps a makeup texture onto each detected face by drawing a triangle mesh. The configured
 * MakeupPart is a template with points in the texture's own coordinates, triangle indices and
 * optional colour parameters. The constructor adds eight control points extrapolated from those
 * template points. Per frame, applyDetection computes the live counterparts of those eight points
 * and, when colour parameters exist, landmark copies with some points moved. onPostDraw then fills
 * three parallel vertex buffers per face (screen positions, camera texture coordinates and
 * template coordinates) and draws them with the native program.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.lm.camerabase.utils.JniEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class MakeUpFilter extends GPUImageFilterE {
    /**
     * Read by the PatchProxy guard that opens each method except the constructor; when a
     * replacement is reported, it runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    FaceMakeup faceInfo;
    int maskTexCoordLocation;
    int drawMaskLocation;
    String filePath;
    /**
     * Five reusable face states, returned in place of the detected faces when colour parameters
     * exist.
     */
    FaceState[] outputFaceInfos;
    /**
     * For each face, the eight live extrapolated points written by applyDetection and read by
     * onPostDraw for mesh indices 106 and up.
     */
    PointF[][] outputPoints;
    /**
     * Each buffer holds two floats per mesh index and is refilled for every face.
     */
    FloatBuffer pointBuffer;
    FloatBuffer texCoordBuffer;
    FloatBuffer maskTexCoordBuffer;

    static final int SECOND_GROUP_START = 114;
    /**
     * Mesh indices at or above this count refer to extrapolated points, so index 106 maps to slot
     * 0.
     */
    static final int FACE_POINT_COUNT = 106;

    /**
     * Landmarks pushed away from landmark 46 to form the eight control points; a landmark's
     * position in this array is its extrapolated slot.
     */
    static final int[] contourPointIndices = new int[]{
            34, 6, 12, 16, 20, 26, 41, 43
    };

    public MakeUpFilter(String filePath, FaceMakeup faceInfo) {
        super(filePath,
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        this.filePath = filePath;
        this.faceInfo = faceInfo;

        // Without a part none of this is set up, and applyDetection and onPostDraw both return
        // early.
        if (this.faceInfo.part != null) {
            // Two 4-byte floats per index: 300 indices give 2400 bytes, or 600 floats.
            int bufferSize = faceInfo.part.indices.length * 4 * 2;
            pointBuffer = ByteBuffer.allocateDirect(bufferSize)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            texCoordBuffer = ByteBuffer.allocateDirect(bufferSize)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            maskTexCoordBuffer = ByteBuffer.allocateDirect(bufferSize)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

            // Calculate model and mask paint point coordinates.
            faceInfo.part.controlPoints = new PointF[contourPointIndices.length];
            // The template uses the same rule applyDetection applies to live landmarks: twice the
            // offset from point 46, three times for the last. Mesh index 106+k therefore pairs
            // controlPoints[k] on the texture side with outputPoints[face][k] on the screen side.
            PointF pivot = faceInfo.part.points[46];
            for (int i = 0; i < contourPointIndices.length; i++) {
                PointF p = faceInfo.part.points[contourPointIndices[i]];
                float coefficient = 2.0f;
                if (i == contourPointIndices.length - 1) {
                    coefficient = 3.0f;
                }
                float dx = (p.x - pivot.x) * coefficient;
                float dy = (p.y - pivot.y) * coefficient;
                faceInfo.part.controlPoints[i] = new PointF(pivot.x + dx, pivot.y + dy);
            }

            // Storage for five faces; face counts are capped by maxFaceCount before these are
            // indexed.
            outputFaceInfos = createFaceInfos();
            outputPoints = createOutputPoints();
        }
    }

    FaceState[] createFaceInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2312, new Class[0],
                FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2312,
                    new Class[0], FaceState[].class);
        }
        // Five slots, one per face index that applyDetection may fill.
        FaceState[] outputFaceInfos = new FaceState[5];
        for (int i = 0; i < 5; i++) {
            outputFaceInfos[i] = new FaceState();
        }
        return outputFaceInfos;
    }

    PointF[][] createOutputPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2313, new Class[0],
                PointF[][].class)) {
            return (PointF[][]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2313,
                    new Class[0], PointF[][].class);
        }
        // 5 x 8 PointFs created once; applyDetection then overwrites their coordinates in place
        // without allocating.
        PointF[][] points = new PointF[5][];
        for (int i = 0; i < 5; i++) {
            points[i] = new PointF[contourPointIndices.length];
            for (int j = 0; j < contourPointIndices.length; j++) {
                points[i][j] = new PointF();
            }
        }

        return points;
    }

    @Override
    public int createProgram() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2314, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2314,
                    new Class[0], int.class);
        }
        // The GL program id comes from JniEntry.LoadMakeUpFilter, and initLocations looks up its
        // attribute and uniform names.
        return JniEntry.LoadMakeUpFilter();
    }

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2315, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2315, new Class[0], void.class);
            return;
        }
        super.initLocations();
        // inputTextureCoordinate2 is fed from maskTexCoordBuffer. drawMask is 0 for the main pass
        // and a face number in onPostDraw.
        maskTexCoordLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        drawMaskLocation = GLES20.glGetUniformLocation(getProgram(), "drawMask");
    }

    /**
     * 模拟lerp(a,b,alpha)
     */
    PointF interpolatePoint(PointF[] landmarks, FaceMakeup.ColorParams colorParams) {
        if (PatchProxy.isSupport(new Object[]{landmarks, colorParams}, this, changeQuickRedirect, false, 2316,
                new Class[]{PointF[].class, FaceMakeup.ColorParams.class}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{landmarks, colorParams}, this, changeQuickRedirect,
                    false, 2316, new Class[]{PointF[].class, FaceMakeup.ColorParams.class}, PointF.class);
        }
        // Two lerps in a row: first from the start point toward the end point by alpha, then
        // toward landmarks[mode] by strength. For example, start (0,0), end (10,0) and alpha 0.5
        // give (5,0); a mode point of (5,10) with strength 0.2 then gives (5,2). A new PointF is
        // returned and landmarks is left unchanged.
        PointF p = new PointF(landmarks[colorParams.startIndex].x, landmarks[colorParams.startIndex].y);
        p.x = p.x + (landmarks[colorParams.endIndex].x - p.x) * colorParams.alpha;
        p.y = p.y + (landmarks[colorParams.endIndex].y - p.y) * colorParams.alpha;
        p.x = p.x + (landmarks[colorParams.mode].x - p.x) * colorParams.strength;
        p.y = p.y + (landmarks[colorParams.mode].y - p.y) * colorParams.strength;

        return p;
    }

    @Override
    public FaceState[] applyDetection(DetectResult detectResult, int imageWidth, int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{detectResult, Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)},
                this, changeQuickRedirect, false, 2317, new Class[]{DetectResult.class, int.class, int.class},
                FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{detectResult, Integer.valueOf(imageWidth),
                    Integer.valueOf(imageHeight)}, this, changeQuickRedirect, false, 2317,
                    new Class[]{DetectResult.class, int.class, int.class}, FaceState[].class);
        }
        // With no faces or no part, super still runs and the detected faces are returned as they
        // are.
        if (detectResult.faceCount == 0 || faceInfo.part == null) {
            super.applyDetection(detectResult, imageWidth, imageHeight);
            return detectResult.faces;
        }
        // Faces beyond maxFaceCount are ignored; with 3 detected and a maximum of 2, only faces 0
        // and 1 are processed.
        int faceCount = Math.min(detectResult.faceCount, faceInfo.maxFaceCount);

        boolean hasColorParams = faceInfo.part.colorParams.length > 0;
        if (hasColorParams) {
            for (int i = 0; i < faceCount; i++) {
                // Coordinates are copied into the reusable state rather than sharing PointF
                // objects, so the detected landmarks are never modified.
                PointF[] outputPoints = outputFaceInfos[i].getLandmarks();
                PointF[] inputPoints = detectResult.faces[i].getLandmarks();
                for (int j = 0; j < FACE_POINT_COUNT; j++) {
                    outputPoints[j].x = inputPoints[j].x;
                    outputPoints[j].y = inputPoints[j].y;
                }
                // Replace the configured points with points interpolated between landmarks.
                for (FaceMakeup.ColorParams colorParams : faceInfo.part.colorParams) {
                    // Interpolation reads inputPoints, so entries never build on each other's
                    // moved points. The slot gets a new PointF, whose coordinates later frames
                    // overwrite by the copy above.
                    outputPoints[colorParams.startIndex] = interpolatePoint(inputPoints, colorParams);
                }
                outputFaceInfos[i].update();
            }
        }

        // Runs for every processed face whether or not colour parameters exist, because onPostDraw
        // needs these points for mesh indices 106 and up.
        for (int i = 0; i < faceCount; i++) {
            PointF[] inputPoints = detectResult.faces[i].getLandmarks();
            PointF pivot = inputPoints[46];
            // The this. prefix is required because the new local of the same name is already in
            // scope inside its own initializer.
            PointF[] outputPoints = this.outputPoints[i];
            for (int j = 0; j < contourPointIndices.length; j++) {
                PointF p = inputPoints[contourPointIndices[j]];
                float coefficient = 2.0f;
                if (j == contourPointIndices.length - 1) {
                    coefficient = 3.0f;
                }
                float dx = (p.x - pivot.x) * coefficient;
                float dy = (p.y - pivot.y) * coefficient;
                outputPoints[j].x = pivot.x + dx;
                outputPoints[j].y = pivot.y + dy;
            }
        }

        // The adjusted states are used only when colour parameters produced them.
        FaceState[] outfaceInfos = hasColorParams ? outputFaceInfos : detectResult.faces;
        super.applyDetection(detectResult, imageWidth, imageHeight);
        // A hidden part returns the raw detected faces and discards any adjustments.
        return !faceInfo.part.visible ? detectResult.faces : outfaceInfos;
    }

    @Override
    public void setUniforms(int frameBuffer) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(frameBuffer)}, this, changeQuickRedirect, false, 2318,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(frameBuffer)}, this, changeQuickRedirect, false,
                    2318, new Class[]{int.class}, void.class);
            return;
        }
        super.setUniforms(frameBuffer);
        // The main pass draws with drawMask 0; onPostDraw then uses 1 for the first face, 2 for
        // the second, and so on.
        setIntUniform(drawMaskLocation, 0);
    }

    @Override
    public void onPostDraw(int textureId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2319,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false,
                    2319, new Class[]{int.class}, void.class);
            return;
        }
        super.onPostDraw(textureId);

        // Reads faceResult from the superclass, not the states that applyDetection returned.
        if (faceResult.faceCount == 0 || faceInfo.part == null) {
            return;
        }
        int faceCount = Math.min(faceResult.faceCount, faceInfo.maxFaceCount);
        for (int i = 0; i < faceCount; i++) {
            setIntUniform(drawMaskLocation, i + 1);
            // Live landmarks for face i: indices below 106 take points from here, and the rest
            // come from outputPoints[i].
            PointF[] points = faceResult.getFacePoints(i);
            PointF[] outPoints = outputPoints[i];
            FaceMakeup.MakeupPart part = faceInfo.part;
            int[] finalIndices = part.indices;

            // The buffers are shared by all faces and put advances the position, so each buffer is
            // rewound before it is refilled.
            pointBuffer.position(0);
            for (int j = 0; j < finalIndices.length; j++) {
                PointF p;
                if (finalIndices[j] >= FACE_POINT_COUNT) {
                    p = outPoints[finalIndices[j] - FACE_POINT_COUNT];
                } else {
                    p = points[finalIndices[j]];
                }
                PointF coord = toNormalizedPoint(p.x, p.y);
                pointBuffer.put(coord.x).put(coord.y);
            }

            texCoordBuffer.position(0);
            maskTexCoordBuffer.position(0);
            for (int j = 0; j < finalIndices.length; j++) {
                int index = finalIndices[j];
                PointF p;
                if (index >= FACE_POINT_COUNT) {
                    p = outPoints[index - FACE_POINT_COUNT];
                } else {
                    p = points[index];
                }
                // The camera coordinate is the pixel divided by the output size, with y flipped.
                // For example, (360,320) in a 720x1280 output gives (0.5,0.75).
                texCoordBuffer.put(p.x / outputWidth).put(1.0f - p.y / outputHeight);
                // The mask side takes template coordinates unscaled: controlPoints for
                // extrapolated indices, part.points for the others.
                if (index >= FACE_POINT_COUNT) {
                    maskTexCoordBuffer.put(part.controlPoints[index - FACE_POINT_COUNT].x).put(part.controlPoints[index - FACE_POINT_COUNT].y);
                } else {
                    maskTexCoordBuffer.put(part.points[index].x).put(part.points[index].y);
                }
            }
            // Rewound after filling so the attribute pointer starts at the first vertex.
            texCoordBuffer.position(0);

            GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordAttrib);
            // With textureId -1 nothing is bound here, and unit 0 keeps whatever texture it
            // already holds.
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                OpenGlUtils.bindTexture(getTarget(), textureId);
                GLES20.glUniform1i(inputTextureUniform, 0);
            }

            pointBuffer.position(0);
            GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, pointBuffer);
            GLES20.glEnableVertexAttribArray(positionAttrib);

            maskTexCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(maskTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, maskTexCoordBuffer);
            GLES20.glEnableVertexAttribArray(maskTexCoordLocation);
            // Each run of three consecutive indices forms one triangle, so 300 indices draw 100
            // triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, finalIndices.length);

            GLES20.glDisableVertexAttribArray(textureCoordAttrib);
            GLES20.glDisableVertexAttribArray(positionAttrib);
            GLES20.glDisableVertexAttribArray(maskTexCoordLocation);
        }
    }
}
