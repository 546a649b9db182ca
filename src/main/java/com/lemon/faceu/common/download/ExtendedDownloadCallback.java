package com.lemon.faceu.common.download;

import java.util.Map;

/**
 * A ReportCallback that also wants the HTTP response code and the response details of the
 * request when the server answered.
 */
public interface ExtendedDownloadCallback extends ReportCallback {
    void onSuccess(String url, String savedPath, int code, Map<String, String> responseInfo);

    void onFailure(String url, int code, Map<String, String> responseInfo);
}
