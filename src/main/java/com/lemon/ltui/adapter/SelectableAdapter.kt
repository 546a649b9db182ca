/*
 * Keeps one selected item id for a list adapter and flips the isSelected flag only on item views
 * bound to that id. bindHolder records each bound itemView in selectedViewsById under its stable
 * id and sets its flag from selectedItemId, while recycleHolder clears the flag and drops the view
 * from that set. selectItemId later walks those sets to deselect the old id's views and select the
 * new id's views, calling the selection listener for each view whose holder still has a position.
 * Ids come from idBinder through getItemId.
 */
package com.lemon.ltui.adapter

import android.util.LongSparseArray
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 带有选中状态的Adapter
 * 这种列表只能有一个itemId被选中，也只有被选中的view发生ui状态改变
 **/
class SelectableAdapter<T : Any> constructor(
    type: Int,
    private val idBinder: (Int, T) -> Long,
    viewHolderBindFunction: (ItemAdapter<T>, View, Int, T) -> Unit
) :
    ItemAdapter<T>(type, viewHolderBindFunction) {

    /**
     * Most methods check PatchProxy.isSupport against this field first; while it accepts a call,
     * PatchProxy.accessDispatch handles it and the local body is skipped.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    //selected itemId
    var selectedItemId = -1L
        /**
         * Written only inside the block posted by selectItemId; -1 means nothing is selected, so
         * every is...Selected check also requires it to differ from -1.
         */
        private set

    // 记录view
    private val selectedViewsById: LongSparseArray<MutableSet<View>> = LongSparseArray()

    //选中回调
    private var selectionListener: ((SelectableAdapter<T>, View, Int, T, Boolean) -> Unit)? = null

    init {
        // Stable ids make holder.itemId equal getItemId(position); without them every holder
        // reports RecyclerView.NO_ID (-1) and all views would share one set.
        setHasStableIds(true)
    }

    /**
     * Replaces any earlier listener, and null removes it; it receives the adapter, view, position,
     * item and the new selected state.
     */
    fun setSelectionListener(listener: ((SelectableAdapter<T>, View, Int, T, Boolean) -> Unit)?) {
        this.selectionListener = listener
    }

    fun getSelectionListener(): ((SelectableAdapter<T>, View, Int, T, Boolean) -> Unit)? = selectionListener

    override fun bindHolder(holder: ItemViewHolder, position: Int) {
        if (PatchProxy.isSupport(arrayOf(holder, position),this,changeQuickRedirect,false,3806,arrayOf(ItemViewHolder::class.java, Integer.TYPE),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(holder, position),this,changeQuickRedirect,false,3806,arrayOf(ItemViewHolder::class.java, Integer.TYPE),Void.TYPE)
        }else {
            // The flag is set before super.bindHolder, so the bind function already sees the
            // current state; the set for an id is created on first bind, and a view bound twice
            // under one id is stored once.
            val itemId = holder.itemId
            // 绑定时刷新状态
            holder.itemView.isSelected = (itemId == selectedItemId)
            var views = selectedViewsById.get(itemId)
            if (views == null) {
                views = mutableSetOf()
                selectedViewsById.put(itemId, views)
            }
            views.add(holder.itemView)
            super.bindHolder(holder, position)
        }
    }

    override fun recycleHolder(holder: ItemViewHolder) {
        if (PatchProxy.isSupport(arrayOf(holder),this,changeQuickRedirect,false,3807,arrayOf(ItemViewHolder::class.java),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(holder),this,changeQuickRedirect,false,3807,arrayOf(ItemViewHolder::class.java),Void.TYPE)
        }else {
            val itemId = holder.itemId
            // Clearing the flag keeps a reused view from carrying an old highlight; removal only
            // touches the set for this holder's id.
            holder.itemView?.isSelected = false
            if (itemId != -1L) {
                selectedViewsById.get(itemId)?.remove(holder.itemView)
            }
            super.recycleHolder(holder)
        }
    }

    /**
     * 选中指定itemId，在post中刷新旧的和新的选中view
     **/
    fun selectItemId(id: Long): SelectableAdapter<T> {
        if (PatchProxy.isSupport(arrayOf(id),this,changeQuickRedirect,false,3808,arrayOf(java.lang.Long.TYPE),SelectableAdapter::class.java)){
            return PatchProxy.accessDispatch(arrayOf(id),this,changeQuickRedirect,false,3808,arrayOf(java.lang.Long.TYPE),SelectableAdapter::class.java) as SelectableAdapter<T>
        }else {
            // selectedItemId changes only when this block runs; reselecting the current id returns
            // early, so no listener call repeats. Example: with 5 selected, selectItemId(9) sets
            // views of 5 to false and then views of 9 to true, one listener call each.
            post {
                if (id == selectedItemId) return@post
                var oldSelectItemId = selectedItemId
                this@SelectableAdapter.selectedItemId = id
                setViewsSelected(oldSelectItemId, false)
                setViewsSelected(selectedItemId, true)
            }
            return this
        }
    }

    private fun setViewsSelected(id: Long, isSelected: Boolean) {
        if (PatchProxy.isSupport(arrayOf(id, (if (isSelected) 1 else 0).toByte()),this,changeQuickRedirect,false,3809,arrayOf(java.lang.Long.TYPE, java.lang.Boolean.TYPE),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(id, (if (isSelected) 1 else 0).toByte()),this,changeQuickRedirect,false,3809,arrayOf(java.lang.Long.TYPE, java.lang.Boolean.TYPE),Void.TYPE)
        }else {
            // Only views recorded for this id change; views bound later get their state in
            // bindHolder. Views whose holder position is -1 change state but fire no listener
            // call, and the item comes from getItems()[position].
            selectedViewsById.get(id)?.forEach {
                it.isSelected = isSelected
                val holder = findHolder(it)
                holder?.apply {
                    if (position != -1) {
                        selectionListener?.invoke(this@SelectableAdapter, it, position, getItems()[position], isSelected)
                    }
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        if (PatchProxy.isSupport(arrayOf(position),this,changeQuickRedirect,false,3810,arrayOf(Integer.TYPE),java.lang.Long.TYPE)){
            return PatchProxy.accessDispatch(arrayOf(position),this,changeQuickRedirect,false,3810,arrayOf(Integer.TYPE),java.lang.Long.TYPE) as Long
        }else {
            // Items given the same id share one view set and one selection state.
            return idBinder.invoke(position, getItems()[position])
        }
    }

    fun refreshItemsForId(itemId: Long) {
        if (PatchProxy.isSupport(arrayOf(itemId),this,changeQuickRedirect,false,3811,arrayOf(java.lang.Long.TYPE),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(itemId),this,changeQuickRedirect,false,3811,arrayOf(java.lang.Long.TYPE),Void.TYPE)
        }else {
            // Does nothing when no views are recorded for the id; otherwise calls refreshItem at
            // the current position of each recorded view's holder.
            selectedViewsById.get(itemId)?.forEach {
                val holder = findHolder(it)
                holder?.apply {
                    refreshItem(position)
                }
            }
        }
    }

    fun rebindItemsForId(itemId: Long) {
        if (PatchProxy.isSupport(arrayOf(itemId),this,changeQuickRedirect,false,3812,arrayOf(java.lang.Long.TYPE),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(itemId),this,changeQuickRedirect,false,3812,arrayOf(java.lang.Long.TYPE),Void.TYPE)
        }else {
            // Same walk as refreshItemsForId, but calls rebindItem for each holder's position.
            selectedViewsById.get(itemId)?.forEach {
                val holder = findHolder(it)
                holder?.apply {
                    rebindItem(position)
                }
            }
        }
    }


    fun isViewSelected(view: View): Boolean {
        if (PatchProxy.isSupport(arrayOf(view),this,changeQuickRedirect,false,3813,arrayOf(View::class.java),java.lang.Boolean.TYPE)){
            return PatchProxy.accessDispatch(arrayOf(view),this,changeQuickRedirect,false,3813,arrayOf(View::class.java),java.lang.Boolean.TYPE) as Boolean
        }else {
            // False when findHolder finds no holder for the view or when nothing is selected.
            val holder = findHolder(view)
            return holder?.let { it ->
                it.itemId == selectedItemId && selectedItemId != -1L
            } ?: false
        }
    }

    fun isPositionSelected(pos: Int): Boolean {
        if (PatchProxy.isSupport(arrayOf(pos),this,changeQuickRedirect,false,3814,arrayOf(Integer.TYPE),java.lang.Boolean.TYPE)){
            return PatchProxy.accessDispatch(arrayOf(pos),this,changeQuickRedirect,false,3814,arrayOf(Integer.TYPE),java.lang.Boolean.TYPE) as Boolean
        }else {
            // pos must be a valid index into getItems(), since getItemId reads getItems()[pos].
            return getItemId(pos) == selectedItemId && selectedItemId != -1L
        }
    }

    fun isItemIdSelected(itemId: Long): Boolean {
        return itemId == selectedItemId && selectedItemId != -1L
    }
}
