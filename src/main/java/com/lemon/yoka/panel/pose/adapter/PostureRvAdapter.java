/*
 * Shows Posture entries in a RecyclerView, tracks at most one selected row, and reports selection
 * changes to a PostureViewModel through string keys. setData replaces the items and stores a type
 * and the view model. Each row is drawn from its Posture's readiness and download status, and its
 * icon is loaded with Glide, whose listener switches the row to a retry look if the load fails. A
 * click calls reset() on a not-ready entry, or toggles the selection off, or moves it to the new
 * row and publishes keys such as key_update_show_info. updateItem swaps in a refreshed Posture by
 * resource id and either redraws the row at once or queues it until a later call with isNeedApply
 * set.
 */
package com.lemon.yoka.panel.pose.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.pose.PostureViewModel;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.tab.posture.PostureTabAdapter;
import com.lemon.yoka.uimodule.view.loading.AVLoadingIndicatorView;
import com.lemon.yoka.uimodule.widget.ToastHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * T is expected to be Posture: binding, clicking and updating all cast item values to Posture, so
 * any other T fails with a ClassCastException.
 */
public class PostureRvAdapter<T> extends RecyclerView.Adapter<PostureRvAdapter<T>.PostureViewHolder> {
    private static final String TAG = "PostureRvAdapter";

    private List<PostureTabAdapter.TabItem<T>> items;
    /**
     * Holds the selected adapter position. The click handler keeps it to at most one entry, so
     * peek() gives the current selection or null.
     */
    private Queue<Integer> selectedPositions;
    /**
     * Rows whose Posture was replaced while updateItem was told not to notify. They are flushed in
     * FIFO order on the next notifying update, and duplicates are kept.
     */
    private Queue<Integer> pendingNotifyPositions;

    private PostureViewModel postureViewModel;
    /**
     * Tab type passed to setData. It is compared in resetIfTypeChanged, logged when binding, and
     * published under key_clear_pre_select on each new selection.
     */
    private int type;

