/*
 * Supplies ViewPager pages, one per CategoryGroupInfo in the list, and each page is a horizontal
 * RecyclerView backed by its own FilterItemAdapter. The views are cached in a SparseArray keyed by
 * category id and outlive destroyItem, so instantiateItem reuses them. Because getItemPosition
 * returns POSITION_NONE, the pager rebuilds every page on a data change, and each rebuilt page
 * comes back out of that cache. The list, context, presenter and view model are kept as the
 * references passed to the constructor.
 */
package com.lemon.yoka.panel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.base.adapter.FilterSwitchPresenter;
import com.lemon.yoka.panel.pure.FilterItemAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 滤镜面板的adapter，一个panel对所有item进行缓存,item只缓存一个recycleview
 */
public class EffectPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<CategoryGroupInfo> effects;
    /**
     * Keyed by the category id cast to int. Entries are only ever added, never removed, so a
     * page's RecyclerView and its adapter state survive destroyItem.
     */
    private SparseArray<RecyclerView> recyclerViews = new SparseArray<>();
    private FilterSwitchPresenter panelAdapter;
    private FilterViewModel filterViewModel;


    public EffectPagerAdapter(List<CategoryGroupInfo> effectList, Context context, FilterSwitchPresenter adapter, FilterViewModel filterViewModel) {
        effects = effectList;
        mContext = context;
        panelAdapter = adapter;
        this.filterViewModel = filterViewModel;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7954, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7954, new Class[0], Integer.TYPE)).intValue();
        }
        return effects.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page object that instantiateItem returns is the RecyclerView itself, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages. The cache keeps that cheap and lets a reordered list place categories at new
        // positions.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 7955, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 7955, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        CategoryGroupInfo info = effects.get(position);
        int categoryId = (int) info.getId();

        //先从缓存中读取数据，如果没有获取到效果将创创建一个并加入到缓存中,adapter中数据更新，在adapter内部更新
        RecyclerView recyclerView = recyclerViewFor(categoryId);
        FilterItemAdapter adapter = (FilterItemAdapter) recyclerView.getAdapter();
        // The panel id is set again on every instantiation because the same cached view can come
        // back at a different position after the list changes.
        adapter.setPanelId(position);

        // A cached view may still be attached, either to the root inflated in createRecyclerView
        // or to an earlier container. ViewGroup.addView throws IllegalStateException for a view
        // that already has a parent, so the view is detached first.
        ViewParent parent = recyclerView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(recyclerView);
        }

        container.addView(recyclerView);
        return recyclerView;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 7956, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 7956, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // This only detaches the view; the RecyclerView stays in recyclerViews for reuse.
        container.removeView((View) object);
    }

    /**
     * Lazily creates and caches one RecyclerView per category id, so repeated calls with the same
     * id return the same instance.
     */
    public RecyclerView recyclerViewFor(final long categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Long(categoryId)}, this, changeQuickRedirect, false, 7957, new Class[]{Long.TYPE}, RecyclerView.class)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{new Long(categoryId)}, this, changeQuickRedirect, false, 7957, new Class[]{Long.TYPE}, RecyclerView.class);
        }
        RecyclerView recyclerView = recyclerViews.get(((int) categoryId));
        if (recyclerView == null) {
            recyclerView = createRecyclerView();
            recyclerViews.put(((int) categoryId), recyclerView);
        }
        return recyclerView;
    }

    @NonNull
    private RecyclerView createRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7958, new Class[0], RecyclerView.class)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7958, new Class[0], RecyclerView.class);
        }
        // Inflated with a null root, so the RecyclerView found below may sit inside the layout's
        // root view; instantiateItem detaches it from that parent.
        View view = View.inflate(mContext,R.layout.item_recyclerview,null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Horizontal and not reversed: items within a page scroll sideways while the pager moves
        // between categories.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL,
                false));
        // Each page gets its own adapter, but all of them share the view model and presenter
        // passed to the constructor.
        FilterItemAdapter adapter = new FilterItemAdapter(filterViewModel, panelAdapter);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

}
