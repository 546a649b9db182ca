/*
 * The read-only counterpart of MmkvProperty reads one key from a named MMKV instance. It opens the
 * instance lazily in the chosen process mode and returns the default when the key is absent.
 */
package com.lemon.ltcommon.permission

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

 class ReadOnlyMmkvProperty<T,V>(mmapId:String, private val key: String, private val defaultValue: V, multiProcessConfig:Boolean = false) :
        ReadOnlyProperty<T, V> {

    private val storage by lazy { MMKV.mmkvWithID(mmapId, if (multiProcessConfig) MMKV.MULTI_PROCESS_MODE else MMKV.SINGLE_PROCESS_MODE) }
    /**
     * Storage is read on every access, so values written elsewhere to the same key are seen at
     * once.
     */
    override fun getValue(thisRef: T,  property: KProperty<*>): V = storage.decodeValue(key, defaultValue)


}
