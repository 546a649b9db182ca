/*
 * Draws a dimming overlay with a clear hole in the middle, a rectangle for clip type 1 and a
 * circle for any other type, outlined by a thin translucent white border. onSizeChanged computes
 * hollowRect and the matching clipPath from the view size and the ratios, and onDraw paints
 * everything outside that path. getHollowRect exposes a copy of the hole. setBitmapClipType
 * changes the shape and width ratio that the next size change uses.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HollowOutView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;

    Paint borderPaint;
    RectF hollowRect = new RectF();
    Path clipPath;
    int clipType = 0;

    /**
     * Each view keeps its own widthRatio, so setBitmapClipType on one view leaves the others'
     * holes as they are.
     */
    float widthRatio = 0.8f;
    /**
     * Height-to-width ratio of the rectangular hole: 2 / 1.5, about 1.333. It is shared by all
     * views.
     */
    static float heightRatio = 2.0f / 1.5f;

    public HollowOutView(Context context) {
        this(context, null);
    }

    public HollowOutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        borderPaint = new Paint();
        // White with alpha 0x4d, about 30% opacity, stroked 1 dp wide.
        borderPaint.setColor(0x4dffffff);
        borderPaint.setStrokeWidth(FuUtil.dipToPx(1.0f));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    @Override
    public void onSizeChanged(int _w, int _h, int _oldw, int _oldh) {
        if (PatchProxy.isSupport(new Object[]{_w, _h, _oldw, _oldh}, this, changeQuickRedirect, false, 7313, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_w, _h, _oldw, _oldh}, this, changeQuickRedirect, false, 7313, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }

        super.onSizeChanged(_w, _h, _oldw, _oldh);

        //计算矩形大小
        int rectW = (int) (_w * widthRatio);

        // clip type 1 is a rectangle, anything else an oval
        if (clipType == 1) {
            // Example for a 1080x1920 view with type 1: widthRatio 1.0 gives rectW 1080 and rectH
            // 1440, and top is (1920 - 1440) / 2 = 240, so the hole spans 0..1080 horizontally and
            // 240..1680 vertically.
            int rectH = (int) (rectW * heightRatio);
            hollowRect.left = (_w - rectW) / 2;
            hollowRect.right = hollowRect.left + rectW;
            hollowRect.top = (_h - rectH) / 2;
            hollowRect.bottom = hollowRect.top + rectH;

            clipPath = new Path();
            clipPath.addRect(hollowRect, Path.Direction.CW);
        } else {
            // A square of side rectW holds the circle. With ratio 0.8 on 1080x1920, rectW is 864,
            // left is 108 and top is 528, giving a circle of diameter 864.
            hollowRect.left = (_w - rectW) / 2;
            hollowRect.right = hollowRect.left + rectW;
            hollowRect.top = (_h - rectW) / 2;
            hollowRect.bottom = hollowRect.top + rectW;

            clipPath = new Path();
            clipPath.addOval(hollowRect, Path.Direction.CW);
        }
    }

    @Override
    public void onDraw(Canvas _canvas) {
        if (PatchProxy.isSupport(new Object[]{_canvas}, this, changeQuickRedirect, false, 7314, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_canvas}, this, changeQuickRedirect, false, 7314, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        super.onDraw(_canvas);

        // save and restore limit the DIFFERENCE clip to the dimming, so the border below is drawn
        // unclipped along the hole's edge. clipPath is first set in onSizeChanged, which the
        // framework calls during layout before the first draw.
        _canvas.save();
        _canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        // Black at about 60% opacity (alpha 0x99).
        _canvas.drawColor(0x99000000);
        _canvas.restore();

        if (clipType == 1) {
            _canvas.drawRect(hollowRect, borderPaint);
        } else {
            _canvas.drawOval(hollowRect, borderPaint);
        }
    }

    public RectF getHollowRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7315, new Class[0], RectF.class)) {
            return (RectF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7315, new Class[0], RectF.class);
        }

        // Returns a copy, so callers cannot move the hole by editing the returned rect.
        return new RectF(hollowRect);
    }

    public void setBitmapClipType(int _clipType) {
        // Only stores the type and ratio. hollowRect and clipPath keep their old shape until the
        // next onSizeChanged, but onDraw's border shape follows clipType at once.
        clipType = _clipType;

        if (clipType == 1) {
            widthRatio = 1.0f;
        } else {
            widthRatio = 0.8f;
        }
    }
}
