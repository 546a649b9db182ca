/*
 * Handles a forced logout broadcast: it notifies logout listeners, cancels all downloads, clears
 * the saved token and account storage, releases the logger and enters guest mode before opening
 * MainActivity on the login page. An upgrade extra in the broadcast decides whether that launch
 * carries the upgrade flag and argument or the switch flag.
 */
package com.lemon.yoka.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.LoginHelper;
import com.lemon.faceu.common.storage.LoginInfo;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.mainpage.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ForceOfflineReceiver extends BroadcastReceiver {
    static final String TAG = "ForceOfflineReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 8654, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 8654, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        FuCore.getInstance().notifyListenersLogout();
        FuCore.getInstance().getDownloadManager().cancelAll();
        // The login info is found through the current account, and a missing entry just skips
        // clearing the token.
        LoginInfo loginInfoByAccount = LoginHelper.getLoginInfoByAccount(FuCore.getInstance().getAccount());
        if (loginInfoByAccount != null) {
            LoginHelper.clearToken(loginInfoByAccount.getUid());
        }
        // Account storage may be absent, so it is released only when present.
        if (FuCore.getInstance().getAccountInfoStorage() != null) {
            Logger2.debug(TAG, "clear account info");
            FuCore.getInstance().getAccountInfoStorage().release();
        }
        Logger2.releaseLogger();
        LoginHelper.setGuestMode(true);
        // A null intent, or a missing or false upgrade extra, takes the switch path below instead.
        if (intent != null && intent.getBooleanExtra("mainactivity:upgrade", false)) {
            Intent intent2 = new Intent(context, MainActivity.class);
            intent2.putExtra("mainactivity:upgrade", true);
            // upgrade_arg is copied as is and is null when the broadcast did not carry it.
            intent2.putExtra("upgrade_arg", intent.getStringExtra("upgrade_arg"));
            intent2.putExtra("launch_case", "login_page");
            // FLAG_ACTIVITY_NEW_TASK lets a receiver context start the activity, and
            // FLAG_ACTIVITY_CLEAR_TASK drops the existing task.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent2);
            return;
        }
        // Both launches set launch_case to login_page and use the same flags.
        Intent intent3 = new Intent(context, MainActivity.class);
        intent3.putExtra("mainactivity:switch", true);
        intent3.putExtra("launch_case", "login_page");
        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent3);
    }
}
