/*
 * Wraps a native EGL image reader reached through the gb_jni library, keeping only the handle that
 * the native side returns. init creates the native object for a size, the getters and copyBitmap
 * pass the handle back to native code, and destroy releases it. A zero handle marks the
 * not-created state, in which the getters return 0 and copyBitmap returns -1 without touching
 * native code.
 */
package com.lm.cam.egl

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GBImageReader : IEglImageReader {

    private var nativePtr: Long = 0

    override fun init(width: Int, height: Int) {
        if (PatchProxy.isSupport(arrayOf(width, height), this, changeQuickRedirect, false, 10797, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(width, height), this, changeQuickRedirect, false, 10797, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)
            return
        }
        // Stores the returned handle without checking the previous one, so each call replaces what
        // was held; a 0 result leaves the reader in the not-created state.
        nativePtr = nativeCreateEglImageReader(width, height)
    }

    override fun destroy() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10798, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10798, arrayOf(), Void.TYPE)
            return
        }
        if (nativePtr != 0L) {
            nativeDestroyEglImageReader(nativePtr)
            // Clearing the handle makes a second destroy a no-op and keeps later calls from
            // passing a released handle to native code.
            nativePtr = 0
        }
    }

    override fun getTextureId(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10799, arrayOf(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10799, arrayOf(), Integer.TYPE) as Int
        }
        return if (nativePtr != 0L) {
            nativeGetTextureId(nativePtr)
        } else 0
    }

    override fun getFrameBufferId(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10800, arrayOf(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10800, arrayOf(), Integer.TYPE) as Int
        }
        return if (nativePtr != 0L) {
            nativeGetFrameBufferId(nativePtr)
        } else 0
    }

    override fun copyBitmap(bitmap: Bitmap): Int {
        if (PatchProxy.isSupport(arrayOf(bitmap), this, changeQuickRedirect, false, 10801, arrayOf(Bitmap::class.java), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(bitmap), this, changeQuickRedirect, false, 10801, arrayOf(Bitmap::class.java), Integer.TYPE) as Int
        }
        return if (nativePtr != 0L) {
            nativeCopyBitmap(nativePtr, bitmap)
        } else -1
    }

    /**
     * These bind by JNI naming to functions in gb_jni; calling one when that library did not load
     * throws UnsatisfiedLinkError.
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

        /**
         * Runs once, when GBImageReader is first loaded, whether that comes through construction
         * or through isSupported.
         */
        init {
            try {
                // Loads libgb_jni.so. Any Throwable, such as UnsatisfiedLinkError when the library
                // is absent, is caught below, so loading the class does not fail and supported
                // stays false.
                System.loadLibrary("gb_jni")
                supported = true
            } catch (t: Throwable) {
                supported = false
            }
        }

        val isSupported: Boolean
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10802, arrayOf(), Boolean::class.javaPrimitiveType)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10802, arrayOf(), Boolean::class.javaPrimitiveType) as Boolean
                }
                return supported
            }
    }
}
