/*
 * Applies a 9-tap horizontal blur that keeps edges. The vertex shader places samples at -4 to +4
 * steps of horizontalOffset along x. The fragment shader weights each neighbour by a fixed kernel,
 * reduced by that neighbour's colour distance from the centre sample. onOutputSizeChanged sets the
 * step from the output width, setUniforms uploads it together with a fixed normalizedFactor, and
 * onDraw draws with the class's own CUBE vertices in place of the caller's.
 */
package com.lemon.faceu.openglfilter.gpuimage.gaussian;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GaussianHFilter extends GPUImageFilterE {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * factor is i - 4, so gaussianCoordinates[4] is the unshifted coordinate and the others step
     * along x only. With an offset of 0.00375, tap 0 sits at x - 0.015.
     */
    public static final String GAUSSIAN_H_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "const int GAUSSIAN_NUM = 9;\n" +
            "uniform float horizontalOffset;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 gaussianCoordinates[GAUSSIAN_NUM];\n" +
            "\n" +
            "void main()\n" +
            " {\n" +
            "     gl_Position = position;\n" +
            "     textureCoordinate = inputTextureCoordinate.xy;\n" +
            "\n" +
            "     int factor = 0;\n" +
            "     vec2 gaussianStep;\n" +
            "     vec2 horizontalStepOffset = vec2(horizontalOffset, 0.0);\n" +
            "     for (int i = 0; i < GAUSSIAN_NUM; i ++)\n" +
            "     {\n" +
            "         factor = (i - ((GAUSSIAN_NUM - 1) / 2));\n" +
            "         gaussianStep = float(factor) * horizontalStepOffset;\n" +
            "         gaussianCoordinates[i] = inputTextureCoordinate.xy + gaussianStep;\n" +
            "     }\n" +
            "}";

    /**
     * Weights are 0.18 at the centre and 0.15, 0.12, 0.09 and 0.05 outward on each side, summing
     * to 1.0 when all neighbours match. A neighbour's weight falls linearly with its RGBA distance
     * times normalizedFactor. A total under 0.4 keeps the centre colour, 0.4 to 0.5 mixes toward
     * the weighted mean (0.45 is halfway), and above 0.5 uses the mean, so high-contrast areas
     * stay sharp.
     */
    public static final String GAUSSIAN_H_FRAGMENT_SHADER = "" +
            "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision highp float;\n" +
            "#else\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "\n" +
            "const lowp int GAUSSIAN_NUM = 9;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 gaussianCoordinates[GAUSSIAN_NUM];\n" +
            "\n" +
            "uniform mediump float normalizedFactor;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "     lowp vec4  midColor;\n" +
            "     lowp float sumWeight;\n" +
            "     lowp vec4  sumColor;\n" +
            "     lowp vec4  sampleColor;\n" +
            "     lowp float weigthFactor;\n" +
            "     lowp float weight;\n" +
            "\n" +
            "     midColor = texture2D(inputImageTexture, gaussianCoordinates[4]);\n" +
            "     sumWeight = 0.18;\n" +
            "     sumColor = midColor * 0.18;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[0]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.05 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[1]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.09 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[2]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.12 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[3]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.15 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[5]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.15 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[6]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.12 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[7]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.09 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     sampleColor = texture2D(inputImageTexture, gaussianCoordinates[8]);\n" +
            "     weigthFactor = min(distance(midColor, sampleColor) * normalizedFactor, 1.0);\n" +
            "     weight = 0.05 * (1.0 - weigthFactor);\n" +
            "     sumWeight += weight;\n" +
            "     sumColor += sampleColor * weight;\n" +
            "\n" +
            "     if (sumWeight < 0.4)\n" +
            "     {\n" +
            "         gl_FragColor = midColor;\n" +
            "     }\n" +
            "     else if (sumWeight < 0.5)\n" +
            "     {\n" +
            "         gl_FragColor = mix(midColor, sumColor / sumWeight, (sumWeight - 0.4) / 0.1);\n" +
            "     }\n" +
            "     else\n" +
            "     {\n" +
            "         gl_FragColor = sumColor / sumWeight;\n" +
            "     }\n" +
            " }";
    /**
     * Two floats per vertex, giving corners (-1,-1), (0,-1), (-1,0) and (0,0), which cover only
     * the lower-left quarter of clip space.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            0.0f, -1.0f,
            -1.0f, 0.0f,
            0.0f, 0.0f,
    };

    /**
     * Both stay -1 when the program lacks the uniform, and setUniforms then skips the upload.
     */
    private int normalizedFactorLocation = -1;
    private int horizontalOffsetLocation = -1;

    /**
     * Step in texture coordinates, 0.0075, used until the first onOutputSizeChanged.
     */
    private float horizontalOffset = (float) 0.75 / 100;
    /**
     * Blur step in pixels, divided by the output width to get horizontalOffset.
     */
    private float blurSize = 2.7f;

    /**
     * Holds CUBE and is used by onDraw for every draw.
     */
    private final FloatBuffer vertexBuffer;

    /**
     * Custom shaders receive horizontalOffset and normalizedFactor only if they declare those
     * uniforms.
     */
    public GaussianHFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Four bytes per float in native order; position(0) after put makes reads start at the
        // first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(CUBE).position(0);
    }

    /**
     * Uses the edge-preserving horizontal blur shaders above.
     */
    public GaussianHFilter() {
        this(GAUSSIAN_H_VERTEX_SHADER, GAUSSIAN_H_FRAGMENT_SHADER);
    }

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2254, new Class[0], Void.TYPE);
            return;
        }
        horizontalOffsetLocation = GLES20.glGetUniformLocation(program, "horizontalOffset");
        normalizedFactorLocation = GLES20.glGetUniformLocation(program, "normalizedFactor");
        super.initLocations();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2255, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2255, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);
        // Converts the pixel step to texture space: width 720 gives 2.7 / 720 = 0.00375. A width
        // of 0 makes this float division yield infinity.
        horizontalOffset = blurSize * 1.0f / width;
    }

    @Override
    public void setUniforms(int tex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tex)}, this, changeQuickRedirect, false, 2256, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tex)}, this, changeQuickRedirect, false, 2256, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(tex);
        // Uploads whatever the last size change set, or the default.
        if (horizontalOffsetLocation != -1) {
            setFloat(horizontalOffsetLocation, horizontalOffset);
        }
        if (normalizedFactorLocation != -1) {
            // A factor of 2.746 drives a neighbour's weight to zero once its colour distance from
            // the centre reaches about 0.364 (1 / 2.746).
            setFloat(normalizedFactorLocation, 2.746f);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer,
                       FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2257, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2257, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // The caller's cubeBuffer is replaced by vertexBuffer, so output lands on the CUBE quarter
        // whatever geometry is passed. textureBuffer is forwarded as given.
        super.onDraw(textureId, vertexBuffer, textureBuffer);
    }
}
