/*
 * Hosts a stack of pull-down child pages inside one content container and runs an animated confirm
 * prompt over them. onCreateView builds the first child from the class in its arguments and adds
 * it through onChildSwitched. Later children arrive through the same callback, which pushes the
 * covered page onto pageStack; onChildFinished pops back to that page, or finishes this fragment
 * when the stack is empty. showChild fills the prompt from a ChildConfig and morphs animBackground
 * from the content's bounds to the prompt's, and an ok or cancel click runs animateConfirmOut,
 * which morphs back and then runs the config's listeners. The two animations share scale,
 * lastSize, cornerDrawable and currentConfig, so animateConfirmOut must follow a showChild.
 */
package com.lemon.yoka.uimodule.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.uimodule.statusbar.StatusBarUtil;

import java.util.Stack;

public class FlowManagerFragment extends FuFragment implements PullDownChildFragment.ParentCallback {
    static final String TAG = "FlowManagerFragmentlic ";
    public static final int ANIM_DURATION_MS = 300;
    public static final String HIDE_SHADOW_KEY = "hide_shadow";
    /**
     * Computed once, when the class is initialized, as the dip2px result for 10 with the core
     * context, so that context must exist before this class loads; it is the full corner radius of
     * the morphing background.
     */
    public static final int CORNER_RADIUS = StringUtils.dip2px(FuCore.getInstance().getContext(),
            10);

    /**
     * Implemented by the parent fragment, or by the activity when there is none; it is told to
     * show the bar when a child is shown and to hide it when the child is hidden.
     */
    public interface FlowHost {
        void setBarVisible( boolean bVisible);
    }

    FlowHost host;
    View rootView;
    RelativeLayout rootContainer;
    PullDownChildFragment currentPage;
    /**
     * Pages covered by later ones, newest on top; onChildFinished pops them back into currentPage.
     */
    Stack<PullDownChildFragment> pageStack = new Stack<>();

    /**
     * Config of the prompt being shown; set by showChild and cleared when the out animation ends.
     */
    PullDownChildFragment.ChildConfig currentConfig;
    /**
     * Records which button closed the prompt; showAnimListener reads it to pick the positive or
     * negative path.
     */
    boolean confirmed = false;
    /**
     * Content size captured in showChild, used to size animBackground to the content before it
     * shrinks.
     */
    Point lastSize = new Point();
    /**
     * Prompt-to-content size ratio set in showChild; both corner update listeners divide by it.
     */
    PointF scale = new PointF();

    LinearLayout confirmContainer;
    View contentView;
    View animBackground;
    Button okButton;
    Button cancelButton;
    TextView contentText;
    View dividerView;
    /**
     * Shared white rounded rectangle whose radii both animations rewrite on every frame.
     */
    GradientDrawable cornerDrawable;

    @Override
    public void onAttach(Activity activity) {
        // A parent fragment takes priority as host; whichever is chosen must implement FlowHost,
        // or the cast throws ClassCastException.
        Fragment fragment = getParentFragment();
        if(fragment != null) {
            host = (FlowHost)fragment;
        } else {
            host = (FlowHost)activity;
        }

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_flow_manager, container, false);
        rootContainer = (RelativeLayout)rootView.findViewById(R.id.rl_flow_manager_root_ctn);
        rootView.setOnTouchListener(touchConsumer);

        Bundle args = getArguments();
        // The arguments must hold a PullDownChildFragment subclass under "class" with an
        // accessible no-argument constructor; "extra_data" is optional and becomes the child's
        // arguments.
        Class cls = (Class)args.getSerializable("class");
        Bundle childArgs = args.getBundle("extra_data");

        // Setting background resource 0 removes the container's layout background when hide_shadow
        // is true.
        if(args.getBoolean(HIDE_SHADOW_KEY, false)) {
            rootContainer.setBackgroundResource(0);
        }
        StatusBarUtil.applyDarkFont(args.getBoolean("hide_status_bar", false));
        try {
            PullDownChildFragment child = (PullDownChildFragment) cls.newInstance();
            if(childArgs != null) {
                child.setArguments(childArgs);
            }

            // The first child is added with no page pushed, so pageStack stays empty and finishing
            // this child finishes the fragment.
            onChildSwitched(false, null, child);

        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("new Instance failed,  " + e.getMessage());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("new Instantce failed,  " + e.getMessage());
        }

        contentView = rootView.findViewById(R.id.rl_flow_manager_content);
        animBackground = rootView.findViewById(R.id.v_anim_background);
        confirmContainer = (LinearLayout)rootView.findViewById(R.id.ll_flow_manager_confirm_ctn);
        contentText = (TextView) confirmContainer.findViewById(R.id.tv_flow_manager_content);
        okButton = (Button) confirmContainer.findViewById(R.id.btn_flow_manager_ok);
        cancelButton = (Button)confirmContainer.findViewById(R.id.btn_flow_manager_cancel);
        dividerView = confirmContainer.findViewById(R.id.v_prompt_divider);

