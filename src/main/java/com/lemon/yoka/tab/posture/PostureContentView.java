/*
 * Shows one posture category as a horizontal RecyclerView strip and reacts to events posted on a
 * shared PostureViewModel. setData must run first. It attaches the adapter, hands it the items and
 * the category type, and subscribes this view to four keys; clear empties the adapter and
 * unsubscribes the same keys. Events arrive through onChanged and are routed by key in
 * handleEvent. Each event either goes to the adapter, posts a follow-up key back to the view
 * model, or scrolls the strip through centerItem, which asks calculateOffset how far the list has
 * already scrolled.
 */
package com.lemon.yoka.tab.posture;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lemon.faceu.sdk.utils.Logger;
import com.lemon.yoka.panel.pose.KeyValue;
import com.lemon.yoka.panel.pose.PostureViewModel;
import com.lemon.yoka.panel.pose.adapter.PostureRvAdapter;
import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.posture.PostureCategory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

/**
 * Implements the raw Observer so a single onChanged receives every subscribed key; T is the item
 * value type shared with PostureTabAdapter.TabItem and PostureRvAdapter.
 */
public class PostureContentView<T> extends FrameLayout implements Observer {
    private static final String TAG = "PostureContentView";
    /**
     * Each PatchProxy guard in this class consults this field; when it supplies a replacement for
     * a method, that method delegates to it and returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private PostureRvAdapter<T> adapter;
    private PostureCategory postureConfig;
    private PostureViewModel postureViewModel;
    /**
     * Kept from setData and exposed through isSelectOnly.
     */
    private boolean selectOnly = false;

    public PostureContentView(@NonNull Context context) {
        this(context, null);
    }

    public PostureContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors end here. A null item animator turns off the default change
     * animations, so adapter updates redraw items in place.
     */
    public PostureContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        LayoutParams rvParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The adapter is created now but attached to the RecyclerView only in setData, so the
        // strip stays empty until then.
        adapter = new PostureRvAdapter<>();

