/*
 * Holds the listener sets that subclasses share. Subclasses produce the data and errors and call
 * the two dispatch methods, which invoke each listener synchronously on the caller's thread.
 */
package com.lemon.media.audio

import java.util.concurrent.CopyOnWriteArraySet

abstract class BaseAudioFetcher : IAudioFetcher{

    /**
     * With copy-on-write sets, dispatch iterates over a snapshot, so listeners may be added or
     * removed meanwhile. Adding the same lambda instance twice registers it only once.
     */
    private val dataReceivedListeners = CopyOnWriteArraySet<(ByteArray, Int, Int, Long) -> Unit>()
    private val errorListeners = CopyOnWriteArraySet<(Exception) -> Unit>()

    override fun addDataReceivedListener(dataReceivedListener: (ByteArray, Int, Int, Long) -> Unit) {
        dataReceivedListeners.add(dataReceivedListener)
    }

    override fun removeDataReceivedListener(dataReceivedListener: (ByteArray, Int, Int, Long) -> Unit) {
        dataReceivedListeners.remove(dataReceivedListener)
    }

    override fun addErrorListener(audioFetcherErrorListener: (Exception) -> Unit) {
        errorListeners.add(audioFetcherErrorListener)
    }

    override fun removeErrorListener(audioFetcherErrorListener: (Exception) -> Unit) {
        errorListeners.remove(audioFetcherErrorListener)
    }

    /**
     * The array is passed without copying, and MicrophoneAudioFetcher refills the same array on
     * every read.
     */
    fun dispatchDataReceivedEvent(data: ByteArray, offset: Int, size: Int, presentationTimeUs: Long){
        dataReceivedListeners.forEach {
            it(data, offset, size, presentationTimeUs)
        }
    }

    fun dispatchErrorEvent(error: Exception){
        errorListeners.forEach {
            it(error)
        }
    }
}
