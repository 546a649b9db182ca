/*
 * Adapts a CustomWebView to the WebViewController interface by forwarding each call to the wrapped
 * view. Every method first asks PatchProxy whether the static changeQuickRedirect handles that
 * method's own numeric id. If it does, the arguments and declared parameter types are dispatched
 * there and the local body is skipped. Otherwise navigation, visibility and lifecycle calls go
 * straight to the view, and init sets up clients, extends the user agent and attaches the view to
 * a container.
 */
package com.lemon.yoka.webjs

import android.content.Context
import android.view.ViewGroup
import com.braratra.core.api.WebViewController
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.webview.CustomWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

/**
 * Holds no state besides the wrapped view, so every result comes either from the view or from the
 * redirect.
 */
class WebViewWrapper(private val mWebView: CustomWebView): WebViewController {


    override fun loadUrl(url: String) {
        // The argument array and the class array must match the signature (one String here) for
        // the redirect to match this call; 10697 is this method's id, and each method below uses a
        // different one.
        if (PatchProxy.isSupport(arrayOf(url), this, changeQuickRedirect, false, 10697, arrayOf(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(url), this, changeQuickRedirect, false, 10697, arrayOf(String::class.java), Void.TYPE)
            return
        }
        mWebView.loadUrl(url)
    }

    override fun reload() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10698, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10698, arrayOf(), Void.TYPE)
            return
        }
        mWebView.reload()
    }

    override fun canGoBack(): Boolean {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10699, arrayOf(), Boolean::class.javaPrimitiveType)) {
            // A redirected call returns Any, which is cast to Boolean; if the redirect returns any
            // other type, this cast throws ClassCastException.
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10699, arrayOf(), Boolean::class.javaPrimitiveType) as Boolean
        }
        return mWebView.canGoBack()
    }

    override fun goBack() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10700, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10700, arrayOf(), Void.TYPE)
            return
        }
        mWebView.goBack()
    }

    override fun setVisibility(visibility: Int) {
        // The Int is boxed into the argument array, while Integer.TYPE names the primitive int
        // parameter type.
        if (PatchProxy.isSupport(arrayOf(visibility), this, changeQuickRedirect, false, 10701, arrayOf(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(visibility), this, changeQuickRedirect, false, 10701, arrayOf(Integer.TYPE), Void.TYPE)
            return
        }
        mWebView.visibility = visibility
    }

    override fun destroy() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10702, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10702, arrayOf(), Void.TYPE)
            return
        }
        mWebView.destroy()
    }

    override fun onPause() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10703, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10703, arrayOf(), Void.TYPE)
            return
        }
        mWebView.onPause()
    }

    override fun onResume() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 10704, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 10704, arrayOf(), Void.TYPE)
            return
        }
        mWebView.onResume()
    }

    override fun init(context: Context?, group: ViewGroup?, chromeClient: WebChromeClient?, viewClient: WebViewClient?, listener: DownloadListener?) {
        if (PatchProxy.isSupport(arrayOf(context, group, chromeClient, viewClient, listener), this, changeQuickRedirect, false, 10705, arrayOf(Context::class.java, ViewGroup::class.java, WebChromeClient::class.java, WebViewClient::class.java, DownloadListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(context, group, chromeClient, viewClient, listener), this, changeQuickRedirect, false, 10705, arrayOf(Context::class.java, ViewGroup::class.java, WebChromeClient::class.java, WebViewClient::class.java, DownloadListener::class.java), Void.TYPE)
            return
        }
        mWebView.setWebChromeClient(chromeClient)
        mWebView.setWebViewClient(viewClient)
        // Appends " Uoka/" and the app version name to the current user agent, so an agent "X"
        // becomes "X Uoka/<versionName>".
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " Uoka/" + FuCore.getCore().getVersionName())
        mWebView.setDownloadListener(listener)
        // With a null group the view is configured but attached to no container.
        group?.addView(mWebView)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
