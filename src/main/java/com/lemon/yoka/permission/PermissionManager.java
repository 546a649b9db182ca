/*
 * Gathers permission helpers: opening a system settings page for the app, and telling whether the
 * camera, a named permission or notifications are allowed. The int checks use 1 for granted and 0
 * for denied, matching PERMISSION_GRANTED and PERMISSION_DENIED, and the camera check adds -1 when
 * its answer cannot be read. No method keeps state between calls, and failures inside their try
 * blocks end in a log line or a fallback result instead of an exception.
 */
package com.lemon.yoka.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class PermissionManager {
    private static final String TAG = "PermissionManager";
    public static final int PERMISSION_DENIED = 0;
    public static final int PERMISSION_GRANTED = 1;
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Prefers a settings package stored in common prefs and launches it; if none is stored, or
     * launching it throws, the system app-details page for this app opens instead.
     */
    public static void openAppSettings(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8544, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8544, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String settingPackage = FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_PERMISSION_SETTING_PKG");
        if (!StringUtils.isNullOrEmpty(settingPackage)) {
            try {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(settingPackage));
                return;
            } catch (Exception unused) {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package name comes from FuCore's context, not from the context argument,
                    // which is only used to start the activity.
                    intent.setData(Uri.parse("package:" + FuCore.getInstance().getContext().getPackageName()));
                    context.startActivity(intent);
                    return;
                } catch (Exception unused2) {
                    // When both routes fail, nothing opens and only this log line records it.
                    Logger2.error(TAG, "go to setting page error");
                    return;
                }
            }
        } else {
            try {
                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent2.setData(Uri.parse("package:" + FuCore.getInstance().getContext().getPackageName()));
                context.startActivity(intent2);
            } catch (Exception unused3) {
                Logger2.error(TAG, "go to setting page error");
            }
        }
    }

    public static int checkCameraPermission(Camera camera) {
        if (PatchProxy.isSupport(new Object[]{camera}, null, changeQuickRedirect, true, 8545, new Class[]{Camera.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{camera}, null, changeQuickRedirect, true, 8545, new Class[]{Camera.class}, Integer.TYPE)).intValue();
        }
        // Reads the camera's private "mHasPermission" flag; -1 when it cannot be read
        try {
            // getDeclaredField searches only the class itself, so if camera is a subclass that
            // does not declare mHasPermission the lookup throws and the result is -1.
            Field declaredField = Class.forName(camera.getClass().getCanonicalName()).getDeclaredField("mHasPermission");
            declaredField.setAccessible(true);
            return declaredField.getBoolean(camera) ? 1 : 0;
        } catch (Exception e2) {
            Logger2.error(TAG, "checkCameraPermission failed, " + e2.getMessage());
            return -1;
        }
    }

    /**
     * Below API 23 the answer is always 1, since permissions are granted at install time there,
     * and any Throwable during the check also gives 1.
     */
    public static int checkPermission(Context context, String permission) {
        int selfState = 0;
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, 8546, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, 8546, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        }
        if (Build.VERSION.SDK_INT < 23) {
            return 1;
        }
        try {
            // A permission with no app-op name is decided by checkSelfPermission alone, where 0 is
            // PackageManager.PERMISSION_GRANTED and maps to 1.
            String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
            int opState = 1;
            if (TextUtils.isEmpty(permissionToOp)) {
                if (ContextCompat.checkSelfPermission(context, permission) == 0) {
                    selfState = 1;
                }
                return selfState;
            } else if (AppOpsManagerCompat.noteProxyOp(context, permissionToOp, context.getPackageName()) != 1) {
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    opState = 0;
                }
                return opState;
            } else {
                return 0;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return 1;
        }
    }

    @TargetApi(19)
    private boolean isNotificationEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8547, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8547, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String name = context.getApplicationContext().getPackageName();
        int i = applicationInfo.uid;
        // Calls the hidden AppOpsManager.checkOpNoThrow for OP_POST_NOTIFICATION via reflection
        try {
            Class<?> cls = Class.forName(AppOpsManager.class.getName());
            Class<?> cls2 = Integer.TYPE;
            // OP_POST_NOTIFICATION is static, so the object passed to get is ignored and only the
            // field's int value is used.
            if (((Integer) cls.getMethod("checkOpNoThrow", cls2, cls2, String.class).invoke(appOpsManager, Integer.valueOf(((Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue()), Integer.valueOf(i), name)).intValue() != 0) {
                return false;
            }
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
