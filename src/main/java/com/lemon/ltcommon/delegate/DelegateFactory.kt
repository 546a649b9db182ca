/*
 * Returns a new WriteOnceDelegate each time, for properties that are assigned once.
 */
package com.lemon.ltcommon.delegate

import kotlin.properties.ReadWriteProperty

class DelegateFactory {
    companion object {
        fun <T> newWriteOnceDelegate(): ReadWriteProperty<Any?, T> = WriteOnceDelegate()
    }
}
