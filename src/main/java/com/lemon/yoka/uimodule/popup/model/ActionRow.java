/*
 * Describes a clickable popup row with a left and a right cell, each pairing a TextModel with a
 * background, and RowCell.apply writes one cell's text and background onto a TextView. The click
 * listener is fixed at construction, while the cells are set afterwards and stay null until
 * setLeftCell or setRightCell is called.
 */
package com.lemon.yoka.uimodule.popup.model;

import android.view.View;
import android.widget.TextView;

import com.lemon.yoka.uimodule.popup.PopupItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionRow extends PopupItemData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int rowHeight = 48;

    public RowCell leftCell;
    public RowCell rightCell;

    public View.OnClickListener clickListener;

    public ActionRow(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setLeftCell(RowCell cell) {
        leftCell = cell;
    }

    public void setRightCell(RowCell cell) {
        rightCell = cell;
    }

    public static class RowCell {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextModel label;
        // 背景资源，大于0时使用
        public int backgroundRes;
        // 未设置背景资源时使用的背景色
        public int backgroundColor;

        public RowCell(TextModel label, int backgroundRes, int backgroundColor) {
            this.label = label;
            this.backgroundRes = backgroundRes;
            this.backgroundColor = backgroundColor;
        }

        public void apply(TextView cell) {
            if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, 9101, new Class[]{TextView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, 9101, new Class[]{TextView.class}, Void.TYPE);
                return;
            }
            // label must be non-null, because it is dereferenced before the background step.
            label.applyTo(cell);
            // A backgroundRes of 0 or less falls back to backgroundColor; OptionsList passes 0 and
            // -1, so its cells get colour -1, which is 0xffffffff, opaque white.
            if (backgroundRes > 0) {
                cell.setBackgroundResource(backgroundRes);
            } else {
                cell.setBackgroundColor(backgroundColor);
            }
        }
    }

}
