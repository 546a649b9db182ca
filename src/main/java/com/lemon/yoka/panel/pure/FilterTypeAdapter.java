/*
 * A RecyclerView adapter that shows one text tab per CategoryGroupInfo and highlights the tab at
 * selectedPosition. setFilterTypes and setSelectPosition replace the data or the highlight, then
 * redraw every row with notifyDataSetChanged. A tap is passed to OnFilterTypeSelectedListener with
 * the row's adapter position. The adapter never moves the highlight on a tap; only
 * setSelectPosition does.
 */
package com.lemon.yoka.panel.pure;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private OnFilterTypeSelectedListener listener;
    /**
     * Starts at 0, so the first tab is highlighted until setSelectPosition is called; a position
     * outside the list highlights no tab.
     */
    private int selectedPosition;
    /**
     * The adapter's own list. setFilterTypes copies entries into it, so later changes to the
     * caller's list are not seen until the next call.
     */
    private List<CategoryGroupInfo> filterTypes = new ArrayList<>();

     class FilterTypeViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private TextView textView;

        public FilterTypeViewHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder and reused on every bind.
            textView = (TextView) itemView.findViewById(R.id.tv_filter_type);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTypeViewHolder is the only source of holders here.
        bindTypeViewHolder((FilterTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypeViewHolder(parent, viewType);
    }

    public FilterTypeAdapter(Context context, OnFilterTypeSelectedListener listener) {
        mContext = context;
        this.listener = listener;
    }

    public void setSelectPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8436, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8436, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        this.selectedPosition = position;
        // Redraws every row, because both the old and the new selected tab need a different style.
        notifyDataSetChanged();
    }

    public void setFilterTypes(List<CategoryGroupInfo> filterTypes) {
        if (PatchProxy.isSupport(new Object[]{filterTypes}, this, changeQuickRedirect, false, 8437, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterTypes}, this, changeQuickRedirect, false, 8437, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Clearing comes first, so a null argument leaves the adapter empty instead of keeping the
        // old types.
        this.filterTypes.clear();
        if (filterTypes != null) this.filterTypes.addAll(filterTypes);
        notifyDataSetChanged();
    }

    public FilterTypeViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8438, new Class[]{ViewGroup.class, Integer.TYPE}, FilterTypeViewHolder.class)) {
            return (FilterTypeViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8438, new Class[]{ViewGroup.class, Integer.TYPE}, FilterTypeViewHolder.class);
        }

        // Inflates with the constructor's context and no parent.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_filter_type, null);
        return new FilterTypeViewHolder(itemView);
    }

    public void bindTypeViewHolder(FilterTypeViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 8439, new Class[]{FilterTypeViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 8439, new Class[]{FilterTypeViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        viewHolder.textView.setText(filterTypes.get(position).getDisplayName());
        // Both branches set color and typeface because holders are recycled; without the else
        // branch, a reused row would stay bold and black.
        if (selectedPosition == position){
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.textView.setTypeface(null,Typeface.BOLD);

        }else{
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black_fifty_percent));
            viewHolder.textView.setTypeface(null,Typeface.NORMAL);
        }
        // A new listener is set on every bind and replaces the one from the row's previous
        // position.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Click instrumentation runs before the PatchProxy guard, so it is recorded even
                // when the call is dispatched elsewhere.
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8441, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8441, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (listener != null) {
                    // The position is read at tap time, not captured at bind time, so it follows
                    // moves since binding. It can be RecyclerView.NO_POSITION (-1) while the row
                    // is being removed.
                    listener.onTypeSelected(viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8440, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8440, new Class[0], Integer.TYPE)).intValue();
        }

        // One row per stored category; the list is empty until setFilterTypes is given a non-null
        // list.
        return filterTypes.size();
    }

    /**
     * Receives the adapter position of the tapped tab.
     */
    public interface OnFilterTypeSelectedListener {
        void onTypeSelected(int position);
    }
}
