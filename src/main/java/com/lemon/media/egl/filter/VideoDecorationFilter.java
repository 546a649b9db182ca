/*
 * Draws one texture, built from a bitmap or a drawable resource, over each frame. setGravity and
 * onOutputSizeChanged both rerun Gravity.apply on the shared canvas rect and offsets and cache the
 * placement in mGravityOutRect. onDraw reads that rect to position and size the texture, and init
 * and destroy do nothing.
 */
package com.lemon.media.egl.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;

import com.lemon.media.egl.draw.glrenderer.BitmapTexture;
import com.lemon.media.egl.draw.glrenderer.GLCanvas;
import com.lemon.media.egl.draw.glrenderer.ResourceTexture;
import com.lemon.media.egl.draw.glrenderer.UploadedTexture;

public class VideoDecorationFilter implements IVideoFilter {
    private Rect mCanvasRect = new Rect();
    private Rect mGravityOutRect = new Rect();
    private int mGravity;
    private int mOffsetX;
    private int mOffsetY;
    private int mCanvasWidth;
    private int mCanvasHeight;

    private UploadedTexture mTexture;

    public VideoDecorationFilter(Bitmap bitmap) {
        mTexture = new BitmapTexture(bitmap);
        // Bitmap textures are marked non-opaque so their transparent pixels blend over the video.
        mTexture.setOpaque(false);
    }

    public VideoDecorationFilter(Context context, int resId) {
        mTexture = new ResourceTexture(context, resId);
    }

    public void setGravity(int gravity, int x, int y) {
        mGravity = gravity;
        mOffsetX = x;
        mOffsetY = y;

        Gravity.apply(mGravity, mTexture.getWidth(), mTexture.getHeight(),
                mCanvasRect, mOffsetX, mOffsetY, mGravityOutRect);
    }

    @Override
    public void init() {
    }

    @Override
    public void onOutputSizeChanged(int w, int h) {
        mCanvasWidth = w;
        mCanvasHeight = h;
        mCanvasRect.right = w;
        mCanvasRect.bottom = h;

        // With BOTTOM|RIGHT, a 100x50 texture, a 1280x720 canvas and offsets 10,20, the rect is
        // left 1170, top 650, right 1270, bottom 700. Before this runs the canvas rect is empty,
        // so earlier placements are recomputed here.
        Gravity.apply(mGravity, mTexture.getWidth(), mTexture.getHeight(),
                mCanvasRect, mOffsetX, mOffsetY, mGravityOutRect);
    }

    @Override
    public void onDraw(GLCanvas glCanvas) {
        glCanvas.drawTexture(mTexture,
                mGravityOutRect.left,
                mGravityOutRect.top,
                mGravityOutRect.width(),
                mGravityOutRect.height());
    }

    @Override
    public void destroy() {
    }
}
