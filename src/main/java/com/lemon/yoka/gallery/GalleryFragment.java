/*
 * Shows a sticker gallery as a child fragment: a collapsing banner header above two linked
 * vertical lists, one of sticker groups and one flat list of every sticker. Data comes from
 * EmojiManager on a background task through refreshGalleryAsync and loadGalleryData. These build
 * the item lists and post loadRunnable to the main thread, which fills both adapters and starts
 * the banner image load. Scrolling the flat list selects the matching group, and picking a group
 * scrolls the flat list to that group's first sticker, using the item counts in thirdPasterItems.
 * The fragment switches between a normal mode with the collapsing header and an edit mode with a
 * bottom panel, and reports sticker picks and button presses to its parent through
 * GalleryActionListener.
 */
package com.lemon.yoka.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.common.messages.MsgPusher;
import com.lemon.faceu.common.storage.EmojiInfo;
import com.lemon.faceu.sdk.image.ImageLoadService;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.emoji.EmojiManager;
import com.lemon.yoka.uimodule.view.AppDividerBar;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the state of both modes in package-private fields that the listeners below read and write.
 * UI callbacks run on the main thread, while loadGalleryData runs on a ThreadCenter task and hands
 * its results over through mainHandler.
 */
public class GalleryFragment extends Fragment {
    final static String TAG = "FragmentGallery";
    /**
     * Checked by the PatchProxy guard at the top of most methods: when PatchProxy.isSupport finds
     * a redirect for that method, PatchProxy.accessDispatch runs instead and the body is skipped.
     * Each anonymous class below has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Banner height is display width * 270 / 750 in integer arithmetic. For a 1080 px wide display
     * that is 291600 / 750 = 388 px, with the fraction dropped.
     */
    final static int BANNER_RATIO_WIDTH = 270;
    final static int BANNER_RATIO_HEIGHT = 750;
    final static int TOOLBAR_HEIGHT_DP = 48;
    /**
     * Pixel height of the edit-mode panel, converted from dp once when the class is initialised.
     * Together with a further 42 dp it decides how far the content is pushed down in edit mode.
     */
    final static int PANEL_HEIGHT = FuUtil.dipToPx(340.0f);
    /**
     * Passed to both adapters and to the listener. mode changes in enterEditMode, in exitEditMode
     * and after each reported sticker pick.
     */
    public final static int MODE_NORMAL = 0;
    public final static int MODE_EDIT = 1;
    private View rootView;
    /**
     * Set together by loadGalleryData on a background task and read by loadRunnable on the main
     * thread. galleryDataManager stays null until the first load, which ensureGalleryLoaded checks
     * for.
     */
    EmojiManager.EmojiGroup[] galleryItems;
    String urlPrefix;
    EmojiManager galleryDataManager;
    GalleryActionListener galleryListener;
    ImageView titleBg;

    /**
     * Expected from the parent fragment, which onAttach casts. The mode argument is the mode in
     * effect before the pick, so the first pick in normal mode reports MODE_NORMAL and later picks
     * report MODE_EDIT.
     */
    public interface GalleryActionListener {
        void onBitmapSelected(EmojiInfo info, Bitmap bitmap, int mode);
        void onPictureSelected(EmojiInfo info, Picture picture, int mode);
        void onDeleteClicked();
        void onReturnClicked();
    }

    int mode = MODE_NORMAL;
    /**
     * Pixel sizes fixed in onCreateView. toolbarHeight is both the length of the title fade and
     * the divisor in the alpha formula.
     */
    int bannerHeight, toolbarHeight;
    CollapsingToolbarLayout collapsingToolbar;
    CoordinatorLayout coordinatorLayout; //rooView
    Toolbar toolbar;
    /**
     * Top margin of the group list when the header is fully expanded: bannerHeight plus 20 dp. In
     * normal mode the list margin is this value minus the current collapse offset.
     */
    int pasterTopBase;
    /**
     * Banner bitmap that arrived while the fragment was detached. onCreateView applies it once the
     * views exist.
     */
    Bitmap pendingBitmap;

    RecyclerView thirdPasterList; //third level paster list

