/*
 * Static helpers for Android runtime permissions. checkPermissionState reduces one permission to
 * PERMISSION_GRANTED or PERMISSION_DENIED, hasPermission turns that into a boolean, and
 * hasAllPermissions requires it for every entry of an array. checkCameraPermission answers
 * separately for an android.hardware.Camera by reading a private flag through reflection, and
 * returns -1 when that read fails. goToAppSettings sends the user to a settings screen: it first
 * tries a package named in the common preferences, then falls back to the system app-details page.
 * Each public method first offers its call to PatchProxy and runs its own body only when no
 * redirect applies.
 */
package com.lemon.faceu.common.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

    /**
     * Shared by all methods here. When it holds a redirect for a method, PatchProxy.isSupport
     * returns true and that method's own body is skipped in favour of accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Return codes of checkPermissionState and checkCameraPermission; checkCameraPermission adds
     * -1 for a failed read.
     */
    public static final int PERMISSION_GRANTED = 1;
    public static final int PERMISSION_DENIED = 0;

    private static final String TAG = "PermissionManager";

    /**
     * Opens a settings screen for this app and returns after the first startActivity that does not
     * throw; a failed launch is logged and never thrown to the caller.
     */
    public static void goToAppSettings(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1195, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1195, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // A non-empty value here names a package whose launch intent is tried before the
        // app-details page.
        String pkgName = FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_PERMISSION_SETTING_PKG");
        // Builds the URI that selects this app on the details page, e.g. "package:com.example.app"
        // for package com.example.app.
        StringBuilder sb = new StringBuilder();
        sb.append("package:");
        sb.append(context.getPackageName());

        if (!StringUtils.isNullOrEmpty(pkgName)) {
            try {
                PackageManager manager = context.getPackageManager();
                Intent intent = manager.getLaunchIntentForPackage(pkgName);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                try {
                    Intent intent2 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse(sb.toString());
                    intent2.setData(uri);
                    context.startActivity(intent2);
                    return;
                } catch (Exception e1) {
                    // Both attempts failed; the error is only logged, so the caller sees no
                    // exception.
                    Logger2.error(TAG, "go to setting page error");
                }
            }
        } else {
            // Without a configured package, the app-details page is the only attempt.
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse(sb.toString());
                intent.setData(uri);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                Logger2.error(TAG, "go to setting page error");
            }
        }

    }

    /**
     * 获取相机权限状态
     *
     * @return -1 error.
     * PermissionManager.PERMISSION_GRANTED
     * PermissionManager.PERMISSION_DENIED
     */
    public static int checkCameraPermission(android.hardware.Camera camera) {
        if (PatchProxy.isSupport(new Object[]{camera}, null, changeQuickRedirect, true, 1196, new Class[]{android.hardware.Camera.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{camera}, null, changeQuickRedirect, true, 1196, new Class[]{android.hardware.Camera.class}, Integer.TYPE);
        }
        // Resolves the class by the camera's canonical name and reads its declared boolean
        // mHasPermission. A null camera, a missing field or a refused access all throw and end in
        // the -1 path below.
        try {
            String className = camera.getClass().getCanonicalName();
            Field field = Class.forName(className).getDeclaredField("mHasPermission");
            field.setAccessible(true);
            if (field.getBoolean(camera))
                return PERMISSION_GRANTED;
            else
                return PERMISSION_DENIED;
        } catch (Exception e) {
            Logger2.error(TAG, "checkCameraPermission failed, " + e.getMessage());
        }
        return -1;
    }

    /**
     * 返回制定权限状态
     *
     * @param context    app context
     * @param permission the permission.
     * @return PermissionManager.PERMISSION_GRANTED / PermissionManager.PERMISSION_DENIED
     */
    public static int checkPermissionState(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, 1197, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, 1197, new Class[]{Context.class, String.class}, Integer.TYPE);
        }
        // Below API 23 there are no runtime permission grants, so every permission is reported
        // granted without asking the system.
        if (Build.VERSION.SDK_INT < 23)
            return PERMISSION_GRANTED;
        try {
            // For Android 6.0+
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // A permission with no matching app-op is judged by checkSelfPermission alone.
            if (TextUtils.isEmpty(op)) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                    return PERMISSION_GRANTED;
                return PERMISSION_DENIED;
            } else if (AppOpsManagerCompat.noteProxyOp(context, op, context
                    .getPackageName()) == AppOpsManagerCompat.MODE_IGNORED
                    || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Reached when the app-op comes back MODE_IGNORED, even if the manifest permission
                // is granted, or when checkSelfPermission says not granted; both checks must pass
                // to get GRANTED. noteProxyOp also records an op access each time it runs.
                return PERMISSION_DENIED;
            }
            return PERMISSION_GRANTED;
        } catch (Throwable e) {
        }
        // a failed check counts as granted
        return PERMISSION_GRANTED;
    }

    /**
     * 校验指定{@link Context}是否有权限.
     *
     * @param context     app context
     * @param permissions the permission.
     * @return true 当且仅当所有权限均有，否则 false
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        if (PatchProxy.isSupport(new Object[]{context, permissions}, null, changeQuickRedirect, true, 1198, new Class[]{Context.class, String[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permissions}, null, changeQuickRedirect, true, 1198, new Class[]{Context.class, String[].class}, Boolean.TYPE);
        }
        // A null or empty array gives false rather than a vacuous true.
        if (permissions == null || permissions.length == 0)
            return false;
        // Stops at the first permission that is not granted, so later entries are not checked.
        for (String permission : permissions) {
            if (!hasPermission(context, permission))
                return false;
        }
        return true;
    }

    /**
     * 校验指定{@link Context}是否有权限.
     *
     * @param context    app context
     * @param permission the permission.
     * @return true if has permission else false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, 1199, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, 1199, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
        // Only PERMISSION_GRANTED maps to true; because checkPermissionState reports a thrown
        // error as granted, this also returns true in that case.
        if (checkPermissionState(context, permission) == PERMISSION_GRANTED)
            return true;
        return false;
    }

}
