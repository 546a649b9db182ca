/*
 * On a locale-change broadcast, zeroes the stored version and last-update values for effects,
 * filters and inter effects in the account settings and sets their need-all-update flags to 1.
 * Null intents, null actions and other actions are ignored.
 */
package com.lemon.yoka.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocaleChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "LocaleChangeReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 8656, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 8656, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.LOCALE_CHANGED")) {
            Logger2.info(TAG, "language changed");
            // Resets effect/filter versions so that localized resources are fetched again
            FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_EFFECTV2_VERSION", 0);
            // Versions are written as longs, while last-update values and flags are written as
            // ints.
            FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_EFFECTV2_LAST_UPDATE", 0);
            FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_FILTERV2_VERSION", 0);
            FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_FILTERV2_LAST_UPDATE", 0);
            FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_INTER_EFFECTV2_VERSION", 0);
            FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_INTER_EFFECT_LAST_UPDATE", 0);
            // The flag keys are set to 1 for all three groups, alongside the zeroed versions.
            FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_EFFECT_NEED_ALL_UPDATE", 1);
            FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_FILTER_NEED_ALL_UPDATE", 1);
            FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_INTER_EFFECT_NEED_ALL_UPDATE", 1);
        }
    }
}
