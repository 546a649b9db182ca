/*
 * Wraps the exposure_adjust_bar found in the given root view and provides what the exposure
 * presenter needs: vertical translation, placement near a touch point through RelativeLayout
 * margins, a visibility check, and forwarding of the bar's level listener. Each method first asks
 * PatchProxy for a redirect and skips its body when one is dispatched.
 */
package com.lemon.yoka.camera.controller.main.exposure;

import android.view.View;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.ExposureView;
import com.lemon.yoka.uimodule.view.DecorateExposureBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description 手动调节曝光View
 */
public class DecorateExposureView implements ExposureView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Protected so ExposurePresenter in the same package can animate it and change its visibility
     * directly; null when the root has no view with that id.
     */
    protected DecorateExposureBar exposureBar;

    public DecorateExposureView(View view) {
        exposureBar = (DecorateExposureBar) view.findViewById(R.id.exposure_adjust_bar);
    }

    public void setTranslationY(float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(y)}, this, changeQuickRedirect, false, 5744, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(y)}, this, changeQuickRedirect, false, 5744, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        exposureBar.setTranslationY(y);
    }

    public void setPosition(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5745, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5745, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }

        // The cast requires the bar to sit in a RelativeLayout; params is changed in place and
        // reapplied below so the new margins take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exposureBar.getLayoutParams();

        // If the bar would cross the right screen edge, it is shifted left of x by 1.7 widths:
        // screen 1080, width 100 and x 1000 give leftMargin 830.
        if (x > FuUtil.getScreenWidth() - params.width) {
            params.leftMargin = (int) (x - params.width * 1.7f);
        } else {
            params.leftMargin = (int) x;
        }
        // Centres the bar on y: y 500 with height 200 gives topMargin 400.
        params.topMargin = (int) (y - params.height / 2f);

        exposureBar.setLayoutParams(params);
    }

    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5746, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5746, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // INVISIBLE and GONE both count as not visible.
        return exposureBar.getVisibility() == View.VISIBLE;
    }

    public void setOnLevelChangeListener(DecorateExposureBar.OnLevelChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5747, new Class[]{DecorateExposureBar.OnLevelChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5747, new Class[]{DecorateExposureBar.OnLevelChangeListener.class}, Void.TYPE);
            return;
        }
        exposureBar.setOnLevelChangeListener(listener);
    }


}
