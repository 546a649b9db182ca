/*
 * Holds the tuning values for a performance monitor: sampling interval, stack capture, duration
 * limits, a trace listener, a mode and drop-frame settings. Instances are made from a Builder,
 * whose values the constructor copies field by field. Afterwards, setters or updateFromJson can
 * change some values.
 */
package com.bytedance.apm.config;

import com.bytedance.apm.trace.TraceListener;

import org.json.JSONObject;

/**
 * 性能监控的配置
 */
public class MonitorConfig {

    private int interval;
    private boolean stackEnabled;
    private long duration;
    private TraceListener mTraceListener;
    private boolean dropFrameReportStackSwitch;
    private long dropFrameBlockThreshold;
    private long maxDuration;
    /**
     * mode and maxDuration have no setters on this class, so after construction they keep whatever
     * the Builder supplied.
     */
    private int mode;

    public int getInterval() {
        return interval;
    }

    public boolean isStackEnabled() {
        return stackEnabled;
    }

    public long getDuration() {
        return duration;
    }

    public TraceListener getTraceListener() {
        return mTraceListener;
    }

    public boolean isDropFrameReportStackSwitch() {
        return dropFrameReportStackSwitch;
    }

    public long getDropFrameBlockThreshold() {
        return dropFrameBlockThreshold;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStackEnabled(boolean stackEnabled) {
        this.stackEnabled = stackEnabled;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTraceListener(TraceListener traceListener) {
        mTraceListener = traceListener;
    }

    public void setDropFrameReportStackSwitch(boolean dropFrameReportStackSwitch) {
        this.dropFrameReportStackSwitch = dropFrameReportStackSwitch;
    }

    public void setDropFrameBlockThreshold(long dropFrameBlockThreshold) {
        this.dropFrameBlockThreshold = dropFrameBlockThreshold;
    }

    public int getMode() {
        return mode;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    //---------------------------------------------------------------------

    public void updateFromJson(JSONObject json) {
        // isNull is true both for a missing key and for JSON null, so either leaves the current
        // value unchanged; a present value that can't be read as a number makes optLong return 0.
        if (!json.isNull("drop_frame_block_threshold")) {
            dropFrameBlockThreshold = json.optLong("drop_frame_block_threshold");
        }
        // optBoolean also accepts the strings "true" and "false"; any other non-boolean value
        // yields false.
        if (!json.isNull("drop_frame_report_stack_switch")) {
            dropFrameReportStackSwitch = json.optBoolean("drop_frame_report_stack_switch");
        }
    }

    //---------------------------------------------------------------------

    public static final class Builder {
        /**
         * Defaults when a setter is not called: interval 1000, duration 20000, maxDuration 30000,
         * block threshold 1000, mode 0, both switches off, no listener.
         */
        private int interval = 1000;
        private boolean stackEnabled = false;
        private long duration = 20 * 1000L;
        private TraceListener traceListener;
        private boolean dropFrameReportStackSwitch = false;
        private long dropFrameBlockThreshold = 1000L;
        private int mode = 0;
        private long maxDuration = 30 * 1000L;

        /**
         * Private, so callers obtain a Builder through MonitorConfig.builder().
         */
        private Builder() {
        }

        public Builder setInterval(int val) {
            interval = val;
            return this;
        }

        public Builder setStackEnabled(boolean val) {
            stackEnabled = val;
            return this;
        }

        public Builder setDuration(long val) {
            duration = val;
            return this;
        }

        public Builder setDropFrameReportStackSwitch(boolean val) {
            dropFrameReportStackSwitch = val;
            return this;
        }

        /**
         * The only Builder method that sets the trace listener; without it the built config's
         * listener is null.
         */
        public Builder setTraceListener2(TraceListener listener) {
            traceListener = listener;
            return this;
        }

        public Builder setDropFrameBlockThreshold(long dropFrameBlockThreshold) {
            this.dropFrameBlockThreshold = dropFrameBlockThreshold;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setMaxDuration(long maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        public MonitorConfig build() {
            return new MonitorConfig(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    //---------------------------------------------------------------------

    public MonitorConfig(Builder builder) {
        // Primitive values are copied, so later Builder calls don't affect this instance; the
        // TraceListener reference is shared with the builder.
        this.interval = builder.interval;
        this.stackEnabled = builder.stackEnabled;
        this.duration = builder.duration;
        this.mTraceListener = builder.traceListener;
        this.dropFrameReportStackSwitch = builder.dropFrameReportStackSwitch;
        this.dropFrameBlockThreshold = builder.dropFrameBlockThreshold;
        this.maxDuration = builder.maxDuration;
        this.mode = builder.mode;
    }
}
