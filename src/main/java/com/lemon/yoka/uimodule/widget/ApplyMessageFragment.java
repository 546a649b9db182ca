/*
 * Popup fragment where the user writes a short message to send with a friend request. setupContent
 * reads the target and user data from the arguments bundle, builds a two-color title, fills the
 * input with "我是" plus a name, and wires the clear button, keyboard action and focus handlers.
 * onPositiveClick runs from the positive button or a keyboard action. It hides the keyboard,
 * passes the target uid, the typed text and the channel to the parent fragment's ApplyListener,
 * then closes. onNegativeClick only hides the keyboard and closes. The listener is only set if
 * onAttach has run before onPositiveClick.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.faceu.common.faceutils.TextLengthUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description ：好友申请留言弹窗
 */
public class ApplyMessageFragment extends PopupFragment {
    /**
     * Redirect hook read by every PatchProxy check in this class. When PatchProxy.isSupport
     * reports a redirect for a method's number, the call goes through PatchProxy.accessDispatch
     * and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys for the arguments bundle that setupContent reads. Callers must put values under these
     * exact strings.
     */
    public final static String KEY_TARGET_UID = "target uid";
    public final static String KEY_TARGET_FACEU_ID = "target faceuid";
    public final static String KEY_TARGET_NICKNAME = "target nickname";
    public final static String KEY_SEND_CHANNEL = "send channel";
    public final static String KEY_REGISTER_APPLY = "if_register_apply";
    public final static String KEY_USER_FACEU_ID = "user_faceu_id";
    public final static String KEY_USER_NICKNAME = "user_nickname";

    public final static int SOURCE_DEFAULT = 0;
    public final static int SOURCE_SECOND = 1;
    public final static int SOURCE_THIRD = 2;
    /**
     * When true, the greeting uses the id and nickname passed in the arguments instead of the
     * nickname in the stored account info.
     */
    boolean registerApply = false;

    /**
     * Implemented by the parent fragment. It gets the target uid, the final message text (possibly
     * empty) and the channel taken from the arguments.
     */
    public interface ApplyListener {
        void onApply(String targetId, String message, int sendChannel);
    }

    /**
     * Stays null when there is no parent fragment. It also stays null when the parent does not
     * implement ApplyListener, because the ClassCastException is caught and logged.
     * onPositiveClick then skips the callback.
     */
    ApplyListener applyListener;

    String mUid;
    String targetNickname;
    String faceuId;
    String nickname;
    String targetFaceuId;
    /**
     * Read with Bundle.getInt, so it is 0 when the key is absent. It is passed on to onApply
     * unchanged.
     */
    int sendChannel;
    Button clearButton;
    EditText inputView;

    @Override
    public void onAttach(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 9818, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 9818, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        try {
            applyListener = (ApplyListener) getParentFragment();
        } catch (Exception e) {
            Logger2.error("onAttach error", e.toString());
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_applymsg_fragment;
    }

    @Override
    public void setupContent(FrameLayout container) {

        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 9819, new Class[]{FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 9819, new Class[]{FrameLayout.class}, Void.TYPE);
            return;
        }
        // getArguments() must be non-null here, or these calls throw. Any string key that is
        // missing comes back as null.
        mUid = getArguments().getString(KEY_TARGET_UID);
        targetFaceuId = getArguments().getString(KEY_TARGET_FACEU_ID);
        targetNickname = getArguments().getString(KEY_TARGET_NICKNAME);
        sendChannel = getArguments().getInt(KEY_SEND_CHANNEL);
        registerApply = getArguments().getBoolean(KEY_REGISTER_APPLY, false);
        // The "" defaults keep settingName from becoming null when a register-apply caller leaves
        // these keys out.
        faceuId = getArguments().getString(KEY_USER_FACEU_ID, "");
        nickname = getArguments().getString(KEY_USER_NICKNAME, "");


        inputView = (EditText) container.findViewById(R.id.et_apply_message);
        clearButton = (Button) container.findViewById(R.id.btn_apply_msg_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9822, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9822, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                inputView.setText("");
            }
        });
        // The title falls back to the target faceu id when the nickname is empty. For example,
        // nickname "" and faceu id "abc" gives "abc". String.valueOf turns a null title into the
        // text "null".
        String title = StringUtils.isEmpty(targetNickname) ? targetFaceuId : targetNickname;

        // The name is user-provided, so it is escaped before being parsed as HTML
        String styledTitle = "<font color=\"#32dac3\">" + TextUtils.htmlEncode(String.valueOf(title)) + "</font>";

        // Html.fromHtml turns the font tags into color spans. The surrounding text stays black and
        // the name is colored.
        Spanned _title = Html.fromHtml("<font color=\"#000000\">给 </font>" + styledTitle + "<font color=\"#000000\"> 发送好友申请</font>");

        setTitleSpanned(_title);

        // Example: registerApply true, nickname "" and faceuId "f1" give "我是f1". With nickname
        // "Ann" the result is "我是Ann". With registerApply false, the nickname comes from the
        // account storage.
        String settingName;
        if (registerApply) {
            settingName = faceuId;
            if (!StringUtils.isEmpty(nickname)) {
                settingName = nickname;
            }
        } else {
            settingName = FuCore.getInstance().getAccountInfoStorage().getNickName();
        }

        String template = "我是" + settingName;
        inputView.setText(template);
        // Puts the cursor after the prefilled greeting, so typing adds to it instead of starting
        // before it.
        inputView.setSelection(template.length());

        // The focus listener is set before requestFocus, so that focusing here fires it and opens
        // the keyboard.
        inputView.setOnFocusChangeListener(focusListener);
        inputView.requestFocus();
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 9823, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 9823, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Done, Next, None and the IME_NULL id (which a hardware Enter key reports) all
                // count as send. Returning false lets the default editor handling run afterwards
                // as well.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_NULL) {
                    onPositiveClick();
                }
                return false;
            }
        });

        // Caps the input through a watcher built with a limit of 20. How length is counted is up
        // to TextLengthUtils.
        inputView.addTextChangedListener(TextLengthUtils.createLengthLimitWatcher(inputView, 20));

        setNegativeText(getString(R.string.str_cancel));
        setPositiveText(getString(R.string.str_settings_send_feedback));
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {

            if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9824, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9824, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (hasFocus) {
                // Posting defers showing the keyboard until the current focus change has finished.
                // The Handler is bound to the looper of the thread running this listener.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9825, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9825, new Class[0], Void.TYPE);
                            return;
                        }
                        KeyboardUtil.showKeyboardAt(inputView, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        }
    };

    @Override
    public void onNegativeClick() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9820, new Class[0], Void.TYPE);
            return;
        }
        KeyboardUtil.hideKeyboard(getActivity(), inputView);

        finish();
    }

    @Override
    public void onPositiveClick() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9821, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9821, new Class[0], Void.TYPE);
            return;
        }
        // The text is read before hiding the keyboard and closing. It may be empty, and is sent as
        // typed, greeting included.
        String msg = inputView.getText().toString();
        KeyboardUtil.hideKeyboard(getActivity(), inputView);
        if (null != applyListener) {
            // mUid may be null if the caller left KEY_TARGET_UID out of the arguments.
            applyListener.onApply(mUid, msg, sendChannel);
        }
        finish();
    }
}
