/*
 * Converts effect strengths between the image-editing engine's float scale and integer UI values.
 * Reads are multiplied by 100 and writes are divided by 100 on their way to the wrapped
 * ImageEditing. Every member first asks PatchProxy whether changeQuickRedirect supplies a
 * replacement; if it does, that result is returned and the body below is skipped. The companion
 * holds the shared scale and exposes it as maxStrength so callers can size their ranges from it.
 */
package com.lemon.yoka.panel.adjust

import com.lemon.libgraphic.business.ImageEditing
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ImageEditingAdapter(private val imageEditing: ImageEditing) {

    val isEffectUsed: Boolean
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8319, emptyArray<Class<*>>(), Boolean::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8319, emptyArray<Class<*>>(), Boolean::class.java) as Boolean
            }

            return imageEditing.isEffectUsed
        }

    fun getDefaultScaledStrength(effectType: Int): Int {
        if (PatchProxy.isSupport(arrayOf(effectType), this, changeQuickRedirect, false, 8320, arrayOf<Class<*>>(Int::class.java), Int::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(effectType), this, changeQuickRedirect, false, 8320, arrayOf<Class<*>>(Int::class.java), Int::class.java) as Int
        }
        // The engine value is multiplied by 100 and toInt truncates toward zero, so a default of
        // 0.5 gives 50 and 0.257 gives 25; any fractional part is dropped rather than rounded.
        return (imageEditing.getDefaultStrength(effectType) * strengthScale).toInt()
    }

    fun getScaledStrength(effectType: Int): Int {
        if (PatchProxy.isSupport(arrayOf(effectType), this, changeQuickRedirect, false, 8321, arrayOf<Class<*>>(Int::class.java), Int::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(effectType), this, changeQuickRedirect, false, 8321, arrayOf<Class<*>>(Int::class.java), Int::class.java) as Int
        }
        // Uses the same conversion as getDefaultScaledStrength but for the current strength, so
        // the two values share one integer scale and can be compared directly.
        return (imageEditing.getStrength(effectType) * strengthScale).toInt()
    }

    fun setScaledStrength(effectType: Int, strength: Int) {
        if (PatchProxy.isSupport(arrayOf(effectType, strength), this, changeQuickRedirect, false, 8322, arrayOf<Class<*>>(Int::class.java, Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(effectType, strength), this, changeQuickRedirect, false, 8322, arrayOf<Class<*>>(Int::class.java, Int::class.java), Void.TYPE)
            return
        }
        // This is the inverse of getScaledStrength. The Int is turned into a Float before
        // dividing, so 37 becomes 0.37 rather than the integer quotient 0.
        imageEditing.setStrength(effectType, strength.toFloat() / strengthScale)
    }

    fun isDefaultCentered(effectType: Int): Boolean {
        if (PatchProxy.isSupport(arrayOf(effectType), this, changeQuickRedirect, false, 8323, arrayOf<Class<*>>(Int::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(effectType), this, changeQuickRedirect, false, 8323, arrayOf<Class<*>>(Int::class.java), Boolean::class.java) as Boolean
        }
        // The float comparison is exact: only a default of exactly 0.5f counts as centred.
        // StrengthPresetAdapter uses this result to decide whether to shift an effect by half the
        // range.
        return imageEditing.getDefaultStrength(effectType) == 0.5f
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Factor between the engine's 0..1 strengths and the integer UI strengths.
        private val strengthScale = 100

        val maxStrength: Int
            get() {
                if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8324, emptyArray<Class<*>>(), Int::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8324, emptyArray<Class<*>>(), Int::class.java) as Int
                }
                // Equals the scale itself, 100, because an engine strength of 1.0 maps to the top
                // of the integer range.
                return strengthScale
            }
    }
}
