/*
 * Draws a color makeup layer over each detected face by mapping a template image onto a triangle
 * mesh built from that face's points. The constructor pushes eight template landmarks outward from
 * template point 46 to get control points, and processFaceResult does the same to each live face,
 * storing the results in pointGrid. When colorParams exist, processFaceResult also swaps chosen
 * landmarks for interpolated points. onPreDraw sets drawMask to 0 so the plain input frame is
 * drawn first. onAfterDraw then draws the triangles in part.indices for each face, up to
 * maxFaceCount, blended over that frame; getPointByIndex resolves every index for both the
 * positions and the texture coordinates.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class AccuateMakeUpFilter extends GPUImageFilterE {
    /**
     * Hot-patch hook: every method below first asks PatchProxy whether a replacement is installed
     * for its id; if so, it returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passes on two coordinate sets: textureCoordinate samples the input frame and
     * textureCoordinate2 samples the template mask images.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
    "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n"+
    "varying vec2 textureCoordinate;\n" +
   "varying vec2 textureCoordinate2;\n" +
             " \n"+
    "void main()\n"+
             "{\n"+
    "    gl_Position = position;\n" +
    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
    "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
           "}";

    /**
     * drawMask values 1 to 5 pick inputImageTexture2 to inputImageTexture6 at the mask coordinate.
     * Any other value, including the 0 set in onPreDraw, copies the input frame, so at most five
     * faces can each get their own sampler.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"+

                    "varying highp vec2 textureCoordinate;\n"      +
                    "varying highp vec2 textureCoordinate2;\n"      +   "\n"+

                    "uniform sampler2D inputImageTexture;\n"+
                    "uniform sampler2D inputImageTexture2;\n"+
                    "uniform sampler2D inputImageTexture3;\n" +
                    "uniform sampler2D inputImageTexture4;\n" +
                    "uniform sampler2D inputImageTexture5;\n" +
                    "uniform sampler2D inputImageTexture6;\n" +       "\n"+

                    "uniform int drawMask;\n"+ "\n"+
                    "void main() {\n"+
                    "    if (drawMask == 1) {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "    } else if (drawMask == 2) {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture3, textureCoordinate2);\n" +
                    "    } else if (drawMask == 3) {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture4, textureCoordinate2);\n" +
                    "    } else if (drawMask == 4) {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture5, textureCoordinate2);\n" +
                    "    } else if (drawMask == 5) {\n" +
                    "         gl_FragColor = texture2D(inputImageTexture6, textureCoordinate2);\n" +
                    "    } else {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    }\n" +
                    "}";

    int textureCoordLocation2;
    int drawMaskLocation;

    String basePath;

    FaceMakeup makeUpConfig;
    FloatBuffer vertexBuffer ;
    FloatBuffer textureBuffer;
    FloatBuffer maskTextureBuffer;
    /**
     * Five reusable face states, slot i for face i, filled only when the part has colorParams.
     */
    FaceState[] smoothedFaces;
    /**
     * For each face slot, the eight pushed-out anchor points in image coordinates, refreshed by
     * processFaceResult and read back through flat indices 106 to 113.
     */
    PointF[][] pointGrid;

    /**
     * Group starts split one flat index space: 114-126 are 13 inner mouth points, 127-139 left
     * eye, 140-161 right eye, 162-183 extra contour, 184 and up contour. For example, index 130
     * reads leftEyePoints[3].
     */
    final static int pointGroupOneStart = 106;
    final static int pointGroupTwoStart = 114;
    final static int pointGroupThreeStart = 127;
    final static int pointGroupFourStart = 140;
    final static int pointGroupFiveStart = 162;
    final static int pointGroupSixStart = 184;
    final static int pointGroupSevenStart = 248;

    /**
     * These landmarks are pushed away from landmark 46; there are eight of them, matching the
     * eight indices 106 to 113.
     */
    final static int[] anchorPointIndices = new int[]{
            34, 6, 12, 16, 20, 26, 41, 43
    };

    FaceMakeup.ColorMakeupPart makeUpExtra;

    public AccuateMakeUpFilter(String basePath, FaceMakeup makeUpConfig) {
        super(basePath, VERTEX_SHADER, FRAGMENT_SHADER);
        this.basePath = basePath;
        this.makeUpConfig = makeUpConfig;

        // Without a part no buffers or control points exist, which is why processFaceResult and
        // onAfterDraw test part for null before touching them.
        if (this.makeUpConfig.part == null) {
            return ;
        }

        // One vertex per entry in indices, two floats of four bytes each. For example, 30 indices
        // give 240 bytes, and the texture and mask buffers hold the same two floats per vertex.
        int vertexBufferSize = makeUpConfig.part.indices.length * 4 * 2;
        this.vertexBuffer = ByteBuffer.allocateDirect(vertexBufferSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer = ByteBuffer.allocateDirect(vertexBufferSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.maskTextureBuffer = ByteBuffer.allocateDirect(vertexBufferSize).order(ByteOrder.nativeOrder()).asFloatBuffer();

        // Each control point is the anchor's offset from point 46, doubled, or tripled for the
        // last anchor. With center (0,0) and anchor (10,20) this gives (20,40), or (30,60) for the
        // last one.
        this.makeUpConfig.part.controlPoints = new PointF[anchorPointIndices.length];
        PointF keyCenter = this.makeUpConfig.part.points[46];
        for (int i = 0; i < anchorPointIndices.length; ++i) {
            PointF p = this.makeUpConfig.part.points[anchorPointIndices[i]];
            float ratio = (i == anchorPointIndices.length - 1) ? 3.0f : 2.0f;
            float dx = (p.x - keyCenter.x) * ratio;
            float dy = (p.y - keyCenter.y) * ratio;
            this.makeUpConfig.part.controlPoints[i] = new PointF(keyCenter.x + dx, keyCenter.y + dy);
        }

        smoothedFaces = createFaceArray();
        pointGrid = createPointGrid();

        // The cast requires part to be a ColorMakeupPart; any other subtype throws
        // ClassCastException here.
        makeUpExtra = (FaceMakeup.ColorMakeupPart) makeUpConfig.part;
        // Registers the same color image path once per face, maxFaceCount times in all.
        for (int i = 0; i < this.makeUpConfig.maxFaceCount; i++) {
            addImagePath(this.basePath + "/" + this.makeUpExtra.colorName);
        }
    }

    FaceState[] createFaceArray() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2270, new Class[0], FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2270, new Class[0], FaceState[].class);
        }
        // Fixed at five slots: smoothedFaces and pointGrid are indexed by face up to
        // min(faceCount, maxFaceCount), so that count has to stay within five.
        FaceState[] ret = new FaceState[5];
        for (int i = 0; i < 5; ++i) {
            ret[i] = new FaceState();
        }
        return ret;
    }

    PointF[][] createPointGrid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2271, new Class[0], PointF[][].class)) {
            return (PointF[][]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2271, new Class[0], PointF[][].class);
        }
        PointF[][] ret = new PointF[5][];
        for (int i=0; i<5; ++i){
            ret[i] = new PointF[anchorPointIndices.length];
            for (int j = 0; j < anchorPointIndices.length; ++j) {
                ret[i][j] = new PointF();
            }
        }
        return ret;
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2272, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        textureCoordLocation2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        drawMaskLocation = GLES20.glGetUniformLocation(getProgram(), "drawMask");

    }

    /**
     * Two linear steps. First the point moves from startIndex toward endIndex by alpha, then from
     * there toward the point at index mode by strength. For example, start (0,0), end (10,0) and
     * alpha 0.5 give (5,0); then mode point (5,10) with strength 0.2 gives (5,2).
     */
    PointF interpolatePoint(PointF[] arr, FaceMakeup.ColorParams param) {
        if (PatchProxy.isSupport(new Object[]{arr, param}, this, changeQuickRedirect, false, 2273, new Class[]{PointF[].class, FaceMakeup.ColorParams.class}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{arr, param}, this, changeQuickRedirect, false, 2273, new Class[]{PointF[].class, FaceMakeup.ColorParams.class}, PointF.class);
        }
        PointF pt = new PointF(arr[param.startIndex].x, arr[param.startIndex].y);

        pt.x = pt.x + (arr[param.endIndex].x - pt.x) * param.alpha;
        pt.y = pt.y + (arr[param.endIndex].y - pt.y) * param.alpha;

        pt.x = pt.x + (arr[param.mode].x - pt.x) * param.strength;
        pt.y = pt.y + (arr[param.mode].y - pt.y) * param.strength;
        return pt;
    }

    @Override
    public FaceState[] processFaceResult(DetectResult result, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2274, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{result, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2274, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        // With no face or no part, only the base processing runs and the raw faces are returned.
        if (result.faceCount == 0 || this.makeUpConfig.part == null) {
            super.processFaceResult(result, width, height);
            return result.faces;
        }

        int copyFaceCount = Math.min(result.faceCount, this.makeUpConfig.maxFaceCount);
        boolean differentSmoothParam = this.makeUpConfig.part.colorParams.length > 0;

        if (differentSmoothParam) {
            for (int i = 0; i < copyFaceCount; ++i) {
                PointF[] arr1 = smoothedFaces[i].getLandmarks();
                PointF[] arr2 = result.faces[i].getLandmarks();
                // Copies the 106 coordinates into the slot's own points so the detector's points
                // stay untouched.
                for (int j = 0; j < 106; ++j) {
                    arr1[j].x = arr2[j].x;
                    arr1[j].y = arr2[j].y;
                }

                // Each param replaces the slot entry at startIndex with a new point computed from
                // the raw landmarks (arr2). Params therefore never see each other's output.
                for (FaceMakeup.ColorParams colorParam : this.makeUpConfig.part.colorParams) {
                    PointF pt = interpolatePoint(arr2, colorParam);
                    arr1[colorParam.startIndex] = pt;
                }

                smoothedFaces[i].update();
            }
        }

        // The grid is built from raw landmarks even when smoothing is active, and it is written
        // before the base processFaceResult runs.
        for (int k = 0; k < copyFaceCount; ++k) {
            PointF[] arr = result.faces[k].getLandmarks();
            PointF keyCenter = arr[46];
            PointF[] curArr = pointGrid[k];
            for (int i = 0; i < anchorPointIndices.length; ++i) {
                PointF p = arr[anchorPointIndices[i]];
                float ratio = (i == anchorPointIndices.length - 1) ? 3.0f : 2.0f;
                float dx = (p.x - keyCenter.x) * ratio;
                float dy = (p.y - keyCenter.y) * ratio;
                curArr[i].x = keyCenter.x + dx;
                curArr[i].y = keyCenter.y + dy;
            }
        }

        FaceState[] states = differentSmoothParam ? smoothedFaces : result.faces;

        super.processFaceResult(result, width, height);

        // A hidden part returns the raw faces even if smoothed states were built.
        if (!this.makeUpConfig.part.visible) {
            return result.faces;
        }

        return states;
    }

    @Override
    public void onPreDraw(int texture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, 2275, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, 2275, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPreDraw(texture);

        // 默认绘制base texture
        setInteger(drawMaskLocation, 0);
    }

    private PointF getPointByIndex(int faceIndex, int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(faceIndex), new Integer(index)}, this, changeQuickRedirect, false, 2276, new Class[]{Integer.TYPE, Integer.TYPE}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{new Integer(faceIndex), new Integer(index)}, this, changeQuickRedirect, false, 2276, new Class[]{Integer.TYPE, Integer.TYPE}, PointF.class);
        }
        // Reads the detectResult held by the base class; faceIndex must be below its face count.
        FaceState face = detectResult.faces[faceIndex];

        // indices past the 106 landmarks select the extra point groups; 106..113 are the generated grid points
        if (index >= pointGroupSixStart) {
            return face.contourPoints[index - pointGroupSixStart];
        } else if (index >= pointGroupFiveStart) {
            return face.extraContourPoints[index - pointGroupFiveStart];
        } else if (index >= pointGroupFourStart) {
            return face.rightEyePoints[index - pointGroupFourStart];
        } else if (index >= pointGroupThreeStart) {
            return face.leftEyePoints[index - pointGroupThreeStart];
        } else if (index >= pointGroupTwoStart) {
            return face.mouthInnerPoints[index - pointGroupTwoStart];
        } else if (index >= pointGroupOneStart) {
            // For example, index 109 returns pointGrid[faceIndex][3], the fourth pushed-out
            // anchor.
            return pointGrid[faceIndex][index - pointGroupOneStart];
        } else {
            return face.getLandmarks()[index];
        }
    }

    @Override
    public void onAfterDraw(int texture) {
        if (PatchProxy.isSupport(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, 2277, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(texture)}, this, changeQuickRedirect, false, 2277, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onAfterDraw(texture);
        if (detectResult.faceCount == 0 || this.makeUpConfig.part == null) {
            return;
        }

        int faceCount = Math.min(detectResult.faceCount, this.makeUpConfig.maxFaceCount);
        // Premultiplied-alpha over: the result is the source plus the destination times one minus
        // the source alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);



        for (int i = 0; i < faceCount; ++i) {

            // Face i sets drawMask to i+1, so face 0 samples inputImageTexture2 and face 4 samples
            // inputImageTexture6.
            setInteger(drawMaskLocation, i+1);

            FaceMakeup.MakeupPart part = this.makeUpConfig.part;
            int[] indices = part.indices;
            this.vertexBuffer.position(0);
            for (int k = 0; k < indices.length; ++k) {
                PointF pt = getPointByIndex(i, indices[k]);
                PointF newPt = toVertexPoint(pt.x, pt.y);
                this.vertexBuffer.put(newPt.x).put(newPt.y);
            }
            this.textureBuffer.position(0);
            this.maskTextureBuffer.position(0);
            for (int k = 0; k < indices.length; ++k) {
                int index = indices[k];
                PointF pt = getPointByIndex(i, index);
                // Normalizes image coordinates and flips y. For example, point (360,160) in a
                // 720x640 output becomes (0.5,0.75).
                this.textureBuffer.put(pt.x / outputWidth).put(1.0f - pt.y / outputHeight);
                // Grid indices take their mask coordinate from the template's controlPoints. All
                // other indices read part.points at the same index, so part.points must cover
                // every non-grid index used in indices.
                if (index >= pointGroupOneStart && index < pointGroupTwoStart) {
                    this.maskTextureBuffer.put(part.controlPoints[index - pointGroupOneStart].x).put(part.controlPoints[index - pointGroupOneStart].y);
                } else {
                    this.maskTextureBuffer.put(part.points[index].x).put(part.points[index].y);
                }
            }
            // Filling the buffer left its position at the end, and glVertexAttribPointer reads
            // from the current position, so each buffer is rewound before it is attached.
            this.textureBuffer.position(0);
            GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordLocation);
            // A texture of -1 skips rebinding the input frame on unit 0.
            if (texture != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                OpenGlUtils.bindTexture(getTarget(), texture);
                GLES20.glUniform1i(this.inputTextureLocation, 0);
            }

            this.vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            this.maskTextureBuffer.position(0);
            GLES20.glVertexAttribPointer(this.textureCoordLocation2, 2, GLES20.GL_FLOAT, false, 0, this.maskTextureBuffer);
            GLES20.glEnableVertexAttribArray(this.textureCoordLocation2);
            // GL_TRIANGLES takes indices three at a time, one triangle per group, with one vertex
            // per index.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, indices.length);
            // Disabling the arrays keeps later draws from reading these client buffers.
            GLES20.glDisableVertexAttribArray(textureCoordLocation);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(textureCoordLocation2);
        }

        // Blending is switched off after all faces so later passes draw unblended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
