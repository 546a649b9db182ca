/*
 * Beauty curve built from linear ramps. In hard mode skin smoothing rises past skinSmoothLevel
 * 0.5, and skin tone falls to 0 as whitening reaches 0.5. shapingLevel is split at 0.5, with eye
 * enlarge below and face lift above, so at most one of them is nonzero. Blur, brightness and
 * sharpen are inherited from BaseBeautyCurve.
 */
package com.lemon.yoka.smartbeauty.curve

class WhiteningBeautyCurve : BaseBeautyCurve() {
    override fun getSkinSmoothValue(isHardBeauty: Boolean, skinSmoothLevel: Float, whiteningLevel: Float): Int {
        if (isHardBeauty) {
            if (skinSmoothLevel <= 0.5f) {
                return 0
            } else {
                return ((skinSmoothLevel - 0.5) * 100).toInt()
            }
        }
        return 0
    }

    override fun getSkinToneValue(isHardBeauty: Boolean, whiteningLevel: Float, skinSmoothLevel: Float): Int {
        return if (isHardBeauty) {
            if (whiteningLevel <= 0.5f) {
                // Hard 50 − 100w and soft 30 − 60w both reach 0 at whitening 0.5; for example,
                // hard 0.25 gives 25. toInt truncates the product before the subtraction.
                50 - (100 * whiteningLevel).toInt()
            } else {
                0
            }
        } else {
            if (whiteningLevel <= 0.5f) {
                30 - (60 * whiteningLevel).toInt()
            } else {
                0
            }
        }
    }

    override fun getFaceLiftValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int {
        if (isHardBeauty) {
            if (shapingLevel > 0.5f) {
                return (60 * shapingLevel).toInt() - 30
            }
        } else {
            if (shapingLevel > 0.5f) {
                return (30 * shapingLevel).toInt() - 15
            }
        }
        return 0
    }

    /**
     * whiteningLevel is ignored here. Shaping 0 gives 40 in hard mode or 25 in soft mode, falling
     * to 0 at 0.5, where face lift takes over.
     */
    override fun getEyeEnlargeValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int {
        if (isHardBeauty) {
            if (shapingLevel <= 0.5f) {
                return 40 - (80 * shapingLevel).toInt()
            }
        } else {
            if (shapingLevel <= 0.5f) {
                return 25 - (50 * shapingLevel).toInt()
            }
        }
        return 0
    }
}
