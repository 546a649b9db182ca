/*
 * Property delegate that keeps the owner's bar decorations matching the assigned value: when a
 * different instance is assigned, the old decoration is removed from bar and the new one added,
 * and null skips either step.
 */
package com.lemon.ltui.view.tab

import android.support.v7.widget.RecyclerView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BarDecorationObserver(private val owner: TabBarPagerLayout) : ObservableProperty<RecyclerView.ItemDecoration?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: RecyclerView.ItemDecoration?, newValue: RecyclerView.ItemDecoration?) {
        if (oldValue !== newValue) {
            oldValue?.let { owner.bar.removeItemDecoration(it) }
            newValue?.let { owner.bar.addItemDecoration(it) }
        }
    }
}
