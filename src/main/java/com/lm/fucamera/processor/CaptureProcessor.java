/*
 * Turns a camera frame marked as a capture (mode 17) into a rendered still. The frame's pixels may
 * first be beautified, then run through up to four GPU passes across two ping-pong framebuffers,
 * and the final framebuffer is kept as lastFrameBuffer. process does this once, then returns the
 * cached resultTexture for each later frame until destroy clears it; non-capture frames go on to
 * the next stage. The CaptureAction supplies the listener, the ViewLayout and flags 8 and 16,
 * which decide whether pixel info is attached and whether the listener runs before rendering or
 * after a Bitmap has been read back. createBitmap serves as the BitmapSource for that listener,
 * reading lastFrameBuffer through a PboPixelReader or glReadPixels. Most methods first let
 * PatchProxy dispatch a replacement and return its result.
 */
package com.lm.fucamera.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.render.Frame2;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.RemoteLog;
import com.lm.facedetect.BeautyHelper;
import com.lm.fucamera.capture.CaptureAction;
import com.lm.fucamera.capture.CaptureState;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.FrameBuffer;
import com.lm.fucamera.provider.Frame2.Info;
import com.lm.fucamera.provider.PboPixelReader;
import com.lm.fucamera.provider.RenderTarget;
import com.lm.fucamera.provider.RenderView;
import com.lm.fucamera.provider.ViewLayout;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.render.NormalFrameRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 如果进行了拍摄操作，则保存图片，并由后续操作渲染
 */

