/*
 * Holds the views of one filter list cell and maps a HolderStatus code to a set of view
 * visibilities and an icon alpha. setStatus is the single public entry point, and each private
 * show method sets the loading indicator, the refresh icon and the icon alpha for one state. The
 * icon is dimmed to 0.4 while loading or after a resource failure and restored to 1 on success.
 * NoFoldFilterAdapter and its icon-loader listener call setStatus as download and icon states
 * change. setBackgroundUrl only sets an accessibility description; it loads nothing.
 */
package com.lemon.yoka.panel.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.TwoFaceImageView;
import com.lemon.yoka.uimodule.view.loading.AVLoadingIndicatorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FilterViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "FilterViewHolder";
    public static ChangeQuickRedirect changeQuickRedirect;

    protected RelativeLayout contentLayout;
    protected TwoFaceImageView icon;
    protected ImageView refreshIcon;

    protected AVLoadingIndicatorView loadingIndicator;

    public TextView displayNameText;

    public FilterViewHolder(View itemView) {
        super(itemView);

        // Each view is looked up once here; findViewById returns null for an id the inflated
        // layout lacks.
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_filter_item_content);

        icon = (TwoFaceImageView) itemView.findViewById(R.id.iv_filter_item_icon);
        refreshIcon = (ImageView) itemView.findViewById(R.id.iv_filter_item_icon_refresh);

        displayNameText = (TextView) itemView.findViewById(R.id.tv_display_name);

        loadingIndicator = (AVLoadingIndicatorView) itemView.findViewById(R.id.av_indicator);
    }

    public void setStatus(@HolderStatus.Status int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8072, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8072, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A value outside the five HolderStatus constants matches no case and leaves the views
        // unchanged.
        switch (status) {
            case HolderStatus.STATUS_SUCCESS:
                Logger2.debug(TAG, "status_success");
                showSuccess();
                break;
            // Icon success only logs, so the visibilities and alpha stay as the previous state
            // left them.
            case HolderStatus.STATUS_ICON_SUCCESS:
                Logger2.debug(TAG, "icon_success");
                break;
            case HolderStatus.STATUS_ICON_FAILED:
                Logger2.debug(TAG, "icon_failed");
                showIconFailed();
                break;
            case HolderStatus.STATUS_LOADING:
                Logger2.debug(TAG, "status_loading");
                showLoading();
                break;
            case HolderStatus.STATUS_RESOURCE_FAILED:
                Logger2.debug(TAG, "resource_failed");
                showResourceFailed();
                break;
        }
    }

    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8073, new Class[0], Void.TYPE);
            return;
        }
        // The loading state makes the cell visible, runs the indicator, hides the refresh icon and
        // dims the icon to 0.4.
        icon.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        loadingIndicator.setVisibility(View.VISIBLE);
        icon.setAlpha(0.4f);
    }

    private void showIconFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8074, new Class[0], Void.TYPE);
            return;
        }
        // The indicator is swapped for the refresh icon, but the icon's alpha is not touched, so
        // an icon dimmed during loading stays dimmed.
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    private void showSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8075, new Class[0], Void.TYPE);
            return;
        }
        // Success restores full opacity and hides both the indicator and the refresh icon;
        // contentLayout visibility is left as it was.
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
    }

    private void showResourceFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8076, new Class[0], Void.TYPE);
            return;
        }
        // Uses the same dimming as loading but shows the refresh icon instead of the indicator.
        // NoFoldFilterAdapter's click handler checks that icon's visibility to decide whether to
        // show the network error toast.
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(0.4f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    public void setBackgroundUrl(String backgroundUrl) {
        if (PatchProxy.isSupport(new Object[]{backgroundUrl}, this, changeQuickRedirect, false, 8077, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{backgroundUrl}, this, changeQuickRedirect, false, 8077, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The URL is not loaded here; it only becomes the content layout's accessibility
        // description.
        AccessibilityUtil.setDescription(contentLayout, backgroundUrl);
    }

    public void setDisplayName(String displayName) {
        if (PatchProxy.isSupport(new Object[]{displayName}, this, changeQuickRedirect, false, 8078, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{displayName}, this, changeQuickRedirect, false, 8078, new Class[]{String.class}, Void.TYPE);
        } else {
            displayNameText.setText(displayName);
        }
    }
}