    public PostureRvAdapter() {
        this.items = new ArrayList<>();
        this.selectedPositions = new LinkedList<>();
        this.pendingNotifyPositions = new LinkedList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later structural changes to datas are not
     * seen. The selection queue is left untouched, so a stored position may point at a different
     * entry after a reload.
     */
    public void setData(List<PostureTabAdapter.TabItem<T>> datas, int type, PostureViewModel postureViewModel) {
        this.items.clear();
        this.items.addAll(datas);
        this.type = type;
        this.postureViewModel = postureViewModel;
        notifyDataSetChanged();
    }

    @Override
    public PostureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context held by FuCore rather than the parent's context. attachToRoot
        // is false because RecyclerView attaches the view itself.
        return new PostureViewHolder(LayoutInflater.from(FuCore.getInstance().getContext()).inflate(R.layout.item_posture_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PostureViewHolder holder, int position) {
        if (items == null || items.size() < position) {
            return;
        }

        PostureTabAdapter.TabItem<T> item = items.get(position);
        if (item == null) {
            return;
        }

        // Both calls cast the value to Posture. A null value makes bindItem return early, but a
        // click listener is still set.
        holder.bindItem((Posture) item.getValue(), position);
        holder.bindClickListener(item.getValue(), position, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Drops the current selection and redraws the row that held it, so its select marker
     * disappears. Nothing is sent to the view model.
     */
    public void applySelection() {
        if (selectedPositions == null) {
            return;
        }

        Integer selected = selectedPositions.peek();

        if (selected != null) {
            selectedPositions.clear();

            notifyItemChanged(selected);
        }
    }

    /**
     * After this, put() ignores every key. Clicks and updates still change the rows, but they
     * report nothing.
     */
    public void clear() {
        postureViewModel = null;
    }

    /**
     * Re-sends the selected entry under key_update_show_info. It is skipped when the stored
     * position is out of range, for example position 5 after setData shrank the list to 3 items.
     */
    public void putShowInfo() {
        if (selectedPositions == null) {
            return;
        }
        Integer selected = selectedPositions.peek();
        if (selected != null) {
            if (items != null && items.size() > selected.intValue()) {
                put("key_update_show_info", items.get(selected.intValue()).getValue());
            }
        }
    }

    /**
     * Only compares. this.type keeps the value from the last setData.
     */
    public void resetIfTypeChanged(int type) {
        if (type != this.type) {
            applySelection();
        }
    }

    /**
     * Matches on resource id and stops at the first hit, so only one row changes even if ids
     * repeat. With isNeedApply false, the row is queued instead of notified. A null posture or no
     * match changes nothing.
     */
    public void updateItem(Posture posture, boolean isNeedApply) {
        if (posture == null || items == null || items.size() <= 0) {
            return;
        }
        Posture info;
        int pos = 0;
        for (PostureTabAdapter.TabItem<T> item : items) {
            info = (Posture) item.getValue();
            if (info != null && info.getResourceId() == posture.getResourceId()) {
                // Unchecked cast back to T. The list entry is replaced in place, so the next bind
                // of pos reads the new Posture.
                item.setValue((T) posture);
                if (isNeedApply) {
                    notifyItemUpdated(pos);
                } else {
                    pendingNotifyPositions.add(pos);
                    Logger2.i(TAG, "info has update,but recyclerView is computing pos:" + pos);
                }
                break;
            }
            pos++;
        }
    }

    /**
     * Flushes queued rows before the requested one, so a Posture updated earlier without notifying
     * is redrawn here. For example, queue [4, 7] with pos 2 notifies 4, then 7, then 2.
     */
    private void notifyItemUpdated(int pos) {
        if (!pendingNotifyPositions.isEmpty()) {
            Integer notifyPos;
            do {
                notifyPos = pendingNotifyPositions.poll();
                if (notifyPos != null) {
                    notifyItemChanged(notifyPos);
                }
            } while (notifyPos != null);
        }
        Logger2.i(TAG, "info has update,start notifyItemChanged pos:" + pos);
        notifyItemChanged(pos);
    }

    /**
     * Caches the row's four views. bindItem, the click handler and ImageLoadListener all switch
     * these views between the loading, retry and ready looks.
     */
    class PostureViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView selectIcon;
        private ImageView refreshIcon;
        private AVLoadingIndicatorView loadingView;

        private PostureViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            loadingView = itemView.findViewById(R.id.iv_loading);
            refreshIcon = itemView.findViewById(R.id.iv_icon_refresh);
            selectIcon = itemView.findViewById(R.id.iv_icon_sel);
        }

        private void bindItem(Posture info, int pos) {
            if (info == null) {
                return;
            }
            // There are three looks. A not-ready entry with download status 2 shows the refresh
            // icon. Any other not-ready status calls reset() and shows the spinner. A ready entry
            // hides both. The 0.4 alpha dims rows that cannot be selected yet.
            if (!info.isReady()) {
                if (info.getDownloadStatus() == 2) {
                    if (refreshIcon != null) {
                        refreshIcon.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        icon.setAlpha(0.4f);
                    }
                } else {
                    Logger2.i(TAG, String.format(Locale.getDefault(), "start request resource url:%s,type is %d", info.getIconSelectedUrl(), type));
                    info.reset();
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        refreshIcon.setVisibility(View.GONE);
                        icon.setAlpha(0.4f);
                    }
                }
            } else {
                if (loadingView != null) {
                    refreshIcon.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    icon.setAlpha(1f);
                }
            }

            Integer selectedIndex = selectedPositions.peek();
            if (icon == null) {
                return;
            }

            if (selectIcon != null) {
                // selectedIndex is unboxed for the comparison, so a stored Integer 3 matches a row
                // bound at position 3.
                selectIcon.setVisibility((selectedIndex != null && selectedIndex == pos) ? View.VISIBLE : View.GONE);
            }

            // The icon is reloaded on every bind. The listener keeps this holder and the Posture
            // so Glide's callbacks can update the row's look.
            Glide.with(FuCore.getInstance().getContext())
                    .load(info.getIconUrl())
                    .listener(new ImageLoadListener(this, info))
                    .into(icon);
        }

        /**
         * The accessibility description is built from the resource id, so id 42 gives
         * Posture_Info_42.
         */
        private void bindClickListener(final T item, final int position, final PostureTabAdapter.TabItem<T> tabItem) {
            if (item != null) {
                Posture posture = (Posture) item;
                AccessibilityUtil.setDescription(itemView,
                        "Posture_Info_" + posture.getResourceId());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An offline tap on a row in the retry look only shows the network error
                    // toast. The selection and download state stay as they are.
                    if (!NetworkUtil.INSTANCE.isConnected() && refreshIcon.getVisibility() == View.VISIBLE) {
                        Context context = FuCore.getInstance().getContext();
                        ToastHelper.makeText(context, context.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (item != null) {
                        Posture info = (Posture) item;
                        PoseTracker.trackPose(info.getName(), "" + info.getResourceId());
                        // A not-ready entry never becomes selected. Status 2 or 0 gets reset() and
                        // the spinner, any other status is ignored, and the handler returns either
                        // way.
                        if (!info.isReady()) {
                            if (info.getDownloadStatus() == 2 || info.getDownloadStatus() == 0) {
                                info.reset();
                                if (refreshIcon != null) {
                                    refreshIcon.setVisibility(View.GONE);
                                    loadingView.setVisibility(View.VISIBLE);
                                    icon.setAlpha(0.4f);
                                }
                            }
                            return;
                        }
                    }

                    Integer oldIndex = selectedPositions.peek();
                    if (oldIndex != null) {
                        // 再次点击，取消选中
                        if (position == oldIndex.intValue()) {
                            //取消
                            selectedPositions.poll();

                            // Tapping the selected row again empties the queue and sends
                            // key_hide_posture_image before redrawing the row without its marker.
                            put("key_hide_posture_image", true);

                            notifyItemChanged(oldIndex);
                            Posture info = (Posture) item;
                            if (info != null) {
                                PoseTracker.trackDblclickPoseCancel(info.getName(), "" + info.getResourceId());
                            }
                            return;
                        }
                    }

                    // Adds the new position behind the old one and then polls the old head, so
                    // only the new position stays. For example, [2] becomes [2, 5] and then [5],
                    // and row 2 is redrawn without its marker.
                    if (oldIndex != null) {
                        selectedPositions.add(position);
                        selectedPositions.poll();
                        notifyItemChanged(oldIndex);
                    } else {
                        selectedPositions.add(position);
                    }

                    // These keys are sent in this order: center the row, update the show info,
                    // then pass type under key_clear_pre_select. All of them go through put.
                    put("key_item_move_center", position);
                    put("key_update_show_info", item);
                    put("key_clear_pre_select", type);

                    notifyItemChanged(position);
                    PoseTracker.applyPoseItem(tabItem);
                }
            });
        }
    }

    /**
     * Both callbacks return false, so Glide still delivers the drawable or the failure to the
     * target after this listener runs.
     */
    class ImageLoadListener implements RequestListener<Drawable> {
        private PostureViewHolder holder;
        private Posture item;

        ImageLoadListener(PostureViewHolder holder, Posture postureItem) {
            this.holder = holder;
            this.item = postureItem;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // A failed icon load switches the row to the retry look. An offline tap on that row
            // then shows the network toast.
            if (holder != null && holder.refreshIcon != null) {
                holder.refreshIcon.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.icon.setAlpha(0.4f);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // The spinner is hidden only when the Posture is ready, so a not-ready entry keeps
            // spinning after its icon arrives.
            if (holder != null && holder.loadingView != null && item != null && item.isReady()) {
                holder.loadingView.setVisibility(View.GONE);
            }
            return false;
        }
    }

    /**
     * Single path to the view model. The key and value are dropped while no view model is set, for
     * example before setData or after clear().
     */
    private void put(String key, Object value) {
        if (postureViewModel != null) {
            postureViewModel.put(key, value);
        }
    }
}
