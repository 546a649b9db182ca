@file:JvmName("FieldDelegateKt")

package com.lemon.media.base.property

import com.lemon.media.base.collection.ConcurrentWeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KProperty

/**
 * This holds one map per owner object with that owner's delegated property values.
 */
internal val fields = ConcurrentWeakHashMap<Any, ConcurrentHashMap<KProperty<*>, Any>>()

/** Stored in place of null, which ConcurrentHashMap cannot hold. */
val noneValue: Any = Any()

fun <T : Any, R> field(valueFactory: (T) -> R) = FieldDelegate(valueFactory)
