/*
 * Static helpers that pin log sharing to one fixed package id with a text/plain type. One reports
 * whether any send target from that package is installed; the other builds the chooser intent for
 * a single file path. Both go through ShareIntents, which matches the package by a
 * case-insensitive substring of each target's package name.
 */
package com.lemon.yoka.basisplatform.log;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QqLogShare {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createQqShareIntent(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 5230, new Class[]{String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 5230, new Class[]{String.class}, Intent.class);
        } else {
            // Returns null if the path is blank, if the Uri is null, or if no matching target is
            // found when called.
            return ShareIntents.createShareIntentForPath("发送日志到QQ", "text/plain", "com.tencent.mobileqq", filePath);
        }
    }

    public static boolean isQqInstalled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5231, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5231, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            List<ResolveInfo> shareTargets= ShareIntents.findShareTargets("text/plain","com.tencent.mobileqq");
            // findShareTargets always returns a new list, so an empty one means no installed send
            // target matched.
            return !StringUtils.isEmpty(shareTargets);
        }

    }
}
