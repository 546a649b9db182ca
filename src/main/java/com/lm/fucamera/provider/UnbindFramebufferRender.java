/*
 * Draws like its parent render, then binds framebuffer 0 after each draw. Later GL calls thus
 * target the default framebuffer; only this package can construct it.
 */
package com.lm.fucamera.provider;

import android.opengl.GLES20;

import com.lm.camerabase.utils.GlUtils;
import com.lm.fucamera.render.NormalFrameRender;

import java.nio.FloatBuffer;

/**
 * 绘制后解绑帧缓冲，恢复默认帧缓冲
 */
public class UnbindFramebufferRender extends NormalFrameRender {
    UnbindFramebufferRender() {}

    @Override
    public void onDrawn(int textureID, int textureType, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        super.onDrawn(textureID, textureType, vertexBuffer, textureBuffer);
        GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
