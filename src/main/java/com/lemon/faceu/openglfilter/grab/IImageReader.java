/*
 * Contract for reading rendered textures back to memory: start with a shared EGL context and a
 * size, pass in each frame's texture and timestamp, get pixels through the callback, and stop or
 * drop queued frames.
 */
package com.lemon.faceu.openglfilter.grab;

import android.opengl.EGLContext;

import com.lm.camerabase.common.Rotation;

import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

public interface IImageReader {
    public static interface ImageReaderCallback {
        /**
         * In SyncEGLImageReader, both rawDataWidth and pixelStride receive the frame width.
         */
        void onReadData(final long timestamp, final ByteBuffer data, final int rawDataWidth,
                        final int pixelStride, final int height, final Rotation rotation);
    }

    void setImageReaderCallback(ImageReaderCallback callback);

    Semaphore frameAvailable(final int textureId, final long timestamp, final boolean upright);

    void startRecording(final EGLContext sharedContext, final int w, final int h);

    void stopRecording();

    void invalidAllFrame();

}
