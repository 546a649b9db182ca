/*
 * Warps an input texture across a face mesh in a vertex shader that runs a sequence of stretch,
 * enlarge and narrow steps, then samples at the warped coordinates with a passthrough fragment
 * shader. Per-step control parameters from the config are packed once into strided buffers. On
 * each drawWithFaceMesh call, updateFaceMesh hands those arrays and the outline points to the
 * distortion library, whose per-step intensities, start and end points, action types and radii end
 * up in parallel arrays. drawMesh then binds the mesh, onDrawPrepare unpacks those values into
 * uniform arrays, and the indexed triangles are drawn. Any uniform the compiled program lacks is
 * skipped, because its location stays -1.
 */
package com.lemon.faceu.openglfilter.gpuimage.distortion;

import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.crash.util.NpthLog;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class StepSubDistortionFilter extends GPUImageFilterE {
    static final String TAG = "StepSubDistortionFilter";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of individually named outlinePoints uniforms probed in onInit; the outline buffer
     * must hold at least twice this many floats whenever such uniforms exist.
     */
    public static final int OUTLINE_POINT_COUNT = 106;
    private static final int DEFAULT_STRIDE = 7;
    /**
     * The strides below are elements per step in the packed buffers; the library receives them
     * alongside the arrays, so changing one means changing the layout it expects too.
     */
    private static final int INT_PARAM_STRIDE = 3;
    /**
     * Only four floats are written per step, so the last two slots of each six-float record are
     * skipped and keep their allocation value.
     */
    private static final int FLOAT_PARAM_STRIDE = 6;
    private static final int POINT_INT_STRIDE = 3;
    private static final int POINT_FLOAT_STRIDE = 5;
    private FloatBuffer gIntensityBuffer;
    private int gIntensityLocation = -1;

    private int[] reshapeArray;
    private int reshapeArrayLocation = -1;
    private int[] outlinePointLocations;
    private int outlinePointsLocation = -1;
    private boolean hasOutlinePoints = false;
    private int startPointLocation = -1;
    private int endPointLocation = -1;
    private int actionTypeLocation = -1;
    private int intensityLocation = -1;
    private int radiusLocation = -1;
    private int realStepLocation = -1;
    private int sliderProgressLocation = -1;
    /**
     * Blend factor between unwarped and fully warped coordinates; 1.0 applies the whole distortion
     * and 0.0 leaves the image untouched.
     */
    private float sliderProgress = 1.0f;
    private StepConfig config;
    private FaceDistortionLib distortionLib;
    private IntBuffer controlIntBuffer;  //actionType, symmetriType , id
    private FloatBuffer controlFloatBuffer; //coeff1, coeff2, radiusCoeff, intensity
    private FloatBuffer outlinePointBuffer;
    private IntBuffer pointIntBuffer;  //actionType at 0, radius at 2
    private FloatBuffer pointFloatBuffer; //相对强度，起始点坐标， 终点坐标
    private FloatBuffer startPointBuffer;
    private FloatBuffer endPointBuffer;
    private IntBuffer actionTypeBuffer;
    private FloatBuffer stepIntensityBuffer;
    private FloatBuffer radiusBuffer;
    private FaceMesh faceMesh;
    /**
     * True only after the library call in the latest updateFaceMesh returned 0; onDrawPrepare
     * uploads no step uniforms while it is false.
     */
    private boolean controlParamsReady = false;

    /**
     * Vertex shader that works in pixels: each texture coordinate is scaled by the surface size,
     * then run through RealStep steps in array order, so later steps see the output of earlier
     * ones. Stretch pulls by direction times clamp(1 - d/radius) times intensity; with radius 100,
     * d 25, direction (20,0) and intensity 1, the coordinate moves back by (15,0). Enlarge scales
     * toward the centre by w = 1 - intensity*(1 - (d/r)^2); d/r 0.5 and intensity 0.4 give w 0.7.
     * Narrow divides by that w instead, clamped to at least 0.0001 to avoid division by zero.
     */
    private static final String DEFORM_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform int surfaceWidth;\n" +
            "uniform int surfaceHeight;\n" +
            "\n" +
            "uniform float sliderProgress; //default [0.0~1.0]\n" +
            "\n" +
            "#define MAX_STEP 40     //最大步数\n" +
            "\n" +
            "uniform vec2 startPoint[MAX_STEP];\n" +
            "uniform vec2 endPoint[MAX_STEP];\n" +
            "uniform int actionType[MAX_STEP];\n" +
            "uniform float intensity[MAX_STEP];\n" +
            "uniform float radius[MAX_STEP];\n" +
            "uniform int RealStep;   //记录形变实际使用的步数\n" +
            "//#define RealStep 40\t//记录形变实际使用的步数\n" +
            "\n" +
            "vec2 stretchFun(vec2 textureCoord, vec2 originPosition, vec2 targetPosition, float radius, float intensity)\n" +
            "{\n" +
            "\tvec2 offset = vec2(0.0);\n" +
            "\tvec2 result = vec2(0.0);\n" +
            "\tvec2 direction = targetPosition - originPosition;\n" +
            "\tfloat lengthA = length(direction);\n" +
            "\t//if(lengthA<0.0001)   return (textureCoord-direction);\n" +
            "\tfloat infect = distance(textureCoord, originPosition)/radius;\n" +
            "\t//infect = 1.0-infect;\n" +
            "\tinfect = clamp(1.0-infect,0.0,1.0);\n" +
            "\t//infect = smoothstep(0.0,1.0,1.0-infect);\n" +
            "\toffset = direction * infect*intensity;\n" +
            "\tresult = textureCoord - offset;\n" +
            "\treturn result;\n" +
            "}\n" +
            "\n" +
            "vec2 enlargeFun(vec2 curCoord,vec2 circleCenter,float radius,float intensity)\n" +
            "{\n" +
            "\tfloat currentDistance = distance(curCoord,circleCenter);\n" +
            "\t//if (currentDistance<=radius)\n" +
            "\t{\n" +
            "\t\tfloat weight = currentDistance/radius;\n" +
            "\t\tweight = 1.0-intensity*(1.0-weight*weight);\n" +
            "\t\tweight = clamp(weight,0.0,1.0);\n" +
            "\t\tcurCoord = circleCenter+(curCoord-circleCenter)*weight;\n" +
            "\t}\n" +
            "\treturn curCoord;\n" +
            "}\n" +
            "\n" +
            "vec2 narrowFun(vec2 curCoord,vec2 circleCenter,float radius,float intensity)\n" +
            "{\n" +
            "\tfloat currentDistance = distance(curCoord,circleCenter);\n" +
            "\t//if (currentDistance<=radius)\n" +
            "\t{\n" +
            "\t\tfloat weight = currentDistance/radius;\n" +
            "\t\tweight = 1.0-intensity*(1.0-weight*weight);\n" +
            "\t\tweight = clamp(weight,0.0001,1.0);\n" +
            "\t\tcurCoord = circleCenter+(curCoord-circleCenter)/weight;\n" +
            "\t}\n" +
            "\treturn curCoord;\n" +
            "}\n" +
            "\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\tgl_Position = position;//MVPMatrix * position;\n" +
            "\n" +
            "\tvec2 x_y = vec2(float(surfaceWidth),(surfaceHeight));\n" +
            "\tvec2 curCoord = inputTextureCoordinate*x_y;\n" +
            "\tvec2 srcPoint               = vec2(0.0);\n" +
            "\tvec2 dstPoint               = vec2(0.0);\n" +
            "\n" +
            "\tfor(int i=0;i<RealStep;i++)\n" +
            "\t{\n" +
            "\t\tsrcPoint        = startPoint[i];\n" +
            "\t\tdstPoint        = endPoint[i];\n" +
            "\t\tif(actionType[i]== 0)       //stretch\n" +
            "\t\t{\n" +
            "\t\t\tcurCoord        = stretchFun(curCoord,srcPoint,dstPoint, radius[i], intensity[i]);\n" +
            "\t\t}\n" +
            "\t\telse if(actionType[i] == 1)     //enlarge\n" +
            "\t\t{\n" +
            "\t\t\tcurCoord = enlargeFun(curCoord, dstPoint, radius[i],intensity[i]);\n" +
            "\t\t}\n" +
            "\t\telse if(actionType[i] == 2)    //narrow\n" +
            "\t\t{\n" +
            "\t\t\tcurCoord = narrowFun(curCoord, dstPoint, radius[i],intensity[i]);\n" +
            "\t\t}\n" +
            "\t}\n" +
            "\t\n" +
            "\ttextureCoordinate = inputTextureCoordinate+(curCoord/x_y-inputTextureCoordinate)*sliderProgress;\n" +
            "}\n";
    /**
     * Samples the input texture at the coordinate interpolated from the vertex shader, so all
     * warping comes from the per-vertex coordinates.
     */
    private static final String PASSTHROUGH_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = textureColor;\n" +
            "}\n";

    public StepSubDistortionFilter(String name, StepConfig config, FaceDistortionLib distortionLib) {
        // Non-empty config strings replace the built-in shaders and are passed as shader source
        // text; an empty or null string falls back to the built-in pair.
        super(name, TextUtils.isEmpty(config.texturePath) ? DEFORM_VERTEX_SHADER : config.texturePath,
                TextUtils.isEmpty(config.pointsPath) ? PASSTHROUGH_FRAGMENT_SHADER : config.pointsPath);
        logTag = "MicroSubDistortionFilter";
        this.config = config;
        this.distortionLib = distortionLib;
        // Step buffers exist only when representParams is non-null; every later use checks the
        // same condition, so with none they stay null and unused.
        if (null != config.representParams) {
            int paramSize = config.representParams.size();
            controlIntBuffer = IntBuffer.allocate(paramSize * INT_PARAM_STRIDE);
            controlFloatBuffer = FloatBuffer.allocate(paramSize * FLOAT_PARAM_STRIDE);
            pointIntBuffer = IntBuffer.allocate(paramSize * POINT_INT_STRIDE);
            pointFloatBuffer = FloatBuffer.allocate(paramSize * POINT_FLOAT_STRIDE);
            startPointBuffer = FloatBuffer.allocate(paramSize * 2);
            endPointBuffer = FloatBuffer.allocate(paramSize * 2);
            actionTypeBuffer = IntBuffer.allocate(paramSize);
            stepIntensityBuffer = FloatBuffer.allocate(paramSize);
            radiusBuffer = FloatBuffer.allocate(paramSize);
            fillControlBuffers();
        }
        // Registers one resource per paramNames entry under the base class resource directory;
        // paramNames must be non-null.
        for (int i = 0; i < config.paramNames.size(); i++) {
            addResourcePath(resourceDir + "/" + config.paramNames.get(i));
        }
    }

    /**
     * Packs each step into the library's input layout: three ints (action type, symmetry type, id)
     * and six floats, of which only the first four are written. For the second step, ints start at
     * index 3 and floats at index 6.
     */
    private void fillControlBuffers() {
        // When the redirect hook reports support for this method, the call is dispatched there and
        // the body below is skipped; the same guard opens every method that has one.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2091, new Class[0], Void.TYPE);
            return;
        }
        // Positions are rewound so a repeated fill overwrites the same slots instead of
        // overflowing the buffers.
        controlIntBuffer.position(0);
        controlFloatBuffer.position(0);
        for (RepresentParam param : config.representParams) {
            controlIntBuffer.put(param.actionType);
            controlIntBuffer.put(param.symmetriType);
            controlIntBuffer.put(param.id);
            controlFloatBuffer.put(param.coeff1);
            controlFloatBuffer.put(param.coeff2);
            controlFloatBuffer.put(param.radiusCoeff);
            controlFloatBuffer.put(param.intensity);
            // Advances past the two unwritten floats; after the last step the position equals the
            // capacity, which relative put allows.
            controlFloatBuffer.position(controlFloatBuffer.position() + FLOAT_PARAM_STRIDE - 4);
        }
    }

    @Override
    public void loadProgramWithFallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2092, new Class[0], Void.TYPE);
            return;
        }
        // Compiles the configured shaders and returns the program id, or -1 with the error text.
        Pair<Integer, String> result = OpenGlUtils.loadProgramWithInfo(vertexShader, fragmentShader);
        if (result.first == -1) {
            NpthLog.logCatchError(new Exception("load distortion filter error, " + result.second));
            Logger2.e(TAG, "onLoadProgram error: " + result.second);
            // On failure the program is rebuilt from a plain passthrough pair, so the image still
            // draws unwarped. That program declares none of the step uniforms, so their locations
            // stay -1 and the uploads in onDrawPrepare are skipped.
            vertexShader = "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";
            fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";
            programId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        } else {
            programId = result.first;
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        // Probes outlinePoints0 through outlinePoints105 as separate uniforms; hasOutlinePoints
        // records whether the program declares any of them.
        outlinePointLocations = new int[OUTLINE_POINT_COUNT];
        for (int i = 0; i < OUTLINE_POINT_COUNT; i++) {
            String param = "outlinePoints" + i;
            outlinePointLocations[i] = GLES20.glGetUniformLocation(getProgram(), param);
            if (!hasOutlinePoints && outlinePointLocations[i] != -1) {
                hasOutlinePoints = true;
            }
        }
        reshapeArrayLocation = GLES20.glGetUniformLocation(getProgram(), "reshapeArray");
        // The reshapeArray length is read from the program so the per-frame fill matches the
        // declared array size.
        if (reshapeArrayLocation != -1) {
            reshapeArray = new int[getUniformArraySize("reshapeArray")];
        }
        gIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "g_intensity");
        outlinePointsLocation = GLES20.glGetUniformLocation(getProgram(), "outlinePoints");

        // These locations belong to the step arrays of the built-in vertex shader; a custom shader
        // that lacks them leaves -1 and gets no step uniforms.
        startPointLocation = GLES20.glGetUniformLocation(getProgram(), "startPoint");
        endPointLocation = GLES20.glGetUniformLocation(getProgram(), "endPoint");
        actionTypeLocation = GLES20.glGetUniformLocation(getProgram(), "actionType");
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        realStepLocation = GLES20.glGetUniformLocation(getProgram(), "RealStep");
        sliderProgressLocation = GLES20.glGetUniformLocation(getProgram(), "sliderProgress");
    }

    @Override
    public void onDrawPrepare(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2094, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2094, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onDrawPrepare(textureId);

        // This branch relies on setIntensityBuffer having supplied a buffer before the first draw.
        if (gIntensityLocation != -1) {
            gIntensityBuffer.position(0);
            setFloatArray(gIntensityLocation, gIntensityBuffer);
        }

        if (reshapeArrayLocation != -1) {
            // Every reshapeArray element is set to 1 when the current face result has at least one
            // face, otherwise to 0.
            Arrays.fill(reshapeArray, (faceResult.faceCount > 0) ? 1 : 0);
            setIntArray(reshapeArrayLocation, reshapeArray);
        }

        if (sliderProgressLocation != -1) {
            setFloat(sliderProgressLocation, sliderProgress);
        }

        // Absolute gets read point i from floats 2i and 2i+1, for example point 3 from 6 and 7, so
        // the buffer position does not matter here.
        if (hasOutlinePoints) {
            for (int i = 0; i < OUTLINE_POINT_COUNT; i++) {
                if (outlinePointLocations[i] != -1) {
                    GLES20.glUniform2f(outlinePointLocations[i], outlinePointBuffer.get(i * 2), outlinePointBuffer.get(i * 2 + 1));
                }
            }
        }

        if (outlinePointsLocation != -1) {
            // The array upload reads from the current position, hence the rewind.
            outlinePointBuffer.position(0);
            setVec2Array(outlinePointsLocation, outlinePointBuffer);
        }

        // Unpacks the library output into the parallel uniform arrays. Each step has five floats
        // (intensity, start x, start y, end x, end y) and three ints, of which index 0 is the
        // action type and index 2 the radius. Step 2 reads floats from offset 10 and ints from
        // offset 6.
        if (config != null && config.representParams != null && controlParamsReady) {
            int paramSize = config.representParams.size();
            for (int i = 0; i < paramSize; i++) {
                int intOffset = i * POINT_INT_STRIDE;
                int floatOffset = i * POINT_FLOAT_STRIDE;
                stepIntensityBuffer.put(i, pointFloatBuffer.get(floatOffset));
                startPointBuffer.put(i * 2, pointFloatBuffer.get(floatOffset + 1));
                startPointBuffer.put(i * 2 + 1, pointFloatBuffer.get(floatOffset + 2));
                endPointBuffer.put(i * 2, pointFloatBuffer.get(floatOffset + 3));
                endPointBuffer.put(i * 2 + 1, pointFloatBuffer.get(floatOffset + 4));

                actionTypeBuffer.put(i, pointIntBuffer.get(intOffset));
                // The integer radius widens to float for the float uniform array.
                radiusBuffer.put(i, pointIntBuffer.get(intOffset + 2));
            }

            if (startPointLocation != -1) {
                // The absolute puts above leave positions unchanged, but each upload rewinds
                // anyway so it reads from element 0.
                startPointBuffer.position(0);
                setVec2Array(startPointLocation, startPointBuffer);
            }

            if (endPointLocation != -1) {
                endPointBuffer.position(0);
                setVec2Array(endPointLocation, endPointBuffer);
            }

            if (actionTypeLocation != -1) {
                actionTypeBuffer.position(0);
                setIntArrayBuffer(actionTypeLocation, actionTypeBuffer);
            }

            if (intensityLocation != -1) {
                stepIntensityBuffer.position(0);
                setFloatArray(intensityLocation, stepIntensityBuffer);
            }
            if (radiusLocation != -1) {
                radiusBuffer.position(0);
                setFloatArray(radiusLocation, radiusBuffer);
            }

            if (realStepLocation != -1) {
                // The shader loops over this many steps; its arrays are declared with MAX_STEP
                // entries.
                setInteger(realStepLocation, paramSize);
            }
        }
    }

    public void setIntensityBuffer(FloatBuffer buffer) {
        this.gIntensityBuffer = buffer;
    }

    /**
     * Looks up how many elements a uniform array holds by scanning active uniforms, accepting
     * either the bare name or the "name[0]" form GL reports for arrays. Returns 1 when no match is
     * found.
     */
    private int getUniformArraySize(String name) {
        int[] count = new int[1];
        GLES20.glGetProgramiv(getProgram(), GLES20.GL_ACTIVE_UNIFORMS, count, 0);
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count[0]; i++) {
            String uniformName = GLES20.glGetActiveUniform(getProgram(), i, size, 0, type, 0);
            if (name.equals(uniformName) || (name + "[0]").equals(uniformName)) {
                return size[0];
            }
        }
        return 1;
    }

    /**
     * Takes effect at the next draw, when onDrawPrepare uploads it.
     */
    public void setSliderProgress(float progress) {
        this.sliderProgress = progress;
    }

    @Override
    public boolean isPreprocessingDisabled() {
        return false;
    }

    /**
     * Stores the mesh and outline points for the coming draw and runs the library over them. The
     * backing arrays themselves are passed, so whatever the call writes into the point arrays is
     * what onDrawPrepare reads next. outlinePoints must be array-backed, because array() throws on
     * a buffer without an accessible array.
     */
    private void updateFaceMesh(FaceMesh faceMesh, FloatBuffer outlinePoints, FloatBuffer intensityBuffer) {
        if (PatchProxy.isSupport(new Object[]{faceMesh, outlinePoints, intensityBuffer}, this, changeQuickRedirect, false, 2095, new Class[]{FaceMesh.class, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{faceMesh, outlinePoints, intensityBuffer}, this, changeQuickRedirect, false, 2095, new Class[]{FaceMesh.class, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        this.faceMesh = faceMesh;
        this.outlinePointBuffer = outlinePoints;
        if (config != null && config.representParams != null) {
            int[] gpuIntArray = controlIntBuffer.array();
            float[] gpuFloatArray = controlFloatBuffer.array();
            int[] cpuIntArray = pointIntBuffer.array();
            float[] cpuFloatArray = pointFloatBuffer.array();
            int paramSize = config.representParams.size();
            // Only a return value of 0 enables the step uniforms; any other result keeps the
            // previous uniform values out of this frame's upload path.
            this.controlParamsReady = distortionLib.computeControlParams(
                    outlinePoints.array(), gpuIntArray, INT_PARAM_STRIDE, gpuFloatArray,
                    FLOAT_PARAM_STRIDE, cpuIntArray, POINT_INT_STRIDE, cpuFloatArray, POINT_FLOAT_STRIDE, paramSize) == 0;
        } else {
            this.controlParamsReady = false;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2096, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2096, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // Pending tasks run first, and the program is made current before the initialization
        // check, because the uniforms set later apply to the current program.
        runPendingOnDrawTasks();
        GLES20.glUseProgram(programId);
        onProgramUsed();
        if (!isInitialized) {
            return;
        }
        // The target is cleared to transparent black, since the mesh may not cover the whole
        // surface.
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawMesh(textureId);
    }

    /**
     * Entry point for a frame. The mesh and control parameters must be updated before onDraw,
     * because drawMesh dereferences faceMesh and onDrawPrepare reads the freshly computed step
     * values.
     */
    public void drawWithFaceMesh(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, FaceMesh faceMesh, FloatBuffer outlinePoints, FloatBuffer intensityBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer, faceMesh, outlinePoints, intensityBuffer}, this, changeQuickRedirect, false, 2097, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class, FaceMesh.class, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer, faceMesh, outlinePoints, intensityBuffer}, this, changeQuickRedirect, false, 2097, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class, FaceMesh.class, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        updateFaceMesh(faceMesh, outlinePoints, intensityBuffer);
        onDraw(textureId, cubeBuffer, textureBuffer);
    }

    private void drawMesh(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2098, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2098, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Vertices and texture coordinates come from the mesh as two floats per vertex; the cube
        // and texture buffers passed to onDraw are not read.
        faceMesh.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, faceMesh.vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        faceMesh.texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, faceMesh.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
        // A textureId of -1 skips binding, so whatever texture is bound to the target at that time
        // is sampled.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTarget(), textureId);
            GLES20.glUniform1i(inputImageTextureUniform, 0);
        }
        // Uniforms are set here, after attributes and texture are bound and while the program is
        // current, so they apply to this draw call.
        onDrawPrepare(textureId);
        // Draws capacity() unsigned-short indices from the mesh index buffer, so every index must
        // be below 65536 and the whole buffer is used whatever its position.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, faceMesh.indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, faceMesh.indexBuffer);
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureCoordinateAttribute);
        onDrawAfter(textureId);
        // Attributes are disabled and the texture is unbound after drawing, so later filters start
        // from a clean binding state.
        OpenGlUtils.bindTexture(getTarget(), 0);
    }
}
