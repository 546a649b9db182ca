// Stand-in for the Tencent X5 (TBS) WebView SDK's SslError (com.tencent.smtt, not served).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
