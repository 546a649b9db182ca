/*
 * Implements the beauty panel fragment. It holds a TabLayout with a face tab and, on GPUs that
 * LocalCameraInfo supports, a second body tab, plus two BeautyPanelAdapter lists inside a
 * BeautyPanelLayout, reset, down and compare buttons, and a level adjust bar. newInstance sets the
 * FilterViewModel and a BeautyPresenter, which then drives the view through the BeautyView
 * methods; the public constructor alone leaves both unset. initViews builds the tabs and adapters
 * and creates one detection listener; refreshPanelState registers that listener with FaceDetector2
 * and onReset removes it. Detection results are throttled to about one per second and turned into
 * main-thread messages that post ShowBodyTipsEvent on EventBus to show or hide a body tip.
 */
package com.lemon.yoka.panel.beauty;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.compatibility.LocalCameraInfo;
import com.lemon.faceu.common.config.BodyConfig;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.ShowBodyTipsEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.BasePanelFragment;
import com.lemon.yoka.panel.base.PanelCallback;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.lemon.yoka.uimodule.view.EffectsButtonContainer;
import com.lemon.yoka.uimodule.view.FaceModeLevelAdjustBar;
import com.lemon.yoka.uimodule.widget.ConfirmDialog;
import com.lemon.yoka.userguide.UserGuideManager;
import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DetectResult;
import com.lm.facedetect.FaceDetector2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Serves as the BeautyView for BeautyPresenter. Most public setters are thin forwards to
 * panelLayout, the adjust bar, the buttons or the confirm dialog. Many of them dereference views
 * bound in initViews without a null check, so they must not run before it.
 */
public final class BeautyFilterFragment extends BasePanelFragment implements BeautyView {
    /**
     * Read by every PatchProxy.isSupport guard in this class. When a dispatch target is registered
     * for a method, accessDispatch runs in its place and the method body is skipped. Each
     * anonymous class below holds its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 日志标签
    private static final String TAG = "BeautyFilterFragment";

    /**
     * Minimum gap between handled detection results. The check is strict: with lastTime at 1000, a
     * result at 2000 is ignored and one at 2001 is handled.
     */
    private static final int ANALYZE_INTERVAL_MS = 1000;

    /**
     * Fixed peek height returned by getPeekHeight, converted once from 205 dp when the class
     * loads.
     */
    private static final int panelHeight = FuUtil.dipToPx(205f);
    /**
     * Adapters keyed by panel tag: 1 for the face list and 2 for the body list, both put here in
     * initViews. setPanelData and setProgressVisible look them up by these keys.
     */
    private SparseArray<BeautyPanelAdapter> panels;
    private BeautyPanelLayout panelLayout;
    private TabLayout tabLayout;

    private EffectsButton resetButton;
    private TextView resetText;
    private EffectsButton downButton;
    private ImageButton originalButton;
    private ConfirmDialog confirmDialog;
    private View tabDivider;
    private EffectsButtonContainer resetContainer;

    /**
     * These flags are static, so every instance shares them and other classes can read them.
     * tabListener sets both flags together, and initViews resets them. They are true only while
     * tab position 1 is selected.
     */
    public static boolean isMakeupTabSelected = false;
    /**
     * Not assigned in this class. While it is true, the detection listener posts a hide event
     * instead of the not-recognized message.
     */
    public static boolean isBodyDetectPaused = false;
    public static boolean isMakeupTabActive = false;

