/*
 * Keeps the latest effect recommendation group and hands out filtered snapshots of it. init
 * creates a RecommendLoader with this object as its callback and listens for
 * EffectStructUpdateEvent; the first such event starts a single loader.update. onLoaded stores the
 * group and show index under the object's lock and bumps version. Both onLoaded and onError drop
 * the loader. loadRecommendData reads the three fields under the same lock and filters the group
 * against a storage. It returns the version with the result, so callers can later test it with
 * isOutdated.
 */
package com.lemon.yoka

import com.lemon.faceu.common.core.LifecycleModule
import com.lemon.faceu.common.effect.AbstractEffectStorage
import com.lemon.faceu.common.effect.EffectInfo
import com.lemon.faceu.common.event.EffectStructUpdateEvent
import com.lemon.faceu.sdk.eventbus.Event
import com.lemon.faceu.sdk.eventbus.EventBus
import com.lemon.faceu.sdk.eventbus.EventListener
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.effect2.RecommendLoader
import com.lemon.yoka.view.effect.group.setRecommendGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object EffectRecommendSubCore : LifecycleModule, RecommendLoader.RecommendCallback {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private var loader: RecommendLoader? = null

    private var groupInfo: EffectInfo? = null
    /**
     * Set by the first updateOnce; nothing here clears it, so loader.update is requested at most
     * once.
     */
    private var updateRequested = false
    /**
     * Counts completed onLoaded calls, starting from 0, and is handed out in RecommendDataInfo for
     * later comparison via isOutdated.
     */
    private var version = 0
    private var showIndex = -1

    private val eventListener = object : EventListener() {

        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onEvent(event: Event): Boolean {

            if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 4700, arrayOf<Class<*>>(Event::class.java), java.lang.Boolean.TYPE!!)) {
                return (PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 4700, arrayOf<Class<*>>(Event::class.java), java.lang.Boolean.TYPE!!) as Boolean)
            }
            // Any event delivered to this listener triggers updateOnce; repeated events are
            // absorbed by updateRequested.
            updateOnce()
            return false
        }
    }

    override fun init() {

        // As in every method here, PatchProxy may take over the call and skip the body.
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4692, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4692, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        loader = RecommendLoader()
        loader?.setCallback(this)
        EventBus.getInstance().addListener(EffectStructUpdateEvent.ID, eventListener)
    }

    private fun updateOnce() {

        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4693, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4693, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        if (updateRequested) {
            return
        }
        updateRequested = true
        loader?.update()
    }

    override fun release() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4694, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4694, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        releaseLoader()
    }

    private fun releaseLoader() {

        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4695, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 4695, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        loader?.setCallback(null)
        loader = null
    }

    private fun filterGroupItems(info: EffectInfo, storage: AbstractEffectStorage): EffectInfo? {

        if (PatchProxy.isSupport(arrayOf<Any>(info, storage), this, changeQuickRedirect, false, 4696, arrayOf<Class<*>>(EffectInfo::class.java, AbstractEffectStorage::class.java), EffectInfo::class.java!!)) {
            return (PatchProxy.accessDispatch(arrayOf<Any>(info, storage), this, changeQuickRedirect, false, 4696, arrayOf<Class<*>>(EffectInfo::class.java, AbstractEffectStorage::class.java), EffectInfo::class.java!!) as EffectInfo?)
        }
        // getEffectsByIds may return null or an empty list; both mean no item of the group is
        // available and give null.
        val effects = storage.getEffectsByIds(info.items)
        return if (effects.isNullOrEmpty()) {
            null
        } else {
            // Builds a new EffectInfo from info whose items keep only the ids storage resolved,
            // with those effects as children; for example, items a, b, c with only a and c stored
            // leave the two ids of a and c.
            EffectInfo(info).also { re ->
                val efids = effects.map { it.effectId }
                re.children = effects
                re.items = efids
            }
        }
    }

    fun loadRecommendData(storageV2: AbstractEffectStorage): RecommendDataInfo {

        if (PatchProxy.isSupport(arrayOf<Any>(storageV2), this, changeQuickRedirect, false, 4697, arrayOf<Class<*>>(AbstractEffectStorage::class.java), RecommendDataInfo::class.java!!)) {
            return (PatchProxy.accessDispatch(arrayOf<Any>(storageV2), this, changeQuickRedirect, false, 4697, arrayOf<Class<*>>(AbstractEffectStorage::class.java), RecommendDataInfo::class.java!!) as RecommendDataInfo)
        }
        val rightGroup: EffectInfo?
        val currentVersion: Int
        val localGroupInfo: EffectInfo?
        val index: Int
        // All three fields are read in one locked block, so index, version and group come from the
        // same onLoaded call.
        synchronized(this) {
            currentVersion = version
            localGroupInfo = groupInfo
            index = showIndex
        }

        // Filtering runs outside the lock; a null group or one with no stored effects gives a null
        // groupInfo, otherwise the copy is marked as a recommend group.
        rightGroup = localGroupInfo?.let { filterGroupItems(it, storageV2) }?.also {
            it.setRecommendGroup(true)
        }
        // For example, after the first onLoaded this returns version 1, and isOutdated(1) stays
        // false until the next onLoaded.
        return RecommendDataInfo(index, currentVersion, rightGroup)
    }

    /**
     * True once onLoaded has run again since the caller got oldVersion from loadRecommendData.
     */
    fun isOutdated(oldVersion: Int) = version != oldVersion

    override fun onLoaded(info: EffectInfo?, index: Int) {

        if (PatchProxy.isSupport(arrayOf<Any?>(info, Integer.valueOf(index)), this, changeQuickRedirect, false, 4698, arrayOf(EffectInfo::class.java, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(info, Integer.valueOf(index)), this, changeQuickRedirect, false, 4698, arrayOf(EffectInfo::class.java, Integer.TYPE), Void.TYPE)
            return
        }
        // Updated together under the lock that loadRecommendData reads with, so a reader never
        // sees a new group paired with an old index.
        synchronized(this) {
            groupInfo = info
            showIndex = index
            ++version
        }
        Logger2.error(TAG, "请求贴纸推荐信息成功")
        // The loader is dropped after success; with updateRequested already set, no further update
        // is requested.
        releaseLoader()
    }

    override fun onError(errorcode: Int) {

        if (PatchProxy.isSupport(arrayOf<Any>(Integer.valueOf(errorcode)), this, changeQuickRedirect, false, 4699, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(Integer.valueOf(errorcode)), this, changeQuickRedirect, false, 4699, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
            return
        }
        Logger2.error(TAG, "请求贴纸推荐信息失败")
        // Failure also drops the loader without retrying and leaves the earlier group, index and
        // version unchanged.
        releaseLoader()
    }

    private const val TAG = "EffectRecommendSubCore"
}
