/*
 * Stands in for a live camera by loading a JPEG from a fixed storage path, turning it upright from
 * its EXIF orientation, flipping it vertically and centre-cropping it to the requested aspect
 * ratio. setSize does this work, and getTexture later uploads the result once as a texture.
 * configure deletes that texture, which makes the next getTexture upload it again. A background
 * handler thread re-posts a tick every 100 ms between start/resume and stop/pause, and release
 * ends the thread. Most other CameraControl methods do nothing.
 */
package com.lm.fucamera.provider;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.IOUtils;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.TJpegUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

public class BitmapProvider implements CameraControl {
    private static final String TAG = "BitmapProvider";

    private static final int MSG_TICK = 0;
    private static final int MSG_QUIT = 1;

    private Bitmap mBitmap;
    private BitmapHandler handler;

    private Point size;
    private int textureId = -1;

    // EXIF orientation tag value -> rotation in degrees
    private static SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.put(ExifInterface.ORIENTATION_NORMAL, 0);
        ORIENTATIONS.put(ExifInterface.ORIENTATION_ROTATE_90, 90);
        ORIENTATIONS.put(ExifInterface.ORIENTATION_ROTATE_180, 180);
        ORIENTATIONS.put(ExifInterface.ORIENTATION_ROTATE_270, 270);
    }

    @Override
    public void init() {
    }

    @Override
    public void setSize(int width, int height) {
        // Reads and decodes the image, then crops it so its aspect ratio matches width/height. If
        // the read or decode fails, the method returns early and the previous bitmap, size and
        // texture stay as they were.
        long start = System.currentTimeMillis();
        byte[] data = null;

        try {
            data = IOUtils.readFileBytesFromPath("/sdcard/faceu_1.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }

        Bitmap bitmap = TJpegUtils.decode(data);
        if (bitmap == null) {
            return;
        }
        Logger2.i(TAG, "takePicture decode cost: " + (System.currentTimeMillis() - start) + ", bw: " + bitmap.getWidth() + ", bh: " + bitmap.getHeight());
        int rotation = getRotation("/sdcard/faceu_1.jpg");
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(1, -1);
        // The crop is taken in the unrotated source's coordinates and rotated afterwards by the
        // matrix, so a 90 or 270 degree turn needs the target sides swapped first.
        if (rotation == 90 || rotation == 270) {
            int t = width;
            width = height;
            height = t;
        }
        double widthHeightRatio = (double) bitmap.getWidth() / (double) bitmap.getHeight();
        double wantedRatio = (double) width / (double) height;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int offsetX = 0;
        int offsetY = 0;
        // Example: a 4000x3000 source with a 1080x1920 request and rotation 90 swaps to 1920x1080,
        // so wantedRatio is about 1.778 and the source ratio is 1.333. The top and bottom are
        // cropped, giving height 4000/1.778 = 2250 and offsetY (3000-2250)/2 = 375. Equal ratios
        // keep the whole bitmap.
        if (widthHeightRatio > wantedRatio) { // crop left and right
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = (int) ((double) bitmapHeight * wantedRatio);
            offsetX = (bitmap.getWidth() - bitmapWidth) / 2;
        } else if (widthHeightRatio < wantedRatio) { // crop top and bottom
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = (int) ((double) bitmapWidth / wantedRatio);
            offsetY = (bitmap.getHeight() - bitmapHeight) / 2;
        }
        Logger2.i(TAG, "offsetX: " + offsetX + ", offsetY: " + offsetY + ", w: " + bitmapWidth + ", h: " + bitmapHeight);
        // The matrix is applied to the cropped region only, so rotation and flip happen after the
        // crop.
        mBitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, bitmapWidth, bitmapHeight, matrix, true);
        size = new Point(mBitmap.getWidth(), mBitmap.getHeight());
        // Resetting to -1 makes the next getTexture upload the new bitmap.
        textureId = -1;
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(22));
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void setFlashMode(String flashMode) {
    }

    @Override
    public void setRenderView(RenderView renderView) {
    }

    @Override
    public void setFeatureFlags(FeatureFlags featureFlags) {
    }

    @Override
    public void setCaptureListener(CaptureListener captureListener) {
    }

    @Override
    public void start() {
        if (handler == null) {
            HandlerThread ht = new HandlerThread("bitmap-ht");
            ht.start();
            handler = new BitmapHandler(ht.getLooper(), this);
        }

        handler.resume();
        // Removing any queued tick first keeps two tick chains from running at once.
        handler.removeMessages(MSG_TICK);
        handler.obtainMessage(MSG_TICK).sendToTarget();
    }

    @Override
    public void resume() {
        // Has no effect before start, because no handler exists yet.
        if (handler != null) {
            handler.resume();
            handler.removeMessages(MSG_TICK);
            handler.obtainMessage(MSG_TICK).sendToTarget();
        }
    }

    @Override
    public void open() {
    }

    @Override
    public void setViewport(RectF viewport) {
    }

    public int getTexture(Frame2.Info _info) {
        // Uploads only once per bitmap. Calls before setSize has succeeded return -1. When _info
        // is given, it also receives a copy of the pixels, sized width*height ints.
        if (textureId == -1 && mBitmap != null) {
            if (_info != null) {
                _info.format = 1;
                _info.buffer = IntBuffer.allocate(mBitmap.getWidth() * mBitmap.getHeight());
                _info.width = mBitmap.getWidth();
                _info.height = mBitmap.getHeight();
                _info.mirrored = false;
                mBitmap.copyPixelsToBuffer(_info.buffer);
            }
            textureId = GlUtils.loadTexture(mBitmap, textureId);
        }
        return textureId;
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public void stop() {
        if (handler != null) {
            handler.pause();
            handler.removeMessages(MSG_TICK);
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void configure() {
        // The texture is deleted here, so the next getTexture call uploads the bitmap again.
        if (textureId != -1) {
            GlUtils.deleteTexture(textureId);
            textureId = -1;
        }
    }

    @Override
    public void release() {
        // The quit message is still handled while paused, because handleMessage lets MSG_QUIT
        // through the paused check.
        if (handler != null) {
            handler.pause();
            handler.removeMessages(MSG_TICK);
            handler.obtainMessage(MSG_QUIT).sendToTarget();
        }
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public Session getSession() {
        return null;
    }

    /**
     * Returns degrees from the EXIF orientation tag, or 0 if the file's EXIF data cannot be read.
     */
    private int getRotation(String path) {
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            int rotation = ORIENTATIONS.get(orientation, 0);
            return rotation;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    static class BitmapHandler extends Handler {
        /**
         * The weak reference keeps the looper thread from holding the provider alive. Once the
         * provider is collected, the next message quits the loop.
         */
        private WeakReference<BitmapProvider> providerRef;

        /**
         * volatile because pause and resume are called from the caller's thread while
         * handleMessage reads the flag on the handler thread.
         */
        private volatile boolean paused = false;

        public BitmapHandler(Looper looper, BitmapProvider provider) {
            super(looper);
            this.providerRef = new WeakReference<>(provider);
        }

        public void pause() {
            paused = true;
        }

        public void resume() {
            paused = false;
        }

        @Override
        public void handleMessage(Message msg) {
            BitmapProvider provider = providerRef.get();

            if (provider == null) {
                getLooper().quit();
                return;
            }

            // A paused handler drops ticks without re-posting them, which ends the tick chain
            // until start or resume posts a new one.
            if (paused && msg.what != MSG_QUIT) {
                return;
            }

            switch (msg.what) {
                case MSG_TICK: {
                    // re-post the tick every 100 ms while not paused
                    sendEmptyMessageDelayed(0, 100);
                    break;
                }
                case MSG_QUIT: {
                    getLooper().quit();
                    break;
                }
            }
        }
    }

}
