/*
 * Base RecyclerView adapter that holds a list of items and turns data updates into change
 * notifications. setData replaces the whole list through the subclass's setList and redraws
 * everything. updateItem swaps in one matching item in place and then either notifies at once or
 * queues its position in changedPositions. The next refreshItem call flushes that queue before
 * notifying its own position. put forwards key/value pairs to the view model, if there is one.
 */
package com.lemon.yoka.panel.base.adapter;

import android.support.v7.widget.RecyclerView;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.panel.base.BaseViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

/**
 * Filter Adapter  base class.
 */
public abstract class BasePanelAdapter<T extends Object, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private final static String TAG = "BasePanelAdapter";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current list as stored by the subclass's setList; updateItem does nothing while it is null.
     */
    protected List<T> items;
    /**
     * setData resets this to hold only position 0.
     */
    protected Queue<Integer> pendingPositions = new LinkedList<>();
    /**
     * Positions whose items updateItem replaced without a refresh. They stay queued until
     * refreshItem drains them, and setData discards them.
     */
    private Queue<Integer> changedPositions = new LinkedList();

    protected Queue<Long> pendingIds = new LinkedList<>();

    protected BaseViewModel viewModel;
    /**
     * Subclasses pass this to their icon loader; it defaults to 1 and is changed through
     * setLoadMode.
     */
    protected int loadMode = 1;

    public BasePanelAdapter() {
    }

    public BasePanelAdapter(BaseViewModel mViewModel) {
        this.viewModel = mViewModel;
    }

    /**
     * These lifecycle hooks, onLoadFinished and onIdUpdated do nothing here; subclasses override
     * the ones they need.
     */
    public void onStart() {

   }

    public void onResume() {

    }

    public void onPause() {
    }

    public void setData(List<T> data) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8053, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8053, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list is ignored, so the current items and queued positions stay as they were.
        if (data == null) {
            return;
        }
        setList(data);
        // Queued positions index into the old list, so both queues are cleared before the full
        // redraw.
        pendingPositions.clear();
        changedPositions.clear();
        pendingPositions.add(0);
        notifyDataSetChanged();
    }

    /**
     * setData calls this before it clears the queues and notifies, so the new list must be in
     * place when it returns.
     */
    public abstract void setList(List<T> data);
    public void updateItem(T newItem, boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{newItem, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8054, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItem, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8054, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (newItem == null) {
            return;
        }
        // pos is counted by hand because the enhanced for loop gives no index. Example: a match at
        // the third element gives pos 2, so items.set(2, newItem) replaces it. For the standard
        // list types, set is not a structural change, so the running iterator stays valid.
        int pos = 0;
        if (items != null) {
            for (T oldItem : items) {
                if (areItemsTheSame(oldItem, newItem)) {
                    //update data
                    items.set(pos, newItem);
                    if (refresh) {
                        refreshItem(pos);
                    } else {
                        changedPositions.add(pos);
                    }
                    // Only the first match is replaced; any later item with the same identity is
                    // left untouched.
                    break;
                }
                pos++;
            }
        }
    }

    public void refreshItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8055, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8055, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Positions queued by earlier updateItem calls are notified first, so deferred changes
        // appear with the next refresh.
        if (!changedPositions.isEmpty()) {
            Integer pos;
            do {
                // poll returns null once the queue is empty, which ends the loop.
                pos = changedPositions.poll();
                if (pos != null) {
                    notifyItemChanged(pos);
                }
            } while (pos != null);
        }

        Logger2.info(TAG, "info has update,start notifyItemChanged pos:" + position);
        // If position was also in the queue, it is notified a second time here.
        notifyItemChanged(position);
    }

    /**
     * This default matches nothing, so without an override updateItem never changes any item.
     */
    public boolean areItemsTheSame(@NotNull T oldItem, @NotNull T newItem) {
        return false;
    }

    public void onDetach() {
    }

    public final void putInt(String key, int id) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(id)}, this, changeQuickRedirect, false, 8056, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(id)}, this, changeQuickRedirect, false, 8056, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        put(key, (Object) id);
    }

    public void put(final String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 8057, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 8057, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        // Without a view model, the pair is dropped.
        if (viewModel != null) {
            viewModel.put(key, value);
        }
    }

    public void onLoadFinished() {

    }

    public void onIdUpdated(Long id, boolean isFree) {

    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }
}
