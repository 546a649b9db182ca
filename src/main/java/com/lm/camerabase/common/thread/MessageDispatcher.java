/*
 * Runs one process-wide Handler on its own background looper thread and routes each posted message
 * to listeners picked by filters on the message's what code. postEvent queues a Message on that
 * thread, then handleMessage walks the static filter-to-listener map and offers the message to
 * every listener whose filter contains the code. Listeners are held only through weak references,
 * so a collected listener's entry is dropped the next time a matching message is dispatched.
 */
package com.lm.camerabase.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lm.camerabase.utils.ValueFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageDispatcher extends Handler {
    /**
     * Created once by ensureLooper and shared by the singleton. This class never quits its thread.
     */
    private static Looper looper;
    private static MessageDispatcher instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each filter to one listener, so adding a filter equal to an existing key replaces that
     * key's listener. The concurrent map lets addListener run on any thread while the looper
     * thread iterates it.
     */
    private static Map<ValueFilter<Integer>, WeakReference<MessageListener>> filterListeners = new ConcurrentHashMap<>();

    public interface MessageListener {
        /**
         * 消息处理
         *
         * @return true表示消息已处理且不需要再传递给其他listener
         */
        boolean handleMessage(Message msg);
    }

    private static Looper ensureLooper() {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped. The same guard opens every method in these classes.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10864, new Class[0], Looper.class)) {
            return (Looper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10864, new Class[0], Looper.class);
        }
        // Only reached from the constructor, which getInstance calls while holding the class lock,
        // so at most one thread is created.
        if (looper == null) {
            HandlerThread handlerThread = new HandlerThread("FuCamCommonHandler");
            handlerThread.start();
            // getLooper blocks until the newly started thread has prepared its looper.
            looper = handlerThread.getLooper();
        }
        return looper;
    }

    private MessageDispatcher() {
        super(ensureLooper());
    }

    public static MessageDispatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10865, new Class[0], MessageDispatcher.class)) {
            return (MessageDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10865, new Class[0], MessageDispatcher.class);
        }
        synchronized (MessageDispatcher.class) {
            if (instance == null) {
                instance = new MessageDispatcher();
            }
            return instance;
        }
    }

    public void postEvent(int what, int arg1) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(arg1)}, this, changeQuickRedirect, false, 10866, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(arg1)}, this, changeQuickRedirect, false, 10866, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // For example, postEvent(5, 1) queues a message with what 5, arg1 1 and arg2 0, and
        // handleMessage later runs it on the dispatcher thread, not on the caller's thread.
        instance.obtainMessage(what, arg1, 0).sendToTarget();
    }

    public void postEvent(int what, int arg1, int arg2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Integer(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, 10867, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Integer(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, 10867, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        instance.obtainMessage(what, arg1, arg2).sendToTarget();
    }

    public void addListener(ValueFilter<Integer> filter, MessageListener listener) {
        if (PatchProxy.isSupport(new Object[]{filter, listener}, this, changeQuickRedirect, false, 10868, new Class[]{ValueFilter.class, MessageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter, listener}, this, changeQuickRedirect, false, 10868, new Class[]{ValueFilter.class, MessageListener.class}, Void.TYPE);
            return;
        }
        // Only a weak reference is stored, so the caller must keep its own strong reference to the
        // listener for it to keep receiving messages.
        filterListeners.put(filter, new WeakReference<>(listener));
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10869, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10869, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Map order is unspecified, so listeners are not tried in registration order. The
        // first listener that returns true stops delivery, and unhandled messages fall back to the
        // Handler default.
        boolean handled = false;
        int what = msg.what;
        Iterator<Map.Entry<ValueFilter<Integer>, WeakReference<MessageListener>>> it = filterListeners.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<ValueFilter<Integer>, WeakReference<MessageListener>> entry = it.next();
            // A listener whose filter does not match is skipped even if it has been collected, so
            // stale entries are removed only when their filter matches a dispatched code.
            if (entry.getKey().contains(what)) {
                MessageListener listener = entry.getValue().get();
                if (listener == null) {
                    // The concurrent map's iterator supports removal without disturbing the
                    // ongoing walk.
                    it.remove();
                    continue;
                }
                if (listener.handleMessage(msg)) {
                    handled = true;
                    break;
                }
            }
        }
        if (!handled) {
            super.handleMessage(msg);
        }
    }

}
