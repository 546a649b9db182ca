/*
 * A prompt built on PromptFragment2 that shows a text message from its arguments and reports
 * confirm or cancel to a listener. The arguments pick the fixed or height-adapting layout, the
 * message and whether the background is translucent. getArguments() is read without a null check,
 * so a Bundle must be set before the content is built. onAttach takes the listener from the parent
 * fragment, or from the activity when there is no parent. The click handlers let the listener
 * handle the click first; otherwise they return RESULT_OK or RESULT_CANCELED with the original
 * arguments and finish.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 一个可根据参数动态变化高度的dialog ui
 */
public class PromptFragment extends PromptFragment2 {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returning true from either callback means the listener took over, so the fragment neither
     * sets a result nor finishes; returning false keeps the default handling.
     */
    public interface OnPromptResultListener{
        boolean onConfirm(int requestCode, PromptFragment promptFragment);
        boolean onCancel(int requestCode, PromptFragment promptFragment);
    }

    /**
     * Argument keys: the message as a CharSequence, plus two booleans that default to false and
     * true when absent.
     */
    public static final String CONTENT_ARG = "promptfragment:content";
    public static final String HEIGHT_SELF_ADAPTION_ARG = "heightSelfAdption";
    public static final String HAS_BACKGROUND_ARG = "hasBackground";

    /**
     * Stays null when the chosen host doesn't implement the interface; the click handlers then
     * fall back to setting a result and finishing.
     */
    OnPromptResultListener listener;

    TextView promptView;

    @Override
    public int getContentLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9836, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9836, new Class[0], Integer.TYPE)).intValue();
        }
        // Without this flag the fixed-height layout is used.
        if (getArguments().getBoolean(HEIGHT_SELF_ADAPTION_ARG, false)) {
            return R2.layout.layout_confirm_fragment_height_self_adaption;
        } else {
            return R2.layout.layout_confirm_fragment;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 9837, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9837, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        Fragment parentFragment = getParentFragment();
        // Only the nearest host is checked: when there is a parent fragment, the activity is
        // ignored even if it implements the interface.
        if (parentFragment == null) {
            if (activity instanceof OnPromptResultListener) {
                listener = (OnPromptResultListener) activity;
            }
        } else {
            if (parentFragment instanceof OnPromptResultListener) {
                listener = (OnPromptResultListener) parentFragment;
            }
        }
    }

    @Override
    public void onContentViewCreated(FrameLayout contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 9838, new Class[]{FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 9838, new Class[]{FrameLayout.class}, Void.TYPE);
            return;
        }
        // Both layouts from getContentLayoutRes must contain a TextView with this id, or the
        // lookup or cast fails.
        promptView = (TextView) contentView.findViewById(R2.id.tv_confirm_fragment_content);
        promptView.setText(getArguments().getCharSequence(CONTENT_ARG));

        // adjust inner layout to fit the context
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerContentLayout.getLayoutParams();
        // 30 dp on each side, converted to pixels for the activity's screen density; the cast
        // above needs innerContentLayout to sit in a RelativeLayout.
        params.leftMargin = StringUtils.dip2px(getActivity(), 30.0F);
        params.rightMargin = StringUtils.dip2px(getActivity(), 30.0F);

        innerContentLayout.setLayoutParams(params);

        // The background is translucent unless the argument explicitly turns it off.
        setTranslucentBackground(getArguments().getBoolean(HAS_BACKGROUND_ARG, true));
    }

    @Override
    public void onNegativeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9839, new Class[0], Void.TYPE);
            return;
        }
        // With a null listener, or one that returns false, the fragment returns RESULT_CANCELED
        // with its own arguments Bundle as result data and then finishes.
        if (listener == null || !listener.onCancel(getRequestCode(), this)) {
            setResultWithData(Activity.RESULT_CANCELED, getArguments());
            finish();
        }
    }

    @Override
    public void onPositiveClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9840, new Class[0], Void.TYPE);
            return;
        }
        // Same pattern as onNegativeClick, using onConfirm and RESULT_OK.
        if (listener == null || !listener.onConfirm(getRequestCode(), this)) {
            setResultWithData(Activity.RESULT_OK, getArguments());
            finish();
        }
    }
}
