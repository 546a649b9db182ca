/*
 * Attaches a view holder and an adapter to any PagerHost through cached extension properties, so
 * hosts need no fields of their own. The bind functions write each slot and the get functions read
 * it back.
 */
package com.lemon.ltui.adapter

import com.lemon.ltcommon.delegate.PropertyCache
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

// Per-host references to the bound view holder and adapter, empty until set.
private val holderDelegate = PropertyCache.cachedProperty<PagerHost, ItemListAdapter.ViewHolder?> { null }

private val adapterDelegate = PropertyCache.cachedProperty<PagerHost, ItemListAdapter?> { null }

/**
 * These extension properties send each read and write through the delegates above, so a get before
 * any bind returns null.
 */
private var PagerHost.holderField by holderDelegate
private var PagerHost.adapterField by adapterDelegate

private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

fun bindHolder(host: PagerHost, holder: ItemListAdapter.ViewHolder?) {
    host.holderField = holder
}

fun bindItem(host: PagerHost, item: ItemListAdapter?) {
    host.adapterField = item
}

fun getItem(host: PagerHost): ItemListAdapter? {
    return host.adapterField
}

fun getHolder(host: PagerHost): ItemListAdapter.ViewHolder? {
    return host.holderField
}
