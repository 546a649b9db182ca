/*
 * Interface for a web view wrapper built on the Tencent smtt SDK classes. init takes the host
 * ViewGroup plus an optional chrome client, page client and download listener. The other methods
 * cover page loading, back navigation, visibility, reload and the resume, pause and destroy
 * lifecycle.
 */
package com.braratra.core.api

import android.content.Context
import android.view.ViewGroup
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

interface WebViewController {
    fun init(context: Context?, viewGroup: ViewGroup?, webChromeClient: WebChromeClient?, webViewClient: WebViewClient?, downloadListener: DownloadListener?)

    fun loadUrl(url: String)

    fun setVisibility(visibility: Int)

    fun goBack()

    fun canGoBack(): Boolean

    fun onResume()

    fun onPause()

    fun reload()

    fun destroy()
}
