/*
 * Times each frame from start to endFrame on the device's monotonic elapsed-realtime clock and
 * returns that frame's milliseconds. It also keeps a running sum and count, so the mean of each
 * window of 60 frames is logged under the given tag. Each endFrame must follow its own start;
 * otherwise its delta runs from the last start, or from zero if start never ran.
 */
package com.lm.camerabase.utils;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description : 自定义耗时记录器
 */

public class FrameTimer {

    public static ChangeQuickRedirect changeQuickRedirect;
    String tag;
    long startTime;
    long sampleCount;
    long totalElapsed;

    public FrameTimer(String tag){
        this.tag = tag;
    }

    public void start(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11422, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11422, new Class[0], Void.TYPE);
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    public long endFrame(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11423, new Class[0], Long.TYPE)){
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11423, new Class[0], Long.TYPE)).longValue();
        }
        long elapsedTime = SystemClock.elapsedRealtime() - startTime;
        totalElapsed += elapsedTime;
        sampleCount++;
        // 每60次输出一次平均耗时
        if(sampleCount >= 60){
            // Float division keeps the fraction: 60 frames totalling 1000 ms log 16.666666.
            // Clearing both counters starts the next window from nothing.
            Logger2.i(tag, "" + (totalElapsed*1.0f/sampleCount));
            totalElapsed = 0;
            sampleCount = 0;
        }
        return elapsedTime;
    }

}
