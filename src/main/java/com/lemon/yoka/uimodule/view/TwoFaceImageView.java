/*
 * An image view that shows one of two images depending on its selected state and strokes a circle
 * over itself on every draw. The images come either from two bitmaps or from two resource ids;
 * setting one pair clears the other, and -1 in either id field means bitmap mode. Each setter ends
 * by calling setSelected(isSelected()), which picks the image for the current state (tinting
 * bitmaps when enabled) and only then records the state in the superclass. The circle color
 * follows the highlighted flag, which only draw reads.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TwoFaceImageView extends android.support.v7.widget.AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    Bitmap unselectedBitmap;
    Bitmap selectedBitmap;
    ColorMatrix colorMatrix = new ColorMatrix(new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 0.5f, 0
    });

    private ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

    /**
     * -1 in either id field means no resource pair is set, and setSelected then uses the bitmaps.
     */
    int normalResId = -1;
    int selectedResId = -1;
    boolean isEditing = false;
    Context mContext;

    private Paint mPaint;
    private Paint mCirclePaint;
    private int normalColor;
    private int highlightColor;
    private boolean tintEnabled = false;
    private String tintColor;

    /**
     * Only stores the settings, so they take effect at the next setSelected, setBitmaps or
     * setResourceIds call. When tinting is enabled, the color must be a string that
     * Color.parseColor accepts, such as "#FF0000".
     */
    public void setTint(boolean enabled, String color) {
        tintEnabled = enabled;
        tintColor = color;
    }

    public TwoFaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setAntiAlias(true);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightColor = ContextCompat.getColor(context, R2.ColorRes2.filter_round_color);
        normalColor = ContextCompat.getColor(context, R2.ColorRes2.transparent_background);
        // A 3 px stroke draws an outline ring rather than a filled disc.
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(3);
    }

    public void setIsEditing(boolean flag) {
        // Only stored. Nothing in this class reads it apart from isEditing().
        isEditing = flag;
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Caller should maintain the life cycle of the bitmaps
     */
    public void setBitmaps(Bitmap bm, Bitmap sbm) {
        if (PatchProxy.isSupport(new Object[]{bm, sbm}, this, changeQuickRedirect, false, 9703,
                new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bm, sbm}, this, changeQuickRedirect, false, 9703,
                    new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE);
            return;
        }
        unselectedBitmap = bm;
        selectedBitmap = sbm;
        normalResId = -1;
        selectedResId = -1;
        // Reapplies the current state so the new bitmaps show at once instead of at the next
        // selection change.
        setSelected(isSelected());
    }

    public void setResourceIds(int unselectedResId, int selectedResId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(unselectedResId), Integer.valueOf(selectedResId)}, this,
                changeQuickRedirect, false, 9704, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(unselectedResId), Integer.valueOf(selectedResId)}, this,
                    changeQuickRedirect, false, 9704, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        normalResId = unselectedResId;
        this.selectedResId = selectedResId;
        unselectedBitmap = null;
        selectedBitmap = null;
        // Clearing the bitmaps keeps setSelected in resource mode, as long as neither id is -1.
        setSelected(isSelected());
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9705, new Class[0], Void.TYPE);
            return;
        }
        normalResId = -1;
        selectedResId = -1;
        unselectedBitmap = null;
        selectedBitmap = null;
        // With both ids at -1 and both bitmaps null, setSelected goes to bitmap mode and, without
        // tinting, sets a null bitmap, which empties the image.
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false,
                9706, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte) 1 : 0)}, this, changeQuickRedirect, false,
                    9706, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // If either id is -1, the bitmap branch runs, so resource mode needs both ids.
        if (normalResId == -1 || selectedResId == -1) {
            // Clears any earlier resource first. If the chosen bitmap has been recycled, neither
            // branch below runs and the image stays empty rather than pointing at a recycled
            // bitmap.
            this.setImageResource(0);
            if (selected && (selectedBitmap == null || !selectedBitmap.isRecycled())) {
                if (tintEnabled) {
                    this.setImageDrawable(createTintedDrawable(selected));
                } else {
                    this.setImageBitmap(selectedBitmap);
                }

            } else if (!selected && (unselectedBitmap == null || !unselectedBitmap.isRecycled())) {
                if (tintEnabled) {
                    this.setImageDrawable(createTintedDrawable(selected));
                } else {
                    this.setImageBitmap(unselectedBitmap);
                }
            }


        } else {
            // Drops any bitmap before loading the resource for the new state.
            this.setImageBitmap(null);
            this.setImageResource(selected ? selectedResId : normalResId);
        }
        // Called last, so isSelected() still returns the previous state while the image is being
        // chosen.
        super.setSelected(selected);
    }

    private Drawable createTintedDrawable(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{selected ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 9707,
                new Class[]{Boolean.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{selected ? (byte) 1 : (byte) 0}, this,
                    changeQuickRedirect, false, 9707, new Class[]{Boolean.TYPE}, Drawable.class);
        }
        // Wraps the bitmap for the requested state. DrawableCompat.wrap lets setTint work on older
        // API levels, and Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        Drawable drawable = new BitmapDrawable(getResources(), selected ? selectedBitmap : unselectedBitmap);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, Color.parseColor(tintColor));
        return drawable;
    }

    private boolean highlighted = false;

    public void setHighlighted(boolean value) {
        // Does not invalidate the view, so the new circle color appears at the next draw.
        this.highlighted = value;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9708, new Class[]{Canvas.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9708, new Class[]{Canvas.class},
                    Void.TYPE);
            return;
        }
        // The circle is drawn after super.draw, so it sits on top of the image.
        super.draw(canvas);
        if (highlighted) {
            mCirclePaint.setColor(highlightColor);
        } else {
            mCirclePaint.setColor(normalColor);
        }

        // Integer division: for a 100 px wide view the circle is centered at x = 50 with radius
        // 49, which keeps the 3 px stroke mostly inside the bounds.
        int radius = this.getWidth() / 2 - 1;
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius, mCirclePaint);
    }

    @Override
    public void setImageResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 9709,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 9709,
                    new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            super.setImageResource(resId);
        }
    }
}
