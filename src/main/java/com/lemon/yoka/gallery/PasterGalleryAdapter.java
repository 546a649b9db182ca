/*
 * Feeds a RecyclerView with grouped paster thumbnails by flattening the groups into one position
 * space, where each group's first position is a title row and its other positions are rows of four
 * paster cells. On a resource-cache miss, binding posts a thumbnail load to the worker looper. Its
 * callback moves back to the main looper and applies the bitmap only if the cell still shows that
 * path. Clicking a cell selects it, drops the previous paster's preview load and starts a 140 dp
 * preview load. The shared downloadingPath, downloadingItem, downloadingPosition and
 * downloadCallback fields track that single in-progress paster, and both the posted download work
 * and PasterDownloadCallback compare themselves with downloadCallback, so only the latest click
 * reports to PasterLoadListener or FallbackListener. Thumbnail callbacks sit in a 50-entry LRU
 * cache whose removals unregister them from ImageLoader.
 */
package com.lemon.yoka.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.common.image.ImageParams;
import com.lemon.faceu.common.storage.EmojiInfo;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Most methods first run a PatchProxy check: when it reports support, the arguments go to
 * PatchProxy.accessDispatch and its result replaces the method body.
 */
public class PasterGalleryAdapter extends RecyclerView.Adapter {
    /**
     * Static redirect handed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "ThirdPasterAdapter";
    /**
     * Replaced only on the main looper by setGroups; itemCount must be recomputed whenever it
     * changes, because getItemCount returns the cached count.
     */
    List<ImageGroup> groups;
    String basePath;
    /**
     * Thumbnail size (51 dp square) for bound cells; previewOptions below is the 140 dp size for
     * clicked pasters.
     */
    ImageParams.AssetSize thumbOptions;
    ImageParams.AssetSize previewOptions;
    Context mContext;
    FallbackListener fallbackListener;
    int mScrollState = 0;
    /**
     * resolveViewKind, onCreateViewHolder and onBindViewHolder use these values as literals 0, 1
     * and 2 rather than through the constants.
     */
    static final int VIEW_TYPE_PASTER = 0;
    static final int VIEW_TYPE_MORE = 1;
    static final int VIEW_TYPE_TITLE = 2;
    /**
     * Sum of getItemCount over all groups, where each group's count already includes its title
     * row.
     */
    int itemCount;
    /**
     * 0 positions title rows with margins and 1 with padding; any other value leaves a recycled
     * title's layout as it was.
     */
    int layoutMode;
    /**
     * Thumbnail and preview loads are started on this worker looper, and results are posted back
     * through mainHandler before any view is touched.
     */
    Handler workHandler = new Handler(FuCore.getInstance().getWorkerThread().getLooper());
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Together with downloadingItem, downloadingPosition and downloadCallback, this describes the
     * one paster whose preview is loading. downloadPaster sets all four. cancelDownloads clears
     * only path and item, and the current PasterDownloadCallback clears all three and sets the
     * position to -1.
     */
    String downloadingPath;
    PasterDownloadCallback downloadCallback;
    /**
     * Overwritten on the worker looper by each loadImage call, so it only holds the most recent
     * thumbnail callback.
     */
    ImageLoadCallback imageCallback;
    EmojiInfo downloadingItem;
    int downloadingPosition;
    /**
     * While true, bound paster cells get no click listener; the current PasterDownloadCallback
     * resets it to false when its result arrives.
     */
    boolean clicksBlocked = false;
    /**
     * Keyed by full thumbnail path. It keeps the first callback registered for a path, and
     * removing an entry unloads that callback from ImageLoader.
     */
    LruCache<String, ImageLoadCallback> bitmapCache;
    PasterLoadListener pasterListener;

