/*
 * Holds the reporting setup for APM: a common JSON header, the settings, default-log and
 * exception-log URL lists, behaviour flags, an HTTP service, service handles, listeners and an
 * executor. A Builder gathers these, starting from the ReportUrls default lists, an empty header
 * and an empty service set. build() passes four header values to ParamUtils checks and then
 * constructs the config. toBuilder carries part of an existing config back into a Builder. After
 * construction only the three URL lists can be replaced; every other field is final.
 */
package com.bytedance.apm.config;

import android.os.Build;
import android.support.annotation.NonNull;

import com.bytedance.apm.Apm;
import com.bytedance.apm.constant.ReportUrls;
import com.bytedance.apm.core.ApmCore;
import com.bytedance.apm.impl.DefaultTTNetImpl;
import com.bytedance.apm.listener.InitListener;
import com.bytedance.apm.listener.StartListener;
import com.bytedance.apm.util.JsonUtils;
import com.bytedance.apm.util.ParamUtils;
import com.bytedance.services.apm.api.IHttpService;
import com.bytedance.services.apm.api.ServiceHandle;
import com.ss.android.common.util.ToolUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APM 配置信息
 */
public class ReportConfig {

    /**
     * Settings URL list; like the two log lists below, it can be replaced after build through its
     * setter.
     */
    private List<String> reportUrls;

    private List<String> defaultLogReportUrls;
    private List<String> exceptionLogReportUrls;

    /**
     * The builder's own JSONObject rather than a copy, so puts made through that builder after
     * build() also show up here.
     */
    private final JSONObject mHeader;

    private final boolean cacheEnabled;

    private final boolean asyncEnabled;

    private final boolean crashEnabled;

    private final boolean encryptEnabled;

    private final boolean batchEnabled;

    /**
     * Null unless the builder got setHttpService or setDefaultHttpService(true).
     */
    private final IHttpService httpService;

    /**
     * The builder's set instance; services whose isMainProcessOnly() was true were left out if
     * ToolUtils.isMainProcess returned false when they were added.
     */
    private final Set<ServiceHandle> services;

    /**
     * 20 from a fresh Builder, but 0 from toBuilder unless set again.
     */
    private final long flushInterval;

    private final InitListener initListener;

    private final StartListener mApmStartListener;

    private final ExecutorService mExecutor;

    private final ApmCore coreConfig;

    //inner methods----------------------------------------------------------------

    public static Builder builder() {
        return new Builder();
    }

    public static Builder toBuilder(ReportConfig config) {
        return new Builder(config);
    }

    /**
     * Only references are taken, so the header and services objects stay shared with the builder
     * that made this config.
     */
    private ReportConfig(Builder builder) {

        this.mHeader = builder.header;
        this.coreConfig = builder.coreConfig;

        this.reportUrls = builder.reportUrls;
        this.httpService = builder.httpService;

        this.cacheEnabled = builder.cacheEnabled;
        this.asyncEnabled = builder.asyncEnabled;
        this.batchEnabled = builder.batchEnabled;

        this.services = builder.services;

        this.defaultLogReportUrls = builder.defaultLogReportUrls;
        this.exceptionLogReportUrls = builder.exceptionLogReportUrls;

        this.flushInterval = builder.flushInterval;

        this.crashEnabled = builder.crashEnabled;
        this.encryptEnabled = builder.encryptEnabled;

        this.initListener = builder.initListener;
        this.mApmStartListener = builder.startListener;

        this.mExecutor = builder.executor;
    }

    @NonNull
    public ApmCore getCoreConfig() {
        return coreConfig;
    }

    public List<String> getReportUrls() {
        return reportUrls;
    }

    public List<String> getDefaultLogReportUrls() {
        return defaultLogReportUrls;
    }

    /**
     * Replaces the list reference after build; any other holder of the old list keeps the old one.
     */
    public void setDefaultLogReportUrlsCompat(List<String> urls) {
        defaultLogReportUrls = urls;
    }

    public void setReportUrls(List<String> reportUrls) {
        this.reportUrls = reportUrls;
    }

    public void setExceptionLogReportUrlsCompat(List<String> urls) {
        this.exceptionLogReportUrls = urls;
    }

    public List<String> getExceptionLogReportUrls() {
        return exceptionLogReportUrls;
    }

    public JSONObject getHeader() {
        return mHeader;
    }

    /**
     * optLong gives 0 when device_id is absent or not numeric; setDeviceId stores a string, which
     * optLong converts when it holds a plain number, e.g. "42" gives 42.
     */
    public long getDeviceId() {
        return mHeader.optLong("device_id");
    }

