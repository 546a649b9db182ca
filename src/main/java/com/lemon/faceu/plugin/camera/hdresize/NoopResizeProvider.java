package com.lemon.faceu.plugin.camera.hdresize;

import com.lm.fucamera.provider.ViewLayout;
import com.lm.fucamera.render.FrameRender;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Every hook returns null, so the frame is used without a crop or extra render pass.
 */
public class NoopResizeProvider implements ViewLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    // [x, y, w, h]  # can be null
    @Override
    public int[] computeViewport(Geometry geometry) {
        return null;
    }

    // can be null
    @Override
    public FrameRender createFrameRender(Geometry geometry) {
        return null;
    }

    // can be null
    @Override
    public FrameRender createPreviewRender(Geometry geometry) {
        return null;
    }
}
