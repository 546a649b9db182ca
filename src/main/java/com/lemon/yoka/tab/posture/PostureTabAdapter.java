/*
 * Feeds a ViewPager with one PostureContentView page per TabGroup; all pages are built the first
 * time any page is requested and reused after that. setData and clear replace or empty the group
 * list and set the notifying flag around notifyDataSetChanged, so getItemPosition tells the pager
 * to drop every existing page and instantiate fresh ones. Tab titles and page-view tracking are
 * read from the same groups list by position.
 */
package com.lemon.yoka.tab.posture;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.yoka.panel.pose.PostureViewModel;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.posture.PostureCategory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class PostureTabAdapter<T> extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "TabPagerAdapter";

    /**
     * Parallel lists: views.get(i) is the page for groups.get(i), and views is rebuilt whenever it
     * is found empty.
     */
    private List<TabGroup<T>> groups = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    private PostureViewModel viewModel;
    /**
     * True only while notifyDataSetChanged runs inside setData or clear; ViewPager queries
     * getItemPosition synchronously during that call.
     */
    private boolean notifying = false;

    /**
     * Clearing views makes the next instantiateItem build a fresh page for each new group. The
     * flag is reset right after notifying, so later notifications keep existing pages.
     */
    public void setData(List<TabGroup<T>> bodyFunctionGroupList, PostureViewModel viewModel) {
        if (PatchProxy.isSupport(new Object[]{bodyFunctionGroupList, viewModel}, this, changeQuickRedirect, false, 8838, new Class[]{List.class, PostureViewModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bodyFunctionGroupList, viewModel}, this, changeQuickRedirect, false, 8838, new Class[]{List.class, PostureViewModel.class}, Void.TYPE);
            return;
        }
        groups.clear();
        views.clear();
        this.viewModel = viewModel;
        groups.addAll(bodyFunctionGroupList);
        notifying = true;
        notifyDataSetChanged();
        notifying = false;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8839, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8839, new Class[0], Integer.TYPE)).intValue();
        }
        return groups.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8840, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8840, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Builds every page on the first request, whatever its position: with 4 groups, a first
        // call for position 2 creates 4 views and uses the third.
        if (views.size() == 0) {
            for (int i = 0; i < groups.size(); i++) {
                views.add(new PostureContentView(container.getContext()));
            }
        }
        PostureContentView postureContentView = (PostureContentView) views.get(position);
        // Pages reporting isSelectOnly keep their current content; all others are refilled with
        // their group's items and posture on every instantiation.
        if (!postureContentView.isSelectOnly()) {
            postureContentView.setData(groups.get(position).getItems(), groups.get(position).getPosture(), viewModel, true);
        }
        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(postureContentView);
        return views.get(position);
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Only detaches the view; it stays in views and is reused, and refilled, if the page is
     * instantiated again.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8841, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8841, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Force all pages to be recreated while new data is being applied
        return notifying ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8842, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8842, new Class[]{Integer.TYPE}, CharSequence.class);
        }
        return groups.get(position).getName();
    }

    /**
     * Releases each page through PostureContentView.clear before emptying both lists, then forces
     * the pager to discard its pages, leaving getCount at 0.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8843, new Class[0], Void.TYPE);
            return;
        }
        if (disposables != null) {
            disposables.clear();
        }
        if (views != null && views.size() > 0) {
            for (View view : views) {
                ((PostureContentView) view).clear();
            }
            views.clear();
        }
        if (groups != null) {
            groups.clear();
        }
        notifying = true;
        notifyDataSetChanged();
        notifying = false;
    }

    /**
     * Sends the group's id and its posture type, as a string, to PoseTracker; positions at or past
     * the end, and null groups, are ignored.
     */
    public void reportPageView(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8844, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8844, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (groups != null && groups.size() > position) {
            TabGroup<T> group = groups.get(position);
            if (group != null) {
                PoseTracker.trackPoseCategory(group.getId(), "" + group.getPosture().getType());
            }
        }
    }

    /**
     * Per-item contract; groups hand lists of these to PostureContentView.setData.
     */
    public interface TabItem<T> {
        public String getKey();

        public String getName();

        public T getValue();

        public void setValue(T value);
    }

    /**
     * A tab: getName gives the title, getItems and getPosture fill its page, and getId plus the
     * posture type are tracked on page view.
     */
    public interface TabGroup<T> {
        public String getId();

        public String getName();

        public List<TabItem<T>> getItems();

        public PostureCategory getPosture();
    }

}
