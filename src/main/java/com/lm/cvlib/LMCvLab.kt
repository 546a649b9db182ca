/*
 * Loads the cvlib native library once, on first use of LMCvLab, and declares its JNI entry points;
 * nativeCreateFaceBeautify returns a Long, and the beautify and release calls take a Long
 * nativePtr.
 */
package com.lm.cvlib

import android.graphics.Bitmap

object LMCvLab{

    init {
        // A failed load is swallowed, so later external calls throw UnsatisfiedLinkError instead.
        try {
            System.loadLibrary("cvlib")
        } catch (e: Throwable) {
            // a load failure is ignored here
        }
    }

    external fun nativeCreateFaceBeautify(modelPath: String): Long

    external fun nativeReleaseFaceBeautify(nativePtr: Long)

    external fun nativeBeautify(nativePtr: Long, bitmapPtr: Long, width: Int, height: Int, faces_data: FloatArray, nfaces: Int, npoints: Int, type: Int, percent: Int, format: Int): Int

    external fun nativeBeautifyBitmap(nativePtr: Long, bitmap: Bitmap, width: Int, height: Int, faces_data: FloatArray, nfaces: Int, npoints: Int, type: Int, percent: Int, format: Int): Int

    var CVLAB_TYPE_HDRNET = 10000
        private set
    var CVLAB_TYPE_FACE_BEAUTIFY = 10001
        private set

    val CVLAB_HDRMODEL_BACK = 0L
    var CVLAB_HDRMODEL_FRONT = 1L
        private set

}