public class CaptureProcessor extends BaseProcessor implements FrameBuffer.BitmapSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CaptureProcessor";
    protected static final boolean DEBUG_ENABLED = false;

    /**
     * 是否为美颜拍摄
     */
    protected boolean faceMode;
    /**
     * Copied from settings.busy; when true, initReadback creates a PboPixelReader for the capture
     * size.
     */
    private boolean readbackEnabled;

    /**
     * Target whose queueEvent runs createBitmap's read when the caller is not on the recorded EGL
     * context.
     */
    protected RenderTarget glView;
    /**
     * Created lazily by initReadback and kept until releaseReadback; its size is fixed when it is
     * created.
     */
    private PboPixelReader pixelReader;

    /**
     * Size of the last capture frame, set in process. getWidth and getHeight report it, and
     * createBitmap uses it as the fallback read size.
     */
    protected int photoWidth;
    protected int photoHeight;

    /**
     * EGL context that was current on the thread that last ran process (API 17 and later).
     * createBitmap compares it with its own current context to decide whether to read inline.
     */
    protected Object eglContext;

    /**
     * 上一帧图片
     */
    protected FrameBufferObject lastFrameBuffer = null;

    /**
     * 拍摄之后的图像
     */
    protected int resultTexture = -1;

    /**
     * 指令
     */
    CaptureAction inputPipeline;

    /**
     * @param renderContext 处理线程中的渲染上下文
     * @param inputPipeline 用户输入
     * @param target        渲染对象
     */
    public CaptureProcessor(RenderView renderContext, CaptureAction inputPipeline, CaptureState settings, RenderTarget target) {
        super(renderContext);
        this.inputPipeline = inputPipeline;
        // faceMode is copied from settings.ready and readbackEnabled from settings.busy, once, at
        // construction.
        faceMode = settings.ready;
        readbackEnabled = settings.busy;
        glView = target;
    }

    @Override
    public int process(final CameraControl.Session frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 12341, new Class[]{CameraControl.Session.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 12341, new Class[]{CameraControl.Session.class}, Integer.TYPE)).intValue();
        }
        // Recorded before the cached-result check, so it reflects the latest call even when no
        // capture runs.
        if (Build.VERSION.SDK_INT >= 17) {
            // 记录当前的渲染上下文
            eglContext = EGL14.eglGetCurrentContext();
        }

        // After one capture, every later frame gets the same texture back without touching the
        // chain, until destroy resets it to -1.
        if (resultTexture != -1) {
            return resultTexture;
        }

        // 检验当前帧是否为图片
        Frame2.FrameInfo2 captureFrame = frame.getFrameInfo();
        // Only frames in mode 17 are treated as captures; any other frame goes down the chain
        // unchanged.
        if (captureFrame.getMode() != 17) {
            return super.process(frame);
        }

        // 读取宽度赋值
        photoWidth = captureFrame.getWidth();
        photoHeight = captureFrame.getHeight();

        // 暂停渲染器
        FrameRender renderer = renderContext.getActiveFrameRender();
        // The active renderer is paused and relabelled for the capture and resumed afterwards; if
        // there is no active renderer, nothing is paused.
        if (renderer != null) {
            renderer.pause();
            renderer.setLabel("CAPTURE");
        }

        // 获取图片，如果是美颜拍照加载 texture
        DetectResult result = frame.getDetectResult();
        int srcTexture = -1;
        float[] matrix = null;

        // Beautified input is used only in face mode with at least one detected face.
        // loadPixelsTexture returns -1 when pixels are missing or beautify fails, which falls
        // through to the session texture below.
        if (faceMode && result.faceCount > 0) {
            srcTexture = loadPixelsTexture(captureFrame, result);
            matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            // Translate then scale gives y' = 1 - y, so 0 becomes 1 and 0.25 becomes 0.75. This
            // flips the bitmap texture vertically and leaves x unchanged.
            Matrix.translateM(matrix, 0, 0.0f, 1.0f, 0.0f);
            Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        }

        // Fallback to the session's own texture with a null matrix, so captureFrame skips the flip
        // pass and never deletes this texture.
        if (srcTexture == -1) {
            srcTexture = frame.getTextureId();
            matrix = null;
        }

        // 制作资源
        Info info = createFrameInfo(inputPipeline, captureFrame);
        // The returned id is the texture of lastFrameBuffer, which stays alive until destroy.
        resultTexture = captureFrame(inputPipeline, info, srcTexture, matrix, result, photoWidth, photoHeight);

        // 重设原数据
        if (renderer != null) {
            renderer.resume();
            renderer.setLabel("NORMAL");
        }

        return resultTexture;
    }


    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12342, new Class[0], Void.TYPE);
            return;
        }
        // Later stages are destroyed first, then the reader and the cached framebuffer are
        // released. Resetting resultTexture lets the next mode 17 frame capture again.
        super.destroy();
        releaseReadback();
        if (lastFrameBuffer != null) {
            lastFrameBuffer.destroy();
        }
        resultTexture = -1;
    }


    /**
     * 二次渲染
     *
     * @param action  拍摄动作
     * @param info    原始数据
     * @param texture 原始数据对应的纹理
     * @param matrix  变换矩阵
     * @param result  人脸检测结果
     * @param imgW    图片宽度
     * @param imgH    图片高度
     * @return 渲染结果对应的纹理
     */
    public int captureFrame(CaptureAction action, Info info, int texture, float[] matrix, DetectResult result, int imgW, int imgH) {
        if (PatchProxy.isSupport(new Object[]{action, info, new Integer(texture), matrix, result, new Integer(imgW), new Integer(imgH)}, this, changeQuickRedirect, false, 12343, new Class[]{CaptureAction.class, Info.class, Integer.TYPE, float[].class, DetectResult.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{action, info, new Integer(texture), matrix, result, new Integer(imgW), new Integer(imgH)}, this, changeQuickRedirect, false, 12343, new Class[]{CaptureAction.class, Info.class, Integer.TYPE, float[].class, DetectResult.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // 重设视图
        AspectRatioUtils.Size2 lastSize = new AspectRatioUtils.Size2(renderContext.getFrameRender());
        // The render context is resized to the image size for the capture passes and set back to
        // lastSize near the end.
        if (lastSize.width != imgW || lastSize.height != imgH) {
            renderContext.setSize(imgW, imgH);
        }

        Logger2.i(TAG, "capture, surface: %dx%d", imgW, imgH);

        // Two image-sized FBOs are used ping-pong: each pass reads the texture of one and draws
        // into the other. After each pass, fboId or nextId names the buffer that does not hold the
        // latest result.
        FrameBufferObject[] buffers = new FrameBufferObject[2];

        // The PBO reader is created only if none exists and readback is enabled; an existing
        // reader keeps its earlier size.
        initReadback(imgW, imgH);

        RenderView.RenderListener callback = action.getCallback();

        // 生成缓冲区
        for (int i = 0; i < buffers.length; i++) {
            FrameBufferObject fbo = new FrameBufferObject(imgW, imgH);
            fbo.init();
            buffers[i] = fbo;
        }

        // 先处理镜像的内容
        int textureId = texture;
        int fboId = 0;
        NormalFrameRender flipRender = null;
        // The flip pass runs only when there is a matrix, which means a beautified bitmap texture.
        // It draws into buffers[0], so the next pass writes buffers[1].
        if (matrix != null) {
            GlesWrapper.glViewport(0, 0, imgW, imgH);
            flipRender = new NormalFrameRender(matrix);
            flipRender.init();
            flipRender.onOutputSizeChanged(imgW, imgH);
            flipRender.draw(buffers[fboId].getFrameBufferId(), texture, cubeBuffer, textureBuffer);
            textureId = buffers[fboId].getTextureId();
            fboId += 1;
        }

        // 生成帧缓冲区
        boolean frameRequired = callback != null;
        FrameBuffer buffer = null;
        // Flag 16 defers the listener call until after rendering and readback, when a Bitmap can
        // be attached. Without it, the listener gets the FrameBuffer at once, holding the
        // pre-render texture id.
        boolean listenTexture = action.hasFlag(16);

        if (frameRequired) {
            buffer = new FrameBuffer(this);
            buffer.setInfo(info);
            buffer.setTextureId(textureId);
            // 不监听纹理，就直接调用 handle
            if (!listenTexture) {
                callback.onRenderFrame(buffer, result);
            }
        }

        // 渲染当前图片
        FrameRender frameRender = null;
        FrameRender postRender = null;
        ViewLayout layoutManager = action.getProcessor();
        int[] viewport = null;
        // Layout passes are built only when a listener exists and the action supplies a
        // ViewLayout. The geometry is unmirrored and pairs the image size with the surface size
        // from onSizeChanged.
        if (frameRequired && layoutManager != null) {
            // 构造几何体
            ViewLayout.Geometry geometry = new ViewLayout.Geometry();
            geometry.mirrored = false;
            geometry.imageWidth = imgW;
            geometry.imageHeight = imgH;
            geometry.surfaceWidth = mSurfaceWidth;
            geometry.surfaceHeight = mSurfaceHeight;

            viewport = layoutManager.computeViewport(geometry);

            frameRender = layoutManager.createFrameRender(geometry);
            postRender = layoutManager.createPreviewRender(geometry);
        }

        // 执行缩放
        if (viewport != null) {
            // The layout viewport applies only to the frameRender pass; the main render below
            // resets it to the full image.
            GlesWrapper.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            Logger2.i(TAG, "genCaptureCache, resizeViewPort: " + Arrays.toString(viewport));
        } else {
            GlesWrapper.glViewport(0, 0, imgW, imgH);
        }


        if (frameRender != null) {
            frameRender.init();
            frameRender.onOutputSizeChanged(imgW, imgH);
            frameRender.draw(buffers[fboId].getFrameBufferId(), textureId, cubeBuffer, textureBuffer);
            textureId = buffers[fboId].getTextureId();
            // Trace with no flip: frameRender writes buffers[0], so fboId becomes 1 and the main
            // render then writes buffers[1].
            fboId = (fboId + 1) % 2;
        }

        // 绘画
        GlesWrapper.glViewport(0, 0, imgW, imgH);
        // The render context draws the latest texture, with the detection result, into
        // buffers[fboId].
        renderContext.render(buffers[fboId].getFrameBufferId(), textureId, result);
        textureId = buffers[fboId].getTextureId();

        // nextId is the buffer that does not hold the render output, so it is free for the post
        // pass.
        int nextId = (fboId + 1) % 2;

        // 后处理渲染
        if (postRender != null) {
            postRender.init();
            postRender.onOutputSizeChanged(imgW, imgH);
            postRender.draw(buffers[nextId].getFrameBufferId(), textureId, cubeBuffer, textureBuffer);
            textureId = buffers[nextId].getTextureId();
            // Example with no flip and no frameRender: render wrote buffers[0] and post writes
            // buffers[1], so nextId becomes 0. buffers[0] is then freed and buffers[1] is kept.
            nextId = (nextId + 1) % 2;
        }

        // 读取帧，如果需要像素信息，则读取帧
        if (pixelReader != null) {
            // Hands the final texture to the PBO reader; createBitmap later copies from it when
            // canRead reports true.
            pixelReader.renderAndRead(textureId);
        }

        // Blocks until all queued GL work has finished, so the final framebuffer is complete
        // before the size is restored and before any readback.
        GlesWrapper.glFinish();

        // 恢复视图
        if (lastSize.width != imgW || lastSize.height != imgH) {
            // After the earlier render size is restored, the buffer at nextId is freed; it never
            // holds the latest output. The other buffer becomes lastFrameBuffer, and its texture
            // is the returned id.
            renderContext.setSize(lastSize.width, lastSize.height);
        }

        // 释放缓存
        buffers[nextId].destroy();

        // 获取缓存
        lastFrameBuffer = buffers[(nextId + 1) % 2];
        Logger2.i("CaptureProcessor", "fbo render finish, cache: " + lastFrameBuffer);

        if (listenTexture && frameRequired) {
            // createBitmap runs on this thread. On API 17 and later, process recorded this
            // thread's context, so the read runs inline rather than through queueEvent.
            buffer.setBitmap(createBitmap());
            callback.onRenderFrame(buffer, result);
        }

        if (flipRender != null) {
            flipRender.destroy();
            // The input texture came from loadPixelsTexture for this capture only, so it is
            // deleted along with the flip renderer; the session texture never arrives here with a
            // matrix.
            GlesWrapper.glDeleteTextures(1, new int[]{texture}, 0);
        }

        if (frameRender != null) {
            frameRender.destroy();
        }

        if (postRender != null) {
            postRender.destroy();
        }

        // Equals the texture of lastFrameBuffer.
        return textureId;
    }

    /**
     * Attaches pixel info only when flag 8 is set and a listener exists; otherwise it returns null
     * and the FrameBuffer gets a null info.
     */
    public Info createFrameInfo(CaptureAction action, Frame2.FrameInfo2 input) {
        if (PatchProxy.isSupport(new Object[]{action, input}, this, changeQuickRedirect, false, 12344, new Class[]{CaptureAction.class, Frame2.FrameInfo2.class}, Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[]{action, input}, this, changeQuickRedirect, false, 12344, new Class[]{CaptureAction.class, Frame2.FrameInfo2.class}, Info.class);
        }
        RenderView.RenderListener callback = action.getCallback();
        if (action.hasFlag(8) && callback != null) {
            Info info = new Info(input.getWidth(), input.getHeight(), 0);
            info.mirrored = false;
            info.buffer = input.getPixels();
            info.format = 1;
            return info;
        }
        return null;
    }


    /**
     * 为美颜而生的图片加载
     *
     * @param frame 源帧
     * @return 纹理，失败时为 -1
     */
    public int loadPixelsTexture(Frame2.FrameInfo2 frame, DetectResult result) {
        if (PatchProxy.isSupport(new Object[]{frame, result}, this, changeQuickRedirect, false, 12345, new Class[]{Frame2.FrameInfo2.class, DetectResult.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{frame, result}, this, changeQuickRedirect, false, 12345, new Class[]{Frame2.FrameInfo2.class, DetectResult.class}, Integer.TYPE)).intValue();
        }
        ByteBuffer buffer = frame.getPixels();
        // Without CPU pixels there is no beautify path; -1 makes process use the session texture.
        if (buffer == null) {
            return -1;
        }
        // 转换 Bitmap
        Bitmap bitmap = pixelsToBitmap(buffer, frame.getWidth(), frame.getHeight());
        // 美颜
        int texture = -1;
        // Beautify runs with a null matrix and orientation 0, so landmarks are copied as they are.
        // On success the same bitmap is uploaded; on failure it is recycled and -1 is returned.
        if (beautify(new BitmapInfo(bitmap, 1), result, null, 0)) {
            texture = GlUtils.loadTexture(bitmap, -1);
        } else {
            bitmap.recycle();
        }
        return texture;
    }

    public boolean beautify(BitmapInfo info, DetectResult result, float[] matrix, int orientation) {
        if (PatchProxy.isSupport(new Object[]{info, result, matrix, new Integer(orientation)}, this, changeQuickRedirect, false, 12346, new Class[]{BitmapInfo.class, DetectResult.class, float[].class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info, result, matrix, new Integer(orientation)}, this, changeQuickRedirect, false, 12346, new Class[]{BitmapInfo.class, DetectResult.class, float[].class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // 构建人脸数据结构
        int stride = 106;
        int faceCount = result.faceCount;
        float[] landmarks = new float[faceCount * stride * 2];
        int index = 0;
        for (int i = 0; i < faceCount; i++) {
            for (PointF point : result.faces[i].getLandmarks()) {
                if (matrix == null) {
                    landmarks[index++] = point.x;
                    landmarks[index++] = point.y;
                } else {
                    // With a matrix, each point goes through the column-major 4x4 affine
                    // transform: x' = m0*x + m4*y + m12 and y' = m1*x + m5*y + m13. It is stored
                    // at the slot that mapLandmarkIndex picks for the orientation.
                    landmarks[mapLandmarkIndex(index++, orientation)] = matrix[0] * point.x + matrix[4] * point.y + matrix[12];
                    landmarks[mapLandmarkIndex(index++, orientation)] = matrix[1] * point.x + matrix[5] * point.y + matrix[13];
                }
            }
        }
        // Any non-zero state from BeautyHelper counts as failure, and the caller then discards the
        // bitmap.
        int state = BeautyHelper.beautify(info, landmarks, result.faceCount, stride);
        if (state != 0) {
            Log.e(TAG, "beautify error " + state);
            return false;
        }
        return true;
    }

    /**
     * For orientation 270, maps a flat x/y array index to its new slot by renumbering the point
     * (index / 2) and keeping the x/y part (index % 2); any other orientation returns the index
     * unchanged. Example: index 5 is point 2's y, point 2 maps to 30, giving 1 + 60 = 61.
     */
    public int mapLandmarkIndex(int index, int orientation) {
        if (orientation == 270) {
            // 270 度时重排关键点序号
            int before = index / 2;
            int after = before;
            // Each branch reverses a run, or swaps two runs or two points, so applying the mapping
            // twice returns the starting point. Points 43 to 46 and any point of 106 or above keep
            // their number.
            if (before < 33) {
                after = 32 - before;
            } else if (before < 43) {
                after = 42 - before + 33;
            } else if (before < 47) {
                // 保持不变
            } else if (before < 52) {
                after = 51 - before + 47;
            } else if (before < 56) {
                // 52..55 and 58..61 swap with reversal: 52 becomes 61 and 61 becomes 52; 55
                // becomes 58.
                after = 55 - before + 58;
            } else if (before < 58) {
                after = 57 - before + 62;
            } else if (before < 62) {
                after = 61 - before + 52;
            } else if (before < 64) {
                after = 63 - before + 56;
            } else if (before < 72) {
                after = 71 - before + 64;
            } else if (before < 75) {
                // 72..74 and 75..77 swap as blocks: 73 becomes 76 and 76 becomes 73.
                after = before + 3;
            } else if (before < 78) {
                after = before - 3;
            } else if (before == 78) {
                after = 79;
            } else if (before == 79) {
                after = 78;
            } else if (before == 80) {
                after = 81;
            } else if (before == 81) {
                after = 80;
            } else if (before == 82) {
                after = 83;
            } else if (before == 83) {
                after = 82;
            } else if (before < 91) {
                after = 90 - before + 84;
            } else if (before < 96) {
                after = 95 - before + 91;
            } else if (before < 101) {
                after = 100 - before + 96;
            } else if (before < 104) {
                after = 103 - before + 101;
            } else if (before == 104) {
                after = 105;
            } else if (before == 105) {
                after = 104;
            }
            return index % 2 + after * 2;
        } else {
            return index;
        }
    }

    /**
     * 图片转换为 Bitmap
     *
     * @param pixels 像素数据
     * @return 图片
     */
    private Bitmap pixelsToBitmap(ByteBuffer pixels, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{pixels, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12347, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{pixels, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12347, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // rewind resets the position so the copy starts at byte 0 even after earlier reads. The
        // buffer must hold at least width*height*4 bytes, e.g. 4000 for 50x20.
        bitmap.copyPixelsFromBuffer(pixels.rewind());
        return bitmap;
    }

    /**
     * 初始化读取帧
     */
    private void initReadback(int surfaceWidth, int surfaceHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(surfaceWidth), new Integer(surfaceHeight)}, this, changeQuickRedirect, false, 12348, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(surfaceWidth), new Integer(surfaceHeight)}, this, changeQuickRedirect, false, 12348, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The reader is built once. While one exists, later calls with another size do nothing;
        // createBitmap detects that and reports it as a size mismatch.
        if (pixelReader == null && readbackEnabled) {
            pixelReader = new PboPixelReader(surfaceWidth, surfaceHeight,
                    new Rect(0, 0, surfaceWidth, surfaceHeight));
            pixelReader.init();
        }
    }

    /**
     * 释放帧读取资源
     */
    private void releaseReadback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12349, new Class[0], Void.TYPE);
            return;
        }
        if (pixelReader != null) {
            pixelReader.uninit();
            // Cleared so the next initReadback builds a fresh reader.
            pixelReader = null;
        }
    }

    /**
     * Reports the size of the last capture for the BitmapSource interface; it is 0 before any
     * capture frame.
     */
    @Override
    public int getWidth() {
        return photoWidth;
    }

    @Override
    public int getHeight() {
        return photoHeight;
    }

    @Override
    public Bitmap createBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12350, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12350, new Class[0], Bitmap.class);
        }
        // The read runs as a Runnable, possibly on another thread. The AtomicReference carries the
        // Bitmap back, and the zero-permit Semaphore blocks this caller until the Runnable
        // releases it.
        final AtomicReference<Bitmap> ref = new AtomicReference<>();
        final Semaphore semaphore = new Semaphore(0);

        Logger2.i(TAG, "product bitmap begin to read~~");

        Runnable action = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12351, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12351, new Class[0], Void.TYPE);
                    return;
                }
                // The reader's size takes priority. A mismatch with the photo size is reported
                // through RemoteLog, but the read still uses the reader's size.
                int width = photoWidth;
                int height = photoHeight;
                if (pixelReader != null) {
                    width = pixelReader.getWidth();
                    height = pixelReader.getHeight();
                    if (width != photoWidth || height != photoHeight) {
                        RemoteLog.reportException(new IllegalArgumentException("size not match, " +
                                "width = " + width + ", height = " + height
                                + ", mPhotoWidth = " + photoWidth
                                + ", mPhotoHeight = " + photoHeight));
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                long time = System.currentTimeMillis();

                try {
                    Logger2.i("CaptureProcessor", "read FBO: " + lastFrameBuffer);
                    // With no cached framebuffer, the blank Bitmap of the chosen size is returned.
                    if (lastFrameBuffer != null) {
                        // 如果支持 PBO 读取，则读取 PBO 内容到 Bitmap
                        if (pixelReader != null && pixelReader.canRead()) {
                            pixelReader.copyPboToBitmap(bitmap);
                        } else {
                            // Fallback read from lastFrameBuffer into a heap buffer of
                            // width*height*4 bytes; 1080x1920, for example, needs 8,294,400.
                            ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
                            GlesWrapper.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, lastFrameBuffer.getFrameBufferId());
                            GlesWrapper.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                            JniYuvEntry.invertRgba(buffer.array(), width, -height);
                            bitmap.copyPixelsFromBuffer(buffer);
                        }
                    }
                    Logger2.i("CaptureProcessor", "product bitmap cost " + (System.currentTimeMillis() - time));
                    // 恢复 FrameBuffer
                    GlesWrapper.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                } finally {
                    // Set in finally so the waiter is released even if the read throws; the Bitmap
                    // is then left unread.
                    ref.set(bitmap);
                    semaphore.release();
                }
            }
        };

        // 同一 EGL 上下文时在当前线程执行
        if (Build.VERSION.SDK_INT >= 17 && eglContext != null &&
                eglContext.equals(EGL14.eglGetCurrentContext())) {
            // If the recorded EGL context is current here, the read runs inline on this thread.
            // Otherwise it is queued to the render target, and this call blocks on the semaphore.
            action.run();
        } else {
            glView.queueEvent(action);
        }

        try {
            Logger2.i("CaptureProcessor", "readFbo wait to read finish~~");
            // If interrupted before the Runnable finishes, the wait ends early and the returned
            // Bitmap may be null.
            semaphore.acquire();
            Logger2.i("CaptureProcessor", "readFbo read finish~~");
        } catch (InterruptedException e) {
            Logger2.w("CaptureProcessor", "readFbo waiter interrupt~~");
        }
        return ref.get();
    }
}
