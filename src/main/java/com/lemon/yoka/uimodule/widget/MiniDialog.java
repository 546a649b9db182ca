/*
 * Builds a plain view, not a Dialog, holding an optional title and a content text. The setters
 * only store values and createView reads them, so set them first. Each createView call inflates a
 * new view.
 */
package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MiniDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context mContext = null;
    String title = null;
    String content = null;

    public MiniDialog(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public View createView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9904, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9904, new Class[0], View.class);
        }
        View mainView = LayoutInflater.from(mContext).inflate(R2.layout.layout_mini_dialog, null);
        RelativeLayout titleContainer = (RelativeLayout) mainView.findViewById(R2.id.rl_mini_dialog_title_ctn);
        // A null or empty title hides the whole title container rather than leaving a blank row.
        // The content text is always set.
        if (StringUtils.isEmpty(this.title)) {
            titleContainer.setVisibility(View.GONE);
        } else {
            ((TextView) mainView.findViewById(R2.id.tv_mini_dialog_title)).setText(this.title);
        }
        ((TextView) mainView.findViewById(R2.id.tv_mini_dialog_content)).setText(this.content);
        return mainView;
    }
}
