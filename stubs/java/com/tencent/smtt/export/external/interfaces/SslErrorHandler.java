// Stand-in for the Tencent X5 (TBS) WebView SDK's SslErrorHandler (com.tencent.smtt, not served).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
