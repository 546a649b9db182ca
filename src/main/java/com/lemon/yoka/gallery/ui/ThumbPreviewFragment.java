/*
 * Shows a three-column grid of media thumbnails for one album folder and lets the user switch
 * folders through a drop-down list, preview an item full screen, or enter a select mode to share
 * or delete items. In import mode a single tapped item is instead returned to the calling activity
 * as a file path. initView reads the fragment arguments, wires every view and listener, then
 * initMedias configures CacheManager's task helper and registers this fragment for its grouped,
 * path-updated and item-loaded callbacks. Those callbacks filter the items and post grid updates
 * to the main thread through CacheManager's executor. The selectMode flag, currentFolder and
 * thumbAdapter are shared by the handlers, and setSelectMode is the one place that switches the
 * header, footer and adapter between browsing and selecting.
 */
package com.lemon.yoka.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.anim.ViewBounds;
import com.lemon.yoka.gallery.bitmap.ShareIntents;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.gallery.cache.GalleryLoader;
import com.lemon.yoka.gallery.cache.MediaModels;
import com.lemon.yoka.gallery.cache.MediaScanner;
import com.lemon.yoka.gallery.res.AnimationResources;
import com.lemon.yoka.gallery.res.ColorResources;
import com.lemon.yoka.gallery.res.Drawables;
import com.lemon.yoka.gallery.res.Ids;
import com.lemon.yoka.gallery.res.Layouts;
import com.lemon.yoka.gallery.res.Plurals;
import com.lemon.yoka.gallery.res.Strings;
import com.lemon.yoka.gallery.ui.animation.ScaleFadeAnimator;
import com.lemon.yoka.gallery.ui.decoration.GridSpacingItemDecoration;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered with CacheManager's task helper as all three loader listener kinds in initMedias and
 * unregistered in onDestroy. Its callbacks change views only from runnables posted through
 * CacheManager.getExecutor().postToMainThread, never directly.
 */
