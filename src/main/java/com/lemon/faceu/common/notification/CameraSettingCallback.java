/*
 * Posts the app's system notifications: unread chat messages, screenshots, friend events, send
 * failures, forced logout, APK download progress and result, and deep links. It also plays a
 * throttled sound with a vibration. Each show method takes the same path: a PatchProxy redirect
 * check, then a lookup of a string key in notificationKeys, whose list index becomes the
 * notification id, then a Notification.Builder filled with text and posted through the shared
 * NotificationManager. A key seen before reuses its id, so posting it again replaces the earlier
 * notification instead of adding one. The download methods share progressNotification and only
 * land in one slot when called with matching keys.
 */
package com.lemon.faceu.common.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.ContactUtils;
import com.lemon.faceu.common.faceutils.FileUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.storage.ContactsInfo;
import com.lemon.faceu.common.storage.CustomerServiceManager;
import com.lemon.faceu.common.storage.FriendRegInfo;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.buildinfo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A second instance would start its own key list at id 0, so its notifications would replace this
 * instance's ones that hold the same ids.
 */
public class CameraSettingCallback {
    /**
     * Static hook passed to every PatchProxy check below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    String TAG = "NotifyHelper";
    // soundpool, vibrator
    int vibrateIntervalSeconds = 5;
    /**
     * Time in seconds of the last sound and vibration, compared against vibrateIntervalSeconds
     * (5). It starts at 0, so the first playSoundAndVibrate plays whenever the clock reads more
     * than 5.
     */
    int lastVibrateTime = 0;
    /**
     * Fetched once in the constructor and used by every instance show method; clearAll, being
     * static, fetches its own.
     */
    private NotificationManager notificationManager;
    SoundPool soundPool;
    /**
     * Load handle returned by soundPool.load; playSoundAndVibrate plays it.
     */
    int soundId;
    SoundPool soundPoolHoi;
    int soundIdHoi;
    /**
     * Gives the 300 ms buzz in playSoundAndVibrate.
     */
    Vibrator vibrator;

    /**
     * Last notification built by the download methods, replaced on each start, progress and result
     * call. The progress method posts nothing while it is null.
     */
    Notification progressNotification;

    // key of each posted notification; its index in the list is the notification id
    private List<String> notificationKeys;

    /**
     * Needs FuCore to already hold a Context, because the notification service, both sound loads
     * and the vibrator are all fetched through it.
     */
    public CameraSettingCallback() {
        this.notificationManager = (NotificationManager) FuCore.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        this.soundPool = new SoundPool(1, 1, 1);
        // SoundPool.load returns a handle at once and finishes loading in the background, so a
        // play issued before loading ends may make no sound.
        this.soundId = this.soundPool.load(FuCore.getInstance().getContext(), R.raw.notification, 1);
        this.soundPoolHoi = new SoundPool(1, 1, 1);
        this.soundIdHoi = this.soundPoolHoi.load(FuCore.getInstance().getContext(), R.raw.notification_hoi, 1);
        this.vibrator = (Vibrator) FuCore.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Starts empty, so the first key posted gets id 0; keys are only ever appended, never
        // removed, so an id stays bound to its key for the life of the instance.
        this.notificationKeys = new ArrayList<>();
        // Non-null from the start, so showDownloadProgressNotification can post even if no start
        // call came first.
        this.progressNotification = new Notification();
    }

    /**
     * Devices on API 21 and above get the gray notification icon; older ones get the launcher
     * icon.
     */
    private int getSmallIcon() {
        if (Build.VERSION.SDK_INT >= 21) {
            return R.drawable.ic_notification_gray;
        } else {
            return R.drawable.ic_launcher;
        }
    }

