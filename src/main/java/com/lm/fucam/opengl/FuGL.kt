/*
 * Exposes two native routines from the fugl library, one named for PBO reads and one for direct
 * pixel reads, each taking a Bitmap and returning the native int result unchanged.
 */
package com.lm.fucam.opengl

import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object FuGL {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    init {
        try {
            // A load failure is swallowed, so the object still initializes, but the external
            // methods then throw when called.
            System.loadLibrary("fugl")
        } catch (ignore: Throwable) {
        }
    }

    fun readPboBitmap(bitmap: Bitmap): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(bitmap), this, changeQuickRedirect, false, 12165, arrayOf<Class<*>>(Bitmap::class.java), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(bitmap), this, changeQuickRedirect, false, 12165, arrayOf<Class<*>>(Bitmap::class.java), Integer.TYPE) as Int
        }
        // Both wrappers only add the PatchProxy guard before the external call.
        return nativeReadPboBitmap(bitmap)
    }

    private external fun nativeReadPboBitmap(bitmap: Bitmap): Int

    fun readPixelsBitmap(bitmap: Bitmap): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(bitmap), this, changeQuickRedirect, false, 12166, arrayOf<Class<*>>(Bitmap::class.java), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(bitmap), this, changeQuickRedirect, false, 12166, arrayOf<Class<*>>(Bitmap::class.java), Integer.TYPE) as Int
        }
        return nativeReadPixelsBitmap(bitmap)
    }

    private external fun nativeReadPixelsBitmap(bitmap: Bitmap): Int
}
