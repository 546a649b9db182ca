/*
 * Looks up and holds the views that the ratio setting works with: the container passed in, the
 * MultiGridView inside it, and the ratio button found from the window root. All lookups happen
 * once, in the constructor, so the container must already sit in the same hierarchy as the button
 * for the button to be found.
 */
package com.lemon.yoka.camera.controller.main.setting;

import android.view.View;

import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.plugin.camera.grid.GridTemplates;
import com.lemon.faceu.plugin.camera.grid.MultiGridView;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiGridViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View
        rootView;
    public MultiGridView multiGridView;
    public EffectsButton effectsButton;

    public MultiGridViewHolder(View root) {
        rootView = root;
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5904, new Class[0], Void.TYPE);
            return;
        }
        View contentView = rootView.getRootView();
        // The grid is searched for only inside the container passed in.
        multiGridView = (MultiGridView) rootView.findViewById(R.id.multi_grid_view);
        // the ratio button lives outside the grid container, so look it up from the window root
        effectsButton = (EffectsButton) contentView.findViewById(R.id.btn_multi_grid);
        // Gives the ratio button its accessibility description from this key.
        AccessibilityUtil.setDescription(effectsButton, "main_button_mul_ratio");

    }

    /**
     * Seeds the grid with the plain icon map, mode 0, and false for the flag that the controller
     * fills from shouldAllowClick. This differs from the controller's setupMultiGrid, which passes
     * the deeplink map and the current mode.
     */
    public void setupDefaultGrid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5905, new Class[0], Void.TYPE);
            return;
        }
        multiGridView.setGridData(GridTemplates.getIconMap(), 0, false);
    }

    public void setAlpha(View view, float alpha) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(alpha)}, this, changeQuickRedirect, false, 5906, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(alpha)}, this, changeQuickRedirect, false, 5906, new Class[]{View.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // Null views are skipped, so callers need not check whether a lookup failed.
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
