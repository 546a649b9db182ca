// Stand-in for the Tencent X5 (TBS) WebView SDK's WebResourceRequest (com.tencent.smtt, not served).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
