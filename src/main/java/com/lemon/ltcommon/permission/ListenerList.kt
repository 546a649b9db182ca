/*
 * Holds listeners in a copy-on-write list, so a pass sees a snapshot unchanged by adds or removes
 * during it. Duplicates are kept.
 */
package com.lemon.ltcommon.permission

import java.util.concurrent.CopyOnWriteArrayList

class ListenerList<T> {
    private val listeners: CopyOnWriteArrayList<T> = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        listeners.add(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    fun forEachListener(closure: (T) -> Unit) {
        listeners.forEach(closure)
    }
}
