/*
 * Holds the views of one filter cell and turns integer status codes into visibility and alpha
 * changes on the icon, the refresh icon and the loading indicator. updateState maps the codes to
 * the BeautyItemView methods below; they match those PanelIconLoader reports (2, 3, 5) and the
 * ResourceStatus default (1). Clicks, backgrounds and the accessibility description all go to
 * contentLayout. Tags and selection come from iconView, so the filter id tag written by
 * PanelIconLoader can be read through getTag.
 */
package com.lemon.yoka.panel.base.adapter.filter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.beauty.BeautyItemView;
import com.lemon.yoka.uimodule.view.TwoFaceImageView;
import com.lemon.yoka.uimodule.view.loading.AVLoadingIndicatorView;
import com.lemon.yoka.view.fold.holder.FoldItemHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterChildViewHolder extends FoldItemHolder implements BeautyItemView {
    /**
     * Guarded methods check PatchProxy against this field first and, when a replacement is found,
     * return its result instead of running their body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FilterChildViewHolder";

    public TwoFaceImageView iconView;
    public TextView nameText;
    public ImageView refreshIcon;
    public AVLoadingIndicatorView loadingView;
    private View selectDot;

    public RelativeLayout contentLayout;

    /**
     * Icon style from the constructor; only hideProgress reads it, to choose the dim alpha.
     */
    private int style;

    /**
     * Child views are looked up once here; findViewById returns null for an id missing from the
     * layout, and the later calls on that field would then throw NullPointerException.
     */
    public FilterChildViewHolder(View itemView, int iconStyle) {
        super(itemView);
        style = iconStyle;

        contentLayout = itemView.findViewById(R.id.rl_filter_item_content);
        iconView = itemView.findViewById(R.id.iv_filter_item_icon);
        refreshIcon = itemView.findViewById(R.id.iv_filter_item_icon_refresh);
        nameText = itemView.findViewById(R.id.tv_filter_item_name);
        loadingView = itemView.findViewById(R.id.av_indicator);
        selectDot = itemView.findViewById(R.id.view_select_state_dot);
    }

    /**
     * A status of 2 changes no view, so the cell keeps whatever an earlier call left, such as the
     * loading indicator from code 1. Unknown codes are ignored the same way.
     */
    public void updateState(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8089, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 8089, new Class[]{int.class}, Void.TYPE);
            return;
        }

        switch (status) {
            // Codes 5 and 2 both come from PanelIconLoader.showBitmap after the icon is set; only
            // 5 restores full visibility here.
            case 5:
                hidePlaceholder();
                break;

            case 2:
                Logger2.info(TAG, "icon_success");
                break;

            // Code 3 hides the icon but keeps its space (INVISIBLE) and shows the refresh icon.
            case 3:
                Logger2.info(TAG, "icon_failed");
                showPlaceholder();
                break;

            case 4:
                Logger2.info(TAG, "resource_failed");
                showDownloadIcon();
                break;

            case 1:
                showProgress();
                break;

            default:
                break;
        }
    }

    /**
     * The dot drawable is swapped only when showing; hiding keeps the last background, so each
     * VISIBLE call picks it again from isSelect.
     */
    public void setSelectDot(boolean isSelect, int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelect ? (byte) 1 : (byte) 0), new Integer(visibility)}, this, changeQuickRedirect, false, 8090, new Class[]{boolean.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelect ? (byte) 1 : (byte) 0), new Integer(visibility)}, this, changeQuickRedirect, false, 8090, new Class[]{boolean.class, int.class}, Void.TYPE);
            return;
        }

        if (visibility == View.VISIBLE) {
            int drawableId = isSelect ? R.drawable.drawable_red_dot_white : R.drawable.drawable_red_dot;
            selectDot.setBackground(ContextCompat.getDrawable(FuCore.getInstance().getContext(), drawableId));
        }
        selectDot.setVisibility(visibility);
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8091, new Class[0], Void.TYPE);
            return;
        }

        // The icon is GONE rather than INVISIBLE, so it gives up its layout space while the
        // indicator shows; contentLayout is also forced visible.
        iconView.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlaceholder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8092, new Class[0], Void.TYPE);
            return;
        }

        iconView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8093, new Class[0], Void.TYPE);
            return;
        }

        // The icon is shown dimmed while the loading indicator stays visible; the style check
        // below sets the final alpha, 0.4 for style 0 and 0.1 for any other style.
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(0.5f);
        refreshIcon.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if (style == 0) {
            iconView.setAlpha(0.4f);
        }else {
            iconView.setAlpha(0.1f);
        }
    }

    @Override
    public void hidePlaceholder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8094, new Class[0], Void.TYPE);
            return;
        }

        // Full opacity undoes any dimming from hideProgress; this is the state for status 5.
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1f);
        loadingView.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8095, new Class[0], Void.TYPE);
            return;
        }

        // Unlike showPlaceholder, the icon stays visible at full alpha with the refresh icon
        // beside it; updateState uses this for status 4.
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1f);
        loadingView.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 8096, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 8096, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Background changes go to contentLayout, the whole cell, not the icon.
        contentLayout.setBackgroundResource(resId);
    }

    @Override
    public boolean isSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8097, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8097, new Class[0], Boolean.TYPE);
        }

        // Selection state comes from iconView, not from the holder or contentLayout.
        return iconView.isSelected();
    }

    @Override
    public void updateItemState(long itemId, boolean isSelected) {

    }

    @Override
    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 8098, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 8098, new Class[]{int.class}, Void.TYPE);
            return;
        }

        nameText.setTextColor(color);
    }

    @Override
    public void setBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 8099, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 8099, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }

        contentLayout.setBackground(drawable);
    }

    @Override
    public Object getTag(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8100, new Class[]{int.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8100, new Class[]{int.class}, Object.class);
        }

        // Reads tags from iconView, where PanelIconLoader stores the item id under
        // R.id.filter_id_key, so callers can match a holder to its item.
        return iconView.getTag(i);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8101, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8101, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }

        // Clicks register on contentLayout, the same view that setBackground and setContentDesc
        // target.
        contentLayout.setOnClickListener(listener);
    }

    public void setContentDesc(String hitDesc) {
        if (PatchProxy.isSupport(new Object[]{hitDesc}, this, changeQuickRedirect, false, 8102, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hitDesc}, this, changeQuickRedirect, false, 8102, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The description goes through AccessibilityUtil onto contentLayout, the view that
        // receives clicks.
        AccessibilityUtil.setDescription(contentLayout, hitDesc);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }
}
