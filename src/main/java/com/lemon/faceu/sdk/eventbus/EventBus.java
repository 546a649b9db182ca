package com.lemon.faceu.sdk.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. Listeners register under an event id; post hands an event to every listener
 * registered under its getId(), in registration order, on the posting thread. post(event, looper)
 * and postOnLooper deliver on that looper's thread instead. Registering and posting are safe from
 * any thread. The names under which callers reach it (getDefault, subscribe, register, sendEvent,
 * and the classes EventCenter, EventDispatcher, FuEventBus and sdk.event.EventBus) all lead here.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus INSTANCE = new EventBus();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    protected EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void addListener(String id, EventListener listener) {
        if (id == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(id);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(id, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void subscribe(String id, EventListener listener) {
        addListener(id, listener);
    }

    public void register(String id, EventListener listener) {
        addListener(id, listener);
    }

    public void removeListener(String id, EventListener listener) {
        if (id == null || listener == null) {
            return;
        }
        synchronized (listeners) {
            List<EventListener> list = listeners.get(id);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(id);
                }
            }
        }
    }

    public void unregister(String id, EventListener listener) {
        removeListener(id, listener);
    }

    /**
     * Delivers the event now, on the calling thread. Returns true when a listener returned true.
     */
    public boolean post(Event event) {
        if (event == null || event.getId() == null) {
            Logger2.w(TAG, "post: event without id dropped");
            return false;
        }
        List<EventListener> list;
        synchronized (listeners) {
            list = listeners.get(event.getId());
        }
        if (list == null) {
            return false;
        }
        boolean handled = false;
        for (EventListener listener : list) {
            handled |= listener.onEvent(event);
        }
        return handled;
    }

    public boolean sendEvent(Event event) {
        return post(event);
    }

    /**
     * Delivers the event on the looper's thread.
     */
    public void post(final Event event, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        });
    }

    public void postOnLooper(Event event, Looper looper) {
        post(event, looper);
    }
}
