/*
 * Builds a vertically stacked popup of fixed width from entries in list order. Button-like entries
 * are pulled out into a bottom button area. buildLayout resets the captured-button fields, adds
 * each ordinary entry's view with a per-type top margin, and lets captureSpecialView store the
 * views of MessageRow, DefaultActionRow and ButtonPairModel entries. layoutButtons then runs once,
 * after every entry, and appends either a divider and a two-button row or a single button,
 * depending on which fields were filled. The fields are shared across one build, so these calls
 * must keep this order, and two overlapping builds on one instance would mix their buttons.
 */
package com.lemon.yoka.uimodule.popup.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.popup.PopupEntry;
import com.lemon.yoka.uimodule.popup.PopupItemData;
import com.lemon.yoka.uimodule.popup.PopupItemFactory;
import com.lemon.yoka.uimodule.popup.PopupLayout;
import com.lemon.yoka.uimodule.popup.divider.DefaultDivider;
import com.lemon.yoka.uimodule.popup.model.ButtonPairModel;
import com.lemon.yoka.uimodule.popup.model.DefaultActionRow;
import com.lemon.yoka.uimodule.popup.model.Divider;
import com.lemon.yoka.uimodule.popup.model.MessageRow;
import com.lemon.yoka.uimodule.popup.model.OptionsModel;
import com.lemon.yoka.uimodule.popup.model.ProgressModel;
import com.lemon.yoka.uimodule.popup.model.TitleRow;
import com.lemon.yoka.uimodule.popup.model.ToggleModel;
import com.lemon.yoka.uimodule.popup.model.ToggleRow;
import com.lemon.yoka.uimodule.popup.model.SimpleTextModel;
import com.lemon.yoka.uimodule.popup.widget.PopupViewDivider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DefaultPopupLayout implements PopupLayout {
    /**
     * These fields are cleared at the start of each buildLayout call; a later entry of
     * the same kind replaces an earlier one, so only the last of each kind is shown.
     */
    private TextView textButtonView;
    /**
     * Data of the captured DefaultActionRow; only read to compute that button's top margin.
     */
    private PopupItemData textButtonData;
    /**
     * View built for a MessageRow entry. It takes the right slot of the two-button row, or is
     * shown alone when no DefaultActionRow was captured.
     */
    private TextView listenerButtonView;
    private PopupItemData listenerButtonData;
    /**
     * View built for a ButtonPairModel entry. It is used only when no MessageRow view was
     * captured.
     */
    private TextView spacerView;
    private PopupItemData spacerData;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ViewGroup buildLayout(Context context, List<PopupEntry> list) {
        // With a patch registered in changeQuickRedirect, the whole build goes to the patch,
        // including the field resets below.
        if (PatchProxy.isSupport(new Object[]{context, list}, this, changeQuickRedirect, false, 9089,
                new Class[]{Context.class, List.class}, ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{context, list}, this, changeQuickRedirect, false, 9089,
                    new Class[]{Context.class, List.class}, ViewGroup.class);
        }
        // Resetting first keeps buttons from an earlier build on this instance out of this one.
        // Re-adding such a view, which already has a parent, would throw.
        textButtonView = null;
        textButtonData = null;
        listenerButtonView = null;
        listenerButtonData = null;
        spacerView = null;
        spacerData = null;
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundResource(R2.DrawableIds.popup_view_corner_bg);
        // Fixed popup width of 270 passed through dip2px; the height wraps the children.
        int width = StringUtils.dip2px(context, 270f);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (PopupEntry entry : list) {
            PopupItemData data = entry.data;
            PopupItemFactory factory = entry.factory;
            LinearLayout.LayoutParams wrapLayoutParams = newWrapParams();
            // Example: a SimpleTextModel entry gets the 20 from marginFor as its top margin, and a
            // ProgressModel entry gets 25, each passed through dip2px.
            wrapLayoutParams.topMargin = marginFor(context, entry.data);

            // layout 需要特殊处理的一些 View（目前有 Button）
            if (captureSpecialView(context, entry)) {
                // Captured buttons are not added here. layoutButtons places them after all other
                // items, so their position in the list does not change where they appear.
                continue;
            }

            // 通用的 View 创建
            View itemView = factory.createItemView(context, data).getView();
            // If the item view already set its own layout params, for example through applyLayout,
            // its width and height are kept and only the computed top margin is added. Otherwise
            // the view wraps on both axes.
            LinearLayout.LayoutParams params = newWrapParams();
            if (copyLayoutSize(params, itemView)) {
                params.topMargin = wrapLayoutParams.topMargin;
                rootLayout.addView(itemView, params);
            } else {
                rootLayout.addView(itemView, wrapLayoutParams);
            }
        }
        // Runs after the loop so the button area always ends up below every ordinary item.
        layoutButtons(context, rootLayout);
        return rootLayout;
    }

    /**
     * 利用顺下来的数据来合理的布置按钮区
     */
    private void layoutButtons(Context context, LinearLayout rootLayout) {
        if (PatchProxy.isSupport(new Object[]{context, rootLayout}, this, changeQuickRedirect, false, 9090,
                new Class[]{Context.class, LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, rootLayout}, this, changeQuickRedirect, false, 9090,
                    new Class[]{Context.class, LinearLayout.class}, Void.TYPE);
            return;
        }
        // Side-by-side buttons need a DefaultActionRow plus a MessageRow or ButtonPairModel.
        // Example: entries [text, ConfirmButtonData, CancelButtonData] give the text item, then a
        // divider, then a row with cancel on the left and confirm on the right, whatever order the
        // two buttons had in the list.
        if ((listenerButtonView != null || spacerView != null)
                && textButtonView != null) {
            LinearLayout buttonLayer = new LinearLayout(context);
            buttonLayer.setOrientation(LinearLayout.HORIZONTAL);

            // 左边的按钮
            LinearLayout.LayoutParams layoutParams = newWrapParams();
            // With weight 1 on both buttons, they share the row's leftover width equally.
            layoutParams.weight = 1;
            layoutParams.topMargin = marginFor(context, textButtonData);
            // Layout params set by the button view itself replace the wrap size here; the weight
            // and margin stay.
            copyLayoutSize(layoutParams, textButtonView);
            textButtonView.setGravity(Gravity.CENTER);
            buttonLayer.addView(textButtonView, layoutParams);

            // 两个按钮之间的分割线
            PopupViewDivider divider = new PopupViewDivider(context);
            DefaultDivider defaultDivider = new DefaultDivider();
            // Empty padding and a solid line for the separator between the two buttons.
            defaultDivider.padding = new Rect();
            defaultDivider.dashed = false;
            divider.setViewData(defaultDivider);

            LinearLayout.LayoutParams dividerParams = newWrapParams();
            // PopupViewDivider must carry layout params after setViewData, because their width and
            // height are copied into the row params.
            ViewGroup.LayoutParams originParams = divider.getLayoutParams();
            dividerParams.width = originParams.width;
            dividerParams.height = originParams.height;
            buttonLayer.addView(divider, dividerParams);

            // 右边的按钮
            LinearLayout.LayoutParams rLayoutParams = newWrapParams();
            rLayoutParams.weight = 1;
            // The right button reuses the left button's margin so both sit at the same height in
            // the row.
            rLayoutParams.topMargin = layoutParams.topMargin;
            // A MessageRow view takes the right slot ahead of a ButtonPairModel view; when both
            // were captured, the ButtonPairModel view is not added.
            if (listenerButtonView != null) {
                copyLayoutSize(rLayoutParams, listenerButtonView);
                listenerButtonView.setGravity(Gravity.CENTER);
                buttonLayer.addView(listenerButtonView, rLayoutParams);
            } else if (spacerView != null) {
                copyLayoutSize(rLayoutParams, spacerView);
                spacerView.setGravity(Gravity.CENTER);
                buttonLayer.addView(spacerView, rLayoutParams);
            }

            // 如果双按钮的话，上方需要一个横向分割线
            PopupViewDivider verticalDivider = new PopupViewDivider(context);
            verticalDivider.setViewData(new DefaultDivider());
            rootLayout.addView(verticalDivider);

            // 把按钮横向布局加进去
            LinearLayout.LayoutParams buttonLayoutParams = newWrapParams();
            // The row spans the popup's width so the two weighted buttons divide all of it.
            buttonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.addView(buttonLayer, buttonLayoutParams);
        } else {
            // Without a pair, at most one button is added, picked in the order MessageRow,
            // ButtonPairModel, DefaultActionRow. For example, a MessageRow and a ButtonPairModel
            // with no DefaultActionRow show only the MessageRow. No divider is added in this case,
            // and the button keeps its own gravity.
            if (listenerButtonView != null) {
                LinearLayout.LayoutParams lp = newWrapParams();
                lp.topMargin = marginFor(context, listenerButtonData);
                copyLayoutSize(lp, listenerButtonView);
                rootLayout.addView(listenerButtonView, lp);
            } else if (spacerView != null) {
                LinearLayout.LayoutParams lp = newWrapParams();
                lp.topMargin = marginFor(context, spacerData);
                copyLayoutSize(lp, spacerView);
                rootLayout.addView(spacerView, lp);
            } else if (textButtonView != null) {
                LinearLayout.LayoutParams lp = newWrapParams();
                lp.topMargin = marginFor(context, textButtonData);
                copyLayoutSize(lp, textButtonView);
                rootLayout.addView(textButtonView, lp);
            }
        }
    }

    /**
     * Each caller gets fresh params, because params passed to addView stay attached to that child,
     * and later edits to a shared object would move it too.
     */
    private LinearLayout.LayoutParams newWrapParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9091, new Class[0], LinearLayout.LayoutParams.class)) {
            return (LinearLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9091, new Class[0], LinearLayout.LayoutParams.class);
        }
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies only width and height from the view's own params, leaving margins and weight as set
     * by the caller. It returns false and changes nothing when the view has no params yet.
     */
    private boolean copyLayoutSize(LinearLayout.LayoutParams wrapLayoutParams, View itemView) {
        if (PatchProxy.isSupport(new Object[]{wrapLayoutParams, itemView}, this, changeQuickRedirect, false, 9092,
                new Class[]{LinearLayout.LayoutParams.class, View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{wrapLayoutParams, itemView}, this, changeQuickRedirect, false,
                    9092, new Class[]{LinearLayout.LayoutParams.class, View.class}, Boolean.TYPE);
        }
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            return false;
        }
        wrapLayoutParams.width = lp.width;
        wrapLayoutParams.height = lp.height;
        return true;
    }

    /**
     * Gives a top margin in dp per data type, then converts it with dip2px. The instanceof chain
     * runs top to bottom, so an object matching several types takes the first branch. Button-like
     * types get 0 and unlisted types get 20. Example: RemindItemData is a ToggleRow and gets 18,
     * unless it also matches an earlier branch.
     */
    private int marginFor(Context context, PopupItemData data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 9093, new Class[]{Context.class, PopupItemData.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 9093, new Class[]{Context.class, PopupItemData.class}, Integer.TYPE);
        }
        int marginDp = 0;
        if (data instanceof SimpleTextModel) {
            marginDp = 20;

        } else if (data instanceof ToggleModel) {
            marginDp = 22;

        } else if (data instanceof MessageRow) {
            marginDp = 0;

        } else if (data instanceof DefaultActionRow) {
            marginDp = 0;

        } else if (data instanceof TitleRow) {
            marginDp = 0;

        } else if (data instanceof ButtonPairModel) {
            marginDp = 0;

        } else if (data instanceof ProgressModel) {
            marginDp = 25;

        } else if (data instanceof ToggleRow) {
            marginDp = 18;

        } else if (data instanceof OptionsModel) {
            marginDp = 13;

        } else if (data instanceof Divider) {
            marginDp = 18;

        } else {
            marginDp = 20;
        }
        return StringUtils.dip2px(context, marginDp);
    }

    /**
     * Returns true when the entry is a button kind; its view is then built and stored rather than
     * added. The view is cast to TextView, so factories for these kinds must return one.
     */
    private boolean captureSpecialView(Context context, PopupEntry entry) {
        if (PatchProxy.isSupport(new Object[]{context, entry}, this, changeQuickRedirect, false, 9094, new Class[]{Context.class, PopupEntry.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, entry}, this, changeQuickRedirect, false, 9094, new Class[]{Context.class, PopupEntry.class}, Boolean.TYPE);
        }
        PopupItemData data = entry.data;
        PopupItemFactory factory = entry.factory;
        // Branch order decides the slot. ConfirmButtonData, being a MessageRow, is stored as the
        // listener button before any later test is tried.
        if (data instanceof MessageRow) {
            listenerButtonView = (TextView) factory.createItemView(context, data).getView();
            listenerButtonData = data;
            return true;

        } else if (data instanceof DefaultActionRow) {
            textButtonView = (TextView) factory.createItemView(context, data).getView();
            textButtonData = data;
            return true;

        } else if (data instanceof ButtonPairModel) {
            spacerView = (TextView) factory.createItemView(context, data).getView();
            spacerData = data;
            return true;

        } else {
            return false;
        }
    }
}
