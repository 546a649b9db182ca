/*
 * Wraps an Android MediaCodec AAC encoder that takes raw PCM as byte arrays. encode pushes samples
 * in, getPacket hands encoded output to a caller callback, and getFormat polls until the codec
 * reports its output format. After start, input ends with signEndOfInputStream. getPacket then
 * releases a semaphore when it sees the end-of-stream buffer, which lets
 * tryWaitForEndOfOutputStream return. stop releases the codec, so the instance cannot be reused.
 */
package com.lemon.media.encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.support.annotation.RequiresApi
import com.lemon.media.base.extension.consumeOutputBuffer
import com.lemon.media.base.extension.createEncoderByFormat
import com.lemon.media.base.extension.dequeueInputBuffer
import com.lemon.media.base.extension.dequeueOutputBuffer
import com.lemon.media.base.extension.getOutputBufferInfo
import com.lemon.media.base.extension.isEndOfStream
import com.lemon.media.base.extension.putAudioBuffer
import java.nio.ByteBuffer
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class AudioEncoder : IEncoder {

    companion object {
        private const val MIME_TYPE = "audio/mp4a-latm"
        private const val SAMPLE_RATE = 44100
        /**
         * The bit rate is 44100 * 2 = 88200 bits per second. Below, integer division makes the
         * per-ms byte count 44 * 2 = 88, not 88.2.
         */
        private const val BIT_RATE = SAMPLE_RATE * 2
        //每ms有多少byte
        private const val BYTE_PER_MS = SAMPLE_RATE / 1000 * 2
    }

    /**
     * Starts with no permits. getPacket releases one each time it sees an end-of-stream buffer,
     * and tryWaitForEndOfOutputStream waits to take it.
     */
    private val endOfOutputStreamSemaphore = Semaphore(0)

    private val mediaCodec: MediaCodec
    /**
     * One channel at 44100 Hz.
     */
    private val configMediaFormat: MediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1)
    private var outputMediaFormat: MediaFormat? = null

    init {
        configMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
        // Caps each input buffer at 32768 bytes.
        configMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 32)
        configMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        mediaCodec = createEncoderByFormat(configMediaFormat, flags = MediaCodec.CONFIGURE_FLAG_ENCODE)
    }

    override fun getPacket(block: (packet: ByteBuffer, pts: Long, info: MediaCodec.BufferInfo) -> Unit) {

        mediaCodec.consumeOutputBuffer { buffer, bufferInfo ->
            // codec config data is not handed out as a packet
            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {

                block(buffer, bufferInfo.presentationTimeUs, bufferInfo)
            }
            // The release comes after the callback, so a waiter wakes only once the last packet
            // has been handed out.
            if (bufferInfo.isEndOfStream())
                endOfOutputStreamSemaphore.release()
            false
        }
    }

    override fun getFormat(): MediaFormat? {
        // The format is cached after the first success. Until then each call makes one dequeue
        // attempt and returns null unless that attempt reports INFO_OUTPUT_FORMAT_CHANGED, so
        // callers must poll.
        if (outputMediaFormat != null) return outputMediaFormat
        if (mediaCodec.dequeueOutputBuffer() == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            outputMediaFormat = mediaCodec.outputFormat
        }
        return outputMediaFormat
    }

    override fun start() {
        mediaCodec.start()
    }

    override fun stop() {
        try {
            // Exceptions from flush or stop are dropped, and release in finally runs either way.
            mediaCodec.flush()
            mediaCodec.stop()
        } catch (e: Exception) {

        } finally {
            mediaCodec.release()
        }
    }

    /**
     * PCM comes in through input buffers, not a surface, so end of input is an empty buffer with
     * the end-of-stream flag.
     */
    override fun signEndOfInputStream() {
        var index: Int
        // Retries with no limit until the codec frees an input buffer.
        do {
            index = mediaCodec.dequeueInputBuffer()
        } while (index < 0)
        // Size and timestamp are both zero; only the end-of-stream flag matters.
        mediaCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
    }

    @Throws(InterruptedException::class)
    override fun tryWaitForEndOfOutputStream(timeoutMs: Long) {
        if (!mediaCodec.getOutputBufferInfo().isEndOfStream()) {
            // Blocks until getPacket releases a permit or timeoutMs passes. The result is ignored,
            // so the method returns the same way in both cases.
            endOfOutputStreamSemaphore.tryAcquire(timeoutMs, TimeUnit.MILLISECONDS)
        }
    }

    fun encode(data: ByteArray, offset: Int, size: Int, timestamp: Long) {
        // Passes the 88 bytes-per-ms figure to putAudioBuffer along with the raw bytes and the
        // timestamp.
        mediaCodec.putAudioBuffer(data, offset, size, timestamp, BYTE_PER_MS)
    }
}
