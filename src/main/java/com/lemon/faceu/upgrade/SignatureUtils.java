/*
 * Compares the signing certificate of a package archive on disk with that of the running app,
 * reading both through PackageManager. getAppSignature and getArchiveSignature each return the
 * first signature as a character string, or null when it cannot be read. isSignatureMatch accepts
 * the archive only when both strings are non-empty and equal.
 */
package com.lemon.faceu.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignatureUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    SignatureUtils() {
    }

    /**
     * Returns null for a null or empty path, for a file PackageManager cannot parse as a package,
     * or for a package with no signatures.
     */
    static String getArchiveSignature(Context context, String archiveFilePath) {
        if (!PatchProxy.isSupport(new Object[]{context, archiveFilePath}, null, changeQuickRedirect, true, 3255, new Class[]{Context.class, String.class}, String.class)) {
            if (TextUtils.isEmpty(archiveFilePath)) {
                return null;
            }

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is used, and any further entries in the array are ignored.
            if (signatures != null && signatures.length > 0) {
                String signatureString = signatures[0].toCharsString();
                return signatureString;
            }

            return null;
        } else {
            return (String) PatchProxy.accessDispatch(new Object[]{context, archiveFilePath}, null, changeQuickRedirect, true, 3255, new Class[]{Context.class, String.class}, String.class);
        }
    }

    /**
     * Looks up the installed app by its own package name. NameNotFoundException is printed and
     * ends as null, as does a missing or empty signatures array.
     */
    static String getAppSignature(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3256, new Class[]{Context.class}, String.class)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    String signatureString = signatures[0].toCharsString();
                    return signatureString;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        } else {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3256, new Class[]{Context.class}, String.class);
        }
    }

    // If either signature cannot be read, the archive is treated as not matching.
    static boolean isSignatureMatch(Context context, String archiveFilePath) {
        if (!PatchProxy.isSupport(new Object[]{context, archiveFilePath}, null, changeQuickRedirect, true, 3257, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            String currentAppSignature = getAppSignature(context);
            String archiveSignature = getArchiveSignature(context, archiveFilePath);
            // toCharsString encodes the raw signature bytes as characters, so the same certificate
            // on both sides gives equal strings and equals decides the match.
            return !TextUtils.isEmpty(currentAppSignature) && !TextUtils.isEmpty(archiveSignature) ? currentAppSignature.equals(archiveSignature) : false;
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, archiveFilePath}, null, changeQuickRedirect, true, 3257, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
    }
}
