/*
 * Adapts a scene detection result and its scene filter into a SceneItem. The id comes from the
 * result and the display name from the filter, and toString returns that name.
 */
package com.lemon.yoka.view.ItemListView

import com.lemon.dataprovider.scenefilter.SceneFilter
import com.lemon.faceu.common.config2.VersionConfig
import com.lm.fucamera.scene.SceneDetectResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SceneItemImpl(detectResult: SceneDetectResult, sceneFilter: SceneFilter) : SceneItem {
    override fun toString(): String {
        // If PatchProxy accepts number 10200 for this instance, the String it dispatches is
        // returned in place of name.
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 10200, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 10200, arrayOf<Class<*>>(), String::class.java) as String
        }
        return name

    }

    /**
     * Read once at construction from the detection result's convertId.
     */
    override val sceneId: Int = detectResult.convertId
    /**
     * The name comes from the filter's display name passed through VersionConfig (whose log tag is "VersionDiffer").
     */
    override val name: String = VersionConfig.getMultiSceneName(sceneFilter.displayName)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
