// Stand-in for the Tencent X5 (TBS) WebView SDK's WebResourceResponse (com.tencent.smtt, not served).
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse response;

    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    public String getReasonPhrase() {
        return response.getReasonPhrase();
    }

    public String getMimeType() {
        return response.getMimeType();
    }
}
