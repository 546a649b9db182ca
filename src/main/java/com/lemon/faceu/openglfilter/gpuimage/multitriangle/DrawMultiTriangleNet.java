/*
 * Draws a face-warping triangle mesh over the camera image, one mesh per detected face. Each face
 * i is paired with triangle group i. The group's vertex list mixes landmark ids with generated
 * boundary ids (200 and up). Boundary points come from anchor landmarks pushed outward by offsets
 * scaled to the face size, measured in a frame rotated so the face is upright. Each vertex carries
 * three values: a screen position, the input-image coordinate at that landmark, and the group's
 * own stored coordinate. The fragment shader uses the stored coordinate to blend that group's
 * overlay texture over the input.
 */
package com.lemon.faceu.openglfilter.gpuimage.multitriangle;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DrawMultiTriangleNet extends GPUImageFilterE {
    /**
     * Static hook read by PatchProxy in every overridable method below; when it yields a handler,
     * that handler runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passes the position through unchanged and forwards both coordinate sets: the input-image one
     * and the overlay one.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    /**
     * Always samples the input at textureCoordinate. drawMask 1 to 5 picks overlay sampler 2 to 6
     * and composites it on top with c1 + c2*c2.a*(1-c1.a). Mask 0, or any value above 5, leaves
     * the input color as is.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "uniform sampler2D inputImageTexture4;\n" +
            "uniform sampler2D inputImageTexture5;\n" +
            "uniform sampler2D inputImageTexture6;\n" +
            "\n" +
            "uniform int drawMask;\n" +
            "\n" +
            "vec4 blendNormal(vec4 c1, vec4 c2) {\n" +
            "    vec4 outputColor;\n" +
            "    outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n" +
            "    outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n" +
            "    return outputColor;\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    vec2 coord = vec2(textureCoordinate2.x, textureCoordinate2.y);\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    if (drawMask == 1) {\n" +
            "        vec4 color2 = texture2D(inputImageTexture2, coord);\n" +
            "        gl_FragColor = blendNormal(color2, gl_FragColor);\n" +
            "    } else if (drawMask == 2) {\n" +
            "        vec4 color2 = texture2D(inputImageTexture3, textureCoordinate2);\n" +
            "        gl_FragColor = blendNormal(color2, gl_FragColor);\n" +
            "    } else if (drawMask == 3) {\n" +
            "        vec4 color2 = texture2D(inputImageTexture4, textureCoordinate2);\n" +
            "        gl_FragColor = blendNormal(color2, gl_FragColor);\n" +
            "    } else if (drawMask == 4) {\n" +
            "        vec4 color2 = texture2D(inputImageTexture5, textureCoordinate2);\n" +
            "        gl_FragColor = blendNormal(color2, gl_FragColor);\n" +
            "    } else if (drawMask == 5) {\n" +
            "        vec4 color2 = texture2D(inputImageTexture6, textureCoordinate2);\n" +
            "        gl_FragColor = blendNormal(color2, gl_FragColor);\n" +
            "    }\n" +
            "}";

    String dirPath;
    MultiTriangleInfo info;
    int drawMaskLocation;
    FloatBuffer vertexBuffer;
    FloatBuffer textureBuffer;

    FloatBuffer textureCoordinate2Buffer;
    int textureCoordinate2Location;
    /**
     * Per group, stored coordinates for landmark ids below 200, indexed directly by landmark id.
     */
    PointF[][] localPoints;
    /**
     * Per group, stored coordinates for generated ids, indexed by id minus 200.
     */
    PointF[][] extraPoints;
    /**
     * Image-space boundary points for the current face, shared by all groups. Slot k holds the
     * point built from anchor k, and it is rebuilt on every face pass.
     */
    PointF[] transformedPoints;
    /**
     * Row-major 3x3 values from android.graphics.Matrix. Only the first six entries are used, as
     * an affine transform.
     */
    float[] inverseRotationMatrix = new float[9];
    float[] rotationMatrix = new float[9];

    /**
     * Ids at or above this value name generated boundary points. Id 200+k is the point made from
     * anchor k.
     */
    static final int EXTRA_POINT_BASE = 200;

    public DrawMultiTriangleNet(String dirPath, MultiTriangleInfo info) {
        super(dirPath, VERTEX_SHADER, FRAGMENT_SHADER);

        this.info = info;
        this.dirPath = dirPath;

        // Buffers are sized for the longest vertex list so one set of buffers serves every group.
        int maxPointCount = 0;
        for (MultiTriangleInfo.TriangleGroup group : this.info.triangleGroups) {
            if (group.pointIndices.length > maxPointCount) {
                maxPointCount = group.pointIndices.length;
            }
        }

        // Two floats of four bytes per vertex. For example, 30 indices give 240 bytes, or 60
        // floats.
        vertexBuffer = ByteBuffer.allocateDirect(maxPointCount * 4 * 2)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer = ByteBuffer.allocateDirect(maxPointCount * 4 * 2)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureCoordinate2Buffer = ByteBuffer.allocateDirect(maxPointCount * 4 * 2)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        localPoints = new PointF[this.info.triangleGroups.size()][];
        extraPoints = new PointF[this.info.triangleGroups.size()][];
        int maxExtraPoint = EXTRA_POINT_BASE;
        for (int i = 0; i < this.info.triangleGroups.size(); i++) {
            MultiTriangleInfo.TriangleGroup group = this.info.triangleGroups.get(i);
            // Landmark slots are fixed at 106, so any pointId below 200 must also be below 106, or
            // this indexing throws.
            localPoints[i] = new PointF[106];

            int max = EXTRA_POINT_BASE;
            for (int j = 0; j < group.pointIds.length; j++) {
                if (max < group.pointIds[j]) {
                    max = group.pointIds[j];
                }
            }

            // Sized from the largest generated id. For ids {3, 200, 204}, max is 204 and the array
            // has 5 slots. With no generated ids, max stays 200 and there is one empty slot.
            extraPoints[i] = new PointF[max - EXTRA_POINT_BASE + 1];
            for (int j = 0; j < group.pointIds.length; j++) {
                int id = group.pointIds[j];
                if (id >= EXTRA_POINT_BASE) {
                    extraPoints[i][id - EXTRA_POINT_BASE] = group.points[j];
                } else {
                    localPoints[i][id] = group.points[j];
                }
            }

            if (max > maxExtraPoint) {
                maxExtraPoint = max;
            }
        }

        // Sized for the largest generated id across all groups, because drawTriangles reuses this
        // one array for every face.
        transformedPoints = new PointF[maxExtraPoint - EXTRA_POINT_BASE + 1];
        for (int i = 0; i < transformedPoints.length; i++) {
            transformedPoints[i] = new PointF();
        }

        // Each group's resources are loaded from its own subfolder under dirPath.
        for (int i = 0; i < this.info.triangleGroups.size(); i++) {
            loadResourceFolder(this.dirPath + "/" + this.info.triangleGroups.get(i).folderName);
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2320, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();

        // drawTriangles needs both locations to feed the second coordinate set and to switch
        // overlays per face.
        textureCoordinate2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        drawMaskLocation = GLES20.glGetUniformLocation(getProgram(), "drawMask");
    }

    @Override
    public void onPreDraw(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2321, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2321, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPreDraw(textureId);
        // Resets the mask so that drawing before the per-face passes shows the plain input only.
        setInteger(drawMaskLocation, 0);
    }

    /**
     * 仿射变换
     *
     * @param x      坐标
     * @param y      坐标
     * @param matrix 变换矩阵
     */
    PointF transformPoint(float x, float y, float[] matrix) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), matrix}, this, changeQuickRedirect, false, 2322, new Class[]{Float.TYPE, Float.TYPE, float[].class}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), matrix}, this, changeQuickRedirect, false, 2322, new Class[]{Float.TYPE, Float.TYPE, float[].class}, PointF.class);
        }
        // Applies a 2x3 affine transform: x' = m0*x + m1*y + m2, y' = m3*x + m4*y + m5. The
        // perspective row is ignored. It returns a new PointF and leaves the arguments unchanged.
        PointF point = new PointF();
        point.x = matrix[0] * x + matrix[1] * y + matrix[2];
        point.y = matrix[3] * x + matrix[4] * y + matrix[5];
        return point;
    }

    @Override
    public void drawTriangles(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2323, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2323, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.drawTriangles(textureId);
        // With no faces, only the base drawing from super remains.
        if (faceResult.faceCount == 0) {
            return;
        }

        // Faces beyond the number of groups are not meshed, and unused groups are skipped.
        int count = Math.min(faceResult.faceCount, info.triangleGroups.size());

        // 绘制所有脸上的三角形网格
        for (int i = 0; i < count; i++) {
            PointF points[] = faceResult.getFacePoints(i);
            // Face 0 uses overlay sampler 2, face 1 uses sampler 3, and so on.
            setInteger(drawMaskLocation, i + 1);

            MultiTriangleInfo.TriangleGroup group = info.triangleGroups.get(i);

            // 清除顶点数据
            ((Buffer) vertexBuffer).position(0);
            ((Buffer) textureBuffer).position(0);
            ((Buffer) textureCoordinate2Buffer).position(0);

            // 计算点43到点46的连线与竖直方向的夹角
            float x = (points[43].x - points[46].x);
            float y = (points[43].y - points[46].y);
            // Dot product of the 46-to-43 vector with straight up (0,-1), divided by its length,
            // gives the cosine of the tilt. For 43 directly above 46, v=(0,-10), c=10, and the
            // angle is acos(1)=0.
            double c = x * 0.0f + -1.0f * y;
            float angle = (float) Math.acos(c / Math.sqrt(1.0f) / Math.sqrt(x * x + y * y)); // 求出夹角
            // acos only returns 0..π, so the sign comes from x. For v=(10,0) the angle is π/2, and
            // it becomes -π/2 because x>0.
            if (0.0f < x) {
                angle = -angle;
            }
            float centerX = points[46].x;
            float centerY = points[46].y;

            // 旋转回去矩阵，用于将顶点还原到图像中的实际位置
            inverseRotationMatrix[0] = 1.0f;
            inverseRotationMatrix[1] = 0.0f;
            inverseRotationMatrix[2] = 0.0f;
            inverseRotationMatrix[3] = 0.0f;
            inverseRotationMatrix[4] = 1.0f;
            inverseRotationMatrix[5] = 0.0f;
            inverseRotationMatrix[6] = 0.0f;
            inverseRotationMatrix[7] = 0.0f;
            inverseRotationMatrix[8] = 1.0f;
            Matrix matrix = new Matrix();
            matrix.setValues(inverseRotationMatrix);
            // setRotate replaces the whole matrix with a rotation in degrees about point 46. This
            // one undoes the upright rotation below.
            matrix.setRotate((float) (-angle * 180.0f / Math.PI), centerX, centerY);
            matrix.getValues(inverseRotationMatrix);

            // 旋转到摆正方向的矩阵，用于在摆正后的坐标下偏移生成边界点
            rotationMatrix[0] = 1.0f;
            rotationMatrix[1] = 0.0f;
            rotationMatrix[2] = 0.0f;
            rotationMatrix[3] = 0.0f;
            rotationMatrix[4] = 1.0f;
            rotationMatrix[5] = 0.0f;
            rotationMatrix[6] = 0.0f;
            rotationMatrix[7] = 0.0f;
            rotationMatrix[8] = 1.0f;
            matrix = new Matrix();
            matrix.setValues(rotationMatrix);
            // Rotates landmarks by the tilt angle about point 46 into the upright frame where
            // anchor offsets are applied.
            matrix.setRotate((float) (angle * 180.0f / Math.PI), centerX, centerY);
            matrix.getValues(rotationMatrix);

            // 计算参考边的长度
            float eyeDistance = (float) OpenGlUtils.distance(
                    points[group.edgeIndices[0]].x,
                    points[group.edgeIndices[0]].y,
                    points[group.edgeIndices[1]].x,
                    points[group.edgeIndices[1]].y);

            // 计算外围边界点
            for (int k = 0; k < group.anchorIndices.length; k++) {
                // Anchor k is rotated upright, shifted by offset times distance, and then rotated
                // back. For example, with a distance of 80, offset (0,-1.5) moves the point 120 px
                // toward the top of the upright face.
                PointF point = transformPoint(points[group.anchorIndices[k]].x,
                        points[group.anchorIndices[k]].y, rotationMatrix);
                point.x += group.anchorOffsets[k].x * eyeDistance;
                point.y += group.anchorOffsets[k].y * eyeDistance;

                transformedPoints[k] = transformPoint(point.x, point.y, inverseRotationMatrix);
            }

            // 绘制所有顶点
            for (int k = 0; k < group.pointIndices.length; k++) {
                int index = group.pointIndices[k];
                // Generated vertices take their position from transformedPoints but their overlay
                // coordinate from the group's stored extra point.
                if (index >= EXTRA_POINT_BASE) {
                    index -= EXTRA_POINT_BASE;

                    textureCoordinate2Buffer.put(extraPoints[i][index].x).put(extraPoints[i][index].y);
                    PointF point = toVertexPosition(transformedPoints[index].x,
                            transformedPoints[index].y);

                    vertexBuffer.put(point.x).put(point.y);
                    // Normalizes by image size and flips y. For a 720x640 image, point (360,160)
                    // becomes (0.5, 0.75).
                    textureBuffer.put(transformedPoints[index].x / imageWidth)
                            .put(1.0f - transformedPoints[index].y / imageHeight);
                } else {
                    textureCoordinate2Buffer.put(localPoints[i][index].x).put(localPoints[i][index].y);
                    PointF point = toVertexPosition(points[index].x, points[index].y);

                    vertexBuffer.put(point.x).put(point.y);
                    textureBuffer.put(points[index].x / imageWidth)
                            .put(1.0f - points[index].y / imageHeight);
                }
            }

            ((Buffer) textureBuffer).position(0);
            GLES20.glVertexAttribPointer(textureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
            // A textureId of -1 skips binding, so whatever is already on unit 0 stays.
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                OpenGlUtils.bindTexture(getTarget(), textureId);
                GLES20.glUniform1i(textureUniform, 0);
            }
            ((Buffer) vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionAttribute);

            ((Buffer) textureCoordinate2Buffer).position(0);
            GLES20.glVertexAttribPointer(textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, textureCoordinate2Buffer);
            GLES20.glEnableVertexAttribArray(textureCoordinate2Location);

            // Every three consecutive entries of pointIndices form one triangle.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, group.pointIndices.length);

            // Disabled after each face so the next pass, or other filters, start with these arrays
            // off.
            GLES20.glDisableVertexAttribArray(textureCoordinateAttribute);
            GLES20.glDisableVertexAttribArray(positionAttribute);
            GLES20.glDisableVertexAttribArray(textureCoordinate2Location);
        }

        // Unbinds the input texture once all faces are drawn.
        OpenGlUtils.bindTexture(getTarget(), 0);
    }
}
