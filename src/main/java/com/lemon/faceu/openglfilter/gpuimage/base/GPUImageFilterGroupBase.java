/*
 * Runs a list of child filters, supplied by subclasses through getFilters, as one chained GPU
 * filter. Configuration calls such as rotation, mute, detection results and slider values are
 * forwarded to the children. In draw, each enabled child renders in order. Every pass except the
 * last writes to an offscreen frame from cachedFrame, and that output texture becomes the next
 * pass's input. The last pass writes to the target framebuffer. The group also owns one
 * framebuffer/texture pair sized in onOutputSizeChanged and a plain resultFilter created in
 * initLocations. Both are used by an optional copy pass and are released in onDestroy.
 */
package com.lemon.faceu.openglfilter.gpuimage.base;

import android.opengl.GLES20;
import android.util.Pair;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.openglfilter.gpuimage.envfilter.EnvFilterNet;
import com.lemon.faceu.openglfilter.gpuimage.gaussian.GaussianMixFilter;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @Description 以组的形式, 对多个滤镜进行处理
 */
public abstract class GPUImageFilterGroupBase extends GPUImageAudioFilter {
    public static final String SEG_SAMPLE = "seg_sample";

    /**
     * Assigned only through setGroupStateChangedListener; this class never calls it itself.
     */
    protected IGroupStateChanged stateListener;

    /**
     * Size of the group's own framebuffer texture, kept apart from the inherited
     * outputWidth/outputHeight; zero means nothing is allocated.
     */
    private int outputWidth2;
    private int outputHeight2;
    /**
     * One-element arrays created together in onOutputSizeChanged, so a non-null textures implies a
     * non-null framebuffers.
     */
    private int[] framebuffers;
    private int[] textures;

    /**
     * When true, draw inserts at most one copy step per frame before the first eligible child
     * after index 0.
     */
    public boolean useCopyPass = false;

    public abstract void addFilter(GPUImageFilter filter);
    public abstract void removeFilter(GPUImageFilter filter);
    public abstract List<GPUImageFilter> getFilters();

    /**
     * Rebuilt on every draw call, holding only the children whose isEnable was true at that
     * moment.
     */
    private List<GPUImageFilter> drawableFilters = new ArrayList<>();

    /**
     * Quad vertices used by every child after the first and by the copy pass.
     */
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    /**
     * Texture coordinates from getRotation(NORMAL, false, true), used when sampling textures
     * produced by an earlier pass.
     */
    private final FloatBuffer rotatedTextureBuffer;

    private boolean firstPassDone = false;

    /**
     * Plain pass-through filter that copies a texture into the group's own framebuffer during the
     * copy pass.
     */
    private GPUImageFilter resultFilter;

    /**
     * Each buffer is direct, native-ordered and 4 bytes per float, as GL requires, and is rewound
     * to position 0 so GL reads from its start. The cast to Buffer avoids binding to the covariant
     * position override added in newer JDKs.
     */
    public GPUImageFilterGroupBase() {
        // 初始状态的几何信息和纹理信息
        cubeBuffer = ByteBuffer.allocateDirect(FilterConstants.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) cubeBuffer.put(FilterConstants.CUBE)).position(0);