        okButton.setOnClickListener(okClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        // Only shape and color are fixed here; the animators set the radii on each frame.
        cornerDrawable = new GradientDrawable();
        cornerDrawable.setShape(GradientDrawable.RECTANGLE);
        cornerDrawable.setColor(Color.WHITE);

        return rootView;
    }

    /**
     * Reverses showChild: animBackground grows from the prompt's size and position back to the
     * content's, while the dim and the corner radius fade to zero. It reads scale and the layout
     * size set in showChild, so it must only run after one. The real prompt is hidden at once, and
     * showAnimListener ends the flow when the move finishes.
     */
    void animateConfirmOut() {
        AnimationSet animationSet = new AnimationSet(false);
        // Starts at the prompt-to-content ratio and ends at 1; the height ratio uses the content
        // height less 6 dp, the same height given to animBackground. With ABSOLUTE pivots of 0.5
        // the scaling is about the view's top-left corner, so the translation alone places the
        // view.
        ScaleAnimation scaleAnimation = new ScaleAnimation(confirmContainer.getWidth() * 1.0f / contentView.getWidth(), 1.0f,
                confirmContainer.getHeight() * 1.0f / (contentView.getHeight() - StringUtils.dip2px(getActivity(),6)), 1.0f,
                Animation.ABSOLUTE, 0.5f, Animation.ABSOLUTE,0.5f);
        animationSet.addAnimation(scaleAnimation);

        // Moves from the prompt's offset back to zero offset, where animBackground covers the
        // content.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, confirmContainer.getX(),Animation.ABSOLUTE, 0,Animation.ABSOLUTE, confirmContainer.getY(),Animation.ABSOLUTE, 0);
        animationSet.addAnimation(translateAnimation);

        ValueAnimator cubeAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        cubeAnim.setDuration(ANIM_DURATION_MS);
        cubeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (Float)valueAnimator.getAnimatedValue();
                // The alpha byte fades from 0x8F to 0 over black; at val 0.5 the alpha is
                // (int)71.5 = 0x47, giving 0x47000000.
                rootView.setBackgroundColor(((int)(0x8F * val)) << 24);

                // corner radii are divided by the scale so they stay round while the view is scaled
                float radius = val * CORNER_RADIUS;
                cornerDrawable.setCornerRadii(new float[]{
                        radius / scale.x, radius / scale.y,
                        radius / scale.x, radius / scale.y,
                        radius / scale.x, radius / scale.y,
                        radius / scale.x, radius / scale.y,
                });
                animBackground.setBackgroundDrawable(cornerDrawable);
            }
        });

        animationSet.setDuration(ANIM_DURATION_MS);
        animationSet.setAnimationListener(showAnimListener);
        // fillAfter keeps animBackground at the content's bounds after the end, so with autoFinish
        // the white background stays over the hidden page.
        animationSet.setFillAfter(true);
        confirmContainer.setVisibility(View.INVISIBLE);
        cubeAnim.start();
        animBackground.setVisibility(View.VISIBLE);
        animBackground.startAnimation(animationSet);
    }

    @Override
    public void showChild(PullDownChildFragment.ChildConfig config) {
        currentConfig = config;

        if(!StringUtils.isNullOrEmpty(config.title)) {
            contentText.setText(config.title);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.INVISIBLE);
        }

        if(!StringUtils.isNullOrEmpty(config.positiveText)) {
            okButton.setText(config.positiveText);
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        if(!StringUtils.isNullOrEmpty(config.negativeText)) {
            cancelButton.setText(config.negativeText);
            cancelButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.INVISIBLE);
        }

        // Measured before contentView is hidden below, because animBackground takes this size to
        // stand in for it.
        lastSize.x = contentView.getWidth();
        lastSize.y = contentView.getHeight();

        AnimationSet animationSet = new AnimationSet(false);
        // Example: content 1080x1920, 6 dp giving 18, prompt 900x600 yields x = 900/1080 ≈ 0.83
        // and y = 600/1902 ≈ 0.32.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, confirmContainer.getWidth() * 1.0f / contentView.getWidth(),
                1.0f, confirmContainer.getHeight() * 1.0f / (contentView.getHeight() - StringUtils.dip2px(getActivity(),6)),
                Animation.ABSOLUTE, 0.5f, Animation.ABSOLUTE,0.5f);
        animationSet.addAnimation(scaleAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, contentView.getX(),Animation.ABSOLUTE, confirmContainer.getX(),Animation.ABSOLUTE, contentView.getY(),Animation.ABSOLUTE, confirmContainer.getY());
        animationSet.addAnimation(translateAnimation);

        ValueAnimator cubeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        cubeAnim.setDuration(ANIM_DURATION_MS);
        cubeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (Float)valueAnimator.getAnimatedValue();
                rootView.setBackgroundColor(((int)(0x8F * val)) << 24);

                float radius = val * CORNER_RADIUS;
                cornerDrawable.setCornerRadii(new float[]{
                    radius / scale.x, radius / scale.y,
                    radius / scale.x, radius / scale.y,
                    radius / scale.x, radius / scale.y,
                    radius / scale.x, radius / scale.y,
                });
                animBackground.setBackgroundDrawable(cornerDrawable);
            }
        });

        animationSet.setDuration(ANIM_DURATION_MS);
        animationSet.setAnimationListener(hideAnimListener);
        animationSet.setFillAfter(true);
        // This must be set before cubeAnim.start() below, because the update listener divides the
        // radii by it; after the scale is applied, the drawn corners end at the full
        // CORNER_RADIUS.
        scale.set(confirmContainer.getWidth() * 1.0f / contentView.getWidth(),
                confirmContainer.getHeight() * 1.0f / (contentView.getHeight() - StringUtils.dip2px(getActivity(),6)));

        // animBackground takes the content's size less 6 dp in height, the same height the scale
        // ratio is computed against.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)animBackground.getLayoutParams();
        params.width = lastSize.x;
        params.height = lastSize.y - StringUtils.dip2px(getActivity(),6);
        animBackground.setLayoutParams(params);
        animBackground.setBackgroundColor(Color.WHITE);
        // The content is hidden and animBackground plays the whole move in its place; contentView
        // comes back only in showAnimListener.
        contentView.setVisibility(View.INVISIBLE);
        animBackground.setVisibility(View.VISIBLE);
        cubeAnim.start();
        animBackground.startAnimation(animationSet);
    }

    @Override
    public void onChildShown() {
        host.setBarVisible(true);
    }

    @Override
    public void onChildHidden() {
        host.setBarVisible(false);
    }

    @Override
    public void onChildSwitched(boolean bClear, PullDownChildFragment pushPage, PullDownChildFragment child) {
        if(bClear) {
            while(pageStack.size() > 0) {
                pageStack.pop().finish();
            }
        }

        if(pushPage != null) {
            pageStack.push(pushPage);
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.rl_flow_manager_content, child);
        transaction.addToBackStack(child.toString());
        transaction.commit();
        currentPage = child;
    }

    @Override
    public void onChildViewCreated() {
        if(pageStack.size() != 0) {
            PullDownChildFragment page = pageStack.peek();
            page.setRootVisible(false);
        }

        animBackground.setVisibility(View.GONE);
        animBackground.setBackgroundDrawable(null);
    }

    @Override
    public void onChildFinished() {
        // With no covered page left the flow is over and this fragment finishes itself; otherwise
        // the top page is popped, shown again and made current.
        if(pageStack.size() == 0) {
            currentPage = null;
            finish();
        } else {
            PullDownChildFragment page = pageStack.pop();
            page.setRootVisible(true);
            currentPage = page;
        }
    }

    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmed = true;
            animateConfirmOut();
        }
    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmed = false;
            // Clears the listener on the same config object passed to showChild, so any other
            // holder of that config sees it removed too.
            currentConfig.positiveListener = null;
            animateConfirmOut();
        }
    };

    @Override
    public boolean canPopBack() {
        return true;
    }

    Animation.AnimationListener showAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // On confirm with autoFinish, the page root is hidden and animBackground stays
            // showing; otherwise animBackground is removed. The positive listener then runs with a
            // null view.
            if(confirmed) {
                if(currentConfig.autoFinish) {
                    currentPage.setRootVisible(false);
                } else {
                    animBackground.setBackgroundDrawable(null);
                    animBackground.setVisibility(View.GONE);
                }
                if(currentConfig.positiveListener != null) {
                    currentConfig.positiveListener.onClick(null);
                }
            } else {
                currentPage.setRootVisible(true);
                animBackground.setBackgroundDrawable(null);
                animBackground.setVisibility(View.GONE);
                if(currentConfig.negativeListener != null) {
                    currentConfig.negativeListener.onClick(null);
                }
            }

            contentView.setVisibility(View.VISIBLE);
            // Cleared last, so both listener calls above still read it.
            currentConfig = null;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener hideAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animBackground.setVisibility(View.GONE);
            confirmContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    // swallows all touches so they do not reach the views underneath
    View.OnTouchListener touchConsumer = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };
}
