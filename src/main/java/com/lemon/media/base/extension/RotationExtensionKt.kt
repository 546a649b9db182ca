@file:JvmName("RotationExtensionKt")

package com.lemon.media.base.extension

/**
 * Snaps an orientation in degrees (0..360) to the nearest of 0, 90, 180 or 270.
 */
fun Int.normalOrientation(): Int {
    // The ranges overlap and the first match wins, so 45 gives 0 and 135 gives 90. Negative values
    // and values over 360 give 270.
    return when (this) {
        in 0..45, in 315..360 -> {
            0
        }
        in 45..135 -> {
            90
        }
        in 135..225 -> {
            180
        }
        else -> {
            270
        }
    }
}
