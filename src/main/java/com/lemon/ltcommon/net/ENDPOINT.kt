package com.lemon.ltcommon.net

/**
 * 定义服务端地址
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class ENDPOINT(
        val value: String
)
