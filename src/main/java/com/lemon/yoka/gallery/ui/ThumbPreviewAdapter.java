/*
 * Drives a RecyclerView grid of media thumbnails and keeps a capped selection over it. mediaItems
 * is the displayed list and selectedItems the chosen subset, limited by maxSelect. Selection
 * changes come from toggleItem, selectMediaItem or the check-area click listener; each is reported
 * to SelectionListener and drawn straight onto the visible row, whose ThumbHolder is stored as the
 * row view's tag. bindHolder fills a row with a video duration from MediaMetadataRetriever and a
 * thumbnail, either taken from thumbCache or resolved on an RxJava io thread by loadThumbnail,
 * then drawn with Glide. Switching select mode through setEditMode always clears the selection.
 */
package com.lemon.yoka.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.R;
import com.lemon.yoka.gallery.cache.MediaManager;
import com.lemon.yoka.gallery.cache.MediaModels;
import com.lemon.yoka.gallery.cache.MediaScannerHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ThumbPreviewAdapter extends RecyclerView.Adapter {
    static final String TAG = "ThumbPreviewAdapter";
    /**
     * Passed to every PatchProxy guard below along with the call's arguments and signature; when
     * PatchProxy.isSupport answers true, the call goes to accessDispatch and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The position handed to both callbacks is looked up with mediaItems.indexOf(holder.item) when
     * the event fires, not taken at bind time, so it is -1 when no list element equals the
     * holder's copy.
     */
    public interface ItemActionListener {

        void onItemClick(int position, View v, ImageView thumbImageView);

        void onItemLongClick(int position, View v);
    }

    /**
     * notifySelectionChanged gets the count after the change, the position and MODE_ADD or
     * MODE_REMOVE. onItemDeselected reports a refused add because the cap was reached, with the
     * count unchanged. onSelectionCleared comes from clearSelection. onSelectedAll fires when the
     * count equals the list size.
     */
    public interface SelectionListener {
        void notifySelectionChanged(int count, int changedPosition,int changeType);

        void onItemDeselected(int currentSelected, int position);

        void onSelectionCleared();

        void onSelectedAll();

        int MODE_ADD = 0;  //添加
        int MODE_REMOVE = 1;  //删除
    }

    /**
     * Default for maxSelect; an add is refused once selectedItems.size() >= maxSelect.
     */
    private static final int MAX_SELECT_COUNT = 9;

    private Context mContext;
    /**
     * Positions used by binding, selection and removal all index this list; on a LinkedList, get
     * and indexOf walk the nodes.
     */
    private List<MediaModels.MediaItem> mediaItems = new LinkedList<>();
    /**
     * Kept in selection order, which getSelectedPaths preserves; membership is tested with
     * contains and remove, so it relies on MediaItem equality.
     */
    private List<MediaModels.MediaItem> selectedItems = new LinkedList<>();
    private SelectionListener selectionListener;
    private ItemActionListener clickListener;
    /**
     * Assigned only in setEditMode; bindHolder reads it to show or hide the check box and its
     * click area.
     */
    private boolean selectMode;
    /**
     * When true, toggleItem keeps at most one item selected, and bindHolder attaches no check-area
     * click listener.
     */
    private boolean singleChoice = false;
    private RecyclerView mRecyclerView;
    /**
     * Single-choice tracking: position of the current selection, or -1 when there is none; paired
     * with currentSelectView.
     */
    private int currentSelectPosition = -1;
    private View currentSelectView;
    /**
     * Placeholder colour for a row is placeholderIds[position % 15], so position 17 uses index 2,
     * the third colour.
     */
    private int[] placeholderIds = {
            R.color.thumb_preview_holder1,
            R.color.thumb_preview_holder2,
            R.color.thumb_preview_holder3,
            R.color.thumb_preview_holder4,
            R.color.thumb_preview_holder5,
            R.color.thumb_preview_holder6,
            R.color.thumb_preview_holder7,
            R.color.thumb_preview_holder8,
            R.color.thumb_preview_holder9,
            R.color.thumb_preview_holder10,
            R.color.thumb_preview_holder11,
            R.color.thumb_preview_holder12,
            R.color.thumb_preview_holder13,
            R.color.thumb_preview_holder14,
            R.color.thumb_preview_holder15
    };
    private int maxSelect = MAX_SELECT_COUNT; // max select item size

    /**
     * Read by toggleItem on each toggle, and by bindHolder when it decides whether to attach
     * checkClickListener.
     */
    void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    // video path -> thumbnail path ("" when no thumbnail file exists)
    private Map<String, String> thumbCache = new HashMap<>();

    public interface ItemViewProvider {
        View getView();
    }

    LinkedList<ItemViewProvider> itemViews = new LinkedList<>();

    /**
     * The RecyclerView is kept for setEditMode, which calls getLayoutManager() on it with no null
     * check, so a layout manager must be attached before the mode changes.
     */
    ThumbPreviewAdapter(Context context, RecyclerView recyclerView, SelectionListener listener) {
        mContext = context;
        selectionListener = listener;
        mRecyclerView = recyclerView;
    }

    void setClickListener(ItemActionListener listener) {
        clickListener = listener;
    }

    /**
     * A size of zero or less makes every later add fail the cap check and report onItemDeselected
     * instead.
     */
    void setMaxSelect(int size) {
        maxSelect = size;
    }

    private int itemSpacing;

    void setItemSpacing(int spacing) {
        itemSpacing = spacing;
    }

    /**
     * Appends and refreshes the whole list. It ignores null, and it ignores the adapter's own
     * list, which would otherwise be added to itself.
     */
    public void addItems(ArrayList<MediaModels.MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 7434, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 7434, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        if (items == mediaItems || items == null)
            return;
        mediaItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Copies the caller's elements into the internal list, so later changes to the caller's list
     * are not seen; null empties the grid. Passing back getItems() returns early, because clearing
     * first would empty the source before the copy.
     */
    public void setItems(List<MediaModels.MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 7435, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 7435, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (items == mediaItems)
            return;
        mediaItems.clear();
        if (items != null) mediaItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties only the displayed list. selectedItems is left as is and no change notification is
     * sent, so the caller must refresh the RecyclerView.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7436, new Class[0], Void.TYPE);
            return;
        }
        mediaItems.clear();
    }

    /**
     * Builds a new list of paths in selection order; an empty selection gives an empty list.
     */
    ArrayList<String> getSelectedPaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7437, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7437, new Class[0], ArrayList.class);
        }
        ArrayList<String> selectPaths = new ArrayList<>();
        for (MediaModels.MediaItem item : selectedItems) {
            selectPaths.add(item.path);
        }
        return selectPaths;
    }

    /**
     * Returns the live list, so changes made by the caller change the adapter's selection
     * directly.
     */
    List<MediaModels.MediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * toggle unSelect<->Selected.
     *
     * @param pos  the position of the itemVew.
     * @param item the item view.
     */
    void toggleItem(int pos, View item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), item}, this, changeQuickRedirect, false, 7438, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos), item}, this, changeQuickRedirect, false, 7438, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        // Out-of-range positions are ignored without any callback.
        if (pos < 0 || pos >= mediaItems.size()) {
            return;
        }

        MediaModels.MediaItem mediaItem = mediaItems.get(pos);
        if (mediaItem == null || selectedItems == null)
            return;

        // A second tap on a selected item unselects it; in single-choice mode the tracker is reset
        // so the next pick has nothing to unselect first.
        if (selectedItems.contains(mediaItem)) {
            unselectMediaItem(pos, item);
            if (singleChoice) {
                currentSelectView = null;
                currentSelectPosition = -1;
            }
        } else {
            // Single choice: with item 3 selected, tapping item 5 first unselects 3 (count 0,
            // MODE_REMOVE), then records 5 and selects it (count 1, MODE_ADD).
            if (currentSelectPosition >= 0 && currentSelectView != null && singleChoice)
                unselectMediaItem(currentSelectPosition, currentSelectView);
            if (singleChoice) {
                currentSelectPosition = pos;
                currentSelectView = item;
                Logger2.debug(TAG, "set current selection position = %d", currentSelectPosition);
            }

            selectMediaItem(pos, item);
        }
    }

    /**
     * o Update selection list.
     * o Notify selection list change.
     * o Update dataset <view>.
     *
     * @param pos  the position of the itemVew.
     * @param item the item view.
     */
    void selectMediaItem(int pos, View item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), item}, this, changeQuickRedirect, false, 7439, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos), item}, this, changeQuickRedirect, false, 7439, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        // Turns select mode on before adding. If the adapter was not yet in select mode, this
        // clears any earlier selection and shows check boxes on attached rows; if it already was,
        // this call does nothing.
        setEditMode(true);
        if (pos < 0 || pos >= mediaItems.size()) {
            return;
        }

        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        // At the cap the item is not added. With maxSelect 9 and 9 selected, tapping a tenth item
        // calls onItemDeselected(9, pos).
        if (selectedItems.size() >= maxSelect) {
            if (selectionListener != null) {
                selectionListener.onItemDeselected(getSelectedCount(), pos);
            }
        } else if (!selectedItems.contains(mediaItems.get(pos))) {
            selectedItems.add(mediaItems.get(pos));
            if (selectionListener != null) {
                selectionListener.notifySelectionChanged(getSelectedCount(), pos, SelectionListener.MODE_ADD);
                // onSelectedAll follows notifySelectionChanged once every displayed item is
                // selected.
                if (getSelectedCount() == mediaItems.size()) {
                    selectionListener.onSelectedAll();
                }
            }

            // The row is updated in place through the holder in its tag instead of being rebound;
            // with a null view only the data changes, and the row catches up at its next bind.
            if (item != null && item.getTag() instanceof ThumbHolder) {
                ThumbHolder holder = (ThumbHolder) item.getTag();
                if (holder != null) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkArea.setVisibility(View.VISIBLE);
                    holder.selectMask.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                }
            }
        }
    }

    /**
     * o Update selection list.
     * o Notify selection list change.
     * o Update dataset <view>.
     *
     * @param pos  the position of the itemVew.
     * @param item the item view.
     */
    private void unselectMediaItem(int pos, View item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos), item}, this, changeQuickRedirect, false, 7440, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos), item}, this, changeQuickRedirect, false, 7440, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        if (pos < 0 || pos >= mediaItems.size()) {
            return;
        }

        if (selectedItems != null) {
            // remove returns false if the item was not selected, yet MODE_REMOVE is still reported
            // below with the unchanged count.
            boolean result = selectedItems.remove(mediaItems.get(pos));
            Logger2.debug(TAG, "unselectMediaItem remove item size = %d" + ",result=" + result, selectedItems.size());
        }

        if (selectionListener != null) {
            selectionListener.notifySelectionChanged(getSelectedCount(), pos, SelectionListener.MODE_REMOVE);
        }

        // After an unselect the check box stays visible but unchecked, and the selection mask is
        // hidden.
        if (item != null && item.getTag() instanceof ThumbHolder) {
            ThumbHolder holder = (ThumbHolder) item.getTag();
            if (holder != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkArea.setVisibility(View.VISIBLE);
                holder.selectMask.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            }
        }
    }

    /**
     * Returns the live list; passing it back to setItems or addItems is ignored.
     */
    List<MediaModels.MediaItem> getItems() {
        return mediaItems;
    }

    int getSelectedCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7441, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7441, new Class[0], Integer.TYPE)).intValue();
        }
        return selectedItems.size();
    }

    /**
     * Inflated against the parent for layout params but not attached; the view type is not used,
     * because every row shares one layout.
     */
    public ThumbHolder createHolder(ViewGroup parent, int type) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 7442, new Class[]{ViewGroup.class, Integer.TYPE}, ThumbHolder.class)) {
            return (ThumbHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 7442, new Class[]{ViewGroup.class, Integer.TYPE}, ThumbHolder.class);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.media_folder_preview_item, parent, false);

        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ThumbHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(@NonNull final ThumbHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7443, new Class[]{ThumbHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7443, new Class[]{ThumbHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An out-of-range position leaves whatever the recycled row showed before.
        if (position >= mediaItems.size() || position < 0)
            return;
        MediaModels.MediaItem mediaItem = mediaItems.get(position);
        // Click callbacks look up the position from this copy at click time, so they follow
        // removals made after binding.
        holder.item = mediaItem.copy();  // the holder keeps a copy of the item

        // The check box and mask are stored as tags on the click area, so checkClickListener can
        // reach them from the clicked view alone.
        if(!singleChoice) holder.checkArea.setOnClickListener(checkClickListener);
        holder.checkArea.setTag(R.id.media_cbx, holder.checkBox);
        holder.checkArea.setTag(R.id.media_mask, holder.selectMask);

        // selectMediaItem, unselectMediaItem and setEditMode use this tag to get from a row View
        // back to its holder.
        holder.rootView.setTag(holder);
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7453, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7453, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                if (clickListener != null) {
                    clickListener.onItemLongClick(mediaItems.indexOf(holder.item), holder.rootView);
                }
                return true;
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7454, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7454, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (clickListener != null) {
                    clickListener.onItemClick(mediaItems.indexOf(holder.item), holder.rootView, holder.thumbView);
                }
            }
        });

        // Duration is read on the binding thread. The metadata value is in milliseconds and
        // becomes whole seconds, shown as mm:ss: 125400 ms gives 125 s and "02:05". Minutes are
        // not wrapped, so 3725 s shows "62:05".
        if (mediaItem.isVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mediaItem.path);
                String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = (int) (StringUtils.parseLong(durationMs) / 1000);  //sec
                holder.durationView.setText(String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60));
                holder.durationView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger2.errorWithTrace(TAG, "setDataSource failed, " + mediaItem.path, e);
                holder.durationView.setVisibility(View.GONE);
            } finally {
                IOUtils.releaseRetriever(retriever);
            }
        } else {
            holder.durationView.setVisibility(View.GONE);
        }

        // The video mask shows only when the type equals 2, while the thumbnail lookup below tests
        // bit 2.
        holder.videoMaskView.setVisibility(mediaItem.getType() == 2 ? View.VISIBLE : View.GONE);
        String thumbName = mediaItem.getDisplayName();
        String thumbDir = mediaItem.getPath();
        boolean needLoad;
        // Items with bit 2 of the type set, whose display name and path match under
        // isSameThumbKey, get their thumbnail from thumbCache. On a cache miss they are loaded
        // asynchronously. On a hit the cached path, possibly empty, replaces thumbName, and the
        // item is marked checked.
        if ((mediaItem.getType() & 2) != 0 && isSameThumbKey(thumbDir, thumbName)) {
            if (!thumbCache.containsKey(thumbDir)) {
                needLoad = true;
            } else {
                mediaItem.checked = true;
                thumbName = thumbCache.get(thumbDir);
                if (!StringUtils.isEmpty(thumbName))
                    mediaItem.title = thumbName;
                needLoad = false;
            }
        } else {
            needLoad = false;
        }

        // Only loads that are not yet resolved go asynchronous; items marked checked fall through
        // to a direct Glide load.
        if (needLoad && !mediaItem.checked) {
            ViewCompat.setTransitionName(holder.thumbView, mediaItem.path);
            loadThumbnail(mediaItem, holder.thumbView, position);
        } else if (StringUtils.isEmpty(thumbName) && StringUtils.isEmpty(thumbDir)) {
            Glide.with(mContext).load(Integer.valueOf(R.drawable.pic_thumb_bg)).into(holder.thumbView);
        } else {
            // The transition name is set to the item path on both load branches; loadThumbnail's
            // callback compares against it to detect that the view was rebound.
            ViewCompat.setTransitionName(holder.thumbView, mediaItem.path);
            int width = holder.itemView.getWidth();
            int height = holder.itemView.getHeight();
            // Cropped to the row's size as measured at bind time, with a colour placeholder chosen
            // by position.
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholderIds[position % placeholderIds.length])
                    .centerCrop()
                    .override(width, height);
            // Uses thumbName when it is non-empty, which is either a cached thumbnail path or the
            // display name; otherwise it uses the media path.
            Glide.with(mContext).load(!StringUtils.isEmpty(thumbName) ? thumbName : thumbDir)
                    .apply(options)
                    .into(holder.thumbView);
        }

        if(!selectMode) {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkArea.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkArea.setVisibility(View.VISIBLE);
        }

        // The click area carries the list element itself, not the holder's copy, and
        // checkClickListener uses it for contains and indexOf.
        holder.checkArea.setTag(R.id.media_cbx_clickarea, mediaItem);

        if(selectedItems.contains(mediaItem)) {
            holder.checkBox.setChecked(true);
            holder.selectMask.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setChecked(false);
            holder.selectMask.setVisibility(View.GONE);
        }
    }

    /**
     * True when either string is empty or both are equal: ("a.mp4", "a.mp4") and ("", "x") give
     * true, while ("/d/a.mp4", "a.mp4") gives false.
     */
    private boolean isSameThumbKey(String path,String displayName) {
        if(PatchProxy.isSupport(new Object[]{path,displayName}, this, changeQuickRedirect, false, 7444, new Class[]{String.class,String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{path,displayName}, this, changeQuickRedirect, false, 7444, new Class[]{String.class,String.class}, Boolean.TYPE)).booleanValue();
        }
        return StringUtils.isEmpty(displayName) || StringUtils.isEmpty(path) || displayName.equals(path);
    }

    /**
     * Resolves a video thumbnail path on an io thread, then applies it on the main thread. The
     * result is cached by media path, and an empty result is cached too, so a file without a
     * thumbnail is not queried again. The image is drawn only if the hosting activity is alive and
     * the ImageView is still bound to this item.
     */
    private void loadThumbnail(MediaModels.MediaItem item, ImageView thumbView, final int position) {
        if (PatchProxy.isSupport(new Object[]{item, thumbView, new Integer(position)}, this, changeQuickRedirect, false, 7445, new Class[]{MediaModels.MediaItem.class, ImageView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, thumbView, new Integer(position)}, this, changeQuickRedirect, false, 7445, new Class[]{MediaModels.MediaItem.class, ImageView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if(item == null) {
            Logger2.error(TAG, "item is null");
            return;
        }

        final MediaModels.MediaItem mediaItem = item;
        final ImageView imageView = thumbView;
        // thumbnail path is resolved off the main thread, the image is applied on the main thread
        Observable.just(item.mediaId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long videoId) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 7457, new Class[]{Long.class}, String.class)) {
                            return (String) PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 7457, new Class[]{Long.class}, String.class);
                        }
                        String thumbPath;
                        // Special media types are looked up by file path; all others are looked up
                        // by media id through the scanner's context.
                        if (MediaManager.isSpecialMediaType(MediaManager.getMediaType(mediaItem.getPath()))) {
                            thumbPath = MediaManager.queryVideoThumbPath(mediaItem.getPath());
                        } else {
                            thumbPath = MediaManager.getVideoThumbPath(MediaScannerHolder.getContext(), videoId);
                        }
                        // A missing file gives an empty string. A null path makes the File
                        // constructor throw, which goes to the error consumer, so nothing is
                        // cached and a later bind queries again.
                        if (!new File(thumbPath).exists()) {
                            return "";
                        }
                        return thumbPath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        applyThumb(path);
                    }

                    public void applyThumb(String path) {
                        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 7455, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 7455, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        // An empty result keeps the existing title and marks the item as having no
                        // separate thumbnail.
                        if (!StringUtils.isEmpty(path))
                            mediaItem.title = path;
                        // The cache entry and the checked flag are set before the lifecycle and
                        // rebind checks, so the work is kept even when drawing is skipped.
                        thumbCache.put(mediaItem.path, path);
                        mediaItem.checked = true;

                        RequestOptions options = new RequestOptions()
                                .placeholder(placeholderIds[position % placeholderIds.length])
                                .centerCrop()
                                .override(imageView.getWidth(), imageView.getHeight());
                        // Activity.isDestroyed exists from API 17; on older versions the draw goes
                        // ahead without this check.
                        if (mContext instanceof Activity && Build.VERSION.SDK_INT >= 17){
                            if (((Activity) mContext).isDestroyed()) {
                                Logger2.info(TAG, "accept: activity isDestroy, do not update video thumb");
                                return;
                            }
                        }
                        // The view may since have been rebound to another item.
                        if (mediaItem.path != null && !mediaItem.path.equals(ViewCompat.getTransitionName(imageView))) {
                            return;
                        }
                        // An empty result falls back to loading the media file itself.
                        Glide.with(mContext)
                                .load(StringUtils.isEmpty(path) ? mediaItem.path : path)
                                .apply(options)
                                .into(imageView);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Only logs; thumbCache and checked stay unset, so the next bind of this row
                    // tries again.
                    public void onError(Throwable t) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 7456, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 7456, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        Logger2.warning(TAG, "accept: ", t);
                    }
                });
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7446, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7446, new Class[0], Integer.TYPE)).intValue();
        }
        // A null list counts as zero rows.
        return mediaItems != null ? mediaItems.size() : 0;
    }

    // switching the mode clears the selection and resets the visible check boxes
    void setEditMode(boolean isEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7447, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7447, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The old value is kept so that only a real change clears the selection; repeated calls
        // with the same value keep it. No SelectionListener callback reports this clearing.
        final boolean previous = selectMode;
        selectMode = isEdit;
        if (previous != isEdit) {
            if (selectedItems != null) {
                selectedItems.clear();
            }

            // Only rows currently attached to the layout manager are updated here; the others pick
            // up selectMode when next bound. Hidden boxes become INVISIBLE here, keeping their
            // space, whereas bindHolder uses GONE.
            for(int i=0;i<mRecyclerView.getLayoutManager().getChildCount();i++) {
                View childView = mRecyclerView.getLayoutManager().getChildAt(i);
                if (childView != null && childView.getTag() instanceof ThumbHolder) {
                    ThumbHolder holder = (ThumbHolder) childView.getTag();
                    if (holder != null) {
                        holder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                        holder.checkArea.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
                        holder.selectMask.setVisibility(View.INVISIBLE);
                        holder.checkBox.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Toggles the item tagged on the clicked check area. Its position comes from indexOf at click
     * time, so it is -1 when the item has left the list.
     */
    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7458, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7458, new Class[]{View.class}, Void.TYPE);
                return;
            }
            MediaModels.MediaItem mediaItem = (MediaModels.MediaItem) v.getTag(R.id.media_cbx_clickarea);
            if (mediaItem == null) {
                return;
            }
            int index = mediaItems.indexOf(mediaItem);
            boolean rollback = false;
            int changeType = SelectionListener.MODE_ADD;

            Logger2.info(TAG, "click Image path:" + mediaItem.path);

            // A selected item is removed; an unselected one is added unless the cap is already
            // reached.
            if (selectedItems.contains(mediaItem)) {
                selectedItems.remove(mediaItem);
                changeType = SelectionListener.MODE_REMOVE;
            } else {
                // At the cap nothing changes in selectedItems; the click is rolled back and shown
                // as a removal, so the row stays unchecked.
                if (selectedItems.size() >= maxSelect) {
                    rollback = true;
                    changeType = SelectionListener.MODE_REMOVE;
                } else
                    selectedItems.add(mediaItem);
            }

            // Here onSelectedAll comes before notifySelectionChanged, the reverse of the order in
            // selectMediaItem; a rollback reports only onItemDeselected.
            if(selectionListener != null) {
                if (!rollback) {
                    if (getSelectedCount() == mediaItems.size()) {
                        selectionListener.onSelectedAll();
                    }

                    selectionListener.notifySelectionChanged(getSelectedCount(), index, changeType);
                } else {
                    selectionListener.onItemDeselected(getSelectedCount(), index);
                }
            }

            // The row is redrawn from the check box and mask tagged on the click area.
            if(changeType == SelectionListener.MODE_REMOVE) {
                ((CheckBox) v.getTag(R.id.media_cbx)).setChecked(false);
                ((View) v.getTag(R.id.media_mask)).setVisibility(View.GONE);
            } else {
                ((CheckBox) v.getTag(R.id.media_cbx)).setChecked(true);
                ((View) v.getTag(R.id.media_mask)).setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Selects every displayed item regardless of maxSelect, reports only onSelectedAll rather than
     * notifySelectionChanged, and rebinds all rows. selectMode is not changed.
     */
    void selectAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7448, new Class[0], Void.TYPE);
            return;
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        selectedItems.clear();
        selectedItems.addAll(mediaItems);

        if (selectionListener != null) {
            selectionListener.onSelectedAll();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the selection but stays in select mode, reports onSelectionCleared, and rebinds all
     * rows.
     */
    void clearSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7449, new Class[0], Void.TYPE);
            return;
        }
        if (selectedItems != null) {
            selectedItems.clear();
        }

        if (selectionListener != null) {
            selectionListener.onSelectionCleared();
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up one row's views once; item is the copy set by bindHolder for click lookups.
     */
    class ThumbHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView thumbView;
        private ImageView videoMaskView;

        private CheckBox checkBox;
        private View checkArea;

        private ImageView selectMask;
        private TextView durationView;
        public MediaModels.MediaItem item;

        public ThumbHolder(View view) {
            super(view);
            rootView = view;
            thumbView = (ImageView) view.findViewById(R.id.media_thumb);
            videoMaskView = (ImageView) view.findViewById(R.id.video_mask);

            checkBox = (CheckBox) view.findViewById(R.id.media_cbx);
            checkArea = view.findViewById(R.id.media_cbx_clickarea);

            selectMask = (ImageView) view.findViewById(R.id.media_mask);

            durationView = (TextView) view.findViewById(R.id.tv_video_duration);
        }
    }

    /**
     * Removes the item from the displayed list and from the selection without any
     * SelectionListener callback. An item that is not displayed is still dropped from the
     * selection, and no removal is notified for it.
     */
    public void removeItem(MediaModels.MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7450, new Class[]{MediaModels.MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7450, new Class[]{MediaModels.MediaItem.class}, Void.TYPE);
            return;
        }
        int selectedIndex = mediaItems.indexOf(item);
        if (selectedIndex >= 0)
            mediaItems.remove(selectedIndex);
        if (selectedItems != null)
            selectedItems.remove(item);

        if (selectedIndex >= 0)
            notifyItemRemoved(selectedIndex);
    }

    /**
     * Each index is taken from the list as already shrunk, so every notifyItemRemoved matches the
     * current state. Removing the items at 2 and then 5 notifies 2 and then 4. Items not in the
     * list are skipped, and selectedItems loses them afterwards without a callback.
     */
    void removeItems(List<MediaModels.MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 7451, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 7451, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Both loops are timed with System.nanoTime and logged in milliseconds.
        long start = System.nanoTime();
        for (MediaModels.MediaItem item : items) {
            int selectedIndex = mediaItems.indexOf(item);
            if (selectedIndex >= 0) {
                mediaItems.remove(selectedIndex);
                notifyItemRemoved(selectedIndex);
            }
        }
        Logger2.info(TAG, "for during:" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));

        if (selectedItems != null) {
            start = System.nanoTime();
            selectedItems.removeAll(items);
            long end = System.nanoTime();
            Logger2.info(TAG, "during:" + TimeUnit.NANOSECONDS.toMillis(end - start));
        }
    }

    @Override
    public void onViewRecycled(@android.support.annotation.NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((ThumbHolder) holder);
    }

    /**
     * Stops any animation still running on the row view before the holder is reused.
     */
    public void recycleHolder(@NonNull ThumbHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 7452, new Class[]{ThumbHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 7452, new Class[]{ThumbHolder.class}, Void.TYPE);
            return;
        }
        super.onViewRecycled(holder);
        holder.itemView.clearAnimation();
    }
}
