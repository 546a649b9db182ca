/*
 * Folds and unfolds an animated folder list over the gallery and reports the folder the user
 * picks. Folder data comes from the shared loader: attachListeners registers for album results and
 * queries, and onGroupsReady fills the adapter on the main thread and scrolls to the remembered
 * folder. expand and collapse drive the slide and fade animations and set isExpanded only when an
 * animation ends, while isAnimating blocks further requests in the meantime. A click or long click
 * picks a folder, notifies the FolderListener, stores its key as the selection and collapses the
 * list.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.gallery.cache.GalleryLoader;
import com.lemon.yoka.gallery.cache.MediaModels;
import com.lemon.yoka.gallery.res.AnimationResources;
import com.lemon.yoka.gallery.res.ColorResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MediaFolderListView extends LinearLayout
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, GalleryLoader.OnItemPathUpdated, GalleryLoader.OnGroupsReady {
    /**
     * When PatchProxy reports support for a method's id through this field, that method hands the
     * call to PatchProxy.accessDispatch and skips its own body; the same guard opens every method
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "ImageFolderMgrView";

    /**
     * During a transition the calls come in a fixed order: setExpandedState at once,
     * onAnimationStateChanged when the animation starts, and onExpandStateSettled when it ends;
     * onFolderSelected fires before the collapse that a pick starts.
     */
    public static interface FolderListener {
        public void onFolderSelected(MediaModels.ItemHolder _folder);

        public void setExpandedState(boolean _isExpand);

        public void onAnimationStateChanged(boolean _isExpand);

        public void onExpandStateSettled(boolean _isExpand);
    }

    /**
     * Stays null until setListener is called; expand, collapse and collapseIfExpanded use it
     * without a null check, so it must be set before any of them runs.
     */
    FolderListener folderListener = null;

    ListView folderListView;
    FolderListAdapter folderAdapter;
    View bottomDivider;

    FrameLayout folderContainer;
    View backgroundMask;

    /**
     * Changes only at the end of an animation, or at once in collapseIfExpanded; isAnimating stays
     * true for the whole animation so that new requests are ignored.
     */
    boolean isExpanded = false;
    boolean isAnimating = false;

    public MediaFolderListView(Context context) {
        super(context);
        init();
    }

    public MediaFolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Toggle状态
     */
    public boolean toggleExpanded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7316, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7316, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Neither transition changes isExpanded before its animation ends, so the value returned
        // here is the state that was requested.
        setExpanded(!isExpanded);
        return !isExpanded;
    }

    /**
     * 如果展开就折叠
     */
    public void collapseIfExpanded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7317, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7317, new Class[0], Void.TYPE);
            return;
        }
        // Closes at once, with no animation: only the container is hidden, this view and the list
        // keep their visibility, and onExpandStateSettled is never called.
        if (!isExpanded) {
            Logger2.w(TAG, "want to close, but it was closed");
            return;
        } else if (isAnimating) {
            Logger2.d(TAG, "want to close, but it is in animation");
            return;
        } else {
            folderListener.setExpandedState(false);
            folderContainer.setVisibility(View.GONE);
            isExpanded = false;
        }
    }

    /**
     * 设置展开状态
     */
    void setExpanded(boolean _wantExpand) {
        if (PatchProxy.isSupport(new Object[]{new Byte(_wantExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7318, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(_wantExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7318, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isExpanded == _wantExpand) {
            Logger2.d(TAG, "want to expand, but same status, mIsExpanded %B", Boolean.valueOf(isExpanded));
        } else if (isAnimating) {
            Logger2.d(TAG, "want to expand[%B], but now in animation", Boolean.valueOf(_wantExpand));
        } else if (isExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    void collapse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7319, new Class[0], Void.TYPE);
            return;
        }
        // Set before the animation starts, so that setExpanded, selectFolderAt and
        // collapseIfExpanded ignore requests until onAnimationEnd clears it.
        isAnimating = true;

        folderListener.setExpandedState(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), AnimationResources.push_down_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationRepeat(Animation _animation) {
            }

            public void onAnimationStart(Animation _animation) {
                if (PatchProxy.isSupport(new Object[]{_animation}, this, changeQuickRedirect, false, 7328, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_animation}, this, changeQuickRedirect, false, 7328, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                folderListener.onAnimationStateChanged(false);
                bottomDivider.setVisibility(View.GONE);
            }

            public void onAnimationEnd(Animation arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 7329, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 7329, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The container, this view and the list are all hidden, so a later expand must
                // make each of them visible again.
                folderContainer.setVisibility(View.GONE);

                MediaFolderListView.this.setVisibility(View.GONE);

                isExpanded = false;
                isAnimating = false;

                folderListener.onExpandStateSettled(isExpanded);

                folderListView.setVisibility(View.GONE);
            }
        });
        folderListView.startAnimation(animation);

        // The mask fade runs alongside the list slide, but only the slide's listener updates the
        // state.
        Animation animationFaded = AnimationUtils.loadAnimation(getContext(),
                AnimationResources.fast_faded_out);
        backgroundMask.startAnimation(animationFaded);
    }

    void expand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7320, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7320, new Class[0], Void.TYPE);
            return;
        }
        // Asks for a fresh album list each time the list opens; the results come back through
        // onGroupsReady.
        CacheManager.getTaskHelper().queryAlbums();
        isAnimating = true;

        folderListener.setExpandedState(true);
        // The container and this view must be visible before the animations start, otherwise
        // nothing would be drawn while they run.
        folderContainer.setVisibility(View.VISIBLE);

        Animation animationFaded = AnimationUtils.loadAnimation(getContext(), AnimationResources.fast_faded_in);
        backgroundMask.startAnimation(animationFaded);

        setVisibility(View.VISIBLE);
        folderListView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), AnimationResources.push_up_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationRepeat(Animation _animation) {
            }

            public void onAnimationStart(Animation _animation) {
                if (PatchProxy.isSupport(new Object[]{_animation}, this, changeQuickRedirect, false, 7330, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_animation}, this, changeQuickRedirect, false, 7330, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                folderListener.onAnimationStateChanged(true);
                // The list was set to GONE at the end of the previous collapse; expand() shows it
                // again before starting the animation.
                folderListView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation arg0) {
                if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 7331, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 7331, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                isExpanded = true;
                isAnimating = false;

                folderListener.onExpandStateSettled(isExpanded);
                // The divider appears only once the list has fully opened, and collapse hides it
                // again as soon as its animation starts.
                bottomDivider.setVisibility(View.VISIBLE);
            }
        });
        folderListView.startAnimation(animation);
    }

    void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7321, new Class[0], Void.TYPE);
            return;
        }
        // Builds the hierarchy this vertical layout, then a FrameLayout container that starts
        // hidden, holding a transparent mask, the folder list and a one-pixel divider.
        setOrientation(LinearLayout.VERTICAL);

        //folder list
        folderContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        folderContainer.setVisibility(View.GONE);
        addView(folderContainer, containerParams);

        backgroundMask = new View(getContext());
        // 透明
        backgroundMask.setBackgroundColor(0x00ffffff);
        FrameLayout.LayoutParams backgroundMaskParas = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        folderContainer.addView(backgroundMask, backgroundMaskParas);

        folderListView = new ListView(getContext());
        // A white background with a zero cache colour hint and a transparent selector, so pressed
        // rows show no highlight.
        folderListView.setCacheColorHint(0);
        folderListView.setBackgroundColor(0xffffffff);
        folderListView.setSelector(new ColorDrawable(0x00000000));
        folderListView.setOnItemClickListener(this);
        folderListView.setOnItemLongClickListener(this);
        folderListView.setDivider(new ColorDrawable(getResources().getColor(ColorResources.folder_item_divider)));
        folderListView.setDividerHeight(1);
        folderListView.setFadingEdgeLength(0);
        folderListView.setSelection(0);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list leaves a one-pixel gap at its top; the divider added below has no gravity, so
        // the FrameLayout places it at its top edge, in that gap.
        listParams.setMargins(0, 1, 0, 0);
        folderContainer.addView(folderListView, listParams);

        //底部分隔线
        bottomDivider = new View(getContext());
        bottomDivider.setBackgroundResource(ColorResources.folder_item_divider);
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        folderContainer.addView(bottomDivider, dividerParams);
        bottomDivider.setVisibility(View.GONE);

        // The adapter is created empty here and filled later by onGroupsReady.
        folderAdapter = new FolderListAdapter(getContext());
        folderListView.setAdapter(folderAdapter);
    }

    public void attachListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7322, new Class[0], Void.TYPE);
            return;
        }
        // Removing before adding keeps a single album registration when attachListeners runs more
        // than once; the query then leads to an onGroupsReady call.
        CacheManager.getTaskHelper().removeAlbumListener((GalleryLoader.OnGroupsReady) this);
        CacheManager.getTaskHelper().addAlbumListener((GalleryLoader.OnGroupsReady) this);

        CacheManager.getTaskHelper().queryAlbums();
        CacheManager.getTaskHelper().addItemListener((GalleryLoader.OnItemPathUpdated) this);
    }

    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7323, new Class[0], Void.TYPE);
            return;
        }
        // Undoes both registrations made in attachListeners.
        CacheManager.getTaskHelper().removeAlbumListener((GalleryLoader.OnGroupsReady) this);
        CacheManager.getTaskHelper().removeItemListener((GalleryLoader.OnItemPathUpdated) this);
    }

    public void setListener(FolderListener _folderListener) {
        folderListener = _folderListener;
    }

    @Override
    public void onGroupsReady(final ArrayList<MediaModels.ItemHolder> _items) {
        if (PatchProxy.isSupport(new Object[]{_items}, this, changeQuickRedirect, false, 7324, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_items}, this, changeQuickRedirect, false, 7324, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // Adapter and list updates run in a Runnable posted to the main thread, since Android
        // views may be changed only on that thread.
        CacheManager.getExecutor().postToMainThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7332, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7332, new Class[0], Void.TYPE);
                    return;
                }
                folderAdapter.setFolders(_items);

                String selectedFolder = folderAdapter.getSelectedFolderName();
                // Stays 0, the first row, when no folder was selected before or when no entry
                // matches its key; for example, a match at x = 2 scrolls to row 3.
                int selectedIndex = 0;

                if (!StringUtils.isNullOrEmpty(selectedFolder)) {
                    int count = _items.size();
                    for (int x = 0; x < count; x++) {
                        MediaModels.ItemHolder item = _items.get(x);
                        // Null entries and entries without a key cannot match and are skipped.
                        if (item == null || StringUtils.isNullOrEmpty(item.groupKey)) {
                            continue;
                        }

                        if (item.groupKey.equals(selectedFolder)) {
                            // list position is offset by one from the folder index
                            selectedIndex = x + 1;
                            break;
                        }
                    }
                }

                // Notifies after the loop, once the new folders are in place, then scrolls to the
                // chosen row.
                folderAdapter.notifyDataSetChanged();
                folderListView.setSelection(selectedIndex);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7325, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7325, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // A click and a long click both go through selectFolderAt with the same position.
        selectFolderAt(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7326, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 7326, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        selectFolderAt(position);
        // Returning true consumes the long click, so no click is sent after it.
        return true;
    }

    void selectFolderAt(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 7327, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 7327, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (isAnimating || !isExpanded) {
        } else {
            MediaModels.ItemHolder item = folderAdapter.getFolder(index);
            // When the adapter gives no folder for this position, the pick is logged and the list
            // stays open.
            if (item == null) {
                Logger2.d(TAG, "get folder failed:" + index);
                return;
            }

            if (folderListener != null) {
                folderListener.onFolderSelected(item);
            }

            // The key is kept in the adapter so that the next onGroupsReady can scroll back to
            // this folder.
            folderAdapter.setSelectedFolderName(item.groupKey);

            // Called directly, because the checks above already match what setExpanded would test.
            collapse();
        }
    }

    public FolderListAdapter getAdaptor() {
        return folderAdapter;
    }

    @Override
    public void onItemPathUpdated(String username, MediaModels.MediaItem item) {
    }
}
