/*
 * A full-screen text editor for adding or editing a text overlay, opened with arguments carrying
 * the starting text, colour, position and which side buttons to show. onCreateView either places
 * the input at its old position and animates it down to sit above the keyboard, or anchors it
 * above the keyboard straight away. A global layout listener measures the keyboard once and stores
 * its height for later openings. While typing, the text is resized and capped at 30 units. The
 * back key, the keyboard's done action, a tap on the background or the confirm button renders the
 * text to a bitmap and passes the result once to the parent fragment through TextConfirmCallback.
 */
package com.lemon.yoka.decorate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.common.CommonButton;
import com.lemon.yoka.view.ColorPicker;
import com.lemon.yoka.view.KeyDownEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class TextDecorateFragment extends Fragment {
    /**
     * Every method and anonymous listener first asks PatchProxy whether this field provides a
     * replacement for its method index; if it does, the call goes to accessDispatch and the body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Text size bounds in dip used by adjustTextSize: short text gets MAX_TEXT_SIZE, and longer
     * text shrinks toward MIN_TEXT_SIZE.
     */
    static final int MIN_TEXT_SIZE = 36;
    static final int MAX_TEXT_SIZE = 62;
    static final int ANIM_DURATION_MS = 300;

    /**
     * Drives keyboardListener on the main looper; it is started only when the text reopens at a
     * saved position, and cancelled once the input has a height or the view is destroyed.
     */
    RepeatingTimer uiHandler;
    Animation colorBarShowAnim;
    KeyDownEditText textInput;
    RelativeLayout rootLayout;
    CommonButton dialogButton;
    Button chartletButton;
    Button paintButton;
    Button audioButton;
    ColorPicker colorPicker;
    /**
     * Cleared in onDestroy but not assigned anywhere in this class; button animation goes through
     * the static ButtonSlideAnimator call instead.
     */
    ButtonSlideAnimator decorateUtil;
    Button timeButton;
    Button soundButton;
    /**
     * Buttons handed to ButtonSlideAnimator.collapseToButton; built in onCreateView with paint,
     * chartlet and dialog first, then either the time button or the audio and sound buttons
     * depending on decorateType.
     */
    ArrayList<Button> buttonList;
    boolean audioShowed;
    String initialText;
    String timeText;
    /**
     * Height of the soft keyboard in pixels: read from user config in onCreate (0 if it has never
     * been measured) and replaced by the measured value in layoutListener.
     */
    int keyboardHeight;
    int mScreenHeight;
    int mScreenWidth;

    /**
     * Position of the existing text from the arguments. A locationY of 0 means there is no earlier
     * position, and the input is anchored above the keyboard with no slide animation.
     */
    float locationX = 0f;
    float locationY = 0f;

    /**
     * Selects the button set in onCreateView: 0 and 2 show audio and sound, 1 shows time, 3 hides
     * all three; other values leave the audioShowed choice in place.
     */
    int decorateType;

    /**
     * Boxed, so the if in onCreateView unboxes it; it is always set from getBoolean in onCreate,
     * which returns false when the key is missing.
     */
    Boolean animateEntry;

    /**
     * Chooses between the light and the black button artwork in updateButtonBackgrounds.
     */
    boolean alignTop;
    ValueAnimator inputAnimator;
    /**
     * Final top margin in pixels for the slide animation, computed in keyboardListener once the
     * input has been measured.
     */
    int inputTargetY = 0;

    /**
     * The parent fragment cast in onAttach; it stays null when the parent does not implement the
     * interface.
     */
    TextConfirmCallback resultCallback;

    /**
     * 装饰后显示字体的颜色
     */
    int mColor = Color.WHITE;

    @Override
    public void onDestroy() {
        // Clears the fields that hold listeners and helpers; the view references are already
        // released in onDestroyView.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6526, new Class[0], Void.TYPE);
            return;
        }

        initialText = null;
        decorateUtil = null;
        uiHandler = null;
        colorBarShowAnim = null;
        textWatcher = null;
        layoutListener = null;
        keyboardListener = null;
        confirmClickListener = null;
        rootClickListener = null;
        colorChangeListener = null;

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6527, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6527, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        // Requires arguments: a null bundle throws here. Missing keys fall back to the Bundle
        // defaults (null, 0, 0f, false), so a missing colour gives 0 rather than Color.WHITE.
        Bundle bundle = getArguments();
        initialText = bundle.getString("textContent");
        mColor = bundle.getInt("colorStr");
        locationY = bundle.getFloat("locationY");
        locationX = bundle.getFloat("locationX");
        animateEntry = bundle.getBoolean("anim");
        audioShowed = bundle.getBoolean("audioShowed");
        timeText = bundle.getString("time");
        decorateType = bundle.getInt("decorate_type");
        alignTop = bundle.getBoolean("is_align_top");


        // keyboardListener is already assigned here because field initializers run in the
        // constructor, before onCreate.
        uiHandler = new RepeatingTimer(Looper.getMainLooper(), keyboardListener);
        colorBarShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_color_bar_show);

        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Screen size and the remembered keyboard height feed the target position computed in
        // keyboardListener.
        keyboardHeight = FuCore.getInstance().getAccountInfoStorage().getUserConfig().getInt("USER_INFO_USE_KEYBOARD_HEIGHT", 0);
    }

    /**
     * Maps a length in units (CJK characters count as 2, as computed by textWatcher) to a text
     * size in dip. Up to 10 units the size stays at 62; after that it loses 4 per unit, clamped at
     * 36. For example, 14 units gives 62 - 4*4 = 46, 16 units gives 38, and 17 or more gives 36.
     */
    public void adjustTextSize(int curTextLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curTextLength)}, this, changeQuickRedirect, false, 6528, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curTextLength)}, this, changeQuickRedirect, false, 6528, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        final int SINGLE_LINE_MAX_CHARS = 10;
        final int TEXT_SIZE_STEP = 4;

        if (curTextLength <= SINGLE_LINE_MAX_CHARS) {
            textInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAX_TEXT_SIZE);
        } else if (curTextLength > SINGLE_LINE_MAX_CHARS) {
            int newTextSize = MAX_TEXT_SIZE - (curTextLength - SINGLE_LINE_MAX_CHARS) * TEXT_SIZE_STEP;

            if (newTextSize < MIN_TEXT_SIZE) {
                newTextSize = MIN_TEXT_SIZE;
            }

            textInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6529, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6529, new Class[]{Activity.class}, Void.TYPE);
            return;
        }

        super.onAttach(activity);

        try {
            // getParentFragment can be null, which casts to null without error. A parent of
            // another type throws ClassCastException, which is swallowed, so the callback stays
            // null and dispatchResult then does nothing.
            resultCallback = (TextConfirmCallback) getParentFragment();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6530, new Class[0], Void.TYPE);
            return;
        }

        resultCallback = null;

        // Listeners come off before cancel(), because cancelling fires onAnimationEnd, and
        // animListener would then move the input and show the keyboard on a detached fragment.
        if (inputAnimator != null) {
            inputAnimator.removeUpdateListener(animUpdateListener);
            inputAnimator.removeListener(animListener);
            inputAnimator.removeAllListeners();
            inputAnimator.cancel();
        }

        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6531, new Class[0], Void.TYPE);
            return;
        }

        // Detaches listeners before dropping the view references, so no layout pass, click or
        // colour event reaches the nulled fields.
        if (rootLayout != null) {
            rootLayout.setOnClickListener(null);
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            rootLayout = null;
        }

        if (dialogButton != null) {
            dialogButton.setOnClickListener(null);
            dialogButton = null;
        }

        chartletButton = null;
        paintButton = null;

        if (colorPicker != null) {
            colorPicker.setColorPickerCallBack(null);
            colorPicker = null;
        }

        // Stops polling so keyboardListener.onTick cannot run after textInput is set to null
        // below.
        if (uiHandler != null) {
            uiHandler.cancel();
        }

        if (textInput != null) {
            textInput.clearFocus();
            textInput.removeTextChangedListener(textWatcher);
            textInput.setOnEditorActionListener(null);
            textInput = null;
        }

        super.onDestroyView();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6532, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6532, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // Inflates the layout, wires the listeners, picks the visible buttons, and then chooses
        // how the input is positioned and when the keyboard opens.
        View rootView = inflater.inflate(R.layout.frag_text, container, false);

        textInput = (KeyDownEditText) rootView.findViewById(R.id.et_frag_text);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_frag_text);
        dialogButton = (CommonButton) rootView.findViewById(R.id.btn_frag_text_dialog);
        chartletButton = (Button) rootView.findViewById(R.id.btn_frag_text_chartlet);
        paintButton = (Button) rootView.findViewById(R.id.btn_frag_text_paint);
        audioButton = (Button) rootView.findViewById(R.id.btn_frag_text_audio);
        colorPicker = (ColorPicker) rootView.findViewById(R.id.iv_frag_text_paint_colorview);
        timeButton = (Button) rootView.findViewById(R.id.btn_frag_decorate_pick_time);
        soundButton = (Button) rootView.findViewById(R.id.btn_frag_text_sound);

        colorPicker.setColorPickerCallBack(colorChangeListener);
        dialogButton.setOnClickListener(confirmClickListener);
        chartletButton.setClickable(false);
        paintButton.setClickable(false);
        rootLayout.setOnClickListener(rootClickListener);
        textInput.addTextChangedListener(textWatcher);
        textInput.setOnEditorActionListener(editorActionListener);
        // Setting the initial text runs textWatcher, which was attached on the line above, so the
        // size adjustment and the 30-unit cap also apply to the starting text.
        textInput.setText(initialText);
        textInput.setTextColor(mColor);
        textInput.setKeyDownLsn(keyDownListener);
        // Background taps stay off until the keyboard has been shown (delayed runnable) or the
        // slide animation ends, so an early tap cannot close the editor straight away.
        rootLayout.setClickable(false);
        updateButtonBackgrounds();

        //进入文字装饰，点击是否与声音成为互斥，只能显示一个.与调用文字装饰前一致
        if (audioShowed) {
            timeButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.VISIBLE);
            soundButton.setVisibility(View.VISIBLE);
        } else {
            timeButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }
        // This switch runs after the audioShowed branch and overrides it for decorateType 0 to 3;
        // only other values keep the visibility chosen from audioShowed.
        switch (decorateType) {
            case 0: {
                audioButton.setVisibility(View.VISIBLE);
                soundButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.GONE);
            }
            break;
            case 1:
                audioButton.setVisibility(View.GONE);
                soundButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.VISIBLE);
                break;
            case 2: {
                audioButton.setVisibility(View.VISIBLE);
                soundButton.setVisibility(View.VISIBLE);
                timeButton.setVisibility(View.GONE);
            }
            break;
            case 3: {
                audioButton.setVisibility(View.GONE);
                soundButton.setVisibility(View.GONE);
                timeButton.setVisibility(View.GONE);
            }
            break;
        }

        buttonList = new ArrayList<>();
        buttonList.add(paintButton);
        buttonList.add(chartletButton);
        buttonList.add(dialogButton);

        if (decorateType == 1 || decorateType == 3) {
            buttonList.add(timeButton);
        } else {
            buttonList.add(audioButton);
            buttonList.add(soundButton);
        }
        timeButton.setText(timeText);

        // With the entry animation, the side buttons collapse toward the dialog button and the
        // colour bar animates in. Without it, the dialog button loses its right margin and every
        // other side button is hidden.
        if (animateEntry) {
            ButtonSlideAnimator.collapseToButton(buttonList, ButtonSlideAnimator.TYPE_2);
            colorPicker.startAnimation(colorBarShowAnim);
        } else {
            RelativeLayout.LayoutParams dialogParams = (RelativeLayout.LayoutParams) dialogButton.getLayoutParams();
            dialogParams.rightMargin = 0;
            dialogButton.setLayoutParams(dialogParams);
            dialogButton.invalidate();

            paintButton.setVisibility(View.GONE);
            chartletButton.setVisibility(View.GONE);
            timeButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
        }

        // ADJUST_RESIZE makes the window shrink when the keyboard opens, so layoutListener can
        // measure the keyboard from the change in visible height; once measured, it switches to
        // ADJUST_NOTHING.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // A non-zero locationY means the text is reopened where it was: the input starts at that
        // spot and uiHandler polls until it has a measured height, then the slide animation
        // starts.
        if (locationY != 0f) {
            RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            inputParam.leftMargin = (int) locationX;
            inputParam.topMargin = (int) locationY;
            // The right margin is 32dp minus the left margin, and the bottom margin is the negated
            // top margin; animUpdateListener uses the same formula on every frame.
            inputParam.rightMargin = FuUtil.dipToPx(16.0F) * 2 - (int) locationX;
            inputParam.bottomMargin = -(int) locationY;
            textInput.setLayoutParams(inputParam);

            uiHandler.startRepeating(0, 10);
        } else {
            // Without a saved position, the remembered keyboard height anchors the input above the
            // keyboard before it opens. With 0 the layout's own margin stays until layoutListener
            // measures it.
            if (keyboardHeight != 0) {
                RelativeLayout.LayoutParams inputParam = (RelativeLayout.LayoutParams) textInput
                        .getLayoutParams();
                inputParam.bottomMargin = keyboardHeight;
                textInput.setLayoutParams(inputParam);
            }
            // Shows the keyboard after a 220 ms delay and then enables background taps; the null
            // check covers the view being destroyed while the runnable was waiting.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6540, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6540, new Class[0], Void.TYPE);
                        return;
                    }

                    KeyboardUtil.showKeyboardAtStart(textInput);

                    if (rootLayout != null) {
                        rootLayout.setClickable(true);
                    }

                }
            }, 220);

        }
        return rootView;
    }

    /**
     * Animates a fraction from 0 to 1 over ANIM_DURATION_MS. animUpdateListener turns the fraction
     * into margins, and animListener blocks background taps while it runs and re-anchors the input
     * when it ends.
     */
    public void startInputAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6533, new Class[0], Void.TYPE);
            return;
        }

        inputAnimator = ValueAnimator.ofFloat(0f, 1f);
        inputAnimator.setTarget(textInput);
        inputAnimator.setDuration(ANIM_DURATION_MS).start();
        inputAnimator.addUpdateListener(animUpdateListener);
        inputAnimator.addListener(animListener);
    }


    /**
     * Renders the input's current look, including colour and size, to a new ARGB_8888 bitmap.
     * Returns null for empty text, so callers may pass a null bitmap on.
     */
    public Bitmap captureTextBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6534, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6534, new Class[0], Bitmap.class);
        }

        String content = textInput.getText().toString();

        if (StringUtils.isNullOrEmpty(content)) {
            return null;
        }

        textInput.setText(content);
        // The cursor is hidden so it is not drawn into the bitmap.
        textInput.setCursorVisible(false);
        textInput.invalidate();
        textInput.setDrawingCacheEnabled(true);
        textInput.buildDrawingCache();

        // The drawing cache is copied before destroyDrawingCache below, so the returned bitmap
        // outlives the cache it was taken from.
        Bitmap textBitmap = textInput.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);

        textInput.destroyDrawingCache();

        return textBitmap;
    }

    void updateButtonBackgrounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6535, new Class[0], Void.TYPE);
            return;
        }

        paintButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_brush_normal :
                R.drawable.camera_btn_brush_normal_black);
        chartletButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_maps_normal :
                R.drawable.camera_btn_maps_normal_black);
        dialogButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_text_normal :
                R.drawable.camera_btn_text_normal_black);
        timeButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_readcount_normal :
                R.drawable.camera_btn_readcount_normal_black);
        // White text on the light set, semi-transparent black on the black set, matching the
        // background chosen for the time button.
        timeButton.setTextColor(alignTop ? 0xFFFFFFFF : 0x99000000);
        audioButton.setBackgroundResource(alignTop ? R.drawable.camera_btn_audio :
                R.drawable.camera_btn_audio_black);
        soundButton.setBackgroundResource(alignTop ? R.drawable.bg_sound :
                R.drawable.bg_sound_black);
    }

    /**
     * Delivers the result once: the callback is cleared after the call, so the back key, done
     * action, background tap and confirm button can all trigger this, but only the first one
     * reaches the parent.
     */
    void dispatchResult(boolean cancel, String string, int color, Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0), string, new Integer(color), bmp}, this, changeQuickRedirect, false, 6536, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cancel ? (byte) 1 : (byte) 0), string, new Integer(color), bmp}, this, changeQuickRedirect, false, 6536, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, Bitmap.class}, Void.TYPE);
            return;
        }

        if (resultCallback != null) {
            resultCallback.onTextDecorated(cancel, string, color, bmp);
            resultCallback = null;
        }
    }

    /**
     * These lifecycle overrides call super and then report the same event to
     * FragmentInstrumentation.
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
     * Caps the text at 30 units, counting CJK characters as 2 and everything else as 1.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        String limitedText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 6537, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 6537, new Class[]{Editable.class}, Void.TYPE);
                return;
            }

            // CJK characters count twice toward the 30-unit limit
            String str = s.toString();
            int textCount = 0;

            for (int idx = 0; idx < str.length(); ++idx) {
                if (str.substring(idx, idx + 1).matches("[\\u4E00-\\u9FA5]+")) {
                    textCount += 2;
                } else {
                    textCount += 1;
                }
            }

            adjustTextSize(textCount);

            // Rebuilds the text from the start, keeping each character only while the total stays
            // at 30 or less. For example, 16 CJK characters (32 units) are cut to the first 15 (30
            // units). The setText call runs this watcher again, but that pass counts 30 or less
            // and changes nothing.
            if (textCount > 30) {
                limitedText = "";
                for (int idx = 0, limit = 0; idx < str.length(); ++idx) {
                    String s1 = str.substring(idx, idx + 1);
                    if (s1.matches("[\\u4E00-\\u9FA5]+")) {
                        limit += 2;
                    } else {
                        limit += 1;
                    }

                    if (limit > 30) {
                        break;
                    } else {
                        limitedText += s1;
                    }
                }
                textInput.setText(limitedText);
                // Moves the cursor to the end of the shortened text.
                textInput.setSelection(limitedText.length());
            }
        }
    };

    KeyDownEditText.OnKeyDownListener keyDownListener = new KeyDownEditText.OnKeyDownListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // The back key closes the editor as cancelled but still passes the current text, colour
        // and bitmap.
        @Override
        public void onBackKeyDown() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6539, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6539, new Class[0], Void.TYPE);
                return;
            }

            String text = textInput.getText().toString();

            Bitmap bitmap = captureTextBitmap();
            dispatchResult(true, text, mColor, bitmap);

            KeyboardUtil.hideKeyboard(getActivity(), textInput);
        }

        @Override
        public void onComposingFinished() {
        }


    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 6541, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 6541, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
            }

            // Handles either the IME done action or a hardware Enter key-down (event is null for
            // plain IME actions). The keyboard is hidden before the bitmap is taken, unlike the
            // back-key and background-tap paths.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                KeyboardUtil.hideKeyboard(getActivity(), textInput);

                String text = textInput.getText().toString();
                Bitmap bitmap = captureTextBitmap();


                dispatchResult(true, text, mColor, bitmap);
                return true;
            } else {
                return false;
            }
        }


    };

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Measures the keyboard from how much the visible frame is shorter than the root view. A
        // gap above a quarter of the root height counts as the keyboard. For example, a root of
        // 1920 px with 1100 px visible gives 820 > 480, so 820 is stored.
        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6542, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6542, new Class[0], Void.TYPE);
                return;
            }

            Rect r = new Rect();

            rootLayout.getWindowVisibleDisplayFrame(r);

            int screenHeight = rootLayout.getRootView().getHeight();

            int heightDifference = screenHeight - (r.bottom - r.top);

            if (heightDifference > screenHeight / 4) {
                // The listener removes itself, so the measuring and saving happen only once per
                // view.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

                // Only the keyboard-anchored layout is adjusted here; with a saved position the
                // slide animation places the input instead.
                if (locationY == 0f) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textInput.getLayoutParams();
                    layoutParams.bottomMargin = heightDifference;
                    textInput.setLayoutParams(layoutParams);
                    textInput.setVisibility(View.VISIBLE);
                }

                KeyboardUtil.setHeight(heightDifference);
                // The height is saved both in KeyboardUtil and in user config, and the config
                // value is what onCreate reads on the next opening.
                FuCore.getInstance().getAccountInfoStorage().getUserConfig().setInt("USER_INFO_USE_KEYBOARD_HEIGHT", heightDifference);
                keyboardHeight = heightDifference;

                // The keyboard is measured now, so the window no longer resizes; later layout
                // changes are not treated as keyboard changes.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
    };
    RepeatingTimer.TimerCallback keyboardListener = new RepeatingTimer.TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Polls until the input has been laid out, because the target needs its measured height.
        // For example, 1920 px screen - 820 px keyboard - 150 px input gives a target top of 950
        // px.
        @Override
        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6543, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6543, new Class[0], Void.TYPE);
                return;
            }

            if (textInput.getHeight() > 0) {
                uiHandler.cancel();

                inputTargetY = mScreenHeight - keyboardHeight - textInput.getHeight();

                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                startInputAnimation();
            }
        }
    };

    ValueAnimator.AnimatorUpdateListener animUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Moves the left margin from locationX to 16dp and the top margin from locationY to
        // inputTargetY, in proportion to the animated fraction. For example, at 0.5 with locationX
        // 200 and 16dp = 48 px, the left margin is 200 - 0.5*152 = 124.
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6544, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6544, new Class[]{ValueAnimator.class}, Void.TYPE);
                return;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textInput.getLayoutParams();

            int leftMargin = (int) (locationX - (float) animation.getAnimatedValue() * (locationX - FuUtil.dipToPx(16.0F)));
            int topMargin = (int) (locationY + (float) animation.getAnimatedValue() * (inputTargetY - locationY));
            int rightMargin = FuUtil.dipToPx(16.0F) * 2 - leftMargin;
            int bottonMargin = -topMargin;

            params.setMargins(leftMargin, topMargin, rightMargin, bottonMargin);

            textInput.setLayoutParams(params);
            textInput.invalidate();
        }
    };

    AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6545, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6545, new Class[]{Animator.class}, Void.TYPE);
                return;
            }

            // Background taps are blocked while the input moves, so a tap cannot close the editor
            // mid-animation.
            rootLayout.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6546, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6546, new Class[]{Animator.class}, Void.TYPE);
                return;
            }

            // Replaces the animated margins with a layout anchored to the parent's bottom, just
            // above the keyboard and inset 16dp on each side, as in the path without a saved
            // position.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            params.bottomMargin = keyboardHeight;
            params.leftMargin = FuUtil.dipToPx(16.0F);
            params.rightMargin = FuUtil.dipToPx(16.0F);

            textInput.setLayoutParams(params);
            textInput.invalidate();

            KeyboardUtil.showKeyboardAtStart(textInput);

            rootLayout.setClickable(true);

        }
    };

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            // Tapping the dialog button confirms, which is the only path that reports cancel as
            // false.
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6547, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6547, new Class[]{View.class}, Void.TYPE);
                return;
            }

            Bitmap bitmap = captureTextBitmap();
            dispatchResult(false, textInput.getText().toString(), mColor, bitmap);
        }
    };

    View.OnClickListener rootClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // A tap on the background (enabled only after the keyboard is shown or the animation ends)
        // closes the editor as cancelled with the current content.
        @Override
        public void onClick(View view) {
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6548, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6548, new Class[]{View.class}, Void.TYPE);
                return;
            }

            String text = textInput.getText().toString();
            Bitmap bitmap = captureTextBitmap();
            dispatchResult(true, text, mColor, bitmap);

            KeyboardUtil.hideKeyboard(getActivity(), textInput);
        }
    };

    ColorPicker.OnColorChangeListener colorChangeListener = new ColorPicker.OnColorChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onColorChanged(int color) {
            if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 6538, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 6538, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }

            // The picked colour is kept in mColor, which every result path passes to the parent,
            // and is applied to the input so the captured bitmap shows it.
            mColor = color;
            textInput.setTextColor(mColor);
        }
    };

    /**
     * Implemented by the parent fragment to receive the final text, its colour, whether the editor
     * was cancelled, and the rendered bitmap (null for empty text).
     */
    public interface TextConfirmCallback {
        void onTextDecorated(boolean cancel, String text, int color, Bitmap textBitmap);
    }
}
