/*
 * Stores per-object property values in the shared fields map, keyed first by object and then by
 * property. The first read computes the value with valueFactory and stores it, unless another read
 * or write got there first. A null value is kept as noneValue and turned back into null on read.
 */
package com.lemon.media.base.property

import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FieldDelegate<in T : Any, R>(private val valueFactory: (T) -> R) : ReadWriteProperty<T, R> {

    private fun getValue(thisRef: T): Any = valueFactory(thisRef) ?: noneValue

    private fun setValue(thisRef: T, property: KProperty<*>, value: Any, onlyIfNew: Boolean) {
        var map = fields[thisRef]
        if (map == null) {
            val newMap = ConcurrentHashMap<KProperty<*>, Any>()
            // putIfAbsent keeps whichever map another thread installed first, so all writers share
            // one map.
            map = fields.putIfAbsent(thisRef, newMap) ?: newMap
        }
        if (onlyIfNew) {
            map.putIfAbsent(property, value)
        } else {
            map[property] = value
        }
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: R) {
        setValue(thisRef, property, value ?: noneValue, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): R {
        // A null here only means there is no entry yet, because stored nulls are held as
        // noneValue.
        var value = fields[thisRef]?.get(property)
        if (value == null) {
            value = getValue(thisRef)
            setValue(thisRef, property, value, true)
        }
        if (value === noneValue) return null as R else return value as R
    }
}
