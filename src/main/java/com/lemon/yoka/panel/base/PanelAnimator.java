package com.lemon.yoka.panel.base;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shows a panel view with an animation and hides it at once.
 */
public class PanelAnimator {

    public static ChangeQuickRedirect changeQuickRedirect;

    private com.b.a.h spring = new com.b.a.h(1f)
            .ax(1f)
            .aw(200f);


    /**
     * Package-private, so only this package creates animators.
     */
    PanelAnimator() {

    }

    void animateIn(View view, com.b.a.b_2.b_3 listener) {
        if (PatchProxy.isSupport(new Object[]{view, listener}, this, changeQuickRedirect, false, 8043, new Class[]{View.class, com.b.a.b_2.b_3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, listener}, this, changeQuickRedirect, false, 8043, new Class[]{View.class, com.b.a.b_2.b_3.class}, Void.TYPE);
            return;
        }
        com.b.a.g animation = new com.b.a.g(view, com.b.a.b_2.bSc, 1f);
        animation.a(new com.b.a.b_2.c_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(com.b.a.b_2 animation1, float value, float velocity) {
                if (PatchProxy.isSupport(new Object[]{animation1, new Float(value), new Float(velocity)}, this, changeQuickRedirect, false, 8045, new Class[]{com.b.a.b_2.class, float.class, float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation1, new Float(value), new Float(velocity)}, this, changeQuickRedirect, false, 8045, new Class[]{com.b.a.b_2.class, float.class, float.class}, Void.TYPE);
                    return;
                }
                // Visibility is set here, so the view stays as it was until this callback runs.
                view.setVisibility(View.VISIBLE);
                animation1.b(this);
            }
        });

        PanelTimeLog.logStart("startUpAnim cost");
        animation.a(listener);
        animation.a(spring)
                .ai(500f)
                .aj(1000f)
                .start();
    }

    void hideView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8044, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8044, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Hidden immediately, with no animation.
        view.setVisibility(View.GONE);
    }
}
