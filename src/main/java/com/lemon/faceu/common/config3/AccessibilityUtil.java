/*
 * Sets an accessibility content description on a view and ignores null views. Before doing so, it
 * lets an installed Robust patch take over the call.
 */
package com.lemon.faceu.common.config3;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 设置无障碍描述
     *
     * @param view               目标控件，为 null 时不做处理
     * @param contentDescription 描述
     */
    public static void setDescription(View view, String contentDescription) {
        // When PatchProxy reports a patch for this method, the patch runs with the same arguments
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{view, contentDescription}, null, changeQuickRedirect, true, 1798, new Class[]{View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, contentDescription}, null, changeQuickRedirect, true, 1798, new Class[]{View.class, String.class}, Void.TYPE);
            return;
        }
        if (view != null) {
            view.setContentDescription(contentDescription);
        }
    }
}
