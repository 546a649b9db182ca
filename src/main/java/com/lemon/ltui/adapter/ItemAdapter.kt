/*
 * A RecyclerView adapter over a mutable list that inflates one layout, or a layout chosen per
 * position, and hands each bound view to a caller-supplied binder lambda. Each editing method
 * wraps its list change and the matching notify call in one block passed to post, which forwards
 * it to postToMainThread. The click and long-click listeners read the holder's adapter position
 * when the event fires and ignore positions outside the list. Each bound item view is tagged with
 * its holder, so findHolder can map a view back to it.
 */
package com.lemon.ltui.adapter

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lemon.faceu.resource.R
import com.lemon.ltcommon.permission.postToMainThread
import com.lemon.ltui.glide.inflate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min

abstract class ItemAdapter<T>(private val layoutResId: Int, private val itemViewBinder: ((adapter: ItemAdapter<T>, itemView: View, pos: Int, item: T) -> Unit)) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * A non-null result is used as the view type and, through onCreateViewHolder, directly as the
     * layout resource id to inflate; null falls back to the default type 0, which selects
     * layoutResId.
     */
    var itemTypeResolver: ((pos: Int, item: T) -> Int?)? = null
    open var onItemClick: ((adapter: ItemAdapter<T>, itemView: View, pos: Int, item: T) -> Unit)? = null
    open var onItemLongClick: ((adapter: ItemAdapter<T>, itemView: View, pos: Int, item: T) -> Unit)? = null
    // Invoked when a holder is recycled
    var onItemBound: ((adapter: ItemAdapter<T>, pos: Int, item: T) -> Unit)? = null
    private val executor: ExecutorService by lazyOf(Executors.newSingleThreadExecutor())
    var items: MutableList<T> = mutableListOf()

    @CallSuper
    override fun onViewRecycled(holder: ItemViewHolder) {
        // Clearing the tag stops findHolder from returning this holder for a view that is no
        // longer bound.
        holder.itemView.setTag(ID, null)
        super.onViewRecycled(holder)
        val pos = holder.adapterPosition
        // The position is read after recycling begins, so the callback runs only if it still
        // points inside the list.
        if (pos in items.indices) onItemBound?.invoke(this, pos, items[pos])
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        holder.itemView.setOnClickListener {
            // Reading the position at click time gives the item's current index after inserts or
            // removals; NO_POSITION (-1) fails the range check.
            val pos = holder.adapterPosition
            if (pos in items.indices) onItemClick?.invoke(this, holder.itemView, pos, items[pos])
        }

        holder.itemView.setOnLongClickListener {
            val pos = holder.adapterPosition
            if (pos in items.indices) onItemLongClick?.invoke(this, holder.itemView, pos, items[pos])
            // Returning true marks the long press as consumed.
            true
        }

        holder.itemView.setTag(ID, holder)

        itemViewBinder.invoke(this, holder.itemView, position, items[position])
    }

    fun replaceAll(newDatas: List<T>): ItemAdapter<T> {
        post {
            val oldSize = items.size
            val newSize = newDatas.size
            // Example: old 5, new 3 changes 0..2, then removes 2 items at index 3; old 2, new 4
            // changes 0..1, then inserts 2 at index 2. Equal sizes reach the else branch with a
            // count of zero.
            val minSize = min(oldSize, newSize)

            items.clear()
            items.addAll(newDatas)

            if (minSize > 0)
                notifyItemRangeChanged(0, minSize)

            if (newSize > oldSize) {
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            } else {
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            }
        }
        return this
    }

    fun setItem(index: Int, item: T) {
        post {
            if (index >= items.size)
                // The check runs inside the posted block, so the exception is thrown there and not
                // in the caller.
                throw IllegalArgumentException("pos不能大于datas的长度!")
            items[index] = item
            notifyItemChanged(index)
        }
    }

    // When animate is true, all items are replaced by newDatas
    fun add(newDatas: List<T>, animate: Boolean = false): ItemAdapter<T> {
        if (animate) {
            return replaceAll(newDatas)
        } else {
            post {
                val oldSize = items.size
                items.addAll(newDatas)
                notifyItemRangeInserted(oldSize, newDatas.size)
            }
        }
        return this
    }

    fun add(item: T, animate: Boolean = false): ItemAdapter<T> {
        if (animate) {
            // With animate set, the whole list is replaced by this single item.
            val newDatas = listOf(item)
            return replaceAll(newDatas)
        } else {
            post {
                items.add(item)
                // The index is taken after the add, so it is the new last position.
                notifyItemInserted(items.size - 1)
            }
        }
        return this
    }

    fun insertItem(index: Int, item: T) {
        post {
            // An index equal to size is allowed and appends.
            if (index > items.size)
                throw IllegalArgumentException("pos不能大于datas.size!")

            items.add(index, item)

            notifyItemInserted(index)
        }
    }

    fun removeItem(item: T): ItemAdapter<T> {
        post {
            // indexOf matches by equals, so only the first equal item is removed.
            val i = items.indexOf(item)
            if (i != -1) {
                items.removeAt(i)
                notifyItemRemoved(i)
            }
        }
        return this
    }

    fun removeItemAt(index: Int): ItemAdapter<T> {
        post {
            if (index >= items.size)
                throw IllegalArgumentException("pos必须小于datas.size!")

            if (index != -1) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }
        return this
    }

    fun clearItems(): ItemAdapter<T> {
        post {
            val itemCount = items.size
            items.clear()
            // An already empty list sends no notification.
            if (itemCount > 0) {
                notifyItemRangeRemoved(0, itemCount)
            }
        }
        return this
    }

    /**
     * Returns this right away, so chained calls return before their queued blocks have run.
     */
    fun post(block: () -> Unit): ItemAdapter<T> {
        postToMainThread {
            block.invoke()
        }
        return this
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        itemTypeResolver?.invoke(position, items[position])?.let { return it }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Example: a resolver returning a layout id for some position makes that layout inflate
        // instead of layoutResId.
        val resId = if (viewType == 0) layoutResId else viewType
        val inflatedView = resId.inflate(parent, false)
        return ItemViewHolder(inflatedView)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private companion object {
        val ID = R.id.adapter_holder
    }

    fun findHolder(view: View): ItemViewHolder? {

        val parentTag = view.getTag(ID)
        // Only item views carry the tag, so a child view or an unbound view yields null.
        return parentTag as? ItemViewHolder
    }
}
