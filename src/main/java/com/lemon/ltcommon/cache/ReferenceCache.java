package com.lemon.ltcommon.cache;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Concurrent map whose keys are held through references that the subclass makes (newEntry). An
 * entry whose key was cleared is dropped on the next access, when it comes out of
 * myReferenceQueue.
 */
public abstract class ReferenceCache<K, V> {

    /**
     * The stored form of one key and its value; get() gives the key, or null once cleared.
     */
    public interface Entry<K, V> {
        K get();

        V getValue();
    }

    private static final Equivalence<Object> CANONICAL = new Equivalence<Object>() {
        @Override
        public boolean equals(Object first, Object second) {
            return first.equals(second);
        }

        @Override
        public int computeHashCode(Object value) {
            return value.hashCode();
        }
    };

    protected final ReferenceQueue<K> myReferenceQueue = new ReferenceQueue<>();
    private final ConcurrentHashMap<Entry<K, V>, Entry<K, V>> map;
    private final Equivalence<K> hasher;

    @SuppressWarnings("unchecked")
    public ReferenceCache(int initialCapacity) {
        this(initialCapacity, 0.75f, 16, (Equivalence<K>) CANONICAL);
    }

    public ReferenceCache() {
        this(16);
    }

    public ReferenceCache(int initialCapacity, float loadFactor, int concurrencyLevel, @NotNull Equivalence<K> hasher) {
        this.map = new ConcurrentHashMap<>(initialCapacity, loadFactor, concurrencyLevel);
        this.hasher = hasher;
    }

    ReferenceCache(@NotNull Equivalence<K> hasher) {
        this(16, 0.75f, 16, hasher);
    }

    @NotNull
    public abstract Entry<K, V> newEntry(@NotNull K key, @NotNull V value, @NotNull Equivalence<K> hasher);

    public V get(@NotNull K key) {
        purge();
        Entry<K, V> entry = map.get(new LookupKey<K, V>(key, hasher));
        return entry == null ? null : entry.getValue();
    }

    public V put(@NotNull K key, @NotNull V value) {
        purge();
        Entry<K, V> entry = newEntry(key, value, hasher);
        Entry<K, V> previous = map.put(entry, entry);
        return previous == null ? null : previous.getValue();
    }

    /**
     * Returns the value already held for key, or null when value was stored.
     */
    public V putIfAbsent(@NotNull K key, @NotNull V value) {
        purge();
        Entry<K, V> entry = newEntry(key, value, hasher);
        Entry<K, V> previous = map.putIfAbsent(entry, entry);
        return previous == null ? null : previous.getValue();
    }

    public V remove(@NotNull K key) {
        purge();
        Entry<K, V> entry = map.remove(new LookupKey<K, V>(key, hasher));
        return entry == null ? null : entry.getValue();
    }

    public int size() {
        purge();
        return map.size();
    }

    @SuppressWarnings("unchecked")
    private void purge() {
        Reference<? extends K> cleared;
        while ((cleared = myReferenceQueue.poll()) != null) {
            map.remove((Entry<K, V>) cleared);
        }
    }

    /**
     * A strong key used only to look entries up; it equals a stored entry whose key is the same.
     */
    private static final class LookupKey<K, V> implements Entry<K, V> {
        private final K key;
        private final Equivalence<K> hasher;
        private final int hash;

        LookupKey(K key, Equivalence<K> hasher) {
            this.key = key;
            this.hasher = hasher;
            this.hash = hasher.computeHashCode(key);
        }

        @Override
        public K get() {
            return key;
        }

        @Override
        public V getValue() {
            return null;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object obj) {
            if (!(obj instanceof Entry)) {
                return false;
            }
            K otherKey = ((Entry<K, V>) obj).get();
            return otherKey != null && (otherKey == key || hasher.equals(key, otherKey));
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }
}
