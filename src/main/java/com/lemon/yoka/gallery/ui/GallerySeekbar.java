/*
 * A SeekBar whose touch handling can be switched off. While seekable is false, every touch is
 * reported as unhandled, and any exception from the standard touch handling is swallowed.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GallerySeekbar extends SeekBar {

    /**
     * Starts true; setSeekable can change it at any time, and the next touch event sees the new
     * value.
     */
    boolean seekable = true;

    public GallerySeekbar(Context context) {
        super(context);
    }

    public GallerySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekable(boolean _isSeekable) {
        seekable = _isSeekable;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onTouchEvent(MotionEvent _event) {
        if (PatchProxy.isSupport(new Object[]{_event}, this, changeQuickRedirect, false, 7193, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{_event}, this, changeQuickRedirect, false, 7193, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        // Returning false leaves the event unconsumed, so the thumb does not move and the touch
        // goes on to the parent views.
        if (seekable) {
            try {
                return super.onTouchEvent(_event);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public synchronized void onDraw(Canvas _canvas) {
        if (PatchProxy.isSupport(new Object[]{_canvas}, this, changeQuickRedirect, false, 7194, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_canvas}, this, changeQuickRedirect, false, 7194, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(_canvas);
    }
}
