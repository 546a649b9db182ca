/*
 * A footer for list loading with three states. hideAll hides both children, showProgress shows
 * only the spinner, and showMessage shows only the text, set to the given message. Each state
 * method sets the visibility of both children, so the visible state depends only on the last call.
 * Both children come from layout_load_more, which the constructor inflates into this view.
 */
package com.lemon.yoka.uimodule.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadMoreLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up once in the constructor and used by every state method.
     */
    ProgressBar progressBar;

    TextView noMoreText;

    public LoadMoreLayout(Context context) {
        this(context, null);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_load_more, this);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_more_loading);
        noMoreText = (TextView) findViewById(R.id.tv_no_more);
    }

    public void hideAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9815, new Class[0], Void.TYPE);
            return;
        }
        // GONE rather than INVISIBLE, so the hidden children take no layout space.
        progressBar.setVisibility(GONE);
        noMoreText.setVisibility(GONE);
    }

    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9816, new Class[0], Void.TYPE);
            return;
        }
        // Hides the text without clearing it, so the old message comes back only through the next
        // showMessage call.
        progressBar.setVisibility(VISIBLE);
        noMoreText.setVisibility(GONE);
    }

    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9817, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 9817, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The text is made visible first, and its content is replaced with the new message on
        // every call.
        progressBar.setVisibility(GONE);
        noMoreText.setVisibility(VISIBLE);
        noMoreText.setText(message);
    }
}
