/*
 * Keeps an in-memory index of beauty effect items, their groups and their online state, built once
 * from the config's group list when constructed and then kept current through the effect storage's
 * listener. After register(), each storage change of type 2 runs updateEffect: the fresh item is
 * read on a single background thread, then on the UI thread it is compared with the cached copy
 * and replaces it. Only the listener lists whose watched fields differ are notified. After
 * construction, the four LongSparseArray maps are written only inside those UI-thread blocks, and
 * the query members read them directly without locking.
 */
package com.lemon.yoka.view.effect2

import android.support.annotation.UiThread
import android.util.LongSparseArray
import com.lemon.faceu.common.effect.AbstractEffectStorage
import com.lemon.faceu.common.effect.BeautyEffectItem
import com.lemon.faceu.common.effect.EffectConfig
import com.lemon.faceu.common.effect.EffectInfo
import com.lemon.faceu.common.storage.LongKeyCache
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.ltcommon.util.asSequence
import com.lemon.yoka.effect.isShareable
import com.lemon.yoka.view.effect.info.isDownloading
import com.lemon.yoka.view.effect.info.isValid
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

class EffectInfoManager(
    val struct: EffectConfig,
    val effectStructStorage: AbstractEffectStorage
) : LongKeyCache.Listener {

    private val tag = "EffectInfoManager"

    /**
     * The !! throws a NullPointerException during construction if the config has no urlPrefix.
     */
    val prefix = struct.urlPrefix!!

    var addCallback: ((Long) -> Unit)? = null
    var removeCallback: ((Long) -> Unit)? = null
    /**
     * changeCallback fires for every update that reaches the UI thread, before any field
     * comparison, whether or not anything changed.
     */
    var changeCallback: ((Long) -> Unit)? = null

    // 48 小时
    val expireTime = 1000L * 3600 * 48

    /**
     * Maps an effect id to its item, filled from every non-null child of every group; an id found
     * in several groups keeps the last group's copy.
     */
    private val effectInfoMap = LongSparseArray<BeautyEffectItem>()
    /**
     * Maps a group id to the set of its item ids, only for groups whose items list is non-null.
     */
    private val groupEffectIds = LongSparseArray<Set<Long>>()
    private val groupInfoMap = LongSparseArray<EffectInfo>()
    /**
     * Loading stores only true entries (type 1); ids absent here read as false in updateEffect.
     */
    private val onlineStatusMap = LongSparseArray<Boolean>()

    /**
     * A single thread means storage reads for successive updates run one at a time in the order
     * they were submitted.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()

    /**
     * Non-null only between register() and unregister(); updateEffect uses it as the doAsync
     * receiver, so while it is null no update is scheduled.
     */
    private var listenerToken: Any? = null

    /**
     * Runs before register() can be called, so the maps are filled before any storage change can
     * be handled.
     */
    init {
        loadEffectInfos(struct.effectGroupInfos)
    }

    @UiThread
    fun register() {
        // Type 2 is the same type that onChanged accepts; other types are ignored there.
        effectStructStorage.addListener3(2, this)
        listenerToken = Any()
    }

    @UiThread
    fun unregister() {
        effectStructStorage.removeListener3(2, this)
        listenerToken = null
    }

    /**
     * ConcurrentLinkedQueue lets listeners be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private val downloadListeners = ConcurrentLinkedQueue<DownloadListener2>()

    fun addDownloadListener(listener: DownloadListener2) {
        downloadListeners += listener
    }

    fun removeDownloadListener(listener: DownloadListener2) {
        downloadListeners -= listener
    }

    interface DownloadListener2 {
        fun onDownloadStatusChanged(effectId: Long, status: Int, info: BeautyEffectItem)
    }

    private val enabledListeners = ConcurrentLinkedQueue<EnabledListener>()

    fun addEnabledListener(listener: EnabledListener) {
        enabledListeners += listener
    }

    fun removeEnabledListener(listener: EnabledListener) {
        enabledListeners -= listener
    }

    interface EnabledListener {
        fun onEnabledChanged(effectId: Long, enabled: Boolean, info: BeautyEffectItem)
    }

    private val changeListeners = ConcurrentLinkedQueue<ChangeListener>()

    fun addChangeListener(listener: ChangeListener) {
        changeListeners += listener
    }

    fun removeChangeListener(listener: ChangeListener) {
        changeListeners -= listener
    }

    interface ChangeListener {
        fun onEffectChanged(effectId: Long, info: BeautyEffectItem)
    }

    private val infoListeners = ConcurrentLinkedQueue<InfoListener>()

    fun addInfoListener(listener: InfoListener) {
        infoListeners += listener
    }

    fun removeInfoListener(listener: InfoListener) {
        infoListeners -= listener
    }

    interface InfoListener {
        fun onInfoChanged(effectId: Long, info: BeautyEffectItem)
    }

    private val itemListeners = ConcurrentLinkedQueue<ItemListener>()

    fun addItemListener(listener: ItemListener) {
        itemListeners += listener
    }

    fun removeItemListener(listener: ItemListener) {
        itemListeners -= listener
    }

    interface ItemListener {
        fun onItemChanged(effectId: Long, info: BeautyEffectItem)
    }

    /**
     * Returns null for an id that was never loaded or updated.
     */
    fun getEffectInfo(effectId: Long) = effectInfoMap[effectId]
    fun getEffectInfosByGroup(groupId: Long): List<BeautyEffectItem> =
        groupEffectIds[groupId]?.mapNotNull { getEffectInfo(it) } ?: emptyList()

    /**
     * Reads the raw config rather than the loaded maps; yields -1 when the group is missing, has
     * no children, or location is out of range, e.g. location 3 in a group of 2 children.
     */
    fun getGroupEffectId(groupId: Long, location: Int) =
        struct.firsts?.find { it.effectId == groupId }?.children?.getOrNull(location)?.effectId ?: -1L

    /**
     * Lists only groups with a non-null items list, so groups that exist only in groupInfoMap are
     * left out.
     */
    val groupIds get() = groupEffectIds.asSequence().map { it.first }
    val groupInfos get() = groupInfoMap.asSequence().map { it.second }.toList()

    fun getGroupInfo(groupId: Long) = groupInfoMap[groupId]

    fun containsEffectInGroup(groupId: Long, effectId: Long) = groupEffectIds[groupId]?.contains(effectId) ?: false

    /**
     * first() throws NoSuchElementException when no group contains the effect.
     */
    fun findGroupContaining(effectId: Long) = groupIds.first { containsEffectInGroup(it, effectId) }

    val sortedEffectIds: List<Long>
        get() =
            effectInfoMap.asSequence().map { it.second }
                .filter { it.isValid() }
                .sortedByDescending { it.onlineTime }
                .map { it.effectId }
                .toList()

    val sortedEffectInfos: List<BeautyEffectItem>
        get() =
            effectInfoMap.asSequence().map { it.second }
                .filter { it.isValid() }
                .sortedByDescending { it.onlineTime }
                .toList()

    /**
     * Unlike sortedEffectInfos, this keeps invalid items and drops only those with onlineTime of
     * zero or less.
     */
    val positiveTimeEffectInfos: List<BeautyEffectItem>
        get() =
            effectInfoMap.asSequence().map { it.second }
                .filter { it.onlineTime > 0 }
                .sortedByDescending { it.onlineTime }
                .toList()

    val invalidEffectInfos: List<BeautyEffectItem>
        get() = effectInfoMap.asSequence().map { it.second }
            .filter { !it.isValid() }
            .toList()

    val zeroTimeValidEffectInfos: List<BeautyEffectItem>
        get() = effectInfoMap.asSequence().map { it.second }
            .filter { it.isValid() }
            .filter { it.onlineTime <= 0 }
            .toList()

    /**
     * Counts items of the group that are not yet valid; ids with no cached item are skipped rather
     * than counted.
     */
    fun countLoadableInGroup(groupId: Long) = groupEffectIds[groupId]?.asSequence()
        ?.map { effectInfoMap[it] }?.filterNotNull()
        ?.filterNot { it.isValid() }?.count() ?: 0

    fun countPlayableInGroup(groupId: Long) = groupEffectIds[groupId]?.asSequence()
        ?.map { effectInfoMap[it] }?.filterNotNull()
        ?.filter { it.isValid() }?.count() ?: 0

    /**
     * Counts online (type 1) items whose own groupList omits this group, e.g. group 5 listing item
     * a with type 1 and groupList [7] counts 1.
     */
    fun countEffectsOutsideGroup(groupId: Long) = groupEffectIds[groupId]?.asSequence()
        ?.map { effectInfoMap[it] }?.filterNotNull()
        ?.filter { it.type == 1 && !it.groupList.contains(groupId) }?.count() ?: 0

    fun getEffectInfosOf(effectIds: List<Long>): List<BeautyEffectItem> =
        effectIds.asSequence().map { getEffectInfo(it) }
            .filterNotNull()
            .toList()

    private fun loadEffectInfos(list: List<EffectInfo>?) {
        if (list == null) {
            Logger2.info(tag, "effectGroupInfo is null ")
            return
        }
        val now = System.currentTimeMillis()
        list.asSequence()
            .filter { it.children != null }
            .flatMap { it.children.asSequence() }
            .filterNotNull()
            .onEach {
                // Ensures no item starts out marked as downloading.
                if (it.isDownloading) {
                    it.isDownloading = false
                }
                // Outdated is 1 only for an online item whose onlineTs is under 48 hours old and
                // later than its onlineTime; e.g. onlineTs 10 hours ago with an earlier onlineTime
                // gives 1, while onlineTs 50 hours ago gives 0.
                it.setOutdated(if (it.type == 1 && now - it.onlineTs < expireTime && it.onlineTime < it.onlineTs) 1 else 0)
                if (it.type == 1) {
                    onlineStatusMap.put(it.effectId, true)
                }
            }
            .forEach {
                effectInfoMap.put(it.effectId, it)
            }

        // Every group is recorded here, including groups whose children or items are null.
        list.forEach { groupInfoMap.put(it.effectId, it) }

        list.asSequence()
            .filter { it.items != null }
            .forEach { groupEffectIds.put(it.effectId, it.items.toSet()) }
    }

    /**
     * 更新单个特效的数据：在子线程读取，在主线程更新并通知监听者
     */
    private fun updateEffect(effectId: Long) {
        listenerToken?.let {
            it.doAsync(executorService = executor) {
                val info = effectStructStorage.getEffectById(effectId) ?: return@doAsync
                uiThread {
                    // An id not yet cached is compared against a default-constructed item, so each
                    // diff below is measured against that item's default values.
                    val oldInfo = effectInfoMap[effectId, BeautyEffectItem()]

                    changeCallback?.invoke(effectId)

                    val oldOnline = onlineStatusMap[effectId, false]
                    val newOnline = info.type == 1
                    val changeOnline = oldOnline != newOnline

                    // Info listeners care only about displayOrder and volumeControl; item
                    // listeners care only about expireFlag.
                    val changeInfo = oldInfo.displayOrder != info.displayOrder
                            || oldInfo.volumeControl != info.volumeControl
                    val changeItem = oldInfo.expireFlag != info.expireFlag

                    if (changeOnline) {
                        onlineStatusMap.put(effectId, newOnline)
                    }

                    // All diffs are taken from oldInfo, the item captured before the put below, so
                    // they still describe old versus new.
                    val changeDownloadStatus = oldInfo.downloadStatus != info.downloadStatus
                    val changeShareable = oldInfo.isShareable() != info.isShareable()

                    // The map is updated before any listener runs, so a listener calling
                    // getEffectInfo already sees the new item.
                    effectInfoMap.put(effectId, info)

                    // Notifications go out in a fixed order: download status, shareable, enabled,
                    // info, then item; one update can trigger several of them.
                    if (changeDownloadStatus) {
                        downloadListeners.forEach { it.onDownloadStatusChanged(effectId, info.downloadStatus, info) }
                    }
                    if (changeShareable) {
                        changeListeners.forEach { it.onEffectChanged(effectId, info) }
                    }
                    if (changeOnline) {
                        enabledListeners.forEach { it.onEnabledChanged(effectId, newOnline, info) }
                    }
                    if (changeInfo) {
                        infoListeners.forEach { it.onInfoChanged(effectId, info) }
                    }

                    if (changeItem) {
                        itemListeners.forEach { it.onItemChanged(effectId, info) }
                    }
                }
            }
        }
    }

    /**
     * Only type 2 changes reach updateEffect, and that call does nothing while unregistered.
     */
    override fun onChanged(type: Int, effectId: Long, changeFlag: Long) {
        if (type == 2) {
            updateEffect(effectId)
        }
    }
}
