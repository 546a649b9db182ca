/*
 * A horizontal RecyclerView that builds and owns its ShareAdapter and passes the item list and
 * click listener on to it. Each constructor calls setupViews, so the adapter and layout manager
 * exist before either setter can run.
 */
package com.lemon.share.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lemon.share.ShareApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShareListView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareAdapter adapter;

    public ShareListView(Context context) {
        super(context);
        setupViews();
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public ShareListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }


    /**
     * Creates a new adapter bound to this view's context. The setters below depend on the adapter
     * field set here.
     */
    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4659, new Class[0], Void.TYPE);
            return;
        }
        adapter = new ShareAdapter(getContext());
        // Horizontal and not reversed, so items run from left to right in list order.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setShareClickListener(ShareClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4660, new Class[]{ShareClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4660, new Class[]{ShareClickListener.class}, Void.TYPE);
            return;
        }
        this.adapter.setShareClickListener(listener);
    }

    public void setShareItemList(@NonNull List<ShareItem> shareItems) {
        if (PatchProxy.isSupport(new Object[]{shareItems}, this, changeQuickRedirect, false, 4661, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareItems}, this, changeQuickRedirect, false, 4661, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The adapter is not notified, so the list should be set before the view is first laid
        // out.
        this.adapter.setShareItemList(shareItems);
    }


    /**
     * Called with the ShareApi stored on the tapped row's tag.
     */
    public interface ShareClickListener {
        void onShareClick(ShareApi api);
    }
}
