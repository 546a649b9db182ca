/*
 * Checks for microphone permission and, if it is missing, asks the system for it through
 * PermissionUtils. A NetworkListener gets the outcome: its boolean callback is read as allow or
 * reject, and its other callback asks again. When the permission is permanently denied,
 * showPermissionDialog puts up an in-app ConfirmDialog whose OK button opens the app's settings.
 * The public flag permissionDialogShowing is shared by showPermissionDialog and the dialog's
 * listeners, so one controller shows at most one such dialog at a time. Each step is reported to
 * StatsManager on the TOUTIAO channel with the map "permission"="mic".
 */
package com.lemon.yoka.camera.controller.main.permission;

import android.app.Activity;
import android.content.DialogInterface;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.permission.PermissionManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.ltcommon.permission.NetworkListener;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.widget.ConfirmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PermissionController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PermissionController";
    /**
     * Set to true right after show(), and set back to false by the OK button, the cancel button,
     * dismissal or cancellation. While it is true, showPermissionDialog does nothing.
     */
    public boolean permissionDialogShowing = false;

    /**
     * Does nothing if the permission is already granted. Otherwise, with an activity, it requests
     * the permission and reports the outcome. With a null activity it falls through to
     * showPermissionDialog.
     */
    public void checkShowAudioPermission(final Activity activity) {
        // When PatchProxy reports a patch for this method, the call is handed to it and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 5748, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 5748, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // The check uses the app context from FuCore rather than the activity, so it also works
        // when activity is null. On success only a log line is written.
        if (PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[]{"android.permission.RECORD_AUDIO"})) {
            Logger2.info(TAG, "checkShowAudioPermission: already got audio permission");
            return;
        }
        if (activity != null) {
            // One map is shared by the show, allow and reject reports of this request, so all
            // three carry the same "mic" tag.
            final Map<String, String> map = new HashMap<>();
            map.put("permission", "mic");
            PermissionUtils.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, new NetworkListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.lemon.ltcommon.permission.NetworkListener
                public void onNetworkChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5751, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5751, new Class[0], Void.TYPE);
                    } else {
                        // Issues the same request again and passes this listener, so the outcome
                        // of the repeated request reaches the same callbacks.
                        PermissionUtils.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, this);
                    }
                }

                @Override // com.lemon.ltcommon.permission.NetworkListener
                public void onWifiStateChanged(boolean z) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5750, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5750, new Class[]{Boolean.TYPE}, Void.TYPE);
                    } else if (!z) {
                        if (PermissionUtils.isPermanentlyDenied(activity, "android.permission.RECORD_AUDIO")) {
                            PermissionController.this.showPermissionDialog(activity);
                        }
                        StatsManager.reportWithChannels("click_reject_sys_popup", map, new ReportChannel[]{ReportChannel.TOUTIAO});
                    } else {
                        StatsManager.reportWithChannels("click_allow_sys_popup", map, new ReportChannel[]{ReportChannel.TOUTIAO});
                    }
                }
            });
            // Reported as soon as the request is issued, before any answer comes back from the
            // listener.
            StatsManager.reportWithChannels("show_target_sys_popup", map, new ReportChannel[]{ReportChannel.TOUTIAO});
            return;
        }
        // Reached only with a null activity, and showPermissionDialog requires a non-null
        // activity, so nothing further happens on this path.
        showPermissionDialog(activity);
    }

    /**
     * Builds and shows the microphone dialog unless one is already up or activity is null. The OK
     * button opens the app's settings, and the other button only closes the dialog.
     */
    public void showPermissionDialog(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 5749, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 5749, new Class[]{Activity.class}, Void.TYPE);
        } else if (!this.permissionDialogShowing && activity != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setOnOkClickListener(new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5752, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5752, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Settings are opened before the flag is cleared and the dialog dismissed.
                    // Dismissing also fires the dismiss listener, which clears the flag a second
                    // time.
                    PermissionManager.goToAppSettings(activity);
                    PermissionController.this.permissionDialogShowing = false;
                    dialogInterface.dismiss();
                }
            });
            confirmDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5753, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5753, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    PermissionController.this.permissionDialogShowing = false;
                    dialogInterface.dismiss();
                }
            });
            // The dismiss and cancel listeners also clear the flag when the dialog closes without
            // a button, for example by the back key. Without them the flag could stay true and
            // block every later dialog.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.content.DialogInterface.OnDismissListener
                public void onDismiss(DialogInterface dialogInterface) {
                    PermissionController.this.permissionDialogShowing = false;
                }
            });
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    PermissionController.this.permissionDialogShowing = false;
                }
            });
            confirmDialog.setTitle2(activity.getString(R.string.str_mic_permission_closed));
            confirmDialog.setContent(activity.getString(R.string.str_open_mic_perm_request));
            confirmDialog.setCancelText(activity.getString(R.string.str_cancel));
            confirmDialog.setOkText(activity.getString(R.string.str_open_mic_perm));
            confirmDialog.show();
            // Set only after show() has run, so a failure while building the dialog leaves the
            // flag false.
            this.permissionDialogShowing = true;
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("permission", "mic");
            StatsManager.reportWithChannels("show_target_own_popup", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
        }
    }
}
