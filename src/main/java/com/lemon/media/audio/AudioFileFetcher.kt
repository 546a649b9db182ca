/*
 * Feeds one file's audio track to the listeners of BaseAudioFetcher. start() starts a worker
 * thread and posts setup to it: build an AudioExtractor, schedule a repeating task that pulls one
 * frame each run and dispatches it, then start the extractor. When the thread quits, the quit hook
 * reports any error, notifies fetchFinishedListener and stops the extractor. stop() asks the
 * thread to quit.
 */
package com.lemon.media.audio

import com.lemon.media.Logger
import com.lemon.media.base.util.SimpleHandlerThread
import com.lemon.media.extractor.AudioExtractor

/**
 * 读取文件中的音轨
 */
class AudioFileFetcher(private val inputFilePath: String) : BaseAudioFetcher() {

    /**
     * Receives the same value as the quit hook, so it gets an error only when one is also sent to
     * the error listeners.
     */
    var fetchFinishedListener: ((Exception?) -> Unit)? = null
    private val thread = SimpleHandlerThread("AudioFileFetcher")

    override fun start() {
        // This is a local captured by both the posted setup and the quit hook, so the hook sees
        // null if setup never ran, and then skips stopping.
        var audioExtractor: AudioExtractor? = null
        thread.start()
        thread.post{
            audioExtractor = AudioExtractor(inputFilePath) { e ->
                if(e != null){
                    // 把解码错误抛到工作线程上，由 doOnQuit 统一处理
                    thread.post{
                        throw e
                    }
                }
            }
            postInterval(0, 0) {
                audioExtractor?.consumeNextFrame { buffer, offset, length, presentationTimeUs ->
                    dispatchDataReceivedEvent(buffer.array(), offset, length, presentationTimeUs)
                }
                true
            }
            audioExtractor?.start()
        }
        thread.doOnQuit {
            it?.also {
                dispatchErrorEvent(it)
            }
            fetchFinishedListener?.invoke(it)
            try {
                audioExtractor?.stop()
            } catch (e: Exception) {
                Logger.w("audio_file_fecther", "unknowed error happened when stop audio extractor", e)
            }
        }
    }

    override fun stop() {
        thread.safeQuit()
    }

}
