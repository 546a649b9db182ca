/*
 * A SeekBar that draws as usual but whose touch handling can be switched off with setSeekable.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;


public class FuSeekbar extends SeekBar {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to true, so the bar acts as a plain SeekBar until setSeekable(false) is called.
     */
    boolean seekable = true;

    public FuSeekbar(Context context) {
        super(context);
    }

    public FuSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9483, new Class[]{MotionEvent.class}, Boolean.TYPE)){
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9483, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }else{
            // When seekable is false the touch is reported as unhandled, so the thumb stays put
            // and the event can go to a parent view. An exception from the SeekBar's own handling
            // is caught and also yields false.
            if (seekable) {
                try {
                    return super.onTouchEvent(event);
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9484, new Class[]{Canvas.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9484, new Class[]{Canvas.class}, Void.TYPE);
        }else{
            super.onDraw(canvas);
        }
    }
}
