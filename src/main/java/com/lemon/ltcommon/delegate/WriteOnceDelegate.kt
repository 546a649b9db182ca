/*
 * Keeps the first non-null value assigned. Setting it again after that, or reading it while
 * nothing non-null is stored, throws IllegalStateException that names the property.
 */
package com.lemon.ltcommon.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 只能赋值一次的委托
 */
class WriteOnceDelegate<T> : ReadWriteProperty<Any?, T> {
    private var t: T? = null
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (t != null) {
            throw IllegalStateException("${property.name} is already initialized!")
        }
        t = value
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        t ?: throw IllegalStateException("${property.name} is not initialized!")
}