    public IHttpService getHttpService() {
        return httpService;
    }

    public Set<ServiceHandle> getServices() {
        return services;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isAsyncEnabled() {
        return asyncEnabled;
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public boolean isBatchEnabled() {
        return batchEnabled;
    }

    public StartListener getStartListener() {
        return mApmStartListener;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    //---------------------------------------------------------------

    public static final class Builder {
        /**
         * Fields are package-private so the outer constructor can read them directly.
         */
        JSONObject header;

        ApmCore coreConfig;

        boolean cacheEnabled;
        boolean asyncEnabled;
        boolean crashEnabled;
        boolean encryptEnabled;
        boolean batchEnabled;

        IHttpService httpService;

        Set<ServiceHandle> services;

        long flushInterval;

        InitListener initListener;

        StartListener startListener;

        ExecutorService executor;

        /**
         * Start with the same lists that setUrlGroup(0) selects.
         */
        List<String> reportUrls = ReportUrls.SETTINGS_URLS_DEFAULT;

        List<String> defaultLogReportUrls = ReportUrls.COLLECT_URLS_DEFAULT;
        List<String> exceptionLogReportUrls = ReportUrls.EXCEPTION_URLS_DEFAULT;


        /**
         * flushInterval starts at 20 only on this path; the copy constructor leaves it at 0.
         */
        Builder() {
            header = new JSONObject();
            services = new HashSet<>();
            flushInterval = 20L;
        }

        /**
         * Only the URL lists, async, crash, encrypt and batch flags, header, core config, HTTP
         * service and init listener are carried over. cacheEnabled, flushInterval, startListener
         * and executor keep Java defaults (false, 0, null); services starts empty. The header is the same
         * JSONObject as the source config's, so later puts here also appear in that config's
         * getHeader().
         */
        Builder(ReportConfig config) {
            this.reportUrls = config.reportUrls;

            this.defaultLogReportUrls = config.defaultLogReportUrls;
            this.exceptionLogReportUrls = config.exceptionLogReportUrls;

            this.asyncEnabled = config.asyncEnabled;
            this.crashEnabled = config.crashEnabled;
            this.encryptEnabled = config.encryptEnabled;

            this.batchEnabled = config.batchEnabled;

            this.header = config.mHeader;
            this.coreConfig = config.coreConfig;

            this.httpService = config.httpService;

            this.initListener = config.getInitListener();

            this.services = new HashSet<>();
        }

        /**
         * 设置当前应用的Aid
         */
        public Builder setAid(int aid) {
            // Stored as a JSON int; build() reads it back with optString, so the check sees its
            // decimal text, e.g. 1234 becomes "1234".
            return putInt("aid", aid);
        }

        /**
         * 设置设备的唯一标识
         */
        public Builder setDeviceId(String deviceId) {
            // Stored as a string under device_id, the key getDeviceId later reads as a long.
            return putString("device_id", deviceId);
        }

        /**
         * 设置当前应用的版本名称
         */
        public Builder setAppVersion(String appVersion) {
            return putString("app_version", appVersion);
        }

        /**
         * 设置当前版本号 code
         */
        public Builder setUpdateVersionCode(String versionCode) {
            return putString("update_version_code", versionCode);
        }

        /**
         * 设置渠道
         */
        public Builder setChannel(String channel) {
            return putString("channel", channel);
        }

        /**
         * 设置是否需要缓存历史数据，默认不缓存历史数据
         */
        public Builder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        /**
         * 是否需要做加密处理
         */
        public Builder setEncryptEnabled(boolean enabled) {
            this.encryptEnabled = enabled;
            return this;
        }

        /**
         * 设置数据上报是否为异步上报
         */
        public Builder setAsyncEnabled(boolean enabled) {
            // Async is forced off below API level 21: setAsyncEnabled(true) on SDK 19 stores
            // false. The level is read when this is called, not at build.
            this.asyncEnabled = enabled && Build.VERSION.SDK_INT >= 21;
            return this;
        }

        public Builder setBatchEnabled(boolean enabled) {
            this.batchEnabled = enabled;
            return this;
        }

        /**
         * 是否开启crash收集
         */
        public Builder setCrashEnabled(boolean enabled) {
            this.crashEnabled = enabled;
            return this;
        }

        public Builder setExecutor(ExecutorService executorService) {
            this.executor = executorService;
            return this;
        }

        /**
         * 设置默认日志上报地址
         */
        public Builder setDefaultLogReportUrls(List<String> urls) {
            this.defaultLogReportUrls = urls;
            return this;
        }

        /**
         * 设置异常上报地址
         */
        public Builder setExceptionLogReportUrls(List<String> urls) {
            this.exceptionLogReportUrls = urls;
            return this;
        }

        /**
         * 设置配置信息拉取地址
         */
        public Builder setReportUrls(List<String> urls) {
            this.reportUrls = urls;
            return this;
        }

        /**
         * 设置数据上报间隔，默认为20
         */
        public Builder setFlushInterval(long value) {
            this.flushInterval = value;
            return this;
        }

        public Builder setCoreConfig(ApmCore apmCoreConfig) {
            coreConfig = apmCoreConfig;
            return this;
        }

        /**
         * Passing false keeps any service set earlier rather than clearing it; whichever of this
         * and setHttpService runs last wins.
         */
        public Builder setDefaultHttpService(boolean isDefault) {
            if (isDefault) {
                httpService = new DefaultTTNetImpl();
            }
            return this;
        }

        public Builder setHttpService(IHttpService service) {
            httpService = service;
            return this;
        }

        public Builder setStartListener(StartListener listener) {
            startListener = listener;
            return this;
        }

        public Builder setInitListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        /**
         * Each branch replaces all three lists, so earlier setReportUrls or set*LogReportUrls
         * calls are discarded and later ones override. Groups 1 and 2 select the same lists; a
         * value other than 0 to 3 changes nothing.
         */
        public Builder setUrlGroup(int group) {
            if (group == 0) {
                defaultLogReportUrls = ReportUrls.COLLECT_URLS_DEFAULT;
                exceptionLogReportUrls = ReportUrls.EXCEPTION_URLS_DEFAULT;
                reportUrls = ReportUrls.SETTINGS_URLS_DEFAULT;
            } else if (group == 1 || group == 2) {
                defaultLogReportUrls = ReportUrls.COLLECT_URLS_I;
                exceptionLogReportUrls = ReportUrls.EXCEPTION_URLS_I;
                reportUrls = ReportUrls.SETTINGS_URLS_I;
            } else if (group == 3) {
                defaultLogReportUrls = ReportUrls.COLLECT_URLS_OVERSEA;
                exceptionLogReportUrls = ReportUrls.EXCEPTION_URLS_OVERSEA;
                reportUrls = ReportUrls.SETTINGS_URLS_OVERSEA;
            }
            return this;
        }

        /**
         * 添加 Apm 接入的服务
         */
        public Builder addService(ServiceHandle service) {
            // Null is ignored.
            if (service != null) {

                // Main-process-only services are skipped when the current process isn't the main
                // one; the check uses Apm.getContext() at call time.
                if (!ToolUtils.isMainProcess(Apm.getContext()) && service.isMainProcessOnly()) {
                    return this;
                }

                // HashSet collapses services that are equal by equals and hashCode.
                this.services.add(service);
            }
            return this;
        }

        public Builder mergeHeader(JSONObject header) {
            try {
                // Merges into this builder's header object; a JSONException is ignored and the
                // builder is returned either way.
                JsonUtils.merge(this.header, header);
            } catch (JSONException ignored) {

            }
            return this;
        }

        public Builder putString(String key, String value) {
            try {
                // With Android's org.json, a null value removes the key instead of storing it, so
                // setDeviceId(null) deletes any earlier device_id.
                this.header.put(key, value);
            } catch (JSONException ignored) {

            }
            return this;
        }

        public Builder putInt(String key, int value) {
            try {
                this.header.put(key, value);
            } catch (JSONException ignored) {

            }
            return this;
        }

        public Builder putLong(String key, long value) {
            try {
                // Stored as a long; build() and getDeviceId read keys through optString and
                // optLong, which both convert it.
                this.header.put(key, value);
            } catch (JSONException ignored) {

            }
            return this;
        }

        //---------------------------------------------------------

        public ReportConfig build() {
            // All four values are read as strings, so int-valued keys are checked in text form;
            // channel is not checked. The checks run before the config is created.
            ParamUtils.checkAid(header.optString("aid"), "aid");
            ParamUtils.checkString(header.optString("app_version"), "app_version");
            ParamUtils.checkString(header.optString("update_version_code"), "update_version_code");
            ParamUtils.checkString(header.optString("device_id"), "device_id");

            return new ReportConfig(this);
        }
    }
}
