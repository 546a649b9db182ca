/*
 * Draws a numeric badge: a red filled circle of 8dp radius with the value in white 11dp text
 * centred on it, both placed relative to the canvas origin. The two Paint objects are built once
 * in the constructor and reused by every draw call.
 */
package com.lemon.faceu.common.reddot.count;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lemon.faceu.common.reddot.ValueRenderer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RedDotCountView implements ValueRenderer<Integer> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    private Paint circlePaint;
    private Paint textPaint;

    public RedDotCountView(Context context) {
        mContext = context;

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.RED);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(StringUtils.dip2px(mContext, 11f));
    }

    @Override
    public void draw(Canvas canvas, Integer value) {
        if (PatchProxy.isSupport(new Object[]{canvas, value}, this, changeQuickRedirect, false, 1228, new Class[]{Canvas.class, Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, value}, this, changeQuickRedirect, false, 1228, new Class[]{Canvas.class, Integer.class}, Void.TYPE);
            return;
        }

        // A null value is drawn as "0".
        if (value == null)
            value = 0;

        final float bgRadius = StringUtils.dip2px(mContext, 8f);
        // The circle's centre is at (bgRadius, 0), so the badge spans x from 0 to 2·bgRadius and y
        // from −bgRadius to bgRadius.
        canvas.drawCircle(bgRadius, 0, bgRadius, circlePaint);

        String drawText = "" + value;
        float drawX = bgRadius - textPaint.measureText(drawText) / 2f;
        // Puts the text's vertical middle on y = 0: with ascent −10 and descent 3, drawY is 3.5,
        // so the glyphs span from −6.5 to 6.5.
        float drawY = -(textPaint.ascent() + textPaint.descent()) / 2f + 0f;
        canvas.drawText(drawText, drawX, drawY, textPaint);
    }

}
