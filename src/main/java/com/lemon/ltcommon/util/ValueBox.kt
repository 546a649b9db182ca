package com.lemon.ltcommon.util

/**
 * 包装一个结果值；为 null 的 ValueBox 表示没有结果。
 */
class ValueBox<T> (val value: T)