        // 当前的纹理数据
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) textureBuffer
                .put(TextureRotationUtil.TEXTURE_NO_ROTATION))
                .position(0);

        // 纹理数据转换
        float[] flipTexture = TextureRotationUtil.getRotation(
                Rotation.NORMAL,
                false,
                true);
        rotatedTextureBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) rotatedTextureBuffer
                .put(flipTexture))
                .position(0);
    }

    @Override
    public void initLocations() {
        // super runs first; resultFilter is created and initialized here, at the same point as the
        // group's own initialization.
        super.initLocations();

        resultFilter = new GPUImageFilter();
        resultFilter.init();
    }

    public void setGroupStateChangedListener(IGroupStateChanged groupStateListener) {
        stateListener = groupStateListener;
    }

    @Override
    public void setPhoneDirection(int direction) {
        // Forwarded to every child, including disabled ones.
        super.setPhoneDirection(direction);
        for (GPUImageFilter filter : getFilters()) {
            filter.setPhoneDirection(direction);
        }
    }

    @Override
    public void onDestroy() {
        // The group's GL objects and resultFilter are freed before super.onDestroy tears down the
        // group itself.
        releaseFramebuffers();
        if (resultFilter != null) {
            resultFilter.destroy();
            resultFilter = null;
        }
        super.onDestroy();
    }

    /**
     * 把绑定的缓冲区所占用的内存给释放掉
     */
    private void releaseFramebuffers() {
        // Checking textures is enough to guard both deletions because both arrays are set and
        // cleared together.
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = null;
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
        // Zeroing the sizes makes the next onOutputSizeChanged allocate again even if the size is
        // unchanged.
        outputWidth2 = 0;
        outputHeight2 = 0;
    }

    @Override
    public void setMuted(boolean mute) {
        super.setMuted(mute);

        List<GPUImageFilter> filters = getFilters();

        for (int i = 0, n = filters.size(); i < n; i++) {
            GPUImageFilter filter = filters.get(i);
            // Only children that are audio filters receive the mute flag.
            if (filter instanceof GPUImageAudioFilter) {
                ((GPUImageAudioFilter) filter).setMuted(mute);
            }
        }
    }

    /**
     * 设置所有的下一层级滤镜的当前类型
     */
    @Override
    public void setPreviewFormat(int format) {
        // super is not called here or in setRotation; only the children receive the value.
        List<GPUImageFilter> filters = getFilters();

        for (int i = 0, n = filters.size(); i < n; i++) {
            GPUImageFilter filter = filters.get(i);
            filter.setPreviewFormat(format);
        }
    }

    @Override
    public void setRotation(int rotation) {
        List<GPUImageFilter> filters = getFilters();

        for (int i = 0, n = filters.size(); i < n; i++) {
            GPUImageFilter filter = filters.get(i);
            filter.setRotation(rotation);
        }
    }

    /**
     * 输出尺寸信息发生变化
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        List<GPUImageFilter> filters = getFilters();
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            filters.get(i)
                    .onOutputSizeChanged(width, height);
        }

        // Reallocates only when children exist and the size differs. For example, going from
        // 720x1280 to 1080x1920 rebuilds the pair, while repeating 1080x1920 keeps it.
        if (size > 0 && (width != outputWidth2 || height != outputHeight2)) {
            if (framebuffers != null) {
                GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
                framebuffers = null;
            }
            if (textures != null) {
                GLES20.glDeleteTextures(textures.length, textures, 0);
                textures = null;
            }
            framebuffers = new int[1];
            textures = new int[1];
            GLES20.glGenFramebuffers(1, framebuffers, 0);
            GLES20.glGenTextures(1, textures, 0);
            OpenGlUtils.bindTextureToFrameBuffer(framebuffers[0], textures[0], width, height);

            outputWidth2 = width;
            outputHeight2 = height;
        }

        // resultFilter is null until initLocations has run.
        if (resultFilter != null) {
            resultFilter.onOutputSizeChanged(width, height);
        }
    }

    /**
     * 当前组滤镜不负责渲染, 真正的渲染工作由分组中的滤镜来处理
     */
    @Override
    public void onDraw(final int textureId, FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // The group never draws through onDraw; callers must use draw.
        throw new RuntimeException("this method should not been call!");
    }

    /**
     * 该方法应该处理组滤镜渲染工作流程管理 <br/><br/>
     * 第一个参数代表输入的纹理 <br/>
     * 第二个参数代表渲染完成之后的 FBO名称 <br/>
     *
     */
    public void draw(int inputTextureId, int taregetFBO, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // Pending tasks run even when the checks below then return without drawing, for example
        // when the input texture is -1.
        onPreDraw();

        runPendingTasks();
        if (!isInitialized() || getFilters() == null) {
            return;
        }
        if (inputTextureId == -1) {
            return;
        }

        drawableFilters.clear();
        for (GPUImageFilter filter : getFilters()) {
            if (filter.isEnable()) {
                drawableFilters.add(filter);
            }
        }

        int previousTexture = inputTextureId;

        int filterSize = drawableFilters.size();
        int size = filterSize;
        int index = 0;
        boolean isCopyPassDone = false;
        for (GPUImageFilter filter : drawableFilters) {
            // Each enabled child learns its position in this frame's chain.
            filter.setFilterType(index);
            if ((filter instanceof EnvFilterNet
                    || filter instanceof GaussianMixFilter)
                    && !filter.isInitialized()) {
                // These two filter types are initialized lazily on first draw, using the group's
                // inherited output size.
                filter.init();
                filter.onOutputSizeChanged(outputWidth, outputHeight);
            }

            // The copy step skips the first child, children whose exact class is GPUImageFilter
            // and children whose max level is 3 or 5; isCopyPassDone limits it to one per frame.
            if (useCopyPass
                    && !isCopyPassDone
                    && GPUImageFilter.class != filter.getClass()
                    && 3 != filter.getMaxLevel()
                    && 5 != filter.getMaxLevel()
                    && index > 0) {
                // firstPassDone is false here, so the test is index - 1 == 0. At index 1,
                // previousTexture is handed to setVertexData with flipped coordinates. At index 2
                // or later, it is first copied through resultFilter into the group texture, and
                // that texture is handed on instead.
                if ((index - (firstPassDone ? 0 : 1)) == 0) {
                    setVertexData(previousTexture, rotatedTextureBuffer);
                } else {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                    resultFilter.onDraw(previousTexture, this.cubeBuffer, this.textureBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    setVertexData(textures[0], this.textureBuffer);
                }
                isCopyPassDone = true;
            }

            // Every pass but the last renders offscreen. With three enabled children, indices 0
            // and 1 go to cached frames and index 2 goes to the target.
            boolean needToBeOutputedByTexture = (index < size - 1);
            /** type as Pair<fbo id, output texture id> */
            Pair<Integer, Integer> renderConfig = cachedFrame.acquire();

            if (needToBeOutputedByTexture) { // 渲染至离屏 FBO
                // 绑定离屏的缓冲区
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderConfig.first);
                GLES20.glClearColor(0f, 0f, 0f, 0f);

                filter.outputSize = renderConfig;

            } else { // 渲染到目标 FBO 或默认缓冲区
                // -1 means no target framebuffer is bound here, and outputSize is reported as (0,
                // 0).
                if (-1 != taregetFBO) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, taregetFBO);
                    GLES20.glClearColor(0f, 0f, 0f, 0f);

                    filter.outputSize = new Pair<>(taregetFBO, 0);
                } else {
                    filter.outputSize = new Pair<>(0, 0);
                }
            }
            /** 第一个滤镜使用传入的顶点和纹理坐标 */
            if (index == 0) {
                // Only the first child uses the caller's geometry; later children read offscreen
                // textures and use the group's quad and flipped coordinates.
                filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
            } else {
                filter.onDraw(previousTexture, this.cubeBuffer, rotatedTextureBuffer);
            }
            if (needToBeOutputedByTexture) {
                // 解绑这个 FBO
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // This pass's output texture becomes the next pass's input.
                previousTexture = (int) renderConfig.second;
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // Flushes after the final pass so the queued GL commands are submitted.
                GLES20.glFlush();
            }
            cachedFrame.recycle(renderConfig);
            index++;
        }
    }

    @Override
    public FaceState[] applyDetection(DetectResult detectResult, int isFrontCam, int orientation) {
        // Each child's returned faces replace detectResult.faces before the next child runs, so
        // children see results in list order; with no children the faces are returned as super
        // left them.
        super.applyDetection(detectResult, isFrontCam, orientation);
        faceResult.faceExtra = detectResult.faceExtra;
        for (GPUImageFilter filter : getFilters()) {
            detectResult.faces = filter.applyDetection(detectResult, isFrontCam, orientation);
        }
        return detectResult.faces;
    }

    @Override
    public void setVertexData(int dataPointer, FloatBuffer vertexBuffer) {
        super.setVertexData(dataPointer, vertexBuffer);
        // Applied to the group itself and to every child.
        for (GPUImageFilter filter : getFilters()) {
            filter.setVertexData(dataPointer, vertexBuffer);
        }
    }

    @Override
    public void setTransform(float[] matrix) {
        super.setTransform(matrix);
        for (GPUImageFilter filter : getFilters()) {
            filter.setTransform(matrix);
        }
    }

    public List<GPUImageFilter> getBeforeFilters() {
        return null;
    }

    public boolean isSegmentEnabled() {
        return false;
    }

    // region outer component delegate to nested filter
    public int getFirstDrawnFilterType() {
        // Returns 3 as soon as any child is two-pass, otherwise 0.
        for (GPUImageFilter filter : getFilters()) {
            if (filter.isTwoPass()) {
                return 3;
            }
            isEditingFilter(filter);
        }
        return 0;
    }

    @Override
    public void setValues(int value, int maxValue, int minValue) {
        for (GPUImageFilter filter : getFilters()) {
            // Only the first child, in list order, that is being edited or is two-pass receives
            // the values.
            if (isEditingFilter(filter)
                    || filter.isTwoPass()) {
                filter.setValues(value, maxValue, minValue);
                break;
            }
        }
    }

    @Override
    public void setFirstValue(int curValue) {
        for (GPUImageFilter filter : getFilters()) {
            // Only the first child whose cache key matches the editing name receives the value.
            if (isEditingFilter(filter)) {
                filter.setFirstValue(curValue);
                break;
            }
        }
    }

    @Override
    public int[] getValues() {
        // Returns the values of the first child that is two-pass or being edited; the checks run
        // per child, so list order decides which wins.
        for (GPUImageFilter filter : getFilters()) {
            if (filter.isTwoPass()) {
                return filter.getValues();
            }
            if (isEditingFilter(filter)) {
                return filter.getValues();
            }
        }
        // 找不到可调节的滤镜时返回默认值
        return new int[] {0, 0, 0};
    }

    boolean isEditingFilter(GPUImageFilter filter) {
        // Matches the global FilterCompat.nameOfEditing against the child's cache key; an empty or
        // null name matches no child.
        return !(StringUtils.isEmpty(FilterCompat.nameOfEditing))
                && FilterCompat.nameOfEditing.equals(filter.getCacheKey());
    }

    @Override
    public void pause() {
        // pause and resume reach only the children; super is not called.
        for (GPUImageFilter filter : getFilters()) {
            filter.pause();
        }
    }

    @Override
    public void resume() {
        for (GPUImageFilter filter : getFilters()) {
            filter.resume();
        }
    }

    @Override
    public void setEnable(boolean enable) {
        // Disabling the group also disables every child, so the next draw finds no drawable
        // filters.
        super.setEnable(enable);
        for (GPUImageFilter filter : getFilters()) {
            filter.setEnable(enable);
        }
    }

    @Override
    public void setMaxLevel(int level) {
        super.setMaxLevel(level);
        for (GPUImageFilter filter : getFilters()) {
            filter.setMaxLevel(level);
        }
    }

    @Override
    public void setSourceType(String type) {
        super.setSourceType(type);
        for (GPUImageFilter filter : getFilters()) {
            filter.setSourceType(type);
        }
    }

    @Override
    public String getDescription() {
        List<GPUImageFilter> list = getFilters();

        // The set drops duplicate descriptions, and concatenation follows hash order. For example,
        // children described as "a", "a" and "b" give "ab" or "ba".
        HashSet<String> descriptions = new HashSet(list.size());

        for (GPUImageFilter levelNDistortion : list) {
            descriptions.add(levelNDistortion.getDescription());
        }

        StringBuilder result = new StringBuilder();
        for (String description : descriptions) {
            result.append(description);
        }

        return result.toString();
    }
    // endregion

    public interface IGroupStateChanged {
        /**
         * Callback type for the stateListener field.
         */
        void onSectionChanged(int lastAsName, String lastType,
                              int asName, int filterId, String dest, DistortionCapable distortionCapable);
    }

    /**
     * Callback for a child filter finishing its pass; draw does not call it.
     */
    public interface IFilterDrawListener {
        /**
         * 渲染滤镜处理完一组数据的回调
         */
        void onSingleFilterDrawed(int parentType, int currentType);
    }

}
