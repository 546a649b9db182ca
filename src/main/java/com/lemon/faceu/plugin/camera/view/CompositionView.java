/*
 * Draws a composition grid of evenly spaced horizontal and vertical lines across the view. It
 * shows or hides the grid from a saved preference and from CompositionEvent messages. XML style
 * attributes set the line width, counts and colour before the Paint is built. While attached, the
 * view listens on the EventBus and for its own layout changes; a layout change triggers a redraw,
 * and onDraw recomputes the spacing from the current size on every pass. setShow switches
 * visibility between VISIBLE and GONE.
 */
package com.lemon.faceu.plugin.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.CompositionEvent;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CompositionView extends View implements View.OnLayoutChangeListener {
    private static final String TAG = "CompositionView";
    /**
     * Each PatchProxy.isSupport check below consults this field; when it reports support, the call
     * goes through PatchProxy and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int color;
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow. Each CompositionEvent
     * shows or hides the grid directly from its isOpen flag, without consulting the preference.
     */
    private EventListener compositionListener = new EventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onEvent(Event event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3042, new Class[]{Event.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3042, new Class[]{Event.class}, Boolean.TYPE);
            }
            boolean open = ((CompositionEvent) event).isOpen();
            CompositionView.this.setShow(open);
            return false;
        }
    };
    private int defaultLineNumber = 2;
    private int defaultLineWidth = 2;
    /**
     * Divisor for the leftover pixels in onDraw; with 2, the grid is shifted by about half the
     * space that does not divide evenly.
     */
    private int gridPadding = 2;
    private Paint paint;
    /**
     * Number of horizontal lines (rowNumber) and vertical lines (columnNumber) drawn; 2 of each
     * gives a three-by-three grid.
     */
    private int rowNumber = this.defaultLineNumber;
    private int columnNumber = this.defaultLineNumber;
    private int viewHeight;
    private int viewWidth;
    private int lineWidth = this.defaultLineWidth;

    public CompositionView(Context context) {
        this(context, null);
    }

    public CompositionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 3033, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 3033, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        // Attributes are read first because the Paint below takes its stroke width and colour from
        // them.
        readAttributes(attrs);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth((float) this.lineWidth);
        this.paint.setColor(this.color);
        // Initial visibility follows the saved preference.
        updateShowFromConfig();
    }

    /**
     * Hiding is unconditional, but showing is only a request: the grid becomes visible only if the
     * preference allows it.
     */
    public void setCompositionVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3034, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3034, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!show) {
            setShow(false);
        } else {
            updateShowFromConfig();
        }
    }

    private void updateShowFromConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3035, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3035, new Class[0], Void.TYPE);
        } else {
            // The grid is shown only when the stored sys_camera_composition value is exactly 1; a
            // missing value defaults to 0 and hides it.
            setShow(FuCore.getInstance().getCommonPrefs().getInt("sys_camera_composition", 0) == 1);
        }
    }

    private void setShow(boolean show) {
        int i = 0;
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3036, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3036, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!show) {
            // 8 is View.GONE and 0 is View.VISIBLE, so a hidden grid also takes no layout space.
            i = 8;
        }
        setVisibility(i);
    }

    private void readAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 3037, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 3037, new Class[]{AttributeSet.class}, Void.TYPE);
        } else if (attrs != null) {
            // When attrs is null, as with the one-argument constructor, every field keeps its
            // initialiser value: line width 2, two rows, two columns, and color 0.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CompositionView);
            this.lineWidth = (int) typedArray.getDimension(R.styleable.CompositionView_line_width, (float) this.defaultLineNumber);
            this.rowNumber = typedArray.getInt(R.styleable.CompositionView_row_number, this.defaultLineNumber);
            this.columnNumber = typedArray.getInt(R.styleable.CompositionView_column_number, this.defaultLineNumber);
            this.color = typedArray.getColor(R.styleable.CompositionView_line_color, getResources().getColor(android.R.color.white));
            // The TypedArray is recycled once all values have been read from it.
            typedArray.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3038, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        EventBus.getInstance().addListener("CompositionEvent", this.compositionListener);
        // Pairs with the removals in onDetachedFromWindow; without them, the bus would keep a
        // reference to this view after it leaves the window.
        addOnLayoutChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3039, new Class[0], Void.TYPE);
            return;
        }
        EventBus.getInstance().removeListener("CompositionEvent", this.compositionListener);
        removeOnLayoutChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 3040, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 3040, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Redraws whenever the bounds change, because onDraw derives every line position from
            // the current width and height.
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 3041, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3041, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Sizes are read on every draw rather than cached from layout.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        int i;
        // Drawing is skipped only when both counts are non-positive; if just one is, its loop
        // below runs zero times while the other set of lines is still drawn.
        if (this.rowNumber <= 0 && this.columnNumber <= 0) {
            Logger2.error(TAG, "lineWidthNumber and lineHeightNumber can't less than 0!");
        } else if (this.columnNumber > this.viewWidth) {
            Logger2.error(TAG, "lineNumber can't exceed viewWidth!");
        } else if (this.rowNumber > this.viewHeight) {
            Logger2.error(TAG, "lineNumber can't exceed viewWidth!");
        } else {
            // Pixels left over from the even split are divided by gridPadding, and every line is
            // shifted by the result to roughly centre the grid. Example: height 1000 with 2 rows
            // gives 1000 % 3 = 1, then 1 / 2 = 0; spacing is 333, so lines fall at y = 333 and
            // 666.
            int remainder = this.viewHeight % (Math.max(this.rowNumber, 0) + 1) / this.gridPadding;
            // Math.max keeps the divisor at least 1 when rowNumber is negative.
            int spacing = this.viewHeight / (Math.max(this.rowNumber, 0) + 1);
            for (i = 1; i < this.rowNumber + 1; i++) {
                float y = ((float) (spacing * i)) + ((float) remainder);
                canvas.drawLine(0.0f, y, (float) this.viewWidth, y, this.paint);
            }
            // Same centring for columns. Example: width 1082 with 2 columns gives 1082 % 3 = 2,
            // then 2 / 2 = 1; column width is 360, so lines fall at x = 361 and 721.
            int remainder2 = this.viewWidth % (Math.max(this.columnNumber, 0) + 1) / this.gridPadding;
            int columnWidth = this.viewWidth / (Math.max(this.columnNumber, 0) + 1);
            // Runs for i from 1 to columnNumber inclusive, so no line is drawn at either edge of
            // the view.
            for (i = 1; i < this.columnNumber + 1; i++) {
                float x = ((float) (columnWidth * i)) + ((float) remainder2);
                canvas.drawLine(x, 0.0f, x, (float) this.viewHeight, this.paint);
            }
        }
    }
}
