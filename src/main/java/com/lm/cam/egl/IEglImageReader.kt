package com.lm.cam.egl

import android.graphics.Bitmap

/**
 * Reads GL output into a Bitmap through an EGL image: init at a size, render into the frame buffer,
 * then copyBitmap.
 */
interface IEglImageReader {
    fun init(width: Int, height: Int)

    fun destroy()

    fun getTextureId(): Int

    fun getFrameBufferId(): Int

    fun copyBitmap(bitmap: Bitmap): Int
}
