/*
 * Hands out Handler instances bound to lazily started looper threads, one per HandlerType, with
 * MAIN using the process main looper. getHandler and createHandler both get their Looper from
 * getLooper. That picks a per-type getter, which starts a HandlerThread on first use or after the
 * previous one has ended, at the priority from getThreadPriority. Named handlers are kept in a
 * static map and reused while their looper thread is alive.
 */
package com.lm.components.handler2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out handlers bound to one shared thread per {@link HandlerType};
 * handlers requested with a name are cached and reused while their thread is alive.
 */

public class HandlerManager {

    /**
     * Keyed by the name passed to getHandler; an entry whose thread has ended is overwritten on
     * the next request for that name.
     */
    private static Map<String, Handler> handlerCache = new HashMap<>();

    private HandlerThread backgroundThread;

    private HandlerThread normalThread;

    private HandlerThread immediateThread;

    public static HandlerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HandlerManager() {
    }

    /**
     * A null or empty name skips the cache, so each such call returns a new TimedHandler. A named
     * call returns the cached handler only while its looper thread is alive, even if it was made
     * for another type; otherwise it builds one for the type and overwrites the entry.
     */
    public synchronized Handler getHandler(@NonNull HandlerType type, @Nullable String name) {
        if (!TextUtils.isEmpty(name) && handlerCache.containsKey(name)) {
            Handler handler = handlerCache.get(name);
            if (handler != null && handler.getLooper().getThread().isAlive()) {
                return handler;
            }
        }
        TimedHandler handler = new TimedHandler(getLooper(type));
        if (!TextUtils.isEmpty(name)) {
            handlerCache.put(name, handler);
        }
        return handler;
    }

    /**
     * Uses the subclass's public constructor taking a Looper. If that constructor is missing or
     * throws, the error is printed and null is returned.
     */
    public Object createHandler(@NonNull Class<? extends TimedHandler> clazz,
                                @NonNull HandlerType type) {
        try {
            Constructor<? extends TimedHandler> constructor = clazz.getConstructor(Looper.class);
            return constructor.newInstance(getLooper(type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * MAIN starts no thread; any value without its own case falls back to the normal thread.
     */
    private synchronized Looper getLooper(@NonNull HandlerType type) {
        switch (type) {
            case IMMEDIATE:
                return getImmediateLooper();
            case BACKGROUND:
                return getBackgroundLooper();
            case NORMAL:
                return getNormalLooper();
            case MAIN:
                return Looper.getMainLooper();
            default:
                return getNormalLooper();
        }
    }

    private Looper getImmediateLooper() {
        // A null field or an ended thread gets a new HandlerThread; its getLooper then waits until
        // the new thread has prepared its looper.
        if (immediateThread == null || !immediateThread.isAlive()) {
            immediateThread = new HandlerThread(HandlerType.IMMEDIATE.name(),
                HandlerManager.getThreadPriority(HandlerType.IMMEDIATE));
            immediateThread.start();
        } else {
            Thread thread = immediateThread.getLooper().getThread();
            if (!thread.isAlive()) {
                thread.start();
            }
        }
        return immediateThread.getLooper();
    }

    private Looper getBackgroundLooper() {
        if (backgroundThread == null || !backgroundThread.isAlive()) {
            backgroundThread = new HandlerThread(HandlerType.BACKGROUND.name(),
                HandlerManager.getThreadPriority(HandlerType.BACKGROUND));
            // Daemon status must be set before start, or Thread throws.
            backgroundThread.setDaemon(true);
            backgroundThread.start();
        } else {
            Thread thread = backgroundThread.getLooper().getThread();
            if (!thread.isAlive()) {
                thread.start();
            }
        }
        return backgroundThread.getLooper();
    }

    private Looper getNormalLooper() {
        if (normalThread == null || !normalThread.isAlive()) {
            normalThread = new HandlerThread(HandlerType.NORMAL.name(),
                HandlerManager.getThreadPriority(HandlerType.NORMAL));
            normalThread.start();
        } else {
            Thread thread = normalThread.getLooper().getThread();
            if (!thread.isAlive()) {
                thread.start();
            }
        }
        return normalThread.getLooper();
    }

    /**
     * HandlerThread applies this priority when it runs; MAIN reaches the default branch but never
     * creates a thread.
     */
    private static int getThreadPriority(@NonNull HandlerType type) {
        switch (type) {
            case IMMEDIATE:
                return Process.THREAD_PRIORITY_FOREGROUND;
            case BACKGROUND:
                return Process.THREAD_PRIORITY_BACKGROUND;
            case NORMAL:
                return Process.THREAD_PRIORITY_DEFAULT;
            default:
                return Process.THREAD_PRIORITY_DEFAULT;
        }
    }

    /**
     * Class initialization builds INSTANCE once, on the first getInstance call, so concurrent
     * first calls see one object.
     */
    private static class SingletonHolder {
        public static final HandlerManager INSTANCE = new HandlerManager();
    }

}
