/*
 * Shows the upgrade prompt as a support DialogFragment with a title, a formatted version,
 * what's-new text, a confirm button, a cancel button and a notice checkbox. newInstance packs an
 * UpgradeInfo into arguments, onCreate unpacks them into fields, and onCreateView builds the
 * layout from those fields and wires clicks to three optional listener interfaces. The listeners
 * are plain fields set after construction and are not stored in the arguments, so they are lost if
 * the system recreates the fragment. A forced update hides the cancel and checkbox controls.
 */
package com.lemon.faceu.upgrade;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpgradeDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "UpgradeDialog";
    private String title;
    private String versionText;
    private String content;
    /**
     * Set only from the arguments in onCreate. When true, onCreateView hides the cancel button,
     * the checkbox bar and the divider.
     */
    private boolean forceUpdate;
    private CancelListener cancelListener;
    private SureListener sureListener;
    private CheckListener checkListener;
    private Button sureButton;
    /**
     * The dialog most recently created by newInstance; cleared when that dialog is destroyed.
     */
    private static UpgradeDialog instance = null;


    /**
     * Returns a new instance on every call, with fresh arguments and no listeners attached. The
     * keys written here must match the ones read in onCreate.
     */
    public static UpgradeDialog newInstance(UpgradeInfo upgradeInfo) {
        if (!PatchProxy.isSupport(new Object[]{upgradeInfo}, null, changeQuickRedirect, true, 3266, new Class[]{UpgradeInfo.class}, UpgradeDialog.class)) {
            // The static instance is replaced before arguments are attached, so an earlier dialog
            // loses its reference here even if it is still showing.
            instance = new UpgradeDialog();

            Bundle args = new Bundle();
            args.putString("title", upgradeInfo.title);
            // formatVersionName supplies the version text, and onCreate later prefixes it with a
            // fixed label.
            args.putString("version", upgradeInfo.formatVersionName());
            args.putString("content", upgradeInfo.whatsNew);
            args.putBoolean("forceUpdate", upgradeInfo.forceUpdate);
            instance.setArguments(args);
            return instance;
        } else {
            return (UpgradeDialog) PatchProxy.accessDispatch(new Object[]{upgradeInfo}, null, changeQuickRedirect, true, 3266, new Class[]{UpgradeInfo.class}, UpgradeDialog.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer dialog's reference when an older dialog is destroyed
        // after newInstance has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The setters only store references, and each click handler checks for null, so a click with
     * no listener set does nothing.
     */
    void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Requires arguments from newInstance. A fragment built any other way has no arguments, and
     * the first getString would then throw.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3267, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            Bundle args = this.getArguments();
            this.title = args.getString("title");
            // If the version key is absent, getString returns null, and the concatenation renders
            // it as the text null.
            this.versionText = "更新版本:" + args.getString("version");
            this.content = args.getString("content");
            this.forceUpdate = args.getBoolean("forceUpdate");
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3267, new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return (Dialog) (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3268, new Class[]{Bundle.class}, Dialog.class) ? super.onCreateDialog(savedInstanceState) : (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3268, new Class[]{Bundle.class}, Dialog.class));
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3269, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            // Relies on getDialog being non-null, which holds when the fragment is shown as a
            // dialog. requestWindowFeature must be called before the window's content is set, so
            // it comes ahead of the layout work.
            Dialog dialog = this.getDialog();
            dialog.requestWindowFeature(1);
            // Inflated with a null parent, so layout parameters declared on the XML root are not
            // applied.
            View view = inflater.inflate(ResourceIds.layout.au_update_info_dialog, null);
            TextView titleView = (TextView) view.findViewById(ResourceIds.id.tv_update_title);
            titleView.setText(this.title);
            TextView versionView = (TextView) view.findViewById(ResourceIds.id.tv_version_number);
            versionView.setText(this.versionText);
            TextView contentView = (TextView) view.findViewById(ResourceIds.id.tv_update_content);
            contentView.setText(this.content);
            final CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.id.notice_checkbox);
            // Made visible unconditionally. For a forced update, only the surrounding checkbox_bar
            // view is hidden below.
            checkBox.setVisibility(View.VISIBLE);
            Button button = (Button) view.findViewById(ResourceIds.id.btn_update_cancel);
            button.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    // ClickInstrumentation.onClick runs before the patch check, so the click is
                    // recorded even when the handler is redirected.
                    ClickInstrumentation.onClick(v);
                    if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3271, new Class[]{View.class}, Void.TYPE)) {
                        // Neither button handler dismisses the dialog, so closing it is left to
                        // the listener.
                        if (UpgradeDialog.this.cancelListener != null) {
                            UpgradeDialog.this.cancelListener.onCancel();
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3271, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
            this.sureButton = (Button) view.findViewById(ResourceIds.id.btn_update_sure);
            this.sureButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3272, new Class[]{View.class}, Void.TYPE)) {
                        if (UpgradeDialog.this.sureListener != null) {
                            UpgradeDialog.this.sureListener.onSure();
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3272, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
            View checkboxBar = view.findViewById(ResourceIds.id.checkbox_bar);
            checkboxBar.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3273, new Class[]{View.class}, Void.TYPE)) {
                        // Taps go to the whole bar, not the box itself. The state is flipped first
                        // and the listener receives the new value, so tapping an unchecked box
                        // reports true.
                        checkBox.setChecked(!checkBox.isChecked());
                        if (UpgradeDialog.this.checkListener != null) {
                            UpgradeDialog.this.checkListener.onCheckChanged(checkBox.isChecked());
                        }

                    } else {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3273, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
            // With these views gone, a forced update leaves the confirm button as the only control
            // in the layout.
            if (this.forceUpdate) {
                checkboxBar.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                View verticalLine = view.findViewById(ResourceIds.id.view_vertival);
                verticalLine.setVisibility(View.GONE);
            }

            return view;
        } else {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3269, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
    }


    /**
     * The change is posted to the main looper and applies later. If no dialog exists when the
     * Runnable runs, the setting is dropped rather than stored.
     */
    void setCanceledOnTouchOutside(final boolean setting) {
        // The boolean is boxed as a Byte of 1 or 0 only to fill the patch check's argument array.
        if (!PatchProxy.isSupport(new Object[]{new Byte(setting ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3270, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3274, new Class[0], Void.TYPE)) {
                        Dialog dialog = UpgradeDialog.this.getDialog();
                        if (dialog != null) {
                            dialog.setCanceledOnTouchOutside(setting);
                        }

                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3274, new Class[0], Void.TYPE);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(setting ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3270, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }





    /**
     * Called when the confirm button is tapped.
     */
    interface SureListener {
        void onSure();
    }

    /**
     * Called when the cancel button is tapped, and that button is hidden on a forced update.
     */
    interface CancelListener {
        void onCancel();
    }

    /**
     * Receives the checkbox state after each tap on its bar.
     */
    interface CheckListener {
        void onCheckChanged(boolean checked);
    }
}
