/*
 * Horizontal camera-mode picker: a RecyclerView of text labels (shot, long video and an optional
 * operation item) with a blank cell at each end, so any real label can sit in the screen centre. A
 * finger lift turns the accumulated scroll distance into a target index, and a label click uses
 * its own index. Either way, scrollToTargetPosition2 smooth-scrolls there and, in a main-looper
 * task, updates cameraType, recolours the labels and notifies the listener. The layout is inflated
 * asynchronously, so the list, adapter and layout manager only exist after onInflateFinished. An
 * operation item that arrives earlier waits in pendingOperation until initData rebuilds the list.
 * Scroll targets throughout use (currentPosition - defaultPosition) * itemWidth - scrollOffset.
 */
package com.lemon.yoka.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CameraTypeView extends RelativeLayout {

    /**
     * Static hook read by the PatchProxy checks in this class's own methods; each anonymous and
     * inner class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CameraTypeView";
    private RecyclerView recyclerView;
    private ImageView tipImage;

    /**
     * Backing list read directly by the adapter, rebuilt by initData in the order blank, optional
     * operation item, shot, long video, blank; any change must be followed by
     * notifyDataSetChanged. It stays empty until the asynchronous inflation has finished.
     */
    private List<ItemData> items = new ArrayList<>(6);

    private static final int NO_TYPE = -1;
    /**
     * Only the starting value for currentPosition and savedPosition; initData replaces both with
     * the index of the item matching cameraType.
     */
    public static final int DEFAULT_SELECTION = 2;

    /**
     * The three colours the operation label's text cycles through in the pulse animation: start to
     * mid, mid to end, then end back to start.
     */
    public static final int COLOR_START = Color.parseColor("#4FB07C");
    public static final int COLOR_MID = Color.parseColor("#8CD2DC");
    public static final int COLOR_END = Color.parseColor("#8CCC6B");

    /**
     * True once an operation item sits at index 1 of items. It decides whether showOperationItem2
     * renames or inserts. It also picks which index scrollToTargetPosition2 keeps out of
     * savedPosition: 2 with the item, 1 without, the shot slot in initData's order.
     */
    private boolean hasOperationItem;
    private String operationTitle;
    private String operationDeeplink;
    private int operationId;

    /**
     * When false, the next bind of the operation item starts the pulse and sets this to true, so
     * each showOperationItem2 call with false leads to at most one start from binding.
     */
    private boolean hasShownAnim;

    /**
     * Static, so when refresh changes it to 50 dp the change reaches every CameraTypeView in the
     * process; cell widths and all scroll offsets derive from it.
     */
    private static int itemWidth = FuUtil.dipToPx(65f);

    /**
     * Layout params for real labels; binding copies only their width onto the TextView. Rebuilt by
     * initChildViews and refresh, and shared by reference among the ItemData entries created from
     * them.
     */
    private LinearLayout.LayoutParams itemParams;
    //两边的空view， 防止中间无法停在iterm上
    private LinearLayout.LayoutParams emptyItemParams;

    /**
     * Index of the cameraType item when initData last ran; scrollOffset 0 means this item is
     * centred, so targets are measured from it in whole itemWidth steps.
     */
    private int defaultPosition;//默认的position
    private int currentPosition = DEFAULT_SELECTION;//当前的position
    private int savedPosition = currentPosition;//保存的position
    /**
     * Sum of every dx reported to onScrolled since the last refresh, in pixels, growing as later
     * items scroll in; snapping and all offset maths read it relative to defaultPosition.
     */
    private int scrollOffset = 0;//滑动的像素

    private Context mContext;//context

    private int maskColor;//遮罩颜色
    private int transparentColor;//透明颜色

    private ChooseCameraTypeListener listener;//选择类型的回调
    private LinearLayoutManager layoutManager;//recyclerview布局
    private CameraTypeAdapter adapter;//recyclerview adapter
    private Handler mainHandler;//handler用来随时更新调用

    /**
     * Set when operation data arrives before items exist, or by refresh while one is shown, so
     * that the next initData inserts the operation item; initData clears it again.
     */
    private boolean pendingOperation;
    private ValueAnimator pulseAnimator;
    /**
     * Marks a pulse that onDetachedFromWindow cancelled, so onAttachedToWindow knows to restart
     * it.
     */
    private boolean pulsePaused;

    @CameraType
    private int cameraType = CameraType.TYPE_SHOT;//当前相机类型
    //是否可以滑动
    private boolean touchable = true;
    //是否可点击
    private boolean switchable = true;

    /**
     * Type codes used for cameraType, ItemData.type and the listener callback; blank cells use
     * NO_TYPE instead.
     */
    public @interface CameraType {

        int TYPE_SHOT = 0;//拍摄

        int TYPE_LONG_VIDEO = 1;//长视频

        int TYPE_OPERATION = 2;//运营位

    }

    private boolean fullscreen = false;//是否全屏界面

    /**
     * Each constructor only forwards to init, which starts the asynchronous inflation.
     */
    public CameraTypeView(Context context) {
        super(context);
        init(context);
    }

    public CameraTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only one listener is kept, and scrollToTargetPosition2 updates cameraType only while a
     * listener is set.
     */
    public void setChooseCameraTypeLsn(ChooseCameraTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // pulseAnimator is non-null here, because pulsePaused is only set after
        // onDetachedFromWindow has checked it.
        if (pulsePaused) {
            pulsePaused = false;
            pulseAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless colour updates while the view is off-window; pulsePaused
        // records that the pulse must restart when the view is attached again.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
            pulsePaused = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * context 相关的初始化
     */
    private void init(Context context) {
        // When PatchProxy.isSupport reports a redirect for this method, the arguments go to
        // PatchProxy.accessDispatch and the body below is skipped; many methods and callbacks in
        // this class open with the same guard, each under its own number.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10021, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10021, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        // Inflation runs off the main thread. Until onInflateFinished calls initChildViews, items
        // stays empty and recyclerView, adapter, layoutManager, mainHandler and tipImage are null.
        // Calls made earlier that need them return early or only store values.
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(mContext);
        asyncLayoutInflater.inflate(R.layout.layout_camera_type, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(resid), parent}, this, changeQuickRedirect, false, 10037, new Class[]{View.class, Integer.TYPE, ViewGroup.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(resid), parent}, this, changeQuickRedirect, false, 10037, new Class[]{View.class, Integer.TYPE, ViewGroup.class}, Void.TYPE);
                    return;
                }
                initChildViews(view);
            }
        });
    }

    /**
     * 初始化子控件
     */
    private void initChildViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10022, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10022, new Class[]{View.class}, Void.TYPE);
            return;
        }
        maskColor = ContextCompat.getColor(mContext, R.color.black_forty_percent);
        transparentColor = ContextCompat.getColor(mContext, R.color.transparent);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_layout_camera_type);
        tipImage = (ImageView) view.findViewById(R.id.iv_layout_camera_type_tip);
        // Posting through this main-looper handler defers work past the current callback, so it
        // runs after addView below has attached the inflated layout.
        mainHandler = new Handler(Looper.getMainLooper());
        adapter = new CameraTypeAdapter(mContext);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        //recyclerview 设置布局
        recyclerView.setLayoutManager(layoutManager);
        //recyclerview 设置adapter
        recyclerView.setAdapter(adapter);
        //recyclerview touch事件
        recyclerView.setOnTouchListener(touchListener);
        //recyclerview scroll事件
        recyclerView.addOnScrollListener(scrollListener);
        // Real labels are itemWidth wide, and each blank end cell takes half of the remaining
        // screen width. For example, a 1080 px screen with 195 px labels gives (1080 - 195) / 2 =
        // 442 px, so even the first or last label can reach the centre.
        itemParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        //两边的空view
        emptyItemParams = new LinearLayout.LayoutParams((FuUtil.getScreenWidth() - itemWidth) / 2, LayoutParams.MATCH_PARENT);
        // initData must come first, so that items and cameraType's index exist before colours are
        // assigned and the adapter is notified.
        initData();
        updateItemColors();
        // Runs after addView. Placing the current item's left edge (screen - itemWidth) / 2 from
        // the start centres it, e.g. 442 px in on a 1080 px screen with 195 px labels.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10043, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10043, new Class[0], Void.TYPE);
                    return;
                }
                layoutManager.scrollToPositionWithOffset(currentPosition, (FuUtil.getScreenWidth() - itemWidth) / 2);
            }
        });
        addView(view);
    }

    /**
     * When false, label clicks are ignored; swiping is governed separately by setTouchAble.
     */
    public void setSwitchAble(boolean swichAble) {
        this.switchable = swichAble;
    }

    /**
     * 移动到指定position，类型变化时回调
     */
    private void scrollToTargetPosition2(final int position, boolean isForce) {
        // Shared move routine behind snapping, clicks, moveToPosition and setCameraType. The
        // operation item is never selected; tapping it only notifies the listener and scrolls
        // back. Any other index becomes currentPosition at once, while the scroll, type change,
        // recolour and listener call run later in a posted task.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10023, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10023, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "scrollToTargetPosition() called with: position = [" + position + "], isForce = [" + isForce + "]");
        // Disabled touch also blocks programmatic moves, not only finger drags.
        if (!touchable) {
            Logger2.info(TAG, "scrollToTargetPosition: mTouchAble == false");
            return;
        }
        // Indexes past the end are logged and dropped, which includes every call made before items
        // are built.
        if (position >= items.size()) {
            Logger2.warning(TAG, "scrollToTargetPosition: position=" + position + " size=" + items.size());
            return;
        }
        ItemData itemData = items.get(position);
        // The listener still hears TYPE_OPERATION, but cameraType and currentPosition stay
        // unchanged.
        if (itemData.type == CameraType.TYPE_OPERATION) {
            if (listener != null) {
                listener.onCameraTypeChanged(CameraType.TYPE_OPERATION);
            }
            //复位
            int offset = (currentPosition - defaultPosition) * itemWidth - scrollOffset;
            // Scrolls back so the current item is centred again. For example, itemWidth 195,
            // currentPosition one past defaultPosition and scrollOffset 100 give 195 - 100 = 95
            // px.
            recyclerView.smoothScrollBy(offset, 0);
            // A tap on the operation item also ends its pulse, and the rebind repaints its text
            // with the stored colour.
            if (pulseAnimator != null && pulseAnimator.isRunning()) {
                pulseAnimator.cancel();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Set right away, so a second call made before the posted task runs already measures from
        // this new target.
        currentPosition = position;
        // savedPosition keeps the last choice that is not the shot slot, so restoreSavedPosition
        // can return to it. For example, without an operation item, choosing index 2 saves 2,
        // while choosing 1 leaves savedPosition as it was.
        if (currentPosition != (hasOperationItem ? 2 : 1)) {
            savedPosition = currentPosition;
        }
        // The task reads currentPosition and scrollOffset when it runs, so when several moves are
        // queued each scroll aims at the latest target.
        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10044, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10044, new Class[0], Void.TYPE);
                    return;
                }
                int offset = (currentPosition - defaultPosition) * itemWidth - scrollOffset;
                recyclerView.smoothScrollBy(offset, 0);

                int type = items.get(position).type;
                // Type, colours and listener change together only on a real type change and only
                // while a listener is set; without one, cameraType is not updated.
                if (cameraType != type && listener != null) {
                    cameraType = type;
                    listener.onCameraTypeChanged(cameraType);
                    updateItemColors();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 恢复之前保存的position
     */
    public void restoreSavedPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10024, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10024, new Class[0], Void.TYPE);
            return;
        }
        // No work when the saved and current index already match, which also holds before
        // inflation, since both start at DEFAULT_SELECTION.
        if (currentPosition == savedPosition) {
            return;
        }
        currentPosition = savedPosition;
        // This equals (currentPosition - defaultPosition) * itemWidth - scrollOffset. For example,
        // savedPosition equal to defaultPosition with scrollOffset 0 gives 0.
        int offset = (currentPosition - defaultPosition) * itemWidth - scrollOffset;
        recyclerView.smoothScrollBy(offset, 0);
        // Only cameraType is updated here; no listener call, recolour or adapter refresh follows.
        setType(currentPosition);
    }

    /**
     * 清除标志
     */
    public void clearFollowShotTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10025, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10025, new Class[0], Void.TYPE);
            return;
        }
        // Only writes 0 under the sys_follow_shot_text_tips key of SysConfigStorage; nothing in
        // this view reads that key.
        SysConfigStorage.getInstance().setInt("sys_follow_shot_text_tips", 0);
    }

    /**
     * 设置item的颜色动画
     */
    private void startTextColorAnimation(final CameraTypeAdapter.ItemViewHolder itemViewHolder) {
        if (PatchProxy.isSupport(new Object[]{itemViewHolder}, this, changeQuickRedirect, false, 10026, new Class[]{CameraTypeAdapter.ItemViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemViewHolder}, this, changeQuickRedirect, false, 10026, new Class[]{CameraTypeAdapter.ItemViewHolder.class}, Void.TYPE);
            return;
        }
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        // The animator and its update listener are made on the first call only, so the listener
        // keeps colouring the holder passed that first time; later calls only restart it.
        if (pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.setDuration(3000);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10045, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 10045, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    // Each third of the 3000 ms cycle blends one colour pair, with the fraction
                    // scaled back to 0..1 by subtracting that third's start and multiplying by 3.
                    // For example, fraction 0.5 gives (0.5 - 0.333) * 3 = 0.5, halfway from
                    // COLOR_MID to COLOR_END.
                    float value = (float) valueAnimator.getAnimatedFraction();
                    if (value <= 0.33333334f) {
                        itemViewHolder.titleView.setTextColor(((Integer) evaluator.evaluate(value * 3.0f, Integer.valueOf(CameraTypeView.COLOR_START), Integer.valueOf(CameraTypeView.COLOR_MID))).intValue());
                    } else if (value <= 0.6666667f) {
                        itemViewHolder.titleView.setTextColor(((Integer) evaluator.evaluate((value - 0.33333334f) * 3.0f, Integer.valueOf(CameraTypeView.COLOR_MID), Integer.valueOf(CameraTypeView.COLOR_END))).intValue());
                    } else if (value <= 1.0f) {
                        itemViewHolder.titleView.setTextColor(((Integer) evaluator.evaluate((value - 0.6666667f) * 3.0f, Integer.valueOf(CameraTypeView.COLOR_END), Integer.valueOf(CameraTypeView.COLOR_START))).intValue());
                    }
                }
            });
        }
        // Starts from fraction 0. With INFINITE repeats it runs until cancelled, which this class
        // does on an operation-item tap or on detach.
        pulseAnimator.start();
    }

    public int getOperationId() {
        return this.operationId;
    }

    public String getOperationTitle() {
        return this.operationTitle;
    }

    public String getOperationDeeplink() {
        return this.operationDeeplink;
    }

    public void setOperationDeeplink(String operationDeeplink) {
        this.operationDeeplink = operationDeeplink;
    }

    /**
     * Stores the operation id, title and deeplink, then shows or renames the operation item at
     * index 1. Passing hasShownAnim false lets the next bind of that item start the pulse.
     */
    public void showOperationItem2(int operationId, String operationTitle, String operationDeeplink, boolean hasShownAnim) {
        if (PatchProxy.isSupport(new Object[]{new Integer(operationId), operationTitle, operationDeeplink, new Byte(hasShownAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10027, new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(operationId), operationTitle, operationDeeplink, new Byte(hasShownAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10027, new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "showOperationItem() called with: operationTitle = [" + operationTitle + "], operationDeeplink = [" + operationDeeplink + "], hasShowAnim = [" + hasShownAnim + "]");
        this.operationId = operationId;
        this.operationTitle = operationTitle;
        this.operationDeeplink = operationDeeplink;
        // Before initData has built the list there is nowhere to insert, so the item is deferred
        // through pendingOperation and the stored title.
        if (items == null || items.isEmpty()) {
            Logger2.info(TAG, "showOperationItem: can not show operation right not");
            pendingOperation = true;
            return;
        }
        // Already present: only the title changes, and currentPosition stays where it is.
        if (hasOperationItem) {
            items.get(1).title = operationTitle;
        } else {
            // Inserted with the unselected colour of the current mode, the same colour
            // updateItemColors gives any item whose type is not cameraType.
            int color = ContextCompat.getColor(mContext, fullscreen ? R.color.white_fifty_percent : R.color.light_black_fifty_percent);
            //这个objectV就是运营位的item data
            ItemData objectV = new ItemData(CameraType.TYPE_OPERATION, operationTitle, color, itemParams);
            // Inserting at index 1 shifts every later item by one, so currentPosition and
            // savedPosition also move up by one to keep pointing at the same item.
            items.add(1, objectV);
            hasOperationItem = true;
            //运营位插入在前面，选中的position后移一位
            currentPosition++;
            savedPosition++;
        }
        this.hasShownAnim = hasShownAnim;
        // A full refresh rebinds every cell, which starts the pulse through bindTextItem when
        // hasShownAnim is false.
        adapter.notifyDataSetChanged();
    }

    public void setFullscreen(boolean fullscreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10028, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10028, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A repeated value is ignored. Before inflation tipImage is null, so only the flag is
        // stored, and initChildViews colours the items from it later.
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        if (tipImage == null) {
            return;
        }
        boolean notFullscreen = !this.fullscreen;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
        // The tip dot is 6 dp with a 6 dp bottom margin outside fullscreen and 11 dp with a 3 dp
        // margin in fullscreen, each with its own drawable.
        layoutParams.width = notFullscreen ? FuUtil.dipToPx(6.0f) : FuUtil.dipToPx(11.0f);
        layoutParams.height = notFullscreen ? FuUtil.dipToPx(6.0f) : FuUtil.dipToPx(11.0f);
        layoutParams.bottomMargin = notFullscreen ? FuUtil.dipToPx(6.0f) : FuUtil.dipToPx(3.0f);
        tipImage.setLayoutParams(layoutParams);
        tipImage.setBackgroundResource(notFullscreen ? R.drawable.camera_type_point : R.drawable.ic_camera_type_point);
        updateItemColors();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When false, touches on the list are consumed without scrolling and scrollToTargetPosition2
     * refuses every move.
     */
    public void setTouchAble(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * recyclerview滑动状态回调
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public static ChangeQuickRedirect changeQuickRedirect;
        // Last state from onScrollStateChanged, read by onScrolled to catch a scroll that settled
        // away from its target.
        private int scrollState;//recyclerview 滑动状态

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 10041, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 10041, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            //总共滑动的距离
            scrollOffset += dx;
            // Runs only while idle. It compares the list's scrollX with the distance to the
            // current item and, when they differ, nudges by the shared offset rule.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                    //滑动停止为scrollState == RecyclerView.SCROLL_STATE_IDLE
                    CameraTypeView.this.recyclerView.getScrollX() != (currentPosition - defaultPosition) * itemWidth
            ) {
                //当滑动距离不为选中item的x坐标时，进入修正
                // 可能有负数
                int offset = (currentPosition - defaultPosition) * itemWidth - scrollOffset;
                CameraTypeView.this.recyclerView.smoothScrollBy(offset, 0);
            }
        }

        /**recyclerview滑动状态
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 10042, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 10042, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
        }
    };

    /**
     * Recyclerview触摸事件回调
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 10046, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 10046, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            // Returning true consumes the event, so the list cannot be dragged while touch is
            // disabled.
            if (!touchable) {
                return true;
            }
            // On finger lift, the nearest item is chosen from the accumulated offset.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                snapToNearestItem();
            }
            // Returning false hands the event on to the RecyclerView, so normal dragging and
            // flinging still work.
            return false;
        }
    };

    /**
     * 根据当前偏移量，获得当前中间的item，并且滑动至整数位置
     */
    private void snapToNearestItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10029, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10029, new Class[0], Void.TYPE);
            return;
        }
        // Rounds scrollOffset to whole items around defaultPosition, using half-item bands up to
        // three items either way. With 195 px labels, -150 falls in [-292.5, -97.5) and targets
        // defaultPosition - 1. Beyond 3.5 items in either direction nothing is posted. Each target
        // goes through scrollToTargetPosition2 in a posted task.
        if (scrollOffset >= itemWidth * -0.5f && scrollOffset <= itemWidth * 0.5f) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10047, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10047, new Class[0], Void.TYPE);
                        return;
                    }
                    scrollToTargetPosition2(defaultPosition, false);
                }
            });
        } else if (scrollOffset < itemWidth * -0.5f && scrollOffset >= itemWidth * -1.5f) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10048, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10048, new Class[0], Void.TYPE);
                        return;
                    }
                    scrollToTargetPosition2(defaultPosition - 1, false);
                }
            });
        } else if (scrollOffset < itemWidth * -1.5f && scrollOffset >= itemWidth * -2.5f) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10049, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10049, new Class[0], Void.TYPE);
                        return;
                    }
                    scrollToTargetPosition2(defaultPosition - 2, false);
                }
            });
        } else if (scrollOffset < itemWidth * -2.5f && scrollOffset >= itemWidth * -3.5f) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10050, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10050, new Class[0], Void.TYPE);
                        return;
                    }
                    scrollToTargetPosition2(defaultPosition - 3, false);
                }
            });
        } else if (scrollOffset > itemWidth * 0.5f && scrollOffset <= itemWidth * 1.5f) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10038, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10038, new Class[0], Void.TYPE);
                        return;
                    }
                    scrollToTargetPosition2(defaultPosition + 1, false);
                }
            });
        } else if (scrollOffset > itemWidth * 1.5f && scrollOffset <= itemWidth * 2.5f) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10039, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10039, new Class[0], Void.TYPE);
                        return;
                    }
                    scrollToTargetPosition2(defaultPosition + 2, false);
                }
            });
        } else if (scrollOffset > itemWidth * 2.5f && scrollOffset <= itemWidth * 3.5f) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10040, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10040, new Class[0], Void.TYPE);
                        return;
                    }
                    scrollToTargetPosition2(defaultPosition + 3, false);
                }
            });
        }
    }

    /**
     * 滑动到指定位置
     */
    public void moveToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10030, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10030, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The position is an index into items with the blank cells counted; no type lookup is
        // done.
        scrollToTargetPosition2(position, false);
    }

    /**
     * 设置cameratype
     */
    private void setType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10031, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10031, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Reads the type straight from items, so the position must be a valid index.
            cameraType = items.get(position).type;
        }
    }

    /**
     * 切换到指定类型的item
     */
    @UiThread
    public void setCameraType(@CameraType int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 10032, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 10032, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Nothing happens when the type is already current.
        if (type == cameraType) {
            return;
        }
        // Moves to the first item carrying the type. A type with no item, such as TYPE_OPERATION
        // before the operation item exists, changes nothing, and a match on the operation item
        // only notifies the listener.
        for (int i = 0; i < items.size(); i++) {
            ItemData item = items.get(i);
            if (item.type == type) {
                scrollToTargetPosition2(i, false);
                return;
            }
        }
    }

    @CameraType
    public int getCameraType() {
        return cameraType;
    }

    /**
     * 拍摄类型发生变化时进行回调
     */
    public interface ChooseCameraTypeListener {

        /**
         * @param type 改变的新类型 type
         */
        void onCameraTypeChanged(@CameraType int type);
    }

    /**
     * 使用recyclerview的adapter实现，可以实现重用机制
     */
    class CameraTypeAdapter extends RecyclerView.Adapter<CameraTypeAdapter.ItemViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;
        Context context;
        LayoutInflater inflater;

        CameraTypeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                 int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10051, new Class[]{ViewGroup.class, Integer.TYPE}, ItemViewHolder.class)) {
                return (ItemViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10051, new Class[]{ViewGroup.class, Integer.TYPE}, ItemViewHolder.class);
            }
            // viewType is the item's type: blank cells (-1) get a plain cell, shot and long-video
            // cells gain accessibility descriptions, and the operation cell gets neither.
            switch (viewType) {
                case -1:
                    TextView emptyItem = (TextView) inflater.inflate(R.layout.camera_type_item_layout, parent, false);
                    return new ItemViewHolder(emptyItem);
                default:
                    TextView defaultItem = (TextView) inflater.inflate(R.layout.camera_type_item_layout, parent, false);
                    ItemViewHolder holder = new ItemViewHolder(defaultItem);
                    if (viewType == CameraType.TYPE_SHOT) {
                        AccessibilityUtil.setDescription(defaultItem, "main_cameraTypeView_button_camera");
                    } else if (viewType == CameraType.TYPE_LONG_VIDEO) {
                        AccessibilityUtil.setDescription(defaultItem, "main_cameraTypeView_button_long_video");
                    }
                    return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10052, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10052, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The first and last positions are bound as blanks by index, whatever type they carry.
            if (position == 0 || position == getItemCount() - 1) {
                bindEmptyItem(holder, position);
            } else {
                bindTextItem(holder, position);
            }
        }

        private void bindEmptyItem(ItemViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10053, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10053, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Text and click listener are cleared because holders are recycled from real labels;
            // the wide emptyItemParams replaces the cell's params.
            holder.titleView.setText("");
            holder.titleView.setOnClickListener(null);
            holder.titleView.setLayoutParams(emptyItemParams);
        }

        private void bindTextItem(ItemViewHolder holder, final int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10054, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10054, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }

            // Text and colour come from ItemData; the colour is whatever updateItemColors or
            // showOperationItem2 last assigned.
            ItemData p = items.get(position);
            holder.titleView.setText(p.title);
            holder.titleView.setTextColor(p.color);
            // Only the width is copied, so the rest of the holder's current layout params is kept.
            ViewGroup.LayoutParams layoutParams = holder.titleView.getLayoutParams();
            layoutParams.width = p.itemParams.width;
            holder.titleView.setLayoutParams(layoutParams);
            holder.titleView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10057, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10057, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Clicks are dropped while switching is disabled, and a click on the item
                    // already current does nothing.
                    if (!switchable) {
                        return;
                    }
                    if (currentPosition != position) {
                        selectItem(position);
                    }
                }
            });

            // The first bind of the operation item after hasShownAnim was cleared starts the pulse
            // on this holder.
            if (p.type == CameraType.TYPE_OPERATION) {
                if (!hasShownAnim) {
                    startTextColorAnimation(holder);
                    hasShownAnim = true;
                }
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10055, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10055, new Class[0], Integer.TYPE);
            }
            // The count includes the two blank end cells.
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10056, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10056, new Class[]{Integer.TYPE}, Integer.TYPE);
            }
            ItemData p = items.get(position);
            return p.type;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            ItemViewHolder(View itemView) {
                super(itemView);
                // The cast needs the item layout's root to be a TextView.
                titleView = (TextView) itemView;
            }
        }
    }


    private void selectItem(int selectPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectPosition)}, this, changeQuickRedirect, false, 10033, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectPosition)}, this, changeQuickRedirect, false, 10033, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        scrollToTargetPosition2(selectPosition, false);
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10034, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10034, new Class[0], Void.TYPE);
            return;
        }
        // Shrinks the shared label width to 50 dp and rebuilds both params. If the list is not
        // built yet, initChildViews later builds its params from this width.
        itemWidth = FuUtil.dipToPx(50f);
        itemParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        emptyItemParams = new LinearLayout.LayoutParams((FuUtil.getScreenWidth() - itemWidth) / 2, LayoutParams.MATCH_PARENT);
        if (layoutManager == null) {
            return;
        }
        // An operation item already shown must be re-added, because initData rebuilds items from
        // scratch.
        if (hasOperationItem) {
            pendingOperation = true;
        }
        initData();
        updateItemColors();
        // The list jumps to its place instead of scrolling, so the offset is cleared to keep
        // scrollOffset 0 meaning the default item is centred.
        scrollOffset = 0;
        layoutManager.scrollToPositionWithOffset(currentPosition, (FuUtil.getScreenWidth() - itemWidth) / 2);
    }

    /**
     * 更改字体颜色
     */
    private void updateItemColors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10035, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10035, new Class[0], Void.TYPE);
            return;
        }
        // Selected and unselected colours both depend on fullscreen.
        int selectedColor = ContextCompat.getColor(mContext, fullscreen
                ? R.color.white
                : R.color.main_not_fullscreen_color);
        int unselectedColor = ContextCompat.getColor(mContext, fullscreen
                ? R.color.white_fifty_percent
                : R.color.light_black_fifty_percent);
        // Each item whose type equals cameraType gets the selected colour; every other item,
        // blanks included, gets the unselected one.
        for (ItemData item : items) {
            if (item.type == cameraType) {
                item.color = selectedColor;
            } else {
                item.color = unselectedColor;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10036, new Class[0], Void.TYPE);
            return;
        }
        ItemData videoV = new ItemData(CameraType.TYPE_LONG_VIDEO, mContext.getString(R.string.str_long_video), 0, itemParams);

        ItemData objectV = new ItemData(CameraType.TYPE_SHOT, mContext.getString(R.string.str_shot), 0, itemParams);

        ItemData objectVEmpty = new ItemData(NO_TYPE, "", 0, emptyItemParams);
        ItemData shotVideoEmpty = new ItemData(NO_TYPE, "", 0, emptyItemParams);

        // Cleared and refilled in place, so the adapter keeps reading the same list object.
        items.clear();

        //增加空白到开头，选中视频拍摄和拍摄item时，即可滑动在最中间
        items.add(objectVEmpty);

        // A deferred operation item goes right after the leading blank, at index 1, where
        // showOperationItem2 also inserts it.
        if (pendingOperation) {
            int color = ContextCompat.getColor(mContext, fullscreen ? R.color.white_fifty_percent : R.color.light_black_fifty_percent);
            ItemData operationV = new ItemData(CameraType.TYPE_OPERATION, operationTitle, color, itemParams);
            items.add(operationV);
            hasOperationItem = true;
            pendingOperation = false;
        }
        items.add(objectV);
        items.add(videoV);

        //增加空白到结尾，选中视频拍摄和拍摄item时，即可滑动在最中间
        items.add(shotVideoEmpty);
        // currentPosition, defaultPosition and savedPosition all reset to the first item matching
        // cameraType: TYPE_SHOT gives 1 without the operation item and 2 with it. If nothing
        // matches, all three keep their previous values.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == cameraType) {
                currentPosition = i;
                defaultPosition = currentPosition; // 相机类型的默认位置
                savedPosition = currentPosition;

                Logger2.info(TAG, "initData: mCurPosition=" + currentPosition + " mDefaultSelection=" + defaultPosition);
                break;
            }
        }
    }

    /**
     * One cell of the picker: its type code, label, current text colour and layout params.
     */
    class ItemData {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 类型: 0=>拍摄, 1=>长视频, 2=>运营位, -1=>空白
         */
        int type;
        //标题
        String title;
        //颜色
        int color;
        /**
         * When binding, only the width of these params is read.
         */
        LinearLayout.LayoutParams itemParams;

        /**
         * item的position
         */
        int position;

        ItemData(int t, String p, int color, LinearLayout.LayoutParams itemParams) {
            this.type = t;
            this.title = p;
            this.color = color;
            this.itemParams = itemParams;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
