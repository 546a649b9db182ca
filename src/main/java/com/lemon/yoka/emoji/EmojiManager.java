/*
 * Keeps the current user's emoji catalogue (flavors, their groups, each group's sticker ids and
 * two URL prefixes), loads it from a per-user MessagePack file at construction, and refreshes it
 * from the server. checkUpdate() limits checks to once a day unless forced or empty, then starts
 * EmojiStructScene. VersionCheckCallback compares the server version with the stored one: an equal
 * version finishes with no change, otherwise new or re-versioned groups are fetched through
 * EmojiGroupInfoScene. StoreCallback then saves the stickers to chat storage, writes the catalogue
 * file and version, and notifies the listener. The static updating flag is set before a check and
 * cleared on each callback path shown, which keeps checks from overlapping.
 */
package com.lemon.yoka.emoji;

import android.support.annotation.NonNull;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.storage.EmojiInfo;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.MessagePack;
import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

public class EmojiManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "EmojiManager";
    /**
     * Read in the constructor; the getters below read from it.
     */
    EmojiData data;
    String dataFilePath;
    EmojiManagerListener callback;
    /**
     * Set by forceUpdate() to bypass the one-day limit once.
     */
    boolean forceRefresh = false;
    /**
     * Static, so it is shared by every EmojiManager instance: a check started by one instance
     * blocks checkUpdate on the others.
     */
    static boolean updating;

    public EmojiManager(EmojiManagerListener cb) {
        if (cb == null) {
            throw new RuntimeException("callback can't been null");
        }
        callback = cb;
        // Per-user path, so each account has its own catalogue file.
        dataFilePath = IOUtil.getInternalUserDir(FuCore.getInstance().getContext(), FuCore.getInstance().getAccountInfoStorage().getUid())
            + "/emoji.dat";
        try {
            data = loadData();
            Logger2.info(TAG, "read emoji manager succeed from file");
        } catch (Exception e) {
            Logger2.error(TAG, "deserialize emoji info failed, " + e.getMessage());
            FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_EMOJI_VERSION", 0);
            data = new EmojiData();
            data.urlPrefix = "";
            data.flavors = new EmojiFlavor[0];
        }
    }

    public void forceUpdate() {
        forceRefresh = true;
    }

    /**
     * Final step of an update: it receives the server flavors with every group's stickerIds
     * filled.
     */
    class StoreCallback implements EmojiGroupInfoScene.GroupInfoListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onComplete(int version, String urlPrefix, EmojiFlavor[] flavors, List<EmojiInfo> stickers, String resourcePrefix) {
            if (PatchProxy.isSupport(new Object[]{new Integer(version), urlPrefix, flavors, stickers, resourcePrefix}, this, changeQuickRedirect, false, 6726, new Class[]{Integer.TYPE, String.class, EmojiFlavor[].class, List.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(version), urlPrefix, flavors, stickers, resourcePrefix}, this, changeQuickRedirect, false, 6726, new Class[]{Integer.TYPE, String.class, EmojiFlavor[].class, List.class, String.class}, Void.TYPE);
                return;
            }
            EmojiData newData = new EmojiData();
            newData.urlPrefix = urlPrefix;
            newData.flavors = flavors;
            newData.resourcePrefix = resourcePrefix;
            // Stickers go into chat storage first. An empty list skips that step, as when every
            // group was reused. The file and version are written only if storing succeeds, so on
            // failure the old version stays and a later check compares against it again.
            if (stickers.size() <= 0 || FuCore.getInstance().getAccountInfoStorage().getChatStorage().saveEmojis(stickers)) {
                try {
                    EmojiManager.this.saveData(newData);
                    // Reached only after saveData returned. If writing threw, the stored version
                    // keeps its previous value.
                    FuCore.getInstance().getAccountInfoStorage().getSettings().setInt("USER_INFO_EMOJI_VERSION", version);
                    FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_EMOJI_LAST_UPDATE", System.currentTimeMillis());
                    EmojiManager.this.callback.onUpdateFinished(true);
                    EmojiManager.updating = false;
                    Logger2.debug(EmojiManager.TAG, "write emoji struct to file, curVer: " + version);
                    return;
                } catch (Exception e) {
                    Logger2.error(EmojiManager.TAG, "serialize to file failed, " + e.getMessage());
                    onError();
                    return;
                }
            }
            Logger2.error(EmojiManager.TAG, "insert emoji failed");
            onError();
        }

        @Override
        public void onError() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6727, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6727, new Class[0], Void.TYPE);
                return;
            }
            // Cleared before the listener is called, so the listener may start another check right
            // away.
            EmojiManager.updating = false;
            // backdate the last update so the next check runs in an hour
            FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_EMOJI_LAST_UPDATE", (System.currentTimeMillis() - 86400000L) + 3600000L);
            EmojiManager.this.callback.onUpdateFailed();
        }
    }

    @NonNull
    public EmojiGroup[] getGroupsByFlavor(int flavorId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flavorId)}, this, changeQuickRedirect, false, 6720, new Class[]{Integer.TYPE}, EmojiGroup[].class)) {
            return (EmojiGroup[]) PatchProxy.accessDispatch(new Object[]{new Integer(flavorId)}, this, changeQuickRedirect, false, 6720, new Class[]{Integer.TYPE}, EmojiGroup[].class);
        }
        for (int i = 0; i < data.flavors.length; i++) {
            if (data.flavors[i].flavorId == flavorId) {
                return data.flavors[i].groups;
            }
        }
        Logger2.error(TAG, "invalid flavor id: " + flavorId);
        return new EmojiGroup[0];
    }

    @NonNull
    public EmojiFlavor[] getFlavors() {
        return data.flavors;
    }

    @NonNull
    public EmojiInfo[] getStickers(@NonNull EmojiGroup group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 6721, new Class[]{EmojiGroup.class}, EmojiInfo[].class)) {
            return (EmojiInfo[]) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 6721, new Class[]{EmojiGroup.class}, EmojiInfo[].class);
        }
        int[] stickerIds = group.stickerIds;
        EmojiInfo[] stickers = new EmojiInfo[stickerIds.length];
        for (int i = 0; i < stickerIds.length; i++) {
            stickers[i] = getSticker(stickerIds[i]);
        }
        return stickers;
    }

    public String getUrlPrefix() {
        return data.urlPrefix;
    }

    public String getResourcePrefix() {
        return data.resourcePrefix;
    }

    /**
     * Receives the server catalogue and decides which groups need their sticker lists fetched.
     */
    class VersionCheckCallback implements EmojiStructScene.EmojiStructCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        VersionCheckCallback() {
        }

        @Override
        public void onEmojiInfoReady(int serverVer, String urlPrefix, EmojiFlavor[] flavors, String resourcePrefix) {
            if (PatchProxy.isSupport(new Object[]{new Integer(serverVer), urlPrefix, flavors, resourcePrefix}, this, changeQuickRedirect, false, 6728, new Class[]{Integer.TYPE, String.class, EmojiFlavor[].class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(serverVer), urlPrefix, flavors, resourcePrefix}, this, changeQuickRedirect, false, 6728, new Class[]{Integer.TYPE, String.class, EmojiFlavor[].class, String.class}, Void.TYPE);
                return;
            }
            // Version recorded by the last successful store, or 0 if none.
            int curVer = FuCore.getInstance().getAccountInfoStorage().getSettings().getInt("USER_INFO_EMOJI_VERSION", 0);
            // On an equal version nothing is fetched. The timestamp is refreshed so the next check
            // waits a full day, and the listener hears changed=false.
            if (curVer == serverVer) {
                EmojiManager.updating = false;
                FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_EMOJI_LAST_UPDATE", System.currentTimeMillis());
                EmojiManager.this.callback.onUpdateFinished(false);
                return;
            }
            // Index of the local groups by id, built from the in-memory catalogue.
            Map<Integer, EmojiGroup> localGroupMap = new HashMap();
            for (int i = 0; i < EmojiManager.this.data.flavors.length; i++) {
                for (int j = 0; j < EmojiManager.this.data.flavors[i].groups.length; j++) {
                    localGroupMap.put(Integer.valueOf(EmojiManager.this.data.flavors[i].groups[j].groupId), EmojiManager.this.data.flavors[i].groups[j]);
                }
            }
            // reuse sticker ids of unchanged groups, fetch the rest
            List<Integer> updateGroupIds = new ArrayList();
            for (int i = 0; i < flavors.length; i++) {
                for (int j = 0; j < flavors[i].groups.length; j++) {
                    EmojiGroup localGroup = (EmojiGroup) localGroupMap.get(Integer.valueOf(flavors[i].groups[j].groupId));
                    // A group is fetched when it is new or its version differs. For example, local
                    // group 7 at version 3 is fetched if the server says 4; if the server also
                    // says 3, it keeps its local stickerIds. The server's flavors array is edited
                    // in place and becomes the stored catalogue.
                    if (localGroup == null || localGroup.version != flavors[i].groups[j].version) {
                        updateGroupIds.add(Integer.valueOf(flavors[i].groups[j].groupId));
                    } else {
                        flavors[i].groups[j].stickerIds = localGroup.stickerIds;
                    }
                }
            }
            // The server version travels along and is stored only after every batch succeeds.
            new EmojiGroupInfoScene(serverVer, urlPrefix, flavors, updateGroupIds, resourcePrefix, new StoreCallback()).start();
        }

        @Override
        public void onEmojiFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6729, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6729, new Class[0], Void.TYPE);
                return;
            }
            EmojiManager.updating = false;
            // backdate the last update so the next check runs in an hour
            FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_EMOJI_LAST_UPDATE", (System.currentTimeMillis() - 86400000L) + 3600000L);
            EmojiManager.this.callback.onUpdateFailed();
        }
    }

    public void checkUpdate() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6722, new Class[0], Void.TYPE)) {
            boolean hasData;
            // A call made while a check is running returns with no effect and no listener
            // callback.
            if (!updating) {
                long lastUpdate = FuCore.getInstance().getAccountInfoStorage().getSettings().getLong("USER_INFO_EMOJI_LAST_UPDATE", 0);
                if (getFlavors().length > 0) {
                    hasData = true;
                } else {
                    hasData = false;
                }
                // Skips when data exists, less than a day (86400000 ms) has passed, and nothing is
                // forced. After a failure lastUpdate is now minus 23 hours, so the check stays
                // skipped for one more hour. An empty catalogue is always checked.
                if (hasData && System.currentTimeMillis() - lastUpdate < 86400000L && !this.forceRefresh) {
                    return;
                }
                // Set before the request starts, so a second call made during the check returns at
                // once.
                updating = true;
                new EmojiStructScene(new VersionCheckCallback()).start();
                // Cleared only when a check actually starts, so a forced call that hits the
                // updating guard keeps the flag for the next call.
                this.forceRefresh = false;
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6722, new Class[0], Void.TYPE);
        }
    }

    public EmojiInfo getSticker(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 6723, new Class[]{Integer.TYPE}, EmojiInfo.class)) {
            return (EmojiInfo) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 6723, new Class[]{Integer.TYPE}, EmojiInfo.class);
        }
        // Every sticker lookup goes to chat storage; the catalogue holds only ids.
        return FuCore.getInstance().getAccountInfoStorage().getChatStorage().getEmojiById(id);
    }

    public EmojiData loadData() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6724, new Class[0], EmojiData.class)) {
            return (EmojiData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6724, new Class[0], EmojiData.class);
        }
        EmojiData emojiData;
        synchronized (EmojiManager.class) {
            // The lock is on the class, shared with saveData, so a read never overlaps a write
            // from any instance.
            int curVer = FuCore.getInstance().getAccountInfoStorage().getSettings().getInt("USER_INFO_EMOJI_VERSION", 0);
            Logger2.debug(TAG, "curVer: " + curVer);
            // A version of 0 or less means no catalogue was ever stored, so it throws instead of
            // opening the file. The constructor turns that into an empty catalogue.
            if (curVer > 0) {
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(this.dataFilePath));
                try {
                    emojiData = new MessagePack().read(in, EmojiData.class);
                } finally {
                    // Closed in finally, so the file is released even when decoding throws.
                    in.close();
                }
            } else {
                throw new IOException("no emoji data");
            }
        }
        return emojiData;
    }

    void saveData(EmojiData data) throws IOException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 6725, new Class[]{EmojiData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 6725, new Class[]{EmojiData.class}, Void.TYPE);
            return;
        }
        synchronized (EmojiManager.class) {
            // FileOutputStream truncates the existing file, so the old catalogue is replaced
            // rather than appended to.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(this.dataFilePath));
            try {
                new MessagePack().createPacker(out).write(data);
            } finally {
                out.close();
            }
            Logger2.info(TAG, "write emoji data");
        }
    }

    @Message
    public static class EmojiData {
        @Index(1)
        public String urlPrefix;
        @Index(2)
        EmojiFlavor[] flavors;
        @Index(0)
        public String resourcePrefix;
    }

    @Message
    public static class EmojiFlavor {
        @Index(1)
        public EmojiGroup[] groups;
        @Index(2)
        public String icon;
        @Index(0)
        public int flavorId;
        @Index(3)
        public String name;
    }

    /**
     * version is compared per group to decide refetching. stickerIds holds ids resolved later
     * through chat storage.
     */
    @Message
    public static class EmojiGroup {
        @Index(2)
        public int groupId;
        @Index(0)
        public String icon;
        @Index(1)
        public int[] stickerIds;
        @Index(3)
        public String name;
        @Index(4)
        public int version;
    }

    /**
     * onUpdateFinished(true) follows a stored new catalogue; false means the server version
     * matched the stored one.
     */
    public interface EmojiManagerListener {
        void onUpdateFailed();

        void onUpdateFinished(boolean changed);
    }
}
