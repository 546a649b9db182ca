/*
 * Reports the current strength of effect types 1 through 9 on the integer UI scale, with one
 * read-only property per type. Each property reads from ImageEditingAdapter at call time, so
 * nothing is cached and repeated reads follow the engine. Effects whose default is exactly 0.5 are
 * shifted down by halfRange so that their midpoint reads as 0. All other effects are returned
 * unchanged. As in the adapter, each getter first defers to PatchProxy when changeQuickRedirect
 * provides a replacement.
 */
package com.lemon.yoka.panel.adjust

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class StrengthPresetAdapter(private val imageEditingAdapter: ImageEditingAdapter) {

    /**
     * Half of ImageEditingAdapter.maxStrength, which is 50 with the current scale of 100. It is
     * assigned once in init and used as the offset for centred effects.
     */
    private val halfRange: Int

    /**
     * The number in each property name is the effect type passed to adjustedStrength. The
     * declarations are not in numeric order, so find a level by its name rather than its position.
     */
    val strengthLevel1: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8309, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8309, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(1)
        }

    val strengthLevel2: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8310, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8310, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(2)
        }

    val strengthLevel3: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8311, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8311, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(3)
        }

    val strengthLevel9: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8312, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8312, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(9)
        }

    val strengthLevel6: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8313, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8313, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(6)
        }

    val strengthLevel8: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8314, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8314, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(8)
        }

    val strengthLevel5: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8315, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8315, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(5)
        }

    val strengthLevel4: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8316, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8316, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(4)
        }

    val strengthLevel7: Int
        get() {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 8317, emptyArray<Class<*>>(), Int::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8317, emptyArray<Class<*>>(), Int::class.java) as Int
            }

            return adjustedStrength(7)
        }

    init {
        // Integer division gives 100 / 2 = 50. An odd maxStrength would drop the remainder; for
        // example, 101 would also give 50.
        this.halfRange = ImageEditingAdapter.maxStrength / 2
    }

    // Effects whose default sits at the midpoint are reported relative to that midpoint.
    private fun adjustedStrength(i: Int): Int {
        if (PatchProxy.isSupport(arrayOf(i), this, changeQuickRedirect, false, 8318, arrayOf<Class<*>>(Int::class.java), Int::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(i), this, changeQuickRedirect, false, 8318, arrayOf<Class<*>>(Int::class.java), Int::class.java) as Int
        }

        // Example: an engine strength of 0.8 becomes 80 here. With a default of 0.5 the result is
        // 80 - 50 = 30, while a strength of 0.2 gives 20 - 50 = -30.
        val originalStrength = imageEditingAdapter.getScaledStrength(i)
        // For strengths within the engine's 0..1 range, centred effects land in -50..50 and all
        // others in 0..100. An effect with default 0.3 and strength 0.7 is returned as 70.
        return if (imageEditingAdapter.isDefaultCentered(i)) originalStrength - halfRange else originalStrength
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