    /**
     * Posts or replaces one sender's unread-message notification. The key is the bare uid, so each
     * new message from the same sender updates one entry. type picks a label: 0, 1 and 700 each
     * add one, and any other type adds none. Tapping fires intent, and auto-cancel then clears the
     * entry.
     */
    public void showUnreadNotification(String uid, int type, PendingIntent intent) {
        String strContent;
        // When isSupport reports a patch for this method, the boxed arguments and their types go
        // to accessDispatch and this body is skipped. Every public method here opens with the same
        // guard, each with its own number.
        if (PatchProxy.isSupport(new Object[]{uid, new Integer(type), intent}, this, changeQuickRedirect, false, 1165, new Class[]{String.class, Integer.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, new Integer(type), intent}, this, changeQuickRedirect, false, 1165, new Class[]{String.class, Integer.TYPE, PendingIntent.class}, Void.TYPE);
            return;
        }
        int id = -1;
        // Linear search of the key list. A key is only added when absent, so at most one index
        // matches. Example: keys ["a", "update_effect"] and uid "a" give id 0.
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uid.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        // A customer-service uid skips the contact lookup and gets fixed service text instead of a
        // display name.
        boolean bIsService = CustomerServiceManager.isCustomerUid(uid);
        // A new key is appended, so its id is the old list size; with two keys already stored the
        // new id is 2. The key is stored before the contact check below, so a uid whose contact is
        // missing still keeps its reserved id.
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uid);
        }
        ContactsInfo info = FuCore.getInstance().getAccountInfoStorage().getContactStorage().getContactByUid(uid);
        // Only regular senders need a contact. A service uid goes on with info null, which is why
        // info is read only in the non-service branch.
        if (!bIsService && info == null) {
            Logger2.error(this.TAG, "can't find contact who's uid is " + uid);
            return;
        }
        String strTicker;
        if (bIsService) {
            strTicker = "有咖客服";
        } else {
            // For regular senders the ticker, and later the title, is the contact's display name
            // plus the type label.
            strTicker = info.getDisplayName();
            if (type == 0) {
                strTicker = strTicker + " 文字消息";
            } else if (type == 1) {
                strTicker = strTicker + " 图片消息";
            } else if (type == 700) {
                strTicker = strTicker + " 视频消息";
            }
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon());
        builder.setTicker(strTicker);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentTitle(strTicker);
        builder.setContentIntent(intent);
        // Stays 0 for service messages, so the log line below reports 0 unread for them.
        int unread = 0;
        if (!bIsService) {
            // Count read from profile storage for this uid. Example: 3 unread image messages (type
            // 1) give content "[3条]" followed by the image label.
            unread = FuCore.getInstance().getAccountInfoStorage().getProfileStorage().getUnreadCount(uid);
            strContent = "[" + unread + "条]";
            if (type == 0) {
                strContent = strContent + " 文字消息";
            } else if (type == 1) {
                strContent = strContent + " 图片消息";
            } else if (type == 700) {
                strContent = strContent + " 视频消息";
            }
        } else {
            strContent = "";
            // Service messages overwrite the title and ticker set above with one fixed line and
            // leave the content text empty.
            builder.setContentTitle("你有一条客服消息，请查收。");
            builder.setTicker("你有一条客服消息，请查收。");
        }
        builder.setContentText(strContent);
        // Reusing the id of an earlier post for this uid replaces that notification rather than
        // adding a second one.
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postUnReadNotification, uid:%s, showname:%s, unread:%d", uid, strTicker, Integer.valueOf(unread));
    }

    /**
     * Uses the fixed key "update_effect", so each call replaces the previous effect notice. The
     * title is fixed and strText fills both ticker and body.
     */
    public void showUpdateEffectNotification(String strText, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{strText, intent}, this, changeQuickRedirect, false, 1166, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strText, intent}, this, changeQuickRedirect, false, 1166, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        String uniqueId = "update_effect";
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uniqueId);
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(strText).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle("Faceu").setContentText(strText).setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
    }

    /**
     * Key is uid plus "_ss" (uid "u1" gives "u1_ss"), which keeps it apart from the same sender's
     * unread entry. The key is stored before the contact check, and a uid with no contact returns
     * without posting.
     */
    public void showScreenShotNotification(String uid, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1167, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1167, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        String uniqueId = uid + "_ss";
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uniqueId);
        }
        ContactsInfo info = FuCore.getInstance().getAccountInfoStorage().getContactStorage().getContactByUid(uid);
        if (info == null) {
            Logger2.error(this.TAG, "can't find contact who's uid is " + uid);
            return;
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(info.getDisplayName() + " 截屏！").setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(info.getDisplayName()).setContentText("截屏").setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postScreenShotNotification, uid:%s, showname:%s ", uid, info.getDisplayName());
    }

    /**
     * Key suffix "_css" differs from the plain screenshot's "_ss", so a chat screenshot and a
     * plain screenshot from one sender can show side by side. A missing contact posts nothing.
     */
    public void showChatScreenShotNotification(String uid, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1168, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1168, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        String uniqueId = uid + "_css";
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uniqueId);
        }
        ContactsInfo info = FuCore.getInstance().getAccountInfoStorage().getContactStorage().getContactByUid(uid);
        if (info == null) {
            Logger2.error(this.TAG, "can't find contact who's uid is " + uid);
            return;
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(info.getDisplayName() + " 聊天中截屏！").setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(info.getDisplayName()).setContentText("聊天中截屏").setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postChatScreenShotNotification, uid:%s, showname:%s ", uid, info.getDisplayName());
    }

    /**
     * Key uid plus "_stradd". The uid itself is the title and there is no contact lookup, so this
     * posts even for uids not in the contact list. Unlike its neighbours it writes no log line.
     */
    public void showStrangerAddNotification(String uid, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1169, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1169, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        String uniqueId = uid + "_stradd";
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uniqueId);
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(uid + " 与你互相喜欢").setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(uid).setContentText("与你互相喜欢").setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
    }

    /**
     * Key uid plus "_apply", separate from the allow entry for the same uid. The raw uid is the
     * title and the ticker prefix; the log labels it as the nickname.
     */
    public void showApplyNotification(String uid, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1170, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1170, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        String uniqueId = uid + "_apply";
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uniqueId);
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(uid + " 申请成为你的好友").setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(uid).setContentText("申请成为你的好友").setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postApplyNotification, nickname:%s ", uid);
    }

    /**
     * Key uid plus "_allow". Like the apply notice it shows the raw uid with no contact lookup.
     */
    public void showAllowNotification(String uid, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1171, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, intent}, this, changeQuickRedirect, false, 1171, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        String uniqueId = uid + "_allow";
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uniqueId);
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(uid + " 通过了你的好友请求").setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(uid).setContentText("通过了你的好友请求").setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postAllowNotification, nickname:%s ", uid);
    }

    /**
     * One fixed key "_sf" holds every send failure, so a new failure replaces the last one.
     * isvideo picks the video or the image label for the ticker and body. For PatchProxy the
     * boolean is boxed as Byte 1 or 0.
     */
    public void showSendFailNotification(boolean isvideo, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isvideo ? (byte) 1 : (byte) 0), intent}, this, changeQuickRedirect, false, 1172, new Class[]{Boolean.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isvideo ? (byte) 1 : (byte) 0), intent}, this, changeQuickRedirect, false, 1172, new Class[]{Boolean.TYPE, PendingIntent.class}, Void.TYPE);
            return;
        }
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if ("_sf".equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add("_sf");
        }
        String msg = (isvideo ? "视频" : "图片") + "发送失败";
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(msg).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle("失败").setContentText(msg).setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postSendFailNotification");
    }

    /**
     * Fixed key "_fl", so repeated forced logouts keep a single entry; ticker and body share one
     * fixed line.
     */
    public void showForceLogoutNotification(PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 1173, new Class[]{PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 1173, new Class[]{PendingIntent.class}, Void.TYPE);
            return;
        }
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if ("_fl".equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add("_fl");
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker("你的帐号已在其他设备登录").setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle("登出").setContentText("你的帐号已在其他设备登录").setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postForceLogoutNotification");
    }

    /**
     * Key is count plus "_add". A later call with count 3 replaces the "3_add" entry, while count
     * 4 posts a second, separate one.
     */
    public void showNewFriendNotification(int count, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count), intent}, this, changeQuickRedirect, false, 1174, new Class[]{Integer.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count), intent}, this, changeQuickRedirect, false, 1174, new Class[]{Integer.TYPE, PendingIntent.class}, Void.TYPE);
            return;
        }
        String uniqueId = count + "_add";
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (uniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(uniqueId);
        }
        HashMap<String, String> contactMap = ContactUtils.getContactMap();
        // Needs at least one registration record: get(0) on an empty list throws
        // IndexOutOfBoundsException, after this call's key has already been stored.
        List list = FuCore.getInstance().getAccountInfoStorage().getStatusStorage().getAllRegInfos();
        // The first record's phone is looked up in the device contact map. If it has a name there,
        // that name is used; otherwise the record's faceid is shown.
        String nickname = contactMap.get(((FriendRegInfo) list.get(0)).getPhone()) != null ? contactMap.get(((FriendRegInfo) list.get(0)).getPhone()) : ((FriendRegInfo) list.get(0)).getFaceid();
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon());
        // count above 1 gives "name, and N friends joined" text; count 1 or less gives "name newly
        // joined". Example: count 3 with nickname "Li" puts the 3 after "等" in the ticker.
        if (count > 1) {
            builder.setTicker(nickname + "等" + count + "位好友加入");
        } else {
            builder.setTicker(nickname + "新加入");
        }
        // The title always shows the count, whatever text the branches chose.
        builder.setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(count + "位好友加入");
        if (count > 1) {
            builder.setContentText(nickname + "等" + count + "位好友加入");
        } else {
            builder.setContentText(nickname + "新加入");
        }
        builder.setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
        Logger2.info(this.TAG, "postNewFriendNotification, count:%d ", Integer.valueOf(count));
    }

    /**
     * The key is chosen by the caller. Progress calls must pass the same string to update this
     * entry instead of posting another. The notification has no auto-cancel or when time, and it
     * is kept in progressNotification.
     */
    public void showStartDownloadNotification(String strUniqueId, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{strUniqueId, intent}, this, changeQuickRedirect, false, 1175, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strUniqueId, intent}, this, changeQuickRedirect, false, 1175, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (strUniqueId.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(strUniqueId);
        }
        this.progressNotification = new Notification();
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setContentTitle("开始下载");
        builder.setSmallIcon(getSmallIcon());
        builder.setTicker("开始下载");
        this.progressNotification = builder.getNotification();
        this.notificationManager.notify(id, this.progressNotification);
    }

    /**
     * nProgress is a percentage on a bar of 100. Example: 42 gives the title "FaceU: 42%" and a
     * bar filled 42 of 100. Each call builds a fresh notification under the caller's key and
     * stores it in progressNotification.
     */
    public void showDownloadProgressNotification(String strUniqueId, int nProgress, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{strUniqueId, new Integer(nProgress), intent}, this, changeQuickRedirect, false, 1176, new Class[]{String.class, Integer.TYPE, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strUniqueId, new Integer(nProgress), intent}, this, changeQuickRedirect, false, 1176, new Class[]{String.class, Integer.TYPE, PendingIntent.class}, Void.TYPE);
        } else if (this.progressNotification != null) {
            int id = -1;
            for (int i = 0; i < this.notificationKeys.size(); i++) {
                if (strUniqueId.equals(this.notificationKeys.get(i))) {
                    id = i;
                }
            }
            if (id == -1) {
                id = this.notificationKeys.size();
                this.notificationKeys.add(strUniqueId);
            }
            Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
            builder.setSmallIcon(getSmallIcon());
            builder.setContentTitle("FaceU: " + nProgress + "%");
            builder.setProgress(100, nProgress, false);
            this.progressNotification = builder.getNotification();
            this.notificationManager.notify(id, this.progressNotification);
        }
    }

    /**
     * The key is filePath, so this replaces the start and progress entry only when those were
     * posted with filePath as their key. On success it posts a done notice and launches the
     * installer on the saved APK through activity. On failure it posts a failed notice whose tap
     * fires intent, then deletes the saved file.
     */
    public void showDownloadResultNotification(Activity activity, boolean bSuccess, String filePath, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(bSuccess ? (byte) 1 : 0), filePath, intent}, this, changeQuickRedirect, false, 1177, new Class[]{Activity.class, Boolean.TYPE, String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(bSuccess ? (byte) 1 : (byte) 0), filePath, intent}, this, changeQuickRedirect, false, 1177, new Class[]{Activity.class, Boolean.TYPE, String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if (filePath.equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add(filePath);
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon());
        // Only the failure notice gets a tap action; the success notice has none and no
        // auto-cancel.
        if (bSuccess) {
            builder.setTicker("下载完成");
            builder.setContentTitle("Faceu下载完成");
        } else {
            builder.setTicker("下载失败");
            builder.setContentTitle("Faceu下载失败");
            builder.setContentIntent(intent);
        }
        this.progressNotification = builder.getNotification();
        this.notificationManager.notify(id, this.progressNotification);
        String saveDir;
        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The APK path is rebuilt from filePath. It goes in the public Downloads folder when that
        // exists, else in Constants.DEFAULT_DOWNLOAD_DIR, and is named IOUtil.getHashedName(filePath)
        // plus ".apk". It must match where the download was written, or the installer and the
        // delete below act on a different file.
        String strPostfix = IOUtil.getHashedName(filePath) + ".apk";
        // Example: filePath hashing to H gives "<Downloads>/H.apk" when the public Downloads
        // folder exists, else "<DEFAULT_DOWNLOAD_DIR>/H.apk".
        if (fileDir.exists()) {
            saveDir = fileDir.getAbsolutePath() + "/" + strPostfix;
        } else {
            saveDir = Constants.DEFAULT_DOWNLOAD_DIR + "/" + strPostfix;
        }
        // Success returns right after launching the installer, so the APK stays on disk for it to
        // read.
        if (bSuccess) {
            Intent installIntent = new Intent("android.intent.action.VIEW");
            // The package-archive MIME type on a VIEW intent asks the system package installer to
            // open the file; the URI comes from FileUtil.getUri.
            installIntent.setDataAndType(FileUtil.getUri(new File(saveDir)), "application/vnd.android.package-archive");
            activity.startActivity(installIntent);
            return;
        }
        // Reached only on failure: removes whatever file sits at the rebuilt path.
        IOUtils.safeDeleteFile(new File(saveDir));
    }

    /**
     * Fixed key "deep_link". The layout matches the update-effect notice but uses its own slot, so
     * both can show at once.
     */
    public void showDeepLinkNotification(String strText, PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{strText, intent}, this, changeQuickRedirect, false, 1178, new Class[]{String.class, PendingIntent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strText, intent}, this, changeQuickRedirect, false, 1178, new Class[]{String.class, PendingIntent.class}, Void.TYPE);
            return;
        }
        int id = -1;
        for (int i = 0; i < this.notificationKeys.size(); i++) {
            if ("deep_link".equals(this.notificationKeys.get(i))) {
                id = i;
            }
        }
        if (id == -1) {
            id = this.notificationKeys.size();
            this.notificationKeys.add("deep_link");
        }
        Notification.Builder builder = new Notification.Builder(FuCore.getInstance().getContext());
        builder.setSmallIcon(getSmallIcon()).setTicker(strText).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle("Faceu").setContentText(strText).setContentIntent(intent);
        this.notificationManager.notify(id, builder.getNotification());
    }

    /**
     * Plays the first sound pool's sound and vibrates for 300 ms, at most once per throttle
     * window. Nothing is posted to the notification shade.
     */
    public void playSoundAndVibrate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1179, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1179, new Class[0], Void.TYPE);
            return;
        }
        int nowSeconds = FuUtil.getCurrentSeconds();
        // The check is strictly greater than. With interval 5 and the last play at 100, a call at
        // 105 is skipped and one at 106 plays.
        if (nowSeconds - this.lastVibrateTime > this.vibrateIntervalSeconds) {
            this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            this.vibrator.vibrate(300);
            // Updated only when the sound plays, so skipped calls do not push the quiet window
            // forward.
            this.lastVibrateTime = nowSeconds;
        }
    }

    /**
     * Static, so it fetches its own NotificationManager and cancels all of this app's
     * notifications, whichever instance posted them. No instance's key list is cleared, so later
     * posts reuse their old ids.
     */
    public static void clearAll() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1180, new Class[0], Void.TYPE);
        } else {
            ((NotificationManager) FuCore.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
