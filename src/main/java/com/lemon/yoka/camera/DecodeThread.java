/*
 * Decodes frames on its own looper thread. After start(), run() builds a DecodeHandler and opens
 * the latch, so getHandler() blocks until that handler exists. Callers send a decode message
 * carrying the frame bytes and size. The handler wraps them in a ScanBitmapEvent, posts it on the
 * event bus, and replies to the parent handler with a success or failure message. A quit message
 * stops the loop.
 */
package com.lemon.yoka.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.event.ScanBitmapEvent;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has a count of one and is opened only in run(), right after the handler field is assigned,
     * so getHandler() never reads the field before that point.
     */
    final CountDownLatch readyLatch;
    Handler handler;
    /**
     * Receives the decode_succeeded and decode_failed replies; DecodeHandler reaches it through
     * its weak reference to this thread.
     */
    Handler parentHandler;

    public DecodeThread(Handler handler) {
        this.parentHandler = handler;
        this.readyLatch = new CountDownLatch(1);
    }

    public Handler getHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5644, new Class[0], Handler.class)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5644, new Class[0], Handler.class);
        }
        // wait until run() has created the handler on this thread's looper
        try {
            // Blocks forever if start() was never called, since only run() counts the latch down;
            // if the wait is interrupted, the field is returned as it stands and may still be
            // null.
            this.readyLatch.await();
        } catch (InterruptedException e) {
        }
        return this.handler;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5645, new Class[0], Void.TYPE);
            return;
        }
        // The looper must be prepared before the handler is built, because a Handler binds to the
        // current thread's looper; loop() then blocks until quit.
        Looper.prepare();
        this.handler = new DecodeHandler(this);
        this.readyLatch.countDown();
        Looper.loop();
    }

    static class DecodeHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Once false, handleMessage returns at once for every message, whatever its code.
         */
        boolean running = true;
        WeakReference<DecodeThread> decodeThreadRef;

        public DecodeHandler(DecodeThread decodeThread) {
            // Weak, so the handler does not keep the thread object alive; if that object has been
            // collected, decode still posts the event but sends no reply.
            this.decodeThreadRef = new WeakReference(decodeThread);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5646, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5646, new Class[]{Message.class}, Void.TYPE);
                return;
            } else if (!this.running) {
                return;
            } else {
                switch (message.what) {
                    case R.id.decode:
                        // obj holds the frame bytes, arg1 the width and arg2 the height.
                        decode((byte[]) message.obj, message.arg1, message.arg2);
                        return;
                    case R.id.quit:
                        this.running = false;
                        getLooper().quit();
                        return;
                    default:
                        return;
                }
            }
        }

        void decode(byte[] data, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5647, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5647, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            ScanBitmapEvent scanBitmapEvent = new ScanBitmapEvent();
            scanBitmapEvent.data = data;
            scanBitmapEvent.width = width;
            scanBitmapEvent.height = height;
            EventBus.getInstance().post(scanBitmapEvent);
            Handler parentHandler = null;
            if (this.decodeThreadRef.get() != null) {
                parentHandler = ((DecodeThread) this.decodeThreadRef.get()).parentHandler;
            }
            // scanResult is read right after post returns, so only a result set during the post
            // call is seen here.
            if (scanBitmapEvent.scanResult != null) {
                if (parentHandler != null) {
                    Message.obtain(parentHandler, R.id.decode_succeeded, scanBitmapEvent.scanResult).sendToTarget();
                }
            } else if (parentHandler != null) {
                Message.obtain(parentHandler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
