/*
 * Keeps a process-wide set of listeners and sends each posted event to all of them on one
 * low-priority background thread. Callers get the singleton, register listeners, then hand events
 * to its Poster. The Poster stamps each event, queues it as a Message, and on the worker thread
 * calls every listener in turn before returning the event to its pool.
 */
package com.lm.camerabase.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventPublisher {
	/**
	 * Used as a concurrent set: keys are listeners and every value is the shared PRESENT marker,
	 * so registering twice keeps one entry.
	 */
	private ConcurrentHashMap<EventListener, Object> listeners;
	private Object PRESENT;
	private Poster poster;

	private static EventPublisher sInstance = new EventPublisher();
	private static final Object sLock = new Object();

	private EventPublisher() {
		listeners = new ConcurrentHashMap<>();
		PRESENT = new Object();
		poster = new Poster(this);
	}
	public static final EventPublisher getInstance() {
		return sInstance;
	}

	public void register(EventListener listener) {
		synchronized (sLock) {
			listeners.put(listener, PRESENT);
		}
	}

	public void unregister(EventListener listener) {
		synchronized (sLock) {
			listeners.remove(listener);
		}
	}

	public Poster getPoster() {
		return poster;
	}

	/** Delivers events to all registered listeners on a background thread. */
	public static class Poster
	{
		private Handler handler;
		private EventPublisher publisher;

		public Poster(EventPublisher p) {
			publisher = p;

			HandlerThread thread = new HandlerThread("FuCameraEventPublisher");
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();

			handler = new Handler(thread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					deliver((PooledEvent) msg.obj);
				}
			};
		}

		public void post(PooledEvent e) {
			e.when = SystemClock.uptimeMillis();

			Message.obtain(handler, 0, e).sendToTarget();
		}

		private void deliver(PooledEvent e) {
			if (e == null) {
				return;
			}

			// Iterating the live key set lets listeners be added or removed during delivery
			// without an exception; such changes may or may not be seen by this pass.
			Set<EventListener> keys = publisher.listeners.keySet();
			for (EventListener listener : keys)
			{
				listener.onEvent(e);
			}

			e.recycle();
		}
	}
}
