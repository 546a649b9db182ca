/*
 * Detects a press-and-hold on one view. Each down event schedules a task 200 ms ahead, and that
 * task calls onLongPress only if no second pointer appeared and the finger stayed within the
 * view's screen bounds. Up or cancel unschedules the task and calls onCancel if the hold had
 * already fired. The moved and triggered flags are reset on every down and shared with the task,
 * and onTouchEvent returns true for every event.
 */
package com.lemon.faceu.plugin.camera.touch;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LongPressDetector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int LONG_PRESS_DELAY = 200;
    private LongPressListener listener;
    private boolean moved;
    private LongPressTask pendingTask;
    private boolean triggered;
    private View view;

    private class LongPressTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        LongPressTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3025, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3025, new Class[0], Void.TYPE);
            } else if (LongPressDetector.this.listener != null && !LongPressDetector.this.moved) {
                LongPressDetector.this.listener.onLongPress();
                LongPressDetector.this.triggered = true;
            }
        }
    }

    public LongPressTask getLongPressTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], LongPressTask.class)) {
            return (LongPressTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3022, new Class[0], LongPressTask.class);
        }
        // The task is created lazily and then reused, so removeCallbacks receives the same
        // Runnable instance that postDelayed queued.
        if (this.pendingTask == null) {
            this.pendingTask = new LongPressTask();
        }
        return this.pendingTask;
    }

    public LongPressDetector(View view, LongPressListener longPressListener) {
        this.view = view;
        this.listener = longPressListener;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 3023, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 3023, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // getAction is compared unmasked, so pointer-down and pointer-up actions of extra
            // fingers skip this branch and reach the checks below.
            this.view.postDelayed(getLongPressTask(), 200);
            this.moved = false;
            this.triggered = false;
        } else if (motionEvent.getPointerCount() > 1) {
            this.moved = true;
        } else if (!isInsideView(this.view, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            this.moved = true;
        }
        // The up event also passes through the checks above and can set moved, which no longer
        // matters once the task is removed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.view.removeCallbacks(getLongPressTask());
            if (this.triggered) {
                this.listener.onCancel();
            }
        }
        return true;
    }

    public boolean isTriggered() {
        return this.triggered;
    }

    private boolean isInsideView(View view, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 3024, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 3024, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int measuredWidth = view.getMeasuredWidth() + left;
            int measuredHeight = view.getMeasuredHeight() + top;
            // Edges are inclusive: a view at screen (100, 200) measured 300 by 400 accepts x from
            // 100 to 400 and y from 200 to 600. A null view counts as outside.
            if (y < top || y > measuredHeight || x < left || x > measuredWidth) {
                return false;
            }
            return true;
        }
    }
}
