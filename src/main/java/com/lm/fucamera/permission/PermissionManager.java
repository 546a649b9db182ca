/*
 * Answers permission questions with the codes 1 for granted and 0 for denied, and -1 when the
 * camera check cannot tell. checkCameraPermission reads a private flag from an open Camera object.
 * checkPermission combines the app-op record with the ordinary runtime permission check. When
 * PatchProxy reports a patch for a method, the call goes through accessDispatch and the body is
 * skipped.
 */
package com.lm.fucamera.permission;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class PermissionManager {
    public static final int PERMISSION_DENIED = 0;
    public static final int PERMISSION_GRANTED = 1;

    private static final String TAG = "PermissionManager";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int checkCameraPermission(Camera camera) {
        if (PatchProxy.isSupport(new Object[]{camera}, null, changeQuickRedirect, true, 12583, new Class[]{Camera.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{camera}, null, changeQuickRedirect, true, 12583, new Class[]{Camera.class}, Integer.TYPE)).intValue();
        }
        // Stays -1 when reflection fails for any reason, including a null camera, whose getClass
        // call throws inside the try.
        int granted = -1;
        try {
            // Reads the camera's private permission flag via reflection; -1 if it cannot be read
            Field f = Class.forName(camera.getClass().getCanonicalName())
                    .getDeclaredField("mHasPermission");
            f.setAccessible(true);
            boolean bool = f.getBoolean(camera);
            granted = bool ? 1 : 0;
        } catch (Exception e) {
            Logger2.e(TAG, "checkCameraPermission failed, " + e.getMessage());
        }
        return granted;
    }

    public static int checkPermission(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, 12584, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, 12584, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        }
        // Before API 23 permissions are granted at install time, so the runtime checks are skipped
        // and the answer is granted.
        if (Build.VERSION.SDK_INT < 23) {
            return 1;
        }
        try {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // A permission with no app op relies only on checkSelfPermission, where 0 means
            // granted.
            if (TextUtils.isEmpty(op)) {
                return ContextCompat.checkSelfPermission(context, permission) == 0 ? 1 : 0;
            }
            // 1 is AppOpsManagerCompat.MODE_IGNORED
            if (AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName()) == 1 || ContextCompat.checkSelfPermission(context, permission) != 0) {
                // Reached when the op note returns ignored or the self check fails. Any other op
                // mode, such as errored, leaves the decision to the self check alone.
                return 0;
            }
            return 1;
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
    }
}
