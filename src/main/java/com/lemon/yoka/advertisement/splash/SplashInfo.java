/*
 * Read-only splash schedule data: image URLs, show count, time window and click target.
 */
package com.lemon.yoka.advertisement.splash;

public interface SplashInfo {
    String getSplashUrl();

    int getCount();

    long getEndTime();

    String getLocalUrl();

    long getStartTime();

    String getPlayUrl();

    int getPlayType();
}
