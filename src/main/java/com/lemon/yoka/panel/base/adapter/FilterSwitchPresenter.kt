/*
 * Tracks the one filter effect currently selected in a gallery and keeps an item list (through
 * SwitchAdapter) and the GallerySwitch in step with it. The pending queue holds the current
 * selection and every entry point replaces it. User clicks go straight to onItemClicked, ids
 * coming from elsewhere go through onIdUpdated, and states pushed into selectionSubject are
 * checked against the template store before being fed into onItemClicked. onLoadFinished must run
 * before emissions on the subject have any effect, and onDetach drops that subscription. Effect
 * positions are worked out by findEffectItem, which walks the store's filter list.
 */
package com.lemon.yoka.panel.base.adapter

import android.os.Handler
import android.os.Looper
import android.util.Pair
import com.lemon.dataprovider.DataCenter
import com.lemon.yoka.effect.report.EffectEventReporter
import com.lemon.yoka.panel.FilterSwitchState
import com.lemon.yoka.panel.base.GallerySwitch
import com.lemon.yoka.panel.pure.FilterGroupManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import java.util.Queue

/**
 * Every method opens with a PatchProxy check: when a redirect is installed and claims that
 * method's id, the call goes to the redirect and the body below is skipped.
 */
class FilterSwitchPresenter(
    private val mSwitchCtr: GallerySwitch,
    private val mSwitchAdapter: SwitchAdapter
) : FilterAdapterCallback {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Callbacks into the item list: each method takes a panel (group) index and a position inside
     * that panel.
     */
    interface SwitchAdapter {
        fun showItem(state: FilterSwitchState)
        fun deselectItem(panelType: Int, index: Int)
        fun scrollToItem(panelType: Int, index: Int)

    }

    /**
     * Holds at most one state, because every method that adds to it first polls or clears it.
     * Empty means nothing is selected.
     */
    private var pendingQueue: Queue<FilterSwitchState> = LinkedList()
    /**
     * Replacing the subject after subscribeToSelection has run leaves the existing subscription on
     * the old instance.
     */
    var selectionSubject: PublishSubject<FilterSwitchState> = PublishSubject.create()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false, 8059, arrayOf(PublishSubject::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false, 8059, arrayOf(PublishSubject::class.java), Void.TYPE)
                return
            }
            field = value
        }
    /**
     * Cleared, not disposed, in onDetach, so a later subscribeToSelection can add to it again.
     */
    private val disposables = CompositeDisposable()
 
    override fun getSelectedId(): Long {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 8058, arrayOf(), java.lang.Long.TYPE)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 8058, arrayOf(), java.lang.Long.TYPE) as Long
            }
            // Returns -1 when nothing is selected. After a click with a negative effectId, that
            // negative id is what gets returned.
            val item = pendingQueue.peek() ?: return -1
            return item.effectId
        }

    override fun onDetach() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 8060, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 8060, arrayOf(), Void.TYPE)
            return
        }
        disposables.clear()
    }

    override fun onLoadFinished() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 8061, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 8061, arrayOf(), Void.TYPE)
            return
        }
        // Each call adds another subscription, so loading twice without a detach handles every
        // emission twice.
        subscribeToSelection()
    }

    override fun onStart() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 8062, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 8062, arrayOf(), Void.TYPE)
            return
        }
        mSwitchCtr.selectNext()
    }

    override fun onPause() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 8063, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 8063, arrayOf(), Void.TYPE)
            return
        }
        mSwitchCtr.selectPrevious()
    }

    override fun onIdUpdated(id: Long?, bind: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any?>(id, (if (bind) 1 else 0).toByte()), this, changeQuickRedirect, false, 8064, arrayOf(java.lang.Long::class.java, java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(id, (if (bind) 1 else 0).toByte()), this, changeQuickRedirect, false, 8064, arrayOf(java.lang.Long::class.java, java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
        // The old selection is kept so it can be deselected at the end. The queue is then emptied
        // so an id that is not found leaves nothing selected.
        val oldPos = pendingQueue.poll()
        pendingQueue.clear()

        val result = findEffectItem(id)
        result.first?.run { pendingQueue.add(this) }
        val curPos = pendingQueue.peek()

        if (curPos != null) {
            // The scroll waits 100 ms on the main looper, while the index is set on the switch
            // right away. The delayed call reads curPos, which was captured now, not the queue at
            // run time.
            Handler(Looper.getMainLooper()).postDelayed({
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 8068, arrayOf(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 8068, arrayOf(), Void.TYPE)
                    return@postDelayed
                }
                if (curPos.index >= 0) {
                    mSwitchAdapter.scrollToItem(curPos.panelType, curPos.index)
                }
            }, 100)
            // result.second is the flat position across all groups, not the position inside the
            // group.
            mSwitchCtr.setCurrentIndex(result.second)
        }
        // The old item is deselected only if the id was not found or its panel or index differs.
        // Reselecting the same item therefore does not flicker.
        oldPos?.takeIf { curPos == null || it.panelType != curPos.panelType || it.index != curPos.index }?.let {
            mSwitchAdapter.deselectItem(it.panelType, it.index)
        }
    }

    /**
     * Returns the state (effectId, group ordinal, position inside group) and the flat position, or
     * (null, -1) when the list is missing or the id is absent or null.
     */
    private fun findEffectItem(effectId: Long?): Pair<FilterSwitchState?, Int> {
        if (PatchProxy.isSupport(arrayOf<Any?>(effectId), this, changeQuickRedirect, false, 8065, arrayOf(java.lang.Long::class.java), Pair::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(effectId), this, changeQuickRedirect, false, 8065, arrayOf(java.lang.Long::class.java), Pair::class.java) as Pair<FilterSwitchState?, Int>
        }
        val filterData = DataCenter.getInstance().getTemplateStore()
        val list = filterData.filterEffects ?: return Pair(null, -1)

        // Null entries are skipped and not counted in the overall position.
        var index = -1
        var groupIndex = -1
        var groupIndex2 = 0
        var i = 0
        for (effect in list) {
            if (effect == null) continue
            // A new group starts whenever categoryId changes from the previous non-null entry, so
            // groups assume same-category entries sit next to each other. Example: categories [5,
            // 5, 7] with ids [10, 11, 20]. Looking up 20 finds the group change at i=2, so
            // groupIndex2=2 and groupIndex=1, and the result is state (20, 1, 0) with flat
            // position 2.
            if (index != effect.categoryId) {
                index = effect.categoryId
                groupIndex2 = i
                groupIndex++
            }
            val curEffectId = effect.resourceId
            if (effectId != null && curEffectId == effectId) {
                return Pair(FilterSwitchState(effectId, groupIndex, i - groupIndex2), i)
            }

            i++
        }
        return Pair(null, -1)
    }

    override fun onItemClicked(panelType: Int, index: Int, effectId: Long) {
        if (PatchProxy.isSupport(arrayOf<Any>(Integer.valueOf(panelType), Integer.valueOf(index), java.lang.Long.valueOf(effectId)), this, changeQuickRedirect, false, 8066, arrayOf(Integer.TYPE, Integer.TYPE, java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(Integer.valueOf(panelType), Integer.valueOf(index), java.lang.Long.valueOf(effectId)), this, changeQuickRedirect, false, 8066, arrayOf(Integer.TYPE, Integer.TYPE, java.lang.Long.TYPE), Void.TYPE)
            return
        }
        // The new state replaces the old one even when effectId is negative, so a negative click
        // still becomes the selection.
        val oldPos = pendingQueue.poll()
        val curPos = FilterSwitchState(effectId, panelType, index)
        pendingQueue.add(curPos)

        if (oldPos != null) {
            // Clicking the selected item again does nothing else. Only effectId 89 re-scrolls it
            // into view.
            if (curPos.index == oldPos.index && curPos.panelType == oldPos.panelType) {
                if (effectId == 89L) {
                    mSwitchAdapter.scrollToItem(panelType, index)
                }
                return
            }
            mSwitchAdapter.deselectItem(oldPos.panelType, oldPos.index)
            // Negative ids deselect the old item but show nothing and skip locateId. Worked
            // example: old (1,5) to new (1,2) gives fromPrevious false, and old (1,2) to new (1,5)
            // gives true.
            if (effectId >= 0) {
                // 方向：1->2, 1-5->1-2, 1-2->1-5
                curPos.fromPrevious =
                        (oldPos.panelType < curPos.panelType ||
                                (oldPos.panelType == curPos.panelType && oldPos.index < curPos.index))
                mSwitchAdapter.showItem(curPos)
            }
        } else if (effectId >= 0) {
            // 从None到效果，方向永远时1->2
            curPos.fromPrevious = false
            mSwitchAdapter.showItem(curPos)
        }
        if (effectId >= 0) {
            mSwitchCtr.locateId(effectId)
        }
        // The scroll runs for every click that is not a repeat, including negative ids.
        mSwitchAdapter.scrollToItem(panelType, index)
    }

    fun subscribeToSelection() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 8067, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 8067, arrayOf(), Void.TYPE)
            return
        }
        // The store is searched twice per emission: once to drop states whose effectId is unknown,
        // then again to replace the emitted panel and index with the ones the store gives. A stale
        // position in the emitted state is therefore ignored.
        disposables.add(selectionSubject
            .filter { findEffectItem(it.effectId).first != null }
            .map {
                if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 8069, arrayOf(FilterSwitchState::class.java), FilterSwitchState::class.java)) {
                    return@map PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 8069, arrayOf(FilterSwitchState::class.java), FilterSwitchState::class.java) as FilterSwitchState?
                }
                // The report fires only for states that passed the filter, before they are
                // applied.
                if (FilterGroupManager.getInstance().isAdvancedGroupActive) {
                    EffectEventReporter.reportUseLooksSwitchFilter(FilterGroupManager.getInstance().isEnabled)
                }
                findEffectItem(it.effectId).first
            }
            .subscribe({
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 8070, arrayOf(FilterSwitchState::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 8070, arrayOf(FilterSwitchState::class.java), Void.TYPE)
                    return@subscribe
                }
                // The click path is reused, so deselect, direction, showItem, locateId and scroll
                // behave exactly as for a tap.
                it?.run {
                    val categoryId = this.panelType
                    val index = this.index
                    val resourceId = this.effectId
                    this@FilterSwitchPresenter.onItemClicked(categoryId, index, resourceId)
                }
            }, ErrorPrinter.PRINTER))
    }

    class ErrorPrinter<T> : Consumer<T> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            val PRINTER = ErrorPrinter<Any>()
        }

        /**
         * Passed as the error consumer, so t is always a Throwable there. The cast would fail if
         * this were used as an onNext consumer.
         */
        override fun accept(t: T) {
            if (PatchProxy.isSupport(arrayOf<Any?>(t), this, changeQuickRedirect, false, 8071, arrayOf(Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(t), this, changeQuickRedirect, false, 8071, arrayOf(Throwable::class.java), Void.TYPE)
                return
            }
            (t as Throwable).printStackTrace()
        }
    }
}
