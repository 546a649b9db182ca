/*
 * Wraps a native EGL image reader reached through the hb_jni library; EglImageReader uses it on
 * SDK 26 and above. It holds one native handle that init creates, the getters and copyBitmap hand
 * to native code, and destroy releases. While the handle is zero, the getters return 0 and
 * copyBitmap returns -1. Unlike GBImageReader, repeated init calls keep the existing native
 * object.
 */
package com.lm.cam.egl

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HBImageReader : IEglImageReader {

    private var nativePtr: Long = 0

    override fun init(width: Int, height: Int) {
        if (PatchProxy.isSupport(arrayOf(width, height), this, changeQuickRedirect, false, 10804, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(width, height), this, changeQuickRedirect, false, 10804, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)
            return
        }
        // Only the first init after creation or destroy takes effect. For example, init(1280, 720)
        // then init(640, 480) keeps the 1280x720 reader until destroy clears the handle.
        if (nativePtr == 0L) {
            nativePtr = nativeCreateEglImageReader(width, height)
        }
    }

    override fun destroy() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10805, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10805, arrayOf(), Void.TYPE)
            return
        }
        if (nativePtr != 0L) {
            nativeDestroyEglImageReader(nativePtr)
            // Resetting to 0 makes destroy repeatable and lets a later init create a fresh native
            // reader.
            nativePtr = 0
        }
    }

    override fun getTextureId(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10806, arrayOf(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10806, arrayOf(), Integer.TYPE) as Int
        }
        // Returns 0 before init or after destroy instead of calling native code.
        return if (nativePtr != 0L) {
            nativeGetTextureId(nativePtr)
        } else 0
    }

    override fun getFrameBufferId(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10807, arrayOf(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10807, arrayOf(), Integer.TYPE) as Int
        }
        return if (nativePtr != 0L) {
            nativeGetFrameBufferId(nativePtr)
        } else 0
    }

    override fun copyBitmap(bitmap: Bitmap): Int {
        if (PatchProxy.isSupport(arrayOf(bitmap), this, changeQuickRedirect, false, 10808, arrayOf(Bitmap::class.java), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(bitmap), this, changeQuickRedirect, false, 10808, arrayOf(Bitmap::class.java), Integer.TYPE) as Int
        }
        // -1 means there is no native reader; any other value comes from nativeCopyBitmap as is.
        return if (nativePtr != 0L) {
            nativeCopyBitmap(nativePtr, bitmap)
        } else -1
    }

    /**
     * These bind by JNI naming to functions in hb_jni and throw UnsatisfiedLinkError if that
     * library did not load.
     */
    private external fun nativeCreateEglImageReader(width: Int, height: Int): Long
    private external fun nativeDestroyEglImageReader(nativePtr: Long)
    private external fun nativeGetTextureId(nativePtr: Long): Int
    private external fun nativeGetFrameBufferId(nativePtr: Long): Int
    private external fun nativeCopyBitmap(nativePtr: Long, bitmap: Bitmap?): Int

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private var supported = false

        init {
            try {
                // Loads libhb_jni.so once, when the class is first initialised. Any Throwable is
                // caught so that class loading never fails here and supported records the outcome.
                System.loadLibrary("hb_jni")
                supported = true
            } catch (t: Throwable) {
                supported = false
            }

        }

        /**
         * Reports only whether hb_jni loaded; reading it initialises the class if needed, which
         * triggers that load.
         */
        val isSupported: Boolean
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10809, arrayOf(), Boolean::class.javaPrimitiveType)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10809, arrayOf(), Boolean::class.javaPrimitiveType) as Boolean
                }
                return supported
            }
    }
}
