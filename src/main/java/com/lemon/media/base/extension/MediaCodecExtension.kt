/*
 * Thin helpers over MediaCodec's buffer loop: each dequeues an input or output slot with a
 * timeout, lets a caller or a MediaExtractor fill or read it, then queues or releases it.
 * Per-codec timeouts and a shared output BufferInfo are extension properties backed by field. The
 * dequeue helpers read these timeouts and turn milliseconds into the microseconds MediaCodec
 * takes. Output helpers other than renderNextFrame overwrite outputBufferInfo on each dequeue, so
 * the codec's isEndOfStream reflects only the latest output buffer.
 */
package com.lemon.media.base.extension

import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import com.lemon.media.base.property.field
import java.nio.ByteBuffer

/**
 * Flags is a bitmask, so the end-of-stream bit is tested by masking rather than by equality.
 */
fun BufferInfo.isEndOfStream() = (flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0
fun BufferInfo.isConfigBuffer() = (flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) > 0
fun MediaCodec.resetBufferInfo() = outputBufferInfo.reset()
fun MediaCodec.isEndOfStream() = outputBufferInfo.isEndOfStream()

/**
 * The action fills the dequeued buffer and returns the offset, size, pts and flags to queue with
 * it. If no slot frees up within the timeout, the action is not called and nothing is queued.
 */
fun MediaCodec.feedInputBuffer(action: (ByteBuffer) -> BufferInfo) {
    val index = dequeueInputBuffer(inputBufferTimeoutMs * 1000)
    if (index >= 0) {
        val buffer = inputBuffers[index]
        action(buffer).apply { queueInputBuffer(index, offset, size, presentationTimeUs, flags) }
    }
}

/**
 * @return 1 表示已取出一个输出 buffer；0 表示暂无输出
 */
fun MediaCodec.consumeOutputBuffer(action: (ByteBuffer, BufferInfo) -> Boolean): Int {
    val index = dequeueOutputBuffer(outputBufferInfo, outputBufferTimeoutMs * 1000)
    if (index >= 0) {
        var render = false
        // A zero-size buffer, such as a bare end-of-stream marker, is released without calling
        // action and without rendering, yet the call still returns 1.
        if (outputBufferInfo.size > 0) {
            val buffer = outputBuffers[index]
            render = action(buffer, outputBufferInfo)
        }
        // The action's result decides whether the frame goes to the surface the codec was
        // configured with.
        releaseOutputBuffer(index, render)
        return 1
    }
    return 0
}

fun createDecoderByFormat(format: MediaFormat, surface: Surface? = null, flags: Int = 0): MediaCodec =
    MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)).apply {
        configure(format, surface, null, flags)
    }

fun createEncoderByFormat(format: MediaFormat, surface: Surface? = null, flags: Int = 0): MediaCodec =
    MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME)).apply {
        configure(format, surface, null, flags)
    }

/**
 * 读取下一帧数据到输入 buffer
 *
 * @return -1 表示触发 eof；0 表示未填入数据；1 表示已填入数据
 */
fun MediaCodec.readNextPacketFrom(extractor: MediaExtractor): Int {
    val timeout = inputBufferTimeoutMs * 1000
    // A negative sampleTime means the extractor has no more samples, so this branch sends end of
    // stream instead.
    extractor.sampleTime.let { timestamp ->
        if (timestamp >= 0) {

            val index = dequeueInputBuffer(timeout)
            if (index >= 0) {
                // fill inputBuffers[index] with valid data
                val buffer = inputBuffers[index].apply { rewind() }
                val size = extractor.readSampleData(buffer, 0)
                // A failed or empty read still queues an empty buffer and advances, so the slot is
                // handed back and the call returns 0.
                val receivedData = size > 0
                if (receivedData)
                    queueInputBuffer(index, 0, size, timestamp, 0)
                else
                    queueInputBuffer(index, 0, 0, timestamp, 0)
                extractor.advance()
                if (receivedData) {
                    return 1
                }
            }

        } else {

            val index = dequeueInputBuffer(timeout)
            if (index >= 0) {
                // Returns -1 only once the end-of-stream buffer is queued. If no slot is free, it
                // returns 0 and the caller must call again.
                queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                return -1
            }

        }
    }
    return 0
}

/**
 * 渲染下一帧输出到外部 surface
 *
 * @param [bufferInfo] 输出帧额外信息
 * @return 已输出=1, 未输出=0
 */
fun MediaCodec.renderNextFrame(bufferInfo: BufferInfo): Int {
    val timeoutUs = outputBufferTimeoutMs * 1000
    // Fills the caller's BufferInfo, not outputBufferInfo, so the codec's isEndOfStream does not
    // see this buffer.
    val index = dequeueOutputBuffer(bufferInfo, timeoutUs)
    if (index >= 0) {
        val render = bufferInfo.size > 0
        releaseOutputBuffer(index, render)
        return if (render) 1 else 0
    }
    return 0
}

/**
 * Clears offset, size, pts and flags, so a stale end-of-stream flag no longer reads as set.
 */
fun BufferInfo.reset() = set(0, 0, 0, 0)

fun MediaCodec.putAudioBuffer(data: ByteArray, offset: Int, size: Int, timestamp: Long, bytePerMs: Int) {
    val inputBuffers = inputBuffers
    // 按整毫秒的字节数分块写入，直到全部数据入队
    var i = 0
    // Spins until every byte is queued, retrying whenever no input slot is free. bytePerMs must be
    // positive.
    while (i < size) {
        val index = dequeueInputBuffer(inputBufferTimeoutMs * 1000)
        if (index >= 0) {
            inputBuffers[index].also {
                // Rounds down to whole milliseconds of audio, except a remainder under one millisecond,
                // which is written whole: with 1000 bytes left, a 4096-byte
                // buffer and 192 bytes per ms, 1000 / 192 * 192 = 960.
                val fillLength = minOf(size - i, it.capacity()).let { n -> if (n >= bytePerMs) n / bytePerMs * bytePerMs else n }.also { max ->
                    it.position(0)
                    it.put(data, i + offset, max)
                }
                // The pts offset comes from the whole milliseconds already written: with 192 bytes
                // per ms and i = 960, the pts is timestamp + 5000.
                queueInputBuffer(index, 0, fillLength,  i / bytePerMs * 1000 + timestamp, 0)
                i += fillLength
            }
        }
    }
}

fun MediaCodec.dequeueOutputBuffer() = dequeueOutputBuffer(outputBufferInfo, outputBufferTimeoutMs * 1000)
fun MediaCodec.dequeueInputBuffer() = dequeueInputBuffer(inputBufferTimeoutMs * 1000)

/**
 * 输入 buffer 阻塞超时毫秒数
 */
var MediaCodec.inputBufferTimeoutMs by field { 2L }

/**
 * 输出帧额外信息，内含读取范围、pts、是否 eof
 */
val MediaCodec.outputBufferInfo by field { BufferInfo() }

/**
 * 输出 buffer 阻塞超时毫秒数
 */
var MediaCodec.outputBufferTimeoutMs by field { 2L }
