/*
 * Supplies a ReferenceCache whose entries hold their keys through weak references on the inherited
 * myReferenceQueue, so a key with no other strong reference can be cleared at the next collection
 * and its entry enqueued. newEntry hashes the key once with the supplied Equivalence and packs
 * hash, Equivalence and strongly held value into a WeakEntry. The constructors pass their
 * arguments straight to ReferenceCache.
 */
package com.lemon.ltcommon.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class WeakCache<K, V> extends ReferenceCache<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NotNull
    public Entry<K, V> newEntry(@NotNull K key, @NotNull V value, @NotNull Equivalence<K> hasher) {
        // PatchProxy may route the call elsewhere through changeQuickRedirect; the else branch is
        // the normal path.
        if (PatchProxy.isSupport(new Object[]{key, value, hasher}, this, changeQuickRedirect, false, 3440, new Class[]{Object.class, Object.class, Equivalence.class}, Entry.class)) {
            return (Entry) PatchProxy.accessDispatch(new Object[]{key, value, hasher}, this, changeQuickRedirect, false, 3440, new Class[]{Object.class, Object.class, Equivalence.class}, Entry.class);
        } else {
            // Hashing happens while the key is strongly reachable, so the stored hash survives the
            // key being cleared and hashCode never changes.
            int myHash = hasher.computeHashCode(key);
            return new WeakEntry<>(key, myHash, hasher, value, this.myReferenceQueue);
        }
    }


    public WeakCache(int initialCapacity) {
        super(initialCapacity);
    }


    public WeakCache() {
    }


    public WeakCache(int initialCapacity, float loadFactor, int concurrencyLevel, @NotNull Equivalence<K> hasher) {
        super(initialCapacity, loadFactor, concurrencyLevel, hasher);
    }


    WeakCache(@NotNull Equivalence<K> hasher) {
        super(hasher);
    }


    private static class WeakEntry<K, V> extends WeakReference<K> implements Entry<K, V> {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The value is strongly held; only the key is weakly reachable, so the value lives as long
         * as this entry does.
         */
        private final V value;
        private final int myHash;
        @NotNull
        private final Equivalence<K> hasher;

        private WeakEntry(@NotNull K key, int hash, @NotNull Equivalence<K> hasher, V value, ReferenceQueue<K> queue) {
            super(key, queue);
            this.hasher = hasher;
            this.value = value;
            this.myHash = hash;
        }

        @Override
        @NotNull
        public V getValue() {
            return this.value;
        }


        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3441, new Class[]{Object.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3441, new Class[]{Object.class}, Boolean.TYPE);
            } else if (this == obj) {
                return true;
            } else if (!(obj instanceof Entry)) {
                return false;
            } else {
                K key = this.get();
                K otherKey = (K) ((Entry) obj).get();
                // Once either key has been cleared, the entry equals no other entry; an entry
                // still equals itself through the identity check above.
                if (key != null && otherKey != null) {
                    // Identical keys skip the Equivalence call; otherwise the Equivalence decides.
                    return key == otherKey ? true : this.hasher.equals(key, otherKey);
                } else {
                    return false;
                }
            }
        }

        @Override
        public int hashCode() {
            // Returns the hash fixed at construction rather than recomputing it from a key that
            // may already be gone.
            return this.myHash;
        }
    }
}
