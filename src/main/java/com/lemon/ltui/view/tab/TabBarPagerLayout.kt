/*
 * Hosts a tab bar RecyclerView and a ViewPager, both found in a layout inflated from the tab
 * style, and keeps them in step with one shared tab list and selected id. setTabs posts the new
 * list to the main thread, and rebuildAdapters, run on attach or after setTabs while attached,
 * wraps each tab in a bar holder and a pager holder and restores the selection. The holders attach
 * and detach tabs through a per-id reference count shared by bar and pager. Pager page changes
 * update the bar while scrolling and call doOnPagerSelected, and bar bindings report newly
 * selected tabs through onSelectedIdChanged and doOnBarSelected.
 */
package com.lemon.ltui.view.tab

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.LongSparseArray
import android.view.InflateException
import android.view.View
import android.widget.FrameLayout
import android.support.v4.view.ViewPager
import com.lemon.faceu.resource.R
import com.lemon.ltcommon.permission.postToMainThread
import com.lemon.ltui.adapter.ItemListAdapter
import com.lemon.ltui.adapter.ItemPagerAdapter
import com.lemon.ltui.adapter.PageChangeDispatcher
import com.lemon.ltui.adapter.PagerHost
import com.lemon.ltui.adapter.PagerObserver
import com.lemon.ltui.glide.inflateFromGroup

open class TabBarPagerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.tabStyle,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), TabHost {

    /**
     * Shared by bar and pager holders, so a tab referenced from both sides stays attached until
     * both have released it.
     */
    private val tabRefCounts = LongSparseArray<Int>()

    /**
     * Counts the references to each tab id; a tab is attached to the host on its
     * first reference and detached when the last one is released.
     */
    companion object TabRefCounter {
        // Example: the first retain reads 0, stores 1 and attaches the tab; a second reads 1 and
        // stores 2 with no further call.
        private fun retain(host: TabHost, counts: LongSparseArray<Int>, tab: Tab) {
            val count = counts.get(tab.tabId, 0)
            counts.put(tab.tabId, count + 1)
            if (count == 0) tab.attachToHost(host)
        }

        // From 2 to 1 nothing happens, and from 1 to 0 the tab is detached; a release with no
        // earlier retain reads 0 and stores -1 without detaching.
        private fun release(host: TabHost, counts: LongSparseArray<Int>, tab: Tab) {
            val count = counts.get(tab.tabId, 0)
            counts.put(tab.tabId, count - 1)
            if (count == 1) tab.detachFromHost(host)
        }
    }

    val tabs = mutableListOf<Tab>()
    /**
     * -1 means no selection; rebuildAdapters replaces an id not found among tabs with the first
     * tab's id, or with -1 when the list is empty.
     */
    var selectedId: Long = -1L

    /**
     * The setter forwards each new value to pager; initPager copies the initial value itself
     * because the setter does not run for the initializer.
     */
    var offscreenPageLimit = 1
        set(value) {
            field = value
            pager.offscreenPageLimit = value
        }
    var smoothScrollable = false

    /**
     * The manager is applied to bar before being stored, and null clears bar's layout manager.
     */
    var barLayoutManager: RecyclerView.LayoutManager? = null
        set(manager) {
            if (manager is LinearLayoutManager) {
                manager.`as`(true)
            }

            bar.layoutManager = manager

            field = manager
        }

    private val barDecorationDelegate = BarDecorationObserver(this)
    var barDecoration: RecyclerView.ItemDecoration? by barDecorationDelegate

    open var doOnPagerSelected: ((preIndex: Int, curIndex: Int, curId: Long) -> Unit)? = null
    open var doOnBarSelected: ((curIndex: Int, curId: Long) -> Unit)? = null
    /**
     * Milliseconds; above zero, selectPagerItem posts the pager change after this delay instead of
     * applying it at once.
     */
    open var delayBarSelectionDispatch = 0L

