/*
 * Ties the refresh of effect data to lifecycle and foreground changes. init calls start() and,
 * when FuCore reports a version change, zeroes the stored version and last-update values for
 * effects, filters and inter-effects and sets their need-all-update flags to 1. onForeground asks
 * DataCenter for a request only when level is above 1, and release calls stop().
 */
package com.lemon.yoka.effect2

import com.lemon.dataprovider.DataCenter
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.core.LifecycleModule
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.ltcommon.permission.ForegroundObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EffectSubCore : ForegroundObserver(), LifecycleModule {


    /**
     * Going to background does nothing.
     */
    override fun onBackground() {
    }

    override fun onForeground(level: Int) {
        if (PatchProxy.isSupport(arrayOf(level), this, changeQuickRedirect, false, 7893, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(level), this, changeQuickRedirect, false, 7893, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        Logger2.info("EffectSubCore", "从后台切换到了前台，尝试拉新贴纸信息")


        // Level 1 or below skips the request; level 2 or higher triggers it.
        if(level>1){
            DataCenter.getInstance().request()
        }



    }

    override fun init() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 7894, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7894, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // start() from the ForegroundObserver base runs first, whether or not the version changed.
        start()
        // Each of the three data kinds gets its version set to 0, its last-update value set to 0
        // and its need-all-update flag set to 1.
        if (FuCore.getCore().isVersionChanged()) {
            val accountStorage = FuCore.getCore().accountInfoStorage
            val storage = accountStorage.getAccountUtil()
            storage.setLong("USER_INFO_EFFECTV2_VERSION", 0)
            storage.setLong("USER_INFO_FILTERV2_VERSION", 0)
            storage.setLong("USER_INFO_INTER_EFFECTV2_VERSION", 0)
            storage.setInt("USER_INFO_EFFECTV2_LAST_UPDATE", 0)
            storage.setInt("USER_INFO_FILTERV2_LAST_UPDATE", 0)
            storage.setInt("USER_INFO_INTER_EFFECT_LAST_UPDATE", 0)
            storage.setInt("USER_INFO_EFFECT_NEED_ALL_UPDATE", 1)
            storage.setInt("USER_INFO_FILTER_NEED_ALL_UPDATE", 1)
            storage.setInt("USER_INFO_INTER_EFFECT_NEED_ALL_UPDATE", 1)
        }
    }

    override fun release() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 7895, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7895, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Calls the base stop(), which pairs with the start() call in init.
        stop()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val instance: EffectSubCore
            get() = if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 7896, arrayOf<Class<*>>(), EffectSubCore::class.java)) {
                PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7896, arrayOf<Class<*>>(), EffectSubCore::class.java) as EffectSubCore
            } else {
                EffectSubCore()
            }
    }
}
