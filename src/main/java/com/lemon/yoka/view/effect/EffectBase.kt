/*
 * Abstract holder of a Long effect id; its private constructor allows only nested subclasses.
 */
package com.lemon.yoka.view.effect

import com.meituan.robust.ChangeQuickRedirect

abstract class EffectBase private constructor(val effectId: Long) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
