package com.lemon.yoka.camera.controller.main.setting;

/**
 * Calls back into the camera. SettingPanel passes the same host to both of its sub-panels.
 */
public interface SettingHost {

    /**
     * 显示前置闪光灯
     *
     * @param enabled 值
     */
    void setFrontEnabled(boolean enabled);

    /**
     * 后置闪光灯
     *
     * @param enabled 值
     */
    void setFlashEnabled(boolean enabled);

    /**
     * 后置闪光灯是否可用
     */
    boolean isFlashSupported();

    /**
     * 当尺寸发生变化
     *
     * @param width width
     * @param height height
     */
    void onSizeChanged2(int width, int height);

    /**
     * 当前是否为前置摄像头
     */
    boolean isFrontCameraActive();

    /**
     * 获取Camera状态
     */
    int getCameraStatus();
}
