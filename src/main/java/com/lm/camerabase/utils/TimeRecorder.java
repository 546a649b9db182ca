/*
 * Collects wall-clock timestamps from repeated record calls. It then logs the count, the mean and
 * the extreme gaps between them, an implied frame rate, and the overall span. Every public method
 * is synchronized on the instance, so several threads can share one recorder. With a cap, stamps
 * stop being stored once the list is full. If autoDump is set, the next record call logs the stats
 * and empties the list instead of storing its stamp.
 */
package com.lm.camerabase.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Description : 用于记录多次执行方法耗时
 */

public class TimeRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TimeRecorder";
    private List<Long> timestamps;
    private final String mTag;
    private final boolean reportWhenFull;
    private final int maxRecords;

    /**
     * Create time recorder with tag.
     * @param tag tag for log
     */
    public TimeRecorder(String tag) {
        this(tag,0, false);
    }

    /**
     * Create time recorder with tag, max records count and an auto dump flag when records are full.
     * @param tag tag for log
     * @param maxRecords max records count needed
     */
    public TimeRecorder(String tag, int maxRecords, boolean autoDump) {
        mTag = tag;
        // A maxRecords of zero or less means no cap, stored as Integer.MAX_VALUE.
        if(maxRecords > 0){
            this.maxRecords = maxRecords;
        }else {
            this.maxRecords = Integer.MAX_VALUE;
        }
        timestamps = new LinkedList<>();
        reportWhenFull = autoDump;
    }

    public synchronized void record(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11424, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11424, new Class[0], Void.TYPE);
            return;
        }
        // The call that finds the list full drops its own stamp. With maxRecords 3 and autoDump,
        // the fourth call prints and clears, and the fifth stores the first stamp of the next
        // batch.
        if (timestamps.size() < maxRecords) {
            // currentTimeMillis is wall-clock time, which lets the log show it as a Date; a clock
            // change between stamps shifts the gaps.
            timestamps.add(System.currentTimeMillis());
        } else if (reportWhenFull) {
            printStats();
            timestamps.clear();
        }
    }

    public synchronized void reset() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11425, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11425, new Class[0], Void.TYPE);
            return;
        }
        timestamps.clear();
    }

    public synchronized void printStats(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11426, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11426, new Class[0], Void.TYPE);
            return;
        }
        int count = timestamps.size();
        // Needs at least one recorded stamp; get(0) throws on an empty list, for example right
        // after reset or clear.
        long startTime = timestamps.get(0);
        long endTime = timestamps.get(count - 1);
        long totalTime = endTime - startTime;
        // Integer division over the interval count: stamps at 0, 10, 20 and 30 give totalTime 30 and
        // averageTime 10.
        long averageTime = count > 1 ? totalTime / (count - 1) : 0;
        long maxDeltaTime = 0;
        // With a single stamp the loop below never runs, so the log shows this starting value as
        // the minimum and 0 as the maximum.
        long minDeltaTime = Integer.MAX_VALUE;
        // Stamps at 0, 10 and 25 give gaps of 10 and 15, so maxDeltaTime is 15 and minDeltaTime is
        // 10.
        for (int i = 1; i < timestamps.size(); ++i) {
            long deltaTime = timestamps.get(i) - timestamps.get(i - 1);
            if (deltaTime > maxDeltaTime) {
                maxDeltaTime = deltaTime;
            }
            if (deltaTime < minDeltaTime) {
                minDeltaTime = deltaTime;
            }
        }
        // An averageTime below 1 ms gives fps 0. An average of 10 gives fps 100.
        int fps = averageTime > 0 ? (int) (1000L / averageTime) : 0;
        Logger2.i(TAG, mTag + ":[recordTimes= " + count +
                ", averageTime= " + averageTime +
                ", maxDeltaTime= " + maxDeltaTime +
                ", minDeltaTime= " + minDeltaTime +
                ", fps= " + fps +
                ", startTime= " + startTime + "(" + new Date(startTime) + ")" +
                ", endTime= " + endTime + "(" + new Date(endTime) + ")" +
                ", totalTime= " + totalTime + "]");
    }

}
