/*
 * Feeds a RecyclerView from a list of PagerHost items and tracks one selected id, redrawing the
 * old and new selected rows when it changes. Binding links each item to its ViewHolder and to this
 * adapter through bindHolder, bindItem and addObserver, and a or a later rebind undoes those
 * links. boundHolders keeps the holders currently bound, so a selection change can find the row on
 * screen. As a PagerObserver it receives attach, detach, data-set and position callbacks, and each
 * one calls onIdInserted or onIdRemoved; those update selectedId and call onBindPage with a flag
 * saying whether the row is selected. setItems replaces the list on the main thread, and when
 * isAutoScroll is set, selection changes, attachment and setItems scroll the selected item into
 * view.
 */
package com.lemon.ltui.adapter

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation
import com.lemon.ltcommon.permission.postToMainThread
import com.lemon.ltcommon.util.copy
import com.lemon.ltui.UiModule

/**
 * The index in items is the adapter position, getItemId gives getSelectedId2 as the stable id, and
 * selectedId marks at most one item as selected.
 */
class ItemListAdapter
  : RecyclerView.Adapter<ItemListAdapter.ViewHolder>(),
  PagerObserver {
  // changeQuickRedirect is passed to every PatchProxy.isSupport check in this class; it starts
  // null and nothing here assigns it.
  companion object {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
  }
  
  // Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; while it is null,
  // setItems skips its notify calls and scrollToId does nothing.
  private var recyclerView: RecyclerView? = null
  // The index equals the adapter position, so every edit must be followed by the matching notify
  // call, as insertItem, removeItemById and setItems do.
  private var items: MutableList<PagerHost> = ArrayList()
  // Holds holders from onBindViewHolder until a removes them; onIdInserted and onIdRemoved search
  // it for the row showing an id, so a holder missing here is not redrawn when the selection
  // changes.
  private val boundHolders = mutableSetOf<ViewHolder>()
  // One Bundle is reused for every onBindPage call and cleared before each use, so a receiver that
  // keeps the reference will later see other contents.
  private val payloads = Bundle()
  // -1 means nothing is selected; containsId never reports -1 as selected.
  private var selectedId = -1L
  // Inflates with the application context rather than the parent's context.
  private val inflater = LayoutInflater.from(UiModule.application)

  init {
    // Stable ids come from getItemId, which returns the item's getSelectedId2, or -1 for a
    // position outside items.
    setHasStableIds(true)
  }
  
  // RecyclerView calls this for a holder it could not recycle because of transient state; a
  // negative adapterPosition returns false before items is indexed.
  override fun onFailedToRecycleView(holder: ViewHolder): Boolean {
     // When PatchProxy.isSupport accepts the call, the result of accessDispatch is returned and
     // the body is skipped; the same guard, each with its own number, opens most methods and
     // listeners here.
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3774, arrayOf<Class<*>?>(ViewHolder::class.java), Boolean::class.java)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3774, arrayOf<Class<*>?>(ViewHolder::class.java), Boolean::class.java) as Boolean
};val position = holder.adapterPosition
    // True only when adapterPosition is non-negative and the item at that index answers true from
    // onPageInterceptTouch.
    return position >= 0 &&
      items[position].onPageInterceptTouch(position, holder.itemView)
  }

  // Passes an empty payload list, so the three-argument version finds no high-priority Bundle.
  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int
  ) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, 3759, arrayOf<Class<*>?>(ViewHolder::class.java, Integer.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, 3759, arrayOf<Class<*>?>(ViewHolder::class.java, Integer.TYPE), Void.TYPE);
                return;
            }
    onBindViewHolder(holder, position, mutableListOf())
  }

  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(holder, position, payloads), this, changeQuickRedirect, false, 3760, arrayOf<Class<*>?>(ViewHolder::class.java, Integer.TYPE, MutableList::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(holder, position, payloads), this, changeQuickRedirect, false, 3760, arrayOf<Class<*>?>(ViewHolder::class.java, Integer.TYPE, MutableList::class.java), Void.TYPE);
                return;
            }
    // Because boundHolders is a set, a rebound holder is listed only once.
    boundHolders += holder
    // Only a Bundle in the first payload is used; other payload objects, or a Bundle at a later
    // index, are ignored.
    val highPriority = payloads.getOrNull(0) as? Bundle
    val item = items[position]
    val oldItem = holder.item
    // The holder is being reused for a different item, so that earlier item is unhooked first:
    // onPageAttach gets the holder's position, the item's adapter stops observing it, and its
    // bindings are cleared. getItem()!! throws if that item has no adapter.
    if (oldItem != null && oldItem !== item) {
      oldItem.onPageAttach(holder.adapterPosition, holder.itemView)
      val oldAdapter = oldItem.getItem()!!
      oldItem.removeObserver(oldAdapter)
      oldItem.bindItem(null)
      oldItem.bindHolder(null)
    }
    // The item may still be shown by another holder or observed by another adapter.
    val oldHolder = item.getHolder()
    // needsAttachment is true when the item has no holder yet, or when its adapter is non-null and
    // is another adapter; if the adapter is this one or null, addObserver is skipped.
    val needsAttachment: Boolean
    if (oldHolder != null) {
      item.onPageAttach(oldHolder.adapterPosition, oldHolder.itemView)
      val oldAdapter = item.getItem()
      if (oldAdapter != null && oldAdapter !== this) {
        item.removeObserver(oldAdapter)
        needsAttachment = true
      } else {
        needsAttachment = false
      }
      // Clears the item from its earlier holder, so that holder's click listeners stop acting on
      // it; the holder stays in boundHolders until a runs.
      oldHolder.item = null
    } else {
      needsAttachment = true
    }

    if (needsAttachment) {
      item.addObserver(this)
    }
    // holder.item is read by the click listeners and by a; bindHolder and bindItem are undone with
    // null in a and when the holder is rebound.
    holder.item = item
    item.bindHolder(holder)
    item.bindItem(this)
    // this.payloads is the shared field, not the parameter; it is emptied and then filled from the
    // high-priority Bundle, if there is one.
    this.payloads.clear()
    if (highPriority != null) {
      this.payloads.putAll(highPriority)
    }
    // The fourth argument is true only when this item's getSelectedId2 equals selectedId; the
    // fifth is true here and false in the selection-change redraws.
    item.onBindPage(position, holder.itemView, accepts(item), true, this.payloads)
  }

  // Undoes onBindViewHolder's links. The holder always leaves boundHolders. If it holds an item,
  // onPageAttach is called, the item's adapter stops observing it, and the holder-item and
  // item-adapter links are cleared; an item with no adapter throws at !!.
  override fun a(holder: ViewHolder) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3761, arrayOf<Class<*>?>(ViewHolder::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 3761, arrayOf<Class<*>?>(ViewHolder::class.java), Void.TYPE);
                return;
            }
    boundHolders -= holder
    // Read before holder.item is cleared; it can be negative if the holder has already left the
    // adapter.
    val position = holder.adapterPosition
    val item = holder.item ?: return
    val adapter = item.getItem()!!
    item.onPageAttach(position, holder.itemView)
    item.removeObserver(adapter)
    holder.item = null
    item.bindHolder(null)
    item.bindItem(null)
  }

  // The attached item's getSelectedId2 becomes the selection.
  override fun onAttached(item: PagerHost) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(item), this, changeQuickRedirect, false, 3769, arrayOf<Class<*>?>(PagerHost::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(item), this, changeQuickRedirect, false, 3769, arrayOf<Class<*>?>(PagerHost::class.java), Void.TYPE);
                return;
            }
    onIdInserted(item.getSelectedId2())
  }

  // Clears the selection only when it is this item's id; see onIdRemoved.
  override fun onDetached(item: PagerHost) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(item), this, changeQuickRedirect, false, 3763, arrayOf<Class<*>?>(PagerHost::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(item), this, changeQuickRedirect, false, 3763, arrayOf<Class<*>?>(PagerHost::class.java), Void.TYPE);
                return;
            }
    onIdRemoved(item.getSelectedId2())
  }

  // Clears any current selection and redraws its row as unselected; the item list itself is left
  // unchanged.
  override fun onDataSetChanged() {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3767, arrayOf<Class<*>?>(), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 3767, arrayOf<Class<*>?>(), Void.TYPE);
                return;
            }
    if (selectedId != -1L) {
      onIdRemoved(selectedId)
    }
  }

  // The item counts as selected when its getSelectedId2 equals selectedId and selectedId is not
  // -1.
  override fun accepts(item: PagerHost): Boolean {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(item), this, changeQuickRedirect, false, 3770, arrayOf<Class<*>?>(PagerHost::class.java), Boolean::class.java)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(item), this, changeQuickRedirect, false, 3770, arrayOf<Class<*>?>(PagerHost::class.java), Boolean::class.java) as Boolean
};return containsId(item.getSelectedId2())
  }

  // Moves the selection to id. Example: with selectedId 4 and id 9, the holder showing 4 is
  // rebound with selected false and the one showing 9 with true, both with cleared payloads and
  // the fifth argument false. A row with no bound holder gets its state on its next bind through
  // accepts.
  override fun onIdInserted(id: Long) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3764, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3764, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE);
                return;
            }
    // For the same id nothing is redrawn, but the auto-scroll below still runs.
    if (selectedId != id) {
      val oldId = selectedId
      selectedId = id
      payloads.clear()
      // Both searches run after selectedId has changed; isHolderSelected checks the item at the
      // holder's adapter position, not holder.item.
      val oldHolder = boundHolders.find { holder -> isHolderSelected(holder, oldId) }
      val newHolder = boundHolders.find { holder -> isHolderSelected(holder, id) }
      if (oldHolder != null) {
        oldHolder.item?.onBindPage(oldHolder.adapterPosition, oldHolder.itemView, false, false,
                payloads)
      }

      if (newHolder != null) {
        newHolder.item?.onBindPage(newHolder.adapterPosition, newHolder.itemView, true, false,
                payloads)
      }

    }

    // scrollToId ignores -1 and does nothing while no RecyclerView is attached.
    if (isAutoScroll) {
      scrollToId(id)
    }
  }

  // Acts only when id is the current selection: selectedId becomes -1 and the row showing id, if
  // one is bound, is rebound as unselected. Example: with selectedId 9, onIdRemoved(4) changes
  // nothing.
  override fun onIdRemoved(id: Long) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3762, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3762, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE);
                return;
            }
    if (selectedId != id) return

    selectedId = -1L
    payloads.clear()
    val holder = boundHolders.find { holder ->
      isHolderSelected(holder, id)
    }
    if (holder != null) {
      // A holder found with no item ends the call without a redraw.
      val item = holder.item ?: return
      item.onBindPage(holder.adapterPosition, holder.itemView, false, false, payloads)
    }
  }

  // False for a position outside items; otherwise true only when that item's id is the selected
  // one.
  override fun containsPosition(position: Int): Boolean {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3768, arrayOf<Class<*>?>(Integer.TYPE), Boolean::class.java)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3768, arrayOf<Class<*>?>(Integer.TYPE), Boolean::class.java) as Boolean
};val item = items.getOrNull(position) ?: return false
    return containsId(item.getSelectedId2())
  }

  // Ignores out-of-range positions; otherwise the item at position becomes the selection.
  override fun onPositionInserted(position: Int) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3765, arrayOf<Class<*>?>(Integer.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3765, arrayOf<Class<*>?>(Integer.TYPE), Void.TYPE);
                return;
            }
    val item = items.getOrNull(position) ?: return
    onIdInserted(item.getSelectedId2())
  }

  // Ignores out-of-range positions; otherwise clears the selection if it belongs to the item at
  // position.
  override fun onPositionRemoved(position: Int) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3766, arrayOf<Class<*>?>(Integer.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3766, arrayOf<Class<*>?>(Integer.TYPE), Void.TYPE);
                return;
            }
    val item = items.getOrNull(position) ?: return
    onIdRemoved(item.getSelectedId2())
  }

  // -1 never matches, even when the id asked about is -1.
  override fun containsId(id: Long): Boolean {
    return selectedId != -1L && selectedId == id
  }

  // False for holders with a negative adapterPosition and for positions past the end of items.
  private fun isHolderSelected(holder: ViewHolder, id: Long): Boolean {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(holder, id), this, changeQuickRedirect, false, 3775, arrayOf<Class<*>?>(ViewHolder::class.java, java.lang.Long.TYPE), Boolean::class.java)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(holder, id), this, changeQuickRedirect, false, 3775, arrayOf<Class<*>?>(ViewHolder::class.java, java.lang.Long.TYPE), Boolean::class.java) as Boolean
};if (holder.adapterPosition < 0) return false
    return items.getOrNull(holder.adapterPosition)?.getSelectedId2() == id
  }

  override fun getItemCount(): Int {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3776, arrayOf<Class<*>?>(), Int::class.java)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 3776, arrayOf<Class<*>?>(), Int::class.java) as Int
};return items.size
  }

  // viewType is passed straight to inflate as the layout resource, so getItemViewType must return
  // a layout id.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 3777, arrayOf<Class<*>?>(ViewGroup::class.java, Integer.TYPE), ViewHolder::class.java)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 3777, arrayOf<Class<*>?>(ViewGroup::class.java, Integer.TYPE), ViewHolder::class.java) as ViewHolder
};val holder = ViewHolder(inflater.inflate(viewType, parent, false))
    // The listener reads holder.item at click time, so it follows rebinding; each click reports to
    // ClickInstrumentation first, then calls onPageDetach on the bound item.
    holder.itemView.setOnClickListener {
      ClickInstrumentation.onClick(it)
      if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 3786, arrayOf<Class<*>?>(View::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 3786, arrayOf<Class<*>?>(View::class.java), Void.TYPE);
                return@setOnClickListener;
            }
      val item = holder.item ?: return@setOnClickListener
      item.onPageDetach(holder.adapterPosition, it)
    }
    // A long click calls onPageRecycle and always returns true, which consumes the event even when
    // no item is bound.
    holder.itemView.setOnLongClickListener {
      if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 3787, arrayOf<Class<*>?>(View::class.java), Boolean::class.java)) {
             return@setOnLongClickListener com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 3787, arrayOf<Class<*>?>(View::class.java), Boolean::class.java) as Boolean;
            };val item = holder.item ?: return@setOnLongClickListener true
      item.onPageRecycle(holder.adapterPosition, it)
      true
    }
    return holder
  }

  // Gives the stable id for a position; positions outside items give -1.
  override fun getItemId(position: Int): Long {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3778, arrayOf<Class<*>?>(Integer.TYPE), java.lang.Long.TYPE)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3778, arrayOf<Class<*>?>(Integer.TYPE), java.lang.Long.TYPE) as Long
};return items.getOrNull(position)?.getSelectedId2() ?: -1L
  }

  // getPageCount's value becomes the layout resource inflated in onCreateViewHolder; items is
  // indexed directly, so position must be in range.
  override fun getItemViewType(position: Int): Int {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3779, arrayOf<Class<*>?>(Integer.TYPE), Integer.TYPE)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3779, arrayOf<Class<*>?>(Integer.TYPE), Integer.TYPE) as Int
};return items[position].getPageCount()
  }

  // Returns null instead of throwing for positions outside items.
  fun getItemAt(position: Int): PagerHost? {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3780, arrayOf<Class<*>?>(Integer.TYPE), PagerHost::class.java)) {
    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(position), this, changeQuickRedirect, false, 3780, arrayOf<Class<*>?>(Integer.TYPE), PagerHost::class.java) as PagerHost?
};val items = items
    return items.getOrNull(position)
  }

  // Stores the RecyclerView for setItems and scrollToId, then scrolls to the current selection
  // when isAutoScroll is on.
  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(recyclerView), this, changeQuickRedirect, false, 3781, arrayOf<Class<*>?>(RecyclerView::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(recyclerView), this, changeQuickRedirect, false, 3781, arrayOf<Class<*>?>(RecyclerView::class.java), Void.TYPE);
                return;
            }
    this.recyclerView = recyclerView
    super.onAttachedToRecyclerView(recyclerView)
    if (isAutoScroll) {
      scrollToId(selectedId)
    }
  }

  override fun onDetachedFromRecyclerView(view: RecyclerView) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(view), this, changeQuickRedirect, false, 3782, arrayOf<Class<*>?>(RecyclerView::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(view), this, changeQuickRedirect, false, 3782, arrayOf<Class<*>?>(RecyclerView::class.java), Void.TYPE);
                return;
            }
    recyclerView = null
    super.onDetachedFromRecyclerView(view)
  }

  // Calls notifyItemChanged on the first item whose getSelectedId2 equals id, so that row is
  // rebound; nothing scrolls here, and an unknown id does nothing.
  fun scrollToItemId(id: Long) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3783, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3783, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE);
                return;
            }
    val (index, _) = items.withIndex()
      .find { (_, item) -> item.getSelectedId2() == id } ?: return
    notifyItemChanged(index)
  }

  // Removes only the first item with this id and reports that index; an unknown id does nothing,
  // and the selection is not touched.
  fun removeItemById(id: Long) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3784, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3784, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE);
                return;
            }
    val (index, _) = items.withIndex()
      .find { (_, item) -> item.getSelectedId2() == id } ?: return
    items.removeAt(index)
    notifyItemRemoved(index)
  }

  // position must be from 0 to items.size, or add throws; the selection is unchanged.
  fun insertItem(position: Int, item: PagerHost) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(position, item), this, changeQuickRedirect, false, 3785, arrayOf<Class<*>?>(Integer.TYPE, PagerHost::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(position, item), this, changeQuickRedirect, false, 3785, arrayOf<Class<*>?>(Integer.TYPE, PagerHost::class.java), Void.TYPE);
                return;
            }
    items.add(position, item)
    notifyItemInserted(position)
  }

  // When true, onIdInserted, onAttachedToRecyclerView and setItems scroll the selected item into
  // view.
  var isAutoScroll = true

  // Calls scrollToId directly, whatever isAutoScroll says.
  fun scrollToItem(id: Long) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3772, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3772, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE);
                return;
            }
    scrollToId(id)
  }

  // The work is handed to postToMainThread. items is replaced even when no RecyclerView is
  // attached, but notify calls and scrolling need one. Example: 5 old and 3 new items give
  // changed(0,3) then removed(3,2); 2 old and 6 new give changed(0,2) then inserted(2,4).
  fun setItems(items: List<PagerHost>) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(items), this, changeQuickRedirect, false, 3773, arrayOf<Class<*>?>(MutableList::class.java), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(items), this, changeQuickRedirect, false, 3773, arrayOf<Class<*>?>(MutableList::class.java), Void.TYPE);
                return;
            }
    postToMainThread {
      if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 3788, arrayOf<Class<*>?>(), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 3788, arrayOf<Class<*>?>(), Void.TYPE);
                return@postToMainThread;
            }
      // The copy is taken before clear, and only its size is used.
      val oldItems = this.items.copy()
      this.items.clear()
      this.items.addAll(items)
      val recyclerView = recyclerView ?: return@postToMainThread
      val oldSize = oldItems.size
      val newSize = items.size
      // Positions shared by both lists are reported as changed rather than compared item by item.
      val rangeSize = Math.min(oldSize, newSize)
      if (rangeSize > 0) notifyItemRangeChanged(0, rangeSize)
      if (newSize > oldSize) {
        notifyItemRangeInserted(oldSize, newSize - oldSize)
      } else {
        notifyItemRangeRemoved(newSize, oldSize - newSize)
      }
      if (isAutoScroll) {
        scrollToId(selectedId)
      }
    }
  }

  // Scrolls only when an item with id exists and lies outside the visible range. Example: with
  // first 3 and last 7, index 10 scrolls to 10 and index 5 does nothing. Any layout manager other
  // than LinearLayoutManager makes this do nothing.
  private fun scrollToId(id: Long) {
     if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3771, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE)) {
             com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any?>(id), this, changeQuickRedirect, false, 3771, arrayOf<Class<*>?>(java.lang.Long.TYPE), Void.TYPE);
                return;
            }
    if (id == -1L) return
    val recyclerView = recyclerView ?: return
    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        ?: return
    val (index, _) = items.withIndex().find { (_, item) ->
      item.getSelectedId2() == id
    } ?: return
    val first = layoutManager.findFirstVisibleItemPosition()
    val last = layoutManager.findLastVisibleItemPosition()
    if (index < first || index > last) {
      layoutManager.scrollToPosition(index)
    }
  }

  // item is the PagerHost this holder shows; it becomes null after a, or when another holder binds
  // the same item.
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
      @kotlin.jvm.JvmField
      var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
    
    var item: PagerHost? = null
  }
}