public class ThumbPreviewFragment extends FullScreenFragment
        implements GalleryLoader.OnItemLoaded, GalleryLoader.OnItemPathUpdated,
        GalleryLoader.OnItemsGrouped {

    /**
     * Redirect target checked by PatchProxy.isSupport at the top of most methods here. When that
     * check returns true, the call goes to PatchProxy.accessDispatch with the same arguments and
     * method id instead, and the local body is skipped. Each anonymous listener declares its own
     * field of the same name, so its checks read that field and not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reported through StatsManager when the header close image is tapped, just before
     * quitCallback.onQuit runs.
     */
    public static final String QUIT_OPTION_EVENT = "click_album_select_quit_option";
    static final String TAG = "ThumbPreviewUI";
    /**
     * Bundle key under which onSaveInstanceState stores the loader's current query mode.
     */
    static final String KEY_QUERY_SOURCE = "save_state_query_source";

    private static final float MS_PER_SECOND = 1000.0F;

    /**
     * Length handed to FuUtil.vibrate2 when a long press on a thumbnail starts a selection.
     */
    static final long LONG_PRESS_VIBRATE_MS = 100;

    /**
     * The select-all StateView uses these as its state keys. STATE_NORMAL shows the select-all
     * text, and tapping it in that state selects everything. STATE_ALL_SELECTED shows the unselect
     * text, and tapping it clears the selection.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_ALL_SELECTED = 1;
    /**
     * Used only in import mode, where the select-all view carries the send text and instead
     * returns the chosen path.
     */
    static final int STATE_IMPORT = 2;
    /**
     * Extensions that filterMedia keeps. isAllowedPath lower-cases the path before comparing, so
     * these lower-case values also match upper-case files such as "A.JPG".
     */
    public static final String VIDEO_SUFFIX = ".mp4";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String JPEG_SUFFIX = ".jpeg";
    public static final String PNG_SUFFIX = ".png";
    ImageView shareButton;
    ImageView deleteButton;
    RecyclerView thumbList;
    ViewAnimationUtil deleteFooterAnim;
    TextView confirmDeleteText;
    View cancelDeleteView;
    View deleteFooter;
    View deleteMask;
    View emptyView;
    ViewAnimationUtil thumbFooterAnim;
    View thumbFooter;
    boolean sendRawImage = false;
    TextView cancelView;
    boolean paused = false;
    String enterPage;
    /**
     * True while the grid is in multi-select mode. Only setSelectMode writes it, and the tap
     * handler, title and back key all branch on it.
     */
    boolean selectMode;
    TextView titleText;
    /**
     * Folder names handed to queryMediaInAlbums. initView fills the first entry according to the
     * mode and then adds an empty string as a second entry.
     */
    ArrayList<String> folderNames;
    ImageView folderArrow;
    /**
     * Selection cap handed to the adapter. It defaults to 100000 when the arguments omit it, and
     * exceeding it triggers the onItemDeselected toast.
     */
    int maxSelectCount;

    /**
     * Set from the arguments in applyQueryArgs and overwritten with the loader's query mode in
     * onSaveInstanceState.
     */
    int querySourceType;
    /**
     * Group key of the folder on screen. It is compared with holder.groupKey in onItemLoaded, used
     * in the title, and replaced by resetFolder and by the first grouped result.
     */
    String currentFolder;
    int mediaType;

    /**
     * Stays false until the first onItemsGrouped call. That call flips it once to adopt the first
     * group's key as the title, and afterwards onResume re-queries the current folder.
     */
    boolean mediasQueried = false;
    /**
     * Gates entering select mode from a tap or long press. initView sets it to the inverse of
     * get-path mode and then forces it true in import mode.
     */
    boolean selectable = true;
    boolean getPathMode = false;
    /**
     * Makes the "select other album" statistic in get-path mode fire only on the first title tap
     * of this fragment instance.
     */
    boolean firstAlbumClick = true;
    boolean sendToSns = false;
    public static final String CLOSE_BUTTON_TAG = "Thumb_Preview_Close";
    public static final String FOLDER_TITLE_TAG = "Thumb_Preview_Folder";

    /**
     * Set just before the share chooser is started with request code 1. It is cleared either in
     * onActivityResult for that code or in onStop, and onStop also leaves select mode when it
     * finds the flag set.
     */
    private boolean sharePending;
    /**
     * Defaults to 2 when the arguments lack "query_biz_type", and isImportBiz treats exactly 2 as
     * import mode.
     */
    private int queryBizType;
    private LinearLayout titleLayout;

    MediaFolderListView folderListView;
    ImageView headerView;
    /**
     * Built with an instance-initializer block on an anonymous ArrayList subclass, so the four
     * suffixes are present as soon as the fragment object exists.
     */
    private List<String> allowedSuffixes = new ArrayList<String>() {
        {
            add(VIDEO_SUFFIX);
            add(JPG_SUFFIX);
            add(JPEG_SUFFIX);
            add(PNG_SUFFIX);
        }
    };
    int clipType = 0;
    ThumbPreviewAdapter thumbAdapter;
    /**
     * Handles taps and long presses forwarded by the adapter. A tap either toggles selection,
     * validates and picks an item in get-path mode, or opens the full-screen preview.
     */
    ThumbPreviewAdapter.ItemActionListener thumbItemListener =
            new ThumbPreviewAdapter.ItemActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int pos, View itemView, ImageView imageView) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(pos), itemView, imageView}, this,
                            changeQuickRedirect, false, 7491, new Class[]{int.class, View.class, ImageView.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(pos), itemView, imageView}, this,
                                changeQuickRedirect, false, 7491, new Class[]{int.class, View.class, ImageView.class}, Void.TYPE);
                        return;
                    }
                    // In select mode any tap only toggles the item. The preview and import paths
                    // below run only outside select mode.
                    if (isSelectMode() && thumbAdapter != null) {
                        thumbAdapter.toggleItem(pos, itemView);
                    } else {
                        // Guards against a position past the end of the adapter's list, for
                        // example a tap delivered while the list was just replaced with a shorter
                        // one.
                        if (pos >= thumbAdapter.getItems().size()) {
                            return;
                        }

                        MediaModels.MediaItem mediaItem = thumbAdapter.getItems().get(pos);
                        if (mediaItem == null) {
                            return;
                        }

                        // Get-path mode validates videos before accepting them. Images skip the
                        // metadata checks and go straight to the statistics below.
                        if (getPathMode) {
                            if (mediaItem.isVideo()) {
                                // The retriever is released in the finally block, so it is freed
                                // on every exit from this block, including the early returns from
                                // the limit checks and from the catch.
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(mediaItem.getPath());
                                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    // If the duration metadata is missing, Float.valueOf throws.
                                    // The catch below logs it and the item is not selected.
                                    float durationValue = (float) Float.valueOf(duration).floatValue();
                                    float widthValue = (float) StringUtils.toFloat(w);
                                    float heightValue = (float) StringUtils.toFloat(h);
                                    // Metadata duration is in milliseconds. For example, "500"
                                    // becomes 0.5 seconds and is rejected by the next check, while
                                    // "12000" becomes 12 seconds and passes.
                                    float second = durationValue / 1000.0F;
                                    if (second < 1.0F) {
                                        showTipsRes(Strings.gallery_video_duration_limit);
                                        return;
                                    }

                                    // Rejects large frames by comparing 4 × width × height with
                                    // 10485760. A 1920 × 1080 video gives 8294400 and passes,
                                    // while 2560 × 1440 gives 14745600 and shows the frame-limit
                                    // tip.
                                    if (4.0F * widthValue * heightValue > 1048576.0F * 10) {
                                        showTipsRes(Strings.gallery_video_frame_limit);
                                        return;
                                    }

                                    // Upper bound of 1800 seconds. A video of 1800.5 seconds is
                                    // rejected, while one of exactly 1800 seconds is allowed
                                    // because the comparison is strict.
                                    if (second > 30 * 60) {
                                        showTipsRes(Strings.gallery_video_time_limit);
                                        return;
                                    }

                                    reportImportAction(enterPage, "select_video");
                                } catch (Exception e) {
                                    Logger2.debug(TAG, e.getMessage());
                                    return;
                                } finally {
                                    IOUtils.releaseRetriever(retriever);
                                }
                            }

                            HashMap mapString = new HashMap();
                            mapString.put("action", "选择内容");
                            StatsManager.reportWithChannels("1202_album_import_select_preview", mapString, new ReportChannel[0]);
                            if (!mediaItem.isVideo()) {
                                reportImportAction(enterPage, "select_picture");
                            }

                            // In import mode a valid tap enters select mode if needed and toggles
                            // the item. The adapter was put into single-choice mode in initView.
                            // The return keeps the preview from opening even when the item is not
                            // selectable.
                            if (isImportBiz()) {
                                if (thumbAdapter != null && isSelectable()) {
                                    if (!isSelectMode()) {
                                        setSelectMode(true);
                                    }

                                    thumbAdapter.toggleItem(pos, itemView);
                                }

                                return;
                            }
                        }

                        // The preview path is reached outside get-path mode, or in get-path mode
                        // when the fragment is not in import mode. A detached fragment has no
                        // activity to start from, so the tap is ignored.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        // Records the tapped cell's on-screen position and measured size in a
                        // ViewBounds object that travels with the intent under
                        // "key_media_item_view_position".
                        int[] location = new int[2];
                        itemView.getLocationOnScreen(location);
                        ViewBounds viewBound = new ViewBounds();
                        viewBound.setXLocation(location[0]);
                        viewBound.setYLocation(location[1]);
                        viewBound.setWidth(itemView.getMeasuredWidth());
                        viewBound.setHeight(itemView.getMeasuredHeight());
                        Intent intent = new Intent(activity, SlidePreviewActivity.class);
                        intent.putExtra("media_album_name", currentFolder);
                        intent.putExtra("media_item_position", pos);
                        intent.putExtra("media_item_parcel", mediaItem);
                        // The whole current list is copied into SlidePreviewActivity's shared
                        // static cache. Clearing it first keeps items from a previously previewed
                        // folder from mixing in.
                        ArrayList items = new ArrayList(thumbAdapter.getItems());
                        SlidePreviewActivity.Companion.getCachedMediaItems().clear();
                        SlidePreviewActivity.Companion.getCachedMediaItems().addAll(items);
                        intent.putExtra("key_media_item_view_position", viewBound);
                        activity.startActivity(intent);
                        // Passing 0 and 0 suppresses the default activity transition when the
                        // preview opens.
                        activity.overridePendingTransition(0, 0);
                        Map<String, String> s = new HashMap<>(1);
                        s.put("type", mediaItem.isVideo() ? "video" : "picture");
                        StatsManager.reportMap("enter_import_album_preview_page", s);
                    }
                }

                @Override
                public void onItemLongClick(int pos, View itemView) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(pos), itemView}, this, changeQuickRedirect,
                            false, 7492, new Class[]{int.class, View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(pos), itemView}, this,
                                changeQuickRedirect, false, 7492, new Class[]{int.class, View.class}, Void.TYPE);
                        return;
                    }
                    if (isImportBiz()) {
                        return;
                    }
                    if (thumbAdapter != null && isSelectable()) {
                        StatsManager.reportEvent("long_pressed_gallery_thumb");
                        FuUtil.vibrate2(getActivity(), LONG_PRESS_VIBRATE_MS);
                        if (!isSelectMode()) {
                            setSelectMode(true);
                        }

                        thumbAdapter.selectMediaItem(pos, itemView);
                    }
                }
            };
    /**
     * Receives events from the folder drop-down. These are a folder choice, expand and collapse
     * changes, and the moment an expand or collapse has settled.
     */
    MediaFolderListView.FolderListener folderListener = new MediaFolderListView.FolderListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFolderSelected(MediaModels.ItemHolder folder) {
            if (PatchProxy.isSupport(new Object[] { folder }, this, changeQuickRedirect,
                    false, 7493, new Class[] { MediaModels.ItemHolder.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { folder }, this,
                        changeQuickRedirect, false, 7493,
                        new Class[] { MediaModels.ItemHolder.class }, Void.TYPE);
                return;
            }
            // Reports the switch only when sendToSns is set, then hands the folder to resetFolder,
            // which ignores a null folder or the folder already shown.
            reportPublishAction("switch_publish_page_album");
            resetFolder(folder);
        }

        @Override
        public void setExpandedState(boolean expanded) {
            if (PatchProxy.isSupport(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 7494, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 7494, new Class[]{boolean.class},
                        Void.TYPE);
                return;
            }
            // Refreshes the title, then swaps the arrow icon and hides the close header while the
            // list is open and shows it again when it closes.
            refreshTitle();
            if (expanded) {
                headerView.setVisibility(View.GONE);
                folderArrow.setImageResource(Drawables.ic_album_up_n);
            } else {
                folderArrow.setImageResource(Drawables.ic_album_down_n);
                headerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onExpandStateSettled(boolean expanded) {
            if (PatchProxy.isSupport(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 7495, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 7495, new Class[]{boolean.class},
                        Void.TYPE);
                return;
            }
            // The grid is redrawn only once the list has finished collapsing, not when it opens.
            if (thumbAdapter != null && !expanded) {
                thumbAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAnimationStateChanged(boolean running) {
        }
    };
    /**
     * Tapping the title always leaves select mode first, so a folder switch never starts from a
     * partial selection.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7496,
                    new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7496,
                        new Class[]{View.class}, Void.TYPE);
                return;
            }
            setSelectMode(false);
            // toggles the folder list and reports whether it is now expanded
            if (folderListView.toggleExpanded()) {
                // When the list has just opened, import and publish statistics are sent, and
                // pending thumbnail requests in CacheManager's handler are cancelled while the
                // grid is covered.
                reportImportAction(enterPage, "select_album");
                reportPublishAction("click_publish_page_album_list");
                CacheManager.getHandler().cancelPendingRequests();
                headerView.setVisibility(View.GONE);
                folderArrow.setImageResource(Drawables.ic_album_up_n);
            } else {
                headerView.setVisibility(View.VISIBLE);
                folderArrow.setImageResource(Drawables.ic_album_down_n);
            }

            // Fires at most once per fragment because firstAlbumClick is cleared before reporting,
            // and only in get-path mode.
            if (getPathMode && firstAlbumClick) {
                firstAlbumClick = false;
                HashMap mapString = new HashMap();
                mapString.put("action", "选择其他相册");
                StatsManager.reportWithChannels("1202_album_import_select_preview", mapString, new ReportChannel[0]);
            }
        }
    };
    StateView selectAllView;

    ThumbPreviewFragment.QuitCallback quitCallback;
    String lastAddedPath;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 7459,
                new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
                    7459, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        this.quitCallback = ((ThumbPreviewFragment.QuitCallback) activity);
    }

    @Override
    public int getLayoutId() {
        return Layouts.media_folder_preview;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this,
                changeQuickRedirect, false, 7460, new Class[] { View.class, Bundle.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { view, savedInstanceState }, this,
                    changeQuickRedirect, false, 7460,
                    new Class[] { View.class, Bundle.class }, Void.TYPE);
            return;
        }

        // Pushes the whole page down by the display notch height by adding it to the root view's
        // existing top margin.
        int notchHeight = ImmersiveUtils.getNotchHeight(getContext());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin += notchHeight;
        final Bundle ed = getArguments();
        // Missing arguments fall back as follows: cap 100000, raw image false, get-path false,
        // clipType 0, and sendToSns false because Bundle.getBoolean defaults to false.
        maxSelectCount = ed.getInt("max_select_count", 100000);
        enterPage = ed.getString("enter_page");
        sendRawImage = ed.getBoolean("send_raw_image", false);
        getPathMode = ed.getBoolean("get_path_mode", false);
        clipType = ed.getInt("clipType", 0);
        sendToSns = ed.getBoolean("send_to_sns_decorate");
        // Selection is allowed only outside get-path mode, unless import mode overrides it. For
        // example, get-path true with biz type 2 ends up selectable, while get-path true with biz
        // type 1 does not.
        selectable = !getPathMode;
        queryBizType = getArguments().getInt("query_biz_type", 2);
        if (isImportBiz()) {
            setSelectable(true);
        }

        folderNames = new ArrayList<>();
        currentFolder = "";
        // Chooses the first folder to request. sendToSns uses the localized all-video name,
        // get-path mode uses "Camera", and any other case uses MediaScanner.appAlbumName. The same
        // value becomes the initial title.
        if (sendToSns) {
            folderNames.add(getString(Strings.gallery_all_video));
            currentFolder = getString(Strings.gallery_all_video);
        } else if (getPathMode) {
            folderNames.add("Camera");
            currentFolder = "Camera";
        } else {
            folderNames.add(MediaScanner.appAlbumName);
            currentFolder = MediaScanner.appAlbumName;
        }

        folderNames.add("");
        folderListView = (MediaFolderListView) view.findViewById(Ids.media_folder_view);
        folderListView.attachListeners();
        folderListView.setListener(folderListener);
        folderArrow = (ImageView) view.findViewById(Ids.iv_folder_name_arrow);
        headerView = (ImageView) view.findViewById(Ids.iv_header);
        headerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        7501, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            7501, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatsManager.reportEvent(QUIT_OPTION_EVENT);
                quitCallback.onQuit();
            }
        });
        AccessibilityUtil.setDescription(headerView, this.CLOSE_BUTTON_TAG);
        titleLayout = (LinearLayout) view.findViewById(Ids.ll_thumb_page_title);
        titleText = (TextView) view.findViewById(Ids.tv_title);
        titleLayout.setOnClickListener(titleClickListener);
        AccessibilityUtil.setDescription(titleText, this.FOLDER_TITLE_TAG);
        thumbList = (RecyclerView) view.findViewById(Ids.thumb_preview_list_view);
        // The adapter reports selection changes back through this listener, which keeps the share
        // and delete buttons, the title and the select-all view in step with the count.
        thumbAdapter = new ThumbPreviewAdapter(getActivity(), thumbList,
                new ThumbPreviewAdapter.SelectionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void notifySelectionChanged(int itemCount, int maxSelectCount, int state) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(itemCount), new Integer(maxSelectCount), new Integer(state)}, this,
                                changeQuickRedirect, false, 7502, new Class[]{int.class, int.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(itemCount), new Integer(maxSelectCount), new Integer(state)}, this,
                                    changeQuickRedirect, false, 7502, new Class[]{int.class, int.class, int.class}, Void.TYPE);
                            return;
                        }
                        shareButton.setEnabled(itemCount > 0 ? true : false);
                        deleteButton.setEnabled(itemCount > 0 ? true : false);
                        refreshTitle();

                        // When everything is selected, normal mode puts the select-all view back
                        // to STATE_NORMAL. In import mode the view is instead hidden with
                        // INVISIBLE, so it keeps its space, while any other state shows it again
                        // in the app color.
                        if (state == STATE_ALL_SELECTED) {
                            if (!isImportBiz()) {
                                selectAllView.setState(STATE_NORMAL);
                            } else {
                                if (selectAllView != null) {
                                    selectAllView.setClickable(true);
                                    selectAllView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            if (isImportBiz()) {
                                if (selectAllView != null) {
                                    selectAllView.setClickable(true);
                                    selectAllView.setVisibility(View.VISIBLE);
                                    selectAllView.setTextColor(getResources().getColor(ColorResources.app_color));
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemDeselected(int maxCount, int itemCount) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(maxCount), new Integer(itemCount)}, this,
                                changeQuickRedirect, false, 7503, new Class[]{int.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(maxCount), new Integer(itemCount)}, this,
                                    changeQuickRedirect, false, 7503, new Class[]{int.class, int.class}, Void.TYPE);
                            return;
                        }
                        int resId = Plurals.gallery_pic_limit;
                        if (CacheManager.getTaskHelper().getMediaType() == 2) {
                            resId = Plurals.gallery_video_limit;
                        } else if (CacheManager.getTaskHelper().getMediaType() == 3) {
                            resId = Plurals.gallery_pic_or_video_limit;
                        }
                        String str = getContext().getResources()
                                .getQuantityString(resId, maxCount, maxCount);
                        ToastHelper.makeText(getContext(), str, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSelectedAll() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7504, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7504,
                                    new Class[0], Void.TYPE);
                            return;
                        }
                        if (!isImportBiz()) {
                            selectAllView.setState(STATE_ALL_SELECTED);
                        }
                        refreshTitle();
                        shareButton.setEnabled(true);
                        deleteButton.setEnabled(true);
                    }

                    @Override
                    public void onSelectionCleared() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7505, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7505,
                                    new Class[0], Void.TYPE);
                            return;
                        }
                        if (!isImportBiz()) {
                            selectAllView.setState(STATE_NORMAL);
                        }

                        refreshTitle();
                        shareButton.setEnabled(false);
                        deleteButton.setEnabled(false);
                    }
                });
        thumbAdapter.setClickListener(thumbItemListener);

        // Import mode lets only one item be chosen at a time, which matches the select-all view
        // later sending just the first selected path.
        if (isImportBiz()) {
            thumbAdapter.setSingleChoice(true);
        }

        // Three columns with a 2 dp gap from GridSpacingItemDecoration. Its third argument is
        // false, so no extra outer edge spacing is requested.
        thumbList.setLayoutManager(
                new GridLayoutManager(getContext(), 3));
        // The adapter receives the loader's media type here through setItemSpacing.
        thumbAdapter.setItemSpacing(CacheManager.getTaskHelper().getMediaType());
        thumbAdapter.setMaxSelect(maxSelectCount);

        Logger2.info(TAG, "limit count = " + maxSelectCount);
        thumbList.setAdapter(thumbAdapter);
        int dp2 = StringUtils.dip2px(getContext(), 2F);
        thumbList.addItemDecoration(
                new GridSpacingItemDecoration(3, dp2, false));
        // ScaleFadeAnimator plays add and remove animations of 500 ms each, which is visible when
        // deleteSelected removes items.
        thumbList.setItemAnimator(new ScaleFadeAnimator());
        thumbList.getItemAnimator().setAddDuration(500);
        thumbList.getItemAnimator().setRemoveDuration(500);
        // The header cancel text starts hidden and becomes visible only in select mode. Tapping it
        // simply leaves select mode.
        cancelView = (TextView) view.findViewById(Ids.tv_header_cancel);
        cancelView.setVisibility(View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        7506, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            7506, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                setSelectMode(false);
            }
        });
        selectAllView = (StateView) view.findViewById(Ids.tv_select_all);
        // Outside import mode the view alternates between the select-all and unselect-all texts.
        // In import mode it holds only the send text and starts hidden until a selection makes
        // notifySelectionChanged show it.
        if (!isImportBiz()) {
            selectAllView.putStateText(STATE_NORMAL,
                    getResources().getString(Strings.str_select_all));
            selectAllView.putStateText(STATE_ALL_SELECTED,
                    getResources().getString(Strings.str_unselect_all));
            selectAllView.setState(STATE_NORMAL);

        } else {
            selectAllView.putStateText(STATE_IMPORT,
                    getResources().getString(Strings.str_cstm_send_img_chatting));
            selectAllView.setVisibility(View.GONE);
            selectAllView.setState(STATE_IMPORT);
            selectAllView.setClickable(false);
        }
        selectAllView.setClickable(true);
        selectAllView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7507, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7507, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // In import mode with at least one selection, the first selected path is returned
                // as the "file_path" extra with RESULT_OK and the activity finishes. In every
                // other case the tap selects all or clears the selection according to the view's
                // current state.
                if (thumbAdapter != null) {
                    ArrayList<String> paths = thumbAdapter.getSelectedPaths();
                    if (isImportBiz()
                            && paths.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("file_path",
                                thumbAdapter.getSelectedPaths().get(0));
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();

                    } else {
                        if (selectAllView.getState() == STATE_NORMAL) {
                            thumbAdapter.selectAll();
                        } else {
                            thumbAdapter.clearSelection();
                        }
                    }
                }
            }

        });
        // The delete confirmation footer has a confirm text, a cancel view and a full-screen mask,
        // and all three close the footer through deleteFooterAnim.hide.
        confirmDeleteText = (TextView) view.findViewById(Ids.tv_confirm_delete);
        cancelDeleteView = view.findViewById(Ids.tv_cancel_delete);
        cancelDeleteView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        7508, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            7508, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                deleteFooterAnim.hide(true);
            }
        });
        confirmDeleteText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        7509, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            7509, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The statistic is sent, the selected items are deleted, and only then is the
                // footer hidden.
                StatsManager.reportEvent("delete_selected_gallery_pic_video");
                deleteSelected();
                deleteFooterAnim.hide(true);
            }
        });
        deleteFooter = view.findViewById(Ids.gallery_footer_delete_confirm);
        deleteFooter.setVisibility(View.GONE);
        Animation showAnim =
                AnimationUtils.loadAnimation(getContext(), AnimationResources.anim_video_footer_show);
        Animation hideAnim =
                AnimationUtils.loadAnimation(getContext(), AnimationResources.anim_video_footer_hide);
        // The show and hide animations come from the same resources as the thumb footer's, but
        // separate Animation instances are loaded for each footer.
        deleteFooterAnim = new ViewAnimationUtil(deleteFooter, showAnim, hideAnim);
        deleteFooterAnim.setListener(new ViewAnimationUtil.AnimationCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShowStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7510, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7510,
                            new Class[0], Void.TYPE);
                    return;
                }
                int pic = 0;
                int vid = 0;
                String text = "";
                if (thumbAdapter != null) {
                    List<MediaModels.MediaItem> selectedItems = thumbAdapter.getSelectedItems();
                    if (selectedItems != null) {
                        for (MediaModels.MediaItem item : selectedItems) {
                            // type flag 2 marks a video
                            if ((item.getType() & 2) == 2) {
                                ++vid;
                            } else {
                                ++pic;
                            }
                        }
                    }

                    if (pic != 0 && vid == 0) {
                        text = getResources().getQuantityString(Plurals.gallery_delete_pic, pic, pic);
                    } else if (pic == 0 && vid != 0) {
                        text =
                                getResources().getQuantityString(Plurals.gallery_delete_video, vid, vid);
                    } else {
                        text = getResources().getString(Strings.str_confirm_delete_pic_video,
                                pic + vid);
                    }
                }

                confirmDeleteText.setText(text);
                // The footer and mask become visible and clickable together, so taps on the grid
                // behind are caught by the mask while the footer is up.
                deleteFooter.setVisibility(View.VISIBLE);
                deleteFooter.setClickable(true);
                confirmDeleteText.setClickable(true);
                cancelDeleteView.setClickable(true);
                deleteMask.setVisibility(View.VISIBLE);
                deleteMask.setClickable(true);
            }

            @Override
            public void onShowEnd() {
            }

            // Clickability is removed as soon as hiding starts, so a second confirm tap during the
            // hide animation is ignored. The footer itself becomes GONE only in onHideEnd.
            @Override
            public void onHideStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7511, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7511,
                            new Class[0], Void.TYPE);
                    return;
                }
                deleteFooter.setClickable(false);
                confirmDeleteText.setClickable(false);
                cancelDeleteView.setClickable(false);
                deleteMask.setClickable(false);
                deleteMask.setVisibility(View.GONE);
            }

            @Override
            public void onHideEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7512, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7512,
                            new Class[0], Void.TYPE);
                    return;
                }
                deleteFooter.setVisibility(View.GONE);
            }
        });
        // The mask starts hidden and non-clickable, and tapping it while shown cancels the delete
        // just like the cancel text.
        deleteMask = view.findViewById(Ids.media_delete_mask);
        deleteMask.setClickable(false);
        deleteMask.setVisibility(View.GONE);
        deleteMask.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        7513, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            7513, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                deleteFooterAnim.hide(true);
            }
        });
        // The empty-folder placeholder starts hidden and is shown later whenever the adapter
        // reports zero items.
        emptyView = view.findViewById(Ids.no_thumb_photo_container);
        emptyView.setVisibility(View.GONE);
        thumbFooter = view.findViewById(Ids.gallery_thumb_footer);
        thumbFooter.setVisibility(View.GONE);
        thumbFooter.setDrawingCacheEnabled(false);
        showAnim =
                AnimationUtils.loadAnimation(getContext(), AnimationResources.anim_video_footer_show);
        hideAnim =
                AnimationUtils.loadAnimation(getContext(), AnimationResources.anim_video_footer_hide);
        thumbFooterAnim = new ViewAnimationUtil(thumbFooter, showAnim, hideAnim);
        // Keeps the grid from sliding under the action footer. After the show animation ends, the
        // list is laid out above the footer, and when hiding starts the ABOVE rule is reset to 0
        // so the list fills the space again.
        thumbFooterAnim.setListener(new ViewAnimationUtil.AnimationCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShowStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7485, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7485,
                            new Class[0], Void.TYPE);
                    return;
                }
                thumbFooter.setVisibility(View.VISIBLE);
                thumbFooter.setClickable(true);
            }

            @Override
            public void onShowEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7486, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7486,
                            new Class[0], Void.TYPE);
                    return;
                }
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) thumbList.getLayoutParams();
                lp.addRule(RelativeLayout.ABOVE, Ids.gallery_thumb_footer);
                thumbList.requestLayout();
            }

            @Override
            public void onHideStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7487, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7487,
                            new Class[0], Void.TYPE);
                    return;
                }
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) thumbList.getLayoutParams();
                lp.addRule(RelativeLayout.ABOVE, 0);
                thumbList.requestLayout();
            }

            @Override
            public void onHideEnd() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7488, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7488,
                            new Class[0], Void.TYPE);
                    return;
                }
                thumbFooter.setVisibility(View.GONE);
                thumbFooter.setClickable(false);
            }
        });
        // The delete button only opens the confirmation footer. Actual deletion happens in the
        // confirm text's handler.
        deleteButton = (ImageView) view.findViewById(Ids.iv_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        7489, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            7489, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                deleteFooterAnim.show(true);
            }
        });
        // The share button starts hidden and disabled. setSelectMode shows it outside import mode,
        // and the selection callbacks enable it.
        shareButton = (ImageView) view.findViewById(Ids.iv_share);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        7490, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                            7490, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatsManager.reportEvent("share_seleted_gallery_pic_video");
                // A count of 0 shows a short toast, and more than 9 shows a tip, so shares are
                // limited to 1 to 9 items. For example, 10 selected items are refused.
                if (thumbAdapter.getSelectedCount() <= 0) {
                    ToastHelper.makeTextRes(getContext(), Strings.share_tip_no_enough_media,
                            Toast.LENGTH_SHORT).show();
                } else if (thumbAdapter.getSelectedCount() > 9) {
                    showTipsRes(Strings.share_tip_too_many_media);
                } else {
                    List<MediaModels.MediaItem> paths = thumbAdapter.getSelectedItems();
                    if (!StringUtils.isEmptyList(paths)) {
                        int pic = 0;
                        int vid = 0;
                        ArrayList<String> pathStrings = new ArrayList();
                        Intent intent = null;

                        // Collects paths and counts types. Only a type exactly equal to 2 counts
                        // as a video here, and every other value counts as a picture.
                        for (MediaModels.MediaItem path : paths) {
                            pathStrings.add(path.getPath());
                            if (path.getType() == 2) {
                                ++vid;
                            } else {
                                ++pic;
                            }
                        }

                        // Picks the share intent from the mix. Pictures and videos together use
                        // the mixed intent, videos alone use the video intent, and pictures alone
                        // use the image intent. For example, 2 pictures and 1 video give the mixed
                        // intent.
                        if (pic > 0 && vid > 0) {
                            intent = ShareIntents.createMixedShareIntentFromPaths(
                                    getContext().getResources().getString(Strings.app_send),
                                    pathStrings);
                        } else if (vid > 0) {
                            intent = ShareIntents.createVideoShareIntentFromPaths(
                                    getContext().getResources().getString(Strings.app_send),
                                    pathStrings);
                        } else if (pic > 0) {
                            intent = ShareIntents.createImageShareIntentFromPaths(
                                    getContext().getResources().getString(Strings.app_send),
                                    pathStrings);
                        }

                        // The flag is set before launching so that onStop, which runs when the
                        // chooser covers this screen, can clear it and leave select mode.
                        sharePending = true;
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        // Both action buttons start disabled, and the title is filled in before any media has
        // loaded.
        shareButton.setEnabled(false);
        deleteButton.setEnabled(false);
        refreshTitle();
        initMedias(savedInstanceState);
        setBackEnabled(false);
    }

    /**
     * Configures the loader before querying. applyQueryArgs sets source and media type, the
     * grouped listener is added before queryMediaInAlbums is issued, and the path-updated and
     * item-loaded listeners are attached after the query is issued.
     */
    void initMedias(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                7461, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 7461, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        Logger2.debug(TAG, "initMedias");
        applyQueryArgs(getArguments());
        CacheManager.getTaskHelper().addMediaListener((GalleryLoader.OnItemsGrouped) this);
        CacheManager.getTaskHelper().queryMediaInAlbums(folderNames);
        CacheManager.getTaskHelper().addItemListener((GalleryLoader.OnItemPathUpdated) this);
        CacheManager.getTaskHelper().setConfig((GalleryLoader.OnItemLoaded) this);
    }

    /**
     * Missing arguments default to 3 for both source type and media type. The source type is also
     * kept in querySourceType.
     */
    void applyQueryArgs(Bundle args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, 7462,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, 7462,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        int sourceType = args.getInt("query_source_type", 3);
        int queryType = args.getInt("query_media_type", 3);
        Logger2.info(TAG, "query souce: " + sourceType + ", queryType: " + queryType);
        CacheManager.getTaskHelper().configure(sourceType, queryType);
        this.querySourceType = sourceType;
    }

    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7463,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onFragmentVisible();
        Logger2.debug(TAG, "on resume");
        paused = false;
    }

    @Override
    public void onFragmentInvisible(FuFragment prev) {
        if (PatchProxy.isSupport(new Object[]{prev}, this, changeQuickRedirect, false, 7464, new Class[]{FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{prev}, this, changeQuickRedirect, false, 7464,
                    new Class[]{FuFragment.class}, Void.TYPE);
            return;
        }
        super.onFragmentInvisible(prev);
        paused = true;
        CacheManager.getExecutor().removeAllWorkCallbacks();
        CacheManager.getExecutor().removeMainThreadCallbacks();
        if (folderListView.isExpanded()) {
            folderListView.collapseIfExpanded();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7465,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        Logger2.info(TAG, "onDestroy");
        folderListView.detach();
        CacheManager.getTaskHelper().removeMediaListener((GalleryLoader.OnItemsGrouped) this);
        CacheManager.getTaskHelper().removeItemListener((GalleryLoader.OnItemPathUpdated) this);
        CacheManager.getTaskHelper().clearConfig();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 7466,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 7466,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        querySourceType = CacheManager.getTaskHelper().getQueryMode();
        outState.putInt(KEY_QUERY_SOURCE, querySourceType);
    }

    /**
     * Outside select mode the title is the current folder, or when that is empty, an all-media
     * label chosen by media type: 3 gives pictures and videos, 1 gives pictures, and anything else
     * gives videos. In select mode it shows counts instead. For type 3 with 2 pictures and 1 video
     * selected, the format receives 2 and 1.
     */
    void refreshTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7467,
                    new Class[0], Void.TYPE);
            return;
        }
        CharSequence title;
        if (!isSelectMode() || thumbAdapter == null) {
            if (!StringUtils.isNullOrEmpty(currentFolder)) {
                title = currentFolder;
            } else if (CacheManager.getTaskHelper().getMediaType() == 3) {
                title = getText(Strings.gallery_all_pic_and_video);
            } else if (CacheManager.getTaskHelper().getMediaType() == 1) {
                title = getText(Strings.gallery_all_pic);
            } else {
                title = getText(Strings.gallery_all_video);
            }
        } else {
            if (CacheManager.getTaskHelper().getMediaType() == 3) {
                int pic = 0;
                int vid = 0;
                List<MediaModels.MediaItem> selectedItems = thumbAdapter.getSelectedItems();
                // Only types exactly 1 and 2 are counted here, so items of any other type add to
                // neither number.
                for (MediaModels.MediaItem item : selectedItems) {
                    pic += item.getType() == 1 ? 1 : 0;
                    vid += item.getType() == 2 ? 1 : 0;
                }
                title =
                        getContext().getResources().getString(Strings.gallery_pic_or_video_selected,
                                pic, vid);
            } else if (CacheManager.getTaskHelper().getMediaType() == 1) {
                title =
                        getContext().getResources()
                                .getString(Strings.gallery_pic_selected,
                                        thumbAdapter.getSelectedCount());
            } else {
                title =
                        getContext().getResources()
                                .getString(Strings.gallery_video_selected,
                                        thumbAdapter.getSelectedCount());
            }
        }

        titleText.setText(title);
    }

    /**
     * Switching to a different folder empties the grid at once and asks the loader for the new
     * folder. The items arrive later through onItemsGrouped. A null folder or the same group key
     * as now is ignored, and a null currentFolder compares as empty.
     */
    void resetFolder(MediaModels.ItemHolder folder) {
        if (PatchProxy.isSupport(new Object[]{folder}, this, changeQuickRedirect, false, 7468,
                new Class[]{MediaModels.ItemHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folder}, this, changeQuickRedirect, false, 7468,
                    new Class[]{MediaModels.ItemHolder.class}, Void.TYPE);
            return;
        }

        if (folder == null) {
            return;
        }

        if (StringUtils.nullToEmpty(currentFolder).equals(folder.groupKey)) {
            Logger2.warning(TAG, "want to reset folder, same folder, return");
            return;
        }

        Logger2.debug("ThumbPreviewUI", "reset folder[%s], path[%s]", folder.groupKey,
                folder.getDisplayName());
        currentFolder = folder.groupKey;
        mediaType = CacheManager.getTaskHelper().getMediaType();

        thumbAdapter.clear();
        thumbAdapter.notifyDataSetChanged();

        String folderName = currentFolder;
        CacheManager.getTaskHelper().queryMedia(folderName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this,
                changeQuickRedirect, false, 7469, new Class[]{int.class, KeyEvent.class},
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event},
                    this, changeQuickRedirect, false, 7469,
                    new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean eat = super.onKeyDown(keyCode, event);
        if (!eat) {
            // Requiring repeat count 0 makes a
            // held key act only once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // The result -2 is set on every back press before the branches run, whether or not
                // the press is consumed here.
                setResult(-2);
                boolean handled = true;
                if (folderListView.isExpanded()) {
                    folderListView.toggleExpanded();
                    folderArrow.setImageResource(Drawables.ic_album_down_n);
                    headerView.setVisibility(View.VISIBLE);
                } else if (isSelectMode()) {
                    setSelectMode(false);
                } else {
                    handled = false;
                }

                // In get-path mode every back press is reported as a cancel, even one that only
                // closed the folder list or left select mode.
                if (getPathMode) {
                    HashMap mapString = new HashMap();
                    mapString.put("action", "back键返回");
                    StatsManager.reportWithChannels("1202_album_import_select_preview", mapString,
                            new ReportChannel[0]);
                    reportImportAction(enterPage, "cancel");
                }

                return handled;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                folderListView.toggleExpanded();
                return true;
            }

            // Any other key that the superclass did not consume is reported in get-path mode under
            // the other return action, and the method still returns false.
            if (getPathMode) {
                HashMap mapStrings = new HashMap();
                mapStrings.put("action", "Home返回");
                StatsManager.reportWithChannels("1202_album_import_select_preview", mapStrings,
                        new ReportChannel[0]);
                reportImportAction(enterPage, "cancel");
            }
        }
        return eat;
    }

    @Override
    public void onItemsGrouped(String groupKey, ArrayList<MediaModels.MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{groupKey, items}, this, changeQuickRedirect, false,
                7470, new Class[]{String.class, ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupKey, items}, this, changeQuickRedirect,
                    false, 7470, new Class[]{String.class, ArrayList.class}, Void.TYPE);
            return;
        }

        int count = 0;
        if (items != null) {
            count = items.size();
        }

        Logger2.info(TAG, "onQueryMediaFinished count: " + count);

        if (isImportBiz()) {
            removeGifs(items);
        }

        filterMedia(items);
        final String folderName = groupKey;

        // Only the first result of this fragment's life replaces currentFolder with the reported
        // group key and refreshes the title.
        if (!mediasQueried) {
            mediasQueried = true;
            CacheManager.getExecutor().postToMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7497, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7497,
                                new Class[0], Void.TYPE);
                        return;
                    }
                    currentFolder = folderName;
                    refreshTitle();
                }
            });
        }

        // The filtered list replaces the adapter contents in the posted runnable, which also marks
        // the folder as selected in the drop-down and shows the empty view when nothing is left.
        if (thumbAdapter != null) {
            final ArrayList<MediaModels.MediaItem> finalItems = items;
            CacheManager.getExecutor().postToMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7498, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                7498, new Class[0], Void.TYPE);
                        return;
                    }
                    if (folderListView.getAdaptor() != null) {
                        folderListView.getAdaptor().setSelectedFolderName(folderName);
                    }

                    thumbAdapter.setItems(finalItems);
                    thumbAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(thumbAdapter.getItemCount() > 0 ? View.GONE
                            : View.VISIBLE);
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7471,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (!folderListView.isExpanded() && !isSelectMode()) {
            folderArrow.setImageResource(Drawables.ic_album_down_n);
            headerView.setVisibility(View.VISIBLE);
        }

        if (mediasQueried && thumbAdapter != null) {
            CacheManager.getTaskHelper().queryMedia(currentFolder);
        }
    }

    /**
     * Switches the header and footer between browsing and selecting. In import mode, entering
     * selection skips the select-all reset, the share button and the thumb footer. The field is
     * assigned before refreshTitle so the title reflects the new mode.
     */
    private void setSelectMode(boolean selectMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selectMode ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 7472, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selectMode ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 7472, new Class[]{boolean.class},
                    Void.TYPE);
            return;
        }

        if (selectMode) {
            headerView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
            folderArrow.setVisibility(View.GONE);
            if (!isImportBiz()) {
                selectAllView.setState(STATE_NORMAL);
                shareButton.setVisibility(View.VISIBLE);
                thumbFooterAnim.show(true);
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            selectAllView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            folderArrow.setVisibility(View.VISIBLE);
            thumbFooterAnim.hide(true);
        }

        // The adapter's edit mode and the share button's enabled state follow the new mode and the
        // current selected count.
        thumbAdapter.setEditMode(selectMode);
        shareButton.setEnabled(thumbAdapter.getSelectedCount() > 0);
        this.selectMode = selectMode;
        refreshTitle();
    }

    private boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 7473, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                    changeQuickRedirect, false, 7473, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }

        if (requestCode == 1) {
            sharePending = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Each selected item is first reported to the loader with updateMedia for the current folder,
     * and then the whole list is removed from the adapter. The buttons are disabled afterwards
     * because the selection is gone. If the grid ends up empty, select mode is left.
     */
    private void deleteSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7474,
                    new Class[0], Void.TYPE);
            return;
        }

        if (thumbAdapter != null) {
            List<MediaModels.MediaItem> items = thumbAdapter.getSelectedItems();
            if (items != null) {
                for (MediaModels.MediaItem item : items) {
                    CacheManager.getTaskHelper().updateMedia(currentFolder, item);
                }
            }

            thumbAdapter.removeItems(items);

            shareButton.setEnabled(false);
            deleteButton.setEnabled(false);
            refreshTitle();
            emptyView.setVisibility(thumbAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            if (thumbAdapter.getItemCount() <= 0) {
                setSelectMode(false);
            }
        }
    }

    @Override
    public void onItemPathUpdated(String folderName, final MediaModels.MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{folderName, item}, this, changeQuickRedirect, false,
                7475, new Class[]{String.class, MediaModels.MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{folderName, item}, this, changeQuickRedirect,
                    false, 7475, new Class[]{String.class, MediaModels.MediaItem.class},
                    Void.TYPE);
            return;
        }

        CacheManager.getExecutor().postToMainThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7499, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7499,
                            new Class[0], Void.TYPE);
                    return;
                }
                if (item != null && thumbAdapter != null) {
                    List<MediaModels.MediaItem> items = thumbAdapter.getItems();
                    if (items != null && items.contains(item)) {
                        items.remove(item);
                        thumbAdapter.setItems(items);
                        thumbAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(
                                thumbAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onItemLoaded(final MediaModels.ItemHolder holder, final MediaModels.MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false,
                7476, new Class[]{MediaModels.ItemHolder.class, MediaModels.MediaItem.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false,
                    7476, new Class[]{MediaModels.ItemHolder.class, MediaModels.MediaItem.class},
                    Void.TYPE);
            return;
        }

        if (item.getPath().equals(lastAddedPath)) {
            Logger2.debug(TAG, "repeat add item " + item.getPath());
            return;
        }

        lastAddedPath = item.getPath();
        CacheManager.getExecutor().postToMainThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7500, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7500,
                            new Class[0], Void.TYPE);
                    return;
                }
                if (item != null && thumbAdapter != null
                        && holder.groupKey.equals(currentFolder)) {
                    List<MediaModels.MediaItem> items = thumbAdapter.getItems();
                    if (items != null) {
                        // Index 0 places the new item first in the grid.
                        items.add(0, item);
                        thumbAdapter.setItems(items);
                        thumbAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7477,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (sharePending) {
            sharePending = false;
            if (isSelectMode()) {
                setSelectMode(false);
            }
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Static so that callers can use it without an instance. It reports only when enterPage equals
     * the import-album entry value, for example "select_video" from that page, and sends to a
     * single named ReportChannel.
     */
    public static void reportImportAction(String enterPage, String action) {
        if (PatchProxy.isSupport(new Object[]{enterPage, action}, (Object) null,
                changeQuickRedirect, true, 7478, new Class[]{String.class, String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterPage, action}, (Object) null,
                    changeQuickRedirect, true, 7478, new Class[]{String.class, String.class},
                    Void.TYPE);
            return;
        }

        if (!TextUtils.isEmpty(enterPage)
                && TextUtils.equals(enterPage, "photo_album_import_enter_gallery_page")) {
            HashMap mapString = new HashMap();
            mapString.put("click", action);
            StatsManager.reportWithChannels("click_import_album_action_option", mapString,
                    new ReportChannel[]{ReportChannel.TOUTIAO});
        }
    }

    /**
     * Returns the item's path to the host as the "file_path" extra with RESULT_OK and finishes it.
     */
    public void finishWithPath(MediaModels.MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7479,
                new Class[]{MediaModels.MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7479,
                    new Class[]{MediaModels.MediaItem.class}, Void.TYPE);
            return;
        }
        {
            Intent intent = new Intent();
            intent.putExtra("file_path",
                    item.getPath());
            getActivity().setResult(Activity.RESULT_OK, intent);
            this.getActivity().finish();
        }
    }

    /**
     * True only for biz type 2, which is also the default when the argument is absent.
     */
    private boolean isImportBiz() {
        return queryBizType == 2;
    }

    /**
     * Matches case-insensitively, so both "a.gif" and "b.GIF" are removed. Matches are collected
     * first and removed with removeAll, which keeps the index loop from skipping elements. The
     * list passed in is changed in place.
     */
    public static void removeGifs(ArrayList<MediaModels.MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, (Object) null, changeQuickRedirect, true,
                7480, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, (Object) null, changeQuickRedirect, true,
                    7480, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }

        ArrayList gifs = new ArrayList();

        for (int i = 0; i < items.size(); ++i) {
            MediaModels.MediaItem item = (MediaModels.MediaItem) items.get(i);
            if (item.getPath().toLowerCase().endsWith(".gif")) {
                gifs.add(item);
            }
        }

        items.removeAll(gifs);
    }

    /**
     * Publish statistics are sent only when sendToSns is set.
     */
    void reportPublishAction(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 7481,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 7481,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }

        if (sendToSns) {
            StatsManager.reportEvent(action, ReportChannel.TOUTIAO);
        }
    }

    /**
     * Removes disallowed items in place through the iterator, which avoids a
     * ConcurrentModificationException. A null list is left alone.
     */
    private void filterMedia(final ArrayList<MediaModels.MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 7482,
                new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 7482,
                    new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }

        if (items == null) {
            return;
        }

        for (Iterator it = items.iterator(); it.hasNext(); ) {
            MediaModels.MediaItem item = (MediaModels.MediaItem) it.next();
            if (!isAllowedPath(((MediaModels.MediaItem) item).path)) {
                it.remove();
            }
        }
    }

    /**
     * Walks the suffix list until one matches the lower-cased path. For example, "clip.MP4"
     * becomes "clip.mp4" and returns true at the first suffix, while "photo.webp" exhausts the
     * list and returns false.
     */
    private boolean isAllowedPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 7483,
                new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, this,
                    changeQuickRedirect, false, 7483, new Class[]{String.class}, Boolean.TYPE))
                    .booleanValue();
        }

        Iterator iterator = allowedSuffixes.iterator();

        String suffix;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            suffix = (String) iterator.next();
        } while (!path.toLowerCase().endsWith(suffix));

        return true;
    }

    /**
     * Returns the adapter's full item list from getItems, or null when no adapter exists yet.
     */
    public List<MediaModels.MediaItem> getSelectedItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7484,
                new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    7484, new Class[0], List.class);
        }

        return this.thumbAdapter != null ? this.thumbAdapter.getItems() : null;
    }

    /**
     * The host activity must implement this interface because onAttach casts it. onQuit is called
     * when the close header is tapped.
     */
    public interface QuitCallback {
        void onQuit();
    }
}
