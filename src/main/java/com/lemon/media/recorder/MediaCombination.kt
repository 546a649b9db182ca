/*
 * Muxing is done by one background thread, which owns the MediaMuxer from creation to release.
 * That thread waits until every encoder reports a format, adds one track per encoder in list
 * order, starts the muxer, and then keeps polling each encoder for packets. start and stop share
 * the volatile stopped flag. stop sets the flag and joins the thread, so it returns only after the
 * muxer is stopped and released and block has run.
 */
package com.lemon.media.recorder

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import android.support.annotation.RequiresApi
import com.lemon.media.encoder.IEncoder
import java.nio.ByteBuffer

/**
 * Muxes the packets of the given encoders into one file at [path] on a background thread.
 * [block] is called with the error, or null, once muxing has finished.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class MediaCombination(
    private val path: String,
    private val encoders: List<IEncoder>,
    private val block: (Exception?) -> Unit
) {
    private val thread = Thread({
        var muxer: MediaMuxer? = null
        var error: Exception? = null
        try {
            muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            mux(muxer)
        } catch (e: Exception) {
            error = e
        } finally {
            try {
                // Errors from stop are swallowed so that release and block still run, for example
                // when stopped came before the muxer was started.
                muxer?.stop()
            } catch (e: Exception) {
            }
            muxer?.release()
            block(error)
        }
    }, "muxer")
    @Volatile
    private var stopped = false

    fun start() {
        stopped = false
        thread.start()
    }

    @Throws(InterruptedException::class)
    fun stop() {
        stopped = true
        thread.join()
    }

    private fun mux(muxer: MediaMuxer) {
        // wait until every encoder has an output format
        val list = ArrayList<MediaFormat>()
        // The list is rebuilt on each pass. With two encoders and only one format ready, the size
        // is 1, so the loop spins again.
        while (!stopped && list.size != encoders.size) {
            list.clear()
            encoders.asSequence().mapNotNull {
                it.format
            }.toCollection(list)
        }

        val trackIds = ArrayList<Int>()

        if (!stopped) {
            list.asSequence().map {
                muxer.addTrack(it)
            }.toCollection(trackIds)
            muxer.start()
        }

        while (!stopped) {
            // Each index matches its trackIds entry because the tracks were added in encoder
            // order.
            encoders.asSequence().withIndex().forEach { (index, iAACEncoder) ->
                iAACEncoder.getPacket { buffer: ByteBuffer, _, info: MediaCodec.BufferInfo ->
                    muxer.writeSampleData(trackIds[index], buffer, info)
                }
            }
        }
    }

}
