/*
 * FuButton that counts down in one-second ticks, using a Handler that calls back into this class.
 * start posts the first tick. Each tick lowers remainingTime and reports it to the listener. It
 * then either schedules the next tick and disables the button, or at zero re-enables it and resets
 * the count. Detaching drops pending ticks, attaching resumes an unfinished countdown, and stop
 * cancels and resets.
 */
package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FuTimeButton extends FuButton implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Countdown length in ticks when setTime is never called.
     */
    private int defaultTime = 60;
    private int time = defaultTime;
    private int remainingTime = time;
    /**
     * Created during construction, so ticks run on the looper of the thread that built the view.
     * Every tick uses message what = 0.
     */
    private Handler mHandler = new Handler(this);
    TimeElapseListener elapseListener;

    public FuTimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignored while the button is disabled, which includes a running countdown. That way the count
     * cannot change mid-run.
     */
    public void setTime(int time) {

        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 9871, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 9871, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (isEnabled()) {
            this.time = time;
            remainingTime = time;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9872, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9872, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        }
        // The first tick is posted without delay. With time 60, onElapse(59) fires at once and
        // then once per second, reaching onElapse(0) about 59 s later. At that point the button is
        // enabled and remainingTime is reset to 60.
        remainingTime--;

        if (null != elapseListener) {
            elapseListener.onElapse(remainingTime);
        }

        if (remainingTime <= 0) {
            // 倒计时结束
            setEnabled(true);
            remainingTime = time;
        } else {
            mHandler.sendEmptyMessageDelayed(0, 1000);
            setEnabled(false);
        }
        // Returning false lets Handler.handleMessage run too, which does nothing in a plain
        // Handler.
        return false;
    }

    @Override
    public void onDetachedFromWindow() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9873, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Removes only what = 0 messages, the tick chain. remainingTime and the disabled state are
        // kept, so onAttachedToWindow can resume.
        mHandler.removeMessages(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a countdown whose ticks were dropped on detach.
        if (remainingTime < time) {
            // Removing before posting keeps a single chain of ticks, even if messages were still
            // pending.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void start() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9874, new Class[0], Void.TYPE);
            return;
        }
        // The enabled and pending-tick checks keep a second start() from launching a second chain of ticks.
        if (isEnabled() && !mHandler.hasMessages(0)) {
            // The immediate first tick disables the button, so later start() calls fail the
            // isEnabled check until the count finishes or stop runs.
            mHandler.sendEmptyMessage(0);
        }
    }

    public void stop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9875, new Class[0], Void.TYPE);
            return;
        }
        // Re-enables and resets even when no countdown is running. The listener gets no final
        // onElapse call.
        setEnabled(true);
        remainingTime = time;
        mHandler.removeMessages(0);
    }

    public void setOnTimeElapseListener(TimeElapseListener listener) {
        elapseListener = listener;
    }

    public interface TimeElapseListener {
        void onElapse(int remainingTime);
    }
}
