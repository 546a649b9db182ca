/*
 * Builds app notifications and posts them through the system NotificationManager, reached via
 * FuCore's context. Every notify method goes through post, which first makes sure the notification
 * channel exists on API 26 and later, then posts under a fixed id for its kind.
 * refreshNotifications and restart clear those ids; restart then fires the intent stored by
 * setRestartIntent. Nothing is posted or cleared when the system returns no NotificationManager.
 */
package com.lemon.faceu.common.contacts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lemon.faceu.common.core.FuCore;

/**
 * Posts the system notifications for incoming messages and friend events. Each kind has its own
 * notification id, so a newer notice of a kind replaces the older one; refreshNotifications drops
 * them all once the app has handled them.
 */
public class ContactsHelper {
    static final String CHANNEL_ID = "notices";
    /**
     * refreshNotifications cancels every id from ID_MESSAGE through ID_PUSH, so a new kind needs
     * an id inside this unbroken range, or that loop's bounds must change with it.
     */
    static final int ID_MESSAGE = 1;
    static final int ID_FRIEND_REQUEST = 2;
    static final int ID_FRIEND_ACCEPTED = 3;
    static final int ID_SCREENSHOT = 4;
    static final int ID_TEXT = 5;
    static final int ID_PUSH = 6;
    private PendingIntent restartIntent;

    public ContactsHelper() {
    }

    public void notifyNewMessage(String talkerId, int msgType, PendingIntent intent) {
        post(ID_MESSAGE, talkerId + " 新消息", intent);
    }

    public void notifyFriendRequest(String nickName, PendingIntent intent) {
        post(ID_FRIEND_REQUEST, nickName + " 好友申请", intent);
    }

    public void notifyFriendAccepted(String nickName, PendingIntent intent) {
        post(ID_FRIEND_ACCEPTED, nickName + " 通过好友申请", intent);
    }

    public void notifyScreenshot(String talkerId, PendingIntent intent) {
        post(ID_SCREENSHOT, talkerId + " 截屏!", intent);
    }

    /**
     * Posts under ID_SCREENSHOT like notifyScreenshot, so a notice from either method replaces the
     * other's.
     */
    public void notifyOtherScreenshot(String talkerId, PendingIntent intent) {
        post(ID_SCREENSHOT, talkerId + " 截屏!", intent);
    }

    public void notifyTextMessage(String text, PendingIntent intent) {
        post(ID_TEXT, text, intent);
    }

    public void notifyThirdPartyPush(String text, PendingIntent intent) {
        post(ID_PUSH, text, intent);
    }

    /**
     * Removes the notifications this helper posted.
     */
    public void refreshNotifications() {
        NotificationManager manager = manager();
        if (manager != null) {
            for (int id = ID_MESSAGE; id <= ID_PUSH; id++) {
                manager.cancel(id);
            }
        }
    }

    void post(int id, String text, PendingIntent intent) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = FuCore.getInstance().getContext();
        // From API 26 a notification on a channel that does not exist is not shown, so the first
        // post creates the channel and later posts find it and skip this step.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The app's own icon and label serve as icon and title, and auto-cancel removes the notice
        // once the user taps it.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    /**
     * Sets the screen that restart() opens.
     */
    public void setRestartIntent(PendingIntent intent) {
        this.restartIntent = intent;
    }

    /**
     * Drops this helper's notifications and opens the screen set by setRestartIntent, if any.
     */
    public void restart() {
        refreshNotifications();
        if (restartIntent != null) {
            try {
                restartIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled PendingIntent cannot be sent again, so it is dropped and later
                // restarts only clear the notifications.
                restartIntent = null;
            }
        }
    }

    NotificationManager manager() {
        return (NotificationManager) FuCore.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
