/*
 * Computes a property value from its owner once and stores it in PropertyCache, keyed first by
 * owner and then by property, so later reads return the stored value until a set replaces it. A
 * null result is stored as noneValue, so a cached null is not computed again.
 */
package com.lemon.ltcommon.delegate

import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class CachedPropertyDelegate<T : Any, R>(private val valueFactory: (T) -> R) : ReadWriteProperty<T, R> {

    private fun getValue(thisRef: T): Any {
        val value = valueFactory(thisRef)
        return value ?: PropertyCache.noneValue
    }

    private fun setValue(thisRef: T, property: KProperty<*>, value: Any, force: Boolean) {
        @Suppress("RemoveExplicitTypeArguments")
        val map = PropertyCache.cache[thisRef] ?: ConcurrentHashMap<KProperty<*>, Any?>()
        val cached = PropertyCache.cache.putIfAbsent(thisRef, map) ?: map
        // force is true only on the read path, where putIfAbsent keeps a value that another thread
        // stored first; an explicit set always overwrites.
        if (force) {
            cached.putIfAbsent(property, value)
        } else {
            cached[property] = value
        }
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        setValue(thisRef, property, value ?: PropertyCache.noneValue, force = false)
    }

    override fun getValue(thisRef: T, property: KProperty<*>): R {
        val value = PropertyCache.cache[thisRef]?.get(property)
            ?: getValue(thisRef).also { setValue(thisRef, property, it, force = true) }
        return if (value === PropertyCache.noneValue) {
            null as R
        } else {
            value as R
        }
    }
}
