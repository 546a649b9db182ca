/*
 * Wraps an initializer in SynchronizedLazy, which gives a lazy read-only delegate guarded by a
 * lock.
 */
package com.lemon.ltcommon.delegate

import kotlin.properties.ReadOnlyProperty

object LazyFactory {
    fun <T> lazy(block: () -> T): ReadOnlyProperty<Any?, T> {

        return SynchronizedLazy(block)
    }
}
