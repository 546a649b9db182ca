/*
 * Backs a read-only Kotlin property with one key of a named private SharedPreferences file,
 * returning the stored value or the default through getPrefValue.
 */
package com.lemon.faceu.common.config3

import android.content.Context
import android.content.SharedPreferences
import com.lemon.faceu.common.core.FuCore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ReadOnlyPrefDelegate<T, V>(
        name: String, private val key: String, private val default: V) : ReadOnlyProperty<T, V> {

    /**
     * Opened lazily on the first read.
     */
    private val storage: SharedPreferences by lazy {
        FuCore.getCore().context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return storage.getPrefValue(key, default)
    }
}
