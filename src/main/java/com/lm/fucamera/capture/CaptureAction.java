/*
 * Bundles what one capture needs: a bit mask of flags, an optional ViewLayout processor, a
 * RenderListener callback, a list for AnimationListener results and an optional RectF. Only the
 * list contents and the rect can change after construction.
 */
package com.lm.fucamera.capture;

import android.graphics.RectF;

import com.lm.fucamera.provider.StepAnimator;
import com.lm.fucamera.provider.RenderView;
import com.lm.fucamera.provider.ViewLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄动作，保存拍摄标志位、处理器和回调
 */
public class CaptureAction {
    /**
     * Single-bit values meant to be OR-ed into captureFlags; NONE is zero and sets no bit.
     */
    public static final int CAPTURE_FLAG_NONE = 0;
    public static final int CAPTURE_FLAG_1 = 1;
    public static final int CAPTURE_FLAG_2 = 1 << 1;
    public static final int CAPTURE_FLAG_4 = 1 << 2;
    public static final int CAPTURE_FLAG_8 = 1 << 3;
    public static final int CAPTURE_FLAG_16 = 1 << 4;
    public static final int CAPTURE_FLAG_32 = 1 << 5;
    private final int captureFlags;
    private final ViewLayout processor;
    private final RenderView.RenderListener callback;
    private final List<StepAnimator.AnimationListener> results = new ArrayList<>();
    private RectF rect;

    public CaptureAction(int captureFlags, ViewLayout processor, RenderView.RenderListener callback) {
        this.captureFlags = captureFlags;
        this.processor = processor;
        this.callback = callback;
    }

    /**
     * Leaves processor null, so getProcessor() returns null for actions built this way.
     */
    public CaptureAction(int captureFlags, RenderView.RenderListener callback) {
        this(captureFlags, null, callback);
    }

    public int getCaptureFlags() {
        return captureFlags;
    }

    public ViewLayout getProcessor() {
        return processor;
    }

    public RenderView.RenderListener getCallback() {
        return callback;
    }

    /**
     * Returns the live list, not a copy; it starts empty and this class never adds to it.
     */
    public List<StepAnimator.AnimationListener> getResults() {
        return results;
    }

    /**
     * True only when every bit of flag is set. With captureFlags 5 (1|4), hasFlag(4) is true,
     * while hasFlag(2) and hasFlag(6) are false; hasFlag(0) is always true.
     */
    public boolean hasFlag(int flag) {
        return (captureFlags & flag) == flag;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public RectF getRect() {
        return rect;
    }

    @Override
    public String toString() {
        // If PatchProxy.isSupport returns true, the string from accessDispatch replaces the one
        // built below; the built string leaves out rect and results.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12167, new Class[0], String.class)
                ) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12167, new Class[0], String.class);
        }
        return "CaptureAction{" +
                "mCaptureFlags=" + captureFlags +
                ", mProcessor=" + processor +
                ", mCallback=" + callback +
                '}';
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
