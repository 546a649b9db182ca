/*
 * Picks a native-backed image reader by platform level and forwards every IEglImageReader call to
 * it. On SDK 26 and above the reader is an HBImageReader, below that a GBImageReader. The choice
 * is made once, when the instance is built, and never changes. The companion's isSupported reports
 * whether the matching native library loaded and, for the older reader, whether the SDK falls in
 * the range it accepts.
 */
package com.lm.cam.egl

import android.graphics.Bitmap
import android.os.Build
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EglImageReader : IEglImageReader {

    /**
     * Creating either reader loads its class, whose companion initializer tries to load its JNI
     * library. A failed load is caught there, so construction here succeeds even when the native
     * side is missing.
     */
    private val imageReader: IEglImageReader =
            if (Build.VERSION.SDK_INT >= 26) {
                HBImageReader()
            } else {
                GBImageReader()
            }

    override fun init(width: Int, height: Int) {
        if (PatchProxy.isSupport(arrayOf(width, height), this, changeQuickRedirect, false, 10791, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(width, height), this, changeQuickRedirect, false, 10791, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE)
            return
        }
        imageReader.init(width, height)
    }

    override fun destroy() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10792, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10792, arrayOf(), Void.TYPE)
            return
        }
        imageReader.destroy()
    }

    override fun getTextureId(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10793, arrayOf(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10793, arrayOf(), Integer.TYPE) as Int
        }
        return imageReader.getTextureId()
    }

    override fun getFrameBufferId(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10794, arrayOf(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10794, arrayOf(), Integer.TYPE) as Int
        }
        return imageReader.getFrameBufferId()
    }

    override fun copyBitmap(bitmap: Bitmap): Int {
        if (PatchProxy.isSupport(arrayOf(bitmap), this, changeQuickRedirect, false, 10795, arrayOf(Bitmap::class.java), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(bitmap), this, changeQuickRedirect, false, 10795, arrayOf(Bitmap::class.java), Integer.TYPE) as Int
        }
        return imageReader.copyBitmap(bitmap)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Splits at O (API 26), as the constructor does. For example, on SDK 28 the result depends
         * only on hb_jni loading; SDK 24 also needs gb_jni and passes the 18..25 range check; SDK
         * 17 gives false, though a GBImageReader would still be built.
         */
        val isSupported: Boolean
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10796, arrayOf(), Boolean::class.javaPrimitiveType)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10796, arrayOf(), Boolean::class.javaPrimitiveType) as Boolean
                }
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    HBImageReader.isSupported
                } else {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                            && GBImageReader.isSupported
                }
            }
    }
}
