/*
 * Drives the exposure bar: it places the bar vertically from the top offset, the screen width and
 * the given offset, converts dragged bar levels into a signed exposure value for the
 * ExposureListener, fades the bar out on hide, and fades it back in when the screen is touched
 * while it is hidden. The bar's own hide callback routes to hide, and the fade-out finishes by
 * setting INVISIBLE, the state that both hide and onTouchDown test. The listener may be set after
 * construction; drags before that reach no one.
 */
package com.lemon.yoka.camera.controller.main.exposure;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.camera.CameraFilterBase;
import com.lemon.yoka.camera.controller.ControllerState;
import com.lemon.yoka.camera.controller.main.ExposureView;
import com.lemon.yoka.camera.controller.main.exposure.ExposureController.ExposureListener;
import com.lemon.yoka.uimodule.view.DecorateExposureBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExposurePresenter extends ControllerState {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The same object as the inherited view, cast once so the bar methods are reachable;
     * constructing with another ExposureView type throws ClassCastException.
     */
    private DecorateExposureView barView;

    private ExposureListener listener;

    public ExposurePresenter(ExposureView view, int offset) {
        super(view, offset);
        barView = (DecorateExposureView) view;
        // Runs after field initializers, so levelChangeListener is already built when init
        // registers it.
        init();
    }

    public void setListener(ExposureListener exposureListener) {
        this.listener = exposureListener;
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Void.TYPE);
            return;
        }
        // Example: topOffset 100, screen width 1080 and 170 dp as 510 px give 100 + 285 +
        // translationOffset.
        barView.setTranslationY(CameraFilterBase.topOffset + (FuUtil.getScreenWidth() - FuUtil.dipToPx(170.0f)) / 2 + translationOffset);
        barView.setOnLevelChangeListener(levelChangeListener);
    }

    DecorateExposureBar.OnLevelChangeListener levelChangeListener = new DecorateExposureBar.OnLevelChangeListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        // These ends equal what levelFor returns at bar level 0 (0.85) and at bar level 100
        // (-1.325).
        final float minOffset = -1.325f;// 亮度调节最小值(mLevel < 0)
        final float maxOffset = 0.85f;// 亮度调节最大值(mLevel > 0)

        // Level changes reach the listener through onLevelDragged only.
        @Override
        public void onLevelChanged(int level) {
        }

        @Override
        public void onLevelDragged(final int level) {
            if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 5740, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 5740, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (listener != null) {
                // Sends the mapped value times 100 together with the raw level: level 25 gives
                // 42.5 and 25.
                listener.onLevelChanged(levelFor(level) * 100, level);
            }
        }

        @Override
        public void onHide() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5741, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5741, new Class[0], Void.TYPE);
                return;
            }
            // The bar's own hide request uses the same fade-out as external hide calls.
            hide();
        }

        private float levelFor(int level) {
            // Inverts the level so that smaller bar levels give larger values, with 50 as the
            // neutral point.
            float levela = 100 - level;

            // Above the midpoint each step adds 0.017, so level 0 gives 50 * 0.017 = 0.85;
            // otherwise each step subtracts 0.0265, so level 100 gives -1.325 and level 50 gives
            // 0.
            if (levela > 50) {
                levela = (levela - 50) * 0.017f;
            } else {
                levela = (50 - levela) * -0.026500002f;
            }
            return levela;
        }
    };


    public void updatePosition(boolean isCut, int mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCut ? (byte) 1 : (byte) 0), new Integer(mode)}, this, changeQuickRedirect, false, 5736, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCut ? (byte) 1 : (byte) 0), new Integer(mode)}, this, changeQuickRedirect, false, 5736, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Extra shift on top of the base position used by init; it stays 0 when isCut is false.
        float offset = 0f;
        if (isCut) {
            switch (mode) {
                // Modes 1 and 3 add topOffset a second time.
                case 1:
                case 3:
                    offset = CameraFilterBase.topOffset;
                    break;
                case 2:
                    // Half of (width * 4/3 - width), which is width / 6: a width of 1080 gives
                    // 180.
                    offset = ((FuUtil.getScreenWidth() * 4f / 3f) - FuUtil.getScreenWidth()) / 2f;
                    break;
                // Any other mode adds nothing.
                default:
                    break;
            }
        }
        // Same base formula as init, but divided by 2f, plus the extra offset.
        barView.setTranslationY(CameraFilterBase.topOffset + (FuUtil.getScreenWidth() - FuUtil.dipToPx(170.0f)) / 2f + translationOffset + offset);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5737, new Class[0], Void.TYPE);
            return;
        }
        // Returns early when there is no bar; only INVISIBLE counts as already hidden.
        if (this.barView.exposureBar == null) {
            return;
        }
        if (this.barView.exposureBar.getVisibility() == View.INVISIBLE) {
            return;
        }
        // 渐变子view
        final Animation animation = new AlphaAnimation(1f, 0f);
        // The 250 ms alpha change is not kept after the animation ends, so visibility is set in
        // the end callback to keep the bar hidden.
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5742, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5742, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                if (barView.exposureBar != null) {
                    // INVISIBLE keeps the bar's layout space and is the state that onTouchDown
                    // looks for.
                    barView.exposureBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.barView.exposureBar.startAnimation(animation);
    }

    /**
     * 曝光条隐藏时按下屏幕则将其渐显
     */
    public void onTouchDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5738, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5738, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        // Only a hidden bar reacts; touches while it is visible do nothing here.
        if (barView.exposureBar.getVisibility() == View.INVISIBLE) {
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 5743, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 5743, new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    if (barView.exposureBar != null) {
                        // Visibility switches to VISIBLE only when the fade-in ends, so isVisible
                        // reports false during those 250 ms.
                        barView.exposureBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            barView.exposureBar.startAnimation(animation);
            barView.exposureBar.setIsWhite(true);
            barView.exposureBar.resetHideTimer();
        }
    }

    public void onTouchUp(MotionEvent event){

    }

    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5739, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5739, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return barView.isVisible();
    }

}
