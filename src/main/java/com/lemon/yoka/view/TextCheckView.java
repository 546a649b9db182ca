/*
 * Extends TextView into a one-shot checkable item: a bitmap from the style attributes is drawn
 * centered behind the text while the view is selected. The constructors load the bitmap through
 * loadBitmap and install a click handler. A global layout listener, added on attach and removed on
 * detach, recomputes the centering offsets whenever layout runs. A click selects the view and
 * reports its id to the registered OnCheckListener, but only if a listener is set and the view was
 * not selected when it was constructed.
 */
package com.lemon.yoka.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.res.Styleable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint("AppCompatCustomView")
public class TextCheckView extends TextView {
    private static final String TAG = "TextCheckView";
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Receives the id of the clicked view.
     */
    public interface OnCheckListener {
        void onCheck(int id);
    }

    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Captured once in init and never updated afterwards, so it alone decides whether clicks are
     * handled.
     */
    private boolean initiallySelected;

    /**
     * Top-left position of the bitmap, filled by the layout listener; both stay 0 until the first
     * layout pass.
     */
    private int offsetX;
    private int offsetY;

    private OnCheckListener checkListener;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10327, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10327, new Class[0], Void.TYPE);
                return;
            }
            // Centers the bitmap: a 100x40 view with a 60x20 bitmap gives offsets 20 and 10, while
            // a bitmap larger than the view gives negative offsets that push it past the top and
            // left edges.
            if (bitmap != null) {
                int width = getWidth();
                int height = getHeight();
                offsetX = (width - bitmapWidth) / 2;
                offsetY = (height - bitmapHeight) / 2;
            }
        }
    };

    public TextCheckView(Context context) {
        super(context);
        init(null);
    }

    public TextCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextCheckView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10321, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so offsets are refreshed only while
        // the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10322, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void init(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 10323, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 10323, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        loadBitmap(attrs);

        // Read after the base constructor has run, so it holds whatever selected state that left
        // in place.
        initiallySelected = isSelected();
        setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Every click goes to ClickInstrumentation first, ahead of the guard and the check
                // logic.
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10326, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10326, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // setSelected(true) does not change initiallySelected, so each later click on the
                // same view reports its id again.
                if (!initiallySelected && checkListener != null) {
                    setSelected(true);
                    checkListener.onCheck(getId());
                    invalidate();
                }
            }
        });
    }

    private void loadBitmap(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 10324, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 10324, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        // Views built in code have no attributes, leaving bitmap null so onDraw draws only the
        // text.
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.TextCheckView);

        // Index 0 of Styleable.TextCheckView; the cast expects a BitmapDrawable, and an absent
        // attribute yields null.
        BitmapDrawable drawable = (BitmapDrawable) a.getDrawable(0);

        // Recycled on this early exit as well as at the end, so every path returns the TypedArray.
        if (drawable == null) {
            a.recycle();
            return;
        }

        bitmap = drawable.getBitmap();
        if (bitmap != null) {
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
        }
        a.recycle();
    }


    /**
     * Until a listener is set, clicks do nothing, not even select the view.
     */
    public void setOnCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10325, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10325, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The bitmap is drawn before super.onDraw so the text is painted on top of it.
        if (isSelected() && bitmap != null) {
            canvas.drawBitmap(bitmap, offsetX, offsetY, null);
        }
        super.onDraw(canvas);
    }


}
