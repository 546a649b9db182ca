/*
 * Applies a chain of face distortion passes on the GPU: one sub filter per configured step, each
 * run once for every detected face. Face landmarks from the detection result become per-face
 * screen points, normalized points and a mesh computed by the shared native distortion library,
 * and all three are handed to the sub filters at draw time. Drawing alternates between pooled
 * framebuffers so that each pass reads the previous pass's texture, and only the final pass writes
 * to the output framebuffer. Slider values reach the sub filters through setDistortionParam and
 * setStrength, and init, size changes and destroy are forwarded to them in step order.
 */
package com.lemon.faceu.openglfilter.gpuimage.distortion;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Pair;

import com.lemon.faceu.openglfilter.gpuimage.base.DistortionCapable;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class StepWiseDistortionFilter extends GPUImageFilterE implements DistortionCapable, DistortionParamListener {
    /**
     * Each face is expected to supply this many landmarks, and point buffers hold two floats per
     * landmark, so each face uses 212 floats.
     */
    public static final int FACE_POINT_COUNT = 106;
    /**
     * Matches the seven PARAM_INDEX constants, and setDistortionParam indexes into a buffer of
     * exactly this size.
     */
    private static final int PARAM_COUNT = 7;
    static final String TAG = "StepWiseDistortionFilter";
    private StepWiseConfig config;
    /**
     * Built once in the constructor in the order of config.steps, which is also the order in which
     * the passes are drawn.
     */
    private List<StepSubDistortionFilter> subFilters;
    private FloatBuffer distortionParams;
    /**
     * One library instance and its mesh handle are shared by this filter and every sub filter.
     */
    private FaceDistortionLib distortionLib;
    /**
     * faceMeshes, normalizedPoints and screenPoints are indexed by face and grow on demand but
     * never shrink, so entries past the current face count keep data from earlier frames.
     */
    private List<FaceMesh> faceMeshes;
    private List<FloatBuffer> normalizedPoints;
    private List<FloatBuffer> screenPoints;
    /**
     * Stays at 1.0 until setStrength runs while a model is present.
     */
    private float strength = 1.0f;
    /**
     * True only when the config has a non-empty model key; it gates setStrength and is what
     * isDistortionEnabled reports.
     */
    private boolean hasModel = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public StepWiseDistortionFilter(String name, StepWiseConfig config) {
        // The filter's own program only copies the input texture, and it is used only on frames
        // with no detected face.
        super(name, "" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        this.cacheKey = "MicroDistortion";
        this.config = config;
        this.normalizedPoints = new ArrayList<>();
        this.faceMeshes = new ArrayList<>();
        this.screenPoints = new ArrayList<>();
        this.subFilters = new ArrayList<>();

        // The native mesh handle is created before the sub filters, which receive this same
        // library instance.
        distortionLib = new FaceDistortionLib();
        distortionLib.createFaceMeshHandle();

        // A heap buffer of seven floats, all zero until setDistortionParam writes them.
        distortionParams = FloatBuffer.allocate(PARAM_COUNT);
        hasModel = !TextUtils.isEmpty(config.modelKey);
        // Requires config.steps to be non-null, because the for-each in createSubFilters would
        // otherwise throw a NullPointerException.
        createSubFilters();
    }


    @Override
    public boolean usesPreviousFrame() {
        return false;
    }

    @Override
    public int getOutputType() {
        return 0;
    }

    private void createSubFilters() {
        // When the patch proxy reports a redirect for this method, the call is dispatched there
        // and the body below is skipped; every method in this class with this guard works the same
        // way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2099, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2099, new Class[0], Void.TYPE);
            return;
        }
        for (final StepConfig config : this.config.steps) {
            // Each step is loaded from a folder named after the step under the config's base path,
            // for example path/a for a step named a.
            String realPath = new File(this.config.path, config.name).getAbsolutePath();
            StepSubDistortionFilter filter = new StepSubDistortionFilter(realPath, config, distortionLib);
            subFilters.add(filter);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2100, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2100, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);
        // Resizing every sub filter keeps them matched to the outputWidth and outputHeight that
        // updateFaceMeshes uses to convert landmarks.
        for (StepSubDistortionFilter subFilter : subFilters) {
            subFilter.onOutputSizeChanged(width, height);
        }
    }


    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2101, new Class[0], Void.TYPE);
            return;
        }
        // The base program is set up first, then each sub filter runs its own init() in step
        // order.
        super.onInit();
        for (GPUImageFilter subFilter : subFilters) {
            subFilter.init();
        }
    }

    @Override
    public FaceState[] applyFaceData(DetectResult result, int orientation, int inputSize) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(orientation), new Integer(inputSize)}, this, changeQuickRedirect, false, 2102, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{result, new Integer(orientation), new Integer(inputSize)}, this, changeQuickRedirect, false, 2102, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        // Every sub filter sees the same detection result before super processes it, and only
        // super's face states are returned.
        for (StepSubDistortionFilter subFilter : subFilters) {
            subFilter.applyFaceData(result, orientation, inputSize);
        }
        return super.applyFaceData(result, orientation, inputSize);
    }

    @Override
    public void updateFaceMeshes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2103, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2103, new Class[0], Void.TYPE);
            return;
        }
        // The superclass call comes first, so faceResult reflects it before faceCount is read.
        super.updateFaceMeshes();
        final int faceCount = faceResult.faceCount;
        // Buffers are only ever added: a two-face frame after a one-face frame adds one set, and
        // later one-face frames reuse the first set.
        while (normalizedPoints.size() < faceCount) {
            FloatBuffer normalizedPoint = FloatBuffer.allocate(FACE_POINT_COUNT * 2);
            normalizedPoints.add(normalizedPoint);
        }
        while (faceMeshes.size() < faceCount) {
            FaceMesh mesh = new FaceMesh();
            faceMeshes.add(mesh);
        }
        while (screenPoints.size() < faceCount) {
            FloatBuffer buffer = FloatBuffer.allocate(FACE_POINT_COUNT * 2);
            screenPoints.add(buffer);
        }
        for (int i = 0; i < faceCount; ++i) {
            // Each face must provide at least FACE_POINT_COUNT landmarks, or the inner loop runs
            // past the end of the array.
            PointF[] points = faceResult.faces[i].getLandmarks();
            FaceMesh mesh = faceMeshes.get(i);
            FloatBuffer normalizedPoint = normalizedPoints.get(i);
            // Only absolute puts follow, so clear() resets position and limit while the backing
            // array is overwritten in place.
            normalizedPoint.clear();
            FloatBuffer screenPoint = screenPoints.get(i);
            for (int j = 0; j < FACE_POINT_COUNT; ++j) {
                int index = 2 * j;
                // screen points use a flipped y axis, normalized points are divided by the output size
                screenPoint.put(index, points[j].x);
                // For example, with outputHeight 1280 a landmark at y 200 becomes 1080 here.
                screenPoint.put(index + 1, outputHeight - points[j].y);
                // With outputWidth 720, an x of 360 normalizes to 0.5; a zero output size would
                // yield infinite or NaN values.
                normalizedPoint.put(index, points[j].x / outputWidth);
                normalizedPoint.put(index + 1, points[j].y / outputHeight);
            }
            // array() works here because allocate() creates heap buffers with a backing array, and
            // the result is written into the reused FaceMesh for face i.
            distortionLib.computeFaceMesh(normalizedPoint.array(), mesh);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2104, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2104, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // Meshes are recomputed every frame, before pending tasks run and even when the filter is
        // not yet initialized.
        updateFaceMeshes();

        runPendingTasks();
        if (!initialized) {
            return;
        }
        // With no faces, the frame is copied by this filter's own pass-through program into
        // whatever framebuffer is currently bound.
        if (faceResult.faceCount <= 0) {
            GLES20.glUseProgram(program);
            drawQuad(textureId, cubeBuffer, textureBuffer);
        } else {
            Pair<Integer, Integer> outputFramebuffer;
            // Pair.first is used as a framebuffer id and Pair.second as its texture; with no
            // output size, framebuffer 0, the default framebuffer, is the target.
            if (outputSize != null) {
                outputFramebuffer = outputSize;
            } else {
                outputFramebuffer = new Pair<>(0, 0);
            }
            // every sub filter is applied once per face; intermediate passes render into pooled
            // framebuffers and only the very last pass renders into the output framebuffer
            Pair<Integer, Integer> previous = null;
            for (int index = 0; index < subFilters.size(); index++) {
                boolean lastGroup = index == subFilters.size() - 1;
                StepSubDistortionFilter subFilter = subFilters.get(index);
                for (int f = 0; f < faceResult.faceCount; f++) {
                    // For example, with two sub filters and one face, pass one draws into pooled
                    // frame A; pass two then reads A's texture, draws into the output, releases A
                    // and immediately returns its own unused frame B.
                    Pair<Integer, Integer> cached = cachedFrame.acquire();
                    // The last step is the last face of the last sub filter, and every earlier
                    // pass targets a pooled frame.
                    boolean lastStep = (lastGroup && f == faceResult.faceCount - 1);
                    if (lastStep) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer.first);
                    } else {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cached.first);
                    }
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    subFilter.drawWithFaceMesh(textureId, cubeBuffer, textureBuffer, faceMeshes.get(f), screenPoints.get(f), normalizedPoints.get(f));
                    // The previous frame is released only after this draw, because its texture was
                    // this pass's input.
                    if (previous != null) {
                        cachedFrame.release(previous);
                        previous = null;
                    }
                    if (!lastStep) {
                        // The frame just drawn becomes the input of the next pass, whether that
                        // pass is for the next face or the next sub filter.
                        textureId = cached.second;
                        previous = cached;
                    } else {
                        cachedFrame.release(cached);
                    }
                }
            }
        }
    }

    /**
     * Draws a full-screen quad with this filter's own program, which onDraw binds before the call.
     */
    private void drawQuad(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2105, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2105, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // Positions are reset because glVertexAttribPointer reads from the buffer's current
        // position.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);
        // A texture id of -1 skips binding both the texture and the sampler uniform.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTarget(), textureId);
            GLES20.glUniform1i(inputTextureUniform, 0);
        }
        setUniforms(textureId);
        // Four vertices drawn as a triangle strip form the two triangles of the quad given by
        // cubeBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        onPostDraw(textureId);
        // Unbinding afterwards leaves no input texture bound for later passes.
        OpenGlUtils.bindTexture(getTarget(), 0);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2106, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        for (GPUImageFilter subFilter : subFilters) {
            subFilter.destroy();
        }
    }

    @Override
    public void setDistortionParam(int index, int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(progress)}, this, changeQuickRedirect, false, 2107, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(progress)}, this, changeQuickRedirect, false, 2107, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Progress is divided by 100, so 50 becomes 0.5; index must be in 0..6, or FloatBuffer.put
        // throws IndexOutOfBoundsException.
        distortionParams.put(index, progress / 100f);
        // After each change, the same buffer holding all seven values is passed to every sub
        // filter.
        for (StepSubDistortionFilter subFilter : subFilters) {
            subFilter.setIntensityBuffer(distortionParams);
        }
    }

    @Override
    public void setStrength(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 2108, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 2108, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Without a model key the call is ignored, and strength keeps its last value.
        if (hasModel) {
            // Each progress unit adds 0.0125, so progress 80 maps to 1.0 and 100 maps to 1.25.
            strength = progress * 0.0125f;
            for (StepSubDistortionFilter subFilter : subFilters) {
                subFilter.setSliderProgress(strength);
            }
        }
    }

    @Override
    public boolean isDistortionEnabled() {
        return hasModel;
    }

    @Override
    public String getModelKey() {
        return config.modelKey;
    }

    @Override
    public float getStrength() {
        return strength;
    }


}
