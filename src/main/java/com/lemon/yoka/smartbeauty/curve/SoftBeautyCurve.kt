/*
 * Beauty curve in which most methods use whiteningLevel to pick a band, with cut points such as
 * 0.22, 0.35 and 0.65, and then scale by skinSmoothLevel or shapingLevel. Skin smoothing reverses
 * this by banding on skinSmoothLevel, and blur depends on skinSmoothLevel alone. Every method
 * splits first on isHardBeauty and truncates its result with toInt. Brightness and sharpen are
 * inherited unchanged from BaseBeautyCurve.
 */
package com.lemon.yoka.smartbeauty.curve

import kotlin.math.abs

class SoftBeautyCurve : BaseBeautyCurve() {
    /**
     * Hard mode steps on skinSmoothLevel: 0 below 0.35, then 18, then 20. From 0.8 up to 0.99 it
     * grows with whitening as 30 + 40w, held at 50 from whitening 0.5, and it is 50 at 0.99 and
     * above. For example, smooth 0.9 with whitening 0.25 gives 40.
     */
    override fun getSkinSmoothValue(isHardBeauty: Boolean, skinSmoothLevel: Float, whiteningLevel: Float): Int {
        if (isHardBeauty) {
            return if (skinSmoothLevel < 0.35f) {
                0
            } else if (skinSmoothLevel < 0.65f) {
                18
            } else if (skinSmoothLevel < 0.8f) {
                20
            } else if (skinSmoothLevel < 0.99f) {
                if (whiteningLevel < 0.5f) {
                    (30 + 40 * whiteningLevel).toInt()
                } else {
                    50
                }
            } else {
                50
            }
        } else {
            // Soft mode is nonzero only when skinSmoothLevel is exactly 1f and whitening is at
            // least 0.5, giving 0 to 15. A level of 0.999 still returns 0.
            if (skinSmoothLevel == 1f && whiteningLevel >= 0.5f) {
                return (30 * (whiteningLevel - 0.5)).toInt()
            }
            return 0
        }
    }

    override fun getFaceLiftValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int {
        if (isHardBeauty) {
            // Shaping below 0.5 gives 0 in every branch of this method. The hard slope reaches 30
            // at shaping 1 when whitening is below 0.65, and 40 otherwise; for example, whitening
            // 0.7 with shaping 0.75 gives 40 × 2 × 0.25 = 20.
            val shapingParam: Int = if (whiteningLevel < 0.65f) {
                30
            } else {
                40
            }
            return if (shapingLevel < 0.5f) {
                0
            } else {
                (shapingParam * 2 * (shapingLevel - 0.5)).toInt()
            }
        } else {
            // Soft mode only produces values when whitening is in [0.35, 0.65), up to 15, or when
            // it is 1 or above, up to 10. Whitening from 0.65 up to 1 gives 0.
            return if (whiteningLevel < 0.35f) {
                0
            } else if (whiteningLevel < 0.65f) {
                if (shapingLevel < 0.5f) {
                    0
                } else {
                    (30 * (shapingLevel - 0.5)).toInt()
                }
            } else if (whiteningLevel >= 1f) {
                if (shapingLevel < 0.5f) {
                    0
                } else {
                    (20 * (shapingLevel - 0.5)).toInt()
                }
            } else {
                0
            }
        }
    }

