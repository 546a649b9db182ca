/*
 * Lays text, freehand strokes and stickers over a content area, and can render that area into one
 * bitmap. Listener fields react to button clicks, screen taps and child-view touches, and drive a
 * small state machine made of editState, textMode and textSource. Each change of state shows or
 * hides views, slides the buttons with ButtonSlideAnimator and reports to the parent fragment
 * through DecorateCallback. onCreateView builds everything through setupViews, which must call
 * bindViews first so the later steps find their view fields. Keyboard height is measured once by a
 * global layout listener and stored in user settings, so later text editing can place the input
 * strip without measuring again. captureBitmap draws the content layout when hasDecorateContent
 * finds anything to keep.
 */
package com.lemon.yoka.decorate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.faceu.common.faceutils.TextLengthUtils;
import com.lemon.faceu.common.storage.EmojiInfo;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.CameraFilterBase;
import com.lemon.yoka.gallery.GalleryFragment;
import com.lemon.yoka.report2.EditPageReport;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.view.common.CommonButton;
import com.lemon.yoka.view.CanvasView;
import com.lemon.yoka.view.ColorPicker;
import com.lemon.yoka.view.EmojiTouchView;
import com.lemon.yoka.view.KeyDownEditText;
import com.lemon.yoka.view.MoveRelativeLayout;
import com.lemon.yoka.view.TextTouchView;
import com.lemon.yoka.view.TouchImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Abstract base for decoration screens. As TextDecorateFragment.TextConfirmCallback it receives
 * finished text in onTextDecorated. As GalleryFragment.GalleryActionListener it receives sticker
 * picks, deletes and returns from the gallery child. Subclasses supply bindSubViews,
 * setToolsEnabledForPaint and applyThemeStyle, and may override the empty hooks such as
 * reportEventClick, onPreLoad, onPostLoad and getTimeText.
 */
