/*
 * Holds one preview frame's bytes, dimensions and camera, and keeps a pool of spare frames in its
 * companion. obtain reuses a pooled frame or creates one, and recycle puts a frame back. copy
 * fills a pooled frame with this frame's contents, keeping that frame's array when its length
 * already fits.
 */
package com.lm.fucamera.camera

import android.hardware.Camera
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.LinkedList

class PreviewFrame {
    /**
     * Stays null until set by a caller or by copy.
     */
    var data: ByteArray? = null
    var width: Int = 0
    var height: Int = 0
    var camera: Camera? = null

    fun recycle() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12267, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12267, arrayOf(), Void.TYPE)
            return
        }
        FramePool.release(this)
    }

    fun copy(): PreviewFrame {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12268, arrayOf(), PreviewFrame::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12268, arrayOf(), PreviewFrame::class.java) as PreviewFrame
        }
        // A pooled frame still carries its previous fields, which the lines below overwrite.
        val frame = FramePool.obtain()
        // NV21 frame: full-size luma plane plus half-size chroma
        if (frame.data?.size != this.width * this.height * 3 / 2) {
            // For 640x480 this gives 640*480*3/2 = 460800 bytes. A pooled frame keeps its old
            // array only when it already has this size.
            frame.data = ByteArray(this.width * this.height * 3 / 2)
        }
        frame.width = this.width
        frame.height = this.height
        frame.camera = this.camera
        // this.data must be non-null and no longer than the target array, or the copy throws.
        System.arraycopy(this.data, 0, frame.data, 0, this.data!!.size)
        return frame
    }

    /** Pool of recycled frames shared by all instances. */
    companion object FramePool {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Frames given back through release, taken again first-in first-out by obtain; nothing
         * caps how many it holds.
         */
        private val frameCache = LinkedList<PreviewFrame>()

        fun release(frame: PreviewFrame) {
            if (PatchProxy.isSupport(arrayOf<Any>(frame), this, changeQuickRedirect, false, 12269, arrayOf<Class<*>>(PreviewFrame::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(frame), this, changeQuickRedirect, false, 12269, arrayOf<Class<*>>(PreviewFrame::class.java), Void.TYPE)
                return
            }
            // The frame keeps its data array, which copy may reuse when the length fits.
            frameCache.add(frame)
        }

        fun obtain(): PreviewFrame {
            return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12270, arrayOf(), PreviewFrame::class.java)) {
                PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12270, arrayOf(), PreviewFrame::class.java) as PreviewFrame
            } else if (!frameCache.isEmpty()) {
                frameCache.remove()
            } else {
                PreviewFrame()
            }
        }
    }
}
