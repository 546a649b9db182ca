/*
 * Reads and writes SharedPreferences values by dispatching on the runtime type of the default or
 * value, and wraps this in the property delegates that readWritePref and readOnlyPref hand out.
 */
package com.lemon.faceu.common.config3

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty

@Suppress("UNCHECKED_CAST")
fun <V> SharedPreferences.getPrefValue(key: String, default: V): V {
    // The type of default picks the getter; a null default or any other type throws
    // IllegalArgumentException.
    val result: Any? = when (default) {
        is Boolean -> getBoolean(key, default)
        is Int -> getInt(key, default)
        is Long -> getLong(key, default)
        is Float -> getFloat(key, default)
        is String -> getString(key, default)
        else -> throw IllegalArgumentException("return type must be in the list:[Long|Int|String|Float|Double|Boolean]")
    }
    return result as V
}


@SuppressLint("ApplySharedPref")
fun <V> SharedPreferences.setPrefValue(key: String, value: V, sync: Boolean) {
    edit().apply {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is String -> putString(key, value)
            else -> throw IllegalArgumentException("return type must be in the list:[Long|Int|String|Float|Double|Boolean]")
        }
        // With sync true the write is committed on the calling thread before returning; otherwise
        // apply writes memory at once and saves to disk in the background.
        if (sync) commit() else apply()
    }
}


@Suppress("UNCHECKED_CAST")
fun <V> readWritePref(name: String, key: String, default: V, sync: Boolean = false): ReadWriteProperty<Any, V> {
    return PrefDelegate(name, key, default, sync)
}


@Suppress("UNCHECKED_CAST")
fun <V> readOnlyPref(name: String, key: String, default: V): ReadOnlyProperty<Any, V> {
    return ReadOnlyPrefDelegate(name, key, default)
}
