/*
 * Flag values, timing byte-count keys, consume-type labels and four numeric net types shared by
 * network code.
 */
package com.bytedance.apm.constant;

public interface NetConstants {

    int FLAG_ENABLED = 1;
    int FLAG_DISABLED = 0;
    int FLAG_SET_A = 1;
    int FLAG_UNSET_A = 0;
    int FLAG_SET_B = 1;
    int FLAG_UNSET_B = 0;

    /**
     * These two keys use camelCase after the prefix, unlike the snake-case keys elsewhere, so they
     * must match letter for letter.
     */
    String TIMING_TOTAL_SEND_BYTES = "timing_totalSendBytes";
    String TIMING_TOTAL_RECEIVED_BYTES = "timing_totalReceivedBytes";
    String NET_CONSUME_TYPE = "net_consume_type";

    String AD_DOWNLOAD = "ad_download";
    String OKHTTP = "okhttp";
    String HTTPURLCONNECTION = "httpurlconnection";
    String WEBVIEW = "webview";

    /**
     * Each value is a distinct power of two: 1, 2, 4 and 8.
     */
    int NET_TYPE_4 = 4;
    int NET_TYPE_1 = 1;
    int NET_TYPE_2 = 2;
    int NET_TYPE_8 = 8;
}
