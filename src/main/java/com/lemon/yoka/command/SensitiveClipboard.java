/*
 * Wraps ClipboardManager.setPrimaryClip so every clipboard write from these commands first logs
 * and then passes SensitiveMonitor.checkThrowException(); if that check throws, the clip is not
 * set. Lancet's Proxy and TargetClass annotations mark the method as a proxy for that platform
 * call. Its Robust check uses SensitiveMonitor's redirect field, with the manager as the receiver.
 */
package com.lemon.yoka.command;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.login.legal.SensitiveMonitor;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SensitiveClipboard {

    private SensitiveClipboard() {
    }

    @Proxy("setPrimaryClip")
    @TargetClass("android.content.ClipboardManager")
    static void setPrimaryClipSafely(ClipboardManager manager, ClipData data) {
        if (PatchProxy.isSupport(new Object[]{data}, manager, SensitiveMonitor.changeQuickRedirect, false, 7796, new Class[]{ClipData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, manager, SensitiveMonitor.changeQuickRedirect, false, 7796, new Class[]{ClipData.class}, Void.TYPE);
            return;
        }
        Logger2.d("SensitiveMonitor", "setPrimaryClip");
        SensitiveMonitor.checkThrowException();
        manager.setPrimaryClip(data);
    }
}
