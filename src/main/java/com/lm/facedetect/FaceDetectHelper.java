/*
 * Finds faces in a raw pixel buffer with Android's FaceDetector. detect copies the buffer into a
 * cached ARGB_8888 bitmap, makes an RGB_565 copy for the detector, and returns only the filled
 * result slots. The detector and bitmap are rebuilt whenever the frame size changes, and reset
 * releases them so the next detect rebuilds both. Both public methods are synchronized, so they
 * never touch the shared bitmap, detector and scratch array at the same time.
 */
package com.lm.facedetect;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;

public class FaceDetectHelper {
    /**
     * When a redirect is installed here, PatchProxy forwards each guarded method to it and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bitmap bitmap;
    private int mWidth;
    private int mHeight;
    private FaceDetector detector;
    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int maxFaces = 1;
    /**
     * Scratch array of length maxFaces that findFaces fills from index 0; detect clears the slots
     * it hands out so the next call starts empty.
     */
    private FaceDetector.Face[] faces;

    /**
     * A negative maxFaces throws NegativeArraySizeException here; zero gives an empty scratch
     * array.
     */
    public FaceDetectHelper(int maxFaces) {
        this.maxFaces = maxFaces;
        faces = new FaceDetector.Face[maxFaces];
    }

    /**
     * The buffer must hold width*height ARGB_8888 pixels counted from position 0. Returns null,
     * never an empty array, when no face is found.
     */
    public synchronized FaceDetector.Face[] detect(Buffer data, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12702, new Class[]{Buffer.class, Integer.TYPE, Integer.TYPE}, FaceDetector.Face[].class)) {
            return (FaceDetector.Face[]) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12702, new Class[]{Buffer.class, Integer.TYPE, Integer.TYPE}, FaceDetector.Face[].class);
        }
        // Rebuild on first use or on a size change, e.g. 640x480 followed by 1280x720; the old
        // bitmap is recycled first so its pixel memory is released before the new one is made.
        if (detector == null || mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;
            detector = new FaceDetector(mWidth, mHeight, maxFaces);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
        // Copy from the start of the buffer whatever the caller's position is, then restore that
        // position so the caller's view of the buffer is unchanged.
        int position = data.position();
        data.position(0);
        bitmap.copyPixelsFromBuffer(data);
        data.position(position);
        // FaceDetector only accepts RGB_565 bitmaps
        Bitmap processBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The count never exceeds faces.length, so indexes below it are always filled.
        int count = detector.findFaces(processBitmap, faces);
        // The RGB_565 copy is made fresh on every call, so it is recycled at once.
        processBitmap.recycle();
        FaceDetector.Face[] results = null;
        if (count > 0) {
            results = new FaceDetector.Face[count];
            // With maxFaces 3 and count 2, a two-element array holding the same Face objects is
            // returned and slots 0 and 1 are cleared.
            for (int i = 0; i < count; i++) {
                results[i] = faces[i];
                faces[i] = null;
            }
        }
        return results;
    }

    public synchronized void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12703, new Class[0], Void.TYPE);
            return;
        }
        // Nulling the detector forces detect to rebuild both the detector and the bitmap on its
        // next call.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        detector = null;
    }
}
