/*
 * Process-wide singleton that maps string ids to ordered lists of subscribers. post2 delivers an
 * event on the calling thread to the subscribers for its id in subscription order, stopping at the
 * first that returns true; postOnLooper defers that same dispatch to the thread of the given
 * Looper. Every map access, including the callbacks in post2, runs under one static lock.
 */
package com.lm.camerabase.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class EventBus {

    private static final String TAG = "FuCamEventBus";

    private static final Object LOCK = new Object();

    private static final EventBus INSTANCE = new EventBus();

    private Map<String, LinkedList<Subscriber>> mMap = new HashMap<>();

    private EventBus() {

    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void subscribe(String id, Subscriber subscriber) {
        synchronized (LOCK) {
            LinkedList<Subscriber> subscribers = mMap.get(id);
            if (subscribers == null) {
                subscribers = new LinkedList<>();
                mMap.put(id, subscribers);
            }
            // The same subscriber can be added twice and is then called twice; unsubscribe removes
            // only its first occurrence.
            subscribers.add(subscriber);
        }
    }

    public void unsubscribe(String id, Subscriber subscriber) {
        synchronized (LOCK) {
            LinkedList<Subscriber> subscribers = mMap.get(id);
            if (subscribers != null) {
                subscribers.remove(subscriber);
            }
        }
    }

    public void post2(Event event) {
        synchronized (LOCK) {
            String id = event.getId();
            LinkedList<Subscriber> subscribers = mMap.get(id);
            if (subscribers != null) {
                // a subscriber returning true consumes the event
                for (Subscriber subscriber : subscribers) {
                    if (subscriber.onEvent(event)) {
                        break;
                    }
                }
            }
        }
    }

    public void postOnLooper(final Event event, Looper looper) {
        // A new Handler is created for each post, bound to the given looper.
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                post2(event);
            }
        });
    }
}
