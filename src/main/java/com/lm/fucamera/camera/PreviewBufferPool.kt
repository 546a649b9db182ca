/*
 * Passes camera preview buffers between the camera callback and a consumer. swapBuffer wraps each
 * incoming byte array in a PreviewFrame and queues it, keeping at most two pending. It then gives
 * the camera an array to fill next, reused from a frame handed back through returnFrame when the
 * length matches. The consumer pulls frames with takeFrame or copies the head one with
 * copyFirstFrame, then hands frames back with returnFrame. The public methods are synchronized on
 * the pool, so the camera thread and the consumer can call them concurrently.
 */
package com.lm.fucamera.camera

import android.hardware.Camera
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.LinkedList

class PreviewBufferPool {
    /**
     * Frames waiting for takeFrame, oldest first; queuedCount tracks how many it holds.
     */
    private val bufferQueue = LinkedList<PreviewFrame>()
    private var width: Int = 0
    private var height: Int = 0
    private var queuedCount: Int = 0
    // Oldest queued frame is dropped once this many are pending
    private val maxBufferCount = 2
    /**
     * Byte length of the current preview buffers; 0 after reset.
     */
    private var bufferSize: Int = 0
    /**
     * Frames handed back whose arrays swapBuffer may give to the camera again.
     */
    private val returnedQueue = LinkedList<PreviewFrame>()

    /** Queues the camera frame and returns a buffer for the camera to fill next. */
    @Synchronized
    fun swapBuffer(camera: Camera, data: ByteArray, width: Int, height: Int): ByteArray {
        if (PatchProxy.isSupport(arrayOf<Any>(camera, data, Integer.valueOf(width), Integer.valueOf(height)), this, changeQuickRedirect, false, 12332, arrayOf<Class<*>>(Camera::class.java, ByteArray::class.java, Integer.TYPE, Integer.TYPE), ByteArray::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(camera, data, Integer.valueOf(width), Integer.valueOf(height)), this, changeQuickRedirect, false, 12332, arrayOf<Class<*>>(Camera::class.java, ByteArray::class.java, Integer.TYPE, Integer.TYPE), ByteArray::class.java) as ByteArray
        }
        // A size change discards every queued and returned frame, because their arrays fit the old
        // size, and takes the new byte length from data.
        if (width != this.width || height != this.height) {
            this.width = width
            this.height = height
            bufferQueue.clear()
            returnedQueue.clear()
            queuedCount = 0
            bufferSize = data.size
        }
        // With two frames already pending, the oldest goes to returnedQueue so its array can be
        // reused; for example, if A and B are pending and C arrives, B and C stay queued.
        if (queuedCount == maxBufferCount) {
            returnFrame(bufferQueue.remove())
            queuedCount--
        }
        val frame = PreviewFrame.obtain()
        frame.camera = camera
        frame.data = data
        frame.width = width
        frame.height = height
        bufferQueue.add(frame)
        queuedCount++
        var bs: ByteArray? = null
        if (!returnedQueue.isEmpty()) {
            val previewFrame = returnedQueue.remove()
            // A returned array of another length is dropped, and a new one is allocated below.
            if (previewFrame.data!!.size == bufferSize) {
                bs = previewFrame.data
            }
        }
        return bs ?: ByteArray(bufferSize)
    }

    @Synchronized
    fun takeFrame(width: Int, height: Int): PreviewFrame? {
        if (PatchProxy.isSupport(arrayOf<Any>(Integer.valueOf(width), Integer.valueOf(height)), this, changeQuickRedirect, false, 12333, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE), PreviewFrame::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(Integer.valueOf(width), Integer.valueOf(height)), this, changeQuickRedirect, false, 12333, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE), PreviewFrame::class.java) as PreviewFrame?
        }
        // The caller's size must match the pool's: 640x480 gives 460800 bytes, so a pool filled at
        // another size is reset and null is returned until swapBuffer fills it again.
        if (width * height * 3 / 2 != bufferSize) {
            reset()
            return null
        } else if (bufferQueue.isEmpty()) {
            return null
        } else {
            // The taken frame leaves the queue; passing it to returnFrame later lets swapBuffer
            // reuse its array.
            --queuedCount
            return bufferQueue.remove()
        }
    }

    @Synchronized
    fun reset() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12334, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12334, arrayOf(), Void.TYPE)
            return
        }
        // Zeroing width and height makes the next swapBuffer with any non-zero size take the
        // size-change path.
        this.width = 0
        this.height = 0
        clearQueues()
    }

    private fun clearQueues() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12335, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12335, arrayOf(), Void.TYPE)
            return
        }
        this.bufferQueue.clear()
        this.queuedCount = 0
        this.bufferSize = 0
        this.returnedQueue.clear()
    }

    @Synchronized
    fun copyFirstFrame(): PreviewFrame? {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 12336, arrayOf(), PreviewFrame::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 12336, arrayOf(), PreviewFrame::class.java) as PreviewFrame?
        } else if (bufferQueue.isEmpty()) {
            null
        } else {
            // Returns a copy, so the queued frame stays in place and its array is not shared with
            // the caller.
            bufferQueue[0].copy()
        }
    }

    @Synchronized
    fun returnFrame(previewData: PreviewFrame) {
        if (PatchProxy.isSupport(arrayOf<Any>(previewData), this, changeQuickRedirect, false, 12337, arrayOf<Class<*>>(PreviewFrame::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(previewData), this, changeQuickRedirect, false, 12337, arrayOf<Class<*>>(PreviewFrame::class.java), Void.TYPE)
            return
        }
        // No length check here; swapBuffer checks the array length when it reuses it.
        returnedQueue.add(previewData)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
