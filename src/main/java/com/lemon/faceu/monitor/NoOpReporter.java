/*
 * Reporter whose methods all do nothing, so events, timings, start, end, error and value reports,
 * and flushes sent through it are discarded. Its one instance sits in the nested Holder class. The
 * JVM creates it when getInstance first touches Holder, and class initialization makes that
 * creation happen once, even across threads.
 */
package com.lemon.faceu.monitor;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public class NoOpReporter implements Reporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so Holder.instance is the only instance.
     */
    private NoOpReporter() {

    }

    public static Reporter getInstance() {
        return Holder.instance;
    }

    @Override
    public void configure(MonitorConfig utils) {

    }

    @Override
    public void recordEvent(@NonNull String key, @NonNull String value) {

    }

    @Override
    public void recordTiming(long value, boolean force) {

    }

    @Override
    public void markTime(long eventTime) {

    }

    @Override
    public void reportStart(@NonNull String key) {

    }

    @Override
    public void reportEnd(@NonNull String key) {

    }

    @Override
    public void reportError(@NonNull String key) {

    }

    @Override
    public void reportValue(@NonNull String key) {

    }

    @Override
    public void flush() {

    }

    static class Holder {
        static final NoOpReporter instance = new NoOpReporter();
    }
}
