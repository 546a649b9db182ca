/*
 * Snapshot returned by loadRecommendData, holding the show index, the version it was read at, and
 * the filtered group or null.
 */
package com.lemon.yoka

import com.lemon.faceu.common.effect.EffectInfo
import com.meituan.robust.ChangeQuickRedirect

data class RecommendDataInfo(
    val showIndex: Int,
    val version: Int,
    val groupInfo: EffectInfo?
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
