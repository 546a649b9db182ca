/*
 * Java side of a native beauty-filter library. It defines integer constants for levels, status,
 * feature types and pixel formats, and three static native entry points that take a byte frame, a
 * native RGBA buffer address, or a Bitmap. The libraries load once, when the class is first
 * initialized.
 */
package com.bytedance.cv;

import android.graphics.Bitmap;

import com.lm.cvlib.utils.CvlibLog;

public class BeautyEngine {
    public static final int LEVEL_LOW = 1;

    public static final int LEVEL_MEDIUM = 2;

    public static final int LEVEL_HIGH = 3;

    public static final int LEVEL_MAX = 4;

    public static final int STATUS_FAILED = -1;

    public static final int STATUS_OK = 0;

    public static final int MAX_FACE_COUNT = 10;

    public static final int TYPE_SKIN = 0;

    public static final int TYPE_EYE = 1;

    public static final int TYPE_FACE = 2;

    public static final int TYPE_LIPS = 3;

    public static final int TYPE_NOSE = 4;

    public static final int FORMAT_UNKNOWN = -1;

    public static final int FORMAT_NV21 = 0;

    public static final int FORMAT_RGBA = 1;

    public static native int beautify(byte[] data, int widht, int height,
        int dataFormat, int degree, float[] faceLandMarks, int status, int beautyLevel, int filterStrength, int faceCount);

    public static native int native_beauty(long rgbaBuffer, int width, int height,
        float[] landmarks, int landmarkCount, int type, int level, int status, int vertical);

    public static native int beautifyBitmap(Bitmap bitmap, float[] faceLandMarks,
        int status, int beautyLevel, int filterStrength, int faceCount);


    static {
        // Both loads share one try block, so a failure in beautyengine skips cvlib. The error is
        // only logged, and a later call to any native method then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("beautyengine");
            System.loadLibrary("cvlib");
        } catch (Throwable e) {
            CvlibLog.e("BeautyEngine", "load beautyengine error", e);
        }
    }

}
