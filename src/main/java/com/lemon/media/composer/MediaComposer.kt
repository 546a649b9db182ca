/*
 * Re-encodes the input video into outputPath at the given size on a RecorderThread, optionally
 * through a filter and with audio unless muted. start wires a VideoFileRender to the thread's
 * surface and, when audio is on, an AudioFileFetcher and an AudioExtractor. A shared counter of
 * running sources calls safeQuit once it drops to zero. Source errors are rethrown on the thread.
 * The stopped block releases everything and reports either the error or the output path.
 */
package com.lemon.media.composer

import android.annotation.TargetApi
import android.os.Build
import com.lemon.media.audio.AudioFileFetcher
import com.lemon.media.egl.filter.IVideoFilter
import com.lemon.media.extractor.AudioExtractor
import com.lemon.media.recorder.RecorderThread

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class MediaComposer(private val inputPath: String, private val outputPath: String, private val outputWidth: Int, private val outputHeight: Int, private val mute: Boolean = true, var filter: IVideoFilter? = null) {
    /**
     * Called with outputPath only when the thread stops without an error.
     */
    var onMediaRecorderStoppedListener: ((String) -> Unit)? = null
    var onMediaRecorderErrorOccurListener: ((Exception) -> Unit)? = null
    private var composeThread: RecorderThread? = null

    fun start() {
        // Only one run at a time; composeThread is cleared only in doOnStoppedBlock, so start can
        // be called again only after that block has run.
        if (composeThread != null) {
            throw IllegalThreadStateException("last thread is recording!!")
        }
        // Media sources still running; the thread quits once all of them have finished
        var leftSourceCount = 0
        val thread = RecorderThread(outputPath, outputWidth, outputHeight)
        val audioFetcher = if (!mute) {
            leftSourceCount++
            AudioFileFetcher(inputPath)
        } else null
        audioFetcher?.apply {
            fetchFinishedListener = {
                --leftSourceCount
                if (leftSourceCount == 0) {
                    thread.safeQuit(-1, false)
                }
            }
            addErrorListener { error ->
                thread.post {
                    // Throwing inside a posted block raises the fetcher error on the recorder
                    // thread instead of the fetcher's own.
                    throw error
                }
            }
        }
        thread.apply {
            this.audioFetcher = audioFetcher
            // The render counts as a source only once the surface exists; with audio on, the count
            // goes from 1 to 2 here.
            doOnSurfaceCreatedBlock = { _, surface, width, height ->
                ++leftSourceCount
                val render = VideoFileRender(inputPath, surface, width, height, filter).apply {
                    doOnRenderFinishedBlock = {
                        val error = this
                        if (error != null) {
                            thread.post { throw error }
                        }
                        --leftSourceCount
                        if (leftSourceCount == 0) {
                            thread.safeQuit(-1, false)
                        }
                    }
                }
                render.start()
                threadLocal.get()[VideoFileRender::class.java.name] = render

                if (!mute) {
                    val extractor = AudioExtractor(inputPath) {}
                    extractor.start()
                    threadLocal.get()[AudioExtractor::class.java.name] = extractor
                    postInterval(0, 0) {
                        // Frames are read and dropped
                        extractor.consumeNextFrame { buffer, trackIndex, size, presentationTimeUs -> }
                        true
                    }
                }
            }
            // Entries are removed from the thread-local map before stopping, and composeThread is
            // cleared before the listeners run.
            doOnStoppedBlock = { _, error ->
                val render = threadLocal.get()[VideoFileRender::class.java.name] as? VideoFileRender
                threadLocal.get()[VideoFileRender::class.java.name] = null
                render?.stop()
                val extractor = threadLocal.get()[AudioExtractor::class.java.name] as? AudioExtractor
                threadLocal.get()[AudioExtractor::class.java.name] = null
                extractor?.stop()
                composeThread = null
                error?.apply {
                    onMediaRecorderErrorOccurListener?.invoke(this)
                } ?: onMediaRecorderStoppedListener?.invoke(outputPath)
            }
            start()
        }
        composeThread = thread
    }

    fun stop() {
        // Does nothing when no run is active; cleanup and listener calls happen in
        // doOnStoppedBlock.
        composeThread?.safeQuit(-1, false)
    }
}
