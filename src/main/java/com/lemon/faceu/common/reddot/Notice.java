/*
 * Holds one named notification entry: a count, a red-dot flag and an optional list of child keys.
 * An entry with no child keys reports its own number and flag. Once children are added, it ignores
 * its own fields and instead sums the children's numbers and ORs their dots. Each child is looked
 * up by key through NoticeManager.getNotice, so a tree of entries is resolved recursively at read
 * time.
 */
package com.lemon.faceu.common.reddot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Notice implements Serializable {

    /**
     * Keys that NoticeManager.init uses to seed the default entries; init makes KEY_SESSION_AVATAR
     * the parent of the new-friend, mine-tab and setting entries.
     */
    public static final String KEY_NOTIFY_TAB_MINE = "KEY_NOTIFY_TAB_MINE";
    public static final String KEY_NOTIFY_TAB_LIVE = "KEY_NOTIFY_TAB_LIVE";
    public static final String KEY_CAMERA_SETTING = "KEY_CAMERA_SETTING";
    public static final String KEY_NEW_FRIEND = "KEY_NEW_FRIEND";
    public static final String KEY_NEW_NOTICE = "KEY_NEW_NOTICE";
    public static final String KEY_SETTING = "KEY_SETTING";
    public static final String KEY_SETTING_VERSION_UPDATE = "KEY_SETTING_VERSION_UPDATE";
    public static final String KEY_SETTING_BIND_PHONE = "KEY_SETTING_BIND_PHONE";
    public static final String KEY_SESSION_AVATAR = "KEY_SESSION_AVATAR";
    public static final String KEY_TAB_MINE = "KEY_TAB_MINE";
    public static final String KEY_TAB_MINE_SERVER = "KEY_TAB_MINE_SERVER";
    public static ChangeQuickRedirect changeQuickRedirect;

    private String key;
    private int number;
    private boolean showRedDot;
    /**
     * Keys of child entries, resolved through NoticeManager. When the list is non-empty, this
     * entry becomes an aggregate whose own number and showRedDot fields are no longer read.
     */
    private List<String> childKeys = new ArrayList<>();
    /**
     * Set only through dotFirst() and never cleared here; NoticeManager.setRedDot sets it on every
     * entry it touches.
     */
    private boolean dotFirst = false;

    public Notice() {

    }

    public Notice(String key, int number, boolean showRedDot) {
        this.key = key;
        this.number = number;
        this.showRedDot = showRedDot;
    }

    public Notice(String key, int number) {
        this(key, number, false);
    }

    public boolean isShowRedDot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (childKeys.isEmpty()) {
            return showRedDot;
        } else {
            // a parent notice shows a dot if any of its children does
            boolean ret = false;
            for (String k : childKeys) {
                // getNotice creates a missing child with no dot, so an unknown child key adds
                // false rather than failing.
                Notice child = NoticeManager.getNotice(k);
                ret = ret || child.isShowRedDot();
            }
            return ret;
        }
    }

    public Notice dotFirst() {
        this.dotFirst = true;
        return this;
    }

    public boolean isDotFirst() {
        return this.dotFirst;
    }

    public void setShowRedDot(boolean showRedDot) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showRedDot ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1201, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showRedDot ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1201, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (childKeys.isEmpty()) {
            this.showRedDot = showRedDot;
        }
    }

    public List<String> getChildKeys() {
        return childKeys;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1202, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1202, new Class[0], Integer.TYPE)).intValue();
        } else if (childKeys.isEmpty()) {
            return this.number;
        } else {
            // Example: children with numbers 2, 0 and 5 give 7. The entry's own number field is
            // ignored, and a child that is itself a parent contributes its own recursive sum.
            int ret = 0;
            for (String k : childKeys) {
                ret += NoticeManager.getNotice(k).getNumber();
            }
            return ret;
        }
    }

    /**
     * Stores the raw field even on a parent entry, where getNumber returns the children's sum
     * instead.
     */
    public Notice setNumber(int number) {
        this.number = number;
        return this;
    }

    public Notice addChild(String... keys) {
        if (PatchProxy.isSupport(new Object[]{keys}, this, changeQuickRedirect, false, 1203, new Class[]{String[].class}, Notice.class)) {
            return (Notice) PatchProxy.accessDispatch(new Object[]{keys}, this, changeQuickRedirect, false, 1203, new Class[]{String[].class}, Notice.class);
        }
        for (String s : keys) {
            // Skips keys already listed, so addChild("A", "A") or a repeated call leaves a single
            // copy of A.
            if (!childKeys.contains(s)) {
                childKeys.add(s);
            }
        }
        return this;
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1204, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1204, new Class[0], String.class);
        }
        // Prints the stored fields, not the aggregated values that getNumber and isShowRedDot
        // return for a parent entry.
        final StringBuilder sb = new StringBuilder("Notice{");
        sb.append("key='").append(this.key).append('\'');
        sb.append(", number=").append(this.number);
        sb.append(", showRedDot=").append(this.showRedDot);
        sb.append('}');
        return sb.toString();
    }
}
