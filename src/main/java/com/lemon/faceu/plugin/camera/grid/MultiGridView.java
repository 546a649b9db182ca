/*
 * Builds a horizontally scrolling row of icon buttons from a TreeMap of GridItem groups, in key
 * order, with a thin divider between consecutive groups. populateGrid creates the buttons once,
 * with margins from computeSpacing so the row fits the screen width, and records them in buttons
 * and dividers. A click passes the group key and item id to the OnGridSelectListener, may save the
 * id to common prefs, and moves the selected state. setUpClickAble and setMultiGridClickAble later
 * dim or disable every button not tagged locked, and itemsEnabled makes touchBlocker swallow
 * scroll touches while the row is disabled.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.resources.R;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MultiGridView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    HorizontalScrollView scrollView;
    View divider;
    /**
     * Holds one divider view per group, in group order, including groups whose divider is never
     * shown; the enable methods fade dividers by position.
     */
    List<ImageView> dividers;
    /**
     * Holds every created button in creation order; selectButton and setMultiGridClickAble address
     * buttons by this position.
     */
    List<EffectsButton> buttons;
    /**
     * Set true at the start of each group and false after that group's first button, so only the
     * first button of a group gets a left margin.
     */
    boolean firstInGroup = true;
    private Context mContext;
    private OnGridSelectListener selectCallback;
    final float scaleFactor = 6.5f;
    /**
     * Read by touchBlocker and set by populateGrid and setUpClickAble, but not by
     * setMultiGridClickAble.
     */
    boolean itemsEnabled;
    /**
     * Tag values placed on buttons: selectedTag goes on the default item and lockedTag on locked
     * items, and lockedTag overwrites selectedTag when both apply. The enable methods check only
     * for lockedTag.
     */
    private int selectedTag = 65670;
    private int lockedTag = 65671;

    /**
     * Returning true consumes the touch, so the scroll view does not scroll while itemsEnabled is
     * false; when it is true, touches pass through as usual.
     */
    View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return !itemsEnabled;
        }
    };

    public MultiGridView(@NonNull Context context) {
        this(context, null);
    }

    public MultiGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiGridView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout into this view; populateGrid later finds the scroll view, the
        // divider and the button container in it.
        inflate(context, R.layout.layout_multi_grid, this);
        buttons = new ArrayList<>();
        dividers = new ArrayList<>();
    }

    /**
     * Same as populateGrid, with itemsEnabled passed as unlockAll and defaultNormal set to false.
     */
    public void setGridData(TreeMap<Integer, List<GridItem>> makeupMap, int defaultItem, boolean itemsEnabled) {
        if (PatchProxy.isSupport(new Object[]{makeupMap, new Integer(defaultItem), new Byte(itemsEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2844, new Class[]{TreeMap.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{makeupMap, new Integer(defaultItem), new Byte(itemsEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2844, new Class[]{TreeMap.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            populateGrid(makeupMap, defaultItem, itemsEnabled, false);
        }
    }

    // Splits the screen width left over by fixed widths and spacings among the items without a fixed spacing.
    private int computeSpacing(TreeMap<Integer, List<GridItem>> makeupMap, int defaultSpacing) {
        if (PatchProxy.isSupport(new Object[]{makeupMap, new Integer(defaultSpacing)}, this, changeQuickRedirect, false, 2845, new Class[]{TreeMap.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{makeupMap, new Integer(defaultSpacing)}, this, changeQuickRedirect, false, 2845, new Class[]{TreeMap.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        Iterator<Map.Entry<Integer, List<GridItem>>> iterator;
        boolean addSpacing;
        List<GridItem> items;
        // spaceTotal adds up the pixels already taken, and spLength counts the gaps that will
        // share the space left over.
        int spaceTotal = 0;
        int spLength = 0;
        boolean lastSpaceCustom = false;
        iterator = makeupMap.entrySet().iterator();
        while (iterator.hasNext()) {
            int groupKey = iterator.next().getKey();
            addSpacing = true;
            items = makeupMap.get(groupKey);
            for (GridItem item : items) {
                // An item without its own width is counted as defaultSpacing wide.
                if (item.getWidth() == -1) {
                    spaceTotal += defaultSpacing;
                } else {
                    spaceTotal += item.getWidth();
                }
                if (item.getSpacing() == -1) {
                    spLength++;
                    lastSpaceCustom = true;
                } else {
                    // The first item of a group with its own spacing counts that spacing twice,
                    // matching the left and right margins populateGrid gives it; later items have
                    // only a right margin.
                    if (addSpacing) {
                        spaceTotal += item.getSpacing() + item.getSpacing();
                    } else {
                        spaceTotal += item.getSpacing();
                    }
                    lastSpaceCustom = false;
                }
                addSpacing = false;
            }
            // A group whose last item has no fixed spacing gets one extra share.
            if (lastSpaceCustom) {
                spLength++;
            }
        }
        // Example: take one group of 4 items with no width or spacing, defaultSpacing 120,
        // getScreenWidth 1080 and dipToPx(20) 60. Then spaceTotal is 480 and spLength is 5, so
        // (1080 - 60 - 480) / 5 = 108. If every item has a fixed spacing, spLength stays 0 and the
        // division throws ArithmeticException.
        int divided = (FuUtil.getScreenWidth() - FuUtil.dipToPx(20.0F) - spaceTotal) / spLength;
        return divided;
    }

    /**
     * Builds the row only once: after a call with a non-empty map sets scrollView, later calls
     * return at once. A null or empty map builds nothing, so a later call can still build.
     * unlockAll sets the starting enable state, and defaultNormal keeps the ids that isDefaultItem
     * accepts enabled.
     */
    public void populateGrid(TreeMap<Integer, List<GridItem>> makeupMap, int defaultItem, boolean unlockAll, boolean defaultNormal) {
        if (PatchProxy.isSupport(new Object[]{makeupMap, new Integer(defaultItem), new Byte(unlockAll ? (byte) 1 : (byte) 0), new Byte(defaultNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2846, new Class[]{TreeMap.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{makeupMap, new Integer(defaultItem), new Byte(unlockAll ? (byte) 1 : (byte) 0), new Byte(defaultNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2846, new Class[]{TreeMap.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (makeupMap != null && !makeupMap.isEmpty()) {
            if (scrollView != null) {
                return;
            }
            // The 40 dp is counted as the width of items without their own width; the share
            // returned becomes the margin of items without their own spacing.
            int defaultSpacing = computeSpacing(makeupMap, FuUtil.dipToPx(40.0F));
            this.itemsEnabled = unlockAll;
            scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
            divider = findViewById(R.id.view_divide);
            // The layout's divider is hidden when this account setting reads 2; when the setting
            // is missing, the default of 1 leaves it visible.
            if (FuCore.getInstance().getAccountInfoStorage().getSettings().getInt("USER_INFO_ABTEST_MULTI_GRIDE", 1) == 2) {
                divider.setVisibility(View.GONE);
            }
            scrollView.setOnTouchListener(touchBlocker);
            LinearLayout baseView = (LinearLayout) findViewById(R.id.ll_gridcamera_mutilgrid);
            // The group dividers are 1 px wide and full height, with 15 dp top and bottom margins;
            // all of them share this params object.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
            dividerParams.setMargins(0, FuUtil.dipToPx(15.0F), 0, FuUtil.dipToPx(15.0F));
            Iterator<Map.Entry<Integer, List<GridItem>>> iterator = makeupMap.entrySet().iterator();
            while (iterator.hasNext()) {
                final int groupKey = iterator.next().getKey();
                List<GridItem> items = makeupMap.get(groupKey);
                // A divider is created and listed for every group, even an empty group or the last
                // one, so positions in dividers follow group order. Only dividers followed by
                // another group are added to the layout.
                ImageView dividerIcon = new ImageView(mContext);
                dividers.add(dividerIcon);
                dividerIcon.setAlpha(unlockAll ? 1 : 0.30f);
                if (items != null && !items.isEmpty()) {
                    firstInGroup = true;
                    for (final GridItem item : items) {
                        boolean unLocked;
                        EffectsButton imageView = new EffectsButton(mContext);
                        StateListDrawable drawable = new StateListDrawable();
                        // The selected state is added first because StateListDrawable uses the
                        // first state that matches, and the empty state set matches anything.
                        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(item.getSelectedIcon()));
                        drawable.addState(new int[]{}, getResources().getDrawable(item.getNormalIcon()));
                        // Buttons are matched by id, not by position, so every item carrying this
                        // id starts selected.
                        if (item.getId() == defaultItem) {
                            imageView.setSelected(true);
                            imageView.setTag(Integer.valueOf(selectedTag));
                        } else {
                            imageView.setSelected(false);
                        }
                        imageView.setBackgroundDrawable(drawable);
                        // Later buttons in a group get only a right margin; the first one also
                        // gets a left margin, which sets it apart from the divider before it.
                        if (!firstInGroup) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FuUtil.dipToPx(45.0F), FuUtil.dipToPx(45.0F));
                            if (item.getSpacing() == -1) {
                                params.setMargins(0, 0, defaultSpacing, 0);
                            } else {
                                params.setMargins(0, 0, item.getSpacing(), 0);
                            }
                            baseView.addView(imageView, params);
                        } else {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FuUtil.dipToPx(45.0F), FuUtil.dipToPx(45.0F));
                            if (item.getSpacing() == -1) {
                                params.setMargins(defaultSpacing, 0, defaultSpacing, 0);
                            } else {
                                params.setMargins(item.getSpacing(), 0, item.getSpacing(), 0);
                            }
                            baseView.addView(imageView, params);
                            firstInGroup = false;
                        }
                        // Locked items, and with defaultNormal the ids that isDefaultItem accepts,
                        // are always shown enabled; every other item follows unlockAll. Example:
                        // with unlockAll false and defaultNormal true, an unlocked item with id 1
                        // stays clickable at full alpha.
                        if (!item.isLocked() && (!defaultNormal || !isDefaultItem(item))) {
                            unLocked = unlockAll;
                        } else {
                            unLocked = true;
                        }
                        imageView.setAlpha(unLocked ? 1 : 0.3f);
                        imageView.setClickable(unLocked);
                        // This tag is what makes setUpClickAble and setMultiGridClickAble skip the
                        // button, so locked items stay enabled.
                        if (item.isLocked()) {
                            imageView.setTag(this.lockedTag);
                        }

                        // Every button gets a listener, which acts only while the button is
                        // clickable, so enabling it later through setUpClickAble takes effect.
                        {
                            imageView.setOnClickEffectButtonListener(new EffectsButton.OnClickEffectListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClickEffect() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2852, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2852, new Class[0], Void.TYPE);
                                    } else if (selectCallback != null) {
                                        selectCallback.onSelect(groupKey, item.getId());
                                        // Only ids 0, 1 and 2 are saved under this prefs key.
                                        if (isRecordableId(item.getId())) {
                                            Logger2.info("MultiGridView", "needRecorded:" + item.getId());
                                            FuCore.getInstance().getCommonPrefs().setInt("USER_INFO_MULTI_RECT_SELECTED_ID", item.getId());
                                        }
                                        // When an item's two icons are the same resource, the
                                        // selection is left unchanged; otherwise selectButton
                                        // receives the id and uses it as a position in buttons.
                                        if (item.getNormalIcon() != item.getSelectedIcon()) {
                                            selectButton(item.getId());
                                        }
                                    }
                                }
                            });
                        }
                        // Gives ids 0 to 3 an accessibility description.
                        setRatioIcon(imageView, item.getId());
                        buttons.add(imageView);
                    }

                    // The last group gets no divider after it.
                    if (iterator.hasNext()) {
                        dividerIcon.setBackgroundResource(R.color.white_twenty_percent);
                        baseView.addView(dividerIcon, dividerParams);
                    }
                }
            }
        }
    }

    private void setRatioIcon(View view, int id) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(id)}, this, changeQuickRedirect, false, 2847, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(id)}, this, changeQuickRedirect, false, 2847, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any id outside 0 to 3 leaves ratioDes null, so no description is set.
        String ratioDes = null;
        switch (id) {
            case 0:
                ratioDes = "main_ratio_button_9:16";
                break;
            case 1:
                ratioDes = "main_ratio_button_3:4";
                break;
            case 2:
                ratioDes = "main_ratio_button_1:1";
                break;
            case 3:
                ratioDes = "main_ratio_button_circle";
                break;
        }

        if (!StringUtils.isNullOrEmpty(ratioDes)) {
            AccessibilityUtil.setDescription(view, ratioDes);
        }
    }

    /**
     * Returns true for ids -1, 0, 1, 2 and 20; populateGrid uses it only when defaultNormal is
     * set.
     */
    boolean isDefaultItem(GridItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2848, new Class[]{GridItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2848, new Class[]{GridItem.class}, Boolean.TYPE)).booleanValue();
        }
        return item.getId() == -1 ||
                item.getId() == 0 ||
                item.getId() == 1 ||
                item.getId() == 2 ||
                item.getId() == 20;
    }

    /**
     * Also updates itemsEnabled, so touchBlocker follows the new state. Buttons tagged lockedTag
     * keep their state, and every divider is faded or restored.
     */
    public void setUpClickAble(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2849, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2849, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.itemsEnabled = clickable;
        for (EffectsButton button : buttons) {
            // Any tag other than the Integer lockedTag, including selectedTag or no tag, counts as
            // not locked.
            if (button.getTag() == null || !(button.getTag() instanceof Integer) || ((Integer) button.getTag()).intValue() != lockedTag) {
                button.setAlpha(clickable ? 1 : 0.3f);
                button.setClickable(clickable);
            }
        }
        for (ImageView imageView : dividers) {
            imageView.setAlpha(clickable ? 1 : 0.3f);
        }
    }

    /**
     * Works like setUpClickAble but leaves the first 4 buttons, the first divider and itemsEnabled
     * untouched.
     */
    public void setMultiGridClickAble(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2850, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2850, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (int i = 4; i < buttons.size(); ++i) {
            if (buttons.get(i).getTag() == null ||
                    !(buttons.get(i).getTag() instanceof Integer) ||
                    ((Integer) buttons.get(i).getTag()).intValue() != lockedTag) {
                buttons.get(i).setAlpha(clickable ? 1 : 0.3f);
                buttons.get(i).setClickable(clickable);
            }
        }
        for (int i = 1; i < dividers.size(); ++i) {
            dividers.get(i).setAlpha(clickable ? 1 : 0.3f);
        }
    }

    public void selectButton(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2851, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2851, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Exactly one button ends up selected when index is within buttons, and an out-of-range
        // index clears them all; the selected state picks the StateListDrawable's icon.
        for (int i = 0; i < buttons.size(); ++i) {
            if (i == index) {
                buttons.get(i).setSelected(true);
            } else {
                buttons.get(i).setSelected(false);
            }
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after populateGrid.
     */
    public void setMultiGridSelectCallback(OnGridSelectListener selectCallback) {
        this.selectCallback = selectCallback;
    }

    private boolean isRecordableId(int index) {
        return (index == 0 || index == 1 || index == 2);
    }

    /**
     * groupKey is the TreeMap key of the clicked item's group, and eventId is that item's GridItem
     * id.
     */
    public interface OnGridSelectListener {
        void onSelect(int groupKey, int eventId);
    }
}
