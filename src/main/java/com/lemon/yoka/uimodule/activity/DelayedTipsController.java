/*
 * Drives a tip's show, delayed-dismiss and hide callbacks from a small state machine keyed by a
 * long. The public calls set state, clear pending messages and post MSG_SHOW, MSG_HIDE or
 * MSG_CANCEL_DISMISS to a TipsHandler on the main looper. That handler calls the TipsListener and
 * may adjust state again. Because every callback is posted, listener methods run on the main
 * thread after the calling method returns, and a later call can still remove a message an earlier
 * call left pending. State and currentKey are shared by the controller and the handler.
 */
package com.lemon.yoka.uimodule.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 延迟处理Tips相关逻辑的控制类
 */
public class DelayedTipsController {
    /**
     * When set and PatchProxy reports support for a method, each method below dispatches there and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sentinel key: updateKey with this value forces an immediate hide, and while currentKey holds
     * it, MSG_HIDE leaves state unchanged.
     */
    public static final int KEY_FOREVER = 10 * 1000;
    /**
     * Wait before MSG_CANCEL_DISMISS fires after showTipsWithDelay or cancel: 2 * 1000 = 2000 ms.
     */
    private static final long DELAY_MS = 2 * 1000L;
    /**
     * Only HIDDEN counts as not showing in isShowing, so HOLD, CANCELLING and DISMISSED all count
     * as showing; DISMISSED is set only by MSG_CANCEL_DISMISS.
     */
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWN = 1;
    private static final int STATE_HOLD = 2;
    private static final int STATE_CANCELLING = 3;
    private static final int STATE_DISMISSED = 4;

    private TipsListener listener = null;
    /**
     * Key of the last request; updateKey compares against it to decide between toggling and
     * restarting.
     */
    private long currentKey = 0;
    private Handler mHandler = null;

    // 记录当前Tips是否显示
    private int state = STATE_HIDDEN;

    public DelayedTipsController(TipsListener listener) {
        this.listener = listener;
        // The handler is bound to the main looper, so listener callbacks run there whatever thread
        // calls the controller.
        mHandler = new TipsHandler(Looper.getMainLooper(), this);
    }

    /**
     * Records the key without posting anything or changing state, unlike updateKey and startTips.
     */
    public void setKey(long key) {
        currentKey = key;
    }

