/*
 * Reads rendered textures back through an Android ImageReader. A TextureMovieEncoder draws each
 * texture, in a context shared with the caller's, onto the ImageReader's surface, and finished
 * images arrive in onImageAvailable on a private HandlerThread. There each RGBA image is either
 * copied by JniEntry into a reused direct buffer or passed straight through, then handed to the
 * callback with its timestamp. startRecording must run first, since frameAvailable,
 * invalidAllFrame and stopRecording use the renderer it creates.
 */
package com.lemon.faceu.openglfilter.grab;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;

import com.lemon.faceu.openglfilter.encoder.TextureMovieEncoder;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.utils.JniEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.Semaphore;

/**
 * 系统安卓API读取像素
 * - 面向>=Android4.4
 */
@TargetApi(19)
public class SystemImageReader implements ImageReader.OnImageAvailableListener, IImageReader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SystemImageReader";

    /**
     * Non-null between startRecording and stopRecording; startRecording throws if it is already
     * set.
     */
    private ImageReader imageReader;

    /**
     * Allocated only when useJavaBuffer is set, and sized from the first image's padded row width;
     * when it is null, the plane's own buffer is passed out instead.
     */
    private ByteBuffer pixelBuffer;//输出帧数据
    private HandlerThread mHandlerThread;
    private TextureMovieEncoder renderer;
    private ImageReaderCallback readCallback;

    private int mWidth;
    private int mHeight;

    private final FloatBuffer cubeBuffer = ByteBuffer.allocateDirect(OpenGlUtils.CUBE.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    private final FloatBuffer noRotationTexBuffer;
    private final FloatBuffer rotatedTexBuffer;

    /**
     * Chooses, in onImageAvailable, between copying into pixelBuffer and exposing the image plane
     * directly.
     */
    private boolean useJavaBuffer;

    public SystemImageReader(boolean useJavaBufferInUncovert) {
        cubeBuffer.put(OpenGlUtils.CUBE).position(0);
        noRotationTexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        noRotationTexBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);

        // Used for frames marked flipped; unflipped frames get TEXTURE_NO_ROTATION.
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        rotatedTexBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rotatedTexBuffer.put(textureCords).position(0);

        useJavaBuffer = useJavaBufferInUncovert;
    }

    @Override
    public void startRecording(EGLContext sharedContext, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{sharedContext, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2420, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedContext, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2420, new Class[]{EGLContext.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (imageReader != null) {
            throw new RuntimeException("SystemImageReader already been inited");
        }

        mWidth = width;
        mHeight = height;

        // RGBA_8888 gives one plane of 4-byte pixels. At most 3 images can be held, so each image
        // must be closed for drawing to continue.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);


        TextureMovieEncoder.RecordConfig config = new TextureMovieEncoder.RecordConfig();
        config.eglContext = sharedContext;
        config.surface = imageReader.getSurface();

        renderer = new TextureMovieEncoder();
        // The encoder renders into the ImageReader surface, so each drawn frame becomes an Image
        // for onImageAvailable.
        renderer.sendStartRecording(config);

        // 创建Handler线程
        mHandlerThread = new HandlerThread("SystemImageReader");
        mHandlerThread.start();

        // Listener callbacks run on this HandlerThread's looper, not on the thread that submits
        // frames.
        imageReader.setOnImageAvailableListener(this, new Handler(mHandlerThread.getLooper()));

        Logger2.i(TAG, "startRecording width: %d, height: %d, useBufInJava: %b", Integer.valueOf(width),
                Integer.valueOf(height), Boolean.valueOf(useJavaBuffer));
    }

    @Override
    public void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2421, new Class[0], Void.TYPE);
            return;
        }
        // Rendering is stopped first, then the reader is closed, and last the listener thread's
        // looper is quit.
        renderer.stopRecording();
        renderer = null;
        imageReader.close();
        imageReader = null;

        mHandlerThread.getLooper().quit();
        mHandlerThread = null;

        Logger2.i(TAG, "stopRecording");
    }

    @Override
    public void setImageReaderCallback(ImageReaderCallback callback) {
        readCallback = callback;
    }

    @Override
    public Semaphore frameAvailable(int textureId, long timestamp, boolean flipped) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestamp), new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2422, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class)) {
            return (Semaphore) PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestamp), new Byte(flipped ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2422, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Semaphore.class);
        }
        // Returns the renderer's semaphore unchanged; the flip is applied only by the choice of
        // texture coordinates.
        return renderer.frameAvailable(textureId, timestamp, cubeBuffer, flipped ? rotatedTexBuffer : noRotationTexBuffer);
    }

    @Override
    public void invalidAllFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2423, new Class[0], Void.TYPE);
            return;
        }
        renderer.invalidAllFrame();
    }

    /**
     * SystemAPI读像素数据成功回调
     *
     * @param reader 产生图像的ImageReader
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        if (PatchProxy.isSupport(new Object[]{reader}, this, changeQuickRedirect, false, 2424, new Class[]{ImageReader.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reader}, this, changeQuickRedirect, false, 2424, new Class[]{ImageReader.class}, Void.TYPE);
            return;
        }
        // acquireLatestImage drops older queued images, so under load only the newest frame
        // reaches the callback.
        final Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }

        final Image.Plane plane = image.getPlanes()[0];
        if (plane == null) {
            image.close();
            return;
        }

        // Rows can be padded: for mWidth 720 with rowStride 2944 and pixelStride 4, width becomes
        // 736, which is the row length used below while mWidth stays the visible width.
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        //每行实际像素数（含行尾填充）
        int width = rowStride / pixelStride;
        int height = mHeight;

        if (useJavaBuffer) {
            // Sized from the padded width, for example 736*1280*4 = 3,768,320 bytes, and never
            // reallocated, so the first image sets its capacity.
            if (pixelBuffer == null) {
                pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
            }
            JniEntry.CopyPixelsForARGB8888(plane.getBuffer(), pixelBuffer, mWidth, width, height);
        }
        if (readCallback != null) {
            if (pixelBuffer != null) {
                // The copied buffer is described with mWidth as both stride and width.
                readCallback.onReadData(image.getTimestamp(), pixelBuffer, mWidth, mWidth, mHeight, Rotation.NORMAL);
            } else {
                // Without a copy, the plane buffer goes out with the padded row width as stride.
                // It belongs to the Image closed just below, so the callback must finish with it
                // before returning.
                readCallback.onReadData(image.getTimestamp(), plane.getBuffer(), mWidth, width, height, Rotation.NORMAL);
            }
        }

        // 必须close，否则由于被占满，无法继续传入
        image.close();
    }

}
