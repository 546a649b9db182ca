/*
 * Turns ViewPager page-change callbacks into optional lambdas that a builder block installs at
 * construction. A scroll-state change updates the scrolling flag before its lambda runs. A
 * selection passes both the previous and the new page, then records the new one.
 */
package com.lemon.ltui.adapter

import android.support.v4.view.ViewPager

class PageChangeDispatcher(block: PageChangeDispatcher.() -> Unit) : ViewPager.OnPageChangeListener {

    private var scrollStateBlock: ((Int) -> Unit)? = null
    private var scrolledBlock: ((Int, Float, Int) -> Unit)? = null
    private var selectedBlock: ((Int, Int) -> Unit)? = null

    private var scrolling = false
    /**
     * Stays -1 until the first selection, so the first selected callback receives -1 as its
     * previous page.
     */
    private var currentPage = -1

    fun isScrolling() = scrolling

    init {
        // Runs the builder so its setters can install lambdas; lambdas left unset stay null and
        // their events are ignored.
        block(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Dragging and settling both count as scrolling; only the idle state clears the flag.
        scrolling = state != ViewPager.SCROLL_STATE_IDLE
        scrollStateBlock?.invoke(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        scrolledBlock?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // The lambda runs before currentPage updates, so it still sees the old page; moving from
        // page 0 to page 2 calls it with (0, 2).
        selectedBlock?.invoke(currentPage, position)
        currentPage = position
    }

    fun setScrollStateBlock(doOnPageScrollStateChangedBlock: (Int) -> Unit) {
        scrollStateBlock = doOnPageScrollStateChangedBlock
    }

    fun setScrolledBlock(doOnPageScrolledBlock: (Int, Float, Int) -> Unit) {
        scrolledBlock = doOnPageScrolledBlock
    }

    fun setSelectedBlock(doOnPageSelectedBlock: (Int, Int) -> Unit) {
        selectedBlock = doOnPageSelectedBlock
    }
}
