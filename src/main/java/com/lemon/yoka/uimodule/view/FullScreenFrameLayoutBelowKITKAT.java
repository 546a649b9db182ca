/*
 * On KitKat and every later release, strips the left, top and right system-window insets before
 * the default fitSystemWindows handling, leaving only the bottom one. Below KitKat it defers to
 * FrameLayout unchanged. The removed values are first copied into systemWindowInsets.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullScreenFrameLayoutBelowKITKAT extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int[] systemWindowInsets = new int[4];

    public FullScreenFrameLayoutBelowKITKAT(@NonNull Context context) {
        super(context);
    }

    public FullScreenFrameLayoutBelowKITKAT(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenFrameLayoutBelowKITKAT(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        if(PatchProxy.isSupport(new Object[]{insets}, this, changeQuickRedirect, false, 9487, new Class[]{Rect.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{insets}, this, changeQuickRedirect, false, 9487, new Class[]{Rect.class}, Boolean.TYPE)).booleanValue();
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                systemWindowInsets[0] = insets.left;
                systemWindowInsets[1] = insets.top;
                systemWindowInsets[2] = insets.right;
                // The caller's Rect is modified in place, so code reading it after this call also
                // sees the zeros. With insets (0, 50, 0, 96), super gets (0, 0, 0, 96).
                insets.left = 0;
                insets.top = 0;
                insets.right = 0;
                return super.fitSystemWindows(insets);
            } else {
                return super.fitSystemWindows(insets);
            }
        }
    }
}
