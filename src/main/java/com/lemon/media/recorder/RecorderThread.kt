/*
 * Runs a recording session on its own handler thread. When started, it builds a video encoder, an
 * optional audio encoder fed by the audio fetcher, and a MediaCombination for savePath, then hands
 * the encoder surface to a callback. Each component is stored in the thread's thread-local map
 * under its class name, so the quit handler can find it, drain and stop it, and clear the entry.
 * Callbacks run in the order pre-start, started, surface-created, then pre-stop and stopped.
 */
package com.lemon.media.recorder

import android.support.annotation.RequiresApi
import android.view.Surface
import com.lemon.media.audio.IAudioFetcher
import com.lemon.media.base.util.SimpleHandlerThread
import com.lemon.media.encoder.AudioEncoder
import com.lemon.media.encoder.VideoEncoder

@RequiresApi(18)
class RecorderThread(private val savePath: String, private val outputWidth: Int, private val outputHeight: Int, audioFetcher: IAudioFetcher? = null) : SimpleHandlerThread("record") {

    /**
     * This is read only when the start task runs, so changing it afterwards does not affect a
     * session already in progress.
     */
    var audioFetcher: IAudioFetcher? = audioFetcher

    var doOnPreStartBlock: ((thread: SimpleHandlerThread) -> Unit)? = null

    var doOnStartedBlock: ((thread: SimpleHandlerThread) -> Unit)? = null

    var doOnPreStopBlock: ((thread: SimpleHandlerThread) -> Unit)? = null

    /**
     * Gets the error the thread quit with, or, if there was none, the first exception thrown while
     * stopping.
     */
    var doOnStoppedBlock: ((thread: SimpleHandlerThread, e: java.lang.Exception?) -> Unit)? = null

    var doOnSurfaceCreatedBlock: ((thread: SimpleHandlerThread, surface: Surface, outputWidth: Int, outputHeight: Int) -> Unit)? = null

    override fun start() {
        super.start()
        // Setup is posted so that creation and the later teardown in doOnQuit both happen on the
        // recording thread.
        post {
            val thread = this
            this@RecorderThread.doOnPreStartBlock?.invoke(thread)

            val audioFetcher = this@RecorderThread.audioFetcher
            val audioEncoder = audioFetcher?.let { fetcher ->
                AudioEncoder().also {
                    fetcher.addDataReceivedListener { data: ByteArray, offsetInBytes: Int, sizeInBytes: Int, ptsUs: Long ->
                        it.encode(data, offsetInBytes, sizeInBytes, ptsUs)
                    }

                    fetcher.addErrorListener { e: Exception ->
                        thread.post { throw(e) }
                    }
                }
            }
            val videoEncoder = VideoEncoder(outputWidth, outputHeight)

            val combination = MediaCombination(savePath, ArrayList<MediaEncoder>().also {
                it.add(videoEncoder)
                audioEncoder?.let { encoder: AudioEncoder -> it.add(encoder) }
            }) { e: Exception? ->
                e?.let {
                    thread.post { throw it }
                }
            }

            combination.start()
            // Keys are class names, and doOnQuit reads them back with safe casts, so a missing
            // entry just becomes null.
            val localParams = thread.threadLocal.get() as HashMap<String, Any?>
            localParams[MediaCombination::class.java.name] = combination

            // The combination is started before either encoder.
            videoEncoder.start()
            localParams[VideoEncoder::class.java.name] = videoEncoder
            audioEncoder?.start()
            localParams[AudioEncoder::class.java.name] = audioEncoder
            audioFetcher?.start()
            localParams[IAudioFetcher::class.java.name] = audioFetcher

            this@RecorderThread.doOnStartedBlock?.invoke(thread)
            this@RecorderThread.doOnSurfaceCreatedBlock?.invoke(thread, videoEncoder.surface, outputWidth, outputHeight)
        }
        this.doOnQuit { e ->
            val thread = this
            this@RecorderThread.doOnPreStopBlock?.invoke(thread)
            val localParams = thread.threadLocal.get() as HashMap<String, Any?>

            val audioFetcher = localParams[IAudioFetcher::class.java.name] as? IAudioFetcher
            val videoEncoder = localParams[VideoEncoder::class.java.name] as? VideoEncoder
            val audioEncoder = localParams[AudioEncoder::class.java.name] as? AudioEncoder
            val combination = localParams[MediaCombination::class.java.name] as? MediaCombination

            // 尝试处理录制可能遇到的异常
            var stopError: Exception? = e
            try {
                audioFetcher?.stop()
                // Only a clean quit signals end of input and waits up to 1500 per encoder for
                // output to drain. After an error, the components are stopped without draining.
                if (e == null) {
                    audioEncoder?.signEndOfInputStream()
                    videoEncoder?.signEndOfInputStream()
                    audioEncoder?.tryWaitForEndOfOutputStream(1500)
                    videoEncoder?.tryWaitForEndOfOutputStream(1500)
                }
                combination?.stop()
                audioEncoder?.stop()
                videoEncoder?.stop()
            } catch (ex: Exception) {
                // Reported to the stopped callback unless an earlier error is already set.
                stopError = stopError ?: ex
            }
            // 回收线程相关数据
            localParams[IAudioFetcher::class.java.name] = null
            localParams[VideoEncoder::class.java.name] = null
            localParams[AudioEncoder::class.java.name] = null
            localParams[MediaCombination::class.java.name] = null

            // This runs after the thread-local entries have been cleared.
            this@RecorderThread.doOnStoppedBlock?.invoke(thread, stopError)
        }
    }

}