    /**
     * Holds a selectTab request made before tabLayout exists. refreshPanelState applies it once
     * and clears it.
     */
    private boolean pendingBodySelect;
    /**
     * True only when the second tab was added, so that selectTab(true) finds a tab at index 1.
     */
    private boolean hasBodyTab;
    /**
     * Keeps the static tab flags in step with the current tab. It runs for selections made by the
     * user and for those made through selectTab.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, 8175, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, 8175, new Class[]{TabLayout.Tab.class}, Void.TYPE);
                return;
            }
            // Position 1 is the tab built by createTabView(1); any other position clears both
            // flags.
            if (tab.getPosition() == 1) {
                isMakeupTabSelected = true;
                isMakeupTabActive = true;
            } else {
                isMakeupTabSelected = false;
                isMakeupTabActive = false;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    private TextView disableTipText;
    private FilterViewModel filterViewModel;

    /**
     * Message codes handled by handler. Each handled message first removes queued copies of both
     * codes, so only the newest verdict is acted on.
     */
    private final int MSG_SHOW_BODY_TIP = 2457;
    private final int MSG_BODY_NOT_RECOGNIZED = 2456;

    /**
     * Bound to the main looper, so tip events and the delayed hide run on the UI thread whichever
     * thread analyzeListener sends from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8176, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8176, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // A body was detected: show the body beauty tip unless it was already shown
            if (msg.what == MSG_SHOW_BODY_TIP) {
                handler.removeMessages(MSG_SHOW_BODY_TIP);
                handler.removeMessages(MSG_BODY_NOT_RECOGNIZED);

                // The tip counts as already shown only when the stored value is exactly 1; the
                // default 0 means not shown. This key is read here but never written in this
                // class.
                boolean showed = 1 == SysConfigStorage.getInstance().getInt("SYS_HAS_SHOW_BODY_OPEN_TIPS", 0);
                if (!showed && !BodyConfig.isBodyTipsDisabled()) {
                    // Shows the tip text, then after 1800 ms posts an empty event with false to
                    // hide it. The hide is a posted Runnable, so removeMessages by code does not
                    // cancel it.
                    EventBus.getInstance().post(new ShowBodyTipsEvent(FuCore.getInstance().getContext().getString(R.string.str_tips_beauty_body_opened), true));
                    handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8177, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8177, new Class[0], Void.TYPE);
                                return;
                            }
                            ShowBodyTipsEvent event = new ShowBodyTipsEvent("", false);
                            EventBus.getInstance().post(event);
                        }
                    }, 1800);
                } else {
                    // When the tip was already shown or tips are disabled, posts the hide event so
                    // no stale tip stays on screen.
                    EventBus.getInstance().post(new ShowBodyTipsEvent("", false));
                }
            } else if (msg.what == MSG_BODY_NOT_RECOGNIZED) {
                handler.removeMessages(MSG_SHOW_BODY_TIP);
                handler.removeMessages(MSG_BODY_NOT_RECOGNIZED);
                // Unlike the detected case, the not-recognized tip has no shown-once check and no
                // timed hide. It stays until a later event replaces it.
                boolean tipsDisabled = BodyConfig.isBodyTipsDisabled();
                if (!tipsDisabled) {
                    EventBus.getInstance().post(new ShowBodyTipsEvent(FuCore.getInstance().getContext().getString(R.string.str_tips_beauty_body_not_recognize), true));
                } else {
                    EventBus.getInstance().post(new ShowBodyTipsEvent("", false));
                }
            }
        }
    };

    @Override
    public void setData(SparseArray<List<BeautyItem>> data) {
        // Delegates to setPanelData, which fills the adapters by key.
        setPanelData((SparseArray<List<BeautyItem>>) data);
    }

    /**
     * Time of the last handled detection result. It starts at 0, so the first result always passes
     * the interval check.
     */
    private long lastTime = 0;

    /**
     * Created once in initViews and then kept, so the instance that refreshPanelState adds is the
     * same one that unregisterListeners removes.
     */
    private DetectEngine.ResultListener analyzeListener;

