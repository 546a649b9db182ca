/*
 * A list footer that shows the load-more state through three children: a rotating ring while
 * loading, an error text that asks the listener to retry when tapped, and an end-of-list text.
 * setStatus stores the LoadState, and updateViews maps it onto the children's visibility. Along
 * the way it calls onStatusChanged and onTheEnd, which are empty here so subclasses can react.
 * Subclasses can also supply other texts through getErrorTitle and getEndTitle. Children are found
 * in onFinishInflate, which also sets the starting LOAD_GONE state, so setStatus relies on
 * inflation having finished.
 */
package com.lemon.yoka.uimodule.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLoadMoreFooterView extends FrameLayout implements LoadMoreFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView errorView;
    protected TextView endView;
    private RoundProgressBar loadingView;
    /**
     * Null until initViews sets LOAD_GONE.
     */
    private LoadState status;
    private Animation loadingAnimation;
    /**
     * May be null, in which case tapping the error text only records the click.
     */
    private RetryListener retryListener;

    public DefaultLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9179, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9180, new Class[0], Void.TYPE);
            return;
        }
        loadingView = (RoundProgressBar) findViewById(R.id.load_progress);
        // The ring is fixed at 75 percent, so it shows as a partial arc while the rotate animation
        // turns it.
        loadingView.setProgress(75);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_loading_rotate_anim);

        errorView = (TextView) findViewById(R.id.load_error);
        endView = (TextView) findViewById(R.id.load_end);

        errorView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                // Reports the click to the APM instrumentation before patch dispatch and before
                // the retry call.
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9184, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9184, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (retryListener != null) {
                    retryListener.onRetry(DefaultLoadMoreFooterView.this);
                }
            }
        });
        // Both texts are set once, from the overridable getters. setEndText can replace the end
        // text later.
        errorView.setText(getErrorTitle());
        endView.setText(getEndTitle());

        // init default status
        setStatus(LoadState.LOAD_GONE);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public LoadState getStatus() {
        return status;
    }

    @Override
    public void setStatus(LoadState status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 9181, new Class[]{LoadState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 9181, new Class[]{LoadState.class}, Void.TYPE);
            return;
        }
        this.status = status;
        updateViews();
    }

    @Override
    public boolean canLoadMore() {
        // Only the hidden and error states allow a new load. LOADING, THE_END, THE_END_GONE and
        // the null state before init all return false.
        return status == LoadState.LOAD_GONE || status == LoadState.ERROR;
    }

    public void onStatusChanged() {
    }

    public void onTheEnd() {
    }

    private void updateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9182, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9182, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug("change: ", "mStatus: " + status);
        // Runs before any visibility change, so a subclass sees the new status while the children
        // still show the old one.
        onStatusChanged();
        // status must be non-null, because a switch on a null enum throws NullPointerException.
        switch (status) {
            case LOAD_GONE: {
                // Stops the ring's rotation whenever the footer leaves LOADING.
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
                break;
            }
            case LOADING: {
                loadingView.setVisibility(View.VISIBLE);
                // Attaches and starts the rotate animation loaded once in initViews.
                loadingView.setAnimation(loadingAnimation);
                loadingView.startAnimation(loadingAnimation);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
                break;
            }
            case ERROR: {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                endView.setVisibility(View.GONE);
                break;
            }
            case THE_END: {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.VISIBLE);
                // Called after the end text is made visible.
                onTheEnd();
                break;
            }
            // Hides every child just as LOAD_GONE does, but canLoadMore returns false here, so the
            // list is at its end and shows no footer.
            case THE_END_GONE: {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                endView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Returns a string resource id, not text.
     */
    public int getErrorTitle() {
        return R.string.refresh_load_error_title;
    }

    public int getEndTitle() {
        return R.string.refresh_load_end_title;
    }

    /**
     * Before inflation endView is null and the call does nothing. After it, the text and ARGB
     * color stay until the next call, because setStatus never resets them.
     */
    public void setEndText(String text, int color) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(color)}, this, changeQuickRedirect, false, 9183, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(color)}, this, changeQuickRedirect, false, 9183, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (endView != null) {
            endView.setText(text);
            endView.setTextColor(color);
        }
    }
}
