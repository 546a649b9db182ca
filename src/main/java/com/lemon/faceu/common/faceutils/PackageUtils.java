/*
 * Reports whether a package is installed, and its version code, by scanning the list from
 * PackageManager.getInstalledPackages. The name constants are package ids of other apps that
 * callers can pass in. When that list holds a single entry named com.lemon.yoka,
 * isPackageInstalled instead asks for the named package directly. getVersionCode has no such
 * fallback, so in that case it returns 0 for any other package.
 */
package com.lemon.faceu.common.faceutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PackageUtils {
    public static final String meipaiPackage = "com.meitu.meipaimv";
    public static final String qqAltPackage = "com.tencent.mobileqqi";
    public static final String qqLitePackage = "com.tencent.qqlite";
    public static final String qqPackage = "com.tencent.mobileqq";
    public static final String wechatPackage = "com.tencent.mm";
    public static final String weiboPackage = "com.sina.weibo";
    public static ChangeQuickRedirect changeQuickRedirect;

    public PackageUtils() {
    }

    private static boolean hasPackageInfo(Context context, String packageName) {
        boolean result;
        if (PatchProxy.isSupport(new Object[]{context, packageName}, (Object)null, changeQuickRedirect, true, 710, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            result = (Boolean)PatchProxy.accessDispatch(new Object[]{context, packageName}, (Object)null, changeQuickRedirect, true, 710, new Class[]{Context.class, String.class}, Boolean.TYPE);
        } else {
            try {
                // Only whether this call throws matters; the returned PackageInfo is discarded.
                // NameNotFoundException means not installed, and other exceptions propagate.
                context.getPackageManager().getPackageInfo(packageName, 1);
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
                return result;
            }

            result = true;
        }

        return result;
    }

    /**
     * Returns false both when the list is null and when no entry matches.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, (Object)null, changeQuickRedirect, true, 709, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context, packageName}, (Object)null, changeQuickRedirect, true, 709, new Class[]{Context.class, String.class}, Boolean.TYPE);
        } else {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            // When only this app is listed, look the package up directly
            if (installedPackages != null && installedPackages.size() == 1 && installedPackages.get(0).packageName.equals("com.lemon.yoka")) {
                return hasPackageInfo(context, packageName);
            }

            // A linear scan with an exact, case-sensitive name match; the first hit returns true.
            if (installedPackages != null) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    if (installedPackages.get(i).packageName.equals(packageName)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, (Object)null, changeQuickRedirect, true, 711, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[]{context, packageName}, (Object)null, changeQuickRedirect, true, 711, new Class[]{Context.class, String.class}, Integer.TYPE);
        } else {
            List installedPackages = context.getPackageManager().getInstalledPackages(0);
            int result;
            // A null list reports 0, the same value as not found, so a result of 0 cannot tell a
            // missing package from one whose version code is 0.
            if (installedPackages == null) {
                result = 0;
            } else {
                int index = 0;

                int versionCode;
                // The loop stops at the first entry whose name matches and takes its versionCode;
                // running off the end yields 0.
                while(true) {
                    if (index < installedPackages.size()) {
                        if (!((PackageInfo)installedPackages.get(index)).packageName.equals(packageName)) {
                            ++index;
                            continue;
                        }

                        versionCode = ((PackageInfo)installedPackages.get(index)).versionCode;
                        break;
                    }

                    versionCode = 0;
                    break;
                }

                result = versionCode;
            }

            return result;
        }
    }
}
