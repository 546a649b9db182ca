/*
 * Declares what a battery collector must do: switch collection on or off, reset, track wake-lock
 * acquire and release per sender, and write a sample range into a recorder.
 */
package com.bytedance.apm.battery.collector;

import com.bytedance.apm.battery.data.BatteryRecorder;
import com.bytedance.apm.entity.MetricSample;

import java.util.List;

public interface PowerCollector {
    void record(BatteryRecorder recorder, List<MetricSample> samples, int start, int end);

    void enable();

    void disable();

    void reset();

    void acquireWakeLock(String sender);

    void releaseWakeLock(String sender);

    String getType();
}