    /**
     * With the same key it toggles: hide if showing, otherwise show and schedule the delayed
     * dismiss. A new key while showing restarts the show with a fresh 2000 ms dismiss; a new key
     * while hidden only records the key. E.g. currentKey 5, state HIDDEN: updateKey(5) shows, and
     * a second updateKey(5) hides.
     */
    public void updateKey(long msgKey) {
        if (PatchProxy.isSupport(new Object[]{new Long(msgKey)}, this, changeQuickRedirect, false, 8977, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(msgKey)}, this, changeQuickRedirect, false, 8977, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Posts MSG_HIDE directly instead of calling hideTips, so state is not reset here;
        // currentKey becomes KEY_FOREVER before the message runs, so the handler leaves state as
        // it was and only calls onHide.
        if (msgKey == DelayedTipsController.KEY_FOREVER) {
            mHandler.removeMessages(TipsHandler.MSG_SHOW);
            mHandler.removeMessages(TipsHandler.MSG_HIDE);
            mHandler.removeMessages(TipsHandler.MSG_CANCEL_DISMISS);
            mHandler.sendEmptyMessage(TipsHandler.MSG_HIDE);
        } else if (currentKey == msgKey) {
            if (isShowing()) {
                hideTips();
            } else {
                showTipsWithDelay();
            }
        } else if (isShowing()) {
            showTipsWithDelay();
        }
        // Assigned after branching so the comparisons above use the previous key.
        currentKey = msgKey;
    }

    /**
     * 取消掉操作需要poptips显示整个过程显示的需求
     */
    public void hold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8978, new Class[0], Void.TYPE);
            return;
        }
        // Repeated hold calls are ignored. Otherwise pending hide and dismiss are dropped and the
        // tip is shown with no dismiss scheduled; MSG_SHOW keeps STATE_HOLD instead of overwriting
        // it.
        if (state == STATE_HOLD) {
            return;
        }
        state = DelayedTipsController.STATE_HOLD;
        mHandler.removeMessages(TipsHandler.MSG_HIDE);
        mHandler.removeMessages(TipsHandler.MSG_SHOW);
        mHandler.removeMessages(TipsHandler.MSG_CANCEL_DISMISS);
        mHandler.sendEmptyMessage(TipsHandler.MSG_SHOW);
    }

    /**
     * 取消忙碌状态
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8979, new Class[0], Void.TYPE);
            return;
        }
        // Leaves any pending MSG_SHOW in place and restarts the 2000 ms dismiss timer, so each
        // repeated cancel pushes onDelayedDismiss back.
        state = STATE_CANCELLING;
        mHandler.removeMessages(TipsHandler.MSG_HIDE);
        mHandler.removeMessages(TipsHandler.MSG_CANCEL_DISMISS);
        mHandler.sendEmptyMessageDelayed(TipsHandler.MSG_CANCEL_DISMISS, DELAY_MS);
    }

    /**
     * 取消忙碌状态
     */
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8980, new Class[0], Void.TYPE);
            return;
        }
        hideTips();
    }

    public void startTips(long key) {
        if (PatchProxy.isSupport(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 8981, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(key)}, this, changeQuickRedirect, false, 8981, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Shows at once under the new key but, unlike showTipsWithDelay, schedules no delayed
        // dismiss; ending it takes cancel, finish or updateKey.
        currentKey = key;
        state = STATE_SHOWN;
        mHandler.removeMessages(TipsHandler.MSG_SHOW);
        mHandler.removeMessages(TipsHandler.MSG_HIDE);
        mHandler.removeMessages(TipsHandler.MSG_CANCEL_DISMISS);
        mHandler.sendEmptyMessage(TipsHandler.MSG_SHOW);
    }

    private void showTipsWithDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8982, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8982, new Class[0], Void.TYPE);
            return;
        }
        state = STATE_SHOWN;
        // Clearing all three messages first leaves at most one dismiss pending: onShow fires at
        // once and onDelayedDismiss 2000 ms later, unless another call removes it.
        mHandler.removeMessages(TipsHandler.MSG_SHOW);
        mHandler.removeMessages(TipsHandler.MSG_HIDE);
        mHandler.removeMessages(TipsHandler.MSG_CANCEL_DISMISS);
        mHandler.sendEmptyMessage(TipsHandler.MSG_SHOW);
        mHandler.sendEmptyMessageDelayed(TipsHandler.MSG_CANCEL_DISMISS, DELAY_MS);
    }

    private void hideTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8983, new Class[0], Void.TYPE);
            return;
        }
        // State becomes HIDDEN at once, so isShowing is false even before onHide runs.
        state = STATE_HIDDEN;
        mHandler.removeMessages(TipsHandler.MSG_SHOW);
        mHandler.removeMessages(TipsHandler.MSG_HIDE);
        mHandler.removeMessages(TipsHandler.MSG_CANCEL_DISMISS);
        mHandler.sendEmptyMessage(TipsHandler.MSG_HIDE);
    }

    private boolean isShowing() {
        return state != STATE_HIDDEN;
    }

    public interface TipsListener {
        void onShow();

        void onDelayedDismiss();

        void onHide();
    }

    /**
     * Holds the controller weakly so delayed messages in the main queue do not keep it alive; once
     * it is collected, messages are dropped.
     */
    private static class TipsHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final int MSG_SHOW = 0x10;
        private static final int MSG_HIDE = 0x11;
        private static final int MSG_CANCEL_DISMISS = 0x12;

        private WeakReference<DelayedTipsController> ownerRef = null;

        private TipsHandler(Looper looper, DelayedTipsController owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8984, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8984, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            if (ownerRef == null) {
                return;
            }
            DelayedTipsController controller = ownerRef.get();
            // With a null listener nothing is called, and the state changes made here are skipped
            // too.
            if (controller == null || controller.listener == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW:
                    if (controller.state != DelayedTipsController.STATE_HOLD) {
                        controller.state = DelayedTipsController.STATE_SHOWN;
                    }
                    controller.listener.onShow();
                    break;
                case MSG_HIDE:
                    if (controller.currentKey != DelayedTipsController.KEY_FOREVER) {
                        controller.state = DelayedTipsController.STATE_HIDDEN;
                    }
                    controller.listener.onHide();
                    break;
                case MSG_CANCEL_DISMISS:
                    controller.state = STATE_DISMISSED;
                    controller.listener.onDelayedDismiss();
                    break;
            }
        }
    }

}
