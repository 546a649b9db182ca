/*
 * Keeps a process-wide map from key to Notice, persists it as JSON in the user-info preferences,
 * and tells Observers when an entry changes. init must run first: it either restores the map from
 * the stored JSON or, when none is stored, seeds default entries and writes them. setNumber,
 * setRedDot and putNotice all end in putNoticeAndNotify. That method stores the entry, notifies
 * observers with the entry and then with each entry listing it as a direct child, and then saves
 * the whole map.
 */
package com.lemon.faceu.common.reddot;

import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class NoticeManager extends Observable {
    /**
     * Created eagerly, so getInstance only returns it; the notices map is static and shared with
     * the static getNotice.
     */
    private static NoticeManager instance = new NoticeManager();

    private static final String TAG = "NoticeManager";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Makes init read the stored JSON, or seed the defaults, only once for this instance.
     */
    private boolean initialized = false;

    private static Map<String, Notice> notices = new HashMap<>();

    private NoticeManager() {
    }

    public static synchronized NoticeManager getInstance() {
        return instance;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1205, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1205, new Class[0], Void.TYPE);
        } else if (!this.initialized) {
            String data = FuCore.getInstance().getUserInfoPrefs().getString("USER_RED_TIP_JSON_IN_APP");
            // No stored JSON means defaults are created. Each setRedDot call below already
            // persists, and the final persist also covers entries created only through getNotice.
            if (TextUtils.isEmpty(data)) {
                // The bind-phone dot shows only when the tips preference is still 0 and the
                // account has no phone number.
                getInstance().setRedDot(Notice.KEY_SETTING_BIND_PHONE, FuCore.getInstance().getUserInfoPrefs().getInt("USER_INFO_NEED_SHOW_SETPHONE_TIPS", 0) == 0 && TextUtils.isEmpty(FuCore.getInstance().getAccountInfoStorage().getPhone()));
                getNotice(Notice.KEY_SETTING_VERSION_UPDATE);
                getInstance().setRedDot(Notice.KEY_SETTING, true);
                getNotice(Notice.KEY_NEW_FRIEND);
                getNotice(Notice.KEY_NOTIFY_TAB_MINE).dotFirst();
                getNotice(Notice.KEY_NOTIFY_TAB_LIVE);
                getInstance().setRedDot(Notice.KEY_CAMERA_SETTING, true);
                // Makes the session-avatar entry a parent, so its dot and number come from these
                // three entries; because KEY_SETTING is seeded as true, it starts with a dot.
                getNotice(Notice.KEY_SESSION_AVATAR).addChild(Notice.KEY_NEW_FRIEND, Notice.KEY_NOTIFY_TAB_MINE, Notice.KEY_SETTING);
                getInstance().setRedDot(Notice.KEY_TAB_MINE, true).dotFirst();
                getInstance().setRedDot(Notice.KEY_TAB_MINE_SERVER, false).dotFirst();
                persist();
            } else {
                try {
                    // Replaces the whole map with the parsed one. If parsing throws, the previous
                    // map stays, the error is logged, and init is still marked done.
                    notices = JSON.parseObject(data, new TypeReference<Map<String, Notice>>() {
                    });
                } catch (Exception e) {
                    Logger2.error(TAG, "获取红点数据失败:data=" + data + "  err:" + e.getMessage());
                }
            }
            this.initialized = true;
        }
    }

    public static Notice getNotice(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 1206, new Class[]{String.class}, Notice.class)) {
            return (Notice) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 1206, new Class[]{String.class}, Notice.class);
        }
        Notice n;
        // A missing key is created with number 0 and no dot and is stored, so callers never get
        // null and the new entry is written at the next persist.
        if (notices.containsKey(key)) {
            n = (Notice) notices.get(key);
        } else {
            n = new Notice(key, 0);
            notices.put(key, n);
        }
        return n;
    }

    public void setNumber(String key, @IntRange(from = 0, to = 2147483647L) int number) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(number)}, this, changeQuickRedirect, false, 1207, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(number)}, this, changeQuickRedirect, false, 1207, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Notice n = getNotice(key);
        n.setNumber(number);
        putNoticeAndNotify(key, n, true);
    }

    public Notice setRedDot(String key, boolean show) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1208, new Class[]{String.class, Boolean.TYPE}, Notice.class)) {
            return (Notice) PatchProxy.accessDispatch(new Object[]{key, new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1208, new Class[]{String.class, Boolean.TYPE}, Notice.class);
        }
        Notice n = getNotice(key);
        // On a parent entry the flag write is ignored, but the entry is still marked dot-first,
        // notified and saved.
        n.setShowRedDot(show);
        n.dotFirst();
        putNoticeAndNotify(key, n, true);
        return n;
    }

    public void putNotice(String key, Notice notice) {
        if (PatchProxy.isSupport(new Object[]{key, notice}, this, changeQuickRedirect, false, 1209, new Class[]{String.class, Notice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, notice}, this, changeQuickRedirect, false, 1209, new Class[]{String.class, Notice.class}, Void.TYPE);
        } else {
            putNoticeAndNotify(key, notice, true);
        }
    }

    public void putNoticeAndNotify(String key, Notice notice, boolean notify) {
        if (PatchProxy.isSupport(new Object[]{key, notice, new Byte(notify ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1210, new Class[]{String.class, Notice.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, notice, new Byte(notify ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1210, new Class[]{String.class, Notice.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        notices.put(key, notice);
        if (notify) {
            try {
                // Observable only delivers after setChanged and clears the flag once it has
                // notified, so the flag is set again before every notifyObservers call.
                setChanged();
                notifyObservers(notice);
                // Only direct parents are notified, not their ancestors. getNotice finds each name
                // already in the map, so the map is not modified during this loop.
                for (String name : notices.keySet()) {
                    Notice n = getNotice(name);
                    if (n.getChildKeys().contains(key)) {
                        setChanged();
                        notifyObservers(n);
                    }
                }
            } catch (Exception e) {
                // An observer failure stops the remaining notifications but not the persist below.
                Logger2.error("Notice", e.getMessage());
            }
        }
        persist();
    }

    private void persist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE);
        } else {
            // Serializes the entire map on every change, under the same preference key that init
            // reads.
            FuCore.getInstance().getUserInfoPrefs().setString("USER_RED_TIP_JSON_IN_APP", JSON.toJSONString(notices));
        }
    }
}