        addView(recyclerView, rvParams);

    }

    public void setData(List<PostureTabAdapter.TabItem<T>> list, PostureCategory config,
                        PostureViewModel postureViewModel, boolean selectOnly) {
        // When changeQuickRedirect provides a replacement, PatchProxy runs it with the same
        // arguments, the boolean boxed as a Byte 1 or 0, and the body below is skipped; every
        // guarded method in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{list, config, postureViewModel, new Byte(selectOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8832, new Class[]{List.class, PostureCategory.class, PostureViewModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, config, postureViewModel, new Byte(selectOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8832, new Class[]{List.class, PostureCategory.class, PostureViewModel.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.postureViewModel = postureViewModel;
        this.selectOnly = selectOnly;
        this.postureConfig = config;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            // A null config sends type 0 to the adapter.
            adapter.setData(list, config != null ? config.getType() : 0, postureViewModel);
        }

        if (postureViewModel != null) {
            // clear removes exactly these four keys, so the two methods must stay in step when a
            // key is added.
            postureViewModel.observe("key_posture_original_click", this, true);
            postureViewModel.observe("key_resource_download_callback", this, true);
            postureViewModel.observe("key_item_move_center", this, true);
            postureViewModel.observe("key_clear_pre_select", this, true);
        }
    }

    public void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8833, new Class[0], Void.TYPE);
            return;
        }
        if (adapter != null) {
            adapter.putShowInfo();
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8834, new Class[0], Void.TYPE);
            return;
        }
        if (adapter != null) {
            adapter.clear();
        }
        if (postureViewModel != null) {
            postureViewModel.removeObserver(this, "key_posture_original_click");
            postureViewModel.removeObserver(this, "key_resource_download_callback");
            postureViewModel.removeObserver(this, "key_item_move_center");
            postureViewModel.removeObserver(this, "key_clear_pre_select");
        }
    }

    @Override
    public void onChanged(@Nullable Object keyValue) {
         handleEvent((KeyValue) keyValue);
    }

    public void handleEvent(@Nullable KeyValue keyValue) {
        if (PatchProxy.isSupport(new Object[]{keyValue}, this, changeQuickRedirect, false, 8835, new Class[]{KeyValue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyValue}, this, changeQuickRedirect, false, 8835, new Class[]{KeyValue.class}, Void.TYPE);
            return;
        }
        if (keyValue == null) {
            return;
        }
        String key = keyValue.getKey();
        // getKey() must be non-null here, since a switch on a null String throws
        // NullPointerException; unknown keys fall to default and are ignored.
        switch (key) {
            // TabViewPager's original button posts this key. The adapter applies its selection,
            // then this view posts key_hide_posture_image = true back to the view model.
            case "key_posture_original_click":
                if (adapter != null) adapter.applySelection();
                if (postureViewModel != null) {
                    postureViewModel.put("key_hide_posture_image", true);
                }
                break;
            case "key_resource_download_callback":
                if (adapter == null) {
                    Logger.e(TAG, "posture resource download callback but adapter is null");
                    return;
                }
                Object object = keyValue.getValue();
                // Only Posture payloads are handled; any other value reaches the break with
                // nothing done.
                if (object instanceof Posture) {
                    // True only when the RecyclerView exists and is not in the middle of computing
                    // a layout; it goes to updateItem as its second argument.
                    boolean scrollIng = recyclerView != null && !recyclerView.isComputingLayout();
                    if (adapter != null) {
                        if (postureConfig != null) {
                            List<Integer> resourceIds = postureConfig.getResourceIds();
                            // A category without a resource id list stops handling here after
                            // logging its type.
                            if (resourceIds == null) {
                                Logger.i(TAG, String.format(Locale.getDefault(),
                                        "mType %d getPostureTypeList() return null",
                                        postureConfig.getType()));
                                return;
                            }

                            Posture posture = (Posture) object;
                            // Only postures that belong to this category are updated. For example,
                            // with ids [3, 7], a posture with id 7 is passed to updateItem and one
                            // with id 5 is ignored.
                            if (resourceIds.contains(posture.getResourceId())) {
                                Logger.i(TAG, String.format(Locale.getDefault(), "Type is %d,resourceId is %d",
                                        postureConfig.getType(), posture.getResourceId()));
                                adapter.updateItem(posture, scrollIng);
                            }
                        }
                        Logger.i(TAG, "mType is null");
                    }
                }

                break;
            case "key_item_move_center":
                // The value must be an Integer position; the cast unboxes it and throws on null or
                // on any other type.
                int position = (int) keyValue.getValue();
                centerItem(position);

                break;
            case "key_clear_pre_select":
                if (adapter != null) {
                    // The value is unboxed the same way and passed to the adapter as an int.
                    adapter.resetIfTypeChanged((int) keyValue.getValue());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the strip so that item position1's center lands on the RecyclerView's horizontal
     * center, treating every item as being as wide as the first attached child. Example: with
     * itemWidth 100 and position1 5, targetCenter is 550. If calculateOffset returns 230, then
     * delta is 320, the target's current x inside the view. With a width of 360, orgCenter is 180,
     * so smoothScrollBy(140, 0) moves the target to 180.
     */
    public void centerItem(int position1) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position1)}, this, changeQuickRedirect, false, 8836, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position1)}, this, changeQuickRedirect, false, 8836, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // With no attached child there is no width to measure, so nothing scrolls.
        if (recyclerView.getChildAt(0) != null) {
            int itemWidth = recyclerView.getChildAt(0).getWidth();
            int targetCenter = itemWidth * position1 + (itemWidth / 2);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int center = calculateOffset(layoutManager);
            int delta = targetCenter - center;
            int orgCenter = recyclerView.getWidth() / 2;
            // When delta already equals orgCenter the item is centered and no scroll starts.
            if (delta != orgCenter) {
                // 平滑滚动到中间
                recyclerView.smoothScrollBy(delta - orgCenter, 0);
            }
        }
    }

    /**
     * Returns how far the content has scrolled left, assuming equal item widths: the first visible
     * position times its width, plus the part of that item hidden past the left edge. Example: fp
     * 2, width 100 and left -30 give 200 + 30 = 230. centerItem calls it only once a child is
     * attached.
     */
    public int calculateOffset(LinearLayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, this, changeQuickRedirect, false, 8837, new Class[]{LinearLayoutManager.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{layoutManager}, this, changeQuickRedirect, false, 8837, new Class[]{LinearLayoutManager.class}, Integer.TYPE)).intValue();
        }
        int fp = layoutManager.findFirstVisibleItemPosition();

        View view = layoutManager.findViewByPosition(fp);
        int itemWidth = view.getWidth();

        // Negating the left edge turns an item that starts 30 px off-screen (left -30) into 30 px
        // already scrolled.
        int offset = -view.getLeft();

        int center = fp * itemWidth + offset;
        return center;
    }

    public boolean isSelectOnly() {
        return selectOnly;
    }
}