    /**
     * Both modes pick an enlarge value E and a shrink value S from the whitening band. The result
     * then runs linearly from E at shaping 0 to S at 0.5, and from S down to 0 at shaping 1.
     */
    override fun getEyeEnlargeValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int {
        if (isHardBeauty) {
            val eyeEnlargeParam: Int
            val shrinkEyeParam: Int

            when {
                whiteningLevel <= 0f -> {
                    eyeEnlargeParam = 50
                    shrinkEyeParam = 20
                }
                whiteningLevel < 0.22f -> {
                    eyeEnlargeParam = 30
                    shrinkEyeParam = 20
                }
                whiteningLevel < 0.35f -> {
                    eyeEnlargeParam = 25
                    shrinkEyeParam = 15
                }
                // The hard band [0.35, 0.65) skips the pair and returns 70 × |shaping − 0.5|. That
                // is 0 in the middle and 35 at either end, so shaping 0.25 gives 17.
                whiteningLevel < 0.65f -> return (70 * abs(shapingLevel - 0.5f)).toInt()
                whiteningLevel < 0.8f -> {
                    eyeEnlargeParam = 25
                    shrinkEyeParam = 10
                }
                whiteningLevel < 0.99f -> {
                    eyeEnlargeParam = 45
                    shrinkEyeParam = 15
                }
                else -> {
                    eyeEnlargeParam = 40
                    shrinkEyeParam = 20
                }
            }

            // For example, whitening 0.1 sets E to 30 and S to 20. Shaping 0.25 gives 30 − 2 × 10
            // × 0.25 = 25, and shaping 0.75 gives 20 − 40 × 0.25 = 10.
            return if (shapingLevel < 0.5f) {
                (eyeEnlargeParam - 2 * (eyeEnlargeParam - shrinkEyeParam) * shapingLevel.toDouble()).toInt()
            } else {
                (shrinkEyeParam - 2 * shrinkEyeParam * (shapingLevel - 0.5)).toInt()
            }
        } else {
            val eyeEnlargeParam: Int
            val shrinkEyeParam: Int

            when {
                whiteningLevel <= 0f -> {
                    eyeEnlargeParam = 50
                    shrinkEyeParam = 50
                }
                // Here E is below S, so the soft value climbs from 45 to 50 as shaping nears 0.5.
                whiteningLevel < 0.22f -> {
                    eyeEnlargeParam = 45
                    shrinkEyeParam = 50
                }
                whiteningLevel < 0.35f -> {
                    eyeEnlargeParam = 45
                    shrinkEyeParam = 45
                }
                whiteningLevel < 0.65f -> {
                    eyeEnlargeParam = 45
                    shrinkEyeParam = 20
                }
                whiteningLevel < 0.99f -> {
                    eyeEnlargeParam = 40
                    shrinkEyeParam = 30
                }
                else -> {
                    eyeEnlargeParam = 40
                    shrinkEyeParam = 35
                }
            }
            // 大眼
            return if (shapingLevel < 0.5f) {
                (eyeEnlargeParam - 2 * (eyeEnlargeParam - shrinkEyeParam) * shapingLevel.toDouble()).toInt()
            } else {
                // 瘦眼
                (shrinkEyeParam - 2 * shrinkEyeParam * (shapingLevel - 0.5)).toInt()
            }
        }
    }

    /**
     * Hard mode gives 50 at or below level 0, falls to 30 at 0.5, then eases to 25 at level 1.
     * Soft mode falls from 40 toward 15 before 0.5, then jumps to a flat 25. For example, level
     * 0.25 gives hard 40 and soft 27.
     */
    override fun getBlurValue(isHardBeauty: Boolean, skinSmoothLevel: Float): Int {
        return if (isHardBeauty) {
            if (skinSmoothLevel <= 0) {
                return 50
            }

            if (skinSmoothLevel < 0.5) {
                (50 - 40 * skinSmoothLevel).toInt()
            } else {
                (30 - 10 * abs(skinSmoothLevel - 0.5)).toInt()
            }
        } else {
            if (skinSmoothLevel < 0.5) {
                (40 - 50 * skinSmoothLevel).toInt()
            } else {
                25
            }
        }
    }

    /**
     * Whitening at 0.35 or above gives 0 in both modes. Below that, each band sets a base that
     * skinSmoothLevel raises, mostly only past 0.5. Hard gives 25 to 35 at whitening 0 or below, 5
     * to 20 below 0.22, and 0 to 20 below 0.35; soft gives 0 to 30, 0 to 15, and 0 to 15.
     */
    override fun getSkinToneValue(isHardBeauty: Boolean, whiteningLevel: Float, skinSmoothLevel: Float): Int {
        if (isHardBeauty) {
            return if (whiteningLevel <= 0f) {
                (25 + 10 * skinSmoothLevel).toInt()
            } else if (whiteningLevel < 0.22f) {
                // For example, whitening 0.1 with smooth 0.75 gives 5 + 30 × 0.25 = 12.5, which
                // truncates to 12.
                if (skinSmoothLevel < 0.5f) {
                    5
                } else {
                    (5 + 30 * (skinSmoothLevel - 0.5f)).toInt()
                }
            } else if (whiteningLevel < 0.35f) {
                if (skinSmoothLevel < 0.5f) {
                    0
                } else {
                    (40 * (skinSmoothLevel - 0.5f)).toInt()
                }
            } else {
                0
            }
        } else {

            return if (whiteningLevel <= 0f) {
                if (skinSmoothLevel < 0.5f) {
                    0
                } else {
                    (60 * (skinSmoothLevel - 0.5f)).toInt()
                }
            } else if (whiteningLevel < 0.22f) {
                // This is the only band that also rises below smooth 0.5: it gives 20 × smooth up
                // to 10, then 10 plus up to 5.
                return (if (skinSmoothLevel < 0.5f) {
                    20 * skinSmoothLevel
                } else {
                    10 + 10 * (skinSmoothLevel - 0.5f)
                }).toInt()
            } else if (whiteningLevel < 0.35f) {
                if (skinSmoothLevel < 0.5f) {
                    0
                } else {
                    (30 * (skinSmoothLevel - 0.5f)).toInt()
                }
            } else {
                0
            }
        }
    }
}
