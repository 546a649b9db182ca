/*
 * Keeps a bounded in-memory buffer of recent log lines and joins them into one string on demand.
 * appendLog and getErrorLog are synchronized on the instance, so lines from several threads go in
 * one at a time and a read never sees an update half done; addFormatted formats the line outside
 * the lock, then appends it.
 */
package com.lemon.faceu.common.faceutils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public class LogQueue {
    /**
     * The check in appendLog runs before the add, so the queue can hold up to MAX_SIZE + 1 = 31
     * lines.
     */
    static final int MAX_SIZE = 30;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The oldest line sits at the head, and LinkedList makes removal from the front cheap.
     */
    Queue<String> lines = new LinkedList();

    public void addFormatted(String format, Object... params) {
        if (PatchProxy.isSupport(new Object[]{format, params}, this, changeQuickRedirect, false, 856, new Class[]{String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{format, params}, this, changeQuickRedirect, false, 856, new Class[]{String.class, Object[].class}, Void.TYPE);
        } else {
            // Locale.ENGLISH keeps number formatting the same whatever the device locale; if the
            // format and its arguments do not match, String.format throws before anything is
            // queued.
            appendLog(String.format(Locale.ENGLISH, format, params));
        }
    }

    public synchronized void appendLog(String line) {
        if (PatchProxy.isSupport(new Object[]{line}, this, changeQuickRedirect, false, 857, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{line}, this, changeQuickRedirect, false, 857, new Class[]{String.class}, Void.TYPE);
        } else {
            // Once the queue is full, each append first drops the oldest line, so the size stays
            // at its cap.
            if (this.lines.size() > MAX_SIZE) {
                this.lines.poll();
            }
            this.lines.add(line);
        }
    }

    public synchronized String getErrorLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], String.class);
        }
        StringBuilder builder = new StringBuilder();
        for (String line : this.lines) {
            // Every line gets a trailing newline, so lines a and b give "a\nb\n", and a queue with
            // no lines gives a zero-length result.
            builder.append(line).append("\n");
        }
        return builder.toString();
    }
}
