/*
 * Binds one item of the filter strip. The constructor looks up the child views once. The
 * BeautyItemView methods then switch which of the icon, the refresh icon and the loading indicator
 * is visible as the item's icon and resource load states change. setIconState maps the numeric
 * states 1 to 5 onto showProgress, showPlaceholder, showDownloadIcon and hidePlaceholder. The
 * disabled flag is set by updateItemState, cleared by enableItem and read by setTextColor, so a
 * disabled item keeps the disable colour whatever colour callers pass. Clicks, backgrounds and
 * accessibility text go to contentLayout, while selection and tags are read from iconView.
 */
package com.lemon.yoka.panel.base.adapter.filter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.beauty.BeautyItemView;
import com.lemon.yoka.panel.beauty.LocalBeautyFilterPresenter;
import com.lemon.yoka.uimodule.view.TwoFaceImageView;
import com.lemon.yoka.uimodule.view.loading.AVLoadingIndicatorView;
import com.lemon.yoka.view.fold.holder.ClickableFoldHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterGroupViewHolder extends ClickableFoldHolder implements BeautyItemView {
    private static final String TAG = "FilterGroupViewHolder";
    /**
     * Redirect target that PatchProxy checks at the top of most methods, each with its own index;
     * when PatchProxy reports no support for that index, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout itemView;
    public RelativeLayout contentLayout;
    public TwoFaceImageView iconView;
    public ImageView refreshIconView;
    public TextView nameText;
    /**
     * True from updateItemState until enableItem; setTextColor reads it to decide whether the
     * caller's colour or the disable colour is applied.
     */
    private boolean disabled;
    private AVLoadingIndicatorView loadingIndicator;
    private ImageView redDotView;
    public View selectStateDot;
    /**
     * Only hideProgress reads this: theme 0 leaves the dimmed icon at alpha 0.4, and any other
     * value leaves it at 0.1.
     */
    private int theme;

    /**
     * The view must be a RelativeLayout, or the cast throws ClassCastException. findViewById
     * returns null for an id the layout lacks, and later calls on that field would then throw.
     */
    public FilterGroupViewHolder(View view, int theme) {
        super(view);
        itemView = (RelativeLayout) view;
        this.theme = theme;

        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_filter_item_content);
        iconView = (TwoFaceImageView) view.findViewById(R.id.iv_filter_item_icon);
        refreshIconView = (ImageView) view.findViewById(R.id.iv_filter_item_icon_refresh);
        nameText = (TextView) view.findViewById(R.id.tv_filter_item_name);
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.av_indicator);
        redDotView = (ImageView) view.findViewById(R.id.iv_start_dot);
        selectStateDot = view.findViewById(R.id.view_select_state_dot);
    }

    /**
     * State 1 shows the loading indicator. State 2 only logs and leaves the views as they are.
     * State 3 shows the refresh icon over a hidden icon. State 4 shows the full-alpha icon with
     * the refresh icon. State 5 shows the full-alpha icon alone. Any other value does nothing.
     */
    public void setIconState(int iconState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconState)}, this, changeQuickRedirect, false, 8103, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconState)}, this, changeQuickRedirect, false, 8103, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        switch (iconState) {
            case 1:
                showProgress();
                break;
            case 2:
                Logger2.info(TAG, "icon_success");
                break;
            case 3:
                Logger2.info(TAG, "icon_failed");
                showPlaceholder();
                break;
            case 4:
                Logger2.info(TAG, "resource_failed");
                showDownloadIcon();
                break;
            case 5:
                hidePlaceholder();
                break;
            default:
                break;
        }
    }

    /**
     * The drawable is swapped only when showing the dot, so hiding keeps the last one. For
     * example, (true, VISIBLE) sets drawable_red_dot_white and then shows it, while (false, GONE)
     * just hides the dot.
     */
    public void setRedDotVisibility(boolean toningSelected, int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Byte(toningSelected ? (byte) 1 : (byte) 0), new Integer(visibility)}, this, changeQuickRedirect, false, 8104, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(toningSelected ? (byte) 1 : (byte) 0), new Integer(visibility)}, this, changeQuickRedirect, false, 8104, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (visibility == View.VISIBLE) {
            int redDot = toningSelected ? R.drawable.drawable_red_dot_white : R.drawable.drawable_red_dot;
            // The drawable is resolved through the FuCore singleton's context, not the item view's
            // context.
            redDotView.setBackground(ContextCompat.getDrawable(FuCore.getInstance().getContext(), redDot));
        }
        redDotView.setVisibility(visibility);

    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8105, new Class[0], Void.TYPE);
            return;
        }
        iconView.setVisibility(View.GONE);
        refreshIconView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlaceholder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8106, new Class[0], Void.TYPE);
            return;
        }
        // INVISIBLE keeps the icon's layout space while only the refresh icon is drawn.
        iconView.setVisibility(View.INVISIBLE);
        refreshIconView.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8107, new Class[0], Void.TYPE);
            return;
        }
        // Shows the dimmed icon and the spinner together, with the refresh icon hidden.
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(0.5f);
        refreshIconView.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        // The final alpha depends on theme, e.g. theme 0 gives 0.4 and theme 1 gives 0.1.
        if (theme == 0) {
            iconView.setAlpha(0.4f);
        } else {
            iconView.setAlpha(0.1f);
        }

    }

    @Override
    public void hidePlaceholder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8108, new Class[0], Void.TYPE);
            return;
        }
        // Restores full opacity, since hideProgress may have left the icon at 0.4 or 0.1.
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIconView.setVisibility(View.GONE);
    }

    @Override
    public void showDownloadIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8109, new Class[0], Void.TYPE);
            return;
        }
        // Matches hidePlaceholder except that the refresh icon stays visible on top of the
        // full-alpha icon.
        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(1f);
        loadingIndicator.setVisibility(View.GONE);
        refreshIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Only clears the flag and re-enables clicks. The disable icon and the text colour set by
     * updateItemState stay until something sets them again.
     */
    public void enableItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8110, new Class[0], Void.TYPE);
            return;
        }
        disabled = false;
        contentLayout.setEnabled(true);
        itemView.setEnabled(true);
    }

    @Override
    public void updateItemState(long id, boolean isForSdk) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Byte(isForSdk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8111, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Byte(isForSdk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8111, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // This must be set before setTextColor below so that call takes its disabled branch.
        disabled = true;
        contentLayout.setSelected(false);
        int disableIconRes = LocalBeautyFilterPresenter.getMakeupDisableIcon(id, isForSdk);

        iconView.setImageBitmap(null);
        iconView.setImageResource(disableIconRes);
        // Because disabled is already true, the argument is ignored here and the colour is
        // resolved from R.color.text_disable inside setTextColor.
        setTextColor(R.color.text_disable);
        contentLayout.setEnabled(false);
        itemView.setEnabled(false);
    }

    @Override
    public void setBackgroundResource(int pResid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pResid)}, this, changeQuickRedirect, false, 8112, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pResid)}, this, changeQuickRedirect, false, 8112, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        contentLayout.setBackgroundResource(pResid);
    }

    @Override
    public boolean isSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8113, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8113, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return iconView.isSelected();
    }

    @Override
    public void setTextColor(int pTextColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pTextColor)}, this, changeQuickRedirect, false, 8114, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pTextColor)}, this, changeQuickRedirect, false, 8114, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!disabled) {
            nameText.setTextColor(pTextColor);
        } else {
            nameText.setTextColor(nameText.getResources().getColor(R.color.text_disable));
        }
    }

    @Override
    public void setBackground(Drawable pBackgrounds) {
        if (PatchProxy.isSupport(new Object[]{pBackgrounds}, this, changeQuickRedirect, false, 8115, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pBackgrounds}, this, changeQuickRedirect, false, 8115, new Class[]{Drawable.class}, Void.TYPE);
        } else {
            contentLayout.setBackground(pBackgrounds);
        }
    }

    @Override
    public Object getTag(int pResid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pResid)}, this, changeQuickRedirect, false, 8116, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(pResid)}, this, changeQuickRedirect, false, 8116, new Class[]{Integer.TYPE}, Object.class);
        }
        return iconView.getTag(pResid);
    }

    @Override
    public void setOnClickListener(View.OnClickListener pLinsenter) {
        if (PatchProxy.isSupport(new Object[]{pLinsenter}, this, changeQuickRedirect, false, 8117, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pLinsenter}, this, changeQuickRedirect, false, 8117, new Class[]{View.OnClickListener.class}, Void.TYPE);
        } else {
            contentLayout.setOnClickListener(pLinsenter);
        }
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Only the accessibility description of contentLayout changes; nameText's shown text is not
     * touched.
     */
    public void setContentName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 8118, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 8118, new Class[]{String.class}, Void.TYPE);
            return;
        }
        AccessibilityUtil.setDescription(contentLayout, name);
    }
}
