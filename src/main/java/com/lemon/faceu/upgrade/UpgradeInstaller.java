/*
 * Starts the system package installer for a downloaded APK with an ACTION_VIEW intent carrying the
 * APK MIME type. Below API 24 the intent holds a plain file URI; from 24 on it holds a
 * FileProvider content URI with read permission granted, whose authority is the app package name
 * plus a suffix.
 */
package com.lemon.faceu.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class UpgradeInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    UpgradeInstaller() {
    }

    /**
     * Does nothing when the file is null or missing; authority is a suffix appended to the package
     * name, so com.example.app with .install.provider gives com.example.app.install.provider.
     */
    static void installApk(Context context, File file, String authority) {
        if (PatchProxy.isSupport(new Object[]{context, file, authority}, null, changeQuickRedirect, true, 3292, new Class[]{Context.class, File.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, file, authority}, null, changeQuickRedirect, true, 3292, new Class[]{Context.class, File.class, String.class}, Void.TYPE);
        } else if (isFileExists(file))
            context.startActivity(buildInstallIntent(context, file, authority, true));
    }

    /**
     * Uses the .install.provider suffix and skips the existence check, so a missing file still
     * reaches startActivity.
     */
    static void installApkDefault(Context context, File file) {
        if (PatchProxy.isSupport(new Object[]{context, file}, null, changeQuickRedirect, true, 3293, new Class[]{Context.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, file}, null, changeQuickRedirect, true, 3293, new Class[]{Context.class, File.class}, Void.TYPE);
        } else
            context.startActivity(buildInstallIntent(context, file, ".install.provider", true));
    }

    private static boolean isFileExists(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 3294, new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 3294, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        } else
            return !(file == null || !file.exists());
    }

    /**
     * Both callers pass true, so FLAG_ACTIVITY_NEW_TASK is always added, which startActivity needs
     * when the context is not an Activity.
     */
    private static Intent buildInstallIntent(Context context, File file, String authority, boolean neewTaskFlag) {
        if (PatchProxy.isSupport(new Object[]{context, file, authority, new Byte(neewTaskFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3295, new Class[]{Context.class, File.class, String.class, Boolean.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, file, authority, new Byte(neewTaskFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3295, new Class[]{Context.class, File.class, String.class, Boolean.TYPE}, Intent.class);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri fileUri;
            if (Build.VERSION.SDK_INT < 24)
                fileUri = Uri.fromFile(file);
            else {
                // setFlags replaces any earlier flags, so it has to run before applyNewTaskFlag
                // adds NEW_TASK with addFlags, which keeps both.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + authority, file);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            return applyNewTaskFlag(intent, neewTaskFlag);
        }
    }

    /**
     * Returns the same intent, with FLAG_ACTIVITY_NEW_TASK added only when the flag is true.
     */
    private static Intent applyNewTaskFlag(Intent intent, boolean neewTaskFlag) {
        return PatchProxy.isSupport(new Object[]{intent, new Byte(neewTaskFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3296, new Class[]{Intent.class, Boolean.TYPE}, Intent.class) ? (Intent) PatchProxy.accessDispatch(new Object[]{intent, new Byte(neewTaskFlag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3296, new Class[]{Intent.class, Boolean.TYPE}, Intent.class) : neewTaskFlag ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }
}
