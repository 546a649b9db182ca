// Stand-in for the Tencent X5 (TBS) WebView SDK's DownloadListener (com.tencent.smtt, not served): the platform's listener.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
