/*
 * Keeps, for each string tag, a list of FuCamThreadTask subscribers that callers add, remove and
 * read back. subscribe creates a tag's list on first use. getSubscribers hands out the stored
 * lists themselves, so changes made through them show up in the registry.
 */
package com.lm.camerabase.common.thread;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按tag维护订阅者列表
 */


public class TopicRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEFAULT_TAG = "default";

    //订阅列表
    private Map<String, ArrayList<FuCamThreadTask>> subscribers = new ConcurrentHashMap<>();

    /**
     * 订阅tag
     */
    public void subscribe(@NonNull String tag, @NonNull FuCamThreadTask subscriber) {
        if (PatchProxy.isSupport(new Object[]{tag, subscriber}, this, changeQuickRedirect, false, 10870, new Class[]{String.class, FuCamThreadTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, subscriber}, this, changeQuickRedirect, false, 10870, new Class[]{String.class, FuCamThreadTask.class}, Void.TYPE);
            return;
        }
        ArrayList<FuCamThreadTask> list;
        // The check and the insert share one lock, so two first subscriptions to the same tag end
        // up in a single list. Subscribing the same task twice stores it twice.
        synchronized (subscribers) {
            if (!subscribers.containsKey(tag)) {
                list = new ArrayList<>();
                subscribers.put(tag, list);
            } else {
                list = subscribers.get(tag);
            }
            list.add(subscriber);
        }
    }

    /**
     * 将订阅者从注册表中移除
     */
    public void unsubscribe(@NonNull String tag, @NonNull FuCamThreadTask subscriber) {
        if (PatchProxy.isSupport(new Object[]{tag, subscriber}, this, changeQuickRedirect, false, 10871, new Class[]{String.class, FuCamThreadTask.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, subscriber}, this, changeQuickRedirect, false, 10871, new Class[]{String.class, FuCamThreadTask.class}, Void.TYPE);
            return;
        }
        if (subscribers.containsKey(tag)) {
            // ArrayList.remove drops only the first equal entry, so a subscriber added twice needs
            // two calls. The tag's list stays registered even when it becomes empty.
            subscribers.get(tag).remove(subscriber);
        }
    }

    /**
     * 删除话题
     */
    public void removeTopic(@NonNull String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 10872, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 10872, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Drops the tag and its whole list, so a later subscribe to that tag starts a new list.
        subscribers.remove(tag);
    }

    /**
     * 获取指定tag下的所有订阅者
     */
    @NonNull
    public ArrayList<FuCamThreadTask> getSubscribers(@NonNull String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 10873, new Class[]{String.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 10873, new Class[]{String.class}, ArrayList.class);
        }
        // A known tag returns its stored list, not a copy. An unknown tag returns a fresh empty
        // list that is never registered, so adding to it does not change the registry.
        if (subscribers.containsKey(tag)) {
            return subscribers.get(tag);
        } else {
            return new ArrayList<>();
        }
    }

}
