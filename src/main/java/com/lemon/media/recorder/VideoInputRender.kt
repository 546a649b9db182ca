/*
 * Draws an existing GL texture onto an Android Surface through an EglCore built from the caller's
 * EGLContext. init creates the context, window surface and GLES20 canvas and makes the context
 * current on the calling thread. drawTexture then fills the surface with the texture, lets the
 * optional filter draw on top, stamps the presentation time and swaps. drawTexture never calls
 * makeCurrent, so it has to run on the thread that called init. deinit tears everything down so
 * that init can run again.
 */
package com.lemon.media.recorder

import android.annotation.TargetApi
import android.opengl.EGLContext
import android.view.Surface
import com.lemon.media.egl.EglCore
import com.lemon.media.egl.WindowSurface
import com.lemon.media.egl.draw.glrenderer.GLCanvas
import com.lemon.media.egl.draw.glrenderer.GLES20Canvas
import com.lemon.media.egl.draw.glrenderer.SimpleTexture
import com.lemon.media.egl.filter.IVideoFilter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@TargetApi(17)
class VideoInputRender(private val surface: Surface, private val surfaceWidth: Int, private val surfaceHeight: Int, private val filter: IVideoFilter? = null) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * These stay null until init and are nulled again by deinit; every use goes through ?., so
     * calls made before init do nothing.
     */
    private var eglCore: EglCore? = null
    private var windowSurface: WindowSurface? = null
    private var glCanvas: GLCanvas? = null
    private val cachedTexture = CachedTexture()

    var inited = false

    fun init(eglContext: EGLContext) {

        // When PatchProxy.isSupport accepts the call, accessDispatch runs in its place and the
        // method returns without its own body; the same guard opens every method here.
        if (PatchProxy.isSupport(arrayOf<Any>(eglContext), this, changeQuickRedirect, false, 4487, arrayOf<Class<*>>(EGLContext::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(eglContext), this, changeQuickRedirect, false, 4487, arrayOf<Class<*>>(EGLContext::class.java), Void.TYPE)
            return
        }

        // Releases any earlier surface and context first, so a second init does not leave the
        // previous EGL objects alive.
        deinit()

        eglCore = EglCore(eglContext, 3)
        windowSurface = WindowSurface(eglCore!!, surface, true)
        // Binds the new context to this thread before the canvas is created and sized, so GL work
        // from this thread goes to this surface.
        windowSurface?.makeCurrent()
        glCanvas = GLES20Canvas()
        glCanvas?.setSize(surfaceWidth, surfaceHeight)

        filter?.onOutputSizeChanged(surfaceWidth, surfaceHeight)

        inited = true
    }

    fun deinit() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4488, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4488, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        // The window surface is released before the EglCore it was made from; every call is
        // null-guarded, so deinit also works when init never ran.
        windowSurface?.release()
        windowSurface = null
        eglCore?.release()
        eglCore = null
        glCanvas?.deleteRecycledResources()
        glCanvas = null

        inited = false
    }

    fun drawTexture(textureId: Int, transform: FloatArray?, width: Int, height: Int, isFlipVertically: Boolean, presentationTime: Long,
                    beforeSwap: (() -> Unit)? = null,
                    afterSwap: (() -> Unit)? = null) {

        if (PatchProxy.isSupport(arrayOf<Any?>(textureId, transform, Integer.valueOf(width), Integer.valueOf(height), java.lang.Byte.valueOf((if (isFlipVertically) 1 else 0).toByte()), java.lang.Long.valueOf(presentationTime), beforeSwap, afterSwap), this, changeQuickRedirect, false, 4489, arrayOf(Integer.TYPE, FloatArray::class.java, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE, java.lang.Long.TYPE, Function0::class.java, Function0::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(textureId, transform, Integer.valueOf(width), Integer.valueOf(height), java.lang.Byte.valueOf((if (isFlipVertically) 1 else 0).toByte()), java.lang.Long.valueOf(presentationTime), beforeSwap, afterSwap), this, changeQuickRedirect, false, 4489, arrayOf(Integer.TYPE, FloatArray::class.java, Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE, java.lang.Long.TYPE, Function0::class.java, Function0::class.java), Void.TYPE)
            return
        }
        // Reuses this thread's SimpleTexture and rewrites its id, flip flag and size for this
        // frame instead of allocating one per call.
        val texture = cachedTexture.get()
        texture.setTextureId(textureId)
        texture.setIsFlippedVertically(isFlipVertically)
        texture.setSize(width, height)

        // The texture always fills the whole surface from 0,0 to surfaceWidth x surfaceHeight,
        // whatever its own size; a non-null transform selects the overload that also applies that
        // matrix.
        if (transform != null) {
            glCanvas?.drawTexture(texture, transform, 0, 0, surfaceWidth, surfaceHeight)
        } else {
            glCanvas?.drawTexture(texture, 0, 0, surfaceWidth, surfaceHeight)
        }

        // save and restore bracket the filter's drawing, so canvas state it changes does not carry
        // into the next frame.
        glCanvas?.save()
        filter?.onDraw(glCanvas)
        glCanvas?.restore()

        // Set before swapBuffers because the presentation time applies to the frame the next swap
        // submits.
        windowSurface?.setPresentationTime(presentationTime)

        // Before init the surface calls are skipped, but beforeSwap and afterSwap still run.
        beforeSwap?.invoke()
        windowSurface?.swapBuffers()
        afterSwap?.invoke()

        texture.recycle()
    }

    /**
     * Gives each thread its own SimpleTexture; a new thread starts with a placeholder of id -1 and
     * size 0x0, which drawTexture overwrites before use.
     */
    private class CachedTexture : ThreadLocal<SimpleTexture>() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        public override fun initialValue(): SimpleTexture {

            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4490, arrayOfNulls<Class<*>>(0), SimpleTexture::class.java)) {
                return (PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4490, arrayOfNulls<Class<*>>(0), SimpleTexture::class.java) as SimpleTexture)
            }
            return SimpleTexture(-1, 0, 0, false)
        }
    }
}
