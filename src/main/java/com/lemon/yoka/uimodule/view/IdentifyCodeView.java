/*
 * Lays out four single-character input boxes in a row and makes them behave as one code entry. The
 * constructor inflates each box, tags it with its position and attaches its own text watcher plus
 * shared focus and backspace listeners. focusIndex is the state those listeners share. Typing
 * moves focus forward and backspace on an empty box steps back. Every text change rebuilds the
 * code from the filled boxes, reports it through the callback and resets the text color.
 * setWarningColor and clear let the owner flag a wrong code and start over.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/***
 * 验证码输入框
 *
 */
public class IdentifyCodeView extends LinearLayout {
    /**
     * Shared by every PatchProxy check in this class: when a check reports support, the call goes
     * to PatchProxy.accessDispatch and the method body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 验证码的长度
     */
    final public static int codeLength = 4;

    /**
     * 验证码输入框EditText列表
     */
    List<IdentifyCodeEditText> editTexts;

    /**
     * 验证码变化时的回调
     */
    CodeCallback callback;

    /**
     * 普通的颜色
     */
    int normalColor;

    /**
     * 警告颜色
     */
    int warningColor;

    /**
     * 当前获得焦点的EditText的索引
     */
    int focusIndex = 0;

    /**
     * 监听EditText上的退格事件，如果EditText为空时被退格则让上一个获焦并清空
     */
    View.OnKeyListener backspaceListener = new View.OnKeyListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 9496, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 9496, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
            } else {
                // Only the key-down of the delete key is handled, so one press is acted on once
                // rather than on both down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    EditText editText = (EditText) v;
                    // The tag is the box position set in the constructor, for example 2 for the
                    // third box.
                    int index = (Integer) v.getTag();
                    // A non-empty box is left to delete its own character, and only an empty box
                    // after the first one steps back. Example: with boxes '1', '2', '' and focus
                    // on index 2, backspace focuses index 1 and clears it, leaving '1'.
                    if (index > 0 && editText.getText().toString().length() == 0) {
                        // Focus moves before the clear, so editFocusListener has already set
                        // focusIndex to the previous box. The clear then fires that box's watcher,
                        // which sees an empty string and does not jump forward again.
                        editTexts.get(index - 1).requestFocus();
                        editTexts.get(index - 1).setText("");
                    }
                }
                // Returning false passes the key event on to the EditText, so normal deletion
                // still happens in a non-empty box.
                return false;
            }
        }
    };

    /**
     * LinearLayout的焦点事件，因为当View获得焦点时要去选择EditText获焦
     */
    View.OnFocusChangeListener containerFocusListener = new View.OnFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9497, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9497, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // When the container itself gains focus, it hands focus to the box recorded in
            // focusIndex and opens the keyboard there, so the row acts as a single field.
            if (hasFocus) {
                editTexts.get(focusIndex).requestFocus();
                KeyboardUtil.showKeyboardAt(editTexts.get(focusIndex), 1);
            }
        }
    };

    /**
     * 每个EditText上可能触发的焦点事件
     */
    View.OnFocusChangeListener editFocusListener = new View.OnFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9498, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9498, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (hasFocus) {
                // Keeps focusIndex matched to the box that actually gained focus, including taps,
                // so getActivityEdit and the container listener follow the user.
                focusIndex = (int) v.getTag();
            }
        }
    };

    /**
     * 在验证码变化时调用的TextWatcher，负责自动跳转到下一个输入框并回调当前验证码
     */
    class CodeTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Position of the box this watcher belongs to, fixed when the constructor creates it.
         */
        int mIndex;

        public CodeTextWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 9499, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 9499, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Jumps forward only when the box now holds exactly one character and is not the last
            // one. Typing in box 0 sets focusIndex to 1 and focuses box 1, while typing in box 3
            // leaves focus where it is.
            if (s.toString().length() == 1 && mIndex + 1 != codeLength) {
                focusIndex = mIndex + 1;
                editTexts.get(focusIndex).requestFocus();
            }
            // Concatenates boxes from the first up to the first empty one, so a gap cuts the code
            // short: '1', '', '3', '4' yields "1".
            String result = "";
            for (int i = 0; i < codeLength; ++i) {
                String item = editTexts.get(i).getText().toString();
                if (item.length() == 0) {
                    break;
                }
                result += item;
            }
            // The code is reported on every change, including partial and empty ones, so the
            // callback has to check whether the length has reached codeLength.
            if (callback != null) {
                callback.onCodeChanged(result);
            }
            // Any edit removes a warning color set earlier by setWarningColor.
            for (int i = 0; i < codeLength; ++i) {
                editTexts.get(i).setTextColor(normalColor);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public IdentifyCodeView(Context context) {
        this(context, null);
    }

    public IdentifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        editTexts = new ArrayList<>();
        for (int i = 0; i < codeLength; ++i) {
            // Each box is inflated inside its own RelativeLayout wrapper; the wrapper is added to
            // this row, while only the inner EditText is kept in editTexts.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R2.layout.edittext_identifying_code, this, false);
            IdentifyCodeEditText editText = (IdentifyCodeEditText) layout.findViewById(R2.id.icet_edit_text);
            // Equal weight 1.0 splits the row width evenly among the wrappers, with 12 dp of
            // margin on each side of each.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            params.leftMargin = params.rightMargin = FuUtil.dipToPx(12.0f);
            addView(layout, i, params);
            // The tag carries the index that the key and focus listeners read back.
            editText.setTag(i);
            editText.addTextChangedListener(new CodeTextWatcher(i));
            editText.setOnFocusChangeListener(editFocusListener);
            editText.setOnKeyListener(backspaceListener);
            editTexts.add(editText);
        }
        this.setOnFocusChangeListener(containerFocusListener);
        normalColor = getResources().getColor(R2.ColorRes2.app_text);
        warningColor = getResources().getColor(R2.ColorRes2.app_warning);
    }

    /**
     * 验证码变化的回调函数
     */
    public interface CodeCallback {
        void onCodeChanged(String code);
    }

    public void setCodeCallback(CodeCallback codeCallback) {
        this.callback = codeCallback;
    }

    public void setWarningColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9493, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < codeLength; ++i) {
            editTexts.get(i).setTextColor(warningColor);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9494, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < codeLength; ++i) {
            editTexts.get(i).setText("");
        }
        // Each setText above fires that box's watcher, so the callback receives an empty code once
        // per box. Focusing box 0 then lets editFocusListener reset focusIndex to 0.
        editTexts.get(0).requestFocus();
    }

    public EditText getActivityEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9495, new Class[0], EditText.class)) {
            return (EditText) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9495, new Class[0], EditText.class);
        }
        // Returns the box recorded in focusIndex, which is box 0 until another box gains focus.
        return editTexts.get(focusIndex);
    }
}
