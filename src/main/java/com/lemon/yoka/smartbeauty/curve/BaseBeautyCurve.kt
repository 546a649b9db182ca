/*
 * Default BeautyCurve that maps float levels to integer effect values. Blur, brightness and
 * sharpen follow fixed curves, while skin tone, skin smoothing, face lift and eye enlarge return
 * 0. Subclasses override the values they shape and inherit the rest, and computed values are
 * truncated by toInt.
 */
package com.lemon.yoka.smartbeauty.curve

import kotlin.math.pow

open class BaseBeautyCurve : BeautyCurve {

    override fun getSkinToneValue(isHardBeauty: Boolean, whiteningLevel: Float, skinSmoothLevel: Float): Int {
        return 0
    }

    override fun getSkinSmoothValue(isHardBeauty: Boolean, skinSmoothLevel: Float, whiteningLevel: Float): Int {
        return 0
    }

    override fun getBlurValue(isHardBeauty: Boolean, skinSmoothLevel: Float): Int {
        // The proportion (0.35 / level) squared is clamped to [0.3, 1.5] and multiplied by 30,
        // giving 9 to 45. Level 0 takes 1.5, which gives 45, instead of dividing by zero. For
        // example, level 0.5 gives 0.49, then 14.7, which truncates to 14. isHardBeauty is not
        // used.
        val adjustBlurProportion = if (skinSmoothLevel != 0f) {
            (0.35 / skinSmoothLevel).pow(2.0)
        } else {
            1.5
        }

        // proportion is clamped to [0.3, 1.5]
        return (30 *
                if (adjustBlurProportion < 0.3f) {
                    0.3
                } else if (adjustBlurProportion > 1.5f) {
                    1.5
                } else {
                    adjustBlurProportion
                }).toInt()
    }

    /**
     * The curve is piecewise linear with breaks at 0.3, 0.53 and 0.76, and each segment starts
     * where the last one ends. Hard runs 25 (flat), 35, 60, then 70 at level 1; soft runs 0, 15,
     * 25, 30, then 40.
     */
    override fun getBrightnessValue(isHardBeauty: Boolean, brightnessLevel: Float): Int {
        var brightness = 25
        if (isHardBeauty) {
            when {
                brightnessLevel <= 0.3f -> Unit // stays at 25
                brightnessLevel <= 0.53f -> brightness += ((brightnessLevel - 0.3) * 0.1 / 0.23 * 100.0).toInt()
                // For example, hard 0.6 gives 0.07 × 0.25 / 0.23 × 100, about 7.6, which truncates
                // to 7; adding 35 gives 42.
                brightnessLevel <= 0.76f -> brightness = ((brightnessLevel - 0.53) * 0.25 / 0.23 * 100.0).toInt() + 35
                else -> brightness = ((brightnessLevel - 0.76) * 0.1 / 0.24 * 100.0).toInt() + 60
            }
        } else {
            when {
                brightnessLevel <= 0.3f -> brightness = (brightnessLevel * 50).toInt()
                brightnessLevel <= 0.53f -> brightness = ((brightnessLevel - 0.3) * 0.1 / 0.23 * 100.0).toInt() + 15
                brightnessLevel <= 0.76f -> brightness += ((brightnessLevel - 0.53) * 0.05 / 0.23 * 100.0).toInt()
                else -> brightness = ((brightnessLevel - 0.76) * 0.1 / 0.24 * 100.0).toInt() + 30
            }
        }
        return brightness
    }

    /**
     * Hard runs from -40 to 40 over levels 0 to 1. Soft runs from -30 to 0 up to 0.5 and then
     * follows the hard line, so soft 0.25 gives 15 − 30 = -15.
     */
    override fun getSharpenValue(isHardBeauty: Boolean, skinSmoothLevel: Float): Int {
        return if (isHardBeauty) {
            (80 * skinSmoothLevel).toInt() - 40
        } else {
            if (skinSmoothLevel <= 0.5f) {
                (60 * skinSmoothLevel).toInt() - 30
            } else {
                (80 * skinSmoothLevel).toInt() - 40
            }
        }
    }

    override fun getFaceLiftValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int {
        return 0
    }

    override fun getEyeEnlargeValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int {
        return 0
    }
}
