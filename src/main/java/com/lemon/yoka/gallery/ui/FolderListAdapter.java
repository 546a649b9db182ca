/*
 * Backs a folder picker list in which position 0 is a synthetic "all media" entry and positions 1
 * and up map to the folder holders given to setFolders. setFolders sums each folder's groupIndex
 * into a running total, swaps video items' title for a cached thumbnail path, and makes the item
 * with the largest dateAdded the cover of the "all" entry. getView then binds each row with Glide
 * and enables the container only on the row that findSelectedPosition maps from
 * selectedFolderName. removeMedia decrements the stored counts and asks the list to redraw.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.R;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.gallery.cache.MediaManager;
import com.lemon.yoka.gallery.cache.MediaModels;
import com.lemon.yoka.gallery.cache.MediaScannerHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
    /**
     * Passed to PatchProxy by the guarded methods; each of them runs its own body only when
     * PatchProxy.isSupport returns false, and otherwise returns what accessDispatch yields.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "FolderListAdapter";
    /**
     * Joined with a folder's groupKey to form the accessibility description of each real folder
     * row.
     */
    public static final String thumbPreviewTabPrefix = "Thumb_Preview_Tab_";
    Context mContext;
    /**
     * Fixed holder shown at position 0, whose item is replaced by setFolders with the newest item
     * found.
     */
    MediaModels.ItemHolder allFolder;
    ArrayList<MediaModels.ItemHolder> folders;
    /**
     * Sum of groupIndex over all folders, e.g. folders with 3 and 5 give 8, lowered by one on each
     * removeMedia call.
     */
    int totalCount = 0;
    /**
     * Never null once set through setSelectedFolderName; the empty string selects the "all" entry.
     */
    String selectedFolderName = "";
    static final int defaultIndex = 0;
    int smallPadding = 0;

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    public FolderListAdapter(Context context) {
        this.mContext = context;
        this.folders = new ArrayList<>();
        // Starts with an empty key, a zero count and a blank image item, so position 0 has a
        // non-null item before any folders arrive.
        this.allFolder = new MediaModels.ItemHolder("", 0);
        this.allFolder.setItem(new MediaModels.ImageItem());
        this.smallPadding = context.getResources().getDimensionPixelSize(R.dimen.SmallPadding);
    }

    public void setFolders(ArrayList<MediaModels.ItemHolder> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, this, changeQuickRedirect, false, 7136, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arrayList}, this, changeQuickRedirect, false, 7136, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // The list is kept by reference, not copied, and the count restarts from zero on every
        // call.
        this.folders = arrayList;
        this.totalCount = 0;
        // The whole scan, including the cover choice, is skipped unless the first holder has an
        // item.
        if (this.folders != null && !this.folders.isEmpty() && this.folders.get(0).getItem() != null) {
            MediaModels.ItemHolder itemHolder = null;
            for (int i = 0; i < this.folders.size(); i++) {
                MediaModels.ItemHolder itemHolder2 = this.folders.get(i);
                // Counted even for holders whose item is null.
                this.totalCount += itemHolder2.groupIndex;
                if (itemHolder2.getItem() != null) {
                    // Types 2 and 3 get their title set to the thumbnail path, or to the empty
                    // string when that file no longer exists.
                    if (itemHolder2.getItem().getType() == 2 || itemHolder2.getItem().getType() == 3) {
                        String videoThumbPath = MediaManager.getVideoThumbPath(MediaScannerHolder.getContext(), itemHolder2.getItem().mediaId);
                        if (!StringUtils.isEmpty(videoThumbPath)) {
                            File file = new File(videoThumbPath);
                            MediaModels.MediaItem item = itemHolder2.getItem();
                            if (!file.exists()) {
                                videoThumbPath = "";
                            }
                            item.title = videoThumbPath;
                        }
                    }
                    // Strict comparison keeps the earlier holder on a tie; with dates 100 and 200
                    // the holder dated 200 wins.
                    if (itemHolder == null || itemHolder.getItem().dateAdded < itemHolder2.getItem().dateAdded) {
                        itemHolder = itemHolder2;
                    }
                }
            }
            if (itemHolder != null) {
                // Left unchanged when no holder has an item, so the previous cover stays.
                this.allFolder.setItem(itemHolder.getItem());
            }
        }
    }

    public void setSelectedFolderName(String folderName) {
        if (PatchProxy.isSupport(new Object[]{folderName}, this, changeQuickRedirect, false, 7137, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folderName}, this, changeQuickRedirect, false, 7137, new Class[]{String.class}, Void.TYPE);
        } else {
            // Storing "" instead of null lets findSelectedPosition treat both as the "all" entry
            // with one empty check.
            this.selectedFolderName = StringUtils.nullToEmpty(folderName);
        }
    }

    String getSelectedFolderName() {
        return this.selectedFolderName;
    }

    private int findSelectedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7138, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7138, new Class[0], Integer.TYPE)).intValue();
        }
        String selectedFolderName = getSelectedFolderName();
        if (StringUtils.isEmpty(selectedFolderName)) {
            // Position 0 is returned both for no selection and when no folder matches.
            return 0;
        }
        if (StringUtils.isListEmpty(this.folders)) {
            return 0;
        }
        for (int i = 0; i < this.folders.size(); i++) {
            MediaModels.ItemHolder itemHolder = this.folders.get(i);
            if (itemHolder != null && !StringUtils.isEmpty(itemHolder.groupKey) && itemHolder.groupKey.equals(selectedFolderName)) {
                // Shifted by one for the "all" row, so a match at folders index 2 gives position
                // 3.
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7139, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7139, new Class[0], Integer.TYPE)).intValue();
        }
        // One extra row for the "all" entry ahead of the real folders.
        return this.folders.size() + 1;
    }

    // Position 0 is the combined "all media" entry; real folders start at position 1.
    public MediaModels.ItemHolder getFolder(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7140, new Class[]{Integer.TYPE}, MediaModels.ItemHolder.class)) {
            return (MediaModels.ItemHolder) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7140, new Class[]{Integer.TYPE}, MediaModels.ItemHolder.class);
        } else if (i == 0) {
            return this.allFolder;
        } else {
            // With 4 folders, i = 4 returns folders.get(3) and i = 5 returns null.
            if (this.folders.size() < i || i < 1) {
                return null;
            }
            return this.folders.get(i - 1);
        }
    }

    public MediaModels.ItemHolder findFolderByName(String folderName) {
        if (PatchProxy.isSupport(new Object[]{folderName}, this, changeQuickRedirect, false, 7141, new Class[]{String.class}, MediaModels.ItemHolder.class)) {
            return (MediaModels.ItemHolder) PatchProxy.accessDispatch(new Object[]{folderName}, this, changeQuickRedirect, false, 7141, new Class[]{String.class}, MediaModels.ItemHolder.class);
        } else if (this.allFolder != null && !StringUtils.isEmpty(folderName)) {
            for (MediaModels.ItemHolder itemHolder : this.folders) {
                if (!StringUtils.isEmpty(itemHolder.groupKey) && itemHolder.groupKey.equals(folderName)) {
                    return itemHolder;
                }
            }
            return null;
        } else {
            return null;
        }

    }

    static class ViewHolder {
        public ViewGroup container;
        public TextView folderCount;
        public ImageView folderThumb;
        public TextView folderName;
        public ImageView selectedIcon;
        public ImageView videoMask;

        ViewHolder() {
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 7142, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 7142, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        MediaModels.ItemHolder folder = getFolder(i);
        if (view == null) {
            // A new row is inflated only when no recycled view is given, and its child views are
            // looked up once and cached in the tag.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.medial_folder_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.folderThumb = (ImageView) view.findViewById(R.id.folder_thumb);
            viewHolder.folderName = (TextView) view.findViewById(R.id.folder_name);
            viewHolder.videoMask = (ImageView) view.findViewById(R.id.video_mask);
            viewHolder.folderCount = (TextView) view.findViewById(R.id.folder_count);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.folder_selected_iv);
            viewHolder.container = (ViewGroup) view.findViewById(R.id.container_folder_list);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder2 = (ViewHolder) view.getTag();
        // Only the row at the selected position gets an enabled container; the position is
        // recomputed by a scan of the folders for every row bound.
        viewHolder2.container.setEnabled(findSelectedPosition() == i);
        MediaModels.MediaItem folderItem = folder.getItem();
        String path = folderItem != null ? folderItem.getPath() : "";
        String displayName = folder.getDisplayName();
        int type = folderItem != null ? folderItem.getType() : 0;
        if (i == 0) {
            RequestOptions options = new RequestOptions().placeholder(R.color.remark_bg_color).centerCrop();
            // A non-empty display name takes the place of the item path as the image source.
            if (!StringUtils.isEmpty(displayName)) {
                path = displayName;
            }
            Glide.with(this.mContext).load(path).apply(options).into(viewHolder2.folderThumb);
            // The label follows the task helper's media type: 1 gives the pictures label, 3 the
            // pictures and videos label, any other value the videos label.
            if (CacheManager.getTaskHelper().getMediaType() == 1) {
                viewHolder2.folderName.setText(R.string.gallery_all_pic);
            } else if (CacheManager.getTaskHelper().getMediaType() == 3) {
                viewHolder2.folderName.setText(R.string.gallery_all_pic_and_video);
            } else {
                viewHolder2.folderName.setText(R.string.gallery_all_video);
            }
            viewHolder2.folderThumb.setVisibility(View.VISIBLE);
            viewHolder2.folderName.setVisibility(View.VISIBLE);
            viewHolder2.folderCount.setVisibility(View.GONE);
            // Only type 2 shows the video overlay, so a type 3 cover shows none.
            viewHolder2.videoMask.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        } else {
            // Visibility is set on every bind because a recycled row may arrive with these views
            // hidden by the empty-path case below.
            viewHolder2.folderThumb.setVisibility(View.VISIBLE);
            viewHolder2.folderName.setVisibility(View.VISIBLE);
            viewHolder2.folderName.setText(folder.groupKey);
            viewHolder2.folderCount.setVisibility(View.VISIBLE);
            viewHolder2.folderCount.setText(String.valueOf(folder.groupIndex));
            viewHolder2.videoMask.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            // Reset first so a recycled row does not keep the previous folder's image.
            viewHolder2.folderThumb.setImageResource(R.drawable.ic_loading);
            // With neither a path nor a display name, the error is logged and the thumbnail and
            // name are hidden while the count stays visible.
            if (StringUtils.isEmpty(path) && StringUtils.isEmpty(displayName)) {
                Logger2.error("FolderListAdapter", "get folder failed");
                viewHolder2.folderThumb.setVisibility(View.GONE);
                viewHolder2.folderName.setVisibility(View.GONE);
            } else {
                RequestOptions options2 = new RequestOptions().placeholder(R.color.remark_bg_color).centerCrop();
                if (!StringUtils.isEmpty(displayName)) {
                    path = displayName;
                }
                Glide.with(this.mContext).load(path).apply(options2).into(viewHolder2.folderThumb);
            }
            AccessibilityUtil.setDescription(view, thumbPreviewTabPrefix + folder.groupKey);
        }
        return view;
    }

    public void removeMedia(String folderName, MediaModels.MediaItem mediaItem) {
        if (PatchProxy.isSupport(new Object[]{folderName, mediaItem}, this, changeQuickRedirect, false, 7143, new Class[]{String.class, MediaModels.MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folderName, mediaItem}, this, changeQuickRedirect, false, 7143, new Class[]{String.class, MediaModels.MediaItem.class}, Void.TYPE);
            return;
        }
        // The total drops even when no folder matches the name.
        this.totalCount--;
        MediaModels.ItemHolder findFolderByName = findFolderByName(folderName);
        if (findFolderByName != null) {
            findFolderByName.groupIndex--;
        }
        // Redraws the rows so the lowered folder count appears in the list.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so the "all" row always has id 0.
        return (long) i;
    }
}
