/*
 * Checks FuCore's account handling on a fresh install, the new-user flag across restarts, and a
 * login that is written and then restored after a restart. Each test starts MMKV and a new FuCore
 * in setUp. It drops the singleton through reflection afterwards so that state from one test does
 * not carry into the next.
 */
package com.lemon.faceu.common.core;

import android.content.Context;

import com.lemon.faceu.common.storage.AccountStorage;
import com.lemon.faceu.common.storage.LoginHelper;
import com.lemon.faceu.common.storage.LoginInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuCoreTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
    }

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aFreshInstallStartsInGuestModeWithItsStoresReady() {
        // With no login stored, loadLastLoginInfo leaves the account storage in guest mode.
        FuCore core = FuCore.getCore();
        core.loadLastLoginInfo();

        // A fresh install writes "0" under "is_old" in the private "data" shared preferences.
        assertEquals("0", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("is_old", null));
        assertTrue(LoginHelper.isGuestMode());
        assertEquals("", core.getAccountInfoStorage().getUid());
        assertEquals("gust", core.getAccountInfoStorage().getAccount());
        assertEquals("guest", core.getAccountInfoStorage().getNickName());
    }

    @Test
    public void theFirstRunIsANewUserAndTheNextStartIsNot() {
        // A second call on the same instance still reports a new user. Only a new initInstance,
        // which finds what the first start stored, reports false.
        assertTrue(FuCore.getCore().isNewUser());
        assertTrue(FuCore.getCore().isNewUser());

        FuCore.initInstance(context);
        assertFalse(FuCore.getCore().isNewUser());
    }

    @Test
    public void loginKeepsEachValueInItsOwnPlaceAndIsRestoredAtTheNextStart() {
        // The arguments are positional. The asserts below pin the phone, account, nickname and
        // head URL, and an auth type of 2, which only the fourteenth argument carries.
        FuCore.getCore().login("13800000000", "86", "fu42", "Nick", 1, "token", "fu42", "http://cdn.example/a.png",
                "", "", "", false, 0, 2, null);

        AccountStorage account = FuCore.getCore().getAccountInfoStorage();
        assertEquals("13800000000", account.getPhone());
        assertEquals("fu42", account.getAccount());
        assertEquals("Nick", account.getNickName());
        assertEquals("http://cdn.example/a.png", account.getHeadUrl());
        assertEquals(2, account.getAuthType());
        assertFalse(LoginHelper.isGuestMode());

        // The login is also kept as a per-account record, which is looked up here by the account
        // "fu42".
        LoginInfo saved = LoginHelper.getLoginInfoByAccount("fu42");
        assertEquals("13800000000", saved.getPhone());
        assertEquals("Nick", saved.getNickname());

        FuCore.getCore().setUserInfoSsid("ss1");
        // A new initInstance followed by loadLastLoginInfo acts as the next app start, so the
        // asserts below read only what was stored.
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        // TouTiaoReportManager reads the cached ssid back from the common prefs at start.
        assertEquals("ss1", FuCore.getCore().getCommonPrefs().getString("user_info_cache_ssid"));
        assertEquals("ss1", FuCore.getCore().getUserInfoSsid());
        assertEquals("Nick", FuCore.getCore().getAccountInfoStorage().getNickName());
        assertEquals("http://cdn.example/a.png", FuCore.getCore().getAccountInfoStorage().getHeadUrl());
    }
}