    RecyclerView secondPasterList; //second level paster list
    PasterGalleryAdapter thirdPasterAdapter;
    SecondPasterAdapter secondPasterAdapter;
    /**
     * Holds one ImageGroup of stickers per gallery group, in the same order as secondPasterItems,
     * so a group has the same index in both lists.
     */
    List<ImageGroup> thirdPasterItems;
    List<ImageItem> secondPasterItems;
    ImageView upButton, returnButton, deleteButton;
    ImageView dividerImage, shadowImage, bannerBg;
    AppDividerBar colorDivider;
    TextView networkStatusText;
    RelativeLayout loadingLayout;
    AppBarLayout titleLayout;
    LinearLayoutManager thirdLayoutManager, secondLayoutManager;
    /**
     * Top margin of the content in edit mode: screen height minus PANEL_HEIGHT minus 42 dp. It is
     * recomputed on every enterEditMode.
     */
    int contentTopMargin;
    RelativeLayout contentLayout;

    RelativeLayout rootViewGroup;
    /**
     * Bound to the main looper, so posts from background tasks and image callbacks run on the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Collapse range for the title fade. It starts two toolbar heights before the banner's full
     * height and ends one toolbar height before it, so the range is exactly toolbarHeight long.
     */
    int collapseStartOffset, collapseEndOffset;
    /**
     * Scroll behaviour of the sticker list as inflated. enterEditMode removes it and exitEditMode
     * puts it back.
     */
    CoordinatorLayout.Behavior savedBehavior;
    /**
     * When false, sticker picks are not reported to galleryListener and mode is left unchanged.
     */
    boolean callbackEnabled = true;
    /**
     * mOffset is the current header collapse distance in px (the absolute app bar offset).
     * lastOffset is the value from the previous offset event and is used to skip margin updates
     * that would not change anything.
     */
    int mOffset = 0;
    int lastOffset = 0;

