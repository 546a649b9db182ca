/*
 * A plain View that draws one straight line from a Divider model. setViewData sizes the view from
 * the line width plus padding and builds the Paint, and onDraw strokes the line across the full
 * width or height. Sizing and drawing branch on the same dashed flag of the stored holder, so the
 * reserved thickness and the line's offset match.
 */
package com.lemon.yoka.uimodule.popup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.Divider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupViewDivider extends View implements PopupItemView<Divider> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Divider holder;
    private Paint mPaint;


    public PopupViewDivider(Context context) {
        super(context);
    }

    @Override
    public void setViewData(Divider holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9115, new Class[]{Divider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9115, new Class[]{Divider.class}, Void.TYPE);
            return;
        }
        this.holder = holder;

        Rect padding = holder.padding;

        // A set flag gives a horizontal line spanning the width, otherwise a vertical one spanning the height
        ViewGroup.MarginLayoutParams layoutParams;
        if (holder.dashed) {
            // Example: lineWidth 2 with top and bottom padding of 4 each gives a view 10 pixels
            // tall that fills the parent's width.
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    holder.lineWidth + padding.top + padding.bottom);
        } else {
            // The same sum is taken across left and right padding to set the width, while the
            // height fills the parent.
            layoutParams = new ViewGroup.MarginLayoutParams(holder.lineWidth + padding.left + padding.right,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Replaces any earlier layout params. A parent that adds this view without its own params
        // uses these.
        setLayoutParams(layoutParams);

        // A new Paint on each bind, so no setting from a previous model carries over.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(holder.color);
        // Must follow setColor, which also sets alpha from the colour's own alpha. Here alpha is a
        // 0 to 1 fraction, so 0.5 becomes 127 after truncation.
        mPaint.setAlpha((int) (holder.alpha * 255));
        // The stroke width matches the thickness reserved above. Example: with top padding 4 and
        // lineWidth 2, onDraw centres the stroke at y 5, so it covers 4 to 6 and ends where the
        // bottom padding begins.
        mPaint.setStrokeWidth(holder.lineWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9116, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9116, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        // Requires setViewData first, because holder and mPaint are only set there. The stroke is
        // centred on the coordinate, so it is offset by half of lineWidth past the top or left padding.
        if (holder.dashed) {
            float y = holder.padding.top + holder.lineWidth / 2f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = holder.padding.left + holder.lineWidth / 2f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
