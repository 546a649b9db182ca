/*
 * Shared constant for splash state, with STATE_READY equal to 1.
 */
package com.lemon.yoka.advertisement.splash;

public class SplashConstants {

    public static final int STATE_READY = 1;
}
