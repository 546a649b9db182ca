/*
 * Wraps an Android MediaCodec H.264 encoder whose input is a Surface created at construction, so
 * frames are drawn to surface instead of being passed as bytes. The order of use is start, render
 * into surface, then signEndOfInputStream. Next, getPacket drains output until its end-of-stream
 * buffer releases the semaphore that tryWaitForEndOfOutputStream waits on. stop then releases the
 * codec.
 */
package com.lemon.media.encoder

import android.annotation.TargetApi
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.view.Surface
import com.lemon.media.base.extension.consumeOutputBuffer
import com.lemon.media.base.extension.createEncoderByFormat
import com.lemon.media.base.extension.dequeueOutputBuffer
import com.lemon.media.base.extension.getOutputBufferInfo
import com.lemon.media.base.extension.isEndOfStream
import java.nio.ByteBuffer
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class VideoEncoder(width: Int, height: Int) : IEncoder {

    companion object {

        private const val MIME_TYPE = "video/avc"

        private const val FPS = 30
        //比特/像素
        private const val BPP: Float = 0.25f
    }

    private val endOfOutputStreamSemaphore = Semaphore(0)

    private val configMediaFormat: MediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height)
    /**
     * Bit rate is pixels per frame times 30 fps times 0.25 bits per pixel. For 1280x720 that is
     * 921600 * 30 * 0.25 = 6912000.
     */
    private val bitrate: Int = (width * height * FPS * BPP).toInt()

    private val mediaCodec: MediaCodec
    private var outputMediaFormat: MediaFormat? = null

    val surface: Surface

    init {
        // COLOR_FormatSurface makes the codec take frames from an input surface instead of from
        // buffers.
        configMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        configMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        configMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FPS)
        // One key frame every second.
        configMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        mediaCodec = createEncoderByFormat(configMediaFormat, flags = MediaCodec.CONFIGURE_FLAG_ENCODE)
        // Created during construction, before start() can run, as MediaCodec requires for an input
        // surface.
        surface = mediaCodec.createInputSurface()
    }

    override fun stop() {
        try {
            // Errors from flush or stop are dropped. release always runs and leaves the codec
            // unusable afterward.
            mediaCodec.flush()
            mediaCodec.stop()
        } catch (e: Exception) {

        } finally {
            mediaCodec.release()
        }
    }

    override fun signEndOfInputStream() {
        // Surface input has no buffers to queue, so end of input goes through
        // signalEndOfInputStream.
        mediaCodec.signalEndOfInputStream()
    }

    override fun start() {
        mediaCodec.start()
    }

    @Throws(InterruptedException::class)
    override fun tryWaitForEndOfOutputStream(timeoutMs: Long) {
        // Skips the wait when the current output info already carries end of stream. Otherwise it
        // blocks up to timeoutMs and returns whether or not the permit arrived.
        if (!mediaCodec.getOutputBufferInfo().isEndOfStream()) {
            endOfOutputStreamSemaphore.tryAcquire(timeoutMs, TimeUnit.MILLISECONDS)
        }
    }

    override fun getPacket(block: (packet: ByteBuffer, pts: Long, info: MediaCodec.BufferInfo) -> Unit) {
        mediaCodec.consumeOutputBuffer { byteBuffer, bufferInfo ->
            // codec config data is not handed out as a packet
            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
                block(byteBuffer, bufferInfo.presentationTimeUs, bufferInfo)
            if (bufferInfo.isEndOfStream())
                // Released only after the last packet has been handed to block.
                endOfOutputStreamSemaphore.release()
            false
        }
    }

    override fun getFormat(): MediaFormat? {
        // Returns null until a dequeue attempt reports INFO_OUTPUT_FORMAT_CHANGED; after that the
        // format is cached.
        if (outputMediaFormat != null) return outputMediaFormat
        if (mediaCodec.dequeueOutputBuffer() == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            outputMediaFormat = mediaCodec.outputFormat
        }
        return outputMediaFormat
    }

}
