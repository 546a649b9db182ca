/*
 * Builds share intents for files and looks up which installed activities can receive them. The
 * public builders take several paths, one Uri or one path, and each reduces its input to a list of
 * Uri for createChooserIntent. When a package string is given, that method needs at least one
 * matching send target and pins the intent to the first match's package. It picks ACTION_SEND or
 * ACTION_SEND_MULTIPLE by the Uri count and wraps the result in a system chooser. Each builder
 * returns null instead of an intent when its input is empty or nothing matches.
 */
package com.lemon.yoka.basisplatform.log;

import android.content.Intent;
import android.content.pm.PackageManager;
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

    public static Intent createShareIntentForPaths(String title, String mimeType, String packages, ArrayList<String> filePaths) {
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packages, filePaths}, null, changeQuickRedirect, true, 5249, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packages, filePaths}, null, changeQuickRedirect, true, 5249, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class);
        } else {
            // An empty path list gives null before any package lookup; otherwise each path becomes
            // a Uri through FileUtil.getUri.
            if (StringUtils.isEmpty(filePaths)) {
                return null;
            }
            return createChooserIntent(title, mimeType, packages, toUris(filePaths));
        }
    }

    public static Intent createShareIntentForUri(String title, String mimeType, String packages, Uri fileUri) {
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packages, fileUri}, null, changeQuickRedirect, true, 5250, new Class[]{String.class, String.class, String.class, Uri.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packages, fileUri}, null, changeQuickRedirect, true, 5250, new Class[]{String.class, String.class, String.class, Uri.class}, Intent.class);
        } else {
            // A null Uri gives null. Otherwise the Uri is wrapped in a one-element list, so
            // createChooserIntent takes the ACTION_SEND branch.
            if (fileUri == null) {
                return null;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(fileUri);
            return createChooserIntent(title, mimeType, packages, uris);
        }
    }

    public static Intent createShareIntentForPath(String title, String mimeType, String packages, String filePath) {
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packages, filePath}, null, changeQuickRedirect, true, 5251, new Class[]{String.class, String.class, String.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packages, filePath}, null, changeQuickRedirect, true, 5251, new Class[]{String.class, String.class, String.class, String.class}, Intent.class);
        } else if (StringUtils.isBlank(filePath)) {
            return null;
        } else {
            return createShareIntentForUri(title, mimeType, packages, FileUtil.getUri(new File(filePath)));
        }



    }

    /**
     * Example: with packages "abc" and send targets from com.abc.app and com.other, there is one
     * match, so the intent is pinned to com.abc.app. With no match the method returns null instead
     * of an unpinned chooser.
     */
    public static Intent createChooserIntent(String title, String mimeType, String packages, ArrayList<Uri> uris) {
        if (PatchProxy.isSupport(new Object[]{title, mimeType, packages, uris}, null, changeQuickRedirect, true, 5252, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{title, mimeType, packages, uris}, null, changeQuickRedirect, true, 5252, new Class[]{String.class, String.class, String.class, ArrayList.class}, Intent.class);
        } else if (StringUtils.isEmpty(uris)) {
            return null;
        } else {
            Intent intent = new Intent();

            // A blank packages string skips the lookup and leaves the intent open to any app that
            // accepts the type.
            if (!StringUtils.isBlank(packages)) {
                List<ResolveInfo> matchInfos = ShareIntents.findShareTargets(mimeType, packages);
                if (StringUtils.isEmpty(matchInfos)) {
                    return null;
                }
                // Only the first match's package is used. If the substring hits several packages,
                // the others are not offered.
                intent.setPackage(matchInfos.get(0).activityInfo.packageName);
            }

            // Two or more Uris go out as a list extra with ACTION_SEND_MULTIPLE; exactly one goes
            // as a single stream extra.
            if (uris.size()>1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }

            // Same type as the target lookup, so the pinned package is one that accepts it.
            intent.setType(mimeType);
            // Callers get the wrapping chooser intent, not the send intent itself.
            return Intent.createChooser(intent, title);
        }
    }

    /**
     * The query intent has the send action and a type. It uses the package manager from FuCore's
     * context.
     */
    public static List<ResolveInfo> queryShareTargets(String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, null, changeQuickRedirect, true, 5253, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mimeType}, null, changeQuickRedirect, true, 5253, new Class[]{String.class}, List.class);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            PackageManager pm = FuCore.getInstance().getContext().getPackageManager();
            // Flags 0 apply no extra match filtering such as MATCH_DEFAULT_ONLY.
            return pm.queryIntentActivities(intent, 0);
        }
    }

    /**
     * Example: packages "QQ" matches a package named com.example.qq, because both sides are
     * lower-cased before the substring test. A blank packages string returns an empty list, not
     * every target.
     */
    public static List<ResolveInfo> findShareTargets(String mimeType, String packages) {
        if (PatchProxy.isSupport(new Object[]{mimeType, packages}, null, changeQuickRedirect, true, 5254, new Class[]{String.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mimeType, packages}, null, changeQuickRedirect, true, 5254, new Class[]{String.class, String.class}, List.class);
        } else {
            List<ResolveInfo> shareTargets = queryShareTargets(mimeType);
            List<ResolveInfo> matchTargets = new ArrayList<>();
            if (!StringUtils.isEmpty(shareTargets) && !StringUtils.isBlank(packages)) {
                for (ResolveInfo info : shareTargets) {
                    if (info.activityInfo.packageName.toLowerCase().contains(packages.toLowerCase())) {
                        matchTargets.add(info);
                    }
                }
            }
            // Always a new list, never the one returned by the package manager.
            return matchTargets;
        }
    }

    /**
     * Keeps the input order and size. Its only caller, createShareIntentForPaths, checks for an
     * empty list before calling it.
     */
    private static ArrayList<Uri> toUris(ArrayList<String> paths){
        if (PatchProxy.isSupport(new Object[]{paths}, null, changeQuickRedirect, true, 5255, new Class[]{ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{paths}, null, changeQuickRedirect, true, 5255, new Class[]{ArrayList.class}, ArrayList.class);
        } else if (StringUtils.isEmpty(paths)) {
            return null;
        } else {
            ArrayList<Uri> uris = new ArrayList<>(paths.size());
            for (String path : paths) {
                uris.add(FileUtil.getUri(new File(path)));
            }
            return uris;
        }
    }
}
