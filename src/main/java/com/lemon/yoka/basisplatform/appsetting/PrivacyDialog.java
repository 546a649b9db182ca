/*
 * Modal dialog that asks the user to agree to an option, with a check-style button, a link that
 * opens a web page, and close and confirm controls. onCreate inflates the layout, attaches the
 * four click listeners through initViews and fixes the window width; onStart then clears the
 * window background. Toggling the check button dims or restores the confirm control. Confirm
 * reports an agree click and passes true to the AgreeCallback; close passes false and reports a
 * cancel click. Both then dismiss the dialog. setCallback must be called before either button can
 * be tapped, since both handlers invoke the callback directly.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDialog extends Dialog {
    private static final String TAG = "AddUserPlanDialog";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    private Button privacyCheckButton;
    private TextView protocolText;
    private ImageView closeButton;
    private TextView confirmButton;

    private AgreeCallback callback;

    /**
     * Applies the confirm_dialog style; the other two constructors leave the theme to the caller.
     */
    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.confirm_dialog);
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 5149, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 5149, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        mContext = getContext();
        View inflate = View.inflate(mContext, R.layout.layout_add_user_plan_dialog, null);
        setContentView(inflate);
        initViews(inflate);
        // Not cancelable, so the back key and taps outside do not dismiss it; the user has to pick
        // close or confirm, which are the paths that call the callback.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // The width is fixed at 305dp, converted to pixels for the screen density; the height
            // follows the content.
            window.setLayout(StringUtils.dip2px(mContext, 305.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCallback(AgreeCallback callback) {
        this.callback = callback;
    }

    /**
     * Called from onCreate after setContentView. The listener fields it attaches are already set,
     * because field initializers run during construction.
     */
    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5150, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5150, new Class[]{View.class}, Void.TYPE);
            return;
        }
        privacyCheckButton = (Button) view.findViewById(R.id.btn_check_private);
        protocolText = (TextView) view.findViewById(R.id.tv_private_protocol);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_pirvacy);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);

        privacyCheckButton.setOnClickListener(checkClickListener);
        protocolText.setOnClickListener(protocolClickListener);
        closeButton.setOnClickListener(closeClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
        // The check starts selected, so confirm is usable until the user unticks it.
        privacyCheckButton.setSelected(true);
    }

    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5152, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5152, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Selection is the agreement state. Unselecting dims confirm to 30% alpha and makes it
            // unclickable; selecting again restores full alpha and clicks.
            if (privacyCheckButton.isSelected()) {
                privacyCheckButton.setSelected(false);
                confirmButton.setAlpha(0.3f);
                confirmButton.setClickable(false);
            } else {
                privacyCheckButton.setSelected(true);
                confirmButton.setAlpha(1f);
                confirmButton.setClickable(true);
            }
        }
    };

    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5153, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5153, new Class[]{View.class}, Void.TYPE);
                return;
            }
            Intent intent = new Intent();
            // The page URL is the configured base plus a lan query holding the device language.
            String url = ApiConfig.INIT_PARAM_SECONDARY + "?lan=" + DeviceInfo.getLanguage();
            intent.setAction("com.lemon.yoka.open.web.webjs.WebJSActivity");
            // NEW_TASK lets startActivity work even when the dialog's context is not an Activity;
            // the target is found by its action name, not by its class.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("web_js_activity_arg_page_url", url);
            mContext.startActivity(intent);

            // The same event is reported twice: once with no channel argument and once on one
            // named ReportChannel.
            StatsManager.reportEvent("enter_privacy_clause_page");
            StatsManager.reportEvent("enter_privacy_clause_page", ReportChannel.TOUTIAO);
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5154, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5154, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Close counts as declining: the callback receives false before the cancel click is
            // reported and the dialog is dismissed.
            callback.onAgreeChanged(false);
            HashMap<String, String> map = new HashMap<>();
            map.put("click", "cancel");
            // Sent twice, first with an empty channel array and then with one explicit channel,
            // matching the confirm handler.
            StatsManager.reportWithChannels("click_user_experience_project_option", (Map) map, new ReportChannel[0]);
            StatsManager.reportWithChannels("click_user_experience_project_option", (Map) map, new ReportChannel[]{ReportChannel.TOUTIAO});
            dismiss();
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5155, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5155, new Class[]{View.class}, Void.TYPE);
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("click", "agree");
            StatsManager.reportWithChannels("click_user_experience_project_option", (Map) map, new ReportChannel[0]);
            StatsManager.reportWithChannels("click_user_experience_project_option", (Map) map, new ReportChannel[]{ReportChannel.TOUTIAO});
            // Unlike close, confirm reports the agree click first, then passes true to the
            // callback, and only then dismisses.
            callback.onAgreeChanged(true);
            dismiss();
        }
    };

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5151, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5151, new Class[]{}, Void.TYPE);
            return;
        }
        super.onStart();

        final Window window = getWindow();
        if (window != null) {
            // Makes the window itself transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Its only callers here are the two handlers: confirm passes true and close passes false.
     */
    public interface AgreeCallback {
        void onAgreeChanged(boolean isAgree);
    }
}
