package com.lemon.yoka.smartbeauty.curve

/**
 * Maps slider levels to integer filter values. isHardBeauty selects one of two curve sets, and
 * some methods take a second level that shifts the output.
 */
interface BeautyCurve {

    /**
     * @param isHardBeauty: 是否是硬美颜
     * @param skinSmoothLevel: 磨皮强度
     * @return int 磨皮数值
     */
    fun getSkinSmoothValue(isHardBeauty: Boolean, skinSmoothLevel: Float, whiteningLevel: Float): Int

    /**
     * @param isHardBeauty: 是否是硬美颜
     * @param whiteningLevel: 美白强度
     * @return int 美白数值
     */
    fun getSkinToneValue(isHardBeauty: Boolean, whiteningLevel: Float, skinSmoothLevel: Float): Int

    /**
     * @param isHardBeauty: 是否是硬美颜
     * @param skinSmoothLevel: 磨皮强度
     * @return int 虚化数值
     */
    fun getBlurValue(isHardBeauty: Boolean, skinSmoothLevel: Float): Int

    /**
     * @param isHardBeauty: 是否是硬美颜
     * @param brightnessLevel: 美黑美白强度
     * @return int 亮度数值
     */
    fun getBrightnessValue(isHardBeauty: Boolean, brightnessLevel: Float): Int

    /**
     * @param isHardBeauty: 是否是硬美颜
     * @param skinSmoothLevel: 磨皮强度
     * @return int 清晰度数值
     */
    fun getSharpenValue(isHardBeauty: Boolean, skinSmoothLevel: Float): Int

    /**
     * @param isHardBeauty: 是否是硬美颜
     * @param whiteningLevel: 美白强度
     * @param shapingLevel: 整形强度
     * @return int 瘦脸数值
     */
    fun getFaceLiftValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int

    /**
     * @param isHardBeauty: 是否是硬美颜
     * @param whiteningLevel: 美白强度
     * @param shapingLevel: 整形强度
     * @return int 大眼数值
     */
    fun getEyeEnlargeValue(isHardBeauty: Boolean, whiteningLevel: Float, shapingLevel: Float): Int
}