public abstract class DecorateFragment extends Fragment
        implements TextDecorateFragment.TextConfirmCallback, GalleryFragment.GalleryActionListener {
    /**
     * Static hook read by PatchProxy.isSupport at the top of most methods below. Whenever
     * isSupport returns true, PatchProxy.accessDispatch runs in place of the method body, and for
     * non-void methods its result is returned. Each anonymous listener declares its own field of
     * the same name and is checked the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * log tag
     */
    static final String TAG = "Movie.FragmentDecorate";
    /**
     * 动画时长
     */
    static final int ANIMATION_DURATION_MS = 300;

    /**
     * textMode holds MODE_0, MODE_1 or the literal 2. It starts at 2 and is set back to 2 whenever
     * text input ends empty. getTextContent reads moveEditText for MODE_0, reads mTypeStr for
     * MODE_1 and returns an empty string for 2. handleTextButton and the screen tap handler start
     * a new text only while textMode is 2.
     */
    static final int MODE_0 = 0;
    static final int MODE_1 = 1;

    /**
     * 最大输入字数限制
     */
    static final int TEXT_MAX_LENGTH = 34;

    /**
     * Values of editState. STATE_1 is set while the sticker gallery is open and is what
     * isAdjustingEmoji checks. STATE_2 is set while text is being entered. togglePaint writes the
     * literal 3, which no case in screenClickListener matches, so screen taps in paint mode only
     * send onStateChanged.
     */
    static final int STATE_0 = 0;
    static final int STATE_1 = 1;
    static final int STATE_2 = 2;

    /**
     * Marks selectedEmojiIndex as having no sticker under edit. toggleChartlet, showGallery,
     * moveFragmentsBetweenLayers and the gallery callbacks each branch on it.
     */
    static final int INVALID_INDEX = -1;
    /**
     * textSource is only ever set to SOURCE_TYPE_0 or SOURCE_TYPE_1 in this class.
     * confirmTextInput acts only when it is 0. handleTextButton uses it to choose between handing
     * the editor text to the text fragment and turning the shown strip into a bitmap.
     */
    static final int SOURCE_TYPE_0 = 0;
    static final int SOURCE_TYPE_1 = 1;
    static final int SOURCE_TYPE_2 = 2;
    static final int SOURCE_TYPE_3 = 3;

    public static final int CONTENT_TYPE_0 = 0;
    public static final int CONTENT_TYPE_1 = 1;


    /**
     * Height of the movable text strip, computed once when the class loads. It is subtracted when
     * keyboardY is derived and halved when baseY is derived. For example, 40 dp at a density of 3
     * gives 120 px.
     */
    static final int MOVE_LAYOUT_HEIGHT = FuUtil.dipToPx(40.0F);

    /**
     * Stays -1 until setSourceType is called. reportSourceClick reports only for 0 or 1, so with
     * the default no option click is sent.
     */
    private int sourceType = -1;

    /**
     * Loaded in onCreate. colorBarShowAnim and colorBarHideAnim play on the color picker in
     * togglePaint. fadeOutAnimation and fadeInAnimation play on toolContainer while a stroke is
     * being drawn and after it ends.
     */
    Animation galleryShowAnim;
    Animation galleryHideAnim;
    Animation colorBarShowAnim;
    Animation colorBarHideAnim;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    Animation subtitleFadeOutAnim;

    /**
     * Decides what a tap on empty screen does in screenClickListener, and what isAdjustingEmoji
     * returns.
     */
    int editState = STATE_0;

    /**
     * Set in onSaveInstanceState and cleared in onResume. removeTextFragment, handleTextButton,
     * hideGallery and toggleChartlet return at once while it is true, so they make no fragment
     * commit after state has been saved.
     */
    boolean stateSaved;
    /**
     * True while text is being entered in the text fragment or the inline strip.
     * emojiTouchClickListener ignores sticker mode changes while it is set.
     */
    boolean textFragmentShown = false;
    boolean audioShowed = false;
    /**
     * Set when a text, sticker or inline-edit mode opens and cleared when it closes. isDirty also
     * reports true while the paint button is selected, because paint mode never touches this flag.
     */
    boolean dirty = false;

    View rootView;
    RelativeLayout rootLayout;
    RelativeLayout toolsLayout;
    RelativeLayout contentLayout;

    CommonButton dialogButton;
    CommonButton paintButton;
    CommonButton paintUndoButton;
    CommonButton paintBackButton;
    CommonButton chartletButton;
    /**
     * Strip holding moveEditText and moveTextView. Its vertical place comes from the top margin of
     * its layout params, set to keyboardY while typing and animated back to baseY when input
     * collapses.
     */
    MoveRelativeLayout moveLayout;

    OrnamentLayout ornamentLayout;
    CanvasView canvasView;
    TextTouchView textTouchView;
    RelativeLayout toolContainer;
    KeyDownEditText moveEditText;
    FrameLayout galleryContainer;
    RelativeLayout emojiLayer;
    TextView moveTextView;
    ImageView paintIcon;
    ImageView undoIcon;

    ColorPicker colorPicker;
    /**
     * Color of the last finished stroke. strokeFinishedListener re-tints the undo icon only when a
     * new stroke's color differs from it. undoClickListener sets it to the color of the path left
     * on top.
     */
    int strokeColor;
    /* for brush button */
    Bitmap brushBitmap;
    /**
     * ARGB pixels of the brush icon. Tinting keeps each pixel's alpha and replaces its RGB, so the
     * icon's shape survives any color the picker sends.
     */
    int[] brushPixels;
    int brushWidth;
    int brushHeight;
    /**
     * Chosen in layoutContentArea from alignTop. It is restored on the paint button when paint
     * mode closes or the sticker gallery is toggled, replacing the tinted brush bitmap.
     */
    int brushBackgroundRes;
    /* for undo button */
    int[] undoPixels;
    int undoWidth;
    int undoHeight;
    /**
     * undoPixels, undoWidth and undoHeight come from the undo drawable in loadUndoBitmap. Each
     * re-tint rewrites only the RGB bits of undoPixels and builds a new bitmap into this holder,
     * so the original alpha mask is kept across tints.
     */
    Bitmap undoBitmapHolder;

    /**
     * True when contentTopMargin is 0. It selects the white or the black icon set, and is handed
     * to applyThemeStyle and to TextDecorateFragment.
     */
    boolean alignTop;

    /**
     * 文字装饰模块
     */
    TextDecorateFragment textFragment;
    /**
     * Text exchanged with TextDecorateFragment. It is passed in as textContent when the fragment
     * opens, replaced by the textStr that onTextDecorated receives, and read by getTextContent in
     * MODE_1.
     */
    String mTypeStr;

    /**
     * Cached copy of the USER_INFO_USE_TEXT_TYPE setting, which defaults to 1. When a new text
     * starts, 0 opens TextDecorateFragment and any other value opens the inline strip.
     */
    int savedTextType;
    /**
     * Sticker views in drawing order. A view is moved to the end when it is selected, and
     * refreshEmojiListeners renumbers list indexes so that an index reported by a view matches its
     * position here.
     */
    ArrayList<EmojiTouchView> emojiViews;
    FragmentManager mFragmentManager;
    /**
     * The parent fragment cast in onAttach. It is null when there is no parent, so every call
     * through it is null-checked.
     */
    DecorateCallback callback;

    /**
     * galleryAdded tells showGallery whether galleryFragment is already in the child manager and
     * can be shown rather than replaced. onStart sets it from what the manager holds. galleryShown
     * tracks whether the gallery is on screen, and toggleChartlet and onKeyBack use it.
     */
    boolean galleryAdded = false;
    boolean galleryShown = false;
    GalleryFragment galleryFragment;

    /**
     * Read from the decorate_type argument in onCreate and forwarded to TextDecorateFragment.
     */
    int decorateType;
    /**
     * Width divided by height of the content area. It starts as the screen's ratio and is replaced
     * by the content_ratio argument. layoutContentArea derives contentHeight and contentTopMargin
     * from it.
     */
    float contentRatio = (float) FuUtil.getScreenWidth() / FuUtil.getScreenHeight();
    int contentHeight;
    int contentTopMargin;
    /**
     * Fraction of contentHeight where the collapsed strip's center sits. With contentHeight 1920
     * and a strip of 120 px, baseY = 1920 * 0.618 - 60 = 1126 after truncation.
     */
    float collapseRatio = 0.618F;

    /**
     * Per-frame translation that animateTextTouch applies to textTouchView. It is the part of
     * getDistanceX or getDistanceY covered since the previous frame.
     */
    float moveDeltaX;
    float moveDeltaY;

    /**
     * Zero until the keyboard is measured or a stored value is loaded. A zero value makes
     * handleTextButton and the screen tap handler switch to ADJUST_RESIZE and register
     * keyboardLayoutListener to measure it.
     */
    int keyboardHeight = 0;
    /**
     * baseY is the strip's resting top margin, first set in layoutContentArea and later re-read
     * from the strip's y in expandTextInput. keyboardY is the margin that puts the strip just
     * above the keyboard.
     */
    int baseY = 0;
    int keyboardY = 0;
    /**
     * Animated value of the previous frame in animateTextTouch. It is reset to 0 when that
     * animation ends so the next run starts from the beginning.
     */
    float lastFraction = 0;
    /**
     * Set once the strip has been placed at keyboardY. onTextDecorated uses it to avoid placing
     * the strip again with the stored height.
     */
    boolean keyboardLayoutApplied = false;

    /**
     * Index into emojiViews of the sticker being edited, or INVALID_INDEX. New stickers and
     * re-selected stickers are at the end of the list, so when set it is emojiViews.size() - 1.
     */
    int selectedEmojiIndex = INVALID_INDEX;
    int textMode = 2;
    int textSource = SOURCE_TYPE_0;
    /**
     * Last text color. It goes into the colorStr argument of TextDecorateFragment and into
     * createTextBitmap when the strip becomes a bitmap.
     */
    int textColor = Color.WHITE;

    /**
     * Only the first confirmed text bitmap is centered by onTextDecorated. handleTextButton clears
     * the flag when it builds the bitmap itself from the strip.
     */
    boolean centerOnShow = true;

    /**
     * Filled in bindViews with the paint, sticker and text buttons. ButtonSlideAnimator collapses
     * them toward one button type or expands them back.
     */
    ArrayList<Button> animatedButtons;

    // -------- 文字功能 --------

    View.OnClickListener textButtonClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // ClickInstrumentation.onClick runs before the PatchProxy check, so the tap is
            // recorded even when the body is redirected.
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6272, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6272, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // reportSourceClick sends the option only when sourceType is 0 or 1. reportEventClick
            // does nothing in this class.
            reportSourceClick("text");
            reportEventClick("click_publish_edit_page_text");

            // handleTextButton returns without change while instance state is saved, but
            // onStateChanged is still sent to the parent.
            handleTextButton();
            if (callback != null) {
                callback.onStateChanged();
            }
        }
    };

    /**
     * Listens to textTouchView, which shows confirmed text as a bitmap. A mode change hides the
     * bitmap and reopens TextDecorateFragment at the bitmap's left point, so the text can be
     * edited again.
     */
    TouchImageView.OnTouchClickListener textTouchClickListener = new TouchImageView.OnTouchClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onModeChanged(int mode) {
            if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 6273, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 6273, new Class[]{int.class}, Void.TYPE);
                return;
            }
            onInteraction();
            // Sticker touches are blocked while the text fragment is open. They are enabled again
            // when the fragment reports back through onTextDecorated or collapseTextInput.
            setToolsEnabled(false);
            textTouchView.setVisibility(View.GONE);

            // The left point is in content coordinates. showTextFragment adds contentTopMargin to
            // y before passing it on, unless both coordinates are 0.
            showTextFragment(textTouchView.getLeftPoint().x, textTouchView.getLeftPoint().y, true);

            // Storing 0 makes the next new text (textMode 2) open TextDecorateFragment rather than
            // the inline strip.
            FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 0);

            // Marks the text as shown through the bitmap (MODE_1) and not yet confirmed
            // (SOURCE_TYPE_0).
            editState = STATE_2;
            textMode = 1;
            textSource = SOURCE_TYPE_0;

            if (callback != null) {
                callback.onStateChanged();
            }
        }

        @Override
        public void onTouchClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6274, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6274, new Class[0], Void.TYPE);
                return;
            }
            // A plain tap on the text bitmap only reports the interaction; the mode change above
            // opens the editor.
            onInteraction();
        }
    };

    /**
     * Measures the soft keyboard while the window is in ADJUST_RESIZE mode. Once a keyboard-sized
     * gap appears, it places the strip just above it, stores the height in user settings, and
     * switches the window to ADJUST_NOTHING.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6275, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6275, new Class[0], Void.TYPE);
                return;
            }
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            contentLayout.getWindowVisibleDisplayFrame(r);

            // The root view's height minus the visible frame gives the covered height. With a root
            // of 2340 px and a visible frame from 0 to 1500, heightDiff is 840.
            int heightDiff = contentLayout.getRootView().getHeight() - (r.bottom - r.top);
            // Only a gap larger than a quarter of the root height counts as a keyboard. With a
            // root of 2340 the threshold is 585, so smaller differences leave the listener
            // registered for the next layout pass.
            if (heightDiff > contentLayout.getRootView().getHeight() / 4) {
                // Unregistering at the first match keeps keyboardHeight from being overwritten on
                // later layouts.
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
                keyboardHeight = heightDiff;

                // Converts the keyboard height into a top margin within the content area. With a
                // real height of 2340, a keyboard of 840, a strip of 120 and a top margin of 0,
                // keyboardY is 1380.
                keyboardY = FuUtil.getRealHeightByContext(getActivity()) - keyboardHeight - MOVE_LAYOUT_HEIGHT - contentTopMargin;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FuUtil.dipToPx(40.0F));
                params.setMargins(0, keyboardY, 0, 0);
                moveLayout.setYLocation(keyboardY);
                moveLayout.setLayoutParams(params);
                moveLayout.invalidate();
                keyboardLayoutApplied = true;

                // 记录键盘高度
                FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_KEYBOARD_HEIGHT", heightDiff);
                // After measuring, the window stops resizing for the keyboard; the strip is
                // positioned by hand from keyboardY instead. getActivity is null once the fragment
                // is detached, hence the check.
                if (getActivity() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        }
    };

    // -------- 表情功能 --------

    View.OnClickListener emojiButtonClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6276, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6276, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Reported as the emoji option before the sticker gallery is toggled.
            reportSourceClick("emoji");
            reportEventClick("click_publish_edit_page_emoji");

            toggleChartlet();
            if (callback != null) {
                callback.onStateChanged();
            }
        }
    };

    /**
     * Listens to each sticker view. The mode argument is used as that sticker's index in
     * emojiViews, kept in step by setListIndex and refreshEmojiListeners.
     */
    TouchImageView.OnTouchClickListener emojiTouchClickListener = new TouchImageView.OnTouchClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onModeChanged(int mode) {
            if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 6277, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 6277, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // Sticker selection is refused while text is being entered, so the text fragment or
            // strip keeps focus.
            if (textFragmentShown) {
                return;
            }

            onInteraction();
            // The touched sticker moves to the end of emojiViews and to the top of emojiLayer.
            // List order and layer order therefore stay the same, and the selected sticker ends up
            // at size() - 1.
            EmojiTouchView view = emojiViews.get(mode);
            emojiViews.remove(mode);
            emojiViews.add(view);
            emojiLayer.removeView(view);
            emojiLayer.addView(view);
            // After the reordering, list indexes no longer match the views' stored indexes, so
            // they are reassigned before selectedEmojiIndex is set.
            refreshEmojiListeners();
            selectedEmojiIndex = emojiViews.size() - 1;

            view.setEditing(true);
            view.animateToCentre();
            // With a sticker selected and the sticker button not selected, toggleChartlet opens
            // the gallery and, if it was already added, puts it in edit mode for this sticker.
            toggleChartlet();
            view.setTouchAble(true);
            if (callback != null) {
                callback.onEditingChanged(true);
            }
            dirty = true;
        }

        @Override
        public void onTouchClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6278, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6278, new Class[0], Void.TYPE);
                return;
            }
            onInteraction();
        }
    };

    /**
     * A sticker drag clears the selection first, so toggleChartlet takes its no-selection branch
     * and flips the gallery according to the sticker button's state.
     */
    EmojiTouchView.TouchMoveListener emojiMoveListener = new EmojiTouchView.TouchMoveListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEditStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6279, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6279, new Class[0], Void.TYPE);
                return;
            }
            // Clearing the index before the toggle means the dragged sticker is not sent back to
            // its origin by toggleChartlet.
            selectedEmojiIndex = INVALID_INDEX;
            toggleChartlet();
        }
    };

    /**
     * Receives touch-downs from sticker views. INVALID_INDEX toggles the gallery; a real index
     * sends that sticker back to where it started and clears the selection.
     */
    EmojiTouchView.DownMoveListener emojiDownListener = new EmojiTouchView.DownMoveListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemTouched(int index) {
            if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 6280, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 6280, new Class[]{int.class}, Void.TYPE);
                return;
            }
            onInteraction();
            if (index == INVALID_INDEX) {
                toggleChartlet();
            } else {
                EmojiTouchView view = emojiViews.get(index);
                view.animateBackToOrigin();
                selectedEmojiIndex = INVALID_INDEX;
            }
        }
    };

    /**
     * 进入/退出贴纸选择模式
     */
    void moveFragmentsBetweenLayers(boolean partToFull) {
        if (PatchProxy.isSupport(new Object[]{new Byte(partToFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6246, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(partToFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6246, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Moves the visible text holder between ornamentLayout and emojiLayer: the strip if it is
        // visible, otherwise textTouchView. With partToFull the holder goes into emojiLayer while
        // the gallery is open; otherwise it returns to ornamentLayout.
        if (partToFull) {
            if (moveLayout.getVisibility() == View.VISIBLE) {
                // Each removal runs only when the view has a parent, and each addView only when it
                // has none. A view still attached elsewhere would make addView throw.
                if (moveLayout.getParent() != null) {
                    ornamentLayout.removeView(moveLayout);
                }
                if (selectedEmojiIndex == INVALID_INDEX) {
                    if (moveLayout.getParent() == null) {
                        emojiLayer.addView(moveLayout);
                    }
                } else {
                    if (moveLayout.getParent() == null) {
                        // With a sticker selected, the strip is inserted at emojiViews.size() - 1
                        // rather than appended, so it is not added at the top of emojiLayer. The
                        // textTouchView branch below does the same.
                        emojiLayer.addView(moveLayout, emojiViews.size() - 1);
                    }
                }
            } else {
                if (textTouchView.getParent() != null) {
                    ornamentLayout.removeView(textTouchView);
                }
                if (selectedEmojiIndex == INVALID_INDEX) {
                    if (textTouchView.getParent() == null) {
                        emojiLayer.addView(textTouchView);
                    }
                } else {
                    if (textTouchView.getParent() == null) {
                        emojiLayer.addView(textTouchView, emojiViews.size() - 1);
                    }
                }
            }
        } else {
            // Going back, the holders return at fixed child indexes of ornamentLayout: 3 for the
            // strip and 2 for textTouchView.
            if (moveLayout.getVisibility() == View.VISIBLE) {
                if (moveLayout.getParent() != null) {
                    emojiLayer.removeView(moveLayout);
                }
                if (moveLayout.getParent() == null) {
                    ornamentLayout.addView(moveLayout, 3);
                }
            } else {
                if (textTouchView.getParent() != null) {
                    emojiLayer.removeView(textTouchView);
                }
                if (textTouchView.getParent() == null) {
                    ornamentLayout.addView(textTouchView, 2);
                }
            }
        }
    }

    // -------- 画笔功能 --------

    View.OnClickListener paintClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6281, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6281, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Three reports are sent before paint mode is toggled: a generic decorate_color event,
            // the painting option and the click event hook.
            StatsManager.reportEvent("decorate_color");
            reportSourceClick("painting");
            reportEventClick("click_publish_edit_page_painting");

            togglePaint();
            if (callback != null) {
                callback.onStateChanged();
            }
        }
    };
    /**
     * Hides the tool buttons while a stroke is in progress and tells the parent that the tool
     * layer changed. strokeFinishedListener shows them again.
     */
    CanvasView.OnDelayedDrawListener delayedDrawListener = new CanvasView.OnDelayedDrawListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDelayedDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6284, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6284, new Class[0], Void.TYPE);
                return;
            }
            onInteraction();
            toolContainer.startAnimation(fadeOutAnimation);
            toolContainer.setVisibility(View.INVISIBLE);
            notifyToolLayerVisible(true);
        }
    };
    /**
     * Runs after each stroke. It brings the tools back if they were hidden, then updates the undo
     * button according to the color CanvasView reports.
     */
    CanvasView.OnStrokeFinishedListener strokeFinishedListener = new CanvasView.OnStrokeFinishedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStrokeFinished(int color) {
            if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 6285, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 6285, new Class[]{int.class}, Void.TYPE);
                return;
            }
            onInteraction();

            // The fade-in runs only when delayedDrawListener had hidden the tools, so a stroke
            // that never triggered it does not animate.
            if (toolContainer.getVisibility() == View.INVISIBLE) {
                toolContainer.startAnimation(fadeInAnimation);
                toolContainer.setVisibility(View.VISIBLE);
                notifyToolLayerVisible(false);
            }

            // A reported color of 0 hides both the undo button and its icon; any other value shows
            // them.
            if (color == 0) {
                paintUndoButton.setVisibility(View.GONE);
                undoIcon.setVisibility(View.GONE);
            } else {
                undoIcon.setVisibility(View.VISIBLE);
                // The undo icon is re-tinted only when the color changed. Each pixel keeps its
                // alpha and takes the stroke's RGB: pixel 0x80FFFFFF with color 0xFFFF0000 becomes
                // 0x80000000 + 0x00FF0000 = 0x80FF0000. The two masks share no bits, so the
                // addition never carries.
                if (strokeColor != color) {
                    for (int i = 0; i < undoPixels.length; i++) {
                        int alpha = undoPixels[i] & 0xff000000;
                        int rgb = color & 0x00ffffff;
                        undoPixels[i] = alpha + rgb;
                    }

                    // A new bitmap is built from the rewritten pixel array and set as the undo
                    // button's background.
                    undoBitmapHolder = Bitmap.createBitmap(undoPixels, undoWidth, undoHeight, Bitmap.Config.ARGB_8888);
                    paintUndoButton.setBackgroundDrawable(new BitmapDrawable(getResources(), undoBitmapHolder));
                }
                paintUndoButton.setVisibility(View.VISIBLE);
            }
            canvasView.delayedDrawPending = true;
            // Saved after the comparison above, so the next stroke compares against this one.
            strokeColor = color;
        }
    };

    /**
     * Called by CanvasView with a restored color. A color of 0 hides the undo button; any other
     * color shows it.
     */
    CanvasView.OnUndoColorListener undoColorListener = new CanvasView.OnUndoColorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onColorRestored(int color) {
            if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 6286, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 6286, new Class[]{int.class}, Void.TYPE);
                return;
            }
            onInteraction();
            if (color == 0) {
                paintUndoButton.setVisibility(View.GONE);
            } else {
                paintUndoButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The back button in paint mode runs the same togglePaint as the paint button, so it closes
     * paint mode.
     */
    View.OnClickListener paintBackClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6287, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6287, new Class[]{View.class}, Void.TYPE);
                return;
            }
            togglePaint();
        }
    };

    View.OnClickListener undoClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6288, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6288, new Class[]{View.class}, Void.TYPE);
                return;
            }
            onInteraction();
            // After the undo, the icon follows the path now on top: it is tinted with getLastColor
            // while paths remain, and hidden when none are left.
            canvasView.undo();

            if (canvasView.getDrawPath().size() > 0) {
                int color = canvasView.getLastColor();
                // Same alpha-preserving tint as in strokeFinishedListener. strokeColor is updated
                // as well, so the next stroke of this color skips re-tinting.
                for (int i = 0; i < undoPixels.length; i++) {
                    int alpha = undoPixels[i] & 0xff000000;
                    int rgb = color & 0x00ffffff;
                    undoPixels[i] = alpha + rgb;
                }

                undoBitmapHolder = Bitmap.createBitmap(undoPixels, undoWidth, undoHeight, Bitmap.Config.ARGB_8888);
                paintUndoButton.setBackgroundDrawable(new BitmapDrawable(getResources(), undoBitmapHolder));
                strokeColor = color;
                undoIcon.setVisibility(View.VISIBLE);
            } else {
                undoIcon.setVisibility(View.GONE);
            }
        }
    };

    KeyDownEditText.OnKeyDownListener keyDownListener = new KeyDownEditText.OnKeyDownListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBackKeyDown() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6289, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6289, new Class[0], Void.TYPE);
                return;
            }
            // The back key while typing in the inline editor is handled as confirming the input.
            confirmTextInput();
        }

        @Override
        public void onComposingFinished() {
        }
    };

    // -------- 生命周期 --------

    public Button getPaintButton() {
        return paintButton;
    }

    /**
     * FragmentInstrumentation.onResume runs before the PatchProxy check, so resume is recorded
     * either way.
     */
    @Override
    public void onResume() {
        FragmentInstrumentation.onResume(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6215, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6215, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Cleared after super.onResume, so guarded fragment transactions are allowed again once
        // the fragment is fully resumed.
        stateSaved = false;
    }

    /**
     * Guard read before fragment transactions; true between onSaveInstanceState and the next
     * onResume.
     */
    boolean isInstanceStateSaved() {
        return stateSaved;

    }

    /**
     * Forwards bar visibility to the parent. It is hidden while the text fragment or the gallery
     * is open and shown again when they close.
     */
    void notifyBarVisible(boolean visible) {//发送bar栏可见的消息
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6216, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6216, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (callback != null) {
            callback.onBarVisibilityChanged(visible);
        }
    }

    /**
     * Forwards tool layer visibility to the parent. It is true while a stroke is drawn and false
     * when it ends.
     */
    void notifyToolLayerVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6217, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6217, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (callback != null) {
            callback.onToolLayerVisibilityChanged(visible);
        }
    }

    /**
     * Tells the parent that onStart has resolved the child text and gallery fragments.
     */
    void notifyReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6218, new Class[0], Void.TYPE);
            return;
        }
        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * Loads the animations and reads the arguments before any view exists. emojiViews is created
     * here so setToolsEnabled and hasDecorateContent can run before the first sticker is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6219, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6219, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Same child manager that onStart queries. It is kept in a field for the transactions in
        // showGallery, hideGallery and the text fragment methods.
        mFragmentManager = getChildFragmentManager();
        galleryShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_gallery_show);
        galleryHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_gallery_hide);
        colorBarShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_color_bar_show);
        colorBarHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_color_bar_hide);
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        subtitleFadeOutAnim = AnimationUtils.loadAnimation(FuCore.getInstance().getContext(), R.anim.subtitle_fadeout);
        emojiViews = new ArrayList<>();
        if (getArguments() != null) {
            decorateType = getArguments().getInt("decorate_type");
            // Bundle.getFloat returns 0 when content_ratio is missing. layoutContentArea would
            // then get an infinite width / 0, whose int cast is Integer.MAX_VALUE, and its
            // screen-height clamp caps contentHeight.
            contentRatio = getArguments().getFloat("content_ratio");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 记录onSaveInstanceState的动作，onResume会将此状态重置
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 6220, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 6220, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        // Set after super has saved state. From here on, the guarded methods skip commits until
        // onResume clears it.
        stateSaved = true;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6221, new Class[0], Void.TYPE);
            return;
        }
        // The keyboard listener is removed first because it reads contentLayout and moveLayout,
        // which are released below.
        if (contentLayout != null) {
            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        // Once canvasView is null, hasPaintContent and hasDecorateContent report false until views
        // are created again.
        canvasView = null;

        if (ornamentLayout != null) {
            ornamentLayout.removeAllViews();
            ornamentLayout.setOnClkScreen(null);
            ornamentLayout = null;
        }
        if (moveLayout != null) {
            moveLayout.setOnEditContent(null);
            moveLayout = null;
        }
        // The editor's listeners are detached before the field is cleared, so the watcher and this
        // fragment are no longer referenced from the view.
        moveEditText.setOnEditorActionListener(null);
        moveEditText.removeTextChangedListener(lengthWatcher);

        moveEditText = null;
        super.onDestroyView();
    }

    /**
     * The callback is taken from the parent fragment, not the activity.
     */
    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6222, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6222, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // If the parent does not implement DecorateCallback the cast throws, the error is logged
        // and callback stays null. A null parent casts to null without error.
        try {
            callback = (DecorateCallback) getParentFragment();
        } catch (Exception e) {
            Logger2.error("onAttach error", e.toString());
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6223, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // Puts the window back into resize mode, which keyboardLayoutListener and setupViews may
        // have switched to ADJUST_NOTHING.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Inflates the base layout and wires it up through setupViews before returning it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6224, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6224, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        rootView = inflater.inflate(R.layout.layout_dec_extra_content_base, container, false);
        setupViews(rootView);
        return rootView;
    }

    /**
     * Steps run in a fixed order: view lookup, subclass views, icon bitmaps, listeners, then
     * layout. The listeners tint icon pixels loaded earlier, and layoutContentArea sets
     * contentTopMargin, which keyboardY then needs. If a keyboard height was stored earlier, the
     * strip is placed at keyboardY at once and the window stops resizing, so no new measurement is
     * needed.
     */
    public void setupViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6225, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6225, new Class[]{View.class}, Void.TYPE);
            return;
        }
        bindViews(view);
        bindSubViews(view);
        loadBrushBitmap();
        loadUndoBitmap();
        setupListeners();
        layoutContentArea();

        savedTextType = FuCore.getInstance().getAccountInfoStorage().getUserSettings().getInt("USER_INFO_USE_TEXT_TYPE", 1);
        keyboardHeight = FuCore.getInstance().getAccountInfoStorage().getUserSettings().getInt("USER_INFO_USE_KEYBOARD_HEIGHT", 0);
        if (keyboardHeight != 0) {
            // Same formula as in keyboardLayoutListener, applied to the stored height.
            keyboardY = FuUtil.getRealHeightByContext(getActivity()) - keyboardHeight - MOVE_LAYOUT_HEIGHT - contentTopMargin;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MOVE_LAYOUT_HEIGHT);
            params.setMargins(0, keyboardY, 0, 0);
            moveLayout.setYLocation(keyboardY);
            moveLayout.setLayoutParams(params);
            moveLayout.invalidate();
            keyboardLayoutApplied = true;
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
    }


    /**
     * Resolves the child fragments that the manager may have kept across recreation, then notifies
     * the parent.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6226, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();

        FragmentManager manager = getChildFragmentManager();
        // Null unless a text fragment is currently attached. showTextFragment creates one only
        // while this field is null.
        textFragment = (TextDecorateFragment) manager.findFragmentById(R.id.fl_frag_decorate_text);

        //先设置变量值再加载内容
        if (null == manager.findFragmentById(R.id.fl_frag_decorate_gallery)) {
            // The gallery is not in the manager, so any existing instance is kept and galleryAdded
            // is set false. showGallery will then add it with replace.
            if (null == galleryFragment) {
                galleryFragment = new GalleryFragment();
            }
            galleryAdded = false;
        } else {
            // A gallery kept by the manager is adopted, and its shown or hidden state is set again
            // from galleryShown, together with the sticker button's selection.
            galleryAdded = true;
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            galleryFragment = (GalleryFragment) manager.findFragmentById(R.id.fl_frag_decorate_gallery);
            if (galleryShown) {
                chartletButton.setSelected(true);
                transaction.show(galleryFragment);
            } else {
                chartletButton.setSelected(false);
                transaction.hide(galleryFragment);
            }
            // This commit is not guarded by stateSaved. onStart runs before onResume, and
            // notifyReady follows once the gallery state is settled.
            transaction.commit();
        }
        //设置完成后再通知自己完成了加载
        notifyReady();
    }

    // -------- 初始化 --------

    public void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6227, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6227, new Class[]{View.class}, Void.TYPE);
            return;
        }
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root_view);
        toolsLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_decorate_tools);
        dialogButton = (CommonButton) view.findViewById(R.id.btn_frag_decorate_dialog);
        chartletButton = (CommonButton) view.findViewById(R.id.btn_frag_decorate_chartlet);
        paintButton = (CommonButton) view.findViewById(R.id.btn_frag_decorate_paint);
        paintUndoButton = (CommonButton) view.findViewById(R.id.btn_frag_decorate_paint_undo);
        paintBackButton = (CommonButton) view.findViewById(R.id.btn_frag_decorate_paint_back);
        moveLayout = (MoveRelativeLayout) view.findViewById(R.id.rl_frag_decorate_move);
        moveEditText = (KeyDownEditText) view.findViewById(R.id.et_frag_decorate_move);
        moveTextView = (TextView) view.findViewById(R.id.tv_frag_decorate_move);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_decorate_content);
        ornamentLayout = (OrnamentLayout) view.findViewById(R.id.rl_frag_decorate_ornament);
        colorPicker = (ColorPicker) view.findViewById(R.id.iv_frag_decorate_colorview);
        canvasView = (CanvasView) view.findViewById(R.id.dt_frag_decorate_canvas);
        textTouchView = (TextTouchView) view.findViewById(R.id.iv_frag_decorate_text);
        emojiLayer = (RelativeLayout) view.findViewById(R.id.rl_frag_decorate_emoji);
        toolContainer = (RelativeLayout) view.findViewById(R.id.rl_frag_decorate_tool);
        galleryContainer = (FrameLayout) view.findViewById(R.id.fl_frag_decorate_gallery);
        paintIcon = (ImageView) view.findViewById(R.id.iv_frag_decorate_paint);
        undoIcon = (ImageView) view.findViewById(R.id.iv_frag_decorate_undo);
        // Back-key events from the inline editor reach keyDownListener, which confirms the input.
        moveEditText.setKeyDownLsn(keyDownListener);

        // The order of this list is what ButtonSlideAnimator receives.
        animatedButtons = new ArrayList<>();
        animatedButtons.add(paintButton);
        animatedButtons.add(chartletButton);
        animatedButtons.add(dialogButton);

        // A fresh, not yet added instance. galleryAdded stays false, so showGallery adds it with
        // replace.
        galleryFragment = new GalleryFragment();
    }

    /**
     * Subclass hook called by setupViews right after bindViews, before icon bitmaps, listeners and
     * layout are set up.
     */
    public abstract void bindSubViews(View view);

    /**
     * Subclass hook called with false while the inline text strip is being typed into, and with
     * true when text input ends.
     */
    abstract void setToolsEnabledForPaint(boolean enabled);

    /**
     * Subclass hook called at the end of layoutContentArea with alignTop, after the base icons
     * have been chosen.
     */
    abstract void applyThemeStyle(boolean isAlignTop);

    /**
     * Limits the input length.
     */
    TextWatcher lengthWatcher;

    /**
     * Wires every listener to its view. It must run after bindViews and loadBrushBitmap, because
     * the color picker callback rewrites brushPixels.
     */
    public void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6228, new Class[0], Void.TYPE);
            return;
        }
        // The watcher is kept in a field so onDestroyView can remove the same instance.
        lengthWatcher = TextLengthUtils.createLengthLimitWatcher(moveEditText, TEXT_MAX_LENGTH);
        moveEditText.addTextChangedListener(lengthWatcher);
        chartletButton.setOnClickListener(emojiButtonClickListener);
        dialogButton.setOnClickListener(textButtonClickListener);
        paintButton.setOnClickListener(paintClickListener);
        paintUndoButton.setOnClickListener(undoClickListener);
        paintBackButton.setOnClickListener(paintBackClickListener);
        // Taps on empty screen go to screenClickListener, which acts according to editState.
        ornamentLayout.setOnClkScreen(screenClickListener);
        // Tapping the collapsed strip opens it again for editing through reopenTextEdit.
        moveLayout.setOnEditContent(new MoveRelativeLayout.OnTapListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTap() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6269, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6269, new Class[0], Void.TYPE);
                    return;
                }
                reopenTextEdit();
            }
        });
        textTouchView.setTouchOnClk(textTouchClickListener);
        colorPicker.setColorPickerCallBack(new ColorPicker.OnColorChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onColorChanged(int color) {
                if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 6283, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 6283, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The paint color changes first. The brush icon is then re-tinted with the same
                // alpha-preserving rule used for the undo icon: white 0xFFFFFFFF under a color of
                // 0xFF00FF00 becomes 0xFF00FF00.
                canvasView.setPaintColor(color);
                for (int i = 0; i < brushPixels.length; i++) {
                    int alpha = brushPixels[i] & 0xff000000;
                    int rgb = color & 0x00ffffff;
                    brushPixels[i] = alpha + rgb;
                }

                brushBitmap = Bitmap.createBitmap(brushPixels, brushWidth, brushHeight, Bitmap.Config.ARGB_8888);
                paintButton.setBackgroundDrawable(new BitmapDrawable(getResources(), brushBitmap));
            }
        });

        // Handles the editor's done action for the inline strip. Empty input removes the strip;
        // other input is shown as plain text and the strip slides back to its resting place.
        TextView.OnEditorActionListener mLengthLimitEditorListener = new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (PatchProxy.isSupport(new Object[]{textView, new Integer(actionId), keyEvent}, this, changeQuickRedirect, false, 6290, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{textView, new Integer(actionId), keyEvent}, this, changeQuickRedirect, false, 6290, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                }
                // Goes on only for IME_ACTION_DONE or an Enter key press (ACTION_DOWN). Anything
                // else, such as an Enter key release, returns false and leaves the event to the
                // editor.
                if (actionId != EditorInfo.IME_ACTION_DONE && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER ||
                        keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }

                onInteraction();

                KeyboardUtil.hideKeyboard(getActivity(), moveEditText);

                // Empty input resets the text state to textMode 2 and re-enables stickers. Unlike
                // confirmTextInput, it sets textSource to SOURCE_TYPE_1.
                if (StringUtils.isNullOrEmpty(moveEditText.getText().toString())) {
                    moveLayout.setVisibility(View.INVISIBLE);
                    editState = STATE_0;
                    textMode = 2;
                    textSource = SOURCE_TYPE_1;
                    ButtonSlideAnimator.expandButtons(animatedButtons, ButtonSlideAnimator.TYPE_TEXT);
                    setToolsEnabled(true);
                    textFragmentShown = false;
                } else {
                    // The text moves from the editor into the read-only text view before the strip
                    // collapses, so the collapsed strip shows it.
                    moveTextView.setText(moveEditText.getText().toString());
                    moveTextView.setVisibility(View.VISIBLE);
                    moveEditText.setVisibility(View.INVISIBLE);
                    collapseTextInput();
                    textMode = MODE_0;
                    FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 1);
                    textSource = SOURCE_TYPE_1;
                    setToolsEnabled(true);
                }

                // Buttons hidden while typing are shown again on both paths.
                paintButton.setVisibility(View.VISIBLE);
                chartletButton.setVisibility(View.VISIBLE);
                setToolsEnabledForPaint(true);
                return true;
            }
        };
        moveEditText.setOnEditorActionListener(mLengthLimitEditorListener);
        canvasView.setListeners(delayedDrawListener, strokeFinishedListener, undoColorListener);
    }

    /**
     * 将内容区域绘制成位图
     */
    public Bitmap captureBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6229, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6229, new Class[0], Bitmap.class);
        }
        // Returns null when hasDecorateContent finds nothing to keep, so callers must handle a
        // missing bitmap.
        if (hasDecorateContent()) {
            Bitmap bitmap = null;
            // A content height taller than the screen is only logged; the bitmap is still created
            // at that height.
            if (contentHeight > FuUtil.getScreenHeight()) {
                Logger2.error(TAG, "decorate layout height:%d", contentHeight);
            }
            // Bitmap size is screen width by contentHeight. For a content ratio of 0.75 on a 1080
            // px wide screen that is 1080 by 1440.
            bitmap = Bitmap.createBitmap(FuUtil.getScreenWidth(),
                    contentHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas cas = new Canvas(bitmap);
            // Anti-aliasing and bitmap filtering are forced on for everything contentLayout draws
            // into this canvas.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            cas.setDrawFilter(pfd);
            contentLayout.draw(cas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Returns the editor text for MODE_0 (or an empty string once the editor is released),
     * mTypeStr for MODE_1, and an empty string for textMode 2.
     */
    public String getTextContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6230, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6230, new Class[0], String.class);
        }
        String textContent = "";
        if (textMode == 0) {
            if (moveEditText != null) {
                textContent = moveEditText.getText().toString();
            }
        } else if (textMode == 1) {
            textContent = mTypeStr;
        }
        Logger2.debug("testLog", textContent);
        return textContent;
    }

    /**
     * Hides the keyboard and slides the strip from keyboardY down to baseY over
     * ANIMATION_DURATION_MS. While it runs, touches on the strip and on ornamentLayout are off;
     * onAnimationEnd turns them back on, clears textFragmentShown and sets editState to STATE_0.
     */
    public void collapseTextInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6231, new Class[0], Void.TYPE);
            return;
        }
        onInteraction();
        setToolsEnabled(false);
        KeyboardUtil.hideKeyboard(getActivity(), moveEditText);
        // The buttons expand from the text button as the strip collapses; expandTextInput
        // collapses them the other way.
        ButtonSlideAnimator.expandButtons(animatedButtons, ButtonSlideAnimator.TYPE_TEXT);

        // Touch is disabled before the animator starts, so a tap cannot move the strip
        // mid-animation.
        moveLayout.setTouchAble(false);
        ornamentLayout.setTouchAble(false);

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(moveLayout);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6292, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6292, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                if (moveLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
                    // Margin runs from keyboardY at value 0 to baseY at value 1. With keyboardY
                    // 1380 and baseY 1126, the value 0.5 gives 1380 - 0.5 * 254 = 1253.
                    params.setMargins(0, (int) (keyboardY - ((float) valueAnimator.getAnimatedValue() * (keyboardY - baseY))), 0, 0);
                    moveLayout.setLayoutParams(params);
                    // The strip's stored y location is set to the end value on every frame, not to
                    // the animated margin.
                    moveLayout.setYLocation(baseY);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 6293, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 6293, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                ornamentLayout.setClickable(false);
                setToolsEnabled(false);
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 6294, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 6294, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // getContext is null once the fragment is detached, and then nothing is touched in
                // the end callback.
                if (getContext() == null) return;
                textFragmentShown = false;
                moveLayout.setTouchAble(true);
                ornamentLayout.setClickable(true);
                ornamentLayout.setTouchAble(true);
                editState = STATE_0;
                setToolsEnabled(true);
            }
        });
        animator.setDuration(ANIMATION_DURATION_MS).start();
    }

    /**
     * Slides textTouchView by getDistanceX and getDistanceY over ANIMATION_DURATION_MS with a
     * linear interpolator. Each frame adds only the part of the distance covered since the
     * previous frame.
     */
    public void animateTextTouch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6232, new Class[0], Void.TYPE);
            return;
        }
        onInteraction();

        setToolsEnabled(false);
        // The start location uses contentTopMargin, the same offset showTextFragment adds to the
        // bitmap's y.
        textTouchView.setStartLocation(contentTopMargin);
        textTouchView.setVisibility(View.VISIBLE);
        // Distances are read once before the animation, so the per-frame deltas add up to these
        // totals.
        final float x = textTouchView.getDistanceX();
        final float y = textTouchView.getDistanceY();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(textTouchView);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6295, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6295, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // Only deltas strictly between 0 and 1 are applied. Frames at 0.2 and then 0.5
                // move the view by 0.2 and then 0.3 of the distance; a frame with no progress
                // moves nothing.
                if ((float) valueAnimator.getAnimatedValue() - lastFraction > 0
                        && (float) valueAnimator.getAnimatedValue() - lastFraction < 1) {
                    moveDeltaX = x * ((float) valueAnimator.getAnimatedValue() - lastFraction);
                    moveDeltaY = y * ((float) valueAnimator.getAnimatedValue() - lastFraction);
                    textTouchView.translate(moveDeltaX, moveDeltaY);
                }
                // Stored after the check so the next frame's delta is measured from this value.
                lastFraction = (float) valueAnimator.getAnimatedValue();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 6296, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 6296, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Clicks and text touches are off during the slide and restored in onAnimationEnd.
                ornamentLayout.setClickable(false);
                textTouchView.setTouchAble(false);
                setToolsEnabled(false);
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 6297, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 6297, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                if (getContext() == null) return;
                ornamentLayout.setClickable(true);
                // Reset so a later run starts measuring from 0 rather than from the last value of
                // this run.
                lastFraction = 0;
                editState = STATE_0;
                setToolsEnabled(true);
                textTouchView.setTouchAble(true);
            }
        });
        animator.setDuration(ANIMATION_DURATION_MS).start();
    }

    /**
     * Result from TextDecorateFragment, which is always removed first. When confirmed is false,
     * the text moves into the inline strip above the keyboard for typing. When it is true and the
     * text is empty, all text is removed. Otherwise the supplied bitmap is shown and slid into
     * place.
     */
    @Override
    public void onTextDecorated(boolean confirmed, String textStr, int textColor, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0), textStr, new Integer(textColor), bitmap}, this, changeQuickRedirect, false, 6233, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(confirmed ? (byte) 1 : (byte) 0), textStr, new Integer(textColor), bitmap}, this, changeQuickRedirect, false, 6233, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, Bitmap.class}, Void.TYPE);
            return;
        }
        onInteraction();

        // The stored keyboard height is read again each time, since keyboardLayoutListener may
        // have saved a new one.
        keyboardHeight = FuCore.getInstance().getAccountInfoStorage().getUserSettings().getInt("USER_INFO_USE_KEYBOARD_HEIGHT", 0);
        keyboardY = FuUtil.getRealHeightByContext(getActivity()) - keyboardHeight - MOVE_LAYOUT_HEIGHT - contentTopMargin;
        // The strip is placed at keyboardY only if that has not happened yet and a height is
        // known. A zero height would place it at the bottom edge.
        if (!keyboardLayoutApplied && keyboardHeight != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(moveLayout.getWidth(), moveLayout.getHeight());
            params.setMargins(0, keyboardY, 0, 0);
            moveLayout.setYLocation(keyboardY);
            moveLayout.setLayoutParams(params);
            moveLayout.invalidate();
            keyboardLayoutApplied = true;
        }

        // The fragment is removed before the views are updated. removeTextFragment also clears
        // textFragmentShown, shows the tool layer and sends onEditingChanged(false).
        removeTextFragment();

        mTypeStr = textStr;

        if (!confirmed) {
            // Unconfirmed text continues in the inline editor. The strip sits at keyboardY, the
            // keyboard opens with the caret at the start, and the sticker and paint buttons are
            // hidden.
            moveEditText.setText(mTypeStr);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(moveLayout.getWidth(), moveLayout.getHeight());
            params.setMargins(0, keyboardY, 0, 0);
            moveLayout.setLayoutParams(params);
            KeyboardUtil.showKeyboardAtStart(moveEditText);
            textTouchView.setVisibility(View.GONE);
            moveLayout.setVisibility(View.VISIBLE);
            moveTextView.setVisibility(View.INVISIBLE);
            moveEditText.setVisibility(View.VISIBLE);
            chartletButton.setVisibility(View.GONE);
            paintButton.setVisibility(View.GONE);
            setToolsEnabledForPaint(false);
            setToolsEnabled(false);
            // The text button's right margin drops to 0 while the other buttons are hidden.
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) dialogButton.getLayoutParams();
            textParams.rightMargin = 0;
            dialogButton.setLayoutParams(textParams);
            this.textColor = textColor;

            // Storing 1 makes the next new text open the inline strip. The method returns early
            // with dirty set, skipping the button restore below.
            FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 1);
            textMode = MODE_0;
            textSource = SOURCE_TYPE_0;
            editState = STATE_2;

            if (callback != null) {
                callback.onEditingChanged(true);
            }
            dirty = true;
            return;
        } else if (StringUtils.isNullOrEmpty(mTypeStr)) {
            textTouchView.setVisibility(View.GONE);
            moveLayout.setVisibility(View.INVISIBLE);
            editState = STATE_0;
            textMode = 2;
            textSource = SOURCE_TYPE_0;
            setToolsEnabled(true);
            ornamentLayout.setClickable(true);
        } else {
            moveLayout.setVisibility(View.INVISIBLE);
            this.textColor = textColor;
            textTouchView.setBitmap(bitmap);

            // Only the first confirmed bitmap is centered; later ones keep the position
            // textTouchView already has.
            if (centerOnShow) {
                textTouchView.centerBitmap();
                centerOnShow = false;
            }

            animateTextTouch();
            FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 0);
            textMode = MODE_1;
            textSource = SOURCE_TYPE_1;
        }

        // Reached only for confirmed results. The three buttons come back and expand from the text
        // button.
        chartletButton.setVisibility(View.VISIBLE);
        paintButton.setVisibility(View.VISIBLE);
        dialogButton.setVisibility(View.VISIBLE);
        setToolsEnabledForPaint(true);
        ButtonSlideAnimator.expandButtons(animatedButtons, ButtonSlideAnimator.TYPE_TEXT);
        if (callback != null) {
            callback.onEditingChanged(false);
        }
        dirty = false;
    }

    /**
     * Renders text into a bitmap sized to fit it and records colorStr as textColor. Returns null
     * for null or empty text.
     */
    public Bitmap createTextBitmap(String text, int colorStr) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(colorStr)}, this, changeQuickRedirect, false, 6234, new Class[]{String.class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{text, new Integer(colorStr)}, this, changeQuickRedirect, false, 6234, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        }
        onInteraction();
        Bitmap bitmap = null;
        if (!StringUtils.isNullOrEmpty(text)) {
            textColor = colorStr;

            // Font size depends on the text, as chosen by TextLengthUtils.getTextSizeForLength.
            int textSize = TextLengthUtils.getTextSizeForLength(text);

            Paint p = new Paint();
            p.setColor(colorStr);
            p.setTextSize(textSize);
            p.setAntiAlias(true);
            p.setShadowLayer(5, 0, 0, 0x26000000);
            //字体信息类
            Paint.FontMetrics fontMetrics = p.getFontMetrics();

            // When TextLengthUtils.getStringWidth gives at most 18, one line is drawn. The bitmap
            // is the measured text width by the font's top-to-bottom height, and the baseline is
            // placed at textSize.
            if (TextLengthUtils.getStringWidth(text) <= 18) {
                //创建一个长宽等于字符串长宽的图片
                bitmap = Bitmap.createBitmap(TextLengthUtils.getTextWidth(p, text),
                        (int) (fontMetrics.bottom - fontMetrics.top),
                        Bitmap.Config.ARGB_8888);

                //将图片置于画布之上
                Canvas canvas = new Canvas(bitmap);

                //绘图抗锯齿
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(pfd);

                //画文本
                canvas.drawText(text, 0, textSize, p);
            } else {
                // Longer text is split at TextLengthUtils.getCutIndex into two lines. The bitmap
                // is as wide as the first line and twice the single-line height.
                int cutIndex = TextLengthUtils.getCutIndex(text);
                String firstTextStr = text.substring(0, cutIndex);
                bitmap = Bitmap.createBitmap(TextLengthUtils.getTextWidth(p, firstTextStr),
                        (int) (fontMetrics.bottom - fontMetrics.top) * 2,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                //绘图抗锯齿
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(pfd);
                // The first line's baseline sits at TextLengthUtils.getTextHeight(p), at the left
                // edge.
                canvas.drawText(firstTextStr, 0, TextLengthUtils.getTextHeight(p), p);
                String secondTextStr = text.substring(cutIndex);
                // The second line is centered under the first. With widths 400 and 200 it starts
                // at x = 100; a longer second line gives a negative x and is clipped. Its baseline
                // is one line height (descent minus ascent) below the first.
                canvas.drawText(secondTextStr,
                        (TextLengthUtils.getTextWidth(p, firstTextStr) -
                                TextLengthUtils.getTextWidth(p, secondTextStr)) / 2,
                        (TextLengthUtils.getTextHeight(p) + (int) (fontMetrics.descent - fontMetrics.ascent)),
                        p);
            }
        }
        return bitmap;
    }

    /**
     * Removes TextDecorateFragment and restores the tool layer. It does nothing while instance
     * state is saved or when no fragment is held.
     */
    public void removeTextFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6235, new Class[0], Void.TYPE);
            return;
        }
        if (isInstanceStateSaved()) {
            return;
        }
        if (null == textFragment) {
            Logger2.info(TAG, "TextFragment is null");
            return;
        }

        onInteraction();
        textFragmentShown = false;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.remove(textFragment);
        transaction.commit();
        // Cleared so the next showTextFragment creates a fresh fragment instead of returning
        // early.
        textFragment = null;
        toolContainer.setVisibility(View.VISIBLE);
        notifyBarVisible(true);
        if (callback != null) {
            callback.onEditingChanged(false);
        }
        dirty = false;
    }

    /**
     * Opens TextDecorateFragment with the current text, color and position. The flags and disabled
     * touches are set before the null check, so a second call while the fragment exists only
     * repeats them.
     */
    public void showTextFragment(float x, float y, boolean centerOnShow) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), new Byte(centerOnShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6236, new Class[]{Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), new Byte(centerOnShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6236, new Class[]{Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        onInteraction();
        textFragmentShown = true;
        setToolsEnabled(false);
        editState = STATE_2;
        ornamentLayout.setClickable(false);

        // An existing fragment is reused as is; its arguments are not rebuilt.
        if (null != textFragment) {
            return;
        }

        textFragment = new TextDecorateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("textContent", mTypeStr);
        bundle.putInt("colorStr", textColor);
        bundle.putFloat("locationX", x);
        // A non-zero point is moved from content to window coordinates by adding contentTopMargin:
        // (10, 300) with a margin of 150 gives y 450. The point (0, 0) is passed through as 0.
        bundle.putFloat("locationY", (y != 0 || x != 0) ? y + contentTopMargin : 0);

        bundle.putBoolean("anim", centerOnShow);
        bundle.putBoolean("audioShowed", audioShowed);
        bundle.putString("time", getTimeText());
        bundle.putInt("decorate_type", decorateType);
        bundle.putBoolean("is_align_top", alignTop);
        textFragment.setArguments(bundle);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_frag_decorate_text, textFragment);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, so this method has no
        // stateSaved guard.
        transaction.commitAllowingStateLoss();

        toolContainer.setVisibility(View.INVISIBLE);
        notifyBarVisible(false);
        if (callback != null) {
            callback.onEditingChanged(true);
        }
        dirty = true;
    }

    /**
     * Turns the collapsed strip back into an editor holding the displayed text, with the caret at
     * the end, and slides it up to the keyboard.
     */
    public void reopenTextEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6237, new Class[0], Void.TYPE);
            return;
        }
        onInteraction();
        expandTextInput();
        String moveText = moveTextView.getText().toString();
        moveEditText.setText(moveText);
        // The caret goes after the last character so typing continues the existing text.
        moveEditText.setSelection(moveEditText.getText().toString().length());
        moveEditText.setVisibility(View.VISIBLE);
        moveTextView.setVisibility(View.INVISIBLE);
        FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 1);
        textMode = MODE_0;
        textSource = SOURCE_TYPE_0;
    }

    /**
     * Slides the strip from its current y up to keyboardY over ANIMATION_DURATION_MS, then shows
     * the keyboard. It also blocks sticker touches and reports editing to the parent.
     */
    public void expandTextInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6238, new Class[0], Void.TYPE);
            return;
        }
        onInteraction();
        setToolsEnabled(false);
        if (callback != null) {
            callback.onEditingChanged(true);
        }
        dirty = true;
        editState = STATE_2;
        ButtonSlideAnimator.collapseToButton(animatedButtons, ButtonSlideAnimator.TYPE_TEXT);

        // baseY is replaced by where the strip is now, so collapseTextInput later returns it to
        // this spot rather than to the default from layoutContentArea.
        baseY = (int) moveLayout.getY();
        moveLayout.setTouchAble(false);
        ornamentLayout.setTouchAble(false);

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(moveLayout);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6298, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6298, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                if (moveLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
                    // Margin runs from baseY at value 0 to keyboardY at value 1. With baseY 1126
                    // and keyboardY 1380, the value 0.5 gives 1253.
                    params.setMargins(0, (int) (baseY + ((float) valueAnimator.getAnimatedValue() * (keyboardY - baseY))), 0, 0);
                    moveLayout.setLayoutParams(params);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 6270, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 6270, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                ornamentLayout.setClickable(false);
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 6271, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 6271, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                textFragmentShown = true;
                ornamentLayout.setClickable(true);
                moveLayout.setTouchAble(true);
                ornamentLayout.setTouchAble(true);
                // The keyboard opens only after the slide, once the strip is in place above it.
                KeyboardUtil.showKeyboardAtStart(moveEditText);
            }
        });
        animator.setDuration(ANIMATION_DURATION_MS).start();
    }

    /**
     * Ends inline typing on the back key or a screen tap. It acts only for textSource 0; empty
     * input hides the strip, and other input collapses it to plain text.
     */
    public void confirmTextInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6239, new Class[0], Void.TYPE);
            return;
        }
        if (textSource == 0) {
            if (StringUtils.isNullOrEmpty(moveEditText.getText().toString())) {
                moveLayout.setVisibility(View.INVISIBLE);
                editState = STATE_0;
                textMode = 2;
                textSource = SOURCE_TYPE_0;
                ButtonSlideAnimator.expandButtons(animatedButtons, ButtonSlideAnimator.TYPE_TEXT);
                setToolsEnabled(true);
            } else {
                // Here collapseTextInput starts before the text is copied; the copy is made within
                // the same call, before any frame is drawn.
                collapseTextInput();
                moveTextView.setText(moveEditText.getText().toString());
                moveTextView.setVisibility(View.VISIBLE);
                moveEditText.setVisibility(View.INVISIBLE);
                FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 1);
                textMode = MODE_0;
                textSource = SOURCE_TYPE_1;
            }
            KeyboardUtil.hideKeyboard(getActivity(), moveEditText);
            chartletButton.setVisibility(View.VISIBLE);
            paintButton.setVisibility(View.VISIBLE);
            setToolsEnabledForPaint(true);
            textFragmentShown = false;
            if (callback != null) {
                callback.onEditingChanged(false);
            }
            dirty = false;
        }
    }

    /**
     * Handles the text button according to textMode. Mode 2 starts a new text in the fragment or
     * the strip, depending on the stored type. Mode 0 converts the strip to the fragment or to a
     * bitmap. Mode 1 with textSource 1 turns the bitmap back into the strip.
     */
    public void handleTextButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6240, new Class[0], Void.TYPE);
            return;
        }
        // Returns before any change, so a click arriving after onSaveInstanceState leaves all
        // state as it was.
        if (isInstanceStateSaved()) {
            return;
        }
        onInteraction();
        editState = STATE_2;
        // Painting stops, and the paint and sticker buttons lose their selection, whatever branch
        // follows.
        canvasView.setTouchAble(false);
        moveLayout.setTouchAble(true);
        chartletButton.setSelected(false);
        paintButton.setSelected(false);
        // New text: a stored type of 0 opens the fragment centered; anything else opens the inline
        // editor with the keyboard.
        if (textMode == 2) {
            savedTextType = FuCore.getInstance().getAccountInfoStorage().getUserSettings().
                    getInt("USER_INFO_USE_TEXT_TYPE", 1);
            if (savedTextType == 0) {
                showTextFragment(0, 0, true);
                FuCore.getInstance().getAccountInfoStorage().getUserSettings().
                        setInt("USER_INFO_USE_TEXT_TYPE", 0);
                textMode = MODE_1;
                textSource = SOURCE_TYPE_0;
            } else {
                ButtonSlideAnimator.collapseToButton(animatedButtons, ButtonSlideAnimator.TYPE_TEXT);
                setToolsEnabled(false);
                moveLayout.setVisibility(View.VISIBLE);
                moveEditText.setVisibility(View.VISIBLE);
                moveTextView.setVisibility(View.GONE);
                FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 1);
                textMode = MODE_0;
                textSource = SOURCE_TYPE_0;
                // Without a stored height, the window switches to resize mode and
                // keyboardLayoutListener is registered to measure the keyboard that is about to
                // open.
                if (keyboardHeight == 0 && getActivity() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
                }
                KeyboardUtil.showKeyboardAtStart(moveEditText);
                if (callback != null) {
                    callback.onEditingChanged(true);
                }
                dirty = true;
            }
        } else if (textMode == 0) {
            moveLayout.setVisibility(View.INVISIBLE);
            // textSource 0 means the strip is still being typed into, so its text is handed to the
            // fragment without centering.
            if (textSource == 0) {
                mTypeStr = moveEditText.getText().toString();
                showTextFragment(0, 0, false);
                FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 0);
                textMode = MODE_1;
                textSource = SOURCE_TYPE_0;
            } else if (textSource == 1) {
                mTypeStr = moveTextView.getText().toString();
                Bitmap bitmap = createTextBitmap(mTypeStr, textColor);
                textTouchView.setVisibility(View.VISIBLE);
                textTouchView.setBitmap(bitmap);
                centerOnShow = false;
                textTouchView.setLocation(moveLayout.getY());
                textTouchView.setTouchAble(true);
                moveLayout.setVisibility(View.INVISIBLE);
                FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 0);
                textMode = MODE_1;
                textSource = SOURCE_TYPE_1;
                editState = STATE_0;
            }
        } else if (textMode == 1 && textSource == 1) {
            textTouchView.setVisibility(View.GONE);
            moveLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(moveLayout.getWidth(), moveLayout.getHeight());
            params.setMargins(0, (int) textTouchView.getLeftPoint().y, 0, 0);
            moveLayout.setYLocation((int) textTouchView.getLeftPoint().y);
            moveLayout.setLayoutParams(params);
            moveTextView.setText(mTypeStr);
            moveEditText.setVisibility(View.INVISIBLE);
            moveTextView.setVisibility(View.VISIBLE);
            FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 1);
            textMode = MODE_0;
            textSource = SOURCE_TYPE_1;
            editState = STATE_0;
        }
    }

    /**
     * Only switches touch handling on the sticker views. Text and canvas views are switched
     * separately by their callers.
     */
    public void setToolsEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6241, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6241, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (TouchImageView view : emojiViews) {
            view.setTouchAble(enable);
        }
    }

    /**
     * Opens the sticker gallery and moves the text holder into emojiLayer. The fragment is created
     * and added when none exists, shown again if already added, and otherwise added with replace.
     */
    public void showGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6242, new Class[0], Void.TYPE);
            return;
        }
        galleryShown = true;
        // Called before galleryShown-dependent work, so the text holder is in emojiLayer while the
        // gallery is open.
        moveFragmentsBetweenLayers(true);
        setToolsEnabled(false);
        textTouchView.setTouchAble(false);

        editState = STATE_1;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        if (null == galleryFragment) {
            galleryFragment = new GalleryFragment();
            transaction.replace(R.id.fl_frag_decorate_gallery, galleryFragment);
            galleryAdded = true;

        } else if (galleryAdded) {
            // An already added gallery is told whether a sticker is selected. enterEditMode
            // receives the content area's top and height.
            transaction.show(galleryFragment);
            if (selectedEmojiIndex == INVALID_INDEX) {
                galleryFragment.exitEditMode();
            } else {
                galleryFragment.enterEditMode(contentTopMargin, contentHeight);
            }
        } else {
            transaction.replace(R.id.fl_frag_decorate_gallery, galleryFragment);
            galleryAdded = true;
        }
        // Both calls are made before the commit, on the fragment object itself.
        galleryFragment.ensureGalleryLoaded();
        galleryFragment.setCallbackEnabled(true);
        // Plain commit. Callers reach here through toggleChartlet, whose stateSaved guard keeps it
        // from running after state is saved.
        transaction.commit();
        notifyBarVisible(false);
    }

    /**
     * Closes the gallery, returns the text holder to ornamentLayout and re-enables sticker and
     * text touches. It does nothing while instance state is saved.
     */
    public void hideGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6243, new Class[0], Void.TYPE);
            return;
        }
        if (isInstanceStateSaved()) {
            return;
        }
        galleryShown = false;
        moveFragmentsBetweenLayers(false);
        setToolsEnabled(true);
        textTouchView.setTouchAble(true);
        editState = STATE_0;
        if (galleryFragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(galleryFragment);
            transaction.commit();
            // The gallery stops sending selections once hidden, and its adapter is refreshed for
            // the next opening.
            galleryFragment.setCallbackEnabled(false);
            galleryFragment.refreshThirdPasterAdapter();
            notifyBarVisible(true);
        }
    }

    /**
     * Gives every sticker view its current position as list index and re-attaches the click
     * listener. It must follow any reordering of emojiViews.
     */
    public void refreshEmojiListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6244, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < emojiViews.size(); i++) {
            emojiViews.get(i).setListIndex(i);
            emojiViews.get(i).setTouchOnClk(emojiTouchClickListener);
        }
    }

    /**
     * Opens or closes the sticker gallery. With no selection, it flips on the sticker button's
     * state. With a selection, closing also sends the sticker back to its origin and clears the
     * selection, and opening makes that sticker touchable. Either way, paint mode is turned off at
     * the end.
     */
    public void toggleChartlet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6245, new Class[0], Void.TYPE);
            return;
        }
        // No change at all while instance state is saved, since hideGallery and showGallery would
        // commit transactions.
        if (isInstanceStateSaved()) return;
        // Button selection, not galleryShown, decides open or close. galleryShown only avoids
        // showing or hiding the gallery twice.
        if (selectedEmojiIndex == INVALID_INDEX) {
            if (chartletButton.isSelected()) {
                chartletButton.setSelected(false);
                if (galleryShown) {
                    hideGallery();
                }
                ButtonSlideAnimator.expandButtons(animatedButtons, ButtonSlideAnimator.TYPE_CHARTLET);
                moveLayout.setTouchAble(true);
                notifyBarVisible(true);
                if (callback != null) {
                    callback.onEditingChanged(false);
                }
                dirty = false;
            } else {
                if (!galleryShown) {
                    showGallery();
                }
                moveLayout.setTouchAble(false);
                ButtonSlideAnimator.collapseToButton(animatedButtons, ButtonSlideAnimator.TYPE_CHARTLET);
                chartletButton.setSelected(true);
                notifyBarVisible(false);
                if (callback != null) {
                    callback.onEditingChanged(true);
                }
                dirty = true;
            }
        } else {
            // Closing with a sticker selected ends its edit, sends it back to its origin and
            // clears selectedEmojiIndex. The next gallery pick then adds a new sticker.
            if (chartletButton.isSelected()) {
                emojiViews.get(selectedEmojiIndex).setEditing(false);
                chartletButton.setSelected(false);
                if (galleryShown) {
                    hideGallery();
                }
                emojiViews.get(selectedEmojiIndex).animateBackToOrigin();
                ButtonSlideAnimator.expandButtons(animatedButtons, ButtonSlideAnimator.TYPE_CHARTLET);
                moveLayout.setTouchAble(true);
                notifyBarVisible(true);
                if (callback != null) {
                    callback.onEditingChanged(false);
                }
                dirty = false;
                selectedEmojiIndex = INVALID_INDEX;
            } else {
                if (!galleryShown) {
                    showGallery();
                }
                ButtonSlideAnimator.collapseToButton(animatedButtons, ButtonSlideAnimator.TYPE_CHARTLET);
                chartletButton.setSelected(true);
                moveLayout.setTouchAble(false);
                // Only the selected sticker becomes touchable; showGallery has just disabled all
                // of them.
                emojiViews.get(selectedEmojiIndex).setTouchAble(true);
                notifyBarVisible(false);
                if (callback != null) {
                    callback.onEditingChanged(true);
                }
                dirty = true;
            }
        }
        // Runs for all four branches. The canvas stops taking strokes and the paint button loses
        // its tinted background.
        canvasView.setTouchAble(false);
        dialogButton.setSelected(false);
        paintButton.setSelected(false);
        paintButton.setBackgroundResource(brushBackgroundRes);
    }

    // -------- 贴纸功能 --------

    @Override
    public void onBitmapSelected(EmojiInfo info, Bitmap bitmap, int state) {
        if (PatchProxy.isSupport(new Object[]{info, bitmap, new Integer(state)}, this, changeQuickRedirect, false, 6247, new Class[]{EmojiInfo.class, Bitmap.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, bitmap, new Integer(state)}, this, changeQuickRedirect, false, 6247, new Class[]{EmojiInfo.class, Bitmap.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        onInteraction();
        // With no selection, a new sticker view filling the layer is created, appended to
        // emojiViews and to the top of emojiLayer, and selected. With a selection, the selected
        // sticker's image is replaced.
        if (selectedEmojiIndex == INVALID_INDEX) {
            // The view gets the content area's top and height, matching the area captureBitmap
            // renders.
            EmojiTouchView emojiTouchView = new EmojiTouchView(getActivity(), contentTopMargin, contentHeight);
            emojiTouchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emojiTouchView.setBitmap(bitmap);
            emojiTouchView.setEmojiId(info.getId());
            emojiTouchView.setFirstLocation(bitmap);
            emojiTouchView.setEditing(true);
            emojiTouchView.setTouchAble(true);
            emojiTouchView.setTouchOnClk(emojiTouchClickListener);
            emojiTouchView.setTouchMoveLsn(emojiMoveListener);
            emojiTouchView.setDownMoveLsn(emojiDownListener);

            emojiViews.add(emojiTouchView);

            emojiLayer.addView(emojiTouchView);
            // The new sticker is last in the list, so its index is size() - 1.
            selectedEmojiIndex = emojiViews.size() - 1;
            emojiTouchView.setListIndex(selectedEmojiIndex);
            editState = STATE_1;
        } else {
            emojiViews.get(selectedEmojiIndex).setEditing(true);
            emojiViews.get(selectedEmojiIndex).setBitmap(bitmap);
            emojiViews.get(selectedEmojiIndex).setFirstLocation(bitmap);
            editState = STATE_1;
        }

        // A state of 0 closes the gallery through toggleChartlet. Any other state keeps it open
        // for further picks.
        if (state == 0) toggleChartlet();
    }

    /**
     * Same flow as onBitmapSelected, for stickers supplied as a Picture.
     */
    @Override
    public void onPictureSelected(EmojiInfo info, Picture picture, int state) {
        if (PatchProxy.isSupport(new Object[]{info, picture, new Integer(state)}, this, changeQuickRedirect, false, 6248, new Class[]{EmojiInfo.class, Picture.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, picture, new Integer(state)}, this, changeQuickRedirect, false, 6248, new Class[]{EmojiInfo.class, Picture.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        onInteraction();
        editState = STATE_1;
        if (selectedEmojiIndex == INVALID_INDEX) {
            EmojiTouchView emojiTouchView = new EmojiTouchView(getActivity(), contentTopMargin, contentHeight);
            emojiTouchView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emojiTouchView.setPicture(picture);
            emojiTouchView.setEmojiId(info.getId());
            emojiTouchView.setFirstLocation(picture);
            emojiTouchView.setEditing(true);
            emojiTouchView.setTouchAble(true);
            emojiTouchView.setTouchOnClk(emojiTouchClickListener);
            emojiTouchView.setTouchMoveLsn(emojiMoveListener);
            emojiTouchView.setDownMoveLsn(emojiDownListener);

            emojiViews.add(emojiTouchView);

            emojiLayer.addView(emojiTouchView);
            selectedEmojiIndex = emojiViews.size() - 1;
            emojiTouchView.setListIndex(selectedEmojiIndex);
        } else {
            emojiViews.get(selectedEmojiIndex).setEditing(true);
            emojiViews.get(selectedEmojiIndex).setPicture(picture);
            emojiViews.get(selectedEmojiIndex).setFirstLocation(picture);
        }
        if (state == 0) toggleChartlet();
    }

    /**
     * Removes the selected sticker, clears the selection and closes the gallery. With no selection
     * it only clears and toggles.
     */
    @Override
    public void onDeleteClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6249, new Class[0], Void.TYPE);
            return;
        }
        onInteraction();
        if (selectedEmojiIndex != INVALID_INDEX) {
            emojiLayer.removeView(emojiViews.get(selectedEmojiIndex));
            // The list entry is removed by last position. A selected sticker is always moved or
            // added at the end, so this matches the view removed above.
            emojiViews.remove(emojiViews.size() - 1);
        }
        selectedEmojiIndex = INVALID_INDEX;
        toggleChartlet();
    }

    /**
     * The gallery's return action toggles the gallery, which closes it when the sticker button is
     * selected.
     */
    @Override
    public void onReturnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6250, new Class[0], Void.TYPE);
            return;
        }
        toggleChartlet();
    }

    // -------- 画笔功能 --------

    public void loadBrushBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6251, new Class[0], Void.TYPE);
            return;
        }
        // Paint starts white. The brush icon is tinted white below, so the icon and the first
        // stroke match before the picker reports a color.
        canvasView.setPaintColor(Color.WHITE);
        brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_btn_brush_color);
        brushWidth = brushBitmap.getWidth();
        brushHeight = brushBitmap.getHeight();
        brushPixels = new int[brushWidth * brushHeight];
        brushBitmap.getPixels(brushPixels, 0, brushBitmap.getWidth(),
                0, 0, brushBitmap.getWidth(), brushBitmap.getHeight());
        // Keeps each pixel's alpha and sets its RGB to white: 0x40123456 becomes 0x40FFFFFF.
        for (int i = 0; i < brushPixels.length; i++) {
            int alpha = brushPixels[i] & 0xff000000;
            int rgb = 0xffffff;
            brushPixels[i] = alpha + rgb;
        }
        brushBitmap = Bitmap.createBitmap(brushPixels, brushWidth, brushHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Loads the undo icon's pixels untinted. Stroke and undo handlers tint them later to the
     * stroke color.
     */
    public void loadUndoBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6252, new Class[0], Void.TYPE);
            return;
        }
        undoBitmapHolder = BitmapFactory.decodeResource(
                getResources(), R.drawable.camera_btn_undo_color);
        undoWidth = undoBitmapHolder.getWidth();
        undoHeight = undoBitmapHolder.getHeight();
        undoPixels = new int[undoWidth * undoHeight];
        undoBitmapHolder.getPixels(undoPixels, 0, undoWidth,
                0, 0, undoWidth, undoHeight);
    }

    /**
     * Flips paint mode. Entering shows the color picker, makes the canvas touchable, blocks text
     * and sticker touches and shows the tinted brush. Leaving reverses all of this and restores
     * brushBackgroundRes. The keyboard is hidden either way.
     */
    public void togglePaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6253, new Class[0], Void.TYPE);
            return;
        }
        // Text and sticker buttons lose selection before the paint state is read.
        dialogButton.setSelected(false);
        chartletButton.setSelected(false);
        if (paintButton.isSelected()) {
            editState = STATE_0;
            paintIcon.setVisibility(View.GONE);
            undoIcon.setVisibility(View.GONE);
            paintBackButton.setVisibility(View.GONE);
            colorPicker.startAnimation(colorBarHideAnim);
            colorPicker.setVisibility(View.INVISIBLE);
            paintUndoButton.setVisibility(View.GONE);
            ornamentLayout.setTouchAble(true);

            paintButton.setSelected(false);
            canvasView.setTouchAble(false);
            moveLayout.setTouchAble(true);
            textTouchView.setTouchAble(true);
            setToolsEnabled(true);
            paintButton.setBackgroundResource(brushBackgroundRes);
            ButtonSlideAnimator.expandButtons(animatedButtons, ButtonSlideAnimator.TYPE_PAINT);
        } else {
            // editState 3 matches no case in screenClickListener.
            editState = 3;
            colorPicker.startAnimation(colorBarShowAnim);
            colorPicker.setVisibility(View.VISIBLE);
            paintIcon.setVisibility(View.VISIBLE);
            paintBackButton.setVisibility(View.VISIBLE);
            canvasView.setTouchAble(true);
            moveLayout.setTouchAble(false);
            textTouchView.setTouchAble(false);
            setToolsEnabled(false);
            ornamentLayout.setTouchAble(false);
            paintButton.setSelected(true);
            paintButton.setBackgroundDrawable(new BitmapDrawable(getResources(), brushBitmap));
            ButtonSlideAnimator.collapseToButton(animatedButtons, ButtonSlideAnimator.TYPE_PAINT);
            // With strokes already present, the undo controls appear only after the color bar's
            // animation time. The delayed check skips showing them if paint mode was left or the
            // views were released meanwhile.
            if (canvasView.getDrawPath().size() > 0) {
                new Handler().postDelayed(new Runnable() {

                    static public ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6282, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6282, new Class[0], Void.TYPE);
                            return;
                        }
                        if (paintButton != null && paintButton.isSelected()) {
                            undoIcon.setVisibility(View.VISIBLE);
                            paintUndoButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, ANIMATION_DURATION_MS);

            } else {
                paintUndoButton.setVisibility(View.GONE);
            }
        }
        // Hidden on both paths, so an inline editor left open cannot keep the keyboard up in paint
        // mode.
        KeyboardUtil.hideKeyboard(getActivity(), moveEditText);
    }

    // -------- 其它 --------
    public boolean hasDecorateContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6254, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6254, new Class[0], Boolean.TYPE);
        }
        // Any released view or list counts as no content, so captureBitmap returns null after
        // onDestroyView.
        if (moveLayout == null || textTouchView == null || canvasView == null || emojiViews == null) return false;
        // Content exists if the strip or text bitmap is visible, any stroke exists, or any sticker
        // exists.
        boolean result = false;
        result |= moveLayout.getVisibility() == View.VISIBLE;
        result |= textTouchView.getVisibility() == View.VISIBLE;
        result |= canvasView.getDrawPath().size() > 0;
        result |= emojiViews.size() > 0;
        return result;
    }

    /**
     * Forwarded to the parent at the start of most user actions.
     */
    void onInteraction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6255, new Class[0], Void.TYPE);
            return;
        }
        if (callback != null) {
            callback.onInteraction();
        }
    }

    /**
     * Empty hook with no caller in this class.
     */
    public void onPreLoad() {
    }

    public void onPostLoad() {
    }

    /**
     * Sizes the content area from contentRatio and screen width, positions it vertically, and
     * picks white or black icons from the result. It also sets baseY and tells the strip and text
     * view the content height.
     */
    void layoutContentArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6256, new Class[0], Void.TYPE);
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        params.width = FuUtil.getScreenWidth();
        // The height follows from the width: 1080 px with a ratio of 0.75 gives 1440, and with 1.0
        // gives 1080.
        contentHeight = (int) ((float) FuUtil.getScreenWidth() / contentRatio);
        FragmentActivity activity = getActivity();
        // The activity's real height is used when attached; otherwise the plain screen height is
        // used.
        int screenHeight = (activity == null) ? FuUtil.getScreenHeight() : FuUtil.getRealHeightByActivity(activity);
        // Content taller than the screen is logged and clamped to the screen height.
        if (contentHeight > screenHeight) {
            Logger2.error(TAG, "large size, content ratio:%f, height:%d", contentRatio, contentHeight);
            contentHeight = screenHeight;
        }
        // Half the notch height shifts both the content and the tool container down.
        int offset = ImmersiveUtils.getNotchHeight(getContext()) / 2;
        // Square content sits below CameraFilterBase.topOffset plus the notch offset.
        if (contentRatio == 1.0F) {
            contentTopMargin = CameraFilterBase.topOffset + offset;
        } else if (contentRatio < 1.0F) {
            // Ratio 0.75 is exact in float, so the comparison holds for that value. Without a
            // notch, contentTopMargin keeps its previous value, which is 0 on first layout. Other
            // ratios below 1 are aligned to the top.
            if (contentRatio == 0.75) {
                if (offset > 0) {
                    contentTopMargin = CameraFilterBase.topOffset + offset;
                }
            } else {
                contentTopMargin = 0;
            }

        } else {
            // Ratios above 1 center the content. A height of 720 on a 2340 px screen gives a
            // margin of 810.
            contentTopMargin = (screenHeight - contentHeight) / 2;
        }

        textTouchView.setUpLayoutHeight(contentHeight);
        params.height = contentHeight;
        params.topMargin = contentTopMargin;
        contentLayout.setLayoutParams(params);

        // Only a notch moves the tool container down.
        if (offset > 0) {
            RelativeLayout.LayoutParams toolParams = (RelativeLayout.LayoutParams) toolContainer.getLayoutParams();

            toolParams.topMargin = offset;
            toolContainer.setLayoutParams(toolParams);
        }

        moveLayout.setParentHeight(contentHeight);
        // Resting top margin of the collapsed strip, from collapseRatio and half the strip height.
        baseY = (int) (contentHeight * collapseRatio - MOVE_LAYOUT_HEIGHT / 2);

        // A zero top margin selects the white icon set; any other margin selects the black set.
        alignTop = contentTopMargin == 0;

        brushBackgroundRes = alignTop ? R.drawable.camera_btn_brush_normal : R.drawable.camera_btn_brush_normal_black;
        paintButton.setBackgroundResource(brushBackgroundRes);
        chartletButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_maps_normal : R.drawable.camera_btn_maps_normal_black);
        dialogButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_text_normal : R.drawable.camera_btn_text_normal_black);
        undoIcon.setBackgroundResource(alignTop ? R.drawable.camera_btn_undo : R.drawable.camera_btn_undo_black);
        paintIcon.setBackgroundResource(alignTop ? R.drawable.camera_btn_brush_normal : R.drawable.camera_btn_brush_normal_black);
        paintBackButton.setBackgroundResource(alignTop ? R.drawable.edit_ic_pen_back_white : R.drawable.edit_ic_pen_back_black);

        // Subclass styling runs last, after the base icons are set.
        applyThemeStyle(alignTop);
    }

    /**
     * Passes the same limit flag to the strip and to the text bitmap view.
     */
    public void setLimitEnabled(boolean limit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(limit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6257, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(limit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6257, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        moveLayout.setLimit(limit);
        textTouchView.setLimit(limit);
    }

    /**
     * Consumes the back key only while the gallery is open, closing it through toggleChartlet.
     * Every other key, or back with no gallery, returns false.
     */
    public boolean onKeyBack(int keyCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 6258, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 6258, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (galleryShown) {
                toggleChartlet();
                return true;
            }
        }
        return false;
    }

    /**
     * True when the strip or the text bitmap is visible, and false once those views are released.
     */
    public boolean hasMovableView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6259, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6259, new Class[0], Boolean.TYPE);
        }
        if (moveLayout == null || textTouchView == null) return false;
        boolean result = false;
        result |= moveLayout.getVisibility() == View.VISIBLE;
        result |= textTouchView.getVisibility() == View.VISIBLE;
        return result;
    }

    /**
     * True when the canvas holds at least one path, and false once the canvas is released.
     */
    public boolean hasPaintContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6260, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6260, new Class[0], Boolean.TYPE);
        }
        return canvasView != null && canvasView.getDrawPath().size() > 0;
    }

    /**
     * True when at least one sticker has been added.
     */
    public boolean hasEmojiContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6261, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6261, new Class[0], Boolean.TYPE);
        }
        return emojiViews != null && emojiViews.size() > 0;
    }

    /**
     * Returns the sticker ids in emojiViews order, which is their drawing order. The result is an
     * empty list when there are no stickers.
     */
    public ArrayList<String> getEmojiIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6262, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6262, new Class[0], ArrayList.class);
        }
        ArrayList<String> list = new ArrayList<>();
        if (emojiViews == null || emojiViews.size() <= 0) {
            return list;
        }
        for (EmojiTouchView view : emojiViews) {
            list.add(view.getEmojiId());
        }
        return list;
    }


    /**
     * Reports an option click with a page type taken from sourceType. 0 gives PIC for a
     * DecorateHost instance and VIDEO otherwise; 1 gives ALBUM_PIC_AND_VIDEO. Empty actions and
     * any other sourceType send nothing.
     */
    public void reportSourceClick(String action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 6263, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 6263, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isNullOrEmpty(action)) {
            return;
        }

        EditPageReport.EditPageType pageType = null;
        if (sourceType == 0) {
            if (this instanceof DecorateHost) {
                pageType = EditPageReport.EditPageType.PIC;
            } else {
                pageType = EditPageReport.EditPageType.VIDEO;
            }
        } else if (sourceType == 1) {
            pageType = EditPageReport.EditPageType.ALBUM_PIC_AND_VIDEO;
        }

        if (null != pageType) {
            EditPageReport.reportEditPageOption(action, pageType);
        }
    }

    /**
     * 设置源类型
     */
    public void setSourceType(int type) {
        // Read only by reportSourceClick.
        sourceType = type;
    }

    /**
     * Does nothing in this class; listeners call it with their click event keys.
     */
    public void reportEventClick(String eventKey) {
    }

    /**
     * Buttons whose alpha is exactly 0 are skipped, so a button faded out completely stays
     * invisible.
     */
    public void setButtonAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 6264, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 6264, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (paintButton != null && paintButton.getAlpha() != 0.0f) {
            paintButton.setAlpha(alpha);
        }
        if (dialogButton != null && dialogButton.getAlpha() != 0.0f) {
            dialogButton.setAlpha(alpha);
        }
        if (chartletButton != null && chartletButton.getAlpha() != 0.0f) {
            chartletButton.setAlpha(alpha);
        }
        if (paintBackButton != null && paintBackButton.getAlpha() != 0.0f) {
            paintBackButton.setAlpha(alpha);
        }
    }

    /**
     * Null checks allow calls before views are bound or after they are released.
     */
    public void setButtonsClickable(boolean value) {
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6265, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6265, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (paintButton != null) {
            paintButton.setClickable(value);
        }
        if (dialogButton != null) {
            dialogButton.setClickable(value);
        }
        if (chartletButton != null) {
            chartletButton.setClickable(value);
        }
        if (paintBackButton != null) {
            paintBackButton.setClickable(value);
        }
    }

    /**
     * Blocks the main buttons, the undo button and the ornament layer.
     */
    public void disableEditing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6266, new Class[0], Void.TYPE);
            return;
        }
        if (paintUndoButton != null) {
            paintUndoButton.setEnabled(false);
        }
        setButtonsClickable(false);
        if (ornamentLayout != null) {
            ornamentLayout.setClickable(false);
            ornamentLayout.setTouchAble(false);
            ornamentLayout.setEnabled(false);
        }
    }

    /**
     * Reverses disableEditing.
     */
    public void enableEditing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6267, new Class[0], Void.TYPE);
            return;
        }
        if (paintUndoButton != null) {
            paintUndoButton.setEnabled(true);
        }
        setButtonsClickable(true);
        if (ornamentLayout != null) {
            ornamentLayout.setClickable(true);
            ornamentLayout.setTouchAble(true);
            ornamentLayout.setEnabled(true);
        }
    }

    /**
     * Paint mode counts as dirty through the paint button's selection, since togglePaint leaves
     * the dirty flag alone.
     */
    public boolean isDirty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6268, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6268, new Class[0], Boolean.TYPE);
        }
        return dirty || (paintButton != null && paintButton.isSelected());
    }


    /**
     * True only while editState is STATE_1, which the gallery and sticker picks set.
     */
    public boolean isAdjustingEmoji() {
        return editState == STATE_1;
    }

    /**
     * Sent as the time argument to TextDecorateFragment; this class always passes "0".
     */
    String getTimeText() {
        return "0";
    }

    /**
     * Implemented by the parent fragment and reached through callback after onAttach.
     */
    public interface DecorateCallback {
        /**
         * Sent at the start of most user actions.
         */
        void onInteraction();

        /**
         * Sent once onStart has resolved the child fragments.
         */
        void onReady();

        /**
         * Sent after button clicks, text bitmap mode changes and unconsumed screen taps.
         */
        void onStateChanged();

        /**
         * False while the text fragment or gallery covers the screen, true when they close.
         */
        void onBarVisibilityChanged(boolean visible);

        /**
         * True while a stroke is drawn and the tools are faded out, false when they return.
         */
        void onToolLayerVisibilityChanged(boolean visible);

        /**
         * True when a text, inline edit or sticker mode opens, false when it closes.
         */
        void onEditingChanged(boolean editing);
    }

    // -------- 点击屏幕 --------

    OrnamentLayout.OnScreenClickListener screenClickListener = new OrnamentLayout.OnScreenClickListener() {
        // Handles taps that ornamentLayout reports, acting only on taps not consumed by a child
        // view.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScreenClick(boolean consumed) {
            if (PatchProxy.isSupport(new Object[]{new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6291, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6291, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            // Consumed taps do nothing and send no state change.
            if (!consumed) {
                switch (editState) {
                    case STATE_0:
                        // A new text starts the same way as from the text button. This path does
                        // not check stateSaved, and it disables sticker touches only in the inline
                        // branch.
                        if (textMode == 2) {
                            savedTextType = FuCore
                                    .getInstance()
                                    .getAccountInfoStorage()
                                    .getUserSettings()
                                    .getInt("USER_INFO_USE_TEXT_TYPE", 1);
                            if (savedTextType == 0) {
                                editState = STATE_2;
                                showTextFragment(0, 0, true);
                                FuCore.getInstance().getAccountInfoStorage().getUserSettings().
                                        setInt("USER_INFO_USE_TEXT_TYPE", 0);
                                textMode = MODE_1;
                                textSource = SOURCE_TYPE_0;
                            } else {
                                ButtonSlideAnimator.collapseToButton(animatedButtons, ButtonSlideAnimator.TYPE_TEXT);

                                editState = STATE_2;
                                moveLayout.setVisibility(View.VISIBLE);
                                moveEditText.setVisibility(View.VISIBLE);
                                moveTextView.setVisibility(View.GONE);
                                FuCore.getInstance().getAccountInfoStorage().getUserSettings().setInt("USER_INFO_USE_TEXT_TYPE", 1);
                                textMode = MODE_0;
                                textSource = SOURCE_TYPE_0;
                                if (keyboardHeight == 0 && getActivity() != null) {
                                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                    contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
                                }
                                setToolsEnabled(false);
                                if (callback != null) {
                                    callback.onEditingChanged(true);
                                }
                                KeyboardUtil.showKeyboardAtStart(moveEditText);
                            }
                        } else {
                            // With text already present, an idle tap turns touch back on for
                            // stickers, the text bitmap and the strip.
                            setToolsEnabled(true);
                            textTouchView.setTouchAble(true);
                            moveLayout.setTouchAble(true);
                        }
                        break;
                    // While adjusting stickers, a tap toggles the gallery, which closes it when
                    // the sticker button is selected.
                    case STATE_1:
                        toggleChartlet();
                        break;
                    // While entering text, a tap confirms inline typing only in MODE_0. Taps
                    // during fragment editing change nothing.
                    case STATE_2:
                        if (textMode == MODE_0) {
                            confirmTextInput();
                        }
                        break;
                }
                // Sent after every unconsumed tap, including one in editState 3 that matched no
                // case.
                if (callback != null) {
                    callback.onStateChanged();
                }
            }
        }
    };

    /**
     * Instrumentation runs after super, so the state it records is the updated one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this, hidden);
    }

    /**
     * Pause is recorded after super.onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPause(this);
    }

    /**
     * Visibility hint is recorded after super stores it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser);
    }
}
