/*
 * Adapts a list of PageItem objects to a ViewPager and reuses pages: destroyed views are pooled by
 * layout id for the next instantiateItem with that layout, and PageHolder objects are pooled
 * separately. Each page's key object is its PageHolder, matched to a view by identity. Items learn
 * of activation through setActive, animated when a page is created and unanimated from
 * setPrimaryItem when the primary page changes. setItems swaps the list and makes getItemPosition
 * report POSITION_NONE only inside that notifyDataSetChanged call, so every page is rebuilt.
 */
package com.lemon.ltui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends PagerAdapter {

    // 普通的viewpager不做 FragmentPageAdapter中的生命周期控制
    public interface PageItem {
        void setActive(int position, View view, Boolean toActive, Boolean useAnim);
        int getLayoutId();
        void destroyView(int position, View view);
    }

    /**
     * Adapter-owned copy of the items; setItems replaces its contents.
     */
    private List<PageItem> items = new ArrayList<PageItem>();
    /**
     * Holders returned by destroyItem, reused last-in-first-out.
     */
    private List<PageHolder> recycledHolders = new ArrayList<PageHolder>();
    /**
     * Holder currently shown at each adapter position, filled by instantiateItem and removed by
     * destroyItem.
     */
    private SparseArray<PageHolder> activeHolders = new SparseArray<>();
    /**
     * Detached views keyed by layout resource id, each list used as a stack.
     */
    private SparseArray<List<View>> recycledViews = new SparseArray<List<View>>();
    /**
     * Positions instantiated in the current update batch, cleared in startUpdate; lets
     * setPrimaryItem skip pages whose setActive already ran.
     */
    private SparseBooleanArray instantiated = new SparseBooleanArray();
    private boolean dataChanging;
    private LayoutInflater mInflater;
    /**
     * -1 means no primary page yet; instantiated.get(-1) is false and activeHolders has no holder
     * there, so the first setPrimaryItem only activates the new page.
     */
    private int currentPosition = -1;

    private class PageHolder {
        public View view;
        public PageItem item;
        public int position;

        PageHolder(int position, View view, PageItem item) {
            this.position = position;
            this.view = view;
            this.item = item;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3746, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3746, new Class[0], Integer.TYPE);
        } else
            return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object o) {
        // Matches on view identity, which lets a reused holder match its new view.
        return o != null && (o instanceof PageHolder) && ((PageHolder) o).view == view;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 3747, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 3747, new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            // Resets the per-batch record before ViewPager starts instantiating pages.
            instantiated.clear();
            super.startUpdate(container);
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 3748, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 3748, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            // Throws IndexOutOfBoundsException if position is outside the current item list.
            PageItem item = (PageItem) this.items.get(position);
            int layoutId = item.getLayoutId();
            // The container must be a ViewPager, or this cast throws ClassCastException.
            ViewPager mViewPager = (ViewPager) container;
            List cache = (List) this.recycledViews.get(layoutId);
            View view = null;
            if (null != cache && cache.size() > 0) {
                // Pops the last pooled view for this layout; e.g. after two layout-A pages are
                // destroyed, the second one is reused first.
                view = (View) cache.remove(cache.size() - 1);
            } else {
                if (this.mInflater == null) {
                    // Created lazily from the first container's context and reused for every later
                    // inflation.
                    this.mInflater = LayoutInflater.from(container.getContext());
                }

                // attachToRoot is false because the view is added explicitly just below, whether
                // inflated or reused.
                view = this.mInflater.inflate(layoutId, container, false);
            }

            container.addView(view);
            PageHolder holder = null;
            if (this.recycledHolders.size() > 0) {
                holder = (PageHolder) this.recycledHolders.remove(this.recycledHolders.size() - 1);
                holder.item = item;
                holder.position = position;
                holder.view = view;
            } else {
                holder = new PageHolder(position, view, item);
            }

            this.activeHolders.put(position, holder);
            this.instantiated.put(position, true);
            // Animated activation is sent only to the page that is the ViewPager's current item;
            // other new pages get toActive false.
            item.setActive(position, view, mViewPager.getCurrentItem() == position, true);
            return holder;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3749, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3749, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            if (null != object && object instanceof PageHolder) {
                PageHolder holder = (PageHolder) object;
                View view = holder.view;
                PageItem item = holder.item;
                int layoutId = item.getLayoutId();
                // The item is told before its view leaves the container.
                item.destroyView(position, view);
                container.removeView(view);
                // The holder keeps its old item and view until instantiateItem overwrites them on
                // reuse.
                this.activeHolders.remove(position);
                this.recycledHolders.add(holder);
                // The pool key is the layout id of the item being destroyed, so only pages with
                // the same layout can reuse this view.
                Object cache = (List) this.recycledViews.get(layoutId);
                if (null == cache) {
                    cache = new ArrayList();
                    this.recycledViews.put(layoutId, (List<View>) cache);
                }

                ((List<View>) cache).add(view);
            }

        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3750, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3750, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else if (this.currentPosition != position) {
            int old = this.currentPosition;
            this.currentPosition = position;
            // Skips a page instantiated in this batch, since instantiateItem already sent it
            // setActive.
            if (!this.instantiated.get(old)) {
                PageHolder holder = (PageHolder) this.activeHolders.get(old);
                if (null != holder && null != holder.item) {
                    // Deactivates the previous page without animation; a holder already destroyed
                    // is no longer in activeHolders and is ignored.
                    holder.item.setActive(old, holder.view, false, false);
                }
            }

            // Example: moving from page 0 to an existing page 1 deactivates 0 and activates 1; if
            // page 1 was just instantiated, this step is skipped.
            if (!this.instantiated.get(this.currentPosition)) {
                PageHolder holder = (PageHolder) this.activeHolders.get(this.currentPosition);
                if (null != holder && null != holder.item) {
                    holder.item.setActive(this.currentPosition, holder.view, true, false);
                }
            }

        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (this.dataChanging) {
            // POSITION_NONE (-2) makes ViewPager destroy and recreate every page, while
            // POSITION_UNCHANGED (-1) keeps them.
            return -2;
        } else {
            return -1;
        }
    }

    public void setItems(List<PageItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 3751, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 3751, new Class[]{List.class}, Void.TYPE);
        } else {
            this.items.clear();
            // Copies the elements, so later edits to the caller's list do not affect the adapter.
            this.items.addAll(items);
            // The flag is true only around notifyDataSetChanged, during which ViewPager queries
            // getItemPosition for every page.
            this.dataChanging = true;
            this.notifyDataSetChanged();
            this.dataChanging = false;
        }
    }
}
