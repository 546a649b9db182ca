/*
 * Callback that receives a Throwable through its single onThrowable method.
 */
package com.lm.camerabase.utils;

/**
 * 异常
 */
public interface ThrowableCallback {
    void onThrowable(Throwable t);
}