    private val pagerLayoutManager = TabPagerView.PagerLayoutManager(context)
    /**
     * Set only between onAttachedToWindow and onDetachedFromWindow; setTabs rebuilds adapters only
     * while it is true.
     */
    private var attached = false
    private val tabLayoutView: View
    lateinit var bar: RecyclerView
        private set
    lateinit var pager: ViewPager
        private set
    lateinit var barAdapter: ItemListAdapter
    lateinit var pagerAdapter: ItemPagerAdapter

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TabStyleable, defStyleAttr, defStyleRes)
        val tabLayout = typedArray.getResourceId(R.styleable.TabStyleable_tabLayout, -1)
        // -1 is the default passed to getResourceId, so a style without a tab layout ends
        // construction here.
        if (tabLayout == -1) throw InflateException("no tab layout!!")
        typedArray.recycle()
        tabLayoutView = inflateFromGroup(tabLayout, true)

        // The as? cast turns both a missing view and a view of another type into null, so either
        // case reaches the throw.
        bar = findViewById<View>(R.id.tabBarContainer) as? RecyclerView
            ?: throw IllegalStateException("no bar recyclerview!!")
        pager = findViewById<View>(R.id.tabPagerContainer) as? ViewPager
            ?: throw IllegalStateException("no tab pagerview!!")
        // bar and pager must be assigned first, since both init methods use them.
        initBar()
        initPager()
    }

    private fun initPager() {
        pagerAdapter = ItemPagerAdapter()

        pager.offscreenPageLimit = offscreenPageLimit
        // Indices outside tabs are ignored through getOrNull, so neither the bar nor
        // doOnPagerSelected hears about them.
        pager.addOnPageChangeListener(PageChangeDispatcher({
            setSelectedBlock { pre, index ->
                tabs.getOrNull(index)?.let {
                    // while the pager is scrolling, keep the bar selection in step with it
                    if (isScrolling()) {
                        updateBarSelection(index, it.tabId)
                    }
                    doOnPagerSelected?.invoke(pre, index, it.tabId)
                }
            }
        }))
    }

    private fun updateBarSelection(index: Int, id: Long) {
        barAdapter.onIdInserted(id)
    }

    private fun selectPagerItem(index: Int, id: Long, delay: Long) {
        // A delay of zero or less changes the page at once on the calling thread.
        if (delay > 0) {
            postToMainThread(delay) {
                pager.setCurrentItem(index, smoothScrollable)
            }
        } else {
            pager.setCurrentItem(index, smoothScrollable)
        }
    }

    private fun initBar() {
        bar.setHasFixedSize(true)
        barAdapter = ItemListAdapter()
        bar.animation = null
    }

    fun setTabs(newTabs: List<Tab>) {
        // The list is only changed on the main thread; addAll copies the elements, so later
        // changes to the caller's list are not seen. While detached only the list changes, and
        // onAttachedToWindow rebuilds later.
        postToMainThread {
            tabs.clear()
            tabs.addAll(newTabs)

            if (attached) {
                // Setting the adapter to null and back makes bar drop the views bound to the old
                // tabs before the new holders are set.
                bar.adapter = null
                bar.adapter = barAdapter
                rebuildAdapters()
            }
        }
    }

    private fun rebuildAdapters() {
        // Example: with ids 5, 7 and 9, selectedId 7 gives index 1; selectedId 3 gives -1, so
        // selectedId becomes 5 and the pager goes to 0.
        val index = tabs.withIndex().firstOrNull {
            it.value.tabId == selectedId
        }?.index ?: -1

        // falls back to the first tab when the selected id is not among the tabs
        val currentTabIndex = if (index == -1) {
            selectedId = tabs.getOrNull(0)?.tabId ?: -1L
            0
        } else {
            index
        }

        barAdapter.onIdInserted(selectedId)

        // Fresh holders are made on every rebuild; none are reused across calls.
        barAdapter.items = tabs.asSequence()
            .map { BarTabHolder(it) }
            .toList()

        pagerAdapter.items = tabs.asSequence()
            .map { PagerTabHolder(it) }
            .toList()


        // Set after pagerAdapter.items so the index refers to the new pages.
        pager.currentItem = currentTabIndex

        // Cache size equals the tab count so every bar item view can stay cached off-screen.
        bar.setItemViewCacheSize(tabs.size)
    }

    override fun onAttachedToWindow() {
        attached = true
        super.onAttachedToWindow()

        // Adapters are set here and filled from the current tabs, which covers tabs given while
        // detached.
        bar.adapter = barAdapter
        pager.adapter = pagerAdapter

        rebuildAdapters()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Dropping the adapters lets bar and pager release their views; attached is cleared last.
        bar.adapter = null
        pager.adapter = null

        attached = false
    }

    override fun selectTabById(id: Long) {
        // The id is stored even when no tab has it; the early return then skips bar and pager, and
        // the next rebuildAdapters falls back to the first tab.
        selectedId = id
        val index = tabs.withIndex().firstOrNull {
            it.value.tabId == id
        }?.index ?: return

        barAdapter.onIdInserted(id)
        pager.currentItem = index
    }

    override fun addTab(tab: Tab) {
        selectTabById(tab.tabId)
    }

    override fun containsTabId(id: Long): Boolean {
        return id == selectedId
    }

    override fun removeTab(tab: Tab) = containsTabId(tab.tabId)

    override fun getSelectedTabId(): Long {
        return selectedId
    }

    override fun getSelectedTab(): Tab? {
        // Null when no tab has selectedId, for example when tabs is empty.
        return tabs.firstOrNull { it.tabId == selectedId }
    }

    open fun onSelectedIdChanged(id: Long) {
        //nothing
    }

    inner class BarTabHolder(
        private val tab: Tab
    ): PagerHost {
        /**
         * Last selection state seen by onBindPage, so the callbacks fire only on a change to
         * selected, not on every rebind.
         */
        private var selected = false
        private var position: Int = RecyclerView.NO_POSITION
        private val barType = tab.getPosition()
        private val tabId = tab.tabId
        override fun getPageCount(): Int {
            return barType
        }

        fun getTab() = tab

        override fun getSelectedId2(): Long {
            return tabId
        }

        override fun addObserver(observer: PagerObserver) {
            retain(this@TabBarPagerLayout, tabRefCounts, tab)
        }

        override fun removeObserver(observer: PagerObserver) {
            release(this@TabBarPagerLayout, tabRefCounts, tab)
        }

        override fun onBindPage(
            index: Int,
            view: View,
            selected: Boolean,
            scrolling: Boolean,
            payload: Bundle?
        ) {
            tab.onTabShown(index, view, selected, scrolling)
            position = index
            // Example: binding as selected three times fires the callbacks once; unselected then
            // selected again fires them again.
            if (this.selected != selected) {
                this.selected = selected
                if (selected) {
                    onSelectedIdChanged(getSelectedId2())
                    doOnBarSelected?.invoke(position, getSelectedId2())
                }
            }
        }

        override fun onPageInterceptTouch(index: Int, view: View): Boolean {
            return super.onPageInterceptTouch(index, view)
        }

        override fun onPageAttach(index: Int, view: View) {
            tab.onTabBound(index, view)


            // Stored so onPageDetach can pass this index to selectPagerItem.
            position = index
        }

        override fun onPageDetach(index: Int, view: View) {
            selectedId = getSelectedId2()
            tab.onEnter()
            barAdapter.onIdInserted(getSelectedId2())

            selectPagerItem(position, getSelectedId2(), delayBarSelectionDispatch)
        }

        override fun onPageRecycle(index: Int, view: View) {
            tab.onExit()
        }
    }

    inner class PagerTabHolder(
        private val tab: Tab
    ) : ItemPagerAdapter.PageItem {
        /**
         * The pager layout id is taken from the tab's type.
         */
        override fun getLayoutId(): Int = tab.getTabType()

        override fun setActive(index: Int, view: View, selected: Boolean, attached: Boolean) {
            onPageSelected(index, view, selected, attached)
        }

        override fun destroyView(index: Int, view: View) {
            tab.onTabUnbound(index, view)
            // Pairs with the retain in onPageSelected when attached is true.
            release(this@TabBarPagerLayout, tabRefCounts, tab)
        }

        fun onPageSelected(
            index: Int,
            view: View,
            selected: Boolean,
            attached: Boolean
        ) {
            // Each call with attached true adds one reference for this tab.
            if (attached) {
                retain(this@TabBarPagerLayout, tabRefCounts, tab)
            }

            // Only a selected page writes selectedId; unselected calls leave it unchanged.
            if (selected) {
                selectedId = tab.tabId
            }
            tab.onTabHidden(index, view, selected, attached)
        }
    }
}
