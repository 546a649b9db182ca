/*
 * Stands in for AudioRecord.startRecording, which the Lancet annotations target. It logs, then
 * runs SensitiveMonitor.checkThrowException(), so an exception from that check keeps recording
 * from ever starting.
 */
package com.lemon.media.audio

import android.media.AudioRecord
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.login.legal.SensitiveMonitor
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

class AudioRecordStartLancet private constructor(){

    companion object{
        @SuppressWarnings("unused")
        @TargetClass("android.media.AudioRecord")
        @Proxy("startRecording")
        @JvmStatic
        fun startRecording(record: AudioRecord){
            Logger2.d("SensitiveMonitor", "startRecording")
            SensitiveMonitor.checkThrowException()
            record.startRecording()
        }
    }
}
