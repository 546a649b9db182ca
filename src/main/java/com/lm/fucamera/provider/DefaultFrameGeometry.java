/*
 * Default view layout whose viewport spans the whole image from the origin and which supplies
 * neither frame nor preview renderer, returning null for both.
 */
package com.lm.fucamera.provider;

import com.lm.fucamera.render.FrameRender;

public class DefaultFrameGeometry implements ViewLayout {

    @Override
    public int[] computeViewport(Geometry geometry) {
        return new int[]{
                0, 0, geometry.imageWidth, geometry.imageHeight
        };
    }

    @Override public FrameRender createFrameRender(Geometry geometry) {
        return null;
    }

    @Override public FrameRender createPreviewRender(Geometry geometry) {
        return null;
    }

}
