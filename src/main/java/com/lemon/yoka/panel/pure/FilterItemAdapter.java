/*
 * A RecyclerView adapter over PanelItem rows, built on NoFoldFilterAdapter, whose items list,
 * binding helpers, putInt and selectionLocked flag it uses. Each row inflates normal_filter_item
 * and is bound through bindItem and bindItemClick, after the holder receives the item id as its
 * background url. updateItems merges a new list into the current one by id: matches are replaced
 * in place and the rest are appended. It sends per-position change and range-insert notifications
 * instead of a full refresh.
 */
package com.lemon.yoka.panel.pure;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.panel.base.adapter.FilterAdapterCallback;
import com.lemon.yoka.panel.base.adapter.FilterViewHolder;
import com.lemon.yoka.panel.base.adapter.NoFoldFilterAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FilterItemAdapter extends NoFoldFilterAdapter<PanelItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FilterItemAdapter(FilterViewModel filterViewModel, FilterAdapterCallback filterAdapterCallback) {
        super(filterViewModel, filterAdapterCallback);
    }


    @NonNull
    public FilterViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8442, new Class[]{ViewGroup.class, Integer.TYPE}, FilterViewHolder.class)) {
            return (FilterViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8442, new Class[]{ViewGroup.class, Integer.TYPE}, FilterViewHolder.class);
        }

        // Inflates with the context from FuCore and passes parent only for layout params;
        // attachToRoot is false because RecyclerView attaches the view itself.
        return new FilterViewHolder(LayoutInflater.from(FuCore.getInstance().getContext()).inflate(R.layout.normal_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8443, new Class[]{FilterViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8443, new Class[]{FilterViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        PanelItem item = items.get(position);
        // The holder receives the id as a decimal string, so an item with id 42 passes "42".
        holder.setBackgroundUrl(""+item.getId());
        bindItem(item, position, holder);
        bindItemClick(holder, item, position);
    }

    public void updateItems(List<PanelItem> newItems) {
        if (PatchProxy.isSupport(new Object[]{newItems}, this, changeQuickRedirect, false, 8444, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItems}, this, changeQuickRedirect, false, 8444, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // A null list becomes an empty one, so the first call simply appends every new item.
        if(items == null){
            items = new ArrayList<>();
        }
        // itemSize is the size before merging. Both the replace loop and the insert notification
        // depend on it, so it must be read before addAll.
        int itemSize = items.size();
        List<Long> ids = new ArrayList<>(itemSize);
        for (PanelItem item : items){
            ids.add(item.getId());
        }

        List<PanelItem> addItems = new ArrayList<>();
        List<PanelItem> updateItems = new ArrayList<>();

        // Example: current ids [1,2,3] and new ids [2,5] give updates [2] and adds [5]. Position 1
        // is replaced and notified, then 5 is appended at position 3 with a single insert
        // notification.
        for (PanelItem item : newItems){
            if(ids.contains(item.getId())){
                updateItems.add(item);
            }else{
                addItems.add(item);
            }
        }

        for (int i = 0; i < updateItems.size(); i++){
            for (int j = 0; j < itemSize; j++){
                // The break means only the first position with a matching id is replaced.
                if(updateItems.get(i).getId() == items.get(j).getId()){
                    items.set(j,updateItems.get(i));
                    notifyItemChanged(j);
                    break;
                }
            }
        }

        if(addItems.size() > 0){
            items.addAll(addItems);
            notifyItemRangeInserted(itemSize, addItems.size());
        }
    }

    @Override
    public void onSelectionChanged(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8445, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8445, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Saves the selected position under pure_move_center through the inherited putInt.
        putInt("pure_move_center", position);
    }

    public void setEditable(boolean editable){
        // Writes editable straight into the inherited selectionLocked flag; a call with the
        // current value returns early.
        if(this.selectionLocked == editable){
            return;
        }
        this.selectionLocked = editable;
    }
}
