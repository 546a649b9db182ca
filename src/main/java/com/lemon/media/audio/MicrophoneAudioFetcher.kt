/*
 * Records mono 16-bit PCM at 44100 Hz from the microphone on its own thread and passes it to the
 * data listeners in reads of about 10 ms. Each read is stamped with its start time, derived from
 * the bytes read before it. stop() sets a volatile flag that the loop checks and then joins the
 * thread.
 */
package com.lemon.media.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.lemon.media.base.util.SimpleThread
import com.lemon.media.recorder.AudioRecorderException

class MicrophoneAudioFetcher : BaseAudioFetcher() {

    @Volatile
    private var stopped = false
    private val bufferMs = 10
    private val sampleRate = 44100
    /**
     * Integer division gives 44100 / 1000 = 44, so this is 88 bytes per ms and each read is 880
     * bytes (440 samples), slightly under 10 ms.
     */
    private val bytePerMs = sampleRate / 1000 * 2
    private val thread = SimpleThread("audio_recorder", {
        // The recorder's buffer is ten times the platform minimum, which is larger than each read.
        val bufferSize = bufferMs * AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        try {
            AudioRecordStartLancet.startRecording(record)
        } catch (e: Throwable) {
            // The recorder is released before the failure is rethrown, so it does not stay open
            // when the thread ends.
            record.release()
            throw e
        }
        var totalBytes = 0L
        val bufferBytes = bufferMs * bytePerMs
        val buffer = ByteArray(bufferBytes)
        while (!stopped) {
            val n = record.read(buffer, 0, bufferBytes)
            if (n > 0) {
                // The time comes from the bytes before this chunk: after 880 bytes it is 880 *
                // 1000000 / 88200 = 9977 µs.
                dispatchDataReceivedEvent(buffer, 0, n, totalBytes * 1000000 / (sampleRate * 2))
                totalBytes += n
            }
        }
        try {
            record.stop()
            record.release()
        } catch (e: Exception) {
        }
    }, {
        // A non-null throwable here is wrapped in AudioRecorderException before it reaches the
        // error listeners.
        if (it != null) {
            dispatchErrorEvent(AudioRecorderException(it))
        }
    })

    override fun start() {
        stopped = false
        thread.start()
    }

    override fun stop() {
        stopped = true
        thread.join()
    }

}
