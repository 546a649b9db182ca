/*
 * Runs a block only when a condition picks it and wraps the result in ValueBox, or returns null,
 * so getOrElse can supply a fallback value.
 */
package com.lemon.ltcommon.util

/**
 * 当条件满足时执行代码块
 */
inline fun <T> runIfTrue(condition: Boolean, block: () -> T): ValueBox<T>? {
    return if (condition) ValueBox(block()) else null
}

inline fun <T> runIfTrueSafe(condition: Boolean, block: () -> T): ValueBox<T>? {
    return if (condition) ValueBox(block()) else null
}

/**
 * 当条件不满足时执行代码块
 */
inline fun <T> runIfFalse(condition: Boolean, block: () -> T): ValueBox<T>? {
    return if (!condition) ValueBox(block()) else null
}

/**
 * 读取或执行块
 */
inline fun <T> ValueBox<T>?.getOrElse(block: () -> T): T {
    // A box holding null still returns null without running block.
    return if (this == null) block.invoke() else this.value
}

/**
 * 为 false 时返回代码块的结果，否则返回 true
 */
inline fun Boolean.booleanOrElse(block: () -> Boolean): Boolean {
    return if (!this) block.invoke() else this
}
