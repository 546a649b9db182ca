/*
 * Provides a comment input bar that moves above the soft keyboard and hands submitted text to an
 * InputListener. The constructor inflates the layout and wires both the send button and the
 * editor's Done/Enter action to send(). keyboardLayout calls back onKeyboardChanged with each new
 * keyboard height; bindActivity and unbindActivity start and stop that tracking. A change from 0
 * to a positive height scrolls keyboardLayout up and turns on a dimmed overlay that closes the
 * keyboard when tapped, and a change back to 0 undoes both. Most methods first ask PatchProxy
 * whether a Robust patch is held in changeQuickRedirect, and if so they dispatch to it instead of
 * running their own body.
 */
package com.lemon.yoka.uimodule.view.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.view.KeyboardRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentKeyboard extends RelativeLayout implements KeyboardRelativeLayout.KeyboardListener {
    /**
     * Patch hook checked by the guards of this class's own methods; the anonymous listeners each
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "CommentKeyboard";
    RelativeLayout inputContainer;
    Button sendButton;
    EditText inputEdit;
    KeyboardRelativeLayout keyboardLayout;

    /**
     * Receives the text from send(); it stays null until setInputLsn is called, and while it is
     * null send() does nothing.
     */
    InputListener inputListener;

    Context mContext;

    /**
     * Nonzero while the keyboard counts as shown; onKeyboardChanged acts only when this moves to
     * or from 0.
     */
    int keyboardHeight = 0;
    /**
     * Most recent positive height reported; it is never reset to 0, so it holds the scroll offset
     * used when the keyboard appears.
     */
    int lastKeyboardHeight = 0;

    public interface InputListener {
        void onSend(String text);
    }

    /**
     * Attached to keyboardLayout only while the overlay is enabled, so a tap on the dimmed area
     * outside the input closes the keyboard.
     */
    View.OnClickListener hideKeyboardListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9753, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9753, new Class[]{View.class}, Void.TYPE);
            } else {
                hideInput();
            }
        }
    };
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (!PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 9754, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                // Sends only on the IME Done action or a hardware Enter key-down. For example,
                // IME_ACTION_SEND with a null event returns false and leaves the action to default
                // handling, and an Enter ACTION_UP is ignored, so one key press sends once.
                if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                send();
                return true;
            } else {
                return ((boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 9754, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE));
            }
        }
    };

    public CommentKeyboard(Context context) {
        this(context, null);
    }

    public CommentKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the same inflation and wiring run however the view is
     * created. The looked-up views are used without null checks, so the inflated layout must
     * contain all four ids.
     */
    public CommentKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R2.layout.layout_comment_keyboard, this);
        keyboardLayout = findViewById(R2.id.rl_comment_keyboard);
        inputContainer = findViewById(R2.id.rl_comment_keyboard_input);
        inputEdit = findViewById(R2.id.et_comment_keyboard_input);
        sendButton = findViewById(R2.id.btn_comment_keyboard_sure);
        sendButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9752, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9752, new Class[]{View.class}, Void.TYPE);
                } else {
                    send();
                }
            }
        });
        inputEdit.setOnEditorActionListener(editorActionListener);
        keyboardLayout.setKeyboardListener(this);
    }

    public void setInputLsn(InputListener inputLsn) {
        this.inputListener = inputLsn;
    }

    /**
     * Puts the reply target after the prefix in the hint, opens the keyboard through KeyboardUtil,
     * and turns the overlay on at once rather than waiting for onKeyboardChanged; send() later
     * restores the default hint.
     */
    public void showReply(String replyTo) {
        if (PatchProxy.isSupport(new Object[]{replyTo}, this, changeQuickRedirect, false, 9742, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replyTo}, this, changeQuickRedirect, false, 9742, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (inputEdit != null) {
            inputEdit.setHint("回复" + replyTo);
            KeyboardUtil.showKeyboardAtStart(inputEdit);
            setOverlayEnabled(true);
        }
    }

    /**
     * Closes the keyboard and turns the overlay off immediately, without waiting for a zero-height
     * callback.
     */
    public void hideInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE);
        } else if (inputEdit != null) {
            KeyboardUtil.hideKeyboard(mContext, inputEdit);
            setOverlayEnabled(false);
        }
    }

    /**
     * Switches keyboardLayout between a clickable dimmed backdrop that closes the input on tap and
     * a transparent one that takes no clicks. The explicit setClickable(false) matters because
     * setOnClickListener, even with null, makes a view clickable, and the disabled layout would
     * then still consume touches.
     */
    void setOverlayEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9744, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9744, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        keyboardLayout.setOnClickListener(enabled ? hideKeyboardListener : null);
        keyboardLayout.setClickable(enabled);
        keyboardLayout.setBackgroundColor(enabled ? ContextCompat.getColor(mContext, R2.ColorRes2.black_eighty_percent) : ContextCompat.getColor(mContext, R2.ColorRes2.transparent));
    }

    /**
     * Starts keyboard tracking on keyboardLayout for this activity; unbindActivity stops it
     * through stopKeyboardListening.
     */
    public void bindActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 9745, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9745, new Class[]{Activity.class}, Void.TYPE);
        } else {
            keyboardLayout.startKeyboardListening(activity);
        }
    }

    public void unbindActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 9746, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9746, new Class[]{Activity.class}, Void.TYPE);
        } else {
            keyboardLayout.stopKeyboardListening(activity);
        }
    }

    // KeyboardListener
    @Override
    public void onKeyboardChanged(boolean shown, int newHeight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0), new Integer(newHeight)}, this, changeQuickRedirect, false, 9747, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0), new Integer(newHeight)}, this, changeQuickRedirect, false, 9747, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any positive height is remembered, including changes while the keyboard is already up:
        // 800 then 900 leaves lastKeyboardHeight at 900.
        if (newHeight > 0) {
            lastKeyboardHeight = newHeight;
        }
        // Only the 0-to-positive edge counts as showing: heights 0 then 800 set keyboardHeight to
        // 800 and scroll by 800, while a later 800-to-900 change updates lastKeyboardHeight but
        // does not scroll again.
        if (keyboardHeight == 0 && newHeight > 0) {
            keyboardHeight = newHeight;
            onKeyboardShown();
        }
        // The positive-to-0 edge resets keyboardHeight, so the next positive height fires
        // onKeyboardShown again; repeated 0 reports do nothing.
        if (keyboardHeight != 0 && newHeight == 0) {
            keyboardHeight = newHeight;
            onKeyboardHidden();
        }
    }

    void onKeyboardShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9748, new Class[0], Void.TYPE);
            return;
        }
        if (keyboardLayout == null) {
            return;
        }
        setRlKeyboardBottomMargin(true);
    }

    void onKeyboardHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9749, new Class[0], Void.TYPE);
            return;
        }
        if (keyboardLayout == null) {
            return;
        }
        setRlKeyboardBottomMargin(false);
    }

    // Scrolls the input up by the last known keyboard height while the keyboard is shown
    void setRlKeyboardBottomMargin(boolean isShown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9750, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9750, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // On the shown path lastKeyboardHeight equals the height just reported; hiding scrolls
        // back to y = 0.
        int margin = isShown ? lastKeyboardHeight : 0;
        keyboardLayout.scrollTo(0, margin);
        // The overlay follows keyboard visibility here too, so it stays in step even when the
        // keyboard opens or closes without showReply or hideInput.
        setOverlayEnabled(isShown);
    }

    void send() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9751, new Class[0], Void.TYPE);
            return;
        }
        // Without both the editor and a listener, nothing changes. Text that StringUtils.isEmpty
        // treats as empty returns early and leaves the keyboard open.
        if (inputEdit != null && inputListener != null) {
            String content = inputEdit.getText().toString();
            if (StringUtils.isEmpty(content)) {
                return;
            }
            // The listener gets the text before the field is cleared; after that the keyboard is
            // hidden and the hint reset, which replaces any reply hint set by showReply.
            inputListener.onSend(content);
            hideInput();
            inputEdit.setText("");
            inputEdit.setHint("评论");
        }
    }
}
