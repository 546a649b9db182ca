/*
 * Single-method listener that receives a URL string through onUrl.
 */
package com.lemon.faceu.common.webview;

public interface UrlCallback {
    void onUrl(String url);
}
