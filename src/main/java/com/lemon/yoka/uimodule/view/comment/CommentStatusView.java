/*
 * Shows one of three comment-list states (loading, retry or empty) or hides itself entirely. The
 * constructor inflates the layout and keeps references to the three state children plus the retry
 * button. Each show method makes this view visible and leaves exactly one child visible; hide only
 * sets this view GONE and leaves the child visibilities as they were. Each of the four state
 * methods first defers to a Robust patch if changeQuickRedirect holds one.
 */
package com.lemon.yoka.uimodule.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentStatusView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    LinearLayout loadingView;
    LinearLayout retryView;
    TextView emptyText;
    Button retryButton;

    public CommentStatusView(Context context) {
        this(context, null);
    }

    public CommentStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child lookups are not null-checked, so every state method depends on the inflated layout
     * containing all four ids.
     */
    public CommentStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R2.layout.layout_comment_status, this);

        loadingView = findViewById(R2.id.ll_comment_status_loading);
        retryView = findViewById(R2.id.ll_comment_status_retry);
        emptyText = findViewById(R2.id.tv_comment_status_empty);
        retryButton = findViewById(R2.id.btn_comment_status_retry);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9755, new Class[0], Void.TYPE);
        } else {
            setVisibility(GONE);
        }
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9756, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(VISIBLE);
        // showLoading, showEmpty and showRetry each set all three children, so the result does not
        // depend on which state was shown before.
        loadingView.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
        emptyText.setVisibility(GONE);
    }

    public void showEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9757, new Class[0], Void.TYPE);
            return;
        }
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        retryView.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
    }

    public void showRetry(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9758, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9758, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        retryView.setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);

        // The retry listener is set again on every call, replacing any listener passed by an
        // earlier showRetry.
        retryButton.setOnClickListener(listener);
    }
}
