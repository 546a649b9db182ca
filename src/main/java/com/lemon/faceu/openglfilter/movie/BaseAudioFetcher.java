/*
 * Gives each FrameSource method and markReady an empty body, so an instance used as is ignores
 * callbacks and never produces frames; AudioFetcher overrides all five with real capture.
 */
package com.lemon.faceu.openglfilter.movie;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 音频录制基类
 */
public class BaseAudioFetcher implements FrameSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 添加音频帧回调
     *
     * @param cb 回调函数
     */
    @Override
    public void addCallback(FrameCallback cb) {
    }

    /**
     * 标记可用, 之后开始分发音频帧
     */
    public void markReady(){}

    /**
     * 移除音频帧回调
     *
     * @param cb 回调函数
     */
    @Override
    public void removeCallback(FrameCallback cb) {
    }

    @Override
    public void release() {
    }

    @Override
    public void start() {
    }
}
