/*
 * Shows share targets as rows of a RecyclerView. Each row is inflated from share_item, shows an
 * item's name string and icon drawable, and stores the item's ShareApi as the row view's tag. A
 * single click listener reads that tag back and passes the ShareApi to the listener given through
 * setShareClickListener. getItemCount and onBindViewHolder read shareItems with no null check, so
 * setShareItemList must be called before the list is laid out. A click calls clickListener
 * directly, so setShareClickListener must be called before a row can be tapped.
 */
package com.lemon.share.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.R;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.share.ShareApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareItemHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by reference. setShareItemList does not call any notify method, so a new or changed
     * list only shows on the next layout or bind.
     */
    private List<ShareItem> shareItems;
    private ShareListView.ShareClickListener clickListener;
    private Context context;

    public static final int VALUE_21 = 0x15;
    public static final int VALUE_107 = 0x6b;
    public static final int VALUE_86 = 0x56;

    /**
     * One instance is shared by every row. It finds the target through the row's tag, not through
     * its adapter position, so it needs no lookup into shareItems.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            // When PatchProxy reports a redirect for this method, the call goes to accessDispatch
            // and the body below is skipped. The same guard opens each method in these files.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4658, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4658, new Class[]{View.class}, Void.TYPE);
                return;
            }
            Object tag = v.getTag();
            // A row bound from an item with a null target has a null tag, so a click on it reaches
            // no listener.
            if (tag != null && tag instanceof ShareApi) {
                ShareApi api = (ShareApi) tag;
                clickListener.onShareClick(api);
            }
        }
    };

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4655, new Class[]{ViewGroup.class, Integer.TYPE}, ShareItemHolder.class)) {
            return (ShareItemHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4655, new Class[]{ViewGroup.class, Integer.TYPE}, ShareItemHolder.class);
        }
        // Inflated with no parent, so the layout_ attributes on the XML root are not turned into
        // layout params here.
        View view = View.inflate(context, R.layout.share_item, null);
        ShareItemHolder holder = new ShareItemHolder(view);
        return holder;
    }

    public void setShareItemList(List<ShareItem> shareItems){
        this.shareItems = shareItems;
    }

    @Override
    public void onBindViewHolder(ShareItemHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4656, new Class[]{ShareItemHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4656, new Class[]{ShareItemHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The position indexes straight into shareItems, so the list must not shrink between
        // getItemCount and binding.
        ShareItem item = shareItems.get(position);
        holder.nameView.setText(item.nameRes);
        Drawable drawable = context.getResources().getDrawable(item.iconRes);
        holder.iconView.setImageDrawable(drawable);
        // Each bind overwrites the tag on a recycled row, so a click always maps to the item the
        // row currently shows.
        holder.itemView.setTag(item.target);
        holder.itemView.setOnClickListener(onClickListener);

        // The suffix is the integer string resource id, not the visible text: an item with nameRes
        // 42 gets "share_panel_42".
        AccessibilityUtil.setDescription(holder.itemView, "share_panel_" + item.nameRes);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4657, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4657, new Class[0], Integer.TYPE)).intValue();
        }
        // Needs setShareItemList to have run first, because shareItems starts null.
        return shareItems.size();
    }

    public void setShareClickListener(ShareListView.ShareClickListener listener){
        this.clickListener = listener;
    }


    /**
     * Looks up the icon and name views once per inflated row, so binding only sets their content.
     */
    static class ShareItemHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView iconView;
        private TextView nameView;
        /**
         * Shadows ViewHolder's own itemView field. Both refer to the view passed to the
         * constructor.
         */
        private View itemView;

        public ShareItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) this.itemView.findViewById(R.id.iv_share_icon);
            nameView = (TextView) this.itemView.findViewById(R.id.share_item_name);
        }

    }
}
