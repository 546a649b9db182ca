/*
 * Holds monitoring settings: five numbered groups, each with an interval in milliseconds, a retry
 * count and an enabled flag, plus an upload switch and connect and read timeouts. Each group
 * starts at 1000 ms, 5 retries and enabled, and the timeouts start at 2000 and 5000 ms. Every
 * setter stores its value and returns this, so settings can be chained onto the result of
 * getInstance. The object keeps only the application context of the Context it is given, and
 * nothing else is shared between instances.
 */
package com.lemon.faceu.monitor;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These constants equal the starting values of each group, but the fields below are
     * initialized with literals. Changing a constant alone does not change any field.
     */
    private static final boolean defaultEnabled = true;
    private static final int defaultIntervalMs = 1000;
    private static final int defaultRetryCount = 5;
    private int firstIntervalMs = 1000;
    private int firstRetryCount = 5;
    private boolean firstEnabled = true;
    private int secondIntervalMs = 1000;
    private int secondRetryCount = 5;
    private boolean secondEnabled = true;
    private int thirdIntervalMs = 1000;
    private int thirdRetryCount = 5;
    private boolean thirdEnabled = true;
    private int fourthIntervalMs = 1000;
    private int fourthRetryCount = 5;
    private boolean fourthEnabled = true;
    private int fifthIntervalMs = 1000;
    private int fifthRetryCount = 5;
    private boolean fifthEnabled = true;

    /**
     * These three settings stand apart from the five numbered groups. uploadEnabled does not
     * depend on any group's enabled flag.
     */
    private boolean uploadEnabled = true;
    private int connectTimeoutMs = 2000;
    private int readTimeoutMs = 5000;

    private Context mContext;

    /**
     * Private, so instances come only from getInstance. context must be non-null because
     * getApplicationContext is called on it.
     */
    private MonitorConfig(Context context) {
        // The application context is kept instead of the caller's Context, so holding this config
        // does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Despite the name, each call builds a new MonitorConfig with default values unless PatchProxy
     * takes the call. Callers that want shared settings must keep and pass around the returned
     * object.
     */
    public static MonitorConfig getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1828, new Class[]{Context.class}, MonitorConfig.class)) {
            return (MonitorConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1828, new Class[]{Context.class}, MonitorConfig.class);
        } else {
            return new MonitorConfig(context);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public int getFirstIntervalMs() {
        return firstIntervalMs;
    }

    /**
     * Like every setter here, this does no range check, so zero or negative values are stored as
     * given. Example of chaining: getInstance(ctx).setFirstIntervalMs(500).setFirstRetryCount(3)
     * leaves first at 500 ms and 3 retries, and every other field at its default.
     */
    public MonitorConfig setFirstIntervalMs(int firstIntervalMs) {
        this.firstIntervalMs = firstIntervalMs;
        return this;
    }

    public int getFirstRetryCount() {
        return firstRetryCount;
    }

    public MonitorConfig setFirstRetryCount(int firstRetryCount) {
        this.firstRetryCount = firstRetryCount;
        return this;
    }

    public boolean isFirstEnabled() {
        return firstEnabled;
    }

    public MonitorConfig setFirstEnabled(boolean firstEnabled) {
        this.firstEnabled = firstEnabled;
        return this;
    }

    public int getSecondIntervalMs() {
        return secondIntervalMs;
    }

    public MonitorConfig setSecondIntervalMs(int secondIntervalMs) {
        this.secondIntervalMs = secondIntervalMs;
        return this;
    }

    public int getSecondRetryCount() {
        return secondRetryCount;
    }

    public MonitorConfig setSecondRetryCount(int secondRetryCount) {
        this.secondRetryCount = secondRetryCount;
        return this;
    }

    public boolean isSecondEnabled() {
        return secondEnabled;
    }

    public MonitorConfig setSecondEnabled(boolean secondEnabled) {
        this.secondEnabled = secondEnabled;
        return this;
    }

    public int getThirdIntervalMs() {
        return thirdIntervalMs;
    }

    public MonitorConfig setThirdIntervalMs(int thirdIntervalMs) {
        this.thirdIntervalMs = thirdIntervalMs;
        return this;
    }

    public int getThirdRetryCount() {
        return thirdRetryCount;
    }

    public MonitorConfig setThirdRetryCount(int thirdRetryCount) {
        this.thirdRetryCount = thirdRetryCount;
        return this;
    }

    public boolean isThirdEnabled() {
        return thirdEnabled;
    }

    public MonitorConfig setThirdEnabled(boolean thirdEnabled) {
        this.thirdEnabled = thirdEnabled;
        return this;
    }

    public int getFourthIntervalMs() {
        return fourthIntervalMs;
    }

    public MonitorConfig setFourthIntervalMs(int fourthIntervalMs) {
        this.fourthIntervalMs = fourthIntervalMs;
        return this;
    }

    public int getFourthRetryCount() {
        return fourthRetryCount;
    }

    public MonitorConfig setFourthRetryCount(int fourthRetryCount) {
        this.fourthRetryCount = fourthRetryCount;
        return this;
    }

    public boolean isFourthEnabled() {
        return fourthEnabled;
    }

    public MonitorConfig setFourthEnabled(boolean fourthEnabled) {
        this.fourthEnabled = fourthEnabled;
        return this;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public MonitorConfig setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }

    public int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    /**
     * Both timeouts are in milliseconds and are stored without validation.
     */
    public MonitorConfig setConnectTimeoutMs(int connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        return this;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public MonitorConfig setReadTimeoutMs(int readTimeoutMs) {
        this.readTimeoutMs = readTimeoutMs;
        return this;
    }

    /**
     * The fifth group's accessors come after the timeout accessors but work the same way as the
     * other groups.
     */
    public int getFifthIntervalMs() {
        return fifthIntervalMs;
    }

    public MonitorConfig setFifthIntervalMs(int fifthIntervalMs) {
        this.fifthIntervalMs = fifthIntervalMs;
        return this;
    }

    public int getFifthRetryCount() {
        return fifthRetryCount;
    }

    public MonitorConfig setFifthRetryCount(int fifthRetryCount) {
        this.fifthRetryCount = fifthRetryCount;
        return this;
    }

    public boolean isFifthEnabled() {
        return fifthEnabled;
    }

    public MonitorConfig setFifthEnabled(boolean fifthEnabled) {
        this.fifthEnabled = fifthEnabled;
        return this;
    }
}
