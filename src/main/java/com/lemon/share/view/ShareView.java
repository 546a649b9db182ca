/*
 * A full-size overlay that inflates the share panel, plays show and hide animations on the inner
 * panel, and dismisses itself on taps outside the panel or on the cancel button. One flag,
 * intercepting, gates input. While it is true, onInterceptTouchEvent takes every touch from the
 * children and the dismiss listener ignores clicks. init sets the flag, only the end of the show
 * animation clears it, and hide sets it again. The end of the hide animation sets the view to
 * GONE, so the panel accepts taps only after show has finished.
 */
package com.lemon.share.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShareView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareListView listView;
    /**
     * Starts true from init and stays true from hide until the next show animation ends.
     */
    private boolean intercepting;
    private Animation hideAnimation;
    private Animation showAnimation;
    private FrameLayout shareContainer;
    private ImageView cancelButton;
    /**
     * Shared by the overlay and the cancel button. It is ignored while intercepting, so taps
     * during the show animation or after hide has begun do nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4679, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4679, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (!intercepting) {
                hide();
            }
        }
    };

    public ShareView(Context context) {
        super(context);
        init();
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4669, new Class[0], Void.TYPE);
            return;
        }
        // initViews must run first, because the listeners below are set on views found in the
        // inflated layout.
        initViews();
        initAnimations();
        // A tap on the overlay outside the panel dismisses it.
        setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        shareContainer.setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // consumes taps inside the panel so they don't dismiss it
                ClickInstrumentation.onClick(v);
            }
        });
        // Input starts blocked, so nothing responds until a show animation completes.
        setInterceptTouchEvent(true);
    }

    private void initAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4670, new Class[0], Void.TYPE);
            return;
        }
        // Both animations run only on shareContainer. The overlay itself is shown and hidden by
        // visibility alone.
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_anim_out);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_anim_in);
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 4677, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 4677, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // Input is re-enabled only when the panel is fully in place.
                setInterceptTouchEvent(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 4678, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 4678, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The overlay disappears only after the hide animation ends. intercepting is still
                // true, so input stays blocked until the next show finishes.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Public, and controls both touch interception and whether dismiss clicks act.
     */
    public void setInterceptTouchEvent(boolean intercept) {
        this.intercepting = intercept;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4671, new Class[0], Void.TYPE);
            return;
        }
        // Passing this as the root attaches the layout's children to this FrameLayout. The
        // returned view is this, so the lookups below search the inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_share, this);
        listView = (ShareListView) view.findViewById(R.id.share_list);
        shareContainer = (FrameLayout) view.findViewById(R.id.fl_share);
        cancelButton = (ImageView) view.findViewById(R.id.cancel);

    }

    public void setShareClickListener(ShareListView.ShareClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4672, new Class[]{ShareListView.ShareClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4672, new Class[]{ShareListView.ShareClickListener.class}, Void.TYPE);
            return;
        }
        this.listView.setShareClickListener(listener);
    }

    public void setShareItemList(@NonNull List<ShareItem> shareItems) {
        if (PatchProxy.isSupport(new Object[]{shareItems}, this, changeQuickRedirect, false, 4673, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareItems}, this, changeQuickRedirect, false, 4673, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.listView.setShareItemList(shareItems);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 4674, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 4674, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Returning true sends the gesture to this view's own handling, so the list, cancel button
        // and panel never receive it. A resulting click reaches clickListener, which ignores it
        // while the flag is set.
        if (intercepting) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4675, new Class[0], Void.TYPE);
            return;
        }
        // show() leaves intercepting as it is; input stays blocked until the show animation's end
        // callback clears it.
        // Drops any animation still running on the panel so the show animation starts from its
        // first frame.
        shareContainer.clearAnimation();
        // Made visible before the animation starts, so the animation's frames can be drawn.
        setVisibility(VISIBLE);
        shareContainer.startAnimation(showAnimation);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4676, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4676, new Class[0], Void.TYPE);
            return;
        }
        // Blocks input before anything else, so another tap during the hide animation cannot
        // restart it. This also applies when the view is already GONE.
        setInterceptTouchEvent(true);
        // When the view is already hidden, no hide animation is played again.
        if (getVisibility() == GONE) {
            return;
        }
        shareContainer.clearAnimation();
        setInterceptTouchEvent(true);
        // The end callback of this animation sets the view to GONE.
        shareContainer.startAnimation(hideAnimation);
    }
}
