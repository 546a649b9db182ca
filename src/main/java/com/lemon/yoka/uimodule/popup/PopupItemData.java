/*
 * Base data for any popup item: its size, alpha and padding. applyLayout writes these onto the
 * view built for the item. Subclasses set the fields, for example height = 48 in the button rows.
 */
package com.lemon.yoka.uimodule.popup;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupItemData {
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public float alpha = 1f;
    public Rect padding = new Rect();

    /**
     * Patch hook read by PatchProxy. It is null by default; when set, applyLayout is redirected to
     * the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public void applyLayout(View targetView) {
        // When a patch is registered in changeQuickRedirect, the call goes to the patch and none
        // of the layout below is applied.
        if (PatchProxy.isSupport(new Object[]{targetView}, this, changeQuickRedirect, false, 9084, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetView}, this, changeQuickRedirect, false, 9084, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Negative sizes such as WRAP_CONTENT pass through as is. Non-negative sizes are passed
        // through dip2px, so height = 48 becomes dip2px(context, 48).
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
                width < 0 ? width : StringUtils.dip2px(targetView.getContext(), width),
                height < 0 ? height : StringUtils.dip2px(targetView.getContext(), height)
        );
        // Left and right padding are always set to 10 (through dip2px) here, replacing whatever
        // the caller put in padding; top and bottom keep the caller's values.
        padding.left = StringUtils.dip2px(targetView.getContext(), 10f);
        padding.right = padding.left;
        targetView.setLayoutParams(params);
        targetView.setAlpha(alpha);
        targetView.setPadding(
                padding.left,
                padding.top,
                padding.right,
                padding.bottom
        );
    }
}
