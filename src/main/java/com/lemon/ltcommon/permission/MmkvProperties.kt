/*
 * Provides MMKV read and write helpers that dispatch on the runtime type of the value, plus
 * factories for delegated properties built on them. The default's type picks the decoder, so a key
 * must be read with a default of the same type it was written with.
 */
package com.lemon.ltcommon.permission

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty

@Suppress("UNCHECKED_CAST")
fun <V> MMKV.decodeValue(key: String, defaultValue: V): V {
    // A default of 0L calls decodeLong, while "" calls decodeString. Any other type throws
    // IllegalArgumentException.
    return when (defaultValue) {
        is Long -> decodeLong(key, defaultValue as Long)
        is Int -> decodeInt(key, defaultValue as Int)
        is String -> decodeString(key, defaultValue as String)
        is Float -> decodeFloat(key, defaultValue as Float)
        is Double -> decodeDouble(key, defaultValue as Double)
        is Boolean -> decodeBool(key, defaultValue as Boolean)
        else -> throw IllegalArgumentException("return type must be in the list:[Long|Int|String|Float|Double|Boolean]")
    } as V
}

fun <V> MMKV.encodeValue(key: String, value: V) {
    // Any unsupported type, including null, throws before anything is written.
    when (value) {
        is Long -> encode(key, value)
        is Int -> encode(key, value)
        is String -> encode(key, value)
        is Float -> encode(key, value)
        is Double -> encode(key, value)
        is Boolean -> encode(key, value)
        else -> throw IllegalArgumentException("value type must be in the list:[Long|Int|String|Float|Double|Boolean]")
    }
}

/**
 * Bounding V to Any means a null default is rejected at compile time.
 */
inline fun <reified V : Any> mmkvProperty(mmapId:String, key: String, defaultValue: V,multiProcessConfig: Boolean = false): ReadWriteProperty<Any, V> = MmkvProperty<Any,V>(mmapId,key,defaultValue, multiProcessConfig)

inline fun <reified V : Any> mmkvReadOnlyProperty(mmapId:String,key: String, defaultValue: V, multiProcessConfig: Boolean = false): ReadOnlyProperty<Any, V> = ReadOnlyMmkvProperty<Any,V>(mmapId,key,defaultValue,multiProcessConfig)
