/*
 * Backs a read-write Kotlin property with one key of a named private SharedPreferences file,
 * reading through getPrefValue and writing through setPrefValue, so the property type must be one
 * those helpers accept.
 */
package com.lemon.faceu.common.config3

import android.content.Context
import android.content.SharedPreferences
import com.lemon.faceu.common.core.FuCore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefDelegate<T, V>(name: String, private val key: String, private val default: V, private val sync: Boolean) : ReadWriteProperty<T, V> {

    /**
     * Opened on first access, so FuCore must be ready by then.
     */
    private val storage: SharedPreferences by lazy {
        FuCore.getCore().context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        return storage.getPrefValue(key, default)
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        storage.setPrefValue(key, value, sync)
    }
}
