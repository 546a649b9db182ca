/*
 * Carries a Long effect id and, by extending EffectException, can be thrown.
 */
package com.lemon.yoka.view.effect

import com.meituan.robust.ChangeQuickRedirect

class EffectItem(val effectId: Long) : EffectException() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
