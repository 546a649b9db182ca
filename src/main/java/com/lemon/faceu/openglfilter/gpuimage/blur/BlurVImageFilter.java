/*
 * Runs a single-pass, edge-preserving blur on a texture with OpenGL ES 2.0. The vertex shader
 * places five sample coordinates along one step vector around each texel. The fragment shader
 * averages those samples with Gaussian-like weights that shrink as a sample's color moves away
 * from the center color. initLocations looks up the three uniforms once the program exists,
 * setUniforms writes fixed values to them before each draw, and onDraw hands the base class a quad
 * covering only the lower-left quarter of clip space. Each method body runs only when
 * PatchProxy.isSupport returns false; otherwise accessDispatch handles the call and the body is
 * skipped.
 */
package com.lemon.faceu.openglfilter.gpuimage.blur;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlurVImageFilter extends GPUImageFilter {

    /**
     * Passed to every PatchProxy check below; each method's body runs only when that check reports
     * no redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Produces five coordinates at -2, -1, 0, +1 and +2 steps of (texelWidthOffset,
     * texelHeightOffset) from the input coordinate. setUniforms sets both offsets to 0.008, so the
     * step is diagonal and the outer samples sit 0.016 away on each axis.
     */
    private static final String vertexShaderSource = "" +
            "precision highp float;\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            " const int GAUSSIAN_SAMPLES = 5;\n" +
            " \n" +
            " uniform float texelWidthOffset;\t\t//输入参数\n" +
            " uniform float texelHeightOffset;\t\t//输入参数\n" +
            " \n" +
            " varying vec2 blurCoordinates[GAUSSIAN_SAMPLES];//由inputTextureCoordinate和偏移共同决定\n" +
            "\n" +
            " uniform vec2 screenSize;\n" +
            "\n" +
            "void main(void)\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "\n" +
            "    // texelWidthOffset = 1.0;//screenSize.x * 0.003;\n" +
            "\n" +
            "\t// texelHeightOffset = 0.0;//screenSize.y * 0;\n" +
            "\n" +
            "\t // Calculate the positions for the blur\n" +
            "\t int multiplier = 0;\n" +
            "\t vec2 blurStep;\n" +
            "\t vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
            "\n" +
            "\tblurCoordinates[0] = inputTextureCoordinate.xy - float(2) * singleStepOffset;\n" +
            "\tblurCoordinates[1] = inputTextureCoordinate.xy - float(1) * singleStepOffset;\n" +
            "\n" +
            "\tblurCoordinates[2] = inputTextureCoordinate.xy;\n" +
            "\n" +
            "\tblurCoordinates[3] = inputTextureCoordinate.xy + float(1) * singleStepOffset;\n" +
            "\tblurCoordinates[4] = inputTextureCoordinate.xy + float(2) * singleStepOffset;\n" +
            "}";


    /**
     * Base weights are 0.28 for the center, 0.24 for the inner pair and 0.12 for the outer pair,
     * summing to 1.0. Each neighbor's weight is scaled by 1 minus its color distance times
     * distanceNormalizationFactor, clamped at 0. For example, a distance of 0.2 gives 0.549, so an
     * inner weight becomes 0.24 × 0.451 ≈ 0.108. A total under 0.4 keeps the center color, a total
     * from 0.4 to 0.5 blends linearly (0.45 blends halfway), and 0.5 or more uses the normalized
     * average. The total never falls below 0.28, so the division is never by zero.
     */
    private static final String fragmentShaderSource = "" +
            "precision lowp float;\n" +
            "\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "\n" +
            " \n" +
            " const lowp int GAUSSIAN_SAMPLES = 5;\n" +
            " \n" +
            " \n" +
            " varying highp vec2 blurCoordinates[GAUSSIAN_SAMPLES];\n" +
            " \n" +
            " uniform mediump float distanceNormalizationFactor;\t\t//输入参数\n" +
            "\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "\t lowp vec4 centralColor;\n" +
            "\t lowp float gaussianWeightTotal;\n" +
            "\t lowp vec4 sum;\n" +
            "\t lowp vec4 sampleColor;\n" +
            "\t lowp float distanceFromCentralColor;\n" +
            "\t lowp float gaussianWeight;\n" +
            "\t \n" +
            "\t centralColor = texture2D(inputImageTexture, blurCoordinates[2]);//纹理(层,坐标)\n" +
            "\t gaussianWeightTotal = 0.28;\n" +
            "\t sum = centralColor * 0.28;\n" +
            "\t \n" +
            "\t sampleColor = texture2D(inputImageTexture, blurCoordinates[0]);\n" +
            "\t distanceFromCentralColor = min(distance(centralColor, sampleColor) * distanceNormalizationFactor, 1.0);\n" +
            "\t gaussianWeight = 0.12 * (1.0 - distanceFromCentralColor);\n" +
            "\t gaussianWeightTotal += gaussianWeight;\n" +
            "\t sum += sampleColor * gaussianWeight;\n" +
            "\t \n" +
            "\t sampleColor = texture2D(inputImageTexture, blurCoordinates[1]);\n" +
            "\t distanceFromCentralColor = min(distance(centralColor, sampleColor) * distanceNormalizationFactor, 1.0);\n" +
            "\t gaussianWeight = 0.24 * (1.0 - distanceFromCentralColor);\n" +
            "\t gaussianWeightTotal += gaussianWeight;\n" +
            "\t sum += sampleColor * gaussianWeight;\n" +
            "\t \n" +
            "\t sampleColor = texture2D(inputImageTexture, blurCoordinates[3]);\n" +
            "\t distanceFromCentralColor = min(distance(centralColor, sampleColor) * distanceNormalizationFactor, 1.0);\n" +
            "\t gaussianWeight = 0.24 * (1.0 - distanceFromCentralColor);\n" +
            "\t gaussianWeightTotal += gaussianWeight;\n" +
            "\t sum += sampleColor * gaussianWeight;\n" +
            "\t \n" +
            "\t sampleColor = texture2D(inputImageTexture, blurCoordinates[4]);\n" +
            "\t distanceFromCentralColor = min(distance(centralColor, sampleColor) * distanceNormalizationFactor, 1.0);\n" +
            "\t gaussianWeight = 0.12 * (1.0 - distanceFromCentralColor);\n" +
            "\t gaussianWeightTotal += gaussianWeight;\n" +
            "\t sum += sampleColor * gaussianWeight;\n" +
            "\t \n" +
            "\t if (gaussianWeightTotal < 0.4)\n" +
            "\t {\n" +
            "\t\t gl_FragColor = centralColor;\n" +
            "\t }\n" +
            "\t else if (gaussianWeightTotal < 0.5)\n" +
            "\t {\n" +
            "\t\t gl_FragColor = mix(centralColor, sum / gaussianWeightTotal, (gaussianWeightTotal - 0.4) / 0.1);\n" +
            "\t }\n" +
            "\t else\n" +
            "\t {\n" +
            "\t\t gl_FragColor = sum / gaussianWeightTotal;\n" +
            "\t }\n" +
            " }";

    /**
     * Four x,y vertex pairs spanning -1 to 0 on both axes, so the drawn area is the lower-left
     * quarter of clip space rather than the full viewport.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            0.0f, -1.0f,
            -1.0f, 0.0f,
            0.0f, 0.0f
    };

    /**
     * Uniform locations filled by initLocations; -1 means the uniform was not found, and
     * setUniforms then skips it.
     */
    private int texelWidthOffsetLocation;
    private int texelHeightOffsetLocation;

    private int distanceNormalizationLocation;

    /**
     * Direct, native-order copy of CUBE that onDraw hands to the base draw in place of the
     * caller's vertex buffer.
     */
    private final FloatBuffer cubeBuffer;

    public BlurVImageFilter() {
        super(vertexShaderSource, fragmentShaderSource);
        // Four bytes per float; GL reads vertex data from a direct, native-ordered buffer.
        // Position is reset to 0 after the put so reads start at the first vertex, and the cast
        // makes the call go to the position method declared on Buffer.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) cubeBuffer.put(CUBE)).position(0);
    }

    @Override
    public void initLocations() {
        // When the check succeeds, the dispatched call replaces the whole method, including the
        // super call, so no uniform locations are looked up here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2076, new Class[0], Void.TYPE);
            return;
        }
        // Reads the base class's program handle, so the program must already be built when this
        // runs.
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");

        distanceNormalizationLocation = GLES20.glGetUniformLocation(program, "distanceNormalizationFactor");

        super.initLocations();
    }

    @Override
    public void setUniforms(int materialIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(materialIndex)}, this, changeQuickRedirect, false, 2077, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(materialIndex)}, this, changeQuickRedirect, false, 2077, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Base uniforms are set first; the three values below are constants, not derived from the
        // image or viewport size.
        super.setUniforms(materialIndex);
        if (texelWidthOffsetLocation != -1) {
            // 0.008 is in texture coordinates, so the step is the same fraction of the texture at
            // every resolution.
            setFloat(texelWidthOffsetLocation, 0.008f);
        }
        if (texelHeightOffsetLocation != -1) {
            setFloat(texelHeightOffsetLocation, 0.008f);
        }

        if (distanceNormalizationLocation != -1) {
            // With 2.746, a color distance of about 0.364 or more drives a neighbor's weight to
            // zero. If all four neighbors are that far away, the total stays at 0.28 and the
            // center color is output unchanged.
            setFloat(distanceNormalizationLocation, 2.746f);
        }
    }

    // Draws with this filter's own vertex buffer instead of the one passed in.
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2078, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2078, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // this.cubeBuffer selects the field; the parameter of the same name shadows it and is not
        // used, while textureBuffer passes through unchanged.
        super.onDraw(textureId, this.cubeBuffer, textureBuffer);
    }
}
