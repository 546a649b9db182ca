/*
 * Extension functions that walk Android's SparseArray, SparseBooleanArray and SparseIntArray by
 * index, so keys come in ascending order, handing each key and value to an inline lambda. Each one
 * reads the size once before the loop and checks it again at every step.
 */
package app.sparsearray

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import java.util.ConcurrentModificationException

// Each iteration fails fast if the array's size changed since the loop started
public inline fun <E> SparseArray<E>.forEach(action: (key: Int, value: E) -> Unit) {
    val size = this.size()
    for (index in 0 until size) {
        // Only a change in size is caught. Putting a new value under an existing key keeps the
        // size the same, so the loop carries on without an exception.
        if (size != this.size()) {
            throw ConcurrentModificationException()
        }
        val key = this.keyAt(index)
        val value = this.valueAt(index)
        action(key, value)
    }
}

public inline fun SparseBooleanArray.forEach(action: (key: Int, value: Boolean) -> Unit) {
    val size = this.size()
    for (index in 0 until size) {
        if (size != this.size()) {
            throw ConcurrentModificationException()
        }
        val key = this.keyAt(index)
        val value = this.valueAt(index)
        action(key, value)
    }
}

public inline fun SparseIntArray.forEach(action: (key: Int, value: Int) -> Unit) {
    val size = this.size()
    for (index in 0 until size) {
        if (size != this.size()) {
            throw ConcurrentModificationException()
        }
        val key = this.keyAt(index)
        val value = this.valueAt(index)
        action(key, value)
    }
}
