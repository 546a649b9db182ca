/*
 * A LinkedList with Safe removal variants that check the size first, so an empty list is a no-op
 * rather than an exception. Inherited methods not overridden here, such as get or iterator, do not
 * take the lock themselves. Java monitors are reentrant, so the Safe methods can call size and
 * containsSafe while already holding the lock.
 */
package com.lemon.yoka.gallery.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class SyncDeque<E> extends LinkedList<E> {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final long serialVersionUID = -162142839183696428L;

    // Guards every list operation of this class.
    final byte[] lock = new byte[0];

    /**
     * Inserts at the head, where pollFirstSafe takes from; after add(a), add(b), pushFront(c),
     * polling yields c, then a, then b.
     */
    public void pushFront(E e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6960, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 6960, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            super.addFirst(e);
        }
    }

    /**
     * Returns null when the list is empty instead of throwing. The size check and the poll happen
     * under one hold of the lock, so no other locked call can empty the list between them.
     */
    public E pollFirstSafe() {
        E e = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6961, new Class[0], Object.class)) {
            return (E) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6961, new Class[0], Object.class);
        }
        synchronized (this.lock) {
            if (size() > 0) {
                e = super.poll();
            }
        }
        return e;
    }

    public boolean containsSafe(E e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6962, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 6962, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        synchronized (this.lock) {
            return super.contains(e);
        }
    }

    /**
     * Drops the tail element if there is one; an empty list is ignored and nothing is returned.
     */
    public void removeLastSafe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6963, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            if (size() > 0) {
                super.removeLast();
            }
        }
    }

    /**
     * Removes only the first occurrence of e; later duplicates stay, and an absent e leaves the
     * list unchanged.
     */
    public void removeSafe(E e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6964, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 6964, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            if (containsSafe(e)) {
                super.remove(e);
            }
        }
    }

    /**
     * Unlike LinkedList.removeFirst, an empty list is ignored and nothing is returned.
     */
    public void removeFirstSafe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6965, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.lock) {
            if (size() > 0) {
                super.removeFirst();
            }
        }
    }

    /**
     * Appends at the tail under the lock and returns LinkedList.add's result, which is always
     * true.
     */
    public boolean add(E e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6966, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 6966, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        boolean add;
        synchronized (this.lock) {
            add = super.add(e);
        }
        return add;
    }

    /**
     * Locking here also guards the size checks inside the Safe methods, which reenter the same
     * monitor.
     */
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6967, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6967, new Class[0], Integer.TYPE)).intValue();
        }
        int size;
        synchronized (this.lock) {
            size = super.size();
        }
        return size;
    }
}
