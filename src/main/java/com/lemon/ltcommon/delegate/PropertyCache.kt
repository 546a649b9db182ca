/*
 * Holds the shared per-owner property store used by CachedPropertyDelegate and the noneValue
 * marker that stands for a cached null; cachedProperty builds such a delegate.
 */
package com.lemon.ltcommon.delegate

import com.lemon.ltcommon.cache.WeakCache
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KProperty

object PropertyCache {
    val cache: WeakCache<Any, ConcurrentHashMap<KProperty<*>, Any?>> =
        WeakCache()

    val noneValue = Any()

    fun <T : Any, R> cachedProperty(valueFactory: (T) -> R): CachedPropertyDelegate<T, R> =
        CachedPropertyDelegate(
            valueFactory
        )


}
