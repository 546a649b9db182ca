package com.lemon.yoka.view.effect.group

import com.lemon.faceu.common.effect.EffectInfo
import com.lemon.ltcommon.delegate.PropertyCache.cachedProperty

/**
 * Whether a group is the recommended one, kept beside the group (as view.effect keeps
 * isRecommendGroup for EffectGroupInfo); false until it is set.
 */
private var EffectInfo.recommendFlag: Boolean by cachedProperty { false }

fun EffectInfo.setRecommendGroup(isRecommendGroup: Boolean) {
    recommendFlag = isRecommendGroup
}
