/*
 * Builds a GLView backed by a texture or a surface, picking the constructor by whether layout
 * attributes were supplied.
 */
package com.lm.camerabase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lm.camerabase.utils.Logger2;

public class GLViewFactory {
    public static final int TYPE_SURFACE = 0;
    public static final int TYPE_TEXTURE = 1;

    public static GLView createGLView(Context context, AttributeSet attrs, int type) {

        Logger2.i("FuGLViewFactory", "createGLView, type: " + type);

        GLView glView = null;

        if (TYPE_TEXTURE == type) {
            // A null attrs selects the context-only constructor, as in code-created views.
            if (null == attrs) {
                glView = new TextureGLView(context);
            } else {
                glView = new TextureGLView(context, attrs);
            }

        } else {
            // Every type other than TYPE_TEXTURE lands here, so an unknown value such as 5 yields
            // a SurfaceGLView.
            if (null == attrs) {
                glView = new SurfaceGLView(context);
            } else {
                glView = new SurfaceGLView(context, attrs);
            }
        }

        return glView;
    }
}
