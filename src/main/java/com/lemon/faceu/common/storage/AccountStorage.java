/*
 * Keeps the signed-in user's profile values and owns the per-user database helper along with the
 * table storages built on it. login first calls release to close whatever an earlier session left
 * open. It then stores the profile, opens a FaceuDbOpenHelper for the user id and builds six
 * storages at once, while seven others are built by their getters on first call and live until the
 * next release. Every storage shares dbHelper, which is why release closes the storages before the
 * helper. Most methods first ask PatchProxy.isSupport and, when it reports support, return
 * accessDispatch's result instead of running their own body.
 */
package com.lemon.faceu.common.storage;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountStorage {
    /**
     * Each PatchProxy.isSupport call below consults this together with that method's own index
     * (1376 for login, 1377 for release and so on); whenever support is reported, the method's
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "AccountStorage";
    /**
     * Profile values copied in by login; they are null, or 0 for sex, before login and after
     * release.
     */
    String account = null;
    String headUrl = null;
    String introPicUrl = null;
    String introVideoUrl = null;
    String mUserId = null;
    String nickName = null;
    String phone = null;
    int sex = 0;
    String token = null;
    /**
     * Shared by every storage field below; built in login for one user id and closed last in
     * release.
     */
    FaceuDbOpenHelper dbHelper;
    /**
     * Field names differ from the types they hold (settingStorage holds a FriendsStorage,
     * loginStorage a MsgInfoStorage), and each getter is named after its field, so look up by type
     * when tracing a table.
     */
    FriendsStorage settingStorage;
    ContactInfoStorage configStorage;
    EmojiStorage chatStorage;
    FailedSceneStorage messageStorage;
    ImgInfoStorage fileStorage;
    MassInfoStorage friendStorage;
    MsgInfoStorage loginStorage;
    MassTalkersInfoStorage massTalkerStorage;
    MinorityExtStorage groupStorage;
    FriendRegStorage statusStorage;
    VideoInfoStorage privacyStorage;
    StoryStorage userTagStorage;
    SessionInfoStorage profileStorage;
    /**
     * login sets blockFriends, introStatus and authType, while privacyFlag and notifyFlag change
     * only through their setters and so carry over from one login to the next.
     */
    boolean blockFriends = false;
    int introStatus = 0;
    int authType = 0;
    int privacyFlag = 0;
    int notifyFlag = 0;
    /**
     * -1 marks the value as not loaded: getMaxMsgId then reads it from the login storage, and
     * release puts it back to -1.
     */
    long maxMsgId = -1;

    /**
     * No storage or helper exists until login; the lazy getters test these fields for null to
     * decide whether to build one.
     */
    public AccountStorage() {
        this.loginStorage = null;
        this.profileStorage = null;
        this.fileStorage = null;
    }

    public void login(String userId, String account, String phone, int sex, String token, String headUrl, String nickName, String introPicUrl, String introVideoUrl, boolean blockFriends, int introStatus, int authType) {
        // Values are boxed for the patch check; blockFriends travels as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{userId, account, phone, Integer.valueOf(sex), token, headUrl, nickName, introPicUrl, introVideoUrl, Byte.valueOf(blockFriends ? (byte) 1 : (byte) 0), Integer.valueOf(introStatus), Integer.valueOf(authType)}, this, changeQuickRedirect, false, 1376, new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId, account, phone, Integer.valueOf(sex), token, headUrl, nickName, introPicUrl, introVideoUrl, Byte.valueOf(blockFriends ? (byte) 1 : (byte) 0), Integer.valueOf(introStatus), Integer.valueOf(authType)}, this, changeQuickRedirect, false, 1376, new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "sex: %d, introPicUrl: %s, introVideoUrl: %s, blockFriends: %b, introStatus: %d", Integer.valueOf(sex), introPicUrl, introVideoUrl, Boolean.valueOf(blockFriends), Integer.valueOf(introStatus));
        
        // Closes the previous user's storages and helper before their references are replaced, so
        // none is left open; release also resets maxMsgId to -1, so the new user's value is loaded
        // fresh.
        release();
        
        this.mUserId = userId;
        this.account = account;
        this.phone = phone;
        this.sex = sex;
        this.token = token;
        this.headUrl = headUrl;
        this.nickName = nickName;
        this.introPicUrl = introPicUrl;
        this.introVideoUrl = introVideoUrl;
        this.blockFriends = blockFriends;
        this.introStatus = introStatus;
        this.authType = authType;
        // The helper is built with the application context from FuCore and the user id, so the
        // storages below read and write that user's database.
        this.dbHelper = new FaceuDbOpenHelper(FuCore.getInstance().getContext(), userId);
        // These six storages are created eagerly, so their getters return them directly; the other
        // storages wait for their first getter call.
        this.messageStorage = new FailedSceneStorage(this.dbHelper);
        
        this.friendStorage = new MassInfoStorage(this.dbHelper);
        
        this.massTalkerStorage = new MassTalkersInfoStorage(this.dbHelper);
        
        this.groupStorage = new MinorityExtStorage(this.dbHelper);
        
        this.statusStorage = new FriendRegStorage(this.dbHelper);
        
        this.chatStorage = new EmojiStorage(this.dbHelper);
        // Unless release is patched, maxMsgId is still -1 here, because release reset it and
        // nothing has loaded it yet.
        Logger2.info(TAG, "login success, uid: %s, maxMsgId: %d", new Object[]{userId, Long.valueOf(this.maxMsgId)});
    }

    /**
     * Closes every storage that was created, then the helper they share, and nulls each reference.
     * The null checks make a second call do nothing more. Only id, account, phone, sex, token,
     * headUrl, nickName and maxMsgId are reset; intro URLs, flags and blockFriends keep their
     * values.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1377, new Class[0], Void.TYPE);
            return;
        }
        this.mUserId = null;
        this.account = null;
        this.phone = null;
        this.sex = 0;
        this.token = null;
        this.headUrl = null;
        this.nickName = null;
        this.maxMsgId = -1;
        if (this.friendStorage != null) {
            this.friendStorage.close();
            
            this.friendStorage = null;
        }
        if (this.massTalkerStorage != null) {
            this.massTalkerStorage.close();
            
            this.massTalkerStorage = null;
        }
        if (this.messageStorage != null) {
            this.messageStorage.close();
            this.messageStorage = null;
        }
        if (this.settingStorage != null) {
            this.settingStorage.close();
            this.settingStorage = null;
        }
        if (this.loginStorage != null) {
            this.loginStorage.close();
            this.loginStorage = null;
        }
        if (this.profileStorage != null) {
            this.profileStorage.close();
            this.profileStorage = null;
        }
        if (this.fileStorage != null) {
            this.fileStorage.close();
            this.fileStorage = null;
        }
        if (this.configStorage != null) {
            this.configStorage.close();
            this.configStorage = null;
        }
        if (this.groupStorage != null) {
            this.groupStorage.close();
            this.groupStorage = null;
        }
        if (this.statusStorage != null) {
            this.statusStorage.close();
            this.statusStorage = null;
        }
        if (this.chatStorage != null) {
            this.chatStorage.close();
            this.chatStorage = null;
        }
        if (this.privacyStorage != null) {
            this.privacyStorage.close();
            
            this.privacyStorage = null;
        }
        if (this.userTagStorage != null) {
            this.userTagStorage.close();
            
            this.userTagStorage = null;
        }
        // The helper goes last, once every storage holding it has been closed and dropped.
        if (this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
        }
    }

    /**
     * Plain getters for the eagerly built storages: they return null before login and after
     * release, since nothing is created here.
     */
    public MassInfoStorage getFriendStorage() {
        return this.friendStorage;
    }

    public MassTalkersInfoStorage getMassTalkerStorage() {
        return this.massTalkerStorage;
    }

    public FailedSceneStorage getMessageStorage() {
        return this.messageStorage;
    }

    /**
     * Created on first call with the current dbHelper, then reused until release closes and nulls
     * it; the next call after that builds a new one.
     */
    public ContactInfoStorage getContactStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1378, new Class[0], ContactInfoStorage.class)) {
            return (ContactInfoStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1378, new Class[0], ContactInfoStorage.class);
        }
        if (this.configStorage == null) {
            this.configStorage = new ContactInfoStorage(this.dbHelper);
        }
        return this.configStorage;
    }

    public FriendsStorage getSettingStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], FriendsStorage.class)) {
            return (FriendsStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], FriendsStorage.class);
        }
        if (this.settingStorage == null) {
            this.settingStorage = new FriendsStorage(this.dbHelper);
        }
        return this.settingStorage;
    }

    public MsgInfoStorage getLoginStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], MsgInfoStorage.class)) {
            return (MsgInfoStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], MsgInfoStorage.class);
        }
        if (this.loginStorage == null) {
            this.loginStorage = new MsgInfoStorage(this.dbHelper);
        }
        return this.loginStorage;
    }

    public SessionInfoStorage getProfileStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], SessionInfoStorage.class)) {
            return (SessionInfoStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], SessionInfoStorage.class);
        }
        if (this.profileStorage == null) {
            this.profileStorage = new SessionInfoStorage(this.dbHelper);
        }
        return this.profileStorage;
    }

    public ImgInfoStorage getFileStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], ImgInfoStorage.class)) {
            return (ImgInfoStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], ImgInfoStorage.class);
        }
        if (this.fileStorage == null) {
            this.fileStorage = new ImgInfoStorage(this.dbHelper);
        }
        return this.fileStorage;
    }

    /**
     * Returns the process-wide UserConfigStore instance rather than anything held by this object,
     * so the result does not change with login or release.
     */
    public UserConfigStore getAccountUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], UserConfigStore.class)) {
            return (UserConfigStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], UserConfigStore.class);
        }
        return UserConfigStore.getInstance();
    }

    // Names under which callers reach the per-user key-value store above.
    public UserConfigStore getUserPrefs() {
        return getAccountUtil();
    }

    public UserConfigStore getSettings() {
        return getAccountUtil();
    }

    public UserConfigStore getUserSettings() {
        return getAccountUtil();
    }

    public UserConfigStore getAccountPrefs() {
        return getAccountUtil();
    }

    public UserConfigStore getPreferences() {
        return getAccountUtil();
    }

    public UserConfigStore getUserConfig() {
        return getAccountUtil();
    }

    public UserConfigStore getPrefs() {
        return getAccountUtil();
    }

    public UserConfigStore getCommonPrefs() {
        return getAccountUtil();
    }

    public UserConfigStore getKeyValueStorage() {
        return getAccountUtil();
    }

    public UserConfigStore getConfigStorage() {
        return getAccountUtil();
    }

    /**
     * The failed-request table, which getMessageStorage also returns.
     */
    public FailedSceneStorage getFailedSceneStorage() {
        return getMessageStorage();
    }

    /**
     * The account's cache, which the settings screen clears: the rows its tables keep in memory.
     */
    public AccountStorage getCacheStorage() {
        return this;
    }

    /**
     * Drops the rows each table has kept in memory; the database keeps them, and they load again on the next read.
     */
    public void clearCache() {
        // Only these seven storages are cleared. Null entries, for lazily built storages not yet
        // requested or ones release has dropped, are skipped.
        for (LongKeyCache table : new LongKeyCache[]{chatStorage, messageStorage, fileStorage, statusStorage, groupStorage, privacyStorage, userTagStorage}) {
            if (table != null) {
                table.clear();
            }
        }
    }

    public FriendRegStorage getStatusStorage() {
        return this.statusStorage;
    }

    public EmojiStorage getChatStorage() {
        return this.chatStorage;
    }

    public MinorityExtStorage getGroupStorage() {
        return this.groupStorage;
    }

    /**
     * Built lazily like getContactStorage; once built, it is also among the storages clearCache
     * touches.
     */
    public VideoInfoStorage getPrivacyStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1384, new Class[0], VideoInfoStorage.class)) {
            return (VideoInfoStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1384, new Class[0], VideoInfoStorage.class);
        }
        if (this.privacyStorage == null) {
            this.privacyStorage = new VideoInfoStorage(this.dbHelper);
        }
        return this.privacyStorage;
    }

    public StoryStorage getUserTagStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1385, new Class[0], StoryStorage.class)) {
            return (StoryStorage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1385, new Class[0], StoryStorage.class);
        }
        if (this.userTagStorage == null) {
            this.userTagStorage = new StoryStorage(this.dbHelper);
        }
        return this.userTagStorage;
    }

    public String getUid() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1386, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1386, new Class[0], String.class);
        }
        // In guest mode the id is the empty string whatever mUserId holds; otherwise it is
        // mUserId, which is null before login.
        return LoginHelper.isGuestMode() ? "" : this.mUserId;
    }

    public String getAccount() {
        return this.account;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getSex() {
        return this.sex;
    }

    public String getNickName() {
        return this.nickName;
    }

    /**
     * Setters here change only the in-memory value; nothing in this class writes it to a database.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return this.token;
    }

    public String getIntroPicUrl() {
        return this.introPicUrl;
    }

    public String getIntroVideoUrl() {
        return this.introVideoUrl;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public boolean isBlockFriends() {
        return this.blockFriends;
    }

    public void setBlockFriends(boolean blockFriends) {
        this.blockFriends = blockFriends;
    }

    public void setIntroUrls(String introPicUrl, String introVideoUrl) {
        this.introPicUrl = introPicUrl;
        this.introVideoUrl = introVideoUrl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIntroStatus(int introStatus) {
        this.introStatus = introStatus;
    }

    public int getIntroStatus() {
        return this.introStatus;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthType() {
        return this.authType;
    }

    public void setPrivacyFlag(int privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public int getPrivacyFlag() {
        return this.privacyFlag;
    }

    public void setNotifyFlag(int notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public int getNotifyFlag() {
        return this.notifyFlag;
    }

    public String getAvatarUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], String.class);
        }
        // Falls back to the account whenever StringUtils.isEmpty reports the head URL empty. Both
        // values are read through their getters, so a patched getter changes this result too.
        String headUrl = getHeadUrl();
        String account = getAccount();
        if (!StringUtils.isEmpty(headUrl)) {
            return headUrl;
        }
        return account;
    }

    public long getMaxMsgId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1388, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1388, new Class[0], Long.TYPE)).longValue();
        }
        // The first call after login queries getMaxSrvId, which also builds the login storage if
        // needed; if that query returns -1, it repeats on the next call.
        if (this.maxMsgId == -1) {
            this.maxMsgId = getLoginStorage().getMaxSrvId();
        }
        return this.maxMsgId;
    }

    public void updateMaxMsgId(long maxMsgId) {
        // Only raises the cached value: with 10 cached, 7 is ignored and 12 replaces it. While the
        // value is still -1, any id of 0 or more is stored, and getMaxMsgId then skips its
        // database lookup.
        if (maxMsgId > this.maxMsgId) {
            this.maxMsgId = maxMsgId;
        }
    }

    /**
     * Drops only the token; the user id, the rest of the profile and the open storages remain.
     */
    public void clearToken() {
        this.token = null;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIntroPicUrl(String introPicUrl) {
        this.introPicUrl = introPicUrl;
    }

    public void setIntroVideoUrl(String introVideoUrl) {
        this.introVideoUrl = introVideoUrl;
    }
}