    public void setCallbackEnabled(boolean enabled) {
        callbackEnabled = enabled;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6783, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6783, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // attached gates the UI work in loadRunnable and in the banner callback, both of which can
        // run after detach.
        attached = true;
        // If the parent does not implement GalleryActionListener, the ClassCastException is logged
        // and galleryListener keeps its previous value. A null parent casts fine and leaves it
        // null.
        try {
            galleryListener = (GalleryActionListener) getParentFragment();
        } catch (Exception e) {
            Logger2.error("onAttach error", e.toString());
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6784, new Class[0], Void.TYPE);
            return;
        }
        attached = false;
        super.onDetach();
    }

    boolean attached = false;
    /**
     * Runs on the main thread after loadGalleryData has set fresh empty lists. It adds one
     * ImageGroup and one ImageItem per group, hands the lists to any adapters that already exist,
     * and starts the banner load. The loading overlay is hidden only while attached and only if
     * the manager reports at least one flavor.
     */
    Runnable loadRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6813, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6813, new Class[0], Void.TYPE);
                return;
            }
            EmojiManager dataMgr = galleryDataManager;
            for (int i = 0; i < galleryItems.length; ++i) {
                thirdPasterItems.add(new ImageGroup(dataMgr.getStickers(galleryItems[i]), galleryItems[i].name));
                secondPasterItems.add(new ImageItem(galleryItems[i]));
            }
            // Adapters stay null until onCreateView has run. In that case only the lists are
            // filled, and onCreateView passes them in later.
            if (thirdPasterAdapter != null) {
                thirdPasterAdapter.setBasePath(urlPrefix);
                thirdPasterAdapter.setGroups(thirdPasterItems);
            }
            if (secondPasterAdapter != null) {
                secondPasterAdapter.setPathPrefix(urlPrefix);
                secondPasterAdapter.setItems(secondPasterItems);
            }
            // The banner URL is urlPrefix followed by the manager's resource prefix. The image
            // arrives in imageLoadCallback.
            ImageLoader.getInstance().load(urlPrefix + galleryDataManager.getResourcePrefix(), CacheFactory.getCommonCache(), imageLoadCallback);
            if (attached) {
                if (galleryDataManager.getFlavors().length > 0) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Watches the sticker list without consuming touches (it returns false), so the list still
     * scrolls. When the finger lifts in normal mode, it calls flingAppBar.
     */
    View.OnTouchListener panelTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 6797, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 6797, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            }
            if (mode == MODE_NORMAL && event.getAction() == MotionEvent.ACTION_UP) {
                flingAppBar();
            }
            return false;
        }
    };

    /**
     * The image loader may call this off the main thread, so the bitmap is posted to mainHandler.
     * If the fragment is detached by then, the bitmap is kept in pendingBitmap for the next
     * onCreateView.
     */
    ImageLoadService.ImageLoadCallback imageLoadCallback = new ImageLoadService.ImageLoadCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onLoaded(String path, Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{path, bitmap}, this, changeQuickRedirect, false, 6814, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{path, bitmap}, this, changeQuickRedirect, false, 6814, new Class[]{String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6815, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6815, new Class[0], Void.TYPE);
                        return;
                    }
                    if (attached) {
                        bannerBg.setImageBitmap(bitmap);
                    } else {
                        pendingBitmap = bitmap;
                    }
                }
            });
        }
    };
    /**
     * Drives the header's look from the app bar offset. lastState is used only for the notch
     * padding, so that padding is set once per state change rather than on every event.
     */
    AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final int STATE_EXPANDED = 1;
        private static final int STATE_COLLAPSED = 2;
        private static final int STATE_IDLE = 3;
        private int lastState = STATE_IDLE;
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (PatchProxy.isSupport(new Object[]{appBarLayout, new Integer(verticalOffset)}, this, changeQuickRedirect, false, 6806, new Class[]{AppBarLayout.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{appBarLayout, new Integer(verticalOffset)}, this, changeQuickRedirect, false, 6806, new Class[]{AppBarLayout.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // verticalOffset runs from 0 when expanded to minus the scroll range when collapsed,
            // so its absolute value is the collapsed distance in px.
            mOffset = Math.abs(verticalOffset);
            float alpha;
            // Worked example: bannerHeight 388 and toolbarHeight 144 give collapseStartOffset 100
            // and collapseEndOffset 244. An offset of 172 gives alpha (172 - 100) / 144 = 0.5; an
            // offset below 100 gives 0 and one above 244 gives 1.
            if (mode == MODE_NORMAL) {
                if (mOffset < collapseStartOffset) {
                    alpha = 0.0f;
                } else if (mOffset >= collapseStartOffset && mOffset <= collapseEndOffset) {
                    alpha = (mOffset * 1.0f - collapseStartOffset) / toolbarHeight;
                } else
                    alpha = 1.0f;

                // The divider and the dark back icon appear only when the title background is
                // fully opaque. The visibility checks make each icon swap happen once per crossing
                // of that point rather than on every event.
                if (alpha == 1.0f && colorDivider.getVisibility() == View.GONE) {
                    colorDivider.setVisibility(View.VISIBLE);
                    returnButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
                } else if (alpha != 1.0f && colorDivider.getVisibility() == View.VISIBLE) {
                    colorDivider.setVisibility(View.GONE);
                    returnButton.setImageDrawable(getResources().getDrawable(R.drawable.gallery_return_white));
                }
                titleBg.setAlpha(alpha);
                // Moves the group list up with the header so it stays just below the banner. The
                // margin is pasterTopBase - mOffset and is applied only when the offset has
                // changed.
                int realHeightMargin = pasterTopBase;
                if (mOffset != lastOffset) {
                    int marginOffset = realHeightMargin - mOffset;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondPasterList.getLayoutParams();
                    params.topMargin = marginOffset;
                    secondPasterList.setLayoutParams(params);
                }
                lastOffset = mOffset;
            } else {
                if (mOffset > 0) {
                    shadowImage.setVisibility(View.VISIBLE);
                } else {
                    shadowImage.setVisibility(View.GONE);
                }
                colorDivider.setVisibility(View.GONE);
            }

            // On a display with a notch, top padding equal to the notch height is added once the
            // bar is fully collapsed and removed once it is back at offset 0. Between those two
            // points the padding stays as it was.
            int notchHeight = ImmersiveUtils.getNotchHeight(getContext());
            if (notchHeight > 0) {
                if (verticalOffset == 0) {
                    if (lastState != STATE_EXPANDED) {
                        rootView.setPadding(0, 0, 0, 0);
                    }
                    lastState = STATE_EXPANDED;
                } else {
                    if (mOffset >= appBarLayout.getTotalScrollRange()) {
                        if (lastState != STATE_COLLAPSED) {
                            rootView.setPadding(0, notchHeight, 0, 0);
                        }
                        lastState = STATE_COLLAPSED;
                    } else {
                        lastState = STATE_IDLE;
                    }
                }
            }
        }
    };

    /**
     * Keeps the group list in step with the flat sticker list, in both directions together with
     * pasterSelectListener.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 6807, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 6807, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Passes each scroll state change on to the sticker adapter.
            thirdPasterAdapter.setScrollState(newState);
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 6808, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 6808, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Maps the first visible sticker to its group. findGroupByPosition returns the group
            // count for positions past the last group, so the result is clamped to size - 1, and
            // to 0 when the adapter is empty (size - 1 is then -1).
            int cur = thirdLayoutManager.findFirstVisibleItemPosition();
            int group = findGroupByPosition(cur);
            if (group >= secondPasterAdapter.getSize()) {
                group = secondPasterAdapter.getSize() - 1;
            }
            if (group < 0) {
                group = 0;
            }
            // Highlights that group and scrolls the group list so it is visible.
            secondPasterAdapter.selectItem(group);
            secondLayoutManager.scrollToPosition(group);
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Binds all views and click listeners, then sizes the header from the display width. It
     * applies normal mode and starts a data refresh. The sizes computed here are used by the
     * offset listener and by both mode switches.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6785, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6785, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        rootView = inflater.inflate(R.layout.activity_gallery, container, false);
        rootViewGroup = (RelativeLayout) rootView.findViewById(R.id.rl_gallery_root_view);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gallery_content);
        upButton = (ImageView) rootView.findViewById(R.id.iv_gallery_up);
        returnButton = (ImageView) rootView.findViewById(R.id.iv_gallery_return);
        deleteButton = (ImageView) rootView.findViewById(R.id.iv_gallery_delete);
        dividerImage = (ImageView) rootView.findViewById(R.id.iv_gallery_divider);
        shadowImage = (ImageView) rootView.findViewById(R.id.iv_gallery_shadow);
        bannerBg = (ImageView) rootView.findViewById(R.id.iv_banner_bg);
        titleBg = (ImageView)rootView.findViewById(R.id.iv_title_bg);
        colorDivider = (AppDividerBar) rootView.findViewById(R.id.iv_gallery_color_divider);
        networkStatusText = (TextView) rootView.findViewById(R.id.tv_gallery_network_status);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gallery_loading);
        upButton.setOnClickListener(upClickListener);
        returnButton.setOnClickListener(returnClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        bannerBg.setOnClickListener(bannerClickListener);

        thirdPasterList = (RecyclerView) rootView.findViewById(R.id.recyclerview_third_paster);
        secondPasterList = (RecyclerView) rootView.findViewById(R.id.recyclerview_second_paster);

        thirdPasterList.setHasFixedSize(false);
        // Both lists use vertical LinearLayoutManagers. The scroll sync relies on
        // findFirstVisibleItemPosition, scrollToPosition and scrollToPositionWithOffset.
        thirdLayoutManager = new LinearLayoutManager(FuCore.getInstance().getContext(), LinearLayoutManager.VERTICAL, false);
        thirdPasterList.setLayoutManager(thirdLayoutManager);
        // thirdPasterItems and urlPrefix are whatever the last load set, possibly null before any
        // load. loadRunnable later passes the filled list and prefix to this adapter.
        thirdPasterAdapter = new PasterGalleryAdapter(getActivity(), thirdPasterItems, urlPrefix, networkErrorListener);
        thirdPasterAdapter.setPasterListener(thirdPasterSelectListener);
        thirdPasterList.setAdapter(thirdPasterAdapter);
        thirdPasterList.setOnScrollListener(scrollListener);
        // No item animator, so adapter updates redraw without animation.
        thirdPasterList.setItemAnimator(null);

        secondPasterList.setHasFixedSize(false);
        secondLayoutManager = new LinearLayoutManager(FuCore.getInstance().getContext(), LinearLayoutManager.VERTICAL, false);
        secondPasterList.setLayoutManager(secondLayoutManager);
        secondPasterAdapter = new SecondPasterAdapter(getActivity(), urlPrefix, galleryItems);
        secondPasterList.setAdapter(secondPasterAdapter);
        secondPasterAdapter.setListener(pasterSelectListener);

        contentTopMargin = FuUtil.getScreenHeight() - PANEL_HEIGHT - FuUtil.dipToPx(42.0f);

        titleLayout = (AppBarLayout) rootView.findViewById(R.id.abl_emoji_title_layout);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingToolbarLayout);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.rootLayout);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        titleLayout.addOnOffsetChangedListener(offsetChangedListener);
        titleLayout.setTargetElevation(0.0f);
        toolbar.setOnTouchListener(toolbarTouchListener);
        toolbarHeight = FuUtil.dipToPx(TOOLBAR_HEIGHT_DP);
        // The header keeps a 270:750 height-to-width ratio of the display.
        bannerHeight = getActivity().getWindowManager().getDefaultDisplay().getWidth() * BANNER_RATIO_WIDTH / BANNER_RATIO_HEIGHT;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)titleLayout.getLayoutParams();
        params.height = bannerHeight;
        titleLayout.setLayoutParams(params);

        // pasterTopBase and the collapse range are derived from bannerHeight. They must be set
        // before exitEditMode runs below, because it reads them.
        pasterTopBase = bannerHeight + FuUtil.dipToPx(20.0f);
        collapseStartOffset = bannerHeight - toolbarHeight * 2;
        collapseEndOffset = bannerHeight - toolbarHeight;
        // Must be read before any enterEditMode clears the behaviour. exitEditMode restores
        // exactly this value, starting with the call just below.
        savedBehavior = ((CoordinatorLayout.LayoutParams)thirdPasterList.getLayoutParams()).getBehavior();
        // Applies normal mode as the starting state. On first creation mOffset is 0, so the group
        // list starts at pasterTopBase.
        exitEditMode(); //init state
        if (pendingBitmap != null) {
            bannerBg.setImageBitmap(pendingBitmap);
        }
        // The loading overlay is shown only when a manager exists and has no flavors yet. With no
        // manager, the overlay keeps its inflated visibility.
        if (galleryDataManager != null) {
            loadingLayout.setVisibility(galleryDataManager.getFlavors().length > 0 ? View.GONE : View.VISIBLE);
        }
        thirdPasterList.setOnTouchListener(panelTouchListener);
        // Data is reloaded on every view creation, and loadRunnable then fills the new adapters.
        refreshGalleryAsync();
        return rootView;
    }

    /**
     * Acts only when the header is partly collapsed, that is 0 < mOffset < collapseEndOffset. It
     * then sends the CoordinatorLayout a zero-velocity nested fling marked as consumed, which the
     * layout passes on to its children's behaviours.
     */
    void flingAppBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6786, new Class[0], Void.TYPE);
            return;
        }
        if (mOffset >= collapseEndOffset || mOffset <= 0) {
            return;
        }

        coordinatorLayout.onNestedFling(coordinatorLayout, 0.0f, 0.0f, true);
    }

    /**
     * Posts a background task that reloads the data and then asks the manager to check for
     * updates. The outcome of the check comes back through galleryCallback.
     */
    public void refreshGalleryAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6787, new Class[0], Void.TYPE);
            return;
        }
        ThreadCenter.postTaskWithPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6812, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6812, new Class[0], Void.TYPE);
                    return;
                }
                loadGalleryData();
                galleryDataManager.checkUpdate();
            }
        }, "refresh_emoji", TaskType.NORMAL);
    }

    /**
     * After an update reported as successful, if the manager still has no flavors, the data is
     * loaded again on a background task. Failures are only logged.
     */
    EmojiManager.EmojiManagerListener galleryCallback = new EmojiManager.EmojiManagerListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onUpdateFinished(boolean success) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6809, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6809, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            Logger2.info(TAG, "update gallery success");
            if (success && galleryDataManager.getFlavors().length <= 0) {
                ThreadCenter.postTaskWithPriority(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6811, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6811, new Class[0], Void.TYPE);
                            return;
                        }
                        loadGalleryData();
                    }
                }, "refresh_emoji", TaskType.NORMAL);
            }
        }

        @Override
        public void onUpdateFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6810, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6810, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "update gallery failed");
        }
    };

    /**
     * Runs off the main thread. It creates a new manager with galleryCallback, reads the URL
     * prefix and the groups for flavor 1, and swaps in new empty lists. Any loadRunnable still
     * queued is removed before posting, so the groups are not added twice to the new lists.
     */
    void loadGalleryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6788, new Class[0], Void.TYPE);
            return;
        }
        galleryDataManager = new EmojiManager(galleryCallback);
        urlPrefix = galleryDataManager.getUrlPrefix();
        galleryItems = galleryDataManager.getGroupsByFlavor(1);
        thirdPasterItems = new ArrayList<>();
        secondPasterItems = new ArrayList<>();
        mainHandler.removeCallbacks(loadRunnable);
        mainHandler.post(loadRunnable);
    }

    /**
     * On the first call it loads the data. Later, if the manager still has no flavors, it only
     * triggers an update check. Runs on the calling thread, unlike refreshGalleryAsync.
     */
    public void ensureGalleryLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6789, new Class[0], Void.TYPE);
            return;
        }
        if (galleryDataManager == null) {
            loadGalleryData();
        } else if (galleryDataManager.getFlavors().length <= 0) {
            galleryDataManager.checkUpdate();
        }
    }

    /**
     * Maps a flat sticker position to its group by summing item counts. With counts 3, 5, 2:
     * position 4 passes the running total 3 and stops at 8, returning 1. Position 10 or more
     * returns 3, one past the last group. An empty list returns 0.
     */
    int findGroupByPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 6790, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 6790, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        int index = 0;
        int itemCount = 0;
        for (int i = 0; i < thirdPasterItems.size(); ++i) {
            itemCount += thirdPasterItems.get(i).getItemCount();
            if (pos < itemCount)
                break;
            ++index;
        }
        return index;
    }

    /**
     * The inverse of findGroupByPosition: the sum of the item counts of all earlier groups. With
     * counts 3, 5, 2, group 2 starts at 8. Group 0 or below gives 0, and any group past the end
     * gives the total of 10.
     */
    int getGroupStartPosition(int group) {
        if (PatchProxy.isSupport(new Object[]{new Integer(group)}, this, changeQuickRedirect, false, 6791, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(group)}, this, changeQuickRedirect, false, 6791, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        int index = 0;
        for (int i = 0; i < thirdPasterItems.size(); ++i) {
            if (group <= i)
                break;
            index += thirdPasterItems.get(i).getItemCount();
        }
        return index;
    }

    /**
     * Switches to the bottom-panel layout. It removes the list's scroll behaviour, hides the
     * header, pushes the content down by contentTopMargin, pins the group list to the top of the
     * content and shows the up and delete buttons. Both adapters are told about the new mode.
     */
    public void enterEditMode(int pasterIndex, int pasterSubIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pasterIndex), new Integer(pasterSubIndex)}, this, changeQuickRedirect, false, 6792, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pasterIndex), new Integer(pasterSubIndex)}, this, changeQuickRedirect, false, 6792, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null != getContext()) {
            rootViewGroup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        contentTopMargin = FuUtil.getScreenHeight() - PANEL_HEIGHT - FuUtil.dipToPx(42.0f);
        showNetworkStatus(MsgPusher.getNetworkStatus());
        // Clearing the behaviour unties the sticker list from the app bar while the header is
        // hidden.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)thirdPasterList.getLayoutParams();
        lp.setBehavior(null);
        thirdPasterList.setLayoutParams(lp);
        titleLayout.setVisibility(View.GONE);
        collapsingToolbar.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);

        // With the content's top at contentTopMargin, PANEL_HEIGHT plus 42 dp of content stays on
        // screen at the bottom.
        RelativeLayout.LayoutParams headerlp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        headerlp.topMargin = contentTopMargin;
        contentLayout.setLayoutParams(headerlp);

        RelativeLayout.LayoutParams seclp = (RelativeLayout.LayoutParams) secondPasterList.getLayoutParams();
        seclp.topMargin = 0;
        secondPasterList.setLayoutParams(seclp);

        upButton.setVisibility(View.VISIBLE);
        upButton.setOnClickListener(upClickListener);
        deleteButton.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.GONE);
        dividerImage.setVisibility(View.VISIBLE);
        titleBg.setVisibility(View.GONE);
        colorDivider.setVisibility(View.GONE);
        mode = MODE_EDIT;

        secondPasterAdapter.setViewMode(MODE_EDIT);
        thirdPasterAdapter.setLayoutMode(MODE_EDIT);

        // The shadow sits 82 dp below the content top. It shows only when the offset is above 0,
        // the same rule the offset listener uses in edit mode.
        RelativeLayout.LayoutParams shadowLp = (RelativeLayout.LayoutParams) shadowImage.getLayoutParams();
        shadowLp.topMargin = contentTopMargin + FuUtil.dipToPx(82.0f);
        shadowImage.setLayoutParams(shadowLp);
        if (mOffset > 0) {
            shadowImage.setVisibility(View.VISIBLE);
        } else {
            shadowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Restores normal mode, undoing enterEditMode step by step. The group list margin, the divider
     * and the back icon are recomputed from the current mOffset, so they match what
     * onOffsetChanged would set.
     */
    public void exitEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6793, new Class[0], Void.TYPE);
            return;
        }
        if (null != getContext()) {
            rootViewGroup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        showNetworkStatus(MsgPusher.getNetworkStatus());
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)thirdPasterList.getLayoutParams();
        lp.setBehavior(savedBehavior);
        thirdPasterList.setLayoutParams(lp);
        titleLayout.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams headerlp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        headerlp.topMargin = 0;
        contentLayout.setLayoutParams(headerlp);

        RelativeLayout.LayoutParams seclp = (RelativeLayout.LayoutParams) secondPasterList.getLayoutParams();
        seclp.topMargin = pasterTopBase - mOffset;
        secondPasterList.setLayoutParams(seclp);

        upButton.setVisibility(View.GONE);
        upButton.setOnClickListener(upClickListener);
        deleteButton.setVisibility(View.GONE);
        returnButton.setVisibility(View.VISIBLE);
        dividerImage.setVisibility(View.GONE);
        titleBg.setVisibility(View.VISIBLE);
        shadowImage.setVisibility(View.GONE);
        mode = MODE_NORMAL;

        secondPasterAdapter.setViewMode(MODE_NORMAL);
        thirdPasterAdapter.setLayoutMode(MODE_NORMAL);
        // Same threshold as the full-opacity point in the offset listener, since alpha reaches 1
        // exactly at collapseEndOffset.
        if (mOffset >= collapseEndOffset) {
            colorDivider.setVisibility(View.VISIBLE);
            returnButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
        } else {
            colorDivider.setVisibility(View.GONE);
            returnButton.setImageDrawable(getResources().getDrawable(R.drawable.gallery_return_white));
        }
    }

    /**
     * Status 0 and status 2 each show their own fixed message. Any other value shows nothing.
     */
    void showNetworkStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 6794, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 6794, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (status == 0) {
            showStatusText("无网络连接");
        } else if (status == 2) {
            showStatusText("网络环境不佳");
        }
    }

    /**
     * Shows the text and hides it 2.5 s later on the thread that created the Handler. The
     * getActivity check skips the hide once the fragment is detached.
     */
    void showStatusText(String status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 6795, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 6795, new Class[]{String.class}, Void.TYPE);
            return;
        }
        networkStatusText.setText(status);
        networkStatusText.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6805, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6805, new Class[0], Void.TYPE);
                    return;
                }
                if (getActivity() != null) {
                    networkStatusText.setVisibility(View.GONE);
                }
            }
        }, 2500);
    }

    /**
     * Only cancels the sticker adapter's pending downloads. Does nothing before onCreateView has
     * created the adapter.
     */
    public void refreshThirdPasterAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6796, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6796, new Class[0], Void.TYPE);
            return;
        }
        if (thirdPasterAdapter != null) {
            thirdPasterAdapter.cancelDownloads();
        }
    }

    /**
     * These lifecycle overrides report each event to FragmentInstrumentation after the normal
     * handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Forwards a loaded sticker, as a bitmap or a picture, with the mode in effect, then sets mode
     * to MODE_EDIT without changing the layout. Nothing is sent and mode is kept when there is no
     * listener or callbacks are disabled.
     */
    PasterGalleryAdapter.PasterLoadListener thirdPasterSelectListener = new PasterGalleryAdapter.PasterLoadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onPasterLoaded(EmojiInfo info, Bitmap bmp) {
            if (PatchProxy.isSupport(new Object[]{info, bmp}, this, changeQuickRedirect, false, 6802, new Class[]{EmojiInfo.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info, bmp}, this, changeQuickRedirect, false, 6802, new Class[]{EmojiInfo.class, Bitmap.class}, Void.TYPE);
                return;
            }
            if (galleryListener != null && callbackEnabled) {
                galleryListener.onBitmapSelected(info, bmp, mode);
                mode = MODE_EDIT;
            }
        }

        @Override
        public void onPasterPictureLoaded(EmojiInfo info, Picture pic) {
            if (PatchProxy.isSupport(new Object[]{info, pic}, this, changeQuickRedirect, false, 6803, new Class[]{EmojiInfo.class, Picture.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info, pic}, this, changeQuickRedirect, false, 6803, new Class[]{EmojiInfo.class, Picture.class}, Void.TYPE);
                return;
            }
            if (galleryListener != null && callbackEnabled) {
                galleryListener.onPictureSelected(info, pic, mode);
                mode = MODE_EDIT;
            }
        }
    };

    /**
     * Called by the sticker adapter when a load fails. Shows the same message as network status 2,
     * for 2.5 s.
     */
    PasterGalleryAdapter.FallbackListener networkErrorListener = new PasterGalleryAdapter.FallbackListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onLoadFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6804, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6804, new Class[0], Void.TYPE);
                return;
            }
            showStatusText("网络环境不佳");
        }
    };

    /**
     * Called when a group is picked in the group list. It scrolls the sticker list so the group's
     * first sticker sits at the very top, with offset 0.
     */
    SecondPasterAdapter.OnItemSelectedListener pasterSelectListener = new SecondPasterAdapter.OnItemSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onItemSelected(int index) {
            if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6816, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6816, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            int pos = getGroupStartPosition(index);
            thirdLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
    };

    /**
     * The up button is visible only in edit mode and returns to normal mode.
     */
    View.OnClickListener upClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6817, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6817, new Class[]{View.class}, Void.TYPE);
                return;
            }
            exitEditMode();
        }
    };

    /**
     * The return and delete buttons call galleryListener directly; the delete button is visible
     * only in edit mode.
     */
    View.OnClickListener returnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6798, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6798, new Class[]{View.class}, Void.TYPE);
                return;
            }
            galleryListener.onReturnClicked();
        }
    };

    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6799, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6799, new Class[]{View.class}, Void.TYPE);
                return;
            }
            galleryListener.onDeleteClicked();
        }
    };

    /**
     * Banner taps are only recorded by ClickInstrumentation.
     */
    View.OnClickListener bannerClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
        }
    };

    /**
     * Receives toolbar touches. A double tap scrolls the sticker list to its first sticker and
     * selects group 0.
     */
    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 6800, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 6800, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            thirdLayoutManager.scrollToPosition(0);
            secondPasterAdapter.selectItem(0);
            return super.onDoubleTap(e);
        }
    });

    /**
     * Every toolbar touch goes to gestureDetector, and its result decides whether the touch is
     * consumed.
     */
    View.OnTouchListener toolbarTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 6801, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 6801, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            }
            return gestureDetector.onTouchEvent(event);
        }
    };


}
