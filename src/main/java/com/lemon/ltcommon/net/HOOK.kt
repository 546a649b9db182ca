/*
 * Runtime class annotation naming a RequestTransformer implementation by its class.
 */
package com.lemon.ltcommon.net

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class HOOK(
        val value: KClass<out RequestTransformer>
)
