/*
 * Draws the camera's external OES texture into two offscreen framebuffers on each drawFrame call.
 * The small sampling buffer is read back as RGBA into mPixels and handed out through the
 * PixelSource acquireFrame/releaseFrame pair, and the output buffer receives the same image
 * cropped to the output aspect. The expected order is init (buffers, filter), then updateCamera
 * (rotation, preview size, output FBO, crop matrix), then drawFrame once per camera frame. Drawing
 * and consuming are coordinated by one write lock and the pixelsReady flag, which drawFrame
 * refuses to overwrite until clearStatus or clear resets it. Static helpers crop or deep-copy a
 * Frame2 YUV buffer.
 */
package com.lm.fucamera.texture;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceAttribute;
import com.lm.camerabase.detect.FaceBox;
import com.lm.camerabase.detect.FaceState;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.pixel.PixelSource;
import com.lm.camerabase.utils.GlConstants;
import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.camerabase.utils.Logger2;
import com.lm.fucamera.provider.rotation.RotationUtils;
import com.lm.fucamera.render.NormalFrameRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CameraTextureBuffer implements PixelSource {
    static final String TAG = "CameraTextureBuffer";
    /**
     * Static hook passed to every PatchProxy guard below; the guards use it to decide whether a
     * call is redirected away from the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Samples a samplerExternalOES, which is required because the filter is created for
     * GL_TEXTURE_EXTERNAL_OES, the target of camera preview textures.
     */
    private static final String fragmentShader =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}\n";

    //region variable>>

    private final static float epsilon = 0.0001f;

    /**
     * Sampling buffer's shorter side in pixels; init scales the longer side from it by the output
     * aspect ratio.
     */
    private final static int sampleSize = 256;

    //相机
    private Camera camera = null;
    //是否镜像
    private boolean frontFacing = false;
    /**
     * Rotation, preview width and preview height all stay -1 until updateCamera fills them from
     * CameraParamCache.
     */
    private int mRotation = -1;  //旋转角度
    private int mWidth = -1;    //宽度
    private int mHeight = -1;   //高度
    /**
     * Set by the first successful drawFrame; hasPixels requires it so consumers never read a
     * buffer that was never drawn.
     */
    private volatile boolean hasFrame = false;    //是否有帧
    /**
     * Set true by acquireFrame and cleared by clearStatus; while true, drawFrame returns false so
     * the handed-out mPixels is not overwritten.
     */
    public volatile boolean pixelsReady = false;  //像素是否已被取走
    public AtomicBoolean enabled = new AtomicBoolean(true);
    /** Flag set by setReady. */
    public AtomicBoolean pending = new AtomicBoolean(false);
    //合成后的纹理变换矩阵
    private float[] mvpMatrix = new float[16];
    //裁切矩阵
    private float[] textureMatrix = new float[16];

    /**
     * Small FBO whose contents are read back into mPixels on every draw.
     */
    FrameBufferObject pixelTarget = null;
    /**
     * Full-size FBO whose texture id getTextureId exposes and readBitmap reads from.
     */
    FrameBufferObject outputTarget = null;

    /**
     * The vertex shader multiplies each texture coordinate by a textureTransform uniform;
     * drawFrame supplies its combined matrix to the filter through setMatrix.
     */
    private NormalFrameRender filter = new NormalFrameRender(
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "uniform mat4 textureTransform;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
                    "}",
            fragmentShader,
            GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

    //顶点缓冲
    private FloatBuffer vertexBuffer;
    //纹理坐标缓冲
    private FloatBuffer texCoordBuffer;

    //输出顶点缓冲
    private FloatBuffer outputVertexBuffer;
    private FloatBuffer outputTexCoordBuffer;

    //锁
    private ReentrantReadWriteLock lock = null;

    //输出宽度
    private int outputWidth;
    //输出高度
    private int outputHeight;

    //像素
    private ByteBuffer mPixels = null;

    //上次绘制时间
    public long lastDrawTime = 0;

    /**
     * Preallocated detection result reused across frames; clear replaces it, so references
     * obtained earlier from getDetectors stop being updated here.
     */
    private com.lm.camerabase.detect.DetectResult detectors;

    //endregion

    //Constructor>>>

    public CameraTextureBuffer() {
        // Only the write lock is used in this class, so it acts as an exclusive lock between
        // drawing, frame acquisition and uninit.
        lock = new ReentrantReadWriteLock();
        initDetectors();
    }

    private void initDetectors() {

        // Like most methods here, this one first asks PatchProxy whether its numeric id is
        // redirected; if so, accessDispatch handles the call and the local body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12616, new Class[0], Void.TYPE);
            return;
        }
        // Five face and five hand slots are allocated up front so per-frame detection can fill
        // existing objects instead of allocating.
        detectors = new com.lm.camerabase.detect.DetectResult();
        detectors.faceExtra = new com.lm.camerabase.detect.FaceAttribute();

        detectors.faces = new com.lm.camerabase.detect.FaceState[5];
        for (int i = 0; i < 5; i++) {
            detectors.faces[i] = new com.lm.camerabase.detect.FaceState();
        }

        detectors.hands = new com.lm.camerabase.detect.FaceBox[5];
        for (int i = 0; i < 5; i++) {
            detectors.hands[i] = new FaceBox();
        }
    }

    public DetectResult getDetectors() {
        return detectors;
    }

    /** Gets the width of the output framebuffer. */
    public int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12617, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12617, new Class[0], Integer.TYPE);
        }
        // Returns the output FBO size, which after updateCamera comes from computeOutputSize
        // rather than the size passed to init.
        return outputTarget.getWidth();
    }

    /** Gets the height of the output framebuffer. */
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12618, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12618, new Class[0], Integer.TYPE);
        }
        return outputTarget.getHeight();
    }

    /**
     * 初始化输出层、采样层及缓冲
     */
    public void init(int outputWidth, int outputHeight) {

        if (PatchProxy.isSupport(new Object[]{new Integer(outputWidth), new Integer(outputHeight)}, this, changeQuickRedirect, false, 12619, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(outputWidth), new Integer(outputHeight)}, this, changeQuickRedirect, false, 12619, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        //释放纹理
        uninit();

        // uninit has already released both FBOs and the filter, so everything below rebuilds them
        // from scratch; the crop matrix uses the preview size, which is still -1 if updateCamera
        // has not run yet.
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        //若输出宽高合理
        if (this.outputWidth > 0 && this.outputHeight > 0) {

            //若输出层纹理存在，先释放纹理
            if (outputTarget != null) {
                outputTarget.destroy();
                outputTarget = null;
            }
            //创建缓存，FBO
            outputTarget = new FrameBufferObject(this.outputWidth, this.outputHeight).init();
            //计算裁切
            computeCropMatrix(textureMatrix, mWidth, mHeight,
                    this.outputWidth, this.outputHeight);
        }

        //以256为基准，按输出宽高比计算采样层尺寸
        int sampleW = sampleSize;
        int sampleH = sampleSize;
        // Example: output 1280x720 gives sampleW = 256*1280/720 = 455 and sampleH = 256, so the
        // longer side follows the output aspect.
        if (this.outputHeight < this.outputWidth) {
            sampleW = (sampleW * this.outputWidth / this.outputHeight);
        } else {
            sampleH = (sampleH * this.outputHeight / this.outputWidth);
        }

        // Clearing the low bit rounds each side down to an even number, e.g. 455 becomes 454,
        // giving a 454x256 sampling buffer.
        sampleW = sampleW & (~1);
        sampleH = sampleH & (~1);

        Logger2.i(TAG, "init output: " + this.outputWidth + "x" + this.outputHeight
                + ", sample: " + sampleW + "x" + sampleH);

        // Unlike outputTarget, this buffer is created even when the output size check above fails.
        pixelTarget = new FrameBufferObject(sampleW, sampleH).init();

        //输出顶点和纹理坐标初始化
        outputVertexBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        outputVertexBuffer.put(GlConstants.CUBE).position(0);
        // The output coordinates differ from the sampling ones only in the last flag passed to
        // RotationUtils.getRotation.
        float[] textureCords = RotationUtils.getRotation(Rotation.NORMAL, false, true);
        outputTexCoordBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        outputTexCoordBuffer.put(textureCords).position(0);

        //采样层顶点和纹理坐标初始化
        vertexBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(GlConstants.CUBE).position(0);
        textureCords = RotationUtils.getRotation(Rotation.NORMAL, false, false);
        texCoordBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(textureCords).position(0);

        // Heap buffer sized for one RGBA pixel per sample, matching exactly what glReadPixels
        // writes in drawFrame (454*256*4 = 464896 bytes in the example above).
        mPixels = ByteBuffer.allocate(sampleW * sampleH * 4);

        //初始化NormalFrameRender
        filter.init();
    }

    /**
     * 更新相机参数并重建输出层
     */
    public void updateCamera(Camera camera) {
        if (PatchProxy.isSupport(new Object[]{camera}, this, changeQuickRedirect, false, 12620, new Class[]{Camera.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{camera}, this, changeQuickRedirect, false, 12620, new Class[]{Camera.class}, Void.TYPE);
            return;
        }

        // Unlike uninit and drawFrame, this rebuild runs without taking the lock.
        CameraParamCache cameraParamCache = CameraParamCache.getInstance();
        //如果camera不相等，更新镜像标志
        if (this.camera != camera) {
            // The mirror flag is re-read only when a different Camera object arrives, while
            // rotation and preview size are re-read on every call.
            this.camera = camera;

            //是否镜像
            frontFacing = cameraParamCache.isMirror(camera);
        }

        //获取需要旋转的角度
        mRotation = cameraParamCache.getRotation(camera);
        // A -1 from the cache means "unknown", so the cache's defaults are used; the same rule
        // applies to the width and height below.
        if (mRotation == -1) {
            mRotation = cameraParamCache.getDefaultRotation();
        }
        Wrappers.Size2 previewSize = cameraParamCache.getPreviewSize(camera);
        mWidth = previewSize.width;
        if (mWidth == -1) {
            mWidth = cameraParamCache.getPreviewWidth();
        }
        mHeight = previewSize.height;
        if (mHeight == -1) {
            mHeight = cameraParamCache.getPreviewHeight();
        }

        //根据旋转角度计算输出尺寸
        Wrappers.Size2 outSize = computeOutputSize();
        // The output size now comes from the camera preview cropped to the previous output aspect,
        // so the FBO below matches the camera's resolution rather than the view's.
        outputWidth = outSize.width;
        outputHeight = outSize.height;

        if (outputTarget != null) {
            outputTarget.destroy();
        }
        // The crop matrix is recomputed after the FBO so both reflect the same rotation and sizes.
        outputTarget = new FrameBufferObject(outputWidth, outputHeight).init();
        computeCropMatrix(textureMatrix, mWidth, mHeight,
                outputWidth, outputHeight);
    }

    /**
     * 销毁两个纹理
     */
    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12621, new Class[0], Void.TYPE);
            return;
        }

        // Holding the write lock makes uninit wait until any acquired frame is released and any
        // draw in progress has finished.
        lock.writeLock().lock();
        if (pixelTarget != null) {
            //销毁pixel层的纹理，FBO参数置空
            pixelTarget.destroy();
            pixelTarget = null;
        }
        if (outputTarget != null) {
            //销毁输出纹理
            outputTarget.destroy();
            outputTarget = null;
        }
        //销毁filter
        filter.releaseNoGLESRes();
        // Both filter release calls run on every uninit, including the one at the start of init.
        filter.destroy();
        lock.writeLock().unlock();
    }

    /**
     * 更新输出尺寸
     */
    public void updateOutputSize(int width, int height) {

        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12622, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12622, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Returns early until init has initialized the filter, so a size change before init leaves
        // state untouched.
        if (filter != null && !filter.isInitialized()) {
            return;
        }
        if (outputTarget != null) {
            outputTarget.destroy();
            outputTarget = null;
        }

        outputWidth = width;
        outputHeight = height;
        // The given width and height serve only as the target aspect; computeOutputSize derives
        // the real size from the camera preview.
        Wrappers.Size2 outSize = computeOutputSize();
        outputWidth = outSize.width;
        outputHeight = outSize.height;
        if (outputTarget != null) {
            outputTarget.destroy();
            outputTarget = null;
        }

        //创建
        outputTarget = new FrameBufferObject(outputWidth, outputHeight).init();
        //计算裁切
        computeCropMatrix(textureMatrix, mWidth, mHeight,
                outputWidth, outputHeight);


        // Output texture coordinates are rebuilt with the same flags init uses.
        float[] textureCords = RotationUtils.getRotation(Rotation.NORMAL, false, true);
        outputTexCoordBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        outputTexCoordBuffer.put(textureCords).position(0);

    }

    /** Blocks and acquires the last frame. Returns null if pixel source not ready. */
    @Override
    public Frame2 acquireFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12623, new Class[0], Frame2.class)) {
            return (Frame2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12623, new Class[0], Frame2.class);
        }
        // The write lock taken here stays held after return and is released only by releaseFrame,
        // so callers must pair the two calls on the same thread.
        lock.writeLock().lock();
        //若像素或采样层为空，返回null
        if (mPixels == null || pixelTarget == null) {
            return null;
        }

        Frame2 f = new Frame2();

        // format 42 is a fixed value and rotation is reported as 0 for every frame produced here.
        f.format = 42;
        f.mirrored = frontFacing;
        f.rotation = 0;

        // The frame shares mPixels rather than copying it; its size is the sampling FBO's, not the
        // output's.
        f.pixels = mPixels;
        f.width = pixelTarget.getWidth();
        f.height = pixelTarget.getHeight();
        // Marks the pixels as taken so drawFrame will not overwrite them until clearStatus runs.
        pixelsReady = true;
        return f;
    }

    public int getTextureId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12624, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12624, new Class[0], Integer.TYPE);
        }
        if (outputTarget == null) {
            // -1 signals that there is no output FBO yet, the same value drawFrame treats as "no
            // texture".
            return -1;
        }
        return outputTarget.getTextureId();
    }

    /** Finishes the processing of current frame. */
    @Override
    public void releaseFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12625, new Class[0], Void.TYPE);
            return;
        }
        // Releases the write lock acquired in acquireFrame; calling it from a thread that does not
        // hold the lock makes ReentrantReadWriteLock throw.
        lock.writeLock().unlock();
    }

    /** Whether the pixel source is ready for retrieving pixels. */
    @Override
    public boolean isReady() {
        // Always reports ready; availability is signalled by hasPixels instead.
        return true;
    }

    /**
     * 是否像素存在
     */
    @Override
    public boolean hasPixels() {
        // True only after a draw has completed and while the pixel buffer and sampling FBO still
        // exist.
        return hasFrame && mPixels != null && pixelTarget != null;
    }

    /**
     * 设置ready
     */
    @Override
    public void setReady(boolean ready) {

        if (PatchProxy.isSupport(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12626, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(ready ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12626, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only records the flag; clearStatus resets it to false.
        pending.set(ready);
    }

    /** 将相机纹理绘制到采样层和输出层 */
    public boolean drawFrame(Camera camera, int textureId, float[] texMatrix) {

        if (PatchProxy.isSupport(new Object[]{camera, new Integer(textureId), texMatrix}, this, changeQuickRedirect, false, 12627, new Class[]{Camera.class, Integer.TYPE, float[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{camera, new Integer(textureId), texMatrix}, this, changeQuickRedirect, false, 12627, new Class[]{Camera.class, Integer.TYPE, float[].class}, Boolean.TYPE);
        }
        // Returns false without drawing until init and an output FBO both exist.
        if (outputTarget == null || pixelTarget == null || mPixels == null)
            return false;

        // Cheap check done without the lock, so a frame still held by a consumer causes a skip
        // instead of blocking the GL thread.
        if (textureId == -1 || pixelsReady) {
            return false;
        }

        lock.writeLock().lock();
        // Checked again under the lock because acquireFrame may have set the flag between the
        // first check and taking the lock.
        if (pixelsReady) {
            lock.writeLock().unlock();
            return false;
        }

        lastDrawTime = System.currentTimeMillis();

        Matrix.setIdentityM(mvpMatrix, 0);
        // mvp = textureMatrix * texMatrix, so a coordinate is first transformed by the camera's
        // matrix and then by the crop matrix.
        Matrix.multiplyMM(mvpMatrix, 0, textureMatrix, 0, texMatrix, 0);

        filter.setMatrix(mvpMatrix);

        //绘制到pixelTarget
        filter.onOutputSizeChanged(pixelTarget.getWidth(), pixelTarget.getHeight());
        // The filter's output size and the viewport must both match the target FBO; otherwise the
        // draw covers only part of it or spills past it.
        GlUtils.glViewport(0, 0, pixelTarget.getWidth(), pixelTarget.getHeight());

        filter.draw(pixelTarget.getFrameBufferId(),
                textureId, vertexBuffer, texCoordBuffer);
        // glFinish makes the draw complete before glReadPixels reads the sampling FBO.
        GlUtils.glFinish();

        // Reads the full sampling buffer as RGBA bytes, exactly filling mPixels.
        GlUtils.glReadPixels(0, 0,
                pixelTarget.getWidth(), pixelTarget.getHeight(),
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixels);

        GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        //重置缓冲区位置
        mPixels.position(0);

        //绘制到outputTarget

        filter.onOutputSizeChanged(outputTarget.getWidth(), outputTarget.getHeight());
        GlUtils.glViewport(0, 0,
                outputTarget.getWidth(), outputTarget.getHeight());

        // The output pass reuses the same texture and mvp but uses its own vertex and coordinate
        // buffers.
        filter.draw(outputTarget.getFrameBufferId(),
                textureId, outputVertexBuffer, outputTexCoordBuffer);

        GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtils.glFinish();
        // hasFrame is set only after both passes, and before the lock is released, so a consumer
        // never sees a half-drawn state.
        hasFrame = true;
        lock.writeLock().unlock();

        return true;
    }

    /** 输出bitmap */
    public Bitmap readBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12628, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12628, new Class[0], Bitmap.class);
        }
        if (outputTarget == null)
            return null;

        int width = outputTarget.getWidth();
        int height = outputTarget.getHeight();
        // Reads from outputTarget with GL calls, so it needs the GL context current on the calling
        // thread; the buffer is heap-allocated, so array() is available below.
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);

        GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputTarget.getFrameBufferId());

        GlUtils.glReadPixels(0, 0, width,
                height, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, buffer);
        GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The backing array is passed to JniYuvEntry.invertRgba with a negated height before it is
        // copied into the bitmap.
        JniYuvEntry.invertRgba(buffer.array(), width, -height);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // rewind puts the position back at 0 so copyPixelsFromBuffer reads the buffer from its
        // start.
        bmp.copyPixelsFromBuffer(buffer.rewind());

        return bmp;
    }

    /** 裁切传入的帧 */
    public static void cropFrame(Frame2 frame, int newWidth, int newHeight) {


        if (PatchProxy.isSupport(new Object[]{frame, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 12629, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame, new Integer(newWidth), new Integer(newHeight)}, null, changeQuickRedirect, true, 12629, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cuts a YUV frame to the target aspect, reading the source from frame.pixels and writing
        // the result back into the same frame.
        int originWidth = frame.width;
        int originHeight = frame.height;
        int width = originWidth;
        int height = originHeight;

        //原来的比例
        float preRatio = originWidth / (originHeight * 1.0f);
        //目标比例
        float afterRatio = newWidth / (float) newHeight;

        // The source array is taken before any reallocation, so the crop still reads the old
        // pixels after frame.pixels is replaced.
        byte[] raw = frame.pixels.array();

        //若比率相同
        if (Math.abs(preRatio - afterRatio) < epsilon) {
            //若需要添加内存
            if (frame.pixels == null
                    || frame.pixels.capacity() != raw.length) {
                // Ratios within epsilon count as equal; the bytes are copied back unchanged and
                // only the buffer position is reset.
                frame.pixels = ByteBuffer.allocate(raw.length)
                        .order(ByteOrder.nativeOrder());
            }
            frame.pixels.position(0);
            frame.pixels.put(raw);
        } else {
            //对NV21或者YV12的像素字节流进行裁切。
            //按目标比例缩小尺寸
            if (preRatio > afterRatio) {
                // Example: 1280x720 cropped to 4:3 gives preRatio 1.78 > 1.33, so width =
                // (int)(720*1.3333) = 960 and height stays 720.
                width = (int) (originHeight * afterRatio);
            } else {
                height = (int) (originWidth / afterRatio);
            }
            //宽高向下对齐到8的倍数
            int remW = width % 8;
            // Both sides are rounded down to multiples of 8, e.g. a width of 966 becomes 960.
            int remH = height % 8;
            if (remW != 0) {
                width -= remW;
            }
            if (remH != 0) {
                height -= remH;
            }
            //算出内存大小，
            int capacity = width * height * 3 / 2;
            // A 4:2:0 YUV frame takes 1.5 bytes per pixel, so 960x720 needs 960*720*3/2 = 1036800
            // bytes.
            if (frame.pixels == null
                    || frame.pixels.capacity() != capacity) {
                frame.pixels = ByteBuffer.allocate(capacity)
                        .order(ByteOrder.nativeOrder());
            }
            //YV12格式(842094169)单独处理，其余按NV21裁切
            if (frame.format == 842094169) {
                // The crop receives the source frame's original width and height, because
                // frame.width and frame.height are only updated afterwards.
                JniEntry.cropYV12(raw, frame.width, frame.height, frame.pixels.array(),
                        width, height);
            } else {
                JniEntry.cropNV21(raw, frame.width, frame.height, frame.pixels.array(), width,
                        height);
            }
        }
        //设置buffer
        frame.width = width;
        // Width, height and position are updated in both branches so the frame describes its new
        // contents.
        frame.height = height;
        frame.pixels.position(0);
    }

    /** 清除 */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12630, new Class[0], Void.TYPE);
            return;
        }
        // Dropping mPixels makes hasPixels false and drawFrame return false until init allocates
        // it again.
        mPixels = null;
        clearStatus();
        initDetectors();
    }

    public void clearStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12631, new Class[0], Void.TYPE);
            return;
        }
        // Resetting pixelsReady lets drawFrame write the next frame; a consumer must call this
        // after finishing with an acquired frame.
        pixelsReady = false;
        pending.set(false);
    }

    public int getOutputWidth() {
        // Returns the stored output size, which updateCamera and updateOutputSize overwrite with
        // the computed size.
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * 深度复制frame2
     */
    public static Frame2 copyFrame(Frame2 src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 12632, new Class[]{Frame2.class}, Frame2.class)) {
            return (Frame2) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 12632, new Class[]{Frame2.class}, Frame2.class);
        }
        // A null source yields null; otherwise the copy gets its own buffer with the same
        // capacity.
        if (src == null) {
            return null;
        }
        //创建一个新的frame
        Frame2 dst = new Frame2();

        //创建pixels的buffer
        dst.pixels = ByteBuffer.allocate(src.pixels.capacity());
        //rewind把游标置于零
        src.pixels.rewind();
        // rewind makes put copy from index 0 up to the source limit, and it leaves the source's
        // position at that limit.
        dst.pixels.put(src.pixels);
        //flip把游标置于零
        dst.pixels.flip();

        //复制某些变量
        dst.format = src.format;
        dst.mirrored = src.mirrored;
        dst.rotation = src.rotation;
        dst.width = src.width;
        dst.height = src.height;

        return dst;
    }

    /**
     * 根据旋转角度，计算尺寸。旋转为90或者270可能出现宽高调换
     */
    private Wrappers.Size2 computeOutputSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12633, new Class[0], Wrappers.Size2.class)) {
            return (Wrappers.Size2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12633, new Class[0], Wrappers.Size2.class);
        }
        // The current output fields serve only as the target aspect ratio for cropping the camera
        // preview.
        Wrappers.Size2 outputSize = new Wrappers.Size2(outputWidth, outputHeight);
        int ow = outputWidth;
        int oh = outputHeight;

        //若旋转不是180的整数倍，宽高调换
        if ((mRotation % 180) != 0) {
            // For 90 or 270 degrees the output aspect is swapped so it can be compared in the
            // camera's unrotated orientation.
            ow = outputHeight;
            oh = outputWidth;
        }

        //原宽高比例
        float camRatio = mWidth / (float) mHeight;
        //输出宽高比例
        float outRatio = ow / (float) oh;
        //camera的宽高
        int cw = mWidth, ch = mHeight;

        //相机画面更宽，则减少宽度
        if (camRatio > outRatio) {
            // Example: preview 1280x720, rotation 90, output 1080x1440 gives ow/oh 1440/1080 =
            // 1.33; camRatio 1.78 is larger, so cw = (int)(720*1.3333) = 960.
            cw = (int) (ch * outRatio);
        } else {
            //高的部分应该减少
            ch = (int) (cw / outRatio);
        }

        //按旋转角度得出最终输出尺寸
        if ((mRotation % 180) == 0) {
            // Rotated back for odd quarter turns: in the example, 960x720 becomes an output size
            // of 720x960.
            outputSize.width = cw;
            outputSize.height = ch;
        } else {
            outputSize.width = ch;
            outputSize.height = cw;
        }
        return outputSize;
    }

    /** 计算裁切矩阵 */
    private void computeCropMatrix(float[] matrix, float surfaceWidth, float surfaceHeight,
                                   float imageWidth, float imageHeight) {
        if (PatchProxy.isSupport(new Object[]{matrix, new Float(surfaceWidth), new Float(surfaceHeight), new Float(imageWidth), new Float(imageHeight)}, this, changeQuickRedirect, false, 12634, new Class[]{float[].class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix, new Float(surfaceWidth), new Float(surfaceHeight), new Float(imageWidth), new Float(imageHeight)}, this, changeQuickRedirect, false, 12634, new Class[]{float[].class, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Swaps the preview sides for odd quarter turns so they are compared in the same
        // orientation as the output.
        if (Rotation.fromInt(mRotation) == Rotation.ROTATION_90 || Rotation.fromInt(mRotation) == Rotation.ROTATION_270) {
            float tmp = surfaceHeight;
            surfaceHeight = surfaceWidth;
            surfaceWidth = tmp;
        }

        float imageRatio = (imageHeight * 1.0f / imageWidth);
        float surfaceRatio = (surfaceHeight * 1.0f / surfaceWidth);

        float destWidth;
        float destHeight;

        // Keeps the output aspect and fills one full side of the preview. Example: preview
        // 1280x720 turned to 720x1280 with output 720x960 takes the else branch, so destHeight =
        // 1280 and destWidth = 720.
        if (imageRatio > surfaceRatio) {
            destWidth = (int) (surfaceWidth * 1.0f * imageHeight / surfaceHeight);
            destHeight = imageHeight;
        } else {
            destHeight = (int) (surfaceHeight * 1.0f * imageWidth / surfaceWidth);
            destWidth = imageWidth;
        }

        // Fraction of each side to keep: here sw = 720/720 = 1 and sh = 960/1280 = 0.75, so
        // offsetH = 0.125 centres the kept part.
        float sw = imageWidth / destWidth;
        float sh = imageHeight / destHeight;

        float offsetW = (1.0f - sw) / 2.0f;
        float offsetH = (1.0f - sh) / 2.0f;
        // Translate then scale maps a coordinate c to offset + scale*c, e.g. texture x goes to
        // 0.125 + 0.75*x, keeping the middle 75% along x.
        Matrix.setIdentityM(matrix, 0);

        //注意：x方向使用高度分量，y方向使用宽度分量
        Matrix.translateM(matrix, 0, offsetH, offsetW, 0);
        Matrix.scaleM(matrix, 0, sh, sw, 1.0f);
    }

    private float flipCoordinate(float flipped, float value) {
        // Mirrors a normalized coordinate (v becomes 1 - v) whenever flipped is non-zero.
        return flipped != 0f ? 1.0f - value : value;
    }
}