    /**
     * Computes itemCount at once from the given list, which is used as passed; setGroups, by
     * contrast, copies the list and swaps it on the main looper.
     */
    public PasterGalleryAdapter(Context context, List<ImageGroup> groups, String sdPath, FallbackListener fallbackListener) {
        this.mContext = context;
        this.groups = groups;
        this.basePath = sdPath;
        this.updateItemCount();
        // Stable ids are the adapter positions themselves (see getItemId), so an id follows a
        // position, not a paster, when groups change.
        this.setHasStableIds(true);
        this.thumbOptions = new ImageParams.AssetSize();
        this.thumbOptions.height = FuUtil.dipToPx(51.0F);
        this.thumbOptions.width = FuUtil.dipToPx(51.0F);
        this.previewOptions = new ImageParams.AssetSize();
        this.previewOptions.height = FuUtil.dipToPx(140.0F);
        this.previewOptions.width = FuUtil.dipToPx(140.0F);
        this.fallbackListener = fallbackListener;
        // With no sizeOf override each entry counts as one, so at most 50 callbacks are kept; the
        // 51st distinct path evicts the least recently used one.
        this.bitmapCache = new LruCache(50) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                // LruCache calls this for evictions and explicit removals alike, and both cases
                // are forwarded to handleEntryRemoved.
                handleEntryRemoved(evicted, (String) key, (ImageLoadCallback) oldValue, (ImageLoadCallback) newValue);
            }

