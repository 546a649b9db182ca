/*
 * Declares the Java side of a native detection library; every method other than the static block
 * is native and resolved from the cvlib shared library, which is loaded when the class is
 * initialised. Most methods take a long handle argument, and createInstance receives a long array
 * rather than returning one. Results come back as int codes, through TTDetectResult arguments or
 * in one-element boolean arrays, while IMU samples and locations are pushed in without a result
 * object.
 */
package com.lm.cvlib.jni;

import android.graphics.Bitmap;

import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.utils.CvlibLog;

import java.nio.ByteBuffer;

public class LMDetector {
    /**
     * Values for the flag argument of updateSLAMImuData; ImuManager passes one of these with each
     * sample to say which of the four arrays it filled.
     */
    public static final int LM_IMU_ACC = 1;
    public static final int LM_IMU_GYR = 2;
    public static final int LM_IMU_GRA = 3;
    public static final int LM_IMU_ORI = 4;

    public native int createInstance(long[] handle, boolean isVideo);

    public native int destroyInstance(long handle);

    public native int doDetectWithByte(TTDetectResult result, long handle, byte[] buffer, int scale, int width, int height,
                                       int mirror, double timeStamp);


    /**
     * ImuManager fills only the array that matches the flag, passes null for the other three, and
     * gives the timestamp in seconds.
     */
    public native void updateSLAMImuData(long handle, float acc[], float gyr[], float gra[], float ori[], int flag, double timeStamp);


    public native int destroyLMResult(long fresultHandle);

    public native int destroyFaceFittingResult(long fresultHandle);

    public native int setModelPath(int type, String modelPath);

    public native int addDetection(long handle, int type, LMSetupParam setupParam);

    public native int removeDetection(long handle, int type);

    public native String getModelPathByType(int type);

    public native int doDetectWithBitmap(TTDetectResult result, long handle, Bitmap input, int scale,
                                         double timeStampByS);

    public native int doDetectWithBuffer(TTDetectResult result, long handle, ByteBuffer buffer, int pixelFormat,
                                         int width, int height, int bufferWidth, double timeStamp);

    public native int resize(long handle, int width, int height, int pixelFormat);

    public native int setAbility(long handle, int ability);

    public native int setParamDynamic(long handle, int paramKey, float value);

    public native int suspendAbility(long handle, int ability);

    public native int resumeAbility(long handle, int ability);

    public native int hasAbility(long handle, int ability, boolean[] result);

    public native int hasTrackingConfig(long handle, int config, boolean[] result);

    public native int setTrackingConfig(long handle, int[] data);

    public native int setImageSize(long handle, int width, int height);

    public native int updateSlamLocation(float lat, float lon);

    static {
        // A load failure is caught and logged instead of thrown, so the class still initialises;
        // the first native call would then fail with UnsatisfiedLinkError.
        try {
            System.loadLibrary("cvlib");
            CvlibLog.i("LMDetector", "load cvlib");
        } catch (Throwable e) {
            CvlibLog.e("LMDetector", "load so error", e);
        }
    }
}
