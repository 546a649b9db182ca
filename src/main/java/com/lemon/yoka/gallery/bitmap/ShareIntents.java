/*
 * Builds Android share-chooser intents for lists of image, video or mixed media. The three
 * Uri-based builders pick a single or multiple send action by list size, attach the Uris as the
 * stream extra, set a MIME type and wrap the intent in a chooser. The path-based variants first
 * turn file paths into Uris with toUriList and then delegate to the matching Uri builder. Each
 * method starts with the same PatchProxy check and returns the dispatched result instead of
 * running its own body when that check passes.
 */
package com.lemon.yoka.gallery.bitmap;

import android.content.Intent;
import android.net.Uri;

import com.lemon.faceu.common.faceutils.FileUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ShareIntents {
    /**
     * Shared by every method in the class as the redirect argument to PatchProxy.isSupport and
     * accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when StringUtils.isEmpty reports the Uri list empty; otherwise returns a
     * chooser around a JPEG image share intent.
     */
    public static Intent createImageShareIntent(String chooserTitle, ArrayList<Uri> arrayList) {
        // When isSupport passes, the method returns the result of accessDispatch for the same
        // arguments and skips the body below, so the intent-building code never runs.
        if (PatchProxy.isSupport(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7615, new Class[]{String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7615, new Class[]{String.class, ArrayList.class}, Intent.class);
        } else if (StringUtils.isEmpty(arrayList)) {
            return null;
        } else {
            Intent intent = new Intent();
            // The action follows the list size. For three Uris it uses SEND_MULTIPLE with the
            // whole list as a parcelable array extra. For one Uri it uses SEND with only get(0) as
            // a single stream extra.
            if (arrayList.size() > 1) {
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            } else {
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", arrayList.get(0));
            }
            // Set after the extras and applied the same way in the single and multiple branches.
            intent.setType("image/jpg");
            // The caller gets a chooser that wraps the share intent, not the intent itself; chooserTitle is
            // the chooser title.
            return Intent.createChooser(intent, chooserTitle);
        }
    }

    public static Intent createVideoShareIntent(String chooserTitle, ArrayList<Uri> arrayList) {
        if (PatchProxy.isSupport(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7616, new Class[]{String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7616, new Class[]{String.class, ArrayList.class}, Intent.class);
        } else if (StringUtils.isEmpty(arrayList)) {
            return null;
        } else {
            Intent intent = new Intent();
            if (arrayList.size() > 1) {
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            } else {
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", arrayList.get(0));
            }
            intent.setType("video/*");
            return Intent.createChooser(intent, chooserTitle);
        }
    }

    /**
     * Builds the intent the same way as the other two builders, using a type string that lists
     * both video and image wildcards.
     */
    public static Intent createMixedShareIntent(String chooserTitle, ArrayList<Uri> arrayList) {
        if (PatchProxy.isSupport(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7617, new Class[]{String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7617, new Class[]{String.class, ArrayList.class}, Intent.class);
        } else if (StringUtils.isEmpty(arrayList)) {
            return null;
        } else {
            Intent intent = new Intent();
            if (arrayList.size() > 1) {
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            } else {
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", arrayList.get(0));
            }
            intent.setType("video/*;image/*;");
            return Intent.createChooser(intent, chooserTitle);
        }
    }

    /**
     * The path list reaches createImageShareIntent only as the Uri list from toUriList, so any
     * empty-list handling happens in both methods.
     */
    public static Intent createImageShareIntentFromPaths(String chooserTitle, ArrayList<String> arrayList) {
        if (PatchProxy.isSupport(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7618, new Class[]{String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7618, new Class[]{String.class, ArrayList.class}, Intent.class);
        }
        return createImageShareIntent(chooserTitle, toUriList(arrayList));
    }

    public static Intent createVideoShareIntentFromPaths(String chooserTitle, ArrayList<String> arrayList) {
        if (PatchProxy.isSupport(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7619, new Class[]{String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7619, new Class[]{String.class, ArrayList.class}, Intent.class);
        }
        return createVideoShareIntent(chooserTitle, toUriList(arrayList));
    }

    public static Intent createMixedShareIntentFromPaths(String chooserTitle, ArrayList<String> arrayList) {
        if (PatchProxy.isSupport(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7620, new Class[]{String.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{chooserTitle, arrayList}, null, changeQuickRedirect, true, 7620, new Class[]{String.class, ArrayList.class}, Intent.class);
        }
        return createMixedShareIntent(chooserTitle, toUriList(arrayList));
    }

    /**
     * Returns null when StringUtils.isEmpty reports the paths empty, and that null is then passed
     * to the Uri-based builder.
     */
    private static ArrayList<Uri> toUriList(ArrayList<String> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, null, changeQuickRedirect, true, 7621, new Class[]{ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{arrayList}, null, changeQuickRedirect, true, 7621, new Class[]{ArrayList.class}, ArrayList.class);
        } else if (StringUtils.isEmpty(arrayList)) {
            return null;
        } else {
            // Presized to the path count because exactly one Uri is added per path.
            ArrayList<Uri> uriList = new ArrayList<>(arrayList.size());
            Iterator<String> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                // Wraps each path in a File and converts it with FileUtil.getUri, keeping the
                // input order, so paths a and b give Uris in the order a, b.
                uriList.add(FileUtil.getUri(new File(iterator.next())));
            }
            return uriList;
        }
    }
}
