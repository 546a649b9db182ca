/*
 * Turns a Geometry (surface size, image size, mirroring) into a viewport and into FrameRenders for
 * the main and preview passes.
 */
package com.lm.fucamera.provider;

import com.lm.fucamera.render.FrameRender;

public interface ViewLayout {

    int[] computeViewport(Geometry geometry);

    FrameRender createFrameRender(Geometry geometry);

    FrameRender createPreviewRender(Geometry geometry);

    class Geometry {
        public int surfaceWidth;
        public int surfaceHeight;
        public int imageWidth;
        public int imageHeight;
        public boolean mirrored;
    }
}
