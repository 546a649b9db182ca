/*
 * An account input field that chooses between numeric and text input, and uses that input type to
 * decide formatting, length limit and how the value is read back. The constructor installs a text
 * watcher and a length filter on the inner editText. When text accounts are allowed, the watcher
 * can switch the input type based on the first typed character. In numeric mode it posts a
 * reformat of the text at certain lengths. setAccount picks the input type from the account's type
 * before showing it, and getAccount strips phone formatting only while the field is numeric.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.storage.LoginHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountEditText  extends CheckEditText {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When true, the watcher picks the input type from the first character; when false it never
     * changes the input type, which setSupportTextAccount has then set to numeric.
     */
    boolean supportTextAccount =false;

    public AccountEditText(Context context) {
        this(context, null);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // textWatcher2 is a field initializer, and field initializers run after super() returns,
        // so it is already assigned here.
        editText.addTextChangedListener(textWatcher2);
        // setFilters replaces any filters already on the field with this one; the 13-character cap
        // only applies while the field is numeric.
        final AccountLengthFilter lengthFilter = new AccountLengthFilter(13);
        editText.setFilters(new AccountLengthFilter[]{lengthFilter});
    }

    /**
     * 用于决定是否支持文字帐号，true则表示输入框会在手机号和文字帐号输入之间转换，false则不能输入文字帐号
     */
    public void setSupportTextAccount(boolean enableTextAccountInput) {

        // If PatchProxy reports a redirect for this method through changeQuickRedirect, the call
        // is dispatched there and the body below is skipped; the same guard opens the other
        // methods that carry it.
        if(PatchProxy.isSupport(new Object[]{new Byte(enableTextAccountInput ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,9323,new Class[]{boolean.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(enableTextAccountInput ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,9323,new Class[]{boolean.class},Void.TYPE);
            return;
        }


        // Enabling switches to text input at once and disabling forces numeric input, so text
        // already in the field is then read back through the phone-format stripping in getAccount.
        if (enableTextAccountInput) {
            supportTextAccount = true;
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            supportTextAccount=false;

        }
    }


    public void setAccount(String account) {

        if(PatchProxy.isSupport(new Object[]{account},this,changeQuickRedirect,false,9324,new Class[]{String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{account},this,changeQuickRedirect,false,9324,new Class[]{String.class},Void.TYPE);
            return;
        }

        // Type 2 is shown as a normalized, formatted phone number and type 1 switches to text
        // input; any other type keeps the current input type and shows the account unchanged.
        int type = LoginHelper.getAccountType(account);
        String showAccount = account;

        if (type == 2) {
            showAccount = DigestUtils.formatPhoneNumber(FuUtil.normalizePhoneNumber(account));
            // Numeric input is chosen only when the formatted result is non-empty and starts with
            // a digit; otherwise the input type stays as it was.
            if (showAccount.length() > 0 && Character.isDigit(showAccount.charAt(0))) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else if (type == 1) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // setText fires textWatcher2, which may change the input type again or post a reformat,
        // depending on the new length.
        editText.setText(showAccount);
        clearButton.setVisibility(INVISIBLE);
    }

    public String getAccount() {

        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9325,new Class[0],String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9325,new Class[0],String.class);
        }

        // The exact comparison means only the plain TYPE_CLASS_NUMBER set by this class counts as
        // numeric, so display formatting is removed only then.
        if (InputType.TYPE_CLASS_NUMBER == editText.getInputType()) {
            return DigestUtils.stripPhoneFormat(editText.getText().toString());
        } else {
            return editText.getText().toString();
        }
    }

    TextWatcher textWatcher2 = new TextWatcher() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 9326, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 9326, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                return;
            }

            final String text = s.toString();

            // Example with text accounts enabled: typing '1' into an empty field switches to
            // numeric input, typing 'a' keeps text input, and clearing the field returns to text
            // input; longer text never changes the type here.
            if(supportTextAccount){

                if(text.length() ==0){
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                if(1 == text.length()){
                    if(Character.isDigit(text.charAt(0))){
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }else{
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }
            }

            // This reads the input type after the possible switch above, so a first typed digit
            // already counts as numeric.
            if (InputType.TYPE_CLASS_NUMBER == editText.getInputType()) {

                // 到达分组位置时重新格式化手机号
                if (text.length() == 4 || text.length() == 9) {
                    // The reformat is posted instead of done inline because the text must not be
                    // changed from inside onTextChanged; the captured text is formatted on a later
                    // pass.
                    handler.post(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {

                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9327, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,9327,new Class[0],Void.TYPE);
                                return;
                            }

                            editText.setText(DigestUtils.formatPhoneNumber(text));
                            // setText does not keep the caret where the user was typing, and the
                            // formatted text can be longer than the typed text, so the caret is
                            // moved to the end.
                            editText.setSelection(editText.getText().toString().length());
                        }
                    });
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Applies the inherited maximum length only in numeric mode; returning null from an
     * InputFilter accepts the change as is, so text accounts have no length limit here.
     */
    class AccountLengthFilter extends InputFilter.LengthFilter {

        public static ChangeQuickRedirect changeQuickRedirect;

        public AccountLengthFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if(PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 9328, new Class[]{CharSequence.class, int.class, int.class, Spanned.class, int.class, int.class}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart),new Integer(dend)}, this, changeQuickRedirect, false, 9328, new Class[]{CharSequence.class, int.class, int.class, Spanned.class, int.class, int.class}, CharSequence.class);
            }

            // 只对手机号有长度限制
            if (InputType.TYPE_CLASS_NUMBER == editText.getInputType()) {
                return super.filter(source, start, end, dest, dstart, dend);
            }

            return null;
        }
    }
}
