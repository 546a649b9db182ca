/*
 * A RelativeLayout with four empty callbacks for camera open, camera close, torch and preview
 * changes, which a subclass can override to react to those events.
 */
package com.lemon.yoka.camera;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;

public class CameraOverlayLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The shorter constructors chain down to the three-argument one, passing a null attribute set
     * and a zero default style, so only that one calls the superclass.
     */
    public CameraOverlayLayout(Context context) {
        this(context, null);
    }

    public CameraOverlayLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraOverlayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // hooks for subclasses; empty by default
    public void onCameraOpened() {

    }

    public void onCameraClosed() {

    }

    public void onTorchChanged(boolean torchOpen) {

    }

    public void onPreviewChanged(boolean start) {

    }
}
