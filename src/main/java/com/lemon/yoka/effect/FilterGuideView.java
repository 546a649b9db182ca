/*
 * A frame layout holding an effect switch button plus guide decorations: two pulsing circles, a
 * solid circle and a line. Button clicks go first to an outside click listener and then to the
 * overridable onEffectClicked hook. The view shows itself through a main-thread handler, hides
 * itself directly, and reports visibility changes to an optional listener. init must run after
 * construction, because the child views and the handler are only assigned there. Subclasses supply
 * the button background and text resources by overriding the two getters at the end.
 */
package com.lemon.yoka.effect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.EffectsButton;

public class FilterGuideView extends FrameLayout implements EffectBarView {

    /**
     * 一个可见性变化的监听者
     */
    public interface VisibilityListener {
        /**
         * View 可见性改变回调
         *
         * @param visibility 改变后的可见性
         */
        void onVisibilityChange(int visibility);
    }

    protected Context mContext;

    View guideTipsContent;
    View outerCircleView;
    View innerCircleView;
    View innerSolidCircleView;
    View lineView;
    protected View rootView;
    protected Handler handler;
    protected EffectsButton switchButton;
    protected View.OnClickListener btnClickListener;
    private VisibilityListener visibilityListener;
    /**
     * 点击特效时的回调
     */

    public void onEffectClicked() {

    }

    /**
     * The outer listener is notified first, with this view as the source. The hook then runs
     * whether or not a listener is set.
     */
    EffectsButton.OnClickEffectListener switchClickListener =
            new EffectsButton.OnClickEffectListener() {
                @Override
                public void onClickEffect() {
                    if (btnClickListener != null) {
                        //通知
                        btnClickListener.onClick(FilterGuideView.this);
                    }
                    FilterGuideView.this.onEffectClicked();
                }
            };

    /**
     * Posted to the main looper instead of run directly. hide removes this pending runnable, so a
     * hide that comes after show but before the post runs keeps the view hidden.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            FilterGuideView.this.setVisibility(VISIBLE);
        }
    };

    /**
     * Inflates nothing, so init must be called before any other method.
     */
    public FilterGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so rootView is this FrameLayout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_effect_btn, this);
        switchButton = (EffectsButton) rootView.findViewById(R.id.btn_switch_face);
        switchButton.setOnClickEffectButtonListener(switchClickListener);
        handler = new Handler(Looper.getMainLooper());

        guideTipsContent = rootView.findViewById(R.id.guide_tips_content);
        outerCircleView = rootView.findViewById(R.id.outer_circle_view);
        innerCircleView = rootView.findViewById(R.id.inner_circle_view);
        innerSolidCircleView = rootView.findViewById(R.id.inner_solid_circle_view);
        lineView = rootView.findViewById(R.id.line_view);
    }

    @Override
    public void setOnBtnClickListener(View.OnClickListener l) {
        btnClickListener = l;
    }

    /**
     * 显示掉效果切换按钮
     */
    public void show() {
        // Posts only when not already visible. Repeated calls before the post runs can queue it
        // more than once, which is harmless because the runnable only sets VISIBLE.
        if (FilterGuideView.this.getVisibility() != View.VISIBLE) {
            handler.post(showRunnable);
        }

    }

    /**
     * 隐藏掉效果切换按钮
     */
    public void hide() {
        handler.removeCallbacks(showRunnable);
        if (FilterGuideView.this.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space, unlike the GONE used for the guide
            // decorations.
            FilterGuideView.this.setVisibility(INVISIBLE);
        }
    }

    /**
     * 按状态设置切换按钮的背景，资源由 getBtnBackgroundRes 提供
     *
     * @param isRecommend boolean
     */
    @Override
    public void setButtonVisible(boolean isRecommend) {
        if (switchButton != null) {
            // The resource id comes from getBtnBackgroundRes, which a subclass overrides.
            switchButton.setBackgroundResource(getBtnBackgroundRes(isRecommend));
        }
    }

    public void setBtnResource(@DrawableRes int resID) {
        if (switchButton != null) {
            switchButton.setBackgroundResource(resID);
        }
    }

    /**
     * 设置引导按钮是否可以点击
     */
    public void setBtnClickable(boolean clickable) {
        // Unlike the setters above, this has no null check and depends on init having run.
        switchButton.setClickable(clickable);
    }

    public void startGuideAnimation() {
        setGuideVisible(true);
        outerCircleView.clearAnimation();
        innerCircleView.clearAnimation();
        // Each circle keeps one Animation instance, so the end listener can restart that same
        // object to loop it.
        final Animation outerCircleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_filter_guide_smaller_then_bigger);
        outerCircleAnimation.setInterpolator(new LinearInterpolator());//为动画设置插值器
        outerCircleView.startAnimation(outerCircleAnimation);
        outerCircleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The loop continues only while the circle is visible. Because stopGuideAnimation
                // sets the circles to GONE before clearing, an end callback raised by the clear
                // does not restart the animation.
                if (outerCircleView.getVisibility() == View.VISIBLE) {
                    outerCircleView.startAnimation(outerCircleAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        final Animation innerCircleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_filter_guide_bigger_then_smaller);
        innerCircleAnimation.setInterpolator(new LinearInterpolator());//为动画设置插值器
        innerCircleView.startAnimation(innerCircleAnimation);
        innerCircleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (innerCircleView.getVisibility() == View.VISIBLE) {
                    innerCircleView.startAnimation(innerCircleAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void stopGuideAnimation() {
        // The visibility must change before clearAnimation; in the reverse order, the end
        // listeners would see VISIBLE and restart the loop.
        setGuideVisible(false);
        outerCircleView.clearAnimation();
        innerCircleView.clearAnimation();
    }

    private void setGuideVisible(boolean isVisible) {
        // GONE removes the decorations from layout entirely while the guide is off.
        final int visible = isVisible ? View.VISIBLE : View.GONE;
        outerCircleView.setVisibility(visible);
        innerCircleView.setVisibility(visible);
        innerSolidCircleView.setVisibility(visible);
        lineView.setVisibility(visible);
    }

    public void setOnVisibilityChangedLsn(VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The visibility passed in belongs to changedView, which may be an ancestor. The listener
        // therefore receives that value, which is not necessarily this view's own visibility.
        super.onVisibilityChanged(changedView, visibility);
        if(visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    /**
     * The base class returns -1 for either state; subclasses return a drawable id.
     */
    public int getBtnBackgroundRes(boolean isRecommend) {
        return -1;
    }

    /**
     * 获取切换效果按钮内的文字
     */
    public int getBtnSwitchText() {
        return -1;
    }
}
