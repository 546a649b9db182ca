/*
 * Shows a horizontal strip of icons in a RecyclerView, one per group, and keeps the item at
 * selectedIndex marked selected. Each EmojiGroup becomes an ImageItem whose path, prefixed with
 * pathPrefix, is loaded off the main thread. loadImage posts to a worker-thread Handler, and
 * ImageLoader fetches the image at 33 dp. BitmapCallback posts the result back to the main
 * Handler, scales it and sets it on the icon view. A tap goes through ItemClickListener to
 * selectItem, which moves the selected flag, then notifies the OnItemSelectedListener and rebinds
 * the list.
 */
package com.lemon.yoka.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.common.image.ImageParams;
import com.lemon.faceu.sdk.image.ImageLoadService;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.emoji.EmojiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SecondPasterAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "SecondPasterAdapter";

    Context mContext;
    /**
     * Layout mode set by setViewMode; onBindViewHolder gives mode 0 and every other mode the same
     * 48x50 dp size.
     */
    int viewMode = 0;
    OnItemSelectedListener listener;
    /**
     * Prepended to each item's path to form the load URL; when it is empty, onBindViewHolder loads
     * no image at all.
     */
    String pathPrefix;
    List<ImageItem> items;
    /**
     * Index of the selected item; selectItem and setItems rely on it being a valid index into
     * items.
     */
    int selectedIndex;

    /**
     * workHandler runs loads on FuCore's worker thread, and mainHandler brings bitmaps back to the
     * main thread, where views may be changed.
     */
    Handler workHandler;
    Handler mainHandler;
    /**
     * Target size of 33 dp square, used both when loading and when scaling the loaded bitmap.
     */
    ImageParams.AssetSize imageOptions;

    public SecondPasterAdapter(Context context, String prefix, EmojiManager.EmojiGroup[] items) {
        mContext = context;
        pathPrefix = prefix;
        this.items = new ArrayList<>();

        // A null array leaves an empty list, and then no item is selected.
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                this.items.add(new ImageItem(items[i]));
            }
        }

        selectedIndex = 0;

        if (this.items != null && this.items.size() > 0) {
            this.items.get(selectedIndex).setSelected(true);
        }

        // Stable ids rely on getItemId, which returns the position itself.
        setHasStableIds(true);

        imageOptions = new ImageParams.AssetSize();
        imageOptions.height = FuUtil.dipToPx(33.0f);
        imageOptions.width = FuUtil.dipToPx(33.0f);

        // FuCore's worker thread must already have a looper when the adapter is built.
        workHandler = new Handler(FuCore.getInstance().getWorkerThread().getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    void setPathPrefix(String prefix) {
        pathPrefix = prefix;
    }

    void setItems(List<ImageItem> oriItems) {
        if (PatchProxy.isSupport(new Object[]{oriItems}, this, changeQuickRedirect, false, 6819, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oriItems}, this, changeQuickRedirect, false, 6819, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Copies into a fresh list so later changes to the caller's list do not alter the adapter,
        // while the ImageItem objects themselves are shared. oriItems must not be null, since the
        // loop reads it directly.
        List<ImageItem> newItems = new ArrayList<>();

        for(ImageItem item : oriItems) {
            newItems.add(item);
        }

        items = newItems;

        // selectedIndex carries over from before, so the new list must hold more than
        // selectedIndex items. Flags already set on the new items are not cleared.
        if (items != null && items.size() > 0) {
            items.get(selectedIndex).setSelected(true);
        }

        notifyDataSetChanged();
    }

    /**
     * Gives the same result as getItemCount: the list size, or 0.
     */
    public int getSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6820, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6820, new Class[0], Integer.TYPE)).intValue();
        } else {
            if (items != null) {
                return items.size();
            }

            return 0;
        }
    }

    void setListener(OnItemSelectedListener l) {
        listener = l;
    }

    void setViewMode(int newMode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(newMode)}, this, changeQuickRedirect, false, 6821, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(newMode)}, this, changeQuickRedirect, false, 6821, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        viewMode = newMode;
        notifyDataSetChanged();
    }

    void selectItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 6822, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 6822, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Selecting the current index does nothing and triggers no rebind. Otherwise every flag is
        // cleared first so that only position stays selected; position must be a valid index.
        if (position != selectedIndex) {
            for(ImageItem item : items) {
                if (item.isSelected()) {
                    item.setSelected(false);
                }
            }

            items.get(position).setSelected(true);
            selectedIndex = position;

            notifyDataSetChanged();
        }
    }


    /**
     * Create a new {@link RecyclerView.ViewHolder} (invoked by the layout manager)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 6823, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 6823, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // Inflated without a parent, so the size is set on the next line rather than taken
            // from the layout's root.
            View itemView = View.inflate(mContext, R.layout.second_paster_item, null);
            itemView.setLayoutParams(new AbsListView.LayoutParams(FuUtil.dipToPx(48.0f), FuUtil.dipToPx(50.0f)));
            return new ViewHolder(itemView);
        }
    }

    /**
     * Replace the contents of a {@link RecyclerView.ViewHolder}. Invoked by the layout manager to replace the
     * contents of the views in order to display new content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 6824, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 6824, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (!StringUtils.isEmpty(pathPrefix)) {
            loadImage(pathPrefix + items.get(position).getPath(), ((ViewHolder) viewHolder).iconView);
        }

        RelativeLayout.LayoutParams param = null;

        if (viewMode == 0) {
            param = new RelativeLayout.LayoutParams(FuUtil.dipToPx(48.0f), FuUtil.dipToPx(50.0f));
        } else {
            param = new RelativeLayout.LayoutParams(FuUtil.dipToPx(48.0f), FuUtil.dipToPx(50.0f));
        }

        ViewHolder holder = (ViewHolder) viewHolder;
        holder.itemLayout.setLayoutParams(param);

        // Mirrors the item's flag onto the icon view's selected state.
        if (items.get(position).isSelected()) {
           holder.iconView.setSelected(true);
        } else {
            holder.iconView.setSelected(false);
        }

        // A new listener on each bind captures the current position, and notifyDataSetChanged
        // rebinds the visible rows, so the captured position follows changes to the list.
        holder.itemLayout.setOnClickListener(new ItemClickListener(position));
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6825, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6825, new Class[0], Integer.TYPE)).intValue();
        } else {
            if (items != null && items.size() > 0) {
                return items.size();
            }

            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes if it moves.
        return position;
    }

    // Provide a reference to the views for each data item
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so that binding does not search the view tree again.
         */
        ImageView iconView;
        RelativeLayout itemLayout;

        public ViewHolder(View v) {
            super(v);
            iconView = (ImageView)v.findViewById(R.id.iv_second_paster_item);
            itemLayout = (RelativeLayout)v.findViewById(R.id.rl_second_paster_item);
        }
    }

    class ItemClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        int position;

        ItemClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);

            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6830, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6830, new Class[]{View.class}, Void.TYPE);
                return;
            }

            // selectItem does nothing if this position is already selected, but the listener below
            // still fires and the list is rebound either way.
            selectItem(position);

            if (listener != null) {
                listener.onItemSelected(position);
            }

            notifyDataSetChanged();
        }

    }

    interface OnItemSelectedListener{
        void onItemSelected(int position);
    }

    void loadImage(final String url, final ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{url, imageView}, this, changeQuickRedirect, false, 6826, new Class[]{String.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, imageView}, this, changeQuickRedirect, false, 6826, new Class[]{String.class, ImageView.class}, Void.TYPE);
            return;
        }

        Logger2.info("loadBitmap", "url:" + url);

        // The load starts on the worker thread so onBindViewHolder returns without waiting for it;
        // BitmapCallback moves back to the main thread itself.
        workHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0], Void.TYPE);
                } else {
                    // Loads from url at the imageOptions size, using the resource cache from
                    // CacheFactory.
                    ImageLoader.getInstance().load(url, imageOptions, CacheFactory.getResCache(), new BitmapCallback(imageView));
                }
            }
        });
    }

    class BitmapCallback implements ImageLoadService.ImageLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The view this load targets, captured when the request was made.
         */
        ImageView imageView;

        public BitmapCallback(ImageView view) {
            imageView = view;
        }

        @Override
        public void onLoaded(String id, final Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{id, bitmap}, this, changeQuickRedirect, false, 6828, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{id, bitmap}, this, changeQuickRedirect, false, 6828, new Class[]{String.class, Bitmap.class}, Void.TYPE);
                return;
            }

            // Views may only be changed on the main thread, so the result is posted to
            // mainHandler.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6829, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6829, new Class[0], Void.TYPE);
                        return;
                    }

                    // A null bitmap leaves the view unchanged.
                    if (bitmap != null) {
                        // Scaled to the same 33 dp size that was requested before it is displayed.
                        Bitmap scaleBitmap = BitmapUtil.scaleBitmap(bitmap, imageOptions.width, imageOptions.height);
                        Logger2.info(TAG, "bitmap:" + bitmap.getWidth() + "  scaleBitmap:" + scaleBitmap.getWidth());
                        imageView.setImageBitmap(scaleBitmap);
                    }
                }
            });
        }
    }
}
