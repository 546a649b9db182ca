/*
 * Helpers for building lists with an item put in front, null-safe list access, filling Android
 * sparse arrays from a Sequence, walking sparse arrays as key-value pairs, shallow list copies,
 * lazily filled map entries and turning a list into an RxJava Observable. The sparse-array walkers
 * keep their position in local variables shared by one iterator, so the Iterable and Sequence
 * built on them can be walked only once.
 */
package com.lemon.ltcommon.util

import android.util.LongSparseArray
import android.util.SparseArray
import android.util.SparseBooleanArray
import io.reactivex.Observable

/**
 * Reified T lets toTypedArray build a real Array<T> at runtime; prepending 0 to [1, 2] gives [0,
 * 1, 2].
 */
private inline fun <reified T> prependArray(item: T, array: Array<out T>): Array<T> {
    val list = mutableListOf<T>()
    list.add(item)
    list.addAll(array)
    return list.toTypedArray()
}

/**
 * Builds a new list, so the argument is never changed; an empty collection gives a one-element
 * result.
 */
fun <T> prepend(item: T, array: Collection<T>): Collection<T> {
    val list = mutableListOf<T>()
    list.add(item)
    list.addAll(array)
    return list
}

fun <T> prepend(item: T, array: List<T>): List<T> {
    val list = mutableListOf<T>()
    list.add(item)
    list.addAll(array)
    return list
}

inline fun <T> orEmptyList(list: List<T>?): List<T> {
    return list ?: emptyList()
}

/**
 * Copies the list, so changing the result never touches the argument; null gives a new empty
 * ArrayList.
 */
inline fun <T> toMutableListSafe(list: List<T>?): List<T> {
    return list?.toMutableList() ?: arrayListOf()
}

/**
 * 转化SparseBooleanArray数据结构
 */
inline fun <T> Sequence<T>.toSparseArray(destination: SparseBooleanArray, transform: (T) -> kotlin.Pair<Int, Boolean>): SparseBooleanArray {
    // put replaces existing keys, so when two elements map to the same key the later pair wins.
    for (element in this) {
        val predicate = transform(element)
        destination.put(predicate.first, predicate.second)
    }
    return destination
}

/**
 * 转化LongSparseArray数据结构
 */
inline fun <T, V> Sequence<T>.toSparseArray(destination: LongSparseArray<V>, transform: (T) -> kotlin.Pair<Long, V>): LongSparseArray<V> {
    for (element in this) {
        val predicate = transform(element)
        destination.put(predicate.first, predicate.second)
    }
    return destination
}

/**
 * 转化SparseArray数据结构
 */
inline fun <T, V> Sequence<T>.toSparseArray(destination: SparseArray<V>, transform: (T) -> kotlin.Pair<Int, V>): SparseArray<V> {
    for (element in this) {
        val predicate = transform(element)
        destination.put(predicate.first, predicate.second)
    }
    return destination
}

/**
 * 转化为键值对；每次调用 iterator() 返回同一个迭代器
 */
fun <V> SparseArray<V>.valueIterator(): Iterable<Pair<Int, V>> {
    // size is read once here, and index lives outside the iterator, so once a walk ends every
    // later iterator() call yields nothing.
    val size = size()
    var index = 0

    class SparseArrayIterator : Iterator<Pair<Int, V>> {
        override fun next() = nextEntry()
        override fun hasNext() = index < size
        /**
         * keyAt reads index before valueAt advances it, keeping each pair aligned; keys {3, 7}
         * give (3, a) then (7, b).
         */
        fun nextEntry() = keyAt(index) to valueAt(index++)
    }

    val keyValueIterator = SparseArrayIterator()
    return object : Iterable<Pair<Int, V>> {
        override fun iterator() = keyValueIterator
    }
}

/**
 * 转化为Long键值对；每次调用 iterator() 返回同一个迭代器
 */
fun <V> LongSparseArray<V>.valueIterator(): Iterable<Pair<Long, V>> {
    val size = size()
    var index = 0

    class LongSparseArrayIterator : Iterator<Pair<Long, V>> {
        override fun next() = nextLongEntry()
        override fun hasNext() = index < size
        fun nextLongEntry() = keyAt(index) to valueAt(index++)
    }

    val keyValueIterator = LongSparseArrayIterator()
    return object : Iterable<Pair<Long, V>> {
        override fun iterator() = keyValueIterator
    }
}

/**
 * 将LongSparseArray转为键值对序列
 */
inline fun <T> LongSparseArray<T>.asSequence(): Sequence<Pair<Long, T>> {
    // The sequence shares the single iterator, so it can be consumed only once.
    return valueIterator().asSequence()
}

inline fun <T> SparseArray<T>.asSequence(): Sequence<Pair<Int, T>> {
    return valueIterator().asSequence()
}

/**
 * 集合数据复制
 */
inline fun <T> List<T>.copy(): List<T> {
    // Shallow copy: the new ArrayList holds the same element objects.
    val list = arrayListOf<T>()
    forEach {
        list.add(it)
    }
    return list
}

/**
 * 根据指定key获取或设置值
 */
inline fun <K, V> MutableMap<K, V>.putIfAbsent(key: K, blockValue: () -> V): V {
    // A key mapped to null counts as absent, so blockValue runs and its result replaces that
    // entry.
    var value = get(key)
    if (value == null) {
        value = blockValue()
        put(key, value)
    }
    // If blockValue returns null, the !! throws NullPointerException.
    return value!!
}

/**
 * 集合对象转化
 */
inline fun <T> List<T>.observable(): Observable<T> {
    // Emits each element in list order and then completes; an empty list completes at once.
    return Observable.fromIterable(this)
}
