/*
 * Contract for a container that holds Tabs, tracks one selection, and selects by id.
 */
package com.lemon.ltui.view.tab

interface TabHost {
    fun addTab(tab: Tab)

    fun removeTab(tab: Tab): Boolean

    fun selectTabById(id: Long)

    fun containsTabId(id: Long): Boolean

    fun getSelectedTab(): Tab?

    fun getSelectedTabId(): Long
}
