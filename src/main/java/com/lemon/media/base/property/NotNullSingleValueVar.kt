/*
 * A property that may be set once and must be set before it is read. A second set, or a read
 * before any set, throws IllegalStateException.
 */
package com.lemon.media.base.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NotNullSingleValueVar<T> : ReadWriteProperty<Any?, T> {

    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("${property.name} is not initialized!")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Assigning null leaves the property unset, so a later non-null set still succeeds.
        if (this.value != null) {
            throw IllegalStateException("${property.name} is already initialized!")
        }
        this.value = value
    }
}
