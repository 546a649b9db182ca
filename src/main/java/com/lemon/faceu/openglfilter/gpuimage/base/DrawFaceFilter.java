/*
 * Marks detected face landmarks on the frame. initLocations looks up one uniform array per face
 * slot plus the two counts. On each draw, setUniforms converts the inherited faceResult landmarks
 * from output pixels to texture coordinates and uploads them. The fragment shader paints any pixel
 * near a landmark in a fixed colour per face slot and passes every other pixel through from the
 * input texture. The shader has five face slots of 200 points each.
 */
package com.lemon.faceu.openglfilter.gpuimage.base;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawFaceFilter extends GPUImageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A pixel is painted when its texture coordinate lies within 0.0025 of a landmark in
     * normalized units. On a 720 by 1280 output the dot therefore reaches about 1.8 pixels
     * sideways and 3.2 pixels up and down. Slots are tested from 4 down to 0, so where dots
     * overlap the higher slot wins: slot 0 orange, 1 yellow, 2 blue, 3 green, 4 red.
     */
    public static final String FACE_POINTS_FRAGMENT_SHADER = "precision lowp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 facePoints_0[200];\n" +
            "uniform vec2 facePoints_1[200];\n" +
            "uniform vec2 facePoints_2[200];\n" +
            "uniform vec2 facePoints_3[200];\n" +
            "uniform vec2 facePoints_4[200];\n" +
            "uniform int facePointCount;//一张脸的点数\n" +
            "uniform int faceCount;\n" +
            "\n" +
            "vec4 getFragColor() {\n" +
            "    vec4 defaultColor = texture2D(inputImageTexture,textureCoordinate);\n" +
            "    if (faceCount > 4) {\n" +
            "        for(int j = 0; j < facePointCount; j++) {\n" +
            "           if (distance(textureCoordinate,facePoints_4[j]) < 0.0025) {\n" +
            "                return vec4(1.0,0.0,0.0,1.0);\n" +
            "           }\n" +
            "        }\n" +
            "    }\n" +
            "    if (faceCount > 3) {\n" +
            "        for(int j = 0; j < facePointCount; j++) {\n" +
            "           if (distance(textureCoordinate,facePoints_3[j]) < 0.0025) {\n" +
            "                return vec4(0.0,1.0,0.0,1.0);\n" +
            "           }\n" +
            "        }\n" +
            "    }\n" +
            "    if (faceCount > 2) {\n" +
            "        for(int j = 0; j < facePointCount; j++) {\n" +
            "           if (distance(textureCoordinate,facePoints_2[j]) < 0.0025) {\n" +
            "                return vec4(0.0,0.0,1.0,1.0);\n" +
            "           }\n" +
            "        }\n" +
            "    }\n" +
            "    if (faceCount > 1) {\n" +
            "        for(int j = 0; j < facePointCount; j++) {\n" +
            "           if (distance(textureCoordinate,facePoints_1[j]) < 0.0025) {\n" +
            "                return vec4(1.0,1.0,0.0,1.0);\n" +
            "           }\n" +
            "        }\n" +
            "    }\n" +
            "    if (faceCount > 0) {\n" +
            "        for(int j = 0; j < facePointCount; j++) {\n" +
            "           if (distance(textureCoordinate,facePoints_0[j]) < 0.0025) {\n" +
            "                return vec4(1.0,0.5,0.0,1.0);\n" +
            "           }\n" +
            "        }\n" +
            "    }   \n" +
            "    return defaultColor;\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = getFragColor();\n" +
            "}";
    /**
     * One location per shader array facePoints_0 to facePoints_4, filled in index order by
     * initLocations.
     */
    private int[] facePointsLocations;
    private int facePointCountLocation;
    private int faceCountLocation;

    public DrawFaceFilter() {
        super(
                "attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + " \n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = position;\n"
                        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "}",
                FACE_POINTS_FRAGMENT_SHADER);
        facePointsLocations = new int[5];
    }

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1956, new Class[0], Void.TYPE);
            return;
        }
        super.initLocations();
        // The names built here must match the five uniform arrays declared in the fragment shader.
        for (int i = 0; i < 5; ++i) {
            facePointsLocations[i] = GLES20.glGetUniformLocation(
                    getProgram(), "facePoints_" + i);
        }
        faceCountLocation = GLES20.glGetUniformLocation(
                getProgram(), "faceCount");
        facePointCountLocation = GLES20.glGetUniformLocation(
                getProgram(), "facePointCount");
    }

    @Override
    public void setUniforms(int textureIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureIndex)}, this, changeQuickRedirect, false, 1957, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureIndex)}, this, changeQuickRedirect, false, 1957, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(textureIndex);
        // faceCount is sent even when zero, so every face test in the shader fails and the input
        // passes through unchanged.
        setIntUniform(faceCountLocation, faceResult.faceCount);
        if (faceResult.faceCount > 0) {
            // The point count is taken from the first face only and used for every face, so all
            // faces are read as having that many landmarks.
            int pointCount = faceResult.faces[0].getLandmarks().length;
            setIntUniform(facePointCountLocation, pointCount);
            for (int i = 0; i < faceResult.faceCount; ++i) {
                float[] curPoints = new float[pointCount * 2];
                for (int j = 0; j < pointCount; ++j) {
                    PointF pointF = faceResult.faces[i].getLandmarks()[j];
                    // Dividing by the output size and flipping y gives texture coordinates: with a
                    // 720 by 1280 output, landmark (360, 320) becomes (0.5, 0.75).
                    curPoints[j *2 + 0] = pointF.x / outputWidth;
                    curPoints[j*2 + 1] = 1.0f - pointF.y / outputHeight;
                }
                // Each face goes to its own slot; curPoints holds x,y pairs, so its length is
                // twice the point count.
                setVec2Array(facePointsLocations[i], curPoints);
            }
        }
    }
}
