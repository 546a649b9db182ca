/*
 * Rounds an Int down to a multiple of a power-of-two base; for example, 1083.align(16) gives 1072.
 */
@file:JvmName("NumberExtensionsKt")

package com.lemon.media.base.extension

fun Int.align(base: Int): Int {
    return this.and((base - 1).inv())
}
