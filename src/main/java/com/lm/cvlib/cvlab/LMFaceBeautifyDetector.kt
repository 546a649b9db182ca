/*
 * Wraps a native face-beautify handle from LMCvLab. init resolves a model path through TTResHelper
 * only while the shared path is still null, then creates the handle. beautify and beautifyBitmap
 * pass image and face data with that handle to the native calls, and release or finalize frees it.
 * init must run before either beautify call, because until then mNativePtr is 0 and that 0 is what
 * the native calls receive.
 */
package com.lm.cvlib.cvlab

import android.content.Context
import android.graphics.Bitmap
import com.lm.cvlib.LMCvLab
import com.lm.cvlib.utils.TTResHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LMFaceBeautifyDetector {

    /**
     * Native handle returned by nativeCreateFaceBeautify; 0 means none is held, which release
     * checks before freeing.
     */
    private var mNativePtr: Long = 0

    fun init(ctx: Context) {
        // When PatchProxy.isSupport is true for this method's id, accessDispatch runs in place of
        // the body and the method returns at once; the other methods in these files open with the
        // same guard.
        if (PatchProxy.isSupport(arrayOf<Any>(ctx), this, changeQuickRedirect, false, 12119, arrayOf<Class<*>>(Context::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(ctx), this, changeQuickRedirect, false, 12119, arrayOf<Class<*>>(Context::class.java), Void.TYPE)
            return
        }
        // The model path is resolved once and shared by all instances
        if (sModelPath == null) {
            // The second element of the pair returned here is kept as the model path; the first is
            // not used.
            val ttFaceBeautifyRes = TTResHelper.handleTtFaceBeautifyRes(ctx)
            sModelPath = ttFaceBeautifyRes.second
        }
        mNativePtr = LMCvLab.nativeCreateFaceBeautify(sModelPath!!)
    }

    fun release() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12120, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12120, arrayOf(), Void.TYPE)
            return
        }
        // Zeroing after freeing turns a second release, including the one finalize makes, into a
        // no-op instead of freeing the same handle twice.
        if (mNativePtr != 0L) {
            LMCvLab.nativeReleaseFaceBeautify(mNativePtr)
            mNativePtr = 0
        }
    }

    /**
     * Calls release when the object is finalized, so a handle never released explicitly is still
     * freed; after an explicit release it does nothing.
     */
    fun finalize() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12121, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12121, arrayOf(), Void.TYPE)
            return
        }
        this.release()
    }

    /**
     * Passes the raw bitmap address, sizes and face data unchecked to nativeBeautify with this
     * detector's handle and returns the native result unchanged.
     */
    fun beautify(bitmapPtr: Long,
                 width: Int,
                 height: Int,
                 faces_data: FloatArray,
                 nfaces: Int,
                 npoints: Int,
                 type: Int,
                 percent: Int,
                 format: Int): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(bitmapPtr, width, height, faces_data, nfaces, npoints, type, percent, format), this, changeQuickRedirect, false, 12122, arrayOf<Class<*>>(java.lang.Long.TYPE, Integer.TYPE, Integer.TYPE, FloatArray::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(bitmapPtr, width, height, faces_data, nfaces, npoints, type, percent, format), this, changeQuickRedirect, false, 12122, arrayOf<Class<*>>(java.lang.Long.TYPE, Integer.TYPE, Integer.TYPE, FloatArray::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Integer.TYPE) as Int
        }
        return LMCvLab.nativeBeautify(
                mNativePtr,
                bitmapPtr,
                width,
                height,
                faces_data,
                nfaces,
                npoints,
                type,
                percent,
                format)
    }

    fun beautifyBitmap(bitmap: Bitmap,
                       width: Int,
                       height: Int,
                       faces_data: FloatArray,
                       nfaces: Int,
                       npoints: Int,
                       type: Int,
                       percent: Int,
                       format: Int): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(bitmap, width, height, faces_data, nfaces, npoints, type, percent, format), this, changeQuickRedirect, false, 12123, arrayOf<Class<*>>(Bitmap::class.java, Integer.TYPE, Integer.TYPE, FloatArray::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(bitmap, width, height, faces_data, nfaces, npoints, type, percent, format), this, changeQuickRedirect, false, 12123, arrayOf<Class<*>>(Bitmap::class.java, Integer.TYPE, Integer.TYPE, FloatArray::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Integer.TYPE) as Int
        }
        // A recycled bitmap has no pixels to work on, so -1 is returned without a native call;
        // otherwise the native result is returned as is.
        return if (bitmap.isRecycled) {
            -1
        } else LMCvLab.nativeBeautifyBitmap(
                mNativePtr,
                bitmap,
                width,
                height,
                faces_data,
                nfaces,
                npoints,
                type,
                percent,
                format)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Stays null until the first init runs; release never clears it.
         */
        private var sModelPath: String? = null
    }
}
