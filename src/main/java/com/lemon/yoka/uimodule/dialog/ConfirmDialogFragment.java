package com.lemon.yoka.uimodule.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.yoka.uimodule.widget.PromptFragment;

/**
 * The confirm prompt with its texts given by setters before it is shown: they go into the
 * arguments the host hands it, as PromptFragment reads them. Confirm gives RESULT_OK and cancel
 * RESULT_CANCELED to the host's onFragmentResult.
 */
public class ConfirmDialogFragment extends PromptFragment {
    private final Bundle texts = new Bundle();
    private boolean outsideCancelable = true;

    public void setContent(String content) {
        texts.putCharSequence(CONTENT_ARG, content);
    }

    public void setConfirmText(String text) {
        texts.putString(KEY_POSITIVE, text);
    }

    public void setCancelText(String text) {
        texts.putString(KEY_NEGATIVE, text);
    }

    /**
     * When true, a touch outside the prompt's content cancels it; when false it is kept.
     */
    public void setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
    }

    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            args.putAll(texts);
        }
        super.setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (outsideCancelable) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && !isInsideContent(v, event)) {
                        onNegativeClick();
                    }
                    return true;
                }
            });
        }
        return root;
    }

    private static boolean isInsideContent(View root, MotionEvent event) {
        if (!(root instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) root;
        Rect bounds = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(bounds);
                if (bounds.contains((int) event.getX(), (int) event.getY())) {
                    return true;
                }
            }
        }
        return false;
    }
}
