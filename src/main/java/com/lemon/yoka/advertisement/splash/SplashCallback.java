/*
 * Receives the result of a splash load: metadata on success, or a failure call.
 */
package com.lemon.yoka.advertisement.splash;

public interface SplashCallback {
    void onSplashLoaded(SplashMeta info);

    void onSplashFailed();
}
