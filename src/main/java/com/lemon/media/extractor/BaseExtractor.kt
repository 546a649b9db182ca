/*
 * Drives a MediaExtractor and a MediaCodec decoder for one track on a handler thread of its own.
 * start posts the setup, then a repeating task that feeds packets into the decoder, and then
 * registers a quit handler. The quit handler clears the shared fields, reports to callback and
 * releases both objects. Other threads poll isEndOfStream and pull output through
 * consumeNextFrame, and they see the decoder only after it has started.
 */
package com.lemon.media.extractor

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import com.lemon.media.base.extension.consumeOutputBuffer
import com.lemon.media.base.extension.createDecoderByFormat
import com.lemon.media.base.extension.isConfigBuffer
import com.lemon.media.base.extension.isEndOfStream
import com.lemon.media.base.extension.readNextPacketFrom
import com.lemon.media.base.extension.resetBufferInfo
import com.lemon.media.base.extension.setDataSourceEx
import com.lemon.media.base.util.SimpleHandlerThread
import java.nio.ByteBuffer

abstract class BaseExtractor(
        private val inputPath: String,
        private val outputSurface: Surface? = null,
        private val callback: (exception: Exception?) -> Unit) {

    @Volatile
    private var decoder: MediaCodec? = null
    @Volatile
    private var thread: SimpleHandlerThread? = null

    abstract fun findTrack(extractor: MediaExtractor): Pair<Int, MediaFormat>

    fun isEndOfStream(): Boolean {
        // The volatile field is read once so the null check and the call use the same decoder; the
        // result is false before setup and after quit.
        val decode = decoder
        return decode?.run {
            isEndOfStream()
        } ?: false
    }

    fun start() {
        // thread is cleared only by the quit handler, so start can run again only after a run has
        // fully quit.
        if (null != thread) {
            throw IllegalThreadStateException("last thread is extracting!!")
        }
        thread = SimpleHandlerThread("video_extractor")
        thread?.start()
        // These locals are shared by all three lambdas and are assigned only inside the posted
        // setup task.
        lateinit var extractor: MediaExtractor
        lateinit var decoder: MediaCodec
        thread?.post {
            extractor = MediaExtractor().apply {
                setDataSourceEx(inputPath)
            }
            val (trackIndex, format) = findTrack(extractor)
            extractor.selectTrack(trackIndex)
            decoder = format.createDecoderByFormat(outputSurface, 0)
            decoder.resetBufferInfo()
            decoder.start()
            // The field is set only after start, so other threads never get an unstarted decoder.
            this@BaseExtractor.decoder = decoder
        }
        thread?.postInterval(0, 1L, {
            // The task's result turns false once readNextPacketFrom returns -1.
            decoder.readNextPacketFrom(extractor) != -1
        })
        thread?.doOnQuit { e ->
            this@BaseExtractor.decoder = null
            this@BaseExtractor.thread = null
            callback.invoke(e)
            // Each release step has its own try, so one failure does not skip the rest. This
            // includes an uninitialized lateinit when setup never ran.
            try {
                decoder.flush()
                decoder.stop()
            } catch (ignored: Exception) {
            }
            try {
                decoder.release()
            } catch (ignored: Exception) {
            }
            try {
                extractor.release()
            } catch (ignored: Exception) {
            }
        }
    }

    fun stop() {
        // The release work is in the doOnQuit block registered by start.
        thread?.safeQuit(0, true)
    }


    /**
     * 读取下一个frame
     */
    fun consumeNextFrame(block: ((ByteBuffer, Int, Int, Long) -> Unit)? = null): Int {
        // Returns 1 when a non-config buffer reached block, otherwise 0, including when there is
        // no decoder.
        var result = 0
        decoder?.consumeOutputBuffer { buffer, info ->
            if (info.isConfigBuffer()) {
                return@consumeOutputBuffer false
            }
            block?.invoke(buffer, info.offset, info.size, info.presentationTimeUs)
            result = 1
            // Codec config buffers return false above; here the value is true only when a Surface
            // was given.
            outputSurface != null
        }
        return result
    }

}
