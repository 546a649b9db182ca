/*
 * Static helpers around sharing: they decode a drawable into a Bitmap, launch ACTION_SEND intents
 * for a video, an image or plain text, build the content Uri those intents carry, and check
 * whether another package is installed. shareVideo and shareImage both get their Uri from
 * getShareUri, so its FileProvider authority rule applies to them too. Every method first offers
 * its call to PatchProxy and skips its own body when a redirect is dispatched.
 */
package com.lemon.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class ShareUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns whatever BitmapFactory.decodeResource gives back, which may be null if the resource
     * cannot be decoded into a bitmap.
     */
    public static Bitmap decodeBitmap(Resources resources,
                                      @DrawableRes int iconRes) {

        if (PatchProxy.isSupport(new Object[]{resources, new Integer(iconRes)}, null, changeQuickRedirect, true, 4571,
                new Class[]{Resources.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{resources, new Integer(iconRes)}, null,
                    changeQuickRedirect, true, 4571, new Class[]{Resources.class, int.class}, Bitmap.class);
        }

        Bitmap iconBitmap = BitmapFactory.decodeResource(resources, iconRes);
        return iconBitmap;
    }

    /**
     * 分享视频
     */
    public static void shareVideo(Context context,String shareVideoPath){

        if (PatchProxy.isSupport(new Object[]{context, shareVideoPath}, null, changeQuickRedirect, true, 4572,
                new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, shareVideoPath}, null, changeQuickRedirect, true, 4572,
                    new Class[]{Context.class, String.class}, void.class);
            return;
        }

        Intent shareVideoIntent = new Intent();
        shareVideoIntent.setAction(Intent.ACTION_SEND);
        // The MIME type is fixed to video/mp4 whatever the file's real format.
        shareVideoIntent.setType("video/mp4");
        // Built from this app's package name, so on API 24 and later the file must be reachable
        // through that app's provider.
        Uri uri = getShareUri(shareVideoPath,context.getPackageName(),context);
        shareVideoIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK is required when context is not an Activity; without it startActivity throws
        // for an application context.
        shareVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareVideoIntent);
    }


    /**
     * 分享图片
     */
    public static void shareImage(Context context,String shareImagePath){

        if (PatchProxy.isSupport(new Object[]{context, shareImagePath}, null, changeQuickRedirect, true, 4573,
                new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, shareImagePath}, null, changeQuickRedirect, true, 4573,
                    new Class[]{Context.class, String.class}, void.class);
            return;
        }

        Intent sharePhotoIntent = new Intent();
        sharePhotoIntent.setAction(Intent.ACTION_SEND);
        // Declared as image/jpeg for any image file.
        sharePhotoIntent.setType("image/jpeg");
        Uri uri = getShareUri(shareImagePath,context.getPackageName(),context);
        sharePhotoIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharePhotoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sharePhotoIntent);
    }

    /**
     * share text content
     *
     * @param text    string content for sending
     * @param subject subject of the shared text
     */
    public static void shareText(Context context, String text,String subject) {

        if (PatchProxy.isSupport(new Object[]{context, text, subject}, null, changeQuickRedirect, true, 4574,
                new Class[]{Context.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, text, subject}, null, changeQuickRedirect, true, 4574,
                    new Class[]{Context.class, String.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null or empty subject is left out rather than sent as a blank extra.
        if (!TextUtils.isEmpty(subject))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextCompat.startActivity(context, intent, null);
    }

    /**
     * 获取ShareUri
     */
    public static Uri getShareUri(String filePath,String packageName,Context context){

        if (PatchProxy.isSupport(new Object[]{filePath, packageName, context}, null, changeQuickRedirect, true, 4575,
                new Class[]{String.class, String.class, Context.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{filePath, packageName, context}, null, changeQuickRedirect, true, 4575,
                    new Class[]{String.class, String.class, Context.class}, Uri.class);
        }

        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus .provider, e.g. com.example.app becomes
            // com.example.app.provider. It must match a provider the app declares; otherwise
            // getUriForFile throws IllegalArgumentException, as it also does for a file outside
            // that provider's configured paths.
            String auth = packageName + ".provider";
            uri = FileProvider.getUriForFile(context,auth,file);
        }else{
            uri = Uri.fromFile( new File(filePath));
        }
        return uri;
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName){

        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, 4576,
                new Class[]{Context.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, 4576,
                    new Class[]{Context.class, String.class}, boolean.class);
        }

        // Flag 0 asks only for basic PackageInfo, which is enough to compare package names.
        List<PackageInfo> pinfo = context.getPackageManager()
                .getInstalledPackages(0);
        // A list holding just this app's own package says nothing about other packages, so that
        // case switches to a direct lookup by name. For example, a list of [this app] with
        // packageName set to another package goes to isPackageInstalled instead of the loop
        // returning false.
        if (pinfo != null && pinfo.size() == 1
                && pinfo.get(0).packageName.equals(context.getPackageName())) {
            return isPackageInstalled(context, packageName);
        }
        if (pinfo != null) {
            // Linear scan: the first exact, case-sensitive name match returns true, and an empty
            // or null list falls through to false.
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so reaching the return
     * means the package exists; GET_ACTIVITIES only widens what is fetched and does not change the
     * result.
     */
    private static boolean isPackageInstalled(Context context, String packageName){

        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, 4577,
                new Class[]{Context.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, 4577,
                    new Class[]{Context.class, String.class}, boolean.class);
        }

        try {
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) { /* do nothing */ }
        return false;
    }
}
