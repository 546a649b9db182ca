/*
 * Contract for collecting monitoring data: configure from a MonitorConfig, record events and
 * timings, mark times, report start, end, error and value by key, and flush.
 */
package com.lemon.faceu.monitor;

import android.support.annotation.NonNull;

public interface Reporter {

    void configure(MonitorConfig utils);

    void recordEvent(@NonNull String key, @NonNull String msg);

    void recordTiming(long cost, boolean append);

    void markTime(long eventTime);

    void reportStart(@NonNull String key);

    void reportEnd(@NonNull String key);

    void reportError(@NonNull String key);

    void reportValue(@NonNull String key);

    void flush();
}
