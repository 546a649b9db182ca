/*
 * Lazy initialization with a double check: the volatile field is read without locking, and
 * initializer runs under the lock only while the field is still null, so concurrent first reads
 * call it once.
 */
package com.lemon.ltcommon.delegate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 双重验证读属性委托，请注意缺陷
 * 1.特化为 ReadOnly 类型，只能由该委托决定何时初始化。
 * 2.value==null 的情况下必定反复计算，也就是说，不应当在确认返回值必为 null 的场景下使用。
 */
class SynchronizedLazy<T>(private val initializer: () -> T) : ReadOnlyProperty<Any?, T> {
    @Volatile
    private var value: T? = null
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (value == null)
            synchronized(this) {
                if (value == null) {
                    value = initializer()
                }
            }
        return value!!
    }
}
