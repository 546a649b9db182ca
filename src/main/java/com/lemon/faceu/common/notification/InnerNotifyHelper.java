/*
 * Shows in-app notice banners one at a time and also builds system notifications. addNotify pushes
 * an item onto a LIFO stack unless it duplicates a pending one, then calls tryStartShow.
 * tryStartShow pops the newest item on the caller's thread and asks the registered callbacks to
 * show it on the main looper. If any callback accepts, the show time is stamped and a one-shot
 * timer calls tryStartShow again after the item's length; otherwise the item goes back on the
 * stack. The static methods send a push either to the account storage's addNotify or to a
 * contacts-helper system notification, depending on isThirdPartyLogin.
 */
package com.lemon.faceu.common.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.storage.ContactsInfo;
import com.lemon.faceu.common.storage.CustomerServiceManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RepeatingTimer;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class InnerNotifyHelper {

    /**
     * Returning true marks the banner as shown and arms the dismiss timer; if every callback
     * returns false, the item is requeued. tryStartShow passes the item's id as the fourth
     * argument.
     */
    public interface InnerNotifyCallback {
        boolean onShow(String text, int color, int length, int unReadCount);
    }

    static String TAG = "InnerNotifyHelper";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length is both the on-screen duration checked against FuUtil.getCurrentMillis() and the
     * dismiss timer delay. Text, id and msgType together form the duplicate key in addNotify.
     */
    static class InnerNotifyItem { // 内部存储类
        public String text;
        public int color;
        public int length;
        public int id;
        public int msgType;

        public InnerNotifyItem(String text, int uiColor, int uiLen, int msgId,int msgType) {
            this.text = text;
            this.color = uiColor;
            this.length = uiLen;
            this.id = msgId;
            this.msgType = msgType;
        }
    }

    /**
     * Changed only under synchronized(this). The show runnable copies the list under the same
     * lock, so callbacks can register or unregister while they are being notified.
     */
    List<InnerNotifyCallback> callbacks = new ArrayList<>(); // 内部消息展示机制回调函数
    /**
     * Set when an item is popped and again when a callback accepts it; this class never clears it,
     * so the gate in tryStartShow opens once the item's length has passed.
     */
    InnerNotifyItem currentItem; // 正在展示的Item
    long lastShowTime; // 上一次展示时间

    /**
     * Runs once after a shown item's length and calls tryStartShow again, so the stack keeps
     * draining without further addNotify calls.
     */
    RepeatingTimer.TimerCallback dismissCallback = new RepeatingTimer.TimerCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onTick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1164, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1164, new Class[0], Void.TYPE);
                return;
            }
            tryStartShow();
        }
    };
    /**
     * LIFO order: if A and then B are added while nothing is showing, B is shown first and A only
     * after B's length runs out.
     */
    Stack<InnerNotifyItem> pendingItems = new Stack<>();
    /**
     * The timer and the handler both use the main looper, so the show runnable and the timer tick
     * run on the main thread whichever thread called addNotify.
     */
    RepeatingTimer dismissTimer = new RepeatingTimer(Looper.getMainLooper(), dismissCallback);
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registering does not show anything by itself; pending items wait for the next addNotify call
     * or timer tick.
     */
    public void addCallback(@NonNull InnerNotifyCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 1156, new Class[]{InnerNotifyCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 1156, new Class[]{InnerNotifyCallback.class}, Void.TYPE);
            return;
        }
        synchronized (this) {
            Logger2.d(TAG, "addInnerNotifyCallBack");
            callbacks.add(callback);
        }
    }

    /**
     * Removal uses equals. A show already posted has copied the list, so it will still call a
     * callback removed after the copy was made.
     */
    public void removeCallback(@NonNull InnerNotifyCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 1157, new Class[]{InnerNotifyCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 1157, new Class[]{InnerNotifyCallback.class}, Void.TYPE);
            return;
        }
        synchronized (this) {
            Logger2.d(TAG, "removeInnerNotifyCallBack");
            callbacks.remove(callback);
        }
    }


    /**
     * Duplicates are checked only against pending items, so an item already on screen can be
     * queued again. tryStartShow runs even when the new item was dropped, so the call can still
     * move the queue along.
     */
    public void addNotify(String text, int uiColor, int uiLen, int msgId, int msgType) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(uiColor), new Integer(uiLen), new Integer(msgId), new Integer(msgType)}, this, changeQuickRedirect, false, 1158, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(uiColor), new Integer(uiLen), new Integer(msgId), new Integer(msgType)}, this, changeQuickRedirect, false, 1158, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean bIsSame = false;
        Logger2.d(TAG, "addInnerNotify, text:%s", text);
        for (InnerNotifyItem item : pendingItems) {
            if ((StringUtils.isEqual(text, item.text)) && msgId == item.id && msgType == item.msgType) {
                bIsSame = true;
                break;
            }
        }
        if (!bIsSame){
            pendingItems.push(new InnerNotifyItem(text, uiColor, uiLen, msgId,msgType));
        }

        tryStartShow();
    }

    /**
     * Three gates are checked in order: the current item is still inside its length, the stack is
     * empty, or there are no callbacks. Any of them returns without touching the stack.
     */
    public void tryStartShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1159, new Class[0], Void.TYPE);
            return;
        }
        // Example: length 1500 and a show at t=10000. A call at t=11000 returns here because 1000
        // < 1500; a call at t=11600 continues.
        if (currentItem != null && FuUtil.getCurrentMillis() - lastShowTime < currentItem.length) { // 正在展示且处于展示时长之内
            Logger2.d(TAG, "tryStartShow, return, stillshow,text:%s", currentItem.text);
            return;
        }

        if (pendingItems.size() <= 0) {
            Logger2.d(TAG, "tryStartShow, return, no item in stack");
            return;
        }

        if (callbacks.size() == 0) {
            Logger2.d(TAG, "tryStartShow, return, CallBack null");
            return;
        }

        // The item is popped before posting, so a second call on this thread cannot take the same
        // item.
        final InnerNotifyItem item = pendingItems.pop();
        currentItem = item;

        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1163, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1163, new Class[0], Void.TYPE);
                    return;
                }
                // Callbacks are copied under the lock and then called outside it, so a callback
                // that adds or removes callbacks neither changes the list being iterated nor holds
                // the monitor.
                List<InnerNotifyCallback> cbCopies = new ArrayList<>();
                boolean cb = false;
                synchronized (InnerNotifyHelper.this) {
                    cbCopies.addAll(callbacks);
                }
                for (int i = 0; i < cbCopies.size(); ++i) {
                    // Every callback is called even after one returns true; a single true is
                    // enough to count the item as shown.
                    if (cbCopies.get(i).onShow(item.text, item.color, item.length, item.id)) {
                        cb = true;
                    }
                }
                // lastShowTime is stamped only when the item is accepted, and the timer calls
                // tryStartShow again after exactly item.length.
                if (cb) {
                    currentItem = item;
                    lastShowTime = FuUtil.getCurrentMillis();
                    dismissTimer.postOnce(item.length);
                } else {
                    // Put back on top, so it is the next item tried. No timer is armed here, so it
                    // waits for a later addNotify call or timer tick.
                    pendingItems.push(item);
                }
            }
        });
    }

    public void removeSilentItems() { // 去掉静默类型消息
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1160, new Class[0], Void.TYPE);
            return;
        }
        // The stack is drained into a temporary stack, skipping silent types, and then poured
        // back. The double reversal keeps the remaining items in their original order, and the
        // item on screen is not touched.
        Stack<InnerNotifyItem> temps = new Stack<>();
        while (!pendingItems.empty()) {
            InnerNotifyItem item = pendingItems.pop();
            if (isSilentType(item.msgType)) {
                continue;
            } else {
                temps.push(item);
            }
        }

        while (!temps.empty()) {
            pendingItems.push(temps.pop());
        }
    }

    public static void showNotification(String talkerId, String nickName, int msgType, int badge, Class<?> clazz) { // 显示一条通知栏消息
        if (PatchProxy.isSupport(new Object[]{talkerId, nickName, new Integer(msgType), new Integer(badge), clazz}, null, changeQuickRedirect, true, 1161, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{talkerId, nickName, new Integer(msgType), new Integer(badge), clazz}, null, changeQuickRedirect, true, 1161, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Class.class}, Void.TYPE);
        } else {
            // Same as the link variant with a null deep link, so types 10004 and 20001 fall
            // through to the class-based activity intent.
            showNotificationWithLink(talkerId, nickName, msgType, badge, clazz, null);
        }
    }

    /**
     * If isThirdPartyLogin is true, the push becomes text passed to the account storage's
     * addNotify with color -1, length 1500 and badge in the fourth argument. Otherwise a
     * PendingIntent is built and given to the matching contacts-helper notify method. Both paths
     * end with refreshNotifications unless they returned early.
     */
    public static void showNotificationWithLink(String talkerId, String nickName, int msgType, int badge, Class<?> clazz, String deepLinkUri) {
        if (PatchProxy.isSupport(new Object[]{talkerId, nickName, new Integer(msgType), new Integer(badge), clazz, deepLinkUri}, null, changeQuickRedirect, true, 1162, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Class.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{talkerId, nickName, new Integer(msgType), new Integer(badge), clazz, deepLinkUri}, null, changeQuickRedirect, true, 1162, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Class.class, String.class}, Void.TYPE);
            return;
        }
        Logger2.e(TAG, "nickName: " + nickName + "  msgType: " + msgType + " resId: " + badge + "deepLinkUri: " + deepLinkUri + " isAppForeground: " + FuCore.getInstance().isThirdPartyLogin());
        if (FuCore.getInstance().isThirdPartyLogin()) {
            // On this path, customer-service talkers and type 20001 produce nothing and skip
            // refreshNotifications.
            if (CustomerServiceManager.isCustomerUid(talkerId)) {
                return;
            }
            if (20001 == msgType) {
                return;
            }
            // Types without a case keep the empty text but are still passed to addNotify.
            String text = "";
            switch (msgType) {
                case 0:
                case 1:
                case 700: {
                    ContactsInfo contactsInfo = FuCore.getInstance().getAccountInfoStorage().getContactStorage().getContactByUid(talkerId);
                    // If the contact is missing, the text is just the suffix with its leading
                    // space.
                    text = (contactsInfo == null ? "" : contactsInfo.getDisplayName()) + " 新消息";
                    break;
                }
                case 20:
                    text = nickName + " 好友申请";
                    break;
                case 21:
                    text = nickName + " 通过好友申请";
                    break;
                case 30: {
                    ContactsInfo contactsInfo = FuCore.getInstance().getAccountInfoStorage().getContactStorage().getContactByUid(talkerId);
                    text = (contactsInfo == null ? "" : contactsInfo.getDisplayName()) + " 截屏!";
                    break;
                }
                case 500: {
                    ContactsInfo contactsInfo = FuCore.getInstance().getAccountInfoStorage().getContactStorage().getContactByUid(talkerId);
                    text = contactsInfo == null ? "" : contactsInfo.getDisplayName() + " 截屏!";
                    break;
                }
                // These types return before both addNotify and refreshNotifications.
                case 10000:
                case 10004:
                    return;
            }
            FuCore.getInstance().getAccountStorage().addNotify(text, -1, 1500, badge, msgType);
        } else {
            Intent intent;
            // A deep link replaces the activity target only for 10004 and 20001; a null or empty
            // link falls back to the class-based intent.
            if (msgType == 10004 && !StringUtils.isNullOrEmpty(deepLinkUri)) {
                intent = new Intent();
                intent.setData(Uri.parse(deepLinkUri));
            } else if (msgType == 20001 && !StringUtils.isNullOrEmpty(deepLinkUri)) {
                // For 20001 notifyThirdPartyPush receives the service PendingIntent. The activity
                // PendingIntent built below reaches no notify call, because the switch has no
                // 20001 case.
                intent = new Intent("com.lemon.faceu.LIVE_SERVICE");
                intent.setData(Uri.parse(deepLinkUri));
                PendingIntent piService = PendingIntent.getService(FuCore.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                FuCore.getInstance().getContactsHelper().notifyThirdPartyPush(nickName, piService);
            } else {
                intent = new Intent(FuCore.getInstance().getContext(), clazz);
                intent.putExtra("notify_msg_type", msgType);
                intent.putExtra("talkerId", talkerId);
                // NEW_TASK is required when starting an activity from a non-activity context;
                // CLEAR_TASK makes the target the only activity in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Customer-service talkers get an open_chatting_page string extra for the target
                // activity to read.
                if (CustomerServiceManager.isCustomerUid(talkerId)) {
                    intent.putExtra("open_chatting_page", "open_chatting_page");
                }
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent of any equal intent
            // and overwrites its extras, so earlier notifications built on the same class see the
            // newest talkerId and msgType.
            PendingIntent pi = PendingIntent.getActivity(FuCore.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Types with no case here build an intent but call no notify method;
            // refreshNotifications still runs.
            switch (msgType) {
                case 0:
                case 1:
                case 700:
                    FuCore.getInstance().getContactsHelper().notifyNewMessage(talkerId, msgType, pi);
                    break;
                case 20:
                    FuCore.getInstance().getContactsHelper().notifyFriendRequest(nickName, pi);
                    break;
                case 21:
                    FuCore.getInstance().getContactsHelper().notifyFriendAccepted(nickName, pi);
                    break;
                case 30:
                    FuCore.getInstance().getContactsHelper().notifyScreenshot(talkerId, pi);
                    break;
                case 500:
                    FuCore.getInstance().getContactsHelper().notifyOtherScreenshot(talkerId, pi);
                    break;
                case 10000:
                    FuCore.getInstance().getContactsHelper().notifyTextMessage(nickName, pi);
                    break;
                case 10004:
                    FuCore.getInstance().getContactsHelper().notifyThirdPartyPush(nickName, pi);
                    break;
            }
        }
        FuCore.getInstance().getContactsHelper().refreshNotifications();
    }

    /**
     * These are the same chat types that showNotificationWithLink turns into new-message notices;
     * removeSilentItems uses this check to purge them from the pending stack.
     */
    public static boolean isSilentType(int msgType) { // 三种静默类型消息
        return msgType == 0 || msgType == 700 || msgType == 1;
    }
}
