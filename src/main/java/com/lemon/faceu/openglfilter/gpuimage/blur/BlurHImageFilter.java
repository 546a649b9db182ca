/*
 * Runs one edge-preserving five-tap blur pass over the input texture and draws the result into the
 * lower-left quarter of the output. The vertex shader builds five sample coordinates stepped along
 * a fixed offset. The fragment shader weights each neighbour by a Gaussian factor, reduced by how
 * far its colour is from the centre pixel. initLocations finds the three blur uniforms,
 * setUniforms sets them to constants on each frame, and onDraw swaps the caller's vertices for the
 * fixed quarter-viewport quad.
 */
package com.lemon.faceu.openglfilter.gpuimage.blur;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlurHImageFilter extends GPUImageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Clip-space quad from -1 to 0 on both axes, which is the lower-left quarter of the viewport,
     * with two floats per corner.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            0.0f, -1.0f,
            -1.0f, 0.0f,
            0.0f, 0.0f,
    };

    private int texelWidthOffsetLocation;
    private int texelHeightOffsetLocation;
    private int distanceNormalizationLocation;

    /**
     * Filled once in the constructor and never changed, so onDraw can hand it straight to the base
     * draw.
     */
    private final FloatBuffer cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * The five coordinates sit at -2, -1, 0, +1 and +2 steps of (texelWidthOffset,
     * texelHeightOffset) from the input coordinate; with both offsets set to 0.008, the taps run
     * diagonally and reach 0.016 either way.
     */
    private static final String blurVertexShaderSource = "precision highp float;\n" +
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
            "\t\n" +
            "\t\n" +
            "\tblurCoordinates[0] = inputTextureCoordinate.xy - float(2) * singleStepOffset;\n" +
            "\tblurCoordinates[1] = inputTextureCoordinate.xy - float(1) * singleStepOffset;\n" +
            "\n" +
            "\tblurCoordinates[2] = inputTextureCoordinate.xy;\n" +
            "\n" +
            "\tblurCoordinates[3] = inputTextureCoordinate.xy + float(1) * singleStepOffset;\n" +
            "\tblurCoordinates[4] = inputTextureCoordinate.xy + float(2) * singleStepOffset;\n" +
            "\t\n" +
            "\t\n" +
            "\t\n" +
            "}";

    /**
     * Base weights 0.12, 0.24, 0.28, 0.24 and 0.12 sum to 1, and each neighbour weight is scaled
     * by 1 - min(distance * factor, 1). With factor 2.746, a colour distance of 0.1 leaves 0.24 *
     * 0.7254 ≈ 0.174, and a distance above about 0.364 drops the weight to zero. A total below 0.4
     * keeps the centre colour, a total from 0.4 to 0.5 blends toward the normalised sum, and a
     * higher total uses the normalised sum. If every neighbour differs strongly, the total is 0.28
     * and the pixel is unchanged.
     */
    private static final String blurFragmentShaderSource = "precision lowp float;\n" +
            "\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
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
     * Writes CUBE into the direct buffer and rewinds it so that the first draw starts at the first
     * corner.
     */
    public BlurHImageFilter() {
        super(blurVertexShaderSource, blurFragmentShaderSource);
        cubeBuffer.put(CUBE).position(0);
    }

    @Override
    public void initLocations() {
        // When a redirect is registered for this method id, PatchProxy handles the call and the
        // body is skipped; every override in this class does the same.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2068, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2068, new Class[0], void.class);
            return;
        }
        // A location is -1 when the linked program lacks the uniform or does not use it;
        // setUniforms checks for that before setting a value.
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
        distanceNormalizationLocation = GLES20.glGetUniformLocation(program, "distanceNormalizationFactor");
        super.initLocations();
    }

    @Override
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2069,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2069,
                    new Class[]{int.class}, void.class);
            return;
        }
        // The three blur values are constants written on every call rather than kept in fields, so
        // changing the blur means editing them here.
        super.setUniforms(textureId);

        if (texelWidthOffsetLocation != -1) {
            // This is the step per tap in texture coordinates; because both axes use the same
            // value, the pass steps diagonally.
            setFloat(texelWidthOffsetLocation, 0.008f);
        }

        if (texelHeightOffsetLocation != -1) {
            setFloat(texelHeightOffsetLocation, 0.008f);
        }

        if (distanceNormalizationLocation != -1) {
            // Multiplies the colour distance in the fragment shader; a higher value lets smaller
            // colour differences zero out a neighbour, which keeps more edges sharp.
            setFloat(distanceNormalizationLocation, 2.746f);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId), vertexBuffer, textureBuffer}, this,
                changeQuickRedirect, false, 2070,
                new Class[]{int.class, FloatBuffer.class, FloatBuffer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId), vertexBuffer, textureBuffer}, this,
                    changeQuickRedirect, false, 2070,
                    new Class[]{int.class, FloatBuffer.class, FloatBuffer.class}, void.class);
            return;
        }
        // The vertexBuffer argument is ignored: cubeBuffer confines the output to the lower-left
        // quarter, while textureBuffer is passed through unchanged.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
