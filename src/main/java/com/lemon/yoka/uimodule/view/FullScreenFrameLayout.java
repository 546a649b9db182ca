/*
 * On KitKat-era devices, only the bottom system-window inset reaches the default inset handling.
 * On API 19 and 20, fitSystemWindows copies the left, top and right insets into systemWindowInsets
 * and then zeroes them. On API 20, onApplyWindowInsets does the same. From Lollipop on, both
 * methods defer to FrameLayout unchanged. Both overrides are final, so subclasses cannot alter
 * this.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullScreenFrameLayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Slots 0, 1 and 2 hold the left, top and right insets that were last removed.
     */
    private int[] systemWindowInsets = new int[4];

    public FullScreenFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        if(PatchProxy.isSupport(new Object[]{insets}, this, changeQuickRedirect, false, 9485, new Class[]{Rect.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{insets}, this, changeQuickRedirect, false, 9485, new Class[]{Rect.class}, Boolean.TYPE)).booleanValue();
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return super.fitSystemWindows(insets);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                systemWindowInsets[0] = insets.left;
                systemWindowInsets[1] = insets.top;
                systemWindowInsets[2] = insets.right;
                // The caller's Rect is changed in place. With insets (0, 50, 0, 96), super sees
                // (0, 0, 0, 96), leaving only the bottom 96 for the default handling.
                insets.left = 0;
                insets.top = 0;
                insets.right = 0;
                return super.fitSystemWindows(insets);
            } else {
                return super.fitSystemWindows(insets);
            }
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if(PatchProxy.isSupport(new Object[]{insets}, this, changeQuickRedirect, false, 9486, new Class[]{WindowInsets.class}, WindowInsets.class)){
            return (WindowInsets)PatchProxy.accessDispatch(new Object[]{insets}, this, changeQuickRedirect, false, 9486, new Class[]{WindowInsets.class}, WindowInsets.class);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return super.onApplyWindowInsets(insets);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                systemWindowInsets[0] = insets.getSystemWindowInsetLeft();
                systemWindowInsets[1] = insets.getSystemWindowInsetTop();
                systemWindowInsets[2] = insets.getSystemWindowInsetRight();
                // replaceSystemWindowInsets yields a new WindowInsets with left, top and right set
                // to 0 and the bottom kept.
                return super.onApplyWindowInsets(insets
                    .replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
            } else {
                // Below API 20 the insets are returned as they came, without the default handling.
                return insets;
            }
        }
    }
}
