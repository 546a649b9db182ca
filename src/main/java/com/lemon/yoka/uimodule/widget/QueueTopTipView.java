/*
 * Shows short tips in a coloured banner, one at a time, from a queue. enqueue adds a TipItem and
 * calls showNextTip, which either keeps the running tip or polls the next one. showNextTip sets
 * the colour, text and which of progress bar and icon are visible, then schedules a one-shot timer
 * for the item's length. When that timer fires, tickListener calls showNextTip(true) again.
 * Visibility changes always go through the overridden setVisibility, which plays a pop-in or
 * pop-out animation.
 */
package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;

public class QueueTopTipView extends FrameLayout {
    static final String TAG = "QueueTopTipView";
    TextView textView;
    ImageView iconView;
    ProgressBar progressBar;
    /**
     * One queued tip: text, background colour, display length in the same units as
     * FuUtil.getCurrentMillis, and an id that picks the layout mode in showNextTip.
     */
    static class TipItem {
        public String text;
        public int color;
        public int length;
        public int id;

        public TipItem(String text, int color, int length, int id) {
            this.text = text;
            this.color = color;
            this.length = length;
            this.id = id;
        }
    }

    /**
     * Time the current tip was shown; used with currentItem.length to decide whether a waiting tip
     * may replace it.
     */
    long startTick;
    TipItem currentItem;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fires once per postOnce call and moves on with abort set to true, so the check in
     * showNextTip decides whether the current tip has run long enough.
     */
    RepeatingTimer.TimerCallback tickListener = new RepeatingTimer.TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick() {
            // When PatchProxy.isSupport reports a redirect, the call goes through accessDispatch
            // and the normal body is skipped; the same pattern is used in every method below.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9953, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9953, new Class[0], Void.TYPE);
            } else {
                showNextTip(true);
            }
        }
    };

    Queue<TipItem> tipQueue = new LinkedList<>();
    RepeatingTimer tickTimer = new RepeatingTimer(Looper.getMainLooper(), tickListener);

    Animation popInAnimation;
    Animation popOutAnimation;

    public QueueTopTipView(Context context) {
        this(context, null);
    }

    public QueueTopTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QueueTopTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate attaches the layout to this view and returns this view as root, so the child
        // lookups below search the inflated layout.
        View inflate = LayoutInflater.from(getContext()).inflate(R2.layout.layout_queue_top_tip_view, this);
        textView = (TextView) inflate.findViewById(R2.id.tv_queue_top_tips_view);
        iconView = (ImageView) inflate.findViewById(R2.id.iv_queue_top_tips_view);
        progressBar = (ProgressBar) inflate.findViewById(R2.id.pb_processing);
        popInAnimation = AnimationUtils.loadAnimation(getContext(), R2.AnimRes.anim_tips_popup_in);
        popOutAnimation = AnimationUtils.loadAnimation(getContext(), R2.AnimRes.anim_tips_popup_out);
    }

    /**
     * With abortCurrent false, the new tip is shown at once and any older queued tips are dropped.
     * With true, it waits until the current tip has nearly run its length.
     */
    public void enqueue(String text, int backgroundColor, int length, int iconRes, boolean abortCurrent) {
        if (PatchProxy.isSupport(new Object[]{text, backgroundColor, length, iconRes, new Byte(abortCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9950, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(backgroundColor), new Integer(length), new Integer(iconRes), new Byte(abortCurrent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9950, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        tipQueue.add(new TipItem(text, backgroundColor, length, iconRes));
        showNextTip(abortCurrent);
    }

    /**
     * With abort true and a tip still running, it returns early and leaves the queue as it is. For
     * example, with length 2000 and 500 elapsed, 500 < 1900, so it returns. The 100 margin lets a
     * timer tick that arrives up to 100 early still advance.
     */
    void showNextTip(boolean abort) {
        if (PatchProxy.isSupport(new Object[]{new Byte(abort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9951, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(abort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9951, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        final long tick = FuUtil.getCurrentMillis();
        if (currentItem != null) {
            if (abort && tick - startTick < currentItem.length - 100) {
                Logger2.info(TAG, "startTick: %d, length: %d, curTick: %d", startTick, currentItem.length, tick);
                return;
            }
        }
        currentItem = null;

        // Without abort, everything but the newest item is discarded, so three queued tips
        // collapse to the last one added.
        if (!abort) {
            while (tipQueue.size() > 1) {
                tipQueue.poll();
            }
        }

        // An empty queue hides the banner, which plays the pop-out animation; currentItem stays
        // null, so the next enqueue shows its tip at once.
        if (tipQueue.size() <= 0) {
            Logger2.info(TAG, "no item in queue");
            setVisibility(View.INVISIBLE);
            return;
        }
        currentItem = tipQueue.poll();

        startTick = FuUtil.getCurrentMillis();
        this.setBackgroundColor(currentItem.color);

        textView.setText(StringUtils.nullToEmpty(currentItem.text));
        // id: -2 progress with text, -1 progress only, 0 text only, otherwise an icon resource with text
        if (currentItem.id == -2) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(VISIBLE);
            iconView.setVisibility(View.GONE);
        } else if (currentItem.id == -1) {
            progressBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else if (currentItem.id == 0) {
            iconView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageResource(currentItem.id);
            iconView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Schedules tickListener after the item's length, which calls this method again to show
        // the next tip or hide the banner.
        tickTimer.postOnce(currentItem.length);

        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 9952, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 9952, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any running animation is cleared first, so each call, even one that sets VISIBLE again
        // while already visible, restarts pop-in or pop-out from the beginning.
        this.clearAnimation();
        if (View.INVISIBLE == visibility || View.GONE == visibility) {
            this.startAnimation(popOutAnimation);
        } else {
            this.startAnimation(popInAnimation);
        }
        super.setVisibility(visibility);
    }
}
