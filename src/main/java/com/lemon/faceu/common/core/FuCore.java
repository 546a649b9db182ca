/*
 * Holds the process-wide core state that the rest of the app reaches through getInstance().
 * initInstance creates the single instance and runs init. init compares the version stored in the
 * "data" preferences with the installed one to classify the launch as first install, same version
 * or upgrade, writes that result back, and builds the worker thread, databases and helpers that
 * the getters hand out. loadLastLoginInfo or login then installs an AccountStorage and, for a
 * non-guest user, calls addCallback on every registered CallbackRegistry; notifyListenersLogout
 * resets them. Most methods first ask PatchProxy whether a patch replaces them and, if so, return
 * its result without running their own body.
 */
package com.lemon.faceu.common.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.HandlerThread;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.lemon.faceu.common.audio.FilterDbHelper;
import com.lemon.faceu.common.image.ImageParams.SizeSpec;
import com.lemon.faceu.common.image.ReferenceCache;
import com.lemon.faceu.common.contacts.ContactsHelper;
import com.lemon.faceu.common.notification.InnerNotifyHelper;
import com.lemon.faceu.common.effect.EffectDbHelper;
import com.lemon.faceu.common.effect.EffectGroupStorage;
import com.lemon.faceu.common.effect.EffectStorage;
import com.lemon.faceu.common.effect.FilterGroupStorage;
import com.lemon.faceu.common.effect.FilterStorage;
import com.lemon.faceu.common.effect.PausableDatabaseProvider;
import com.lemon.faceu.common.event.DeviceIdChangeEvent;
import com.lemon.faceu.common.event.NetworkStateChangeEvent;
import com.lemon.faceu.common.faceutils.BigObjectCache;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.LogQueue;
import com.lemon.faceu.common.scene.HttpSceneQueue;
import com.lemon.faceu.common.scene.InaudiblySceneSender;
import com.lemon.faceu.common.storage.AccountStorage;
import com.lemon.faceu.common.storage.CommonDbHelper;
import com.lemon.faceu.common.storage.KeyValueStore;
import com.lemon.faceu.common.storage.LoginHelper;
import com.lemon.faceu.common.storage.LoginInfo;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.common.storage.UserConfigStore;
import com.lemon.faceu.common.storage.advertisement.AdvertisementStorage;
import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.event.EventCenter;
import com.lemon.faceu.sdk.state.AfterSaveStateDataSaver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public final class FuCore {
    static final String TAG = "FuCore";

    /**
     * Assigned only by initInstance; getInstance asserts that it is non-null.
     */
    static FuCore instance = null;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A plain in-memory flag set through setNewUserFlag; it is separate from isNewUser(), which
     * works on the "user_state" preference.
     */
    private boolean isNewUserFlag = false;

    String appLanguage = "CN";
    /**
     * -1 means not yet loaded; init sets it to 0, and getPlatformFlag reads "pf" only while it is
     * still -1.
     */
    int platformFlag = -1;
    String location = "CN";
    // start timestamp
    long startTime = -1;
    /**
     * Null until init stores the installed version, so until then getVersionName returns the
     * version saved by the previous run, which is what upgrade detection compares against.
     */
    String versionName = null;
    String systemVersion = null;
    Context mContext = null;
    String account = null;

    /**
     * -1 means "user_state" has not been read yet in this process; isNewUser loads it once.
     */
    int userState = -1;
    boolean isVersionChanged;
    boolean thirdPartyFlag = false;
    int detailLoginType = -1;
    private boolean isFirstInstall = false;
    /**
     * The "data" preferences file, opened in init; every version, account and login flag in this
     * class lives here.
     */
    SharedPreferences prefs;
    AccountStorage accountInfoStorage;
    CommonDbHelper commonStorage;
    AdvertisementStorage commonDbHelper;
    InnerNotifyHelper accountStorage;
    ContactsHelper contactsHelper;
    HttpSceneQueue downloadManager;
    ReferenceCache<Bitmap> bitmapCache;
    BigObjectCache faceUtilsHelper;
    AfterSaveStateDataSaver eventBus;
    InaudiblySceneSender networkConfig;
    /**
     * One CallbackRegistry per name; addListener refuses a name that is already taken, and the
     * login and logout notifications walk every value.
     */
    Map<String, CallbackRegistry> listeners = new HashMap<>();
    /**
     * Computed in notifyLoginListeners, so it stays false until the first non-guest login
     * notification.
     */
    private boolean isHighEndPhone;
    HandlerThread workerThread;
    LogQueue deviceInfo;
    /**
     * One effect database helper shared by the four effect and filter storages built in init.
     */
    private EffectDbHelper effectResDb;
    private EffectStorage effectResManager;
    private EffectGroupStorage effectResLoader;
    private FilterGroupStorage stickerResDao;
    private FilterStorage filterResDao;
    FilterDbHelper filterResDb;
    private int loginSource;
    private String userInfoSsid = "";
    private String mDeviceId;
    private String mInstallId;

    /**
     * Replaces any earlier instance with a fresh one. The field is assigned before init runs
     * because init itself calls getInstance() to reach the context.
     */
    public static void initInstance(Context context) {
        // If a patch is loaded for this method, PatchProxy runs it in place of the body and the
        // method returns. The same preamble opens most methods below.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 502, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 502, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        instance = new FuCore();
        instance.init(context);
    }

    /**
     * Lets callers check for the instance first, because getInstance would fail its assertion
     * otherwise.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    public static FuCore getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 503, new Class[0], FuCore.class)) {
            return (FuCore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 503, new Class[0], FuCore.class);
        }
        // junit's Assert throws AssertionFailedError with this message when initInstance has not
        // run.
        Assert.assertNotNull("FuCore not initialize!", instance);
        return instance;
    }

    /**
     * The name under which the Kotlin callers reach getInstance().
     */
    public static FuCore getCore() {
        return getInstance();
    }

    /**
     * Registers a named registry. A name that is already taken fails the assertion and is not
     * replaced. If a non-guest account is already loaded, the new registry gets addCallback(null)
     * at once, so a registry added after login still receives the login notification.
     */
    public void addListener(String what, CallbackRegistry what1) {
        if (PatchProxy.isSupport(new Object[]{what, what1}, this, changeQuickRedirect, false, 504, new Class[]{String.class, CallbackRegistry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{what, what1}, this, changeQuickRedirect, false, 504, new Class[]{String.class, CallbackRegistry.class}, Void.TYPE);
            return;
        }
        Assert.assertFalse(listeners.containsKey(what));
        listeners.put(what, what1);
        if (accountInfoStorage != null && !LoginHelper.isGuestMode()) {
            what1.addCallback(null);
        }
    }

    public boolean hasListener(String what) {
        if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, 505, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, 505, new Class[]{String.class}, Boolean.TYPE);
        }
        return listeners.containsKey(what);
    }

    /**
     * Removing a name that is not registered does nothing.
     */
    public void removeListener(String what) {
        if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, 506, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, 506, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (listeners.containsKey(what)) {
            listeners.remove(what);
        }
    }

    /**
     * Asserts that the name is registered, so callers that are unsure should check hasListener
     * first.
     */
    public CallbackRegistry getListener(String what) {
        if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, 507, new Class[]{String.class}, CallbackRegistry.class)) {
            return (CallbackRegistry) PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, 507, new Class[]{String.class}, CallbackRegistry.class);
        }
        Assert.assertTrue(listeners.containsKey(what));
        return listeners.get(what);
    }

    /**
     * Must run on the instance that initInstance assigned, since the effect and filter database
     * helpers below fetch the context through getInstance().
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 508, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 508, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mContext = context;
        // Opened in multi-process mode. The launch classification below reads from and writes to
        // this file.
        prefs = context.getSharedPreferences("data", Context.MODE_MULTI_PROCESS);
        startTime = System.currentTimeMillis();
        appLanguage = "zh";
        location = "CN";
        platformFlag = 0;
        SharedPreferences.Editor e = prefs.edit();
        // getVersionName() still returns the version saved by the previous run here, because
        // versionName is overwritten only further down. For example, stored "5.0" and installed
        // "5.1" give true, while no stored version, on a first run, gives false.
        if (getVersionName() != null && (!getVersionName().equals(FuUtil.getVersion(context)))) {
            isVersionChanged = true;
        } else {
            isVersionChanged = false;
        }

        // Three cases are written to "is_old": "0" when no version was stored, which is a first
        // install and also stamps the install time and the H5 flag; "2" for the same version; "1"
        // for a different version, which also sets clear_upgrade_tag. First install and upgrade
        // both reset new_user_enter_time.
        if (getVersionName() == null) {
            e.putString("is_old", "0");
            e.putLong("first_install_time", FuUtil.getFirstInstallTime());
            e.putBoolean("should_display_h5", true);
            e.putLong("new_user_enter_time", System.currentTimeMillis());
            isFirstInstall = true;
        }else if (getVersionName() != null && getVersionName().equals(FuUtil.getVersion(context))) {
            e.putString("is_old", "2");
        } else if (getVersionName() != null && !getVersionName().equals(FuUtil.getVersion(context))) {
            e.putString("is_old", "1");
            e.putBoolean("clear_upgrade_tag", true);
            // getCurrentVersionCode still reads the previous run's "current_version_code", because
            // the new code is put into this editor only afterwards and nothing is written before
            // apply(). old_version_code therefore holds the code from before the upgrade.
            e.putInt("old_version_code", getCurrentVersionCode());
            e.putLong("new_user_enter_time", System.currentTimeMillis());
        }
        e.putInt("current_version_code", FuUtil.getVersionCode(context));
        // From here on getVersionName returns the installed version rather than the stored one.
        versionName = FuUtil.getVersion(context);
        systemVersion = Build.VERSION.SDK;
        e.putString("lan", appLanguage);
        e.putInt("pf", platformFlag);
        e.putString("vr", versionName);
        e.putString("loc", location);
        e.putString("sysvr", systemVersion);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // the getters below already see these values.
        e.apply();

        // Started here and handed out through getWorkerThread.
        workerThread = new HandlerThread("worker_thread");
        workerThread.start();
        commonStorage = new CommonDbHelper(context, "common.db");
        commonDbHelper = new AdvertisementStorage(commonStorage);
        accountStorage = new InnerNotifyHelper();
        eventBus = new AfterSaveStateDataSaver();
        networkConfig = new InaudiblySceneSender();
        // networkConfig is registered with EventCenter as the listener for
        // NetworkStateChangeEvent.
        EventCenter.getInstance().addListener(NetworkStateChangeEvent.ID, networkConfig);

        // getInstance().getContext() returns the mContext assigned above, which holds only because
        // initInstance set the instance field before calling init.
        effectResDb = new EffectDbHelper(getInstance().getContext(), "effect_res_db");

        // All four storages share effectResDb, each through its own PausableDatabaseProvider
        // wrapper.
        effectResManager = new EffectStorage(new PausableDatabaseProvider(effectResDb));
        effectResLoader = new EffectGroupStorage(new PausableDatabaseProvider(effectResDb));
        filterResDao = new FilterStorage(new PausableDatabaseProvider(effectResDb));
        stickerResDao = new FilterGroupStorage(new PausableDatabaseProvider(effectResDb));

        filterResDb = new FilterDbHelper(getInstance().getContext(), "filter_db_res");

        deviceInfo = new LogQueue();
        initImageLoader();
        // After an upgrade, the device info update tick in the common prefs is reset to 0.
        if (isVersionChanged) {
            KeyValueStore keyValueStore = getCommonPrefs();
            keyValueStore.setLong("sys.device.info.last.last.update.tick", 0);
        }
    }

    /**
     * Builds a new ContactsHelper on each call, replacing any earlier one; getContactsHelper
     * creates one lazily if this was never called.
     */
    public void initContacts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 509, new Class[0], Void.TYPE);
            return;
        }
        contactsHelper = new ContactsHelper();
    }

    public HandlerThread getWorkerThread() {
        return workerThread;
    }

    /**
     * 加载最近的登陆的接口
     */
    public void loadLastLoginInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 510, new Class[0], Void.TYPE);
            return;
        }
        // A missing or empty "account" preference falls back to a fixed guest account name.
        account = prefs.getString("account", "");
        if (com.lemon.faceu.sdk.utils.StringUtils.isNullOrEmpty(account)) {
            account = "faceu_evil"; //guest
        }
        LoginInfo info = LoginHelper.getLoginInfoByAccount(account);
        // When no login is saved for that account, a placeholder guest LoginInfo is saved and
        // guest mode is switched on, so the next launch finds this record.
        if (info == null) {
            info = new LoginInfo();
            info.setUid("7107106");
            info.setFaceUid("gust");
            info.setPhone("15555556666");
            info.setSex(0);
            info.setCouncode("86");
            info.setLoginType(0);
            info.setToken("");
            info.setNickname("guest");
            info.setLoginTime(System.currentTimeMillis() / 1000);
            LoginHelper.saveLoginInfo(info);
            com.lemon.faceu.sdk.utils.Logger2.v(TAG,
                    "setAccInfo, uid: %s, account:%s",
                    7107106, account);
            LoginHelper.setGuestMode(true);
        }

        // Built from the found or created info, so accountInfoStorage is non-null after this
        // method even in guest mode.
        accountInfoStorage = new AccountStorage();
        accountInfoStorage.login(info.getUid(), info.getFaceUid(), info.getPhone(), info.getSex(),
                info.getToken(), info.getFigureUrl(), info.getNickname(), info.getIntroPic(),
                info.getIntroVideo(), info.isBlockFriend(), info.getIntroStatus(), info.getAuthType());
        com.lemon.faceu.sdk.utils.Logger2.i(TAG, "loadLastLoginInfo, account:%s, nickname:%s", account, info.getNickname());
        // Only a non-guest account notifies the registries; in guest mode they are left untouched.
        if (!LoginHelper.isGuestMode()) {
            notifyLoginListeners(null);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Marks the user as logged in and passes the same callback to every registry's addCallback.
     * Called from loadLastLoginInfo with null and from login with the caller's callback.
     */
    void notifyLoginListeners(DoneCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 511, new Class[]{DoneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 511, new Class[]{DoneCallback.class}, Void.TYPE);
            return;
        }
        // The common-pref value 1 forces high-end treatment. isHighEndPhone is true when
        // FuUtil.isEnabled is true or that value is 1; for example, isEnabled false with a stored
        // 1 gives true, and with a stored 0 or no value gives false.
        boolean notHigh = getCommonPrefs().getInt("USER_INFO_TREAT_AS_HIGH_PHONE", 0) == 1;
        isHighEndPhone = (FuUtil.isEnabled(getInstance().getContext())) || notHigh;
        com.lemon.faceu.sdk.utils.Logger2.i(TAG, "isHighEndPhone: %b", isHighEndPhone);
        // Guest mode is cleared before the registries run, so any of them that checks
        // LoginHelper.isGuestMode sees a logged-in state. addListener also relies on this flag for
        // registries added later.
        LoginHelper.setGuestMode(false);
        // With no registries registered, the callback is never invoked.
        for (CallbackRegistry entry : listeners.values()) {
            entry.addCallback(callback);
        }
    }

    public void notifyListenersLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 512, new Class[0], Void.TYPE);
            return;
        }
        // Each registry is reset but stays in the map, so the next login notification reaches it
        // again.
        for (CallbackRegistry entry: listeners.values()) {
            entry.reset();
        }
    }

    @UiThread
    public void login(String phone, String phoneCouncode, String faceId, String nickName,
                      int sex, String token, String account, String figureUrl, String faceuToken, String introPic, String introVideo, boolean blockFriend, int introStatus, int authType, DoneCallback callback) {
        if (PatchProxy.isSupport(new Object[]{phone, phoneCouncode, faceId, nickName, sex, token, account, figureUrl, faceuToken, introPic, introVideo, new Byte(blockFriend ? (byte) 1 : (byte) 0), introStatus, authType, callback}, this, changeQuickRedirect, false, 513, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, DoneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phone, phoneCouncode, faceId, nickName, sex, token, account, figureUrl, faceuToken, introPic, introVideo, new Byte(blockFriend ? (byte) 1 : (byte) 0), introStatus, authType, callback}, this, changeQuickRedirect, false, 513, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, DoneCallback.class}, Void.TYPE);
            return;
        }

        // Releases the previous account storage before a new one is built, so only one
        // AccountStorage is held at a time.
        if (accountInfoStorage != null) {
            accountInfoStorage.release();
            accountInfoStorage = null;
        }

        // The type comes from the "detailing_login_type" preference set by setLoginType,
        // defaulting to 0, and is saved into the new LoginInfo.
        int detailType = FuCore.getInstance().getLoginType();
        // Every saved login record is deleted, so after this method the record saved below is the
        // only one.
        LoginHelper.deleteAllLoginInfo();
        com.lemon.faceu.sdk.utils.StringUtils.validate(phone);
        // setAccount commits synchronously, so the new account name is on disk before the storage
        // and login record are built.
        setAccount(account);

        accountInfoStorage = new AccountStorage();
        accountInfoStorage.login(phone, faceId, phone, sex, token, figureUrl, nickName, introPic, introVideo, blockFriend, introStatus, authType);

        LoginInfo info = new LoginInfo();
        info.setCouncode(phoneCouncode);
        info.setUid(phone);
        info.setLoginType(detailType);
        info.setFaceUid(faceId);
        info.setPhone(phone);
        info.setToken(token);
        info.setNickname(nickName);
        info.setFigureUrl(figureUrl);
        info.setLoginTime(System.currentTimeMillis() / 1000);
        info.setSex(sex);
        info.setIntroPic(introPic);
        info.setIntroVideo(introVideo);
        info.setBlockFriend(blockFriend);
        info.setIntroStatus(introStatus);
        info.setAuthType(authType);
        // This is the record loadLastLoginInfo finds by account on the next launch.
        LoginHelper.saveLoginInfo(info);

        com.lemon.faceu.sdk.utils.Logger2.v(TAG, "setAccInfo, uid: %s, account:%s", phone, this.account);
        // move the last contacts update tick back by one day
        long tickSeconds = FuCore.getInstance().getAccountInfoStorage().getAccountUtil().getLong("USER_INFO_LASTTIME_UPDATE_CONTACTS", 0);
        // For example, a stored 100000 becomes 13600; a missing value reads as 0 and becomes
        // -86400.
        tickSeconds -= 24 * 3600;
        // Written through getAccountInfoStorage(), which by now returns the storage built above
        // for the new account.
        FuCore.getInstance().getAccountInfoStorage().getAccountUtil().setLong("USER_INFO_LASTTIME_UPDATE_CONTACTS", tickSeconds);

        // Runs last, after the account storage and login record are in place, so registries see
        // the new account.
        notifyLoginListeners(callback);
    }

    @SuppressLint("CommitPrefEdits")
    public void setAccount(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 514, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 514, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Updates the cached field and commits synchronously, unlike init, which uses apply().
        this.account = uid;
        SharedPreferences.Editor e = prefs.edit();
        e.putString("account", this.account);
        e.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void setThirdLogin(boolean thirdLogin, boolean allowUpdateFaceId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(thirdLogin ? (byte) 1 : (byte) 0), new Byte(allowUpdateFaceId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 515, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(thirdLogin ? (byte) 1 : (byte) 0), new Byte(allowUpdateFaceId ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 515, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stores both flags as 1 or 0 in the "data" preferences. This is separate from
        // thirdPartyFlag, which lives only in memory.
        com.lemon.faceu.sdk.utils.Logger2.i(TAG, "setAccount, " + (thirdLogin ? 1 : 0) + " " + (allowUpdateFaceId ? 1 : 0));
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("is_third_login", thirdLogin ? 1 : 0);
        e.putInt("allow_update_faceid", allowUpdateFaceId ? 1 : 0);
        e.commit();
    }

    public String getAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 516, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 516, new Class[0], String.class);
        }
        // Only a null field triggers the preference read; an empty string, once cached, is
        // returned as is.
        if (account == null) {
            account = prefs.getString("account", null);
        }
        return account;
    }

    /**
     * apiLevel
     */
    public String getSystemVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], String.class);
        }
        // init sets this to Build.VERSION.SDK, so the "sysvr" preference is read only when the
        // field is null.
        if (systemVersion == null) {
            systemVersion = prefs.getString("sysvr", null);
        }
        return systemVersion;
    }

    /**
     * This version is not code
     */
    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 518, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 518, new Class[0], String.class);
        }
        if (versionName == null) {
            versionName = prefs.getString("vr", null);
        }
        return versionName;
    }

    public String getAppLanguage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 519, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 519, new Class[0], String.class);
        }
        // init sets the field to "zh", so the stored "lan" value, or "zh" by default, is used only
        // while the field is null.
        if (appLanguage == null) {
            appLanguage = prefs.getString("lan", "zh");
        }
        return appLanguage;
    }

    public String getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 520, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 520, new Class[0], String.class);
        }
        if (location == null) {
            location = prefs.getString("loc", "CN");
        }
        return location;
    }

    /**
     * 值为0
     */
    public int getPlatformFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 521, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 521, new Class[0], Integer.TYPE);
        }
        // If "pf" is absent the field stays -1, so the preference is read again on every call.
        if (platformFlag == -1) {
            platformFlag = prefs.getInt("pf", -1);
        }
        return platformFlag;
    }

    /**
     * Flips the stored "user_state" from 0 to 1 but leaves the cached field at 0. Within the
     * process that flips it, every call returns true and writes 1 again. A later process reads 1
     * and gets false.
     */
    public boolean isNewUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 522, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 522, new Class[0], Boolean.TYPE);
        }
        if (userState == -1) {
            userState = prefs.getInt("user_state", 0);
        }
        if (userState == 0) {
            SharedPreferences.Editor e = prefs.edit();
            e.putInt("user_state", 1);
            e.apply();
        }
        com.lemon.faceu.sdk.utils.Logger2.d(TAG, "is new user: " + userState);
        return userState == 0;
    }

    public boolean isFirstInstall() {
        return isFirstInstall;
    }

    public boolean isVersionChanged() {
        return isVersionChanged;
    }

    /**
     * Null until loadLastLoginInfo or login runs.
     */
    public AccountStorage getAccountInfoStorage() {
        return accountInfoStorage;
    }

    public boolean hasAccountInfoStorage() {
        return accountInfoStorage != null;
    }

    public CommonDbHelper getCommonStorage() {
        return commonStorage;
    }

    public KeyValueStore getCommonPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], KeyValueStore.class)) {
            return (KeyValueStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], KeyValueStore.class);
        }
        // Returns the SysConfigStorage singleton rather than the "data" preferences of this class.
        return SysConfigStorage.getInstance();
    }

    public KeyValueStore getUserInfoPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 524, new Class[0], KeyValueStore.class)) {
            return (KeyValueStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 524, new Class[0], KeyValueStore.class);
        }
        // Returns the UserConfigStore singleton.
        return UserConfigStore.getInstance();
    }

    @Deprecated
    public EffectStorage getEffectResManager() {
        return effectResManager;
    }

    @Deprecated
    public EffectGroupStorage getEffectResLoader() {
        return effectResLoader;
    }

    @Deprecated
    public FilterGroupStorage getStickerResDao() {
        return stickerResDao;
    }

    @Deprecated
    public FilterStorage getFilterResDao() {
        return filterResDao;
    }

    public HttpSceneQueue getDownloadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 525, new Class[0], HttpSceneQueue.class)) {
            return (HttpSceneQueue) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 525, new Class[0], HttpSceneQueue.class);
        }
        // Created on the first call and reused afterwards.
        if (downloadManager == null) {
            downloadManager = new HttpSceneQueue();
        }
        return downloadManager;
    }

    public boolean isThirdPartyLogin() {
        return thirdPartyFlag;
    }

    /**
     * Held in memory only and lost on restart; setThirdLogin is the persisted counterpart.
     */
    public void setThirdPartyLogin(boolean flag) {
        this.thirdPartyFlag = flag;
    }

    public ContactsHelper getContactsHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 526, new Class[0], ContactsHelper.class)) {
            return (ContactsHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 526, new Class[0], ContactsHelper.class);
        }
        // Created here only if initContacts has not already built one.
        if (contactsHelper == null) {
            contactsHelper = new ContactsHelper();
        }
        return contactsHelper;
    }

    public InnerNotifyHelper getAccountStorage() {
        return accountStorage;
    }

    /**
     * Synchronized on this FuCore, so the cache is created once even when several threads call it,
     * and the bitmap methods below share the same lock.
     */
    public synchronized ReferenceCache<Bitmap> getBitmapCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 527, new Class[0], ReferenceCache.class)) {
            return (ReferenceCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 527, new Class[0], ReferenceCache.class);
        }
        if (bitmapCache == null) {
            bitmapCache = new ReferenceCache<>();
        }
        return bitmapCache;
    }

    public synchronized Bitmap getBitmap(String key, DiskCache fenum, SizeSpec specs) {
        if (PatchProxy.isSupport(new Object[]{key, fenum, specs}, this, changeQuickRedirect, false, 528, new Class[]{String.class, DiskCache.class, SizeSpec.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{key, fenum, specs}, this, changeQuickRedirect, false, 528, new Class[]{String.class, DiskCache.class, SizeSpec.class}, Bitmap.class);
        }
        // The key combines url, cache name and size spec, so one url at two sizes is cached under
        // two keys.
        return getBitmapByKey(buildBitmapKey(key, fenum, specs));
    }

    public synchronized Bitmap getBitmapByKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 529, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 529, new Class[]{String.class}, Bitmap.class);
        }
        return getBitmapCache().get(key);
    }

    public synchronized void putBitmap(String key, DiskCache fenum, SizeSpec specs, Bitmap value) {
        if (PatchProxy.isSupport(new Object[]{key, fenum, specs, value}, this, changeQuickRedirect, false, 530, new Class[]{String.class, DiskCache.class, SizeSpec.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, fenum, specs, value}, this, changeQuickRedirect, false, 530, new Class[]{String.class, DiskCache.class, SizeSpec.class, Bitmap.class}, Void.TYPE);
            return;
        }
        putBitmapByKey(buildBitmapKey(key, fenum, specs), value);
    }

    synchronized void putBitmapByKey(String key, Bitmap value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 531, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 531, new Class[]{String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        getBitmapCache().put(key, value);
    }

    /**
     * Null parts add nothing: "a.png" with a null cache and a null spec gives "a.png", and with a
     * cache named "x" it gives "a.pngx".
     */
    static String buildBitmapKey(String url, DiskCache fenum, SizeSpec specs) {
        if (PatchProxy.isSupport(new Object[]{url, fenum, specs}, null, changeQuickRedirect, true, 532, new Class[]{String.class, DiskCache.class, SizeSpec.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, fenum, specs}, null, changeQuickRedirect, true, 532, new Class[]{String.class, DiskCache.class, SizeSpec.class}, String.class);
        }
        return url + ((fenum == null) ? "" : fenum.getCacheName()) + ((specs == null) ? "" : specs.describe());
    }

    public BigObjectCache getFaceUtilsHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 533, new Class[0], BigObjectCache.class)) {
            return (BigObjectCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 533, new Class[0], BigObjectCache.class);
        }
        if (faceUtilsHelper == null) {
            faceUtilsHelper = new BigObjectCache();
        }
        return faceUtilsHelper;
    }

    public AfterSaveStateDataSaver getEventBus() {
        return eventBus;
    }

    public void setDetailLoginType(int i) {
        this.detailLoginType = i;
    }

    public int getDetailLoginType() {
        return this.detailLoginType;
    }

    public InaudiblySceneSender getNetworkConfig() {
        return networkConfig;
    }

    public LogQueue getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Set only by notifyLoginListeners; false before the first non-guest login notification.
     */
    public boolean isHighEnd() {
        return isHighEndPhone;
    }

    @SuppressLint("CommitPrefEdits")
    public void setLoginType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 534, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 534, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Committed synchronously; read back by getLoginType, which login uses when saving the
        // LoginInfo.
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("detailing_login_type", type);
        e.commit();
    }

    public int getLoginType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 535, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 535, new Class[0], Integer.TYPE);
        }
        // Defaults to 0 when setLoginType has never run.
        return prefs.getInt("detailing_login_type", 0);
    }

    public String getOldFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 536, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 536, new Class[0], String.class);
        }
        // Returns "is_old" as init wrote it: "0" first install, "1" upgrade, "2" same version. A
        // missing value reads as "1".
        return prefs.getString("is_old", "1");
    }

    public boolean isOldUserFlagZero() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], Boolean.TYPE);
        }
        // A missing "is_old" reads as "0" here, so this returns true.
        return "0".equals(prefs.getString("is_old", "0"));
    }

    public boolean isOldUserFlagOne() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 538, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 538, new Class[0], Boolean.TYPE);
        }
        // A missing "is_old" reads as "1" here, so this returns true.
        return "1".equals(prefs.getString("is_old", "1"));
    }

    public int getCurrentVersionCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 539, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 539, new Class[0], Integer.TYPE);
        }
        // The fallback uses mContext, so this needs init to have run.
        return prefs.getInt("current_version_code", FuUtil.getVersionCode(mContext));
    }

    public int getOldVersionCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 540, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 540, new Class[0], Integer.TYPE);
        }
        // Written only on an upgrade launch; otherwise this falls back to the installed version
        // code.
        return prefs.getInt("old_version_code", FuUtil.getVersionCode(mContext));
    }

    public boolean isClearUpgradeTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 541, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 541, new Class[0], Boolean.TYPE);
        }
        // init sets this on an upgrade launch; no method here clears it.
        return prefs.getBoolean("clear_upgrade_tag", false);
    }

    public SharedPreferences getPrefs() {
        return this.prefs;
    }

    private void initImageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], Void.TYPE);
            return;
        }
        // Registers ForegroundTracker with the application. The cast requires the application
        // context to be an Application.
        ForegroundTracker.getInstance().register((Application) mContext.getApplicationContext());
    }

    public void setUserInfoSsid(String ssid) {
        userInfoSsid = ssid;
        // Kept both in the field and in the common prefs so it survives a restart.
        getCommonPrefs().setString("user_info_cache_ssid", ssid);
    }

    public String getUserInfoSsid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 543, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 543, new Class[0], String.class);
        }
        // An empty cached value counts as unset, so each call re-reads the common prefs until a
        // non-empty ssid is stored. Returns "" if none is stored. The ssid lives in the common prefs,
        // where TouTiaoReportManager reads it back at start.
        if (!TextUtils.isEmpty(userInfoSsid)) {
            return userInfoSsid;
        } else {
            userInfoSsid = getCommonPrefs().getString("user_info_cache_ssid", "");
            return userInfoSsid;
        }
    }

    public void setDeviceId(String deviceId) {
        if (PatchProxy.isSupport(new Object[]{deviceId}, this, changeQuickRedirect, false, 544, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{deviceId}, this, changeQuickRedirect, false, 544, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only a changed value is stored and announced. The first call always counts as a change
        // because the field starts null. The field is set before the event is posted, so listeners
        // calling getDeviceId see the new value.
        if (mDeviceId == null || !mDeviceId.equals(deviceId)) {
            mDeviceId = deviceId;
            getCommonPrefs().setString("tt_tdid", deviceId);
            EventCenter.getInstance().post(DeviceIdChangeEvent.create());
        }
    }

    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 545, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 545, new Class[0], String.class);
        }
        // An empty field counts as unset, so "tt_tdid" is read again until a non-empty id is
        // cached; "" is returned when none is stored.
        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        } else {
            mDeviceId = getCommonPrefs().getString("tt_tdid", "");
            return mDeviceId;
        }
    }

    public void setInstallId(String installId) {
        if (PatchProxy.isSupport(new Object[]{installId}, this, changeQuickRedirect, false, 546, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{installId}, this, changeQuickRedirect, false, 546, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same change check as setDeviceId, but no event is posted.
        if (mInstallId == null || !mInstallId.equals(installId)) {
            mInstallId = installId;
            getCommonPrefs().setString("tt_iid", installId);
        }
    }

    public String getInstallId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 547, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 547, new Class[0], String.class);
        }
        // An empty field counts as unset and "tt_iid" is read again; "" is returned when none is
        // stored.
        if (!TextUtils.isEmpty(mInstallId)) {
            return mInstallId;
        } else {
            mInstallId = getCommonPrefs().getString("tt_iid", "");
            return mInstallId;
        }
    }

    public int getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(int loginSource) {
        this.loginSource = loginSource;
    }

    public boolean isNewUserFlag() {
        return isNewUserFlag;
    }

    public void setNewUserFlag(boolean newUserFlag) {
        isNewUserFlag = newUserFlag;
    }

    public AdvertisementStorage getCommonDbHelper() {
        return commonDbHelper;
    }

    public EffectDbHelper getEffectResDb() {
        return effectResDb;
    }

    public long getNewUserEnterTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 548, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 548, new Class[0], Long.TYPE);
        }
        // init sets this on a first install and on every upgrade; 0 if it was never written.
        return prefs.getLong("new_user_enter_time", 0);
    }

    public boolean isSurveyPageClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 549, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 549, new Class[0], Boolean.TYPE);
        }
        // False until setSurveyPageClicked stores a value.
        return prefs.getBoolean("is_survey_page_clicked", false);
    }

    public void setSurveyPageClicked(boolean isClick) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 550, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 550, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // apply() updates memory at once and writes to disk asynchronously.
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("is_survey_page_clicked", isClick);
        e.apply();
    }
}
