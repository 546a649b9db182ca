/*
 * Runs one vertical pass of an edge-preserving blur on the GPU. The vertex shader places nine
 * sample coordinates in a column around each texel, and the fragment shader averages them with
 * fixed bell-shaped weights that shrink as a sample's color moves away from the center color.
 * onOutputSizeChanged sets the step between samples from the output height, and setUniforms
 * uploads that step and a fixed color-distance factor before each draw. onDraw renders through a
 * fixed quad held in this class. Uniform locations are looked up in onInit; until then they stay
 * -1 and setUniforms uploads nothing.
 */
package com.lemon.faceu.openglfilter.gpuimage.gaussian;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GaussianVFilter extends GPUImageFilterE {
    /**
     * When this is set and reports support for a method's index, each overridden method below
     * hands its arguments to this object and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Factor runs from -4 to 4, so tap 4 sits on the texel itself and taps 0 and 8 lie four steps
     * above and below it; only the y component of the step is nonzero.
     */
    public static final String vertexShaderSource = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "const int GAUSSIAN_NUM = 9;\n" +
            "\n" +
            "uniform float verticalOffset;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 gaussianCoordinates[GAUSSIAN_NUM];\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "     gl_Position = position;\n" +
            "     textureCoordinate = inputTextureCoordinate.xy;\n" +
            "\n" +
            "     int factor = 0;\n" +
            "     vec2 gaussianStep;\n" +
            "     vec2 horizontalStepOffset = vec2(0.0, verticalOffset);\n" +
            "     for (int i = 0; i < GAUSSIAN_NUM; i++)\n" +
            "     {\n" +
            "         factor = (i - ((GAUSSIAN_NUM - 1) / 2));\n" +
            "         gaussianStep = float(factor) * horizontalStepOffset;\n" +
            "         gaussianCoordinates[i] = inputTextureCoordinate.xy + gaussianStep;\n" +
            "     }\n" +
            "}";


    /**
     * The center weight 0.18 plus the pairs 0.05, 0.09, 0.12 and 0.15 total 1.0 when every
     * neighbor matches the center. Each neighbor weight is scaled by 1 - min(distance *
     * normalizedFactor, 1): with 2.746, a color distance of 0.2 gives 0.549 and keeps 0.451 of the
     * weight. A total below 0.4 outputs the center unchanged, 0.4 to 0.5 blends linearly toward
     * the normalized average, and 0.5 or more outputs the average.
     */
    public static final String fragmentShaderSource = "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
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
            "}";

    /**
     * Four x,y vertices spanning -1 to 0 on both axes, which is the lower-left quarter of
     * normalized device coordinates rather than the whole viewport.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            0.0f, -1.0f,
            -1.0f, 0.0f,
            0.0f, 0.0f,
    };

    /**
     * These stay -1 until onInit looks them up. glGetUniformLocation also returns -1 when the
     * program has no active uniform of that name, and setUniforms skips the upload in that case.
     */
    private int verticalOffsetLocation = -1;
    private int normalizedFactorLocation = -1;

    /**
     * The default equals 2.7 / 640, the step for a 640-pixel-high output, until
     * onOutputSizeChanged recomputes it.
     */
    private float verticalOffset = 0.00421875f;
    /**
     * Sample spacing in output pixels; four steps at this spacing reach 4 * 2.7 = 10.8 pixels
     * above and below the center.
     */
    private float texelScale = 2.7f;

    /**
     * Holds CUBE in a direct, native-order buffer so OpenGL can read the vertices from client
     * memory.
     */
    private final FloatBuffer vertexBuffer;

    public GaussianVFilter() {
        this(vertexShaderSource, fragmentShaderSource);
    }

    /**
     * Shaders passed here need not declare verticalOffset or normalizedFactor; their uploads are
     * then skipped.
     */
    public GaussianVFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);

        vertexBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for the draw to read from the
        // first vertex.
        vertexBuffer.put(CUBE).position(0);
    }

    @Override
    public void onInit() {
        // Index 2266 identifies this method to the redirect; the other overrides use 2267 to 2269.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2266, new Class[0], Void.TYPE);
            return;
        }
        // Reads the locations from the inherited program handle, which must already be linked for
        // these lookups to succeed.
        verticalOffsetLocation = GLES20.glGetUniformLocation(program, "verticalOffset");
        normalizedFactorLocation = GLES20.glGetUniformLocation(program, "normalizedFactor");
        super.onInit();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2267, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2267, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);

        // Converts the pixel spacing to texture coordinates along y. For example, a
        // 1280-pixel-high output gives 2.7 / 1280 = 0.002109375 per tap.
        verticalOffset = texelScale * 1.0f / height;
    }

    @Override
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2268, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2268, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The base uniforms are set first, then the two blur uniforms on the same program.
        super.setUniforms(textureId);
        if (verticalOffsetLocation != -1) {
            setFloat(verticalOffsetLocation, verticalOffset);
        }
        if (normalizedFactorLocation != -1) {
            // The color-distance scale is fixed at 2.746, so a neighbor at color distance 1 /
            // 2.746 (about 0.364) or more from the center gets zero weight.
            setFloat(normalizedFactorLocation, 2.746f);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2269, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2269, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // Always draws with this filter's own vertex buffer, ignoring the passed cube buffer
        super.onDraw(textureId, vertexBuffer, textureBuffer);
    }
}
