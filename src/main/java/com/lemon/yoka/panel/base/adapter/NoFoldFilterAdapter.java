/*
 * Adapter for a flat list of panel items shown in FilterViewHolder cells, with items matched by
 * id. setData chooses between updating single items in place and replacing the whole list.
 * bindItem picks each cell's status from the item's download status and the per-id ResourceStatus
 * cache. It then either applies bundled icon resources or starts a PanelIconLoader, whose
 * IconLoadListener writes every status back to both the cache and the holder. bindItemClick
 * attaches a handler that warns about the network, starts a download, or reports the click to the
 * FilterAdapterCallback.
 */
package com.lemon.yoka.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectIcons;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.SelectFilterEvent;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.base.BaseViewModel;
import com.lemon.yoka.panel.base.PanelItem;
import com.lemon.yoka.uimodule.view.TwoFaceImageView;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Filter list adapter class.
 */
public abstract class NoFoldFilterAdapter<T extends PanelItem> extends BasePanelAdapter<T, FilterViewHolder> {

    private static final String TAG = "BaseNoFoldAdapter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, the selected item is drawn unselected and does not get its selected icon URL.
     */
    protected boolean selectionLocked = false;

    /**
     * The last icon status for each item id, written by IconLoadListener and read by bindItem. A
     * rebound cell whose item has status 3 restores that state instead of starting over at
     * loading.
     */
    private ResourceStatus downloadStatusCache = new ResourceStatus();
    private FilterAdapterCallback callback;
    /**
     * Passed unchanged to onItemClicked; it stays 0 until setPanelId is called.
     */
    private int panelId;

    public NoFoldFilterAdapter(BaseViewModel viewModel, FilterAdapterCallback callback) {
        super(viewModel);
        this.callback = callback;
    }

