/*
 * Supplies a ReferenceCache whose entries hold their keys through soft references registered on
 * the inherited myReferenceQueue, so the garbage collector may clear a key under memory pressure
 * and then enqueue its entry. newEntry hashes the key once with the given Equivalence and stores
 * that hash, the Equivalence and the strongly held value in a SoftEntry. Entries compare their
 * current referents through that Equivalence.
 */
package com.lemon.ltcommon.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

import org.jetbrains.annotations.NotNull;

public final class SoftCache<K, V> extends ReferenceCache<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;

    SoftCache() {
    }

    SoftCache(int initialCapacity, float loadFactor, int concurrencyLevel, @NotNull Equivalence<K> hasher) {
        super(initialCapacity, loadFactor, concurrencyLevel, hasher);
    }

    @Override
    @NotNull
    public ReferenceCache.Entry<K, V> newEntry(@NotNull K key, @NotNull V value, @NotNull Equivalence<K> hasher) {
        // PatchProxy may route the call elsewhere through changeQuickRedirect; the else branch is
        // the normal path.
        if (PatchProxy.isSupport(new Object[]{key, value, hasher}, this, changeQuickRedirect, false, 3438, new Class[]{Object.class, Object.class, Equivalence.class}, Entry.class)) {
            return (Entry) PatchProxy.accessDispatch(new Object[]{key, value, hasher}, this, changeQuickRedirect, false, 3438, new Class[]{Object.class, Object.class, Equivalence.class}, Entry.class);
        } else {
            // The hash is taken now, while the key is still strongly reachable, so hashCode stays
            // the same after the soft referent is cleared.
            int myHash = hasher.computeHashCode(key);
            return new SoftEntry<>(key, myHash, hasher, value, this.myReferenceQueue);
        }
    }

    private static class SoftEntry<K, V> extends SoftReference<K> implements Entry<K, V> {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final Equivalence<K> hasher;
        /**
         * Only the key is softly reachable; the value stays strongly held for as long as the entry
         * is.
         */
        private final V value;
        private final int myHash;

        private SoftEntry(@NotNull K key, int hash, @NotNull Equivalence<K> hasher, V value, @NotNull ReferenceQueue<K> queue) {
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
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3439, new Class[]{Object.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3439, new Class[]{Object.class}, Boolean.TYPE);
            } else if (this == obj) {
                return true;
            } else if (!(obj instanceof Entry)) {
                return false;
            } else {
                K key = this.get();
                K otherKey = (K) ((Entry) obj).get();
                // Two entries whose keys have both been cleared see null == null here and compare
                // equal, unlike WeakEntry, which treats any cleared key as unequal.
                if (key == otherKey) {
                    return true;
                } else {
                    // Non-identical live keys are compared by the Equivalence, not by the keys'
                    // own equals.
                    return key != null && otherKey != null && this.hasher.equals(key, otherKey);
                }
            }
        }

        @Override
        public int hashCode() {
            return this.myHash;
        }
    }
}