            // Unregisters the evicted callback from the image loader
            public void handleEntryRemoved(boolean evicted, String key, ImageLoadCallback oldValue, ImageLoadCallback newValue) {
                if (PatchProxy.isSupport(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, changeQuickRedirect, false, 6844, new Class[]{boolean.class, String.class, ImageLoadCallback.class, ImageLoadCallback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, changeQuickRedirect, false, 6844, new Class[]{boolean.class, String.class, ImageLoadCallback.class, ImageLoadCallback.class}, Void.TYPE);
                    return;
                }
                // The key is the full path that loadImage passed to ImageLoader.load, so unload
                // targets the same request the callback was registered with.
                ImageLoader.getInstance().unload(key, CacheFactory.getResCache(), oldValue);
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    public void setLayoutMode(int layoutMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutMode)}, this, changeQuickRedirect, false, 6831, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutMode)}, this, changeQuickRedirect, false, 6831, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The full rebind lets title rows already on screen pick up the new margins or padding.
        this.layoutMode = layoutMode;
        this.notifyDataSetChanged();
    }

    public void setScrollState(int state) {
        this.mScrollState = state;
    }

    /**
     * Deselects the in-progress paster and cancels every ImageLoader request, thumbnails included.
     * After a completed download downloadingPosition is -1, which skips the notifyItemChanged call.
     */
    public void cancelDownloads() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6832, new Class[0], Void.TYPE);
            return;
        }
        if (this.downloadingItem != null) {
            this.downloadingItem.setSelected(false);
            this.downloadingItem = null;
        }

        this.downloadingPath = null;
        // This is a row's adapter position. Before any download it still holds the int default 0,
        // so row 0 is refreshed.
        if (this.downloadingPosition >= 0) {
            this.notifyItemChanged(this.downloadingPosition);
        }

        ImageLoader.getInstance().requestCancelAll();
    }

    /**
     * Runs on the worker looper from loadImage. When url already has an entry, the new callback is
     * not stored, and get also marks the existing entry as most recently used.
     */
    void cacheCallback(String url, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 6833, new Class[]{String.class, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 6833, new Class[]{String.class, ImageLoadCallback.class}, Void.TYPE);
            return;
        }
        if (this.bitmapCache.get(url) == null) {
            this.bitmapCache.put(url, callback);
        }

    }

    public void setBasePath(String path) {
        this.basePath = path;
    }

    /**
     * The copy is taken on the caller's thread, so later edits to newGroups do not reach the
     * adapter. The swap, recount and notify are posted together to the main looper so the
     * RecyclerView never sees groups and itemCount out of step.
     */
    public void setGroups(List<ImageGroup> newGroups) {
        if (PatchProxy.isSupport(new Object[]{newGroups}, this, changeQuickRedirect, false, 6834, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newGroups}, this, changeQuickRedirect, false, 6834, new Class[]{List.class}, Void.TYPE);
            return;
        }
        final List groupCopy = new ArrayList<>();
        Iterator iterator = newGroups.iterator();

        while (iterator.hasNext()) {
            ImageGroup item = (ImageGroup) iterator.next();
            groupCopy.add(item);
        }

        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6845, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6845, new Class[0], Void.TYPE);
                    return;
                }
                groups = groupCopy;
                updateItemCount();
                notifyDataSetChanged();
            }
        });
    }

    void setPasterListener(PasterLoadListener listener) {
        this.pasterListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever resolveViewKind derives from the position: 2 for a title, 0
        // for a paster row, -1 with no groups.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6835, new Class[]{Integer.TYPE}, Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6835, new Class[]{Integer.TYPE}, Integer.TYPE) : this.resolveViewKind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6836, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6836, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else if (viewType == 0) {
            View view = View.inflate(this.mContext, R.layout.gallery_item_paster, null);
            // Width -1 is MATCH_PARENT; the heights are 70 dp for paster rows, 60 dp for the more
            // row and 50 dp for titles.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, FuUtil.dipToPx(70.0F));
            view.setLayoutParams(params);
            return new PasterViewHolder(view, 0);
        } else if (viewType == 1) {
            View view = View.inflate(this.mContext, R.layout.gallery_click_more, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, FuUtil.dipToPx(60.0F));
            view.setLayoutParams(params);
            return new PasterViewHolder(view, 1);
        } else if (viewType == 2) {
            View view = View.inflate(this.mContext, R.layout.gallery_paster_title, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, FuUtil.dipToPx(50.0F));
            view.setLayoutParams(params);
            return new PasterViewHolder(view, 2);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 6837, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 6837, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The group containing this position; paster rows read their cells from it and title
            // rows read its name.
            ImageGroup group = this.getGroupAt(position);
            if (this.resolveViewKind(position) == 0) {
                // Offset 0 is the title, so paster rows arrive here with offsets from 1 upward and
                // pass them unchanged to getImagePath and getItem.
                int positionInGroup = this.getPositionInGroup(position);

                // Each paster row has four cells. i picks the column and indexes the holder's
                // parallel image, container and progress-bar arrays.
                for (int i = 0; i < 4; ++i) {
                    PasterViewHolder holder = (PasterViewHolder) viewHolder;
                    // Cleared first because a recycled cell may still carry the loading background
                    // from an earlier bind.
                    holder.pasterContainers[i].setBackgroundResource(0);
                    String path = group.getImagePath(positionInGroup, i, true);
                    EmojiInfo item = group.getItem(positionInGroup, i);
                    // The selected item is the one whose preview is loading, so its cell shows a
                    // spinner over a 0.1 alpha image. Every other cell is reset explicitly because
                    // views are recycled; a null item counts as unselected.
                    if (item != null && item.isSelected()) {
                        holder.pasterProgressBars[i].setVisibility(View.VISIBLE);
                        holder.pasterImages[i].setAlpha(0.1F);
                    } else {
                        holder.pasterProgressBars[i].setVisibility(View.GONE);
                        holder.pasterImages[i].setAlpha(1.0F);
                    }

                    // Records the path this cell now shows. ImageLoadCallback compares against it
                    // to drop bitmaps that arrive after the cell was rebound to another path.
                    holder.pasterImages[i].setTag(path);
                    if (this.clicksBlocked) {
                        holder.pasterContainers[i].setOnClickListener(null);
                    } else if (!path.equals("image_white_background.png")) {
                        // The listener captures the row position, not the column, because
                        // notifyItemChanged and downloadingPosition work per row.
                        holder.pasterContainers[i].setOnClickListener(this.new PasterClickListener(path, item, position));
                    } else {
                        holder.pasterContainers[i].setOnClickListener(null);
                    }

                    Bitmap thumbMap;
                    // A resource-cache hit at thumbnail size is shown at once. On a miss the image
                    // is cleared so a recycled bitmap is not shown while loading.
                    if ((thumbMap = FuCore.getInstance().getBitmap(this.basePath + path, CacheFactory.getResCache(), this.thumbOptions)) != null) {
                        holder.pasterImages[i].setImageBitmap(thumbMap);
                    } else {
                        holder.pasterImages[i].setImageBitmap(null);
                        // With an empty basePath no load is started and the cell stays blank.
                        if (!StringUtils.isEmpty(this.basePath)) {
                            if (!path.equals("image_white_background.png")) {
                                holder.pasterContainers[i].setBackgroundResource(R.drawable.bg_gallery_item_load);
                                this.loadImage(this.basePath + path, holder.pasterImages[i], holder.pasterContainers[i]);
                            } else {
                                holder.pasterContainers[i].setBackgroundResource(0);
                            }
                        }
                    }
                }
            } else if (this.resolveViewKind(position) != 1 && this.resolveViewKind(position) == 2) {
                RelativeLayout.LayoutParams params;
                // Mode 0 insets the whole title layout with 24 dp and 50 dp margins. Mode 1 zeroes
                // the margins and applies the same insets as padding instead.
                if (this.layoutMode == 0) {
                    params = (RelativeLayout.LayoutParams) ((PasterViewHolder) viewHolder).titleLayout.getLayoutParams();
                    params.leftMargin = FuUtil.dipToPx(24.0F);
                    params.rightMargin = FuUtil.dipToPx(50.0F);
                    ((PasterViewHolder) viewHolder).titleLayout.setLayoutParams(params);
                    ((PasterViewHolder) viewHolder).titleLayout.setPadding(0, 0, 0, 0);
                } else if (this.layoutMode == 1) {
                    params = (RelativeLayout.LayoutParams) ((PasterViewHolder) viewHolder).titleLayout.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    ((PasterViewHolder) viewHolder).titleLayout.setLayoutParams(params);
                    ((PasterViewHolder) viewHolder).titleLayout.setPadding(FuUtil.dipToPx(24.0F), 0, FuUtil.dipToPx(50.0F), 0);
                }

                ((PasterViewHolder) viewHolder).titleText.setText(group.getGroupName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The cached count from updateItemCount; it stays stale until that method runs.
        return this.itemCount;
    }

    int resolveViewKind(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6838, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6838, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else if (this.groups != null && this.groups.size() > 0) {
            int positionInGroup;
            // A group's first offset is its title. For group sizes 3 and 5, positions 0 and 3 give
            // 2, while positions 1, 2 and 4 to 7 give 0.
            return (positionInGroup = this.getPositionInGroup(position)) == 0 ? 2 : 0;
        } else {
            return -1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the stable id.
        return (long) position;
    }

    int getPositionInGroup(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6839, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6839, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            // The first loop stops with groupIndex on the group containing position, because the
            // break comes before the increment. The second loop sums the sizes of the earlier
            // groups. For sizes 3 and 5 and position 4, sum becomes 3 then 8, breaking at
            // groupIndex 1; the offset is 3, so the result is 1. At or past the total, groupIndex
            // equals the group count and the result is position minus the total. groups must be
            // non-null.
            int sum = 0;

            Iterator iterator;
            ImageGroup imgGroup;
            int groupIndex;
            for (iterator = this.groups.iterator(), groupIndex = 0; iterator.hasNext(); ++groupIndex) {
                imgGroup = (ImageGroup) iterator.next();
                sum += imgGroup.getItemCount();
                if (position < sum) {
                    break;
                }
            }

            int groupOffset = 0;

            for (int i = 0; i < groupIndex; ++i) {
                groupOffset += this.groups.get(i).getItemCount();
            }

            int positionInGroup = position - groupOffset;
            return positionInGroup;
        }
    }

    ImageGroup getGroupAt(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6840, new Class[]{Integer.TYPE}, ImageGroup.class)) {
            return (ImageGroup) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6840, new Class[]{Integer.TYPE}, ImageGroup.class);
        } else {
            // Uses the same running sum as getPositionInGroup and returns the first group whose
            // cumulative size exceeds position, or null past the total. For sizes 3 and 5,
            // position 3 gives the second group.
            int sum = 0;

            Iterator iterator;
            ImageGroup group;
            int groupIndex;
            for (iterator = this.groups.iterator(), groupIndex = 0; iterator.hasNext(); ++groupIndex) {
                group = (ImageGroup) iterator.next();
                sum += group.getItemCount();
                if (position < sum) {
                    return this.groups.get(groupIndex);
                }
            }

            return null;
        }
    }

    void updateItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Void.TYPE);
        } else {
            // Zero for a null or empty list. No rows are added beyond the group counts, since each
            // count already includes its title.
            this.itemCount = 0;
            if (this.groups != null && this.groups.size() > 0) {
                Iterator iterator = this.groups.iterator();

                while (iterator.hasNext()) {
                    ImageGroup group = (ImageGroup) iterator.next();
                    this.itemCount += group.getItemCount();
                }
            }

        }
    }

    void loadImage(final String url, final ImageView imageView, final RelativeLayout containerLayout) {
        if (PatchProxy.isSupport(new Object[]{url, imageView, containerLayout}, this, changeQuickRedirect, false, 6842, new Class[]{String.class, ImageView.class, RelativeLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, imageView, containerLayout}, this, changeQuickRedirect, false, 6842, new Class[]{String.class, ImageView.class, RelativeLayout.class}, Void.TYPE);
        } else {
            // Called from onBindViewHolder on the main looper. The callback is created and
            // registered only on the worker looper.
            this.workHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6846, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6846, new Class[0], Void.TYPE);
                        return;
                    }
                    imageCallback = new ImageLoadCallback(url, imageView, containerLayout);
                    // The callback is cached before load, so evicting the entry can later unload
                    // it from ImageLoader. load receives this new callback even when cacheCallback
                    // kept an older one for url.
                    cacheCallback(url, imageCallback);
                    ImageLoader.getInstance().load(url, thumbOptions, CacheFactory.getResCache(), imageCallback);
                }
            });
        }
    }

    /**
     * Records the in-progress paster, its path and position on the calling thread; the load runs
     * on the worker looper. Only short URLs containing ".png" are loaded, at the 140 dp preview
     * size. Other URLs only set the downloading state.
     */
    void downloadPaster(final EmojiInfo paster, final int position) {
        if (PatchProxy.isSupport(new Object[]{paster, new Integer(position)}, this, changeQuickRedirect, false, 6843, new Class[]{EmojiInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paster, new Integer(position)}, this, changeQuickRedirect, false, 6843, new Class[]{EmojiInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Stored before posting, so a click that arrives before the worker runs already sees
            // this paster as in progress.
            downloadingPath = basePath + paster.getShortUrl();
            downloadingItem = paster;
            downloadingPosition = position;
            // A fresh callback for each call. Comparing downloadCallback with it is how superseded
            // work is detected here and in onLoaded.
            final PasterDownloadCallback callback = PasterGalleryAdapter.this.new PasterDownloadCallback(paster, position);
            downloadCallback = callback;
            this.workHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6847, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6847, new Class[0], Void.TYPE);
                    } else {
                        // If another downloadPaster ran before this runnable, downloadCallback no
                        // longer matches and the superseded paster is never loaded.
                        if (paster.getShortUrl().contains(".png") && downloadCallback == callback) {
                            ImageLoader.getInstance().load(basePath + paster.getShortUrl(), previewOptions, CacheFactory.getResCache(), callback);
                        }

                    }
                }
            });
        }
    }

    /**
     * Receives the current paster's preview bitmap on the main looper.
     */
    interface PasterLoadListener {
        void onPasterLoaded(EmojiInfo paster, Bitmap bitmap);

        void onPasterPictureLoaded(EmojiInfo paster, Picture picture);
    }

    /**
     * Called on the main looper when the current paster's load yields no bitmap or no
     * PasterLoadListener is set.
     */
    interface FallbackListener {
        void onLoadFailed();
    }

    /**
     * One per clickable bound cell; position is the row's adapter position, shared by its four
     * cells.
     */
    class PasterClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        String pasterPath;
        EmojiInfo pasterItem;
        int position;

        PasterClickListener(String path, EmojiInfo item, int position) {
            this.pasterPath = path;
            this.pasterItem = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6852, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6852, new Class[]{View.class}, Void.TYPE);
            } else {
                // When switching pasters, the previous one is deselected, its preview callback is
                // unloaded if its path was a png load, and its row is redrawn so its spinner
                // disappears.
                if (!StringUtils.isEmpty(downloadingPath) && downloadingItem != null) {
                    downloadingItem.setSelected(false);
                    if (downloadingPath.contains(".png")) {
                        ImageLoader.getInstance().unload(downloadingPath, CacheFactory.getResCache(), downloadCallback);
                    }

                    notifyItemChanged(downloadingPosition);
                }

                // A null item makes the click only drop the previous selection.
                if (pasterItem != null) {
                    pasterItem.setSelected(true);
                    // Rebinding the row shows the spinner and dimmed image that onBindViewHolder
                    // applies to selected items.
                    notifyItemChanged(position);
                    downloadPaster(pasterItem, position);
                }

            }
        }
    }

    /**
     * Created once per click. All state changes are posted to the main looper, where the adapter's
     * fields and views are otherwise changed.
     */
    class PasterDownloadCallback implements com.lemon.faceu.sdk.image.ImageLoadService.ImageLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        EmojiInfo pasterItem;
        int position;

        public PasterDownloadCallback(EmojiInfo item, int position) {
            this.pasterItem = item;
            this.position = position;
        }

        @Override
        public void onLoaded(String url, final Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 6848, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 6848, new Class[]{String.class, Bitmap.class}, Void.TYPE);
            } else {
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6849, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6849, new Class[0], Void.TYPE);
                        } else {
                            // A newer click replaced downloadCallback, so this late result is
                            // dropped without touching the current selection.
                            if (downloadCallback != PasterDownloadCallback.this) {
                                return;
                            }
                            pasterItem.setSelected(false);
                            clicksBlocked = false;
                            notifyItemChanged(position);
                            // A null bitmap and a missing PasterLoadListener both fall through to
                            // fallbackListener, so the listener passed to the constructor must be
                            // non-null.
                            if (pasterListener != null && bitmap != null) {
                                pasterListener.onPasterLoaded(pasterItem, bitmap);
                            } else {
                                fallbackListener.onLoadFailed();
                            }

                            // Clearing downloadingItem makes the next click skip its deselect
                            // step, and the -1 position makes cancelDownloads skip its row
                            // refresh.
                            downloadingPath = null;
                            downloadingItem = null;
                            downloadingPosition = -1;
                        }
                    }
                });
            }
        }
    }

    /**
     * Carries a cell's views from loadImage to the result and is held in bitmapCache until
     * removed.
     */
    class ImageLoadCallback implements com.lemon.faceu.sdk.image.ImageLoadService.ImageLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        String url;
        ImageView imageView;
        RelativeLayout containerLayout;

        public ImageLoadCallback(String url, ImageView imageView, RelativeLayout containerLayout) {
            this.url = url;
            this.imageView = imageView;
            this.containerLayout = containerLayout;
        }

        @Override
        public void onLoaded(final String url, final Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 6850, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 6850, new Class[]{String.class, Bitmap.class}, Void.TYPE);
            } else {
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6851, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6851, new Class[0], Void.TYPE);
                        } else {
                            // Only apply the bitmap if the view still shows the image it was requested for
                            if (bitmap != null && url.equals(basePath + imageView.getTag().toString())) {
                                imageView.setImageBitmap(bitmap);
                                // Removes the loading background that onBindViewHolder set while
                                // the thumbnail was pending.
                                containerLayout.setBackgroundResource(0);
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Fields are filled only for the viewType passed in. A title or more holder keeps all-null
     * arrays, so only paster rows may index them.
     */
    public static class PasterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        RelativeLayout moreLayout;
        RelativeLayout titleLayout;
        /**
         * Four entries in each array, matching the four columns bound in onBindViewHolder; index i
         * of each array belongs to the same cell.
         */
        ImageView[] pasterImages = new ImageView[4];
        RelativeLayout[] pasterContainers = new RelativeLayout[4];
        ProgressBar[] pasterProgressBars = new ProgressBar[4];
        TextView titleText;

        public PasterViewHolder(View v, int viewType) {
            super(v);
            if (viewType == 0) {
                this.itemLayout = (LinearLayout) v.findViewById(R.id.ll_gallery_item_paster);
                this.pasterImages[0] = (ImageView) v.findViewById(R.id.iv_gallery_item_one);
                this.pasterImages[1] = (ImageView) v.findViewById(R.id.iv_gallery_item_two);
                this.pasterImages[2] = (ImageView) v.findViewById(R.id.iv_gallery_item_three);
                this.pasterImages[3] = (ImageView) v.findViewById(R.id.iv_gallery_item_four);
                this.pasterContainers[0] = (RelativeLayout) v.findViewById(R.id.rl_gallery_item_one);
                this.pasterContainers[1] = (RelativeLayout) v.findViewById(R.id.rl_gallery_item_two);
                this.pasterContainers[2] = (RelativeLayout) v.findViewById(R.id.rl_gallery_item_three);
                this.pasterContainers[3] = (RelativeLayout) v.findViewById(R.id.rl_gallery_item_four);
                this.pasterProgressBars[0] = (ProgressBar) v.findViewById(R.id.pb_gallery_item_one);
                this.pasterProgressBars[1] = (ProgressBar) v.findViewById(R.id.pb_gallery_item_two);
                this.pasterProgressBars[2] = (ProgressBar) v.findViewById(R.id.pb_gallery_item_three);
                this.pasterProgressBars[3] = (ProgressBar) v.findViewById(R.id.pb_gallery_item_four);
            } else if (viewType == 1) {
                this.moreLayout = (RelativeLayout) v.findViewById(R.id.ll_gallery_click_more);
            } else if (viewType == 2) {
                this.titleText = (TextView) v.findViewById(R.id.tv_gallery_paster_title);
                this.titleLayout = (RelativeLayout) v.findViewById(R.id.rl_gallery_paster_title);
            }

        }
    }
}
