/*
 * Keeps released byte arrays for reuse. get removes the first cached array at least as large as
 * requested, or allocates a new one when none fits; recycle pushes onto the list head, so recent
 * arrays are searched first. Both lock on the instance guarding the list.
 */
package com.lemon.media.base.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import java.util.LinkedList

class ByteArrayPool {
    private val bufferCache = LinkedList<ByteArray>()

    fun get(size: Int): ByteArray {
        if (PatchProxy.isSupport(arrayOf(size), this, changeQuickRedirect, false, 4102, arrayOf(Int::class.java), ByteArray::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(size), this, changeQuickRedirect, false, 4102, arrayOf(Int::class.java), ByteArray::class.java) as ByteArray
        }
        return synchronized(this) {
            var index = -1
            if (bufferCache.any(predicate = { it.size >= size })) {
                index = bufferCache.indexOfFirst { it.size >= size }
            }
            if (index >= 0) {
                // The result can be longer than requested: get(100) with a cached 256-byte array
                // returns all 256 bytes.
                bufferCache.removeAt(index)
            } else {
                null
            }
        } ?: ByteArray(size)
    }

    fun recycle(buffer: ByteArray) {
        if (PatchProxy.isSupport(arrayOf(buffer), this, changeQuickRedirect, false, 4103, arrayOf(ByteArray::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(buffer), this, changeQuickRedirect, false, 4103, arrayOf(ByteArray::class.java), Void.TYPE)
            return
        }
        synchronized(this) {
            bufferCache.push(buffer)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
