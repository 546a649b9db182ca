/*
 * Read-only view of one splash ad: validity, image file, seconds shown, name and click behaviour.
 */
package com.lemon.yoka.advertisement.splash;

public interface SplashAd {
    boolean isValid();

    String getImagePath();

    int getDuration();

    String getName();

    int getPlayType();

    String getPlayUrl();
}
