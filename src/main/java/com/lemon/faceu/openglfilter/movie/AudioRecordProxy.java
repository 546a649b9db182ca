/*
 * Replaces calls to AudioRecord.startRecording, as its Proxy and TargetClass annotations direct.
 * SensitiveMonitor.checkThrowException runs first and may throw, which stops the recorder from
 * starting; AudioFetcher calls this method directly.
 */
package com.lemon.faceu.openglfilter.movie;

import android.media.AudioRecord;

import com.lemon.yoka.login.legal.SensitiveMonitor;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class AudioRecordProxy {
    private AudioRecordProxy() {
    }

    @Proxy("startRecording")
    @TargetClass("android.media.AudioRecord")
    static void startRecording(AudioRecord recorder) throws Throwable {
        // The patch check uses SensitiveMonitor's redirect, with the recorder as target.
        if (PatchProxy.isSupport(new Object[0], recorder, SensitiveMonitor.changeQuickRedirect, false, 7763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], recorder, SensitiveMonitor.changeQuickRedirect, false, 7763, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug("SensitiveMonitor", "startRecording");
        SensitiveMonitor.checkThrowException();
        recorder.startRecording();
    }
}
