// Stand-in for the Tencent X5 (TBS) WebView SDK's ValueCallback (com.tencent.smtt, not served): the platform's callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
