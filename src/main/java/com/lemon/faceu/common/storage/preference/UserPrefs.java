/*
 * Provides one preferences file per signed-in account, named from the account uid, plus a flag for
 * whether to show the phone-binding prompt. The file is chosen once, when the lazily built
 * singleton is created. A later change of uid therefore keeps reading and writing the first uid's
 * file for as long as that instance lives.
 */
package com.lemon.faceu.common.storage.preference;

import android.content.Context;
import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserPrefs extends BaseSharedPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    static volatile UserPrefs instance;
    private boolean bindPhoneFlag;

    private UserPrefs() {
        // With a uid of 42, the file name becomes user_42.config.
        String format = String.format("user_%s.config", FuCore.getInstance().getAccountInfoStorage().getUid());
        // MODE_PRIVATE keeps the file readable only by this app.
        this.prefs = FuCore.getInstance().getContext().getSharedPreferences(format, Context.MODE_PRIVATE);
    }

    public static UserPrefs getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1775, new Class[0], UserPrefs.class)) {
            return (UserPrefs) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1775, new Class[0], UserPrefs.class);
        } else if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    public boolean isShowBindPhone() {
        // Reads false until setShowBindPhone has stored a value.
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Boolean.TYPE)) ? getBoolean("isShowBindPhone", false) : ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1776, new Class[0], Boolean.TYPE)).booleanValue();
    }

    public void setShowBindPhone(boolean show) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1777, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            // commit writes synchronously on the calling thread, unlike apply.
            putBoolean("isShowBindPhone", show).commit();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1777, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }
}