    /**
     * Wires the view model into the fragment and builds a BeautyPresenter that holds the fragment,
     * the view model and the callback. The presenter is stored in the inherited presenter field.
     */
    public static BeautyFilterFragment newInstance(PanelCallback callback, FilterViewModel filterViewModel) {
        if (PatchProxy.isSupport(new Object[]{callback, filterViewModel}, null, changeQuickRedirect, true, 8139, new Class[]{PanelCallback.class, FilterViewModel.class}, BeautyFilterFragment.class)) {
            return (BeautyFilterFragment) PatchProxy.accessDispatch(new Object[]{callback, filterViewModel}, null, changeQuickRedirect, true, 8139, new Class[]{PanelCallback.class, FilterViewModel.class}, BeautyFilterFragment.class);
        }
        BeautyFilterFragment beautyFilterFragment = new BeautyFilterFragment();
        beautyFilterFragment.filterViewModel = filterViewModel;
        beautyFilterFragment.presenter = new BeautyPresenter(beautyFilterFragment, filterViewModel, callback);
        return beautyFilterFragment;
    }

    public BeautyFilterFragment() {
        // Capacity 2 matches the two adapters that initViews puts under keys 1 and 2.
        panels = new SparseArray<>(2);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_beauty_filter;
    }

    @Override
    public void initViews(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8140, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8140, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both adapters start with the current faceModeLevel, and each gets false as its third
        // argument.
        panels.put(1, new BeautyPanelAdapter(faceModeLevel, filterViewModel, false));
        panels.put(2, new BeautyPanelAdapter(faceModeLevel, filterViewModel, false));

        tabLayout = (TabLayout) view.findViewById(R.id.tb_choose_type_bar);

        // The face tab is always first and selected. tabListener is attached only afterwards, so
        // the static flags are set here to match this initial selection.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(0)), true);
        isMakeupTabSelected = false;
        isMakeupTabActive = false;

        hasBodyTab = false;
        // The body tab is added only on GPUs that LocalCameraInfo reports as supported. It is
        // added unselected, so the face tab stays current.
        if (LocalCameraInfo.isSupportedGpu()) {
            hasBodyTab = true;
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(1)), false);
        }
        // Attached after the tabs exist, so building them does not fire it. Later selections,
        // including those from selectTab, update the static flags.
        tabLayout.addOnTabSelectedListener(tabListener);
        panelLayout = (BeautyPanelLayout) view.findViewById(R.id.pl_panel);
        tabDivider = view.findViewById(R.id.view_divider);
        originalButton = (ImageButton) view.findViewById(R.id.ib_original);
        resetContainer = view.findViewById(R.id.rl_face_adjust_reset);
        resetContainer.setVisibility(View.VISIBLE);
        resetText = view.findViewById(R.id.tv_face_adjust_reset);
        resetButton = view.findViewById(R.id.btn_face_adjust_reset);
        downButton = view.findViewById(R.id.btn_panel_down);
        disableTipText = (TextView) view.findViewById(R.id.tip_beautymakeups_disable);

        // Runs after downButton, resetText, resetButton and tabLayout are bound above; called
        // earlier, its null checks would skip that styling.
        updateButtonStyles();

        // Face adapter first, body adapter second, matching the tab order.
        panelLayout.setAdapters(panels.get(1), panels.get(2));

        panelLayout.setTheme(faceModeLevel);

        UserGuideManager.disableType1 = true;

        AccessibilityUtil.setDescription(downButton, "BeautyPanelDown");
        AccessibilityUtil.setDescription(originalButton, "originalCompare");
        AccessibilityUtil.setDescription(resetContainer, "BeautyReset");

        // The null check means a second initViews keeps the existing instance, which may already
        // be registered with FaceDetector2.
        if (analyzeListener == null) {
            analyzeListener = new DetectEngine.ResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(DetectResult result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8174, new Class[]{DetectResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8174, new Class[]{DetectResult.class}, Void.TYPE);
                        return;
                    }
                    // Throttle example: lastTime is 0 and results arrive every 300 ms starting at
                    // 5000. The result at 5000 is handled; 5300, 5600 and 5900 are skipped; 6200
                    // is handled.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastTime > ANALYZE_INTERVAL_MS) {
                        // Any positive handPointGroups.count asks handler to show the tip.
                        if (result.handPointGroups.count > 0) {
                            Message msg = Message.obtain();
                            msg.what = MSG_SHOW_BODY_TIP;
                            handler.sendMessage(msg);
                        } else {
                            // With no points, the not-recognized message is sent only while tab 1
                            // is selected and detection is not paused. Otherwise the hide event is
                            // posted directly from the listener's thread rather than through
                            // handler.
                            if (isMakeupTabSelected && isMakeupTabActive && !isBodyDetectPaused) {
                                Message msg = Message.obtain();
                                msg.what = MSG_BODY_NOT_RECOGNIZED;
                                handler.sendMessage(msg);
                            } else {
                                EventBus.getInstance().post(new ShowBodyTipsEvent("", false));
                            }
                        }
                        // Updated only for handled results, so skipped results do not push the
                        // window forward.
                        lastTime = currentTime;
                    }
                }
            };
        }
    }

    /**
     * Called when the panel is shown. After the base refresh, it adds analyzeListener to
     * FaceDetector2 and applies any pending body-tab request.
     */
    @Override
    public void refreshPanelState() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8141, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "showPanel() called");
        super.refreshPanelState();
        FaceDetector2.getInstance().addListener(analyzeListener);

        // pendingBodySelect is cleared only when the body tab exists; without that tab the request
        // stays pending.
        if (hasBodyTab && pendingBodySelect) {
            selectTab(true);
            pendingBodySelect = false;
        }
    }

    /**
     * Runs the base reset, then unregisterListeners stops detection callbacks, drops queued tip
     * messages and hides any body tip.
     */
    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8142, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "hidePanel() called");
        super.onReset();
        unregisterListeners();
    }

    /**
     * Removes tabListener from the TabLayout before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8143, new Class[0], Void.TYPE);
            return;
        }
        tabLayout.removeOnTabSelectedListener(tabListener);
        super.onDestroyView();
    }

    /**
     * idx 0 inflates the left-side face tab labelled str_beauty. Any other value inflates the
     * right-side tab labelled str_beauty_body. The view is inflated with a null root.
     */
    private View createTabView(int idx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, 8144, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, 8144, new Class[]{Integer.TYPE}, View.class);
        }
        View view;
        if (idx == 0) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_tab_left, null);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_tab_right, null);
        }

        TextView tv = (TextView) view.findViewById(R.id.tab_tv);
        tv.setText(getText(idx == 0 ? R.string.str_beauty : R.string.str_beauty_body));

        AccessibilityUtil.setDescription(view, idx == 0 ? "BeautyBarBeauty" : "BeautyBarMakeup");

        return view;
    }

    /**
     * Restyles the down and reset controls for the current faceModeLevel: level 0 gives white
     * reset text and any other level black. Each view is null-checked, and the tab colors are
     * refreshed at the end.
     */
    private void updateButtonStyles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8145, new Class[0], Void.TYPE);
            return;
        }
        if (downButton != null) {
            downButton.setBackgroundResource(R.drawable.ic_filter_back_w);
        }

        if (resetText != null) {
            resetText.setTextColor(faceModeLevel == 0 ? ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.white) : ContextCompat.getColor(FuCore.getInstance().getContext(), R.color.black));
        }

        if (resetButton != null) {
            resetButton.setBackgroundResource(R.drawable.ic_reset);
        }

        updateTabColors();
    }

    /**
     * Lifts the disable tip and the compare button so they stay above the part of offset that
     * exceeds the panel height.
     */
    @Override
    public void setBottomOffset(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 8146, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 8146, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setBottomOffset(offset);

        if (disableTipText != null) {
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) disableTipText.getLayoutParams();
            // Example: getPanelHeight() is 600 px and offset is 640. The tip's bottom margin
            // becomes 40 px plus 22 dp. Any offset up to 600 leaves the plain 22 dp.
            if (offset <= getPanelHeight()) {
                params.bottomMargin = FuUtil.dipToPx(22f);
            } else {
                params.bottomMargin = offset - getPanelHeight() + FuUtil.dipToPx(22f);
            }
            disableTipText.setLayoutParams(params);

            // The compare button follows the same rule with a 15 dp base. It is adjusted only
            // inside the disableTipText null check, so both views move together.
            params = (RelativeLayout.LayoutParams) originalButton.getLayoutParams();
            if (offset <= getPanelHeight()) {
                params.bottomMargin = FuUtil.dipToPx(15f);
            } else {
                params.bottomMargin = offset - getPanelHeight() + FuUtil.dipToPx(15f);
            }
            originalButton.setLayoutParams(params);
        }
    }

    /**
     * After the base class handles the change and the styles refresh, tag is pushed to every
     * adapter as its panel type and to panelLayout as its theme.
     */
    @Override
    public void onProgressChanged(int tag, int level) {

        if (PatchProxy.isSupport(new Object[]{new Integer(tag), new Integer(level)}, this, changeQuickRedirect, false, 8147, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Integer(level)}, this, changeQuickRedirect, false, 8147, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        super.onProgressChanged(tag, level);
        updateTabColors();
        updateButtonStyles();
        if (panels != null && panels.size() > 0) {
            // Iterates by index and reads each key with keyAt, because the SparseArray keys (1 and
            // 2) do not run from 0.
            for (int index = 0; index < panels.size(); index++) {
                int key = panels.keyAt(index);
                BeautyPanelAdapter adapter = panels.get(key);
                adapter.setPanelType(tag);
            }
        }

        if (panelLayout != null) {
            panelLayout.setTheme(tag);
        }
    }

    /**
     * Colors each tab label for the current faceModeLevel, giving the selected tab selectColor. At
     * level 0 the colors are filter_text_color (selected) and filter_text_color1; at any other
     * level they are black and filter_text_color2. Returns early before initViews has bound
     * tabLayout.
     */
    private void updateTabColors() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8148, new Class[0], Void.TYPE);
            return;
        }


        if (tabLayout == null) {
            return;
        }
        Context context = FuCore.getInstance().getContext();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tabs with no custom view are skipped, because the label is looked up inside that
            // view.
            if (tab == null) {
                continue;
            }
            View view = tab.getCustomView();
            if (view == null) {
                continue;
            }
            TextView tv = (TextView) view.findViewById(R.id.tab_tv);
            int unSelectColor;
            int selectColor;
            if (faceModeLevel == 0) {
                unSelectColor = ContextCompat.getColor(context, R.color.filter_text_color1);
                selectColor = ContextCompat.getColor(context, R.color.filter_text_color);
            } else {
                unSelectColor = ContextCompat.getColor(context, R.color.filter_text_color2);
                selectColor = ContextCompat.getColor(context, R.color.black);
            }
            tv.setTextColor(tab.isSelected() ? selectColor : unSelectColor);

            // Zeroes the padding of the ViewGroup that hosts the custom view.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setPadding(0, 0, 0, 0);
            }
        }

        // The divider uses white_full_screen at level 0 and divider_color otherwise.
        if (tabDivider != null) {
            if (faceModeLevel == 0) {
                tabDivider.setBackgroundColor(FuCore.getInstance().getContext().getResources().getColor(R.color.white_full_screen));
            } else {
                tabDivider.setBackgroundColor(FuCore.getInstance().getContext().getResources().getColor(R.color.divider_color));
            }
        }
    }

    /**
     * Only selections with fromUser false are pushed into panelLayout through selectType. Tab
     * colors are refreshed in both cases.
     */
    @Override
    public void setTabSelected(int position, boolean fromUser) {

        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8149, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8149, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "tab select position " + position);
        // setProgressVisible shows the disable tip together with collapsing panel 2, so switching
        // to position 0 hides it.
        if (position == 0) {
            disableTipText.setVisibility(View.GONE);
        }
        if (!fromUser) {
            panelLayout.selectType(position);
        }
        updateTabColors();
    }

    /**
     * Selects index 1 when body is true, else index 0. Before initViews the request is stored
     * instead, so a later selectTab(false) made before the views exist cancels an earlier true.
     */
    public void selectTab(boolean body) {
        if (PatchProxy.isSupport(new Object[]{new Byte(body ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8150, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(body ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8150, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (tabLayout == null) {
            pendingBodySelect = body;
        } else {
            TabLayout.Tab tab;
            if (body) {
                // Without a body tab, getTabAt(1) returns null and nothing is selected.
                tab = tabLayout.getTabAt(1);
            } else {
                tab = tabLayout.getTabAt(0);
            }
            if (tab != null) {
                // select() notifies tabListener and any listeners added through addTabListener.
                tab.select();
            }
        }
    }

    /**
     * Requires initViews to have run, since tabLayout is dereferenced without a check.
     */
    @Override
    public void addTabListener(TabLayout.OnTabSelectedListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8151, new Class[]{TabLayout.OnTabSelectedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8151, new Class[]{TabLayout.OnTabSelectedListener.class}, Void.TYPE);
            return;
        }
        tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public void scrollToTab(int typePosSelect) {

        if (PatchProxy.isSupport(new Object[]{new Integer(typePosSelect)}, this, changeQuickRedirect, false, 8152, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(typePosSelect)}, this, changeQuickRedirect, false, 8152, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Forwards the type position to panelLayout.updateStatus.
        panelLayout.updateStatus(typePosSelect);
    }

    @Override
    public void setCurrentTab(int tagAdaptIndex) {

        if (PatchProxy.isSupport(new Object[]{new Integer(tagAdaptIndex)}, this, changeQuickRedirect, false, 8153, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tagAdaptIndex)}, this, changeQuickRedirect, false, 8153, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Forwards the index to panelLayout.scrollToItem.
        panelLayout.scrollToItem(tagAdaptIndex);
    }

    /**
     * Casts adjustBarView without a check, so it must be a FaceModeLevelAdjustBar. The same holds
     * for highlightTag, setOnLevelChangeListener, setIndicatorShown and setMaxValue.
     */
    @Override
    public void setIsTwoWayMode(boolean isTwoWayMode) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isTwoWayMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8154, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTwoWayMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8154, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) adjustBarView).setIsTwoWayMode(isTwoWayMode);
    }

    @Override
    public void setTouchListener(View.OnTouchListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8155, new Class[]{View.OnTouchListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8155, new Class[]{View.OnTouchListener.class}, Void.TYPE);
            return;
        }
        // The compare button reports raw touch events, so the listener sees both press and
        // release.
        originalButton.setOnTouchListener(listener);
    }

    /**
     * Reset can be triggered from the icon, through the effect listener, or from its label,
     * through the plain click listener.
     */
    @Override
    public void setEffectClickListener(EffectsButton.OnClickEffectListener EffectListener, View.OnClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{EffectListener, listener}, this, changeQuickRedirect, false, 8156, new Class[]{EffectsButton.OnClickEffectListener.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{EffectListener, listener}, this, changeQuickRedirect, false, 8156, new Class[]{EffectsButton.OnClickEffectListener.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        resetButton.setOnClickEffectButtonListener(EffectListener);
        resetText.setOnClickListener(listener);
    }

    @Override
    public void setButtonListener(EffectsButton.OnClickEffectListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8157, new Class[]{EffectsButton.OnClickEffectListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8157, new Class[]{EffectsButton.OnClickEffectListener.class}, Void.TYPE);
            return;
        }
        downButton.setOnClickEffectButtonListener(listener);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8158, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8158, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // The listener is handed to panelLayout as its retry click listener.
        panelLayout.setRetryClickLsn(listener);
    }

    @Override
    public void resetLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8159, new Class[0], Void.TYPE);
            return;
        }
        // Passes the fixed status 4 to panelLayout.updateStatus, the same call that scrollToTab
        // makes with a value from its caller.
        panelLayout.updateStatus(4);
    }

    /**
     * Reuses a single ConfirmDialog: an existing one is cancelled and reconfigured, and otherwise
     * one is created from the fragment's context. Touching outside the dialog does not dismiss it.
     */
    @Override
    public void setDialogListeners(DialogInterface.OnClickListener okListener,
                                   DialogInterface.OnClickListener cancelListener) {

        if (PatchProxy.isSupport(new Object[]{okListener, cancelListener}, this, changeQuickRedirect, false, 8160, new Class[]{DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{okListener, cancelListener}, this, changeQuickRedirect, false, 8160, new Class[]{DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (confirmDialog != null) {
            confirmDialog.cancel();
        } else {
            confirmDialog = new ConfirmDialog(getContext());
        }
        confirmDialog.setTitle2(FuCore.getInstance().getContext().getString(R.string.str_conform_reset_face_adjust_content));
        confirmDialog.setOkText(FuCore.getInstance().getContext().getString(R.string.str_conform_sure));
        confirmDialog.setOnCancelClickListener(cancelListener);
        confirmDialog.setOnOkClickListener(okListener);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Follows the same sequence as setDialogListeners but uses the body-effect reset title. That
     * title is loaded through the fragment's getString, which needs the fragment attached.
     */
    @Override
    public void showDialog(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        if (PatchProxy.isSupport(new Object[]{okListener, cancelListener}, this, changeQuickRedirect, false, 8161, new Class[]{DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{okListener, cancelListener}, this, changeQuickRedirect, false, 8161, new Class[]{DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (confirmDialog != null) {
            confirmDialog.cancel();
        } else {
            confirmDialog = new ConfirmDialog(getContext());
        }
        confirmDialog.setTitle2(getString(R.string.confirm_reset_body_effect));
        confirmDialog.setOkText(FuCore.getInstance().getContext().getString(R.string.str_conform_sure));
        confirmDialog.setOnCancelClickListener(cancelListener);
        confirmDialog.setOnOkClickListener(okListener);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void setProgressVisible(boolean visible) {

        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8162, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8162, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the body adapter (key 2) is force-collapsed, and the disable tip is visible exactly
        // while visible is true.
        BeautyPanelAdapter adapter = panels.get(2);
        if (adapter != null) {
            adapter.setForceCollapsed(visible);
        }

        if (disableTipText != null) {
            disableTipText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Moves the adjust bar to level.
     */
    @Override
    public void highlightTag(String tag, int level, int adapterIndex) {

        if (PatchProxy.isSupport(new Object[]{tag, new Integer(level), new Integer(adapterIndex)}, this, changeQuickRedirect, false, 8163, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(level), new Integer(adapterIndex)}, this, changeQuickRedirect, false, 8163, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) adjustBarView).setFaceModelLevel(level);
    }

    @Override
    public void setOnLevelChangeListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener) {

        // Level changes on the adjust bar are reported to this listener.
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8164, new Class[]{FaceModeLevelAdjustBar.OnLevelChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8164, new Class[]{FaceModeLevelAdjustBar.OnLevelChangeListener.class}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) adjustBarView).setOnLevelChangeListener(listener);
    }

    @Override
    public void setIndicatorShown(boolean adjustResetShow, int defaultLevel) {

        // Passes the reset-indicator flag and the default level to the adjust bar's
        // setShowFlagAndDefault.
        if (PatchProxy.isSupport(new Object[]{new Byte(adjustResetShow ? (byte) 1 : (byte) 0), new Integer(defaultLevel)}, this, changeQuickRedirect, false, 8165, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(adjustResetShow ? (byte) 1 : (byte) 0), new Integer(defaultLevel)}, this, changeQuickRedirect, false, 8165, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) adjustBarView).setShowFlagAndDefault(adjustResetShow, defaultLevel);
    }

    @Override
    public void setMaxValue(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8166, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8166, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ((FaceModeLevelAdjustBar) adjustBarView).setTextVisible(visibility);
    }

    @Override
    public void setLevel(int progress) {

        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 8167, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 8167, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Centers the panel list on progress through panelLayout.centerItem.
        panelLayout.centerItem(progress, false, true);
    }

    /**
     * Copies each non-null list into the adapter stored under the same key. After initViews,
     * panels holds only keys 1 and 2. A null list leaves that adapter's data unchanged.
     */
    public void setPanelData(SparseArray<List<BeautyItem>> data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8168, new Class[]{SparseArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8168, new Class[]{SparseArray.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            int tag = data.keyAt(i);
            List<BeautyItem> panelData = data.get(tag);
            if (panelData != null) {
                BeautyPanelAdapter adapter = panels.get(tag);
                adapter.setData(panelData);
            }
        }
    }

    @Override
    public void setLevelBarVisible(boolean visible) {

        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8169, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8169, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Acts only when the visibility actually changes, so repeated calls do not re-run show or
        // hide. A FaceModeLevelAdjustBar is toggled with its own show and hide; any other view
        // just gets VISIBLE or GONE.
        if (adjustBarView != null) {
            if (visible && adjustBarView.getVisibility() != View.VISIBLE) {
                if (adjustBarView instanceof FaceModeLevelAdjustBar) {
                    ((FaceModeLevelAdjustBar) adjustBarView).show();
                } else {
                    adjustBarView.setVisibility(View.VISIBLE);
                }
            } else if (!visible && adjustBarView.getVisibility() != View.GONE) {
                if (adjustBarView instanceof FaceModeLevelAdjustBar) {
                    ((FaceModeLevelAdjustBar) adjustBarView).hide();
                } else {
                    adjustBarView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStartUpAnimationEnd() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8170, new Class[0], Void.TYPE);
            return;
        }
        super.onStartUpAnimationEnd();
    }

    @Override
    public int getPeekHeight() {
        // Returns the 205 dp value computed when the class loaded, not a measured height.
        return panelHeight;
    }

    /**
     * Applies visibility to retryTextView. When the view ends up visible, it is styled for
     * faceModeLevel: white text and ic_retry_n_w at level 0, black text and ic_retry_n otherwise.
     */
    @Override
    public void setMinValue(int visibility) {

        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8171, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 8171, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (retryTextView != null && retryTextView.getVisibility() != visibility) {
            retryTextView.setVisibility(visibility);
        }

        if (retryTextView != null && retryTextView.getVisibility() == View.VISIBLE) {
            boolean faceStyleWhite = faceModeLevel == 0;
            retryTextView.setTextColor(
                    faceStyleWhite ? Color.WHITE : Color.BLACK);
            Drawable drawable = ContextCompat.getDrawable(FuCore.getInstance().getContext(),
                    faceModeLevel == 0 ? R.drawable.ic_retry_n_w : R.drawable.ic_retry_n);
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                retryTextView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    @Override
    public void setProgress(int adapterTag, int adapterIndex, long itemId) {

        if (PatchProxy.isSupport(new Object[]{new Integer(adapterTag), new Integer(adapterIndex), new Long(itemId)}, this, changeQuickRedirect, false, 8172, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(adapterTag), new Integer(adapterIndex), new Long(itemId)}, this, changeQuickRedirect, false, 8172, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Passes itemId with false to onIdUpdated on the inherited adapter, when that adapter is
        // set.
        if (adapter != null) {
            adapter.onIdUpdated(itemId, false);
        }
    }


    /**
     * Drops queued show and not-recognized messages, stops detection callbacks and posts a hide
     * event so no tip stays up after the panel is reset. A delayed hide Runnable is not removed by
     * these removeMessages calls and still posts its own hide event.
     */
    public void unregisterListeners() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8173, new Class[0], Void.TYPE);
            return;
        }
        handler.removeMessages(MSG_SHOW_BODY_TIP);
        handler.removeMessages(MSG_BODY_NOT_RECOGNIZED);
        FaceDetector2.getInstance().removeListener(analyzeListener);
        EventBus.getInstance().post(new ShowBodyTipsEvent("", false));

    }

    /**
     * Always true for this fragment.
     */
    public boolean isBeautyPanel() {
        return true;
    }

}
