/*
 * A ViewPager that ignores swipes until setEnable(true) is called. While swipeEnabled is false,
 * both touch handlers return false without reaching ViewPager's drag logic, so drags are neither
 * intercepted nor consumed and go to other views. Paging from code still works. The
 * single-argument setCurrentItem always jumps without animating. Every override starts with a
 * PatchProxy check that can send the call elsewhere.
 */
package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 可禁止滑动的ViewPager，默认不可滑动
 */

public class LockableViewPager extends ViewPager {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as false, so a newly created pager doesn't respond to swipes.
     */
    private boolean swipeEnabled = false;

    public LockableViewPager(@NonNull Context context) {
        super(context);
    }

    public LockableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next touch event; after it turns false mid-drag, ViewPager gets no
     * further events for that drag.
     */
    public void setEnable(boolean enable) {
        swipeEnabled = enable;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9842, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9842, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Short-circuit: when swiping is disabled, super.onTouchEvent never runs, and returning
        // false tells the parent the event wasn't consumed.
        return swipeEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9843, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9843, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returning false here leaves horizontal drags to child views while swiping is locked.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (PatchProxy.isSupport(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9844, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(item), new Byte(smoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9844, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, 9845, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, 9845, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // smoothScroll is forced to false, so page changes made through this overload are always
        // instant.
        super.setCurrentItem(item, false);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 9846, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 9846, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.scrollTo(x, y);
    }
}
