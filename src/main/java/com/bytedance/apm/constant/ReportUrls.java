/*
 * Host and path constants for settings, collect and exception endpoints, plus report limits and
 * durations. A static initializer builds nine endpoint lists at class load, three each for
 * settings, collect and exception, in default, "i" and oversea variants, by joining a host
 * constant with a path. The order of the add calls fixes the order of each list.
 */
package com.bytedance.apm.constant;

import java.util.ArrayList;
import java.util.List;

public class ReportUrls {
    // Hosts
    public static final String HTTP_LOG_HOST = "http://logs-a.example";
    public static final String HTTPS_I_HOST = "https://report-b.example";
    public static final String HTTPS_MON_I_HOST = "https://monitor-b.example";
    public static final String HTTPS_MON_OVERSEA_HOST = "https://monitor-c.example";
    public static final String HTTPS_I_OVERSEA_HOST = "https://report-c.example";
    // HTTP
    public static final String HTTP_SETTING_HOST = "http://settings-a.example";
    public static final String HTTP_MON_HOST = "http://monitor-a.example";
    // HTTPS
    public static final String HTTPS_MON_HOST = "https://monitor-a.example";
    public static final String HTTPS_LOG_HOST = "https://logs-a.example";
    // SETTING
    public static final String HTTPS_SETTING_HOST = "https://settings-a.example";

    // 注意：前面带“/”，拼接的时候不用考虑是否有“/”
    public static final String SETTINGS_PATH = "/monitor/appmonitor/v2/settings";
    /**
     * Unlike the other two paths this one ends with a slash, so every collect URL ends in "/".
     */
    public static final String COLLECT_PATH = "/monitor/collect/";
    /**
     * Joined with HTTPS_LOG_HOST in EXCEPTION_URL, giving the same string as the first entry of
     * EXCEPTION_URLS_DEFAULT.
     */
    public static final String EXCEPTION_PATH = "/monitor/collect/c/exception";

    /**
     * Url
     */
    public static final String EXCEPTION_URL = HTTPS_LOG_HOST + EXCEPTION_PATH;

    /**
     * Seconds, like TEN_MINUTES_SEC; the three *_MS durations below are milliseconds: 300,000,
     * 900,000 and 1,800,000.
     */
    public static final int SETTINGS_INTERVAL_SEC = 120;
    public static final int MAX_BATCH_SIZE = 100;
    public static final int MAX_RETRY_COUNT = 4;
    public static final int MAX_FILE_COUNT = 15;
    public static final boolean ENABLED_DEFAULT = false;
    public static final int DEFAULT_VERSION = 1;
    // 五分钟（毫秒）
    public static final long FIVE_MINUTES_MS = 5 * 60 * 1000;
    // 十五分钟（毫秒）
    public static final long FIFTEEN_MINUTES_MS = 15 * 60 * 1000;
    // 半小时（毫秒）
    public static final long THIRTY_MINUTES_MS = 30 * 60 * 1000;
    // 10 分钟
    public static final long TEN_MINUTES_SEC = 600;
    /**
     * Same value as AppConstants.SDK_VERSION, held in a separate field.
     */
    public static final int SDK_VERSION_CODE = 400;

    /**
     * Urls List
     */

    public static final List<String> SETTINGS_URLS_DEFAULT = new ArrayList<>();
    /**
     * The final modifier on each list fixes only which list the field refers to; the entries come
     * from the static block below.
     */
    public static final List<String> SETTINGS_URLS_I = new ArrayList<>();
    public static final List<String> SETTINGS_URLS_OVERSEA = new ArrayList<>();

    public static final List<String> COLLECT_URLS_DEFAULT = new ArrayList<>();
    public static final List<String> COLLECT_URLS_I = new ArrayList<>();
    public static final List<String> COLLECT_URLS_OVERSEA = new ArrayList<>();

    public static final List<String> EXCEPTION_URLS_DEFAULT = new ArrayList<>();
    public static final List<String> EXCEPTION_URLS_I = new ArrayList<>();
    /**
     * Static fields initialize in textual order, so these declarations must stay above the static
     * block; used there by simple name before their declaration, they would be illegal forward
     * references.
     */
    public static final List<String> EXCEPTION_URLS_OVERSEA = new ArrayList<>();

    static {
        // default
        SETTINGS_URLS_DEFAULT.add(HTTPS_MON_HOST + SETTINGS_PATH);
        // With the add above, the default settings list gets four entries: HTTPS monitor, HTTPS
        // settings, then the HTTP forms of those two hosts, so index 0 is HTTPS_MON_HOST.
        SETTINGS_URLS_DEFAULT.add(HTTPS_SETTING_HOST + SETTINGS_PATH);
        SETTINGS_URLS_DEFAULT.add(HTTP_MON_HOST + SETTINGS_PATH);
        SETTINGS_URLS_DEFAULT.add(HTTP_SETTING_HOST + SETTINGS_PATH);

        // i
        SETTINGS_URLS_I.add(HTTPS_I_HOST + SETTINGS_PATH);
        SETTINGS_URLS_I.add(HTTPS_MON_I_HOST + SETTINGS_PATH);

        // oversea
        SETTINGS_URLS_OVERSEA.add(HTTPS_MON_OVERSEA_HOST + SETTINGS_PATH);
        // Oversea lists put the monitor host before the report host, the reverse of the "i" lists;
        // the same holds for collect and exception below.
        SETTINGS_URLS_OVERSEA.add(HTTPS_I_OVERSEA_HOST + SETTINGS_PATH);

        // default
        COLLECT_URLS_DEFAULT.add(HTTPS_MON_HOST + COLLECT_PATH);
        COLLECT_URLS_DEFAULT.add(HTTP_MON_HOST + COLLECT_PATH);
        // Three hosts given as literals rather than constants; with the two above, this list holds
        // five entries, more than any other list.
        COLLECT_URLS_DEFAULT.add("http://monitor-d.example" + COLLECT_PATH);
        COLLECT_URLS_DEFAULT.add("http://monitor-e.example" + COLLECT_PATH);
        COLLECT_URLS_DEFAULT.add("http://monitor-f.example" + COLLECT_PATH);

        // i
        COLLECT_URLS_I.add(HTTPS_I_HOST + COLLECT_PATH);
        COLLECT_URLS_I.add(HTTPS_MON_I_HOST + COLLECT_PATH);

        // oversea
        COLLECT_URLS_OVERSEA.add(HTTPS_MON_OVERSEA_HOST + COLLECT_PATH);
        COLLECT_URLS_OVERSEA.add(HTTPS_I_OVERSEA_HOST + COLLECT_PATH);

        // default
        EXCEPTION_URLS_DEFAULT.add(HTTPS_LOG_HOST + EXCEPTION_PATH);
        // Exception default list: log host first, then monitor host.
        EXCEPTION_URLS_DEFAULT.add(HTTPS_MON_HOST + EXCEPTION_PATH);

        // i
        EXCEPTION_URLS_I.add(HTTPS_I_HOST + EXCEPTION_PATH);
        EXCEPTION_URLS_I.add(HTTPS_MON_I_HOST + EXCEPTION_PATH);

        // oversea
        EXCEPTION_URLS_OVERSEA.add(HTTPS_MON_OVERSEA_HOST + EXCEPTION_PATH);
        EXCEPTION_URLS_OVERSEA.add(HTTPS_I_OVERSEA_HOST + EXCEPTION_PATH);
    }
}
