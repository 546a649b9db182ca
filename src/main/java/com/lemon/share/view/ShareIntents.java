/*
 * Builds chooser intents that send one or more file streams. createIntentFromPaths,
 * createIntentFromFile and createIntentFromUri each turn their input into a list of Uris through
 * FileUtil.getUri or directly, and each ends in createChooserIntent. When a package name is given,
 * createChooserIntent uses findActivitiesByPackage, which filters queryShareActivities, and pins
 * the intent to the first activity whose package name contains that name, ignoring case. Empty
 * input, a null Uri or a requested package with no matching activity all give null, so every
 * caller must check the result.
 */
package com.lemon.share.view;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FileUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareIntents {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createIntentFromPaths(String title, String mimeType, String packageName, ArrayList<String> filePaths){
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packageName, filePaths}, null, changeQuickRedirect, true, 4662, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packageName, filePaths}, null, changeQuickRedirect, true, 4662, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class);
        }
        // Returns null before any conversion when StringUtils.isEmpty reports the path list empty.
        if (StringUtils.isEmpty(filePaths)) {
            return null;
        }
        // Each path becomes a Uri in the same order. Whether the files exist is not checked here.
        return createChooserIntent(title, mimeType, packageName, toUriList(filePaths));
    }


    public static Intent createIntentFromUri(String title, String mimeType, String packageName, Uri fileUri){
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packageName, fileUri}, null, changeQuickRedirect, true, 4663, new Class[]{String.class, String.class, String.class, Uri.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packageName, fileUri}, null, changeQuickRedirect, true, 4663, new Class[]{String.class, String.class, String.class, Uri.class}, Intent.class);
        }
        if (fileUri == null) {
            return null;
        }

        // Wrapped as a one-element list, so createChooserIntent takes the single-stream
        // ACTION_SEND branch.
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        uriList.add(fileUri);

        return createChooserIntent(title, mimeType, packageName, uriList);
    }

    public static Intent createIntentFromFile(String title, String mimeType, String packageName, String filePath){
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packageName, filePath}, null, changeQuickRedirect, true, 4664, new Class[]{String.class, String.class, String.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packageName, filePath}, null, changeQuickRedirect, true, 4664, new Class[]{String.class, String.class, String.class, String.class}, Intent.class);
        }
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        // The Uri from FileUtil.getUri is null-checked in createIntentFromUri, so a path that
        // yields no Uri also ends in null.
        return createIntentFromUri(title, mimeType, packageName, FileUtil.getUri(new File(filePath)));
    }

    public static Intent createChooserIntent(String title, String mimeType, String packageName, ArrayList<Uri> uriList){
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packageName, uriList}, null, changeQuickRedirect, true, 4665, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packageName, uriList}, null, changeQuickRedirect, true, 4665, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class);
        }
        if (StringUtils.isEmpty(uriList)) {
            return null;
        }

        Intent intent = new Intent();
        // Without a package name the intent is not pinned, and the chooser offers every app that
        // handles the action and type.
        if(!StringUtils.isEmpty(packageName)){
            List<ResolveInfo> list = findActivitiesByPackage(mimeType, packageName);
            // When nothing installed matches the requested package, this returns null instead of
            // falling back to an unpinned intent.
            if(StringUtils.isEmpty(list)){
                return null;
            }
            // Only the first match is used. Matching is by substring, so "app" matches both
            // "com.app" and "com.app.lite", and which one comes first depends on the order the
            // PackageManager query returns.
            intent.setPackage(list.get(0).activityInfo.packageName);
        }
        // Two or more Uris use ACTION_SEND_MULTIPLE with an ArrayList extra. Exactly one uses
        // ACTION_SEND with a single Parcelable extra. Receivers read EXTRA_STREAM in a different
        // form in each case.
        if (uriList.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        }
        intent.setType(mimeType);

        // The title heads the chooser. When a package was pinned above, the chooser only lists
        // activities from that package.
        return Intent.createChooser(intent, title);
    }

    public static List<ResolveInfo> queryShareActivities(String mimetype) {
        if (PatchProxy.isSupport(new Object[]{mimetype}, null, changeQuickRedirect, true, 4666, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mimetype}, null, changeQuickRedirect, true, 4666, new Class[]{String.class}, List.class);
        }
        // Only the send action and the MIME type are set, with no category, and the query flags are 0.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimetype);

        // Uses the context held by FuCore, so this can be called without an Activity.
        // findActivitiesByPackage passes its mimetype here unchanged, so the match uses the same
        // type that createChooserIntent later sets.
        List<ResolveInfo> resolveInfoList = FuCore.getInstance().getContext().getPackageManager().queryIntentActivities(intent, 0);

        return resolveInfoList;
    }

    public static List<ResolveInfo> findActivitiesByPackage(String mimetype, String packagename) {
        if (PatchProxy.isSupport(new Object[]{mimetype, packagename}, null, changeQuickRedirect, true, 4667, new Class[]{String.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mimetype, packagename}, null, changeQuickRedirect, true, 4667, new Class[]{String.class, String.class}, List.class);
        }
        List<ResolveInfo> resolveInfoList = queryShareActivities(mimetype);
        List<ResolveInfo> result = new ArrayList<>();
        // Returns an empty, non-null list when no activity handles the type or no package name is
        // given. createChooserIntent treats that as "not installed".
        if(StringUtils.isEmpty(resolveInfoList) || StringUtils.isEmpty(packagename)){
            return result;
        }
        for (ResolveInfo resolveInfo : resolveInfoList) {
            // Both sides are lower-cased before a substring test: "Foo" matches an activity in
            // "com.foo.bar".
            if (resolveInfo.activityInfo.packageName.toLowerCase().contains(packagename.toLowerCase())) {
                result.add(resolveInfo);
            }
        }

        return result;
    }



    /**
     * Returns null for an empty list. Otherwise it maps each path to a Uri in order, into a list
     * sized to the input.
     */
    private static ArrayList<Uri> toUriList(ArrayList<String> filePath){
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 4668, new Class[]{ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 4668, new Class[]{ArrayList.class}, ArrayList.class);
        }
        if(StringUtils.isEmpty(filePath)){
            return null;
        }
        ArrayList<Uri> uriList = new ArrayList<>(filePath.size());
        for (String s : filePath) {
            uriList.add(FileUtil.getUri(new File(s)));
        }
        return uriList;
    }
}