    @Override
    public void setData(List<T> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8046, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8046, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // With an existing list, a batch of zero or one items counts as an update, and each item
        // is matched by id and refreshed at its position. Example: items with ids 1, 2, 3 and data
        // [id 2] replace the second element and notify position 1. A larger batch, or the first
        // load, replaces the whole list.
        if (items != null && data.size() <= 1) {
            for (T item : data) {
                Logger2.debug(TAG, String.format(Locale.getDefault(),
                        "need update info id:%d,download status %d", item.getId(), item.getDownloadStatus()));
                updateItem(item, true);
            }
        } else {
            Logger2.debug(TAG, "need update All data");
            super.setData(data);
        }
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    @Override
    public void setList(List<T> list) {
        // The caller's list object itself is kept, so later changes the caller makes to it are
        // seen by the adapter.
        this.items = list;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8047, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8047, new Class[0], Integer.TYPE)).intValue();
        }
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(@NotNull T oldItem, @NotNull T newItem) {
        if (PatchProxy.isSupport(new Object[]{oldItem, newItem}, this, changeQuickRedirect, false, 8048, new Class[]{PanelItem.class, PanelItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{oldItem, newItem}, this, changeQuickRedirect, false, 8048, new Class[]{PanelItem.class, PanelItem.class}, Boolean.TYPE)).booleanValue();
        }
        // Identity is the id alone, so a copy of an item with a new download status still replaces
        // the old entry.
        return oldItem.getId() == newItem.getId();
    }

    public void bindItemClick(final FilterViewHolder holder, final T item, final int pos) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(pos)}, this, changeQuickRedirect, false, 8049, new Class[]{FilterViewHolder.class, PanelItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(pos)}, this, changeQuickRedirect, false, 8049, new Class[]{FilterViewHolder.class, PanelItem.class, Integer.TYPE}, Void.TYPE);
        } else {
            // setOnClickListener replaces any earlier listener on the layout, so after a rebind
            // the cell reports the holder, item and position from the latest call.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    ClickInstrumentation.onClick(view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8051, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8051, new Class[]{View.class}, Void.TYPE);
                    } else if (!NetworkUtil.INSTANCE.isConnected() && holder.refreshIcon.getVisibility() == View.VISIBLE) {
                        Context context = FuCore.getInstance().getContext();
                        ToastHelper.makeText(context, context.getString(R.string.str_net_error_tips), Toast.LENGTH_SHORT)
                                .show();
                    } else if (item != null && item.getDownloadStatus() != 3) {
                        if (item.getDownloadStatus() == 2 || item.getDownloadStatus() == 0) {
                            boolean downloadEffect =
                                    DataCenter.getInstance().downloadEffect(item.getId());
                            // A refused request is only logged as a caught error, and the cell
                            // still switches to loading.
                            if (!downloadEffect) {
                                com.bytedance.crash.util.NpthLog.logCatchError(
                                        new Exception("request resource failure, resource id : " +
                                                item.getId() + " resource name ：" + item.getRemarkName()));
                            }
                            holder.setStatus(1);
                        }
                    } else {
                        // Only status 3 or a null item reaches here. An item whose effect detail
                        // type is 5 also posts a SelectFilterEvent before the callback is told.
                        if (item != null) {
                            IEffectInfo effectInfo = item.getEffectInfo();
                            if (effectInfo != null &&
                                    effectInfo.getDetailType() == 5) {
                                EventBus.getInstance().post(new SelectFilterEvent(item.getId()));
                            }
                        }
                        // A null item is reported with id -1.
                        callback.onItemClicked(panelId,pos, item == null ? -1 : item.getId());
                    }
                }
            });
        }

    }

    public void bindItem(T item, int pos, FilterViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(pos), holder}, this, changeQuickRedirect, false, 8050, new Class[]{PanelItem.class, Integer.TYPE, FilterViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(pos), holder}, this, changeQuickRedirect, false, 8050, new Class[]{PanelItem.class, Integer.TYPE, FilterViewHolder.class}, Void.TYPE);
            return;
        }
        //防止显示错位
        Object oId = holder.icon.getTag(R.id.filter_id_key);
        // (long) oId unboxes the Long stored just below. A missing tag or a different id clears
        // the image the recycled view showed before.
        if (oId == null || (long) oId != item.getId()) {
            holder.icon.clear();
        }
        //保存id，用于展示icon时比较是否显示正确
        holder.icon.setTag(R.id.filter_id_key, item.getId());
        // Status 3 takes the cell state from the cache, and any other cached value or no cached
        // entry falls back to loading. Status 2 shows resource failed, and every other status
        // shows loading. Example: a status-3 item whose loader last reported STATUS_ICON_FAILED
        // rebinds with the refresh icon visible.
        if (item.getDownloadStatus() == 3) {
            switch (downloadStatusCache.getStatus(item.getId())) {
                case HolderStatus.STATUS_SUCCESS:
                    holder.setStatus(HolderStatus.STATUS_SUCCESS);
                    break;
                case HolderStatus.STATUS_ICON_FAILED:
                    holder.setStatus(HolderStatus.STATUS_ICON_FAILED);
                    break;
                case HolderStatus.STATUS_ICON_SUCCESS:
                    holder.setStatus(HolderStatus.STATUS_ICON_SUCCESS);
                    break;
                default:
                    holder.setStatus(HolderStatus.STATUS_LOADING);
                    break;
            }
        } else if (item.getDownloadStatus() != 2) {
            Logger2.info(TAG, String.format(Locale.getDefault(), "start request resource,effectId is %d", item.getId()));
            item.getDownloadStatus();
            holder.setStatus(HolderStatus.STATUS_LOADING);
        } else {
            holder.setStatus(HolderStatus.STATUS_RESOURCE_FAILED);
        }
        holder.displayNameText.setText(item.getDisplayName());
        // Stays empty when the item is selected while selectionLocked is true. Such an item with
        // EffectIcons then takes the bundled-resource branch below.
        String iconUrl = "";

        IEffectInfo effectInfo = item.getEffectInfo();
        // An item counts as selected only if it has effect info and its id equals the callback's
        // selected id.
        if (effectInfo != null && item.getId() == callback.getSelectedId()) {
            if (!selectionLocked) {
                iconUrl = item.getIconSelUrl();
                holder.icon.setSelected(true);
            }else {
                holder.icon.setSelected(false);
            }
        } else {
            holder.icon.setSelected(false);
            iconUrl = item.getIconUrl();
        }
        // Bundled icons skip loading: the cell is marked success at once, overriding the status
        // set above, and gets both its normal and selected resource ids.
        if (TextUtils.isEmpty(iconUrl) && effectInfo instanceof EffectIcons) {
            holder.setStatus(HolderStatus.STATUS_SUCCESS);
            EffectIcons effectIcos = (EffectIcons) effectInfo;
            holder.icon.setResourceIds(effectIcos.getIconId(), effectIcos.getSelIconId());
        } else {
            // A new loader is created on every bind, and its listener reports status changes to
            // this holder.
            PanelIconLoader PanelIconLoader = new PanelIconLoader(holder.icon, item, loadMode,
                    new IconLoadListener(holder));
            PanelIconLoader.start();
        }
    }


    /**
     * Forwards each loader status to the cache and to the holder it was created with, so a later
     * bind of the same id can restore that status.
     */
    private final class IconLoadListener implements PanelIconLoader.StatusListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private FilterViewHolder holder;

        IconLoadListener(FilterViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onStatusChanged(long effectId, @HolderStatus.Status int status) {
            if (PatchProxy.isSupport(new Object[]{new Long(effectId), new Integer(status)}, this, changeQuickRedirect, false, 8052, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(effectId), new Integer(status)}, this, changeQuickRedirect, false, 8052, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (downloadStatusCache != null) {
                downloadStatusCache.putStatus(effectId, status);
            }
            holder.setStatus(status);
        }
    }


    public abstract void onSelectionChanged(int id);
}
