/*
 * Gives app code one place to recognize the customer-service account and to show its messages.
 * Identity checks compare a session, message, contact or uid against the fixed id "10002@user".
 * Image display first tries the message's original local file through the shared bitmap cache,
 * then falls back to fetching the image URL and posting the result to the main thread. Red-point
 * and tips state live in account key-value settings, and events go out over the app EventBus.
 * Every method except getInstance and isCustomerCode first lets PatchProxy dispatch to a
 * replacement body.
 */
package com.lemon.faceu.common.storage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.CustomerMsgEvent;
import com.lemon.faceu.common.event.RedPointCheckEvent;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.image.ImageLoadService.ImageLoadCallback;
import com.lemon.faceu.sdk.utils.Logger;
import com.lemon.yoka.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomerServiceManager {

    /**
     * Tag passed to every Logger call here, including the calls inside the remote-load callback.
     */
    public static final String TAG = "ap";
    /**
     * Checked by each PatchProxy.isSupport call in this class; when that reports a patch, the
     * method returns whatever accessDispatch yields and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Held only in memory, so it is false after each process start until setCustomerEnabled is
     * called; being atomic, callers on any thread see the latest value.
     */
    private AtomicBoolean customerEnabled = new AtomicBoolean(false);

    public boolean isCustomerEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1675, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1675, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return customerEnabled.get();
    }

    public void setCustomerEnabled(boolean customerEnabled) {
        // The boolean argument is handed to the patch as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(customerEnabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1676, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(customerEnabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1676, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.customerEnabled.set(customerEnabled);
    }

    // lazily created singleton
    private static class InstanceHolder {
        /**
         * The JVM initializes this holder only on the first getInstance call, and class
         * initialization makes that single creation thread-safe without locking.
         */
        static final CustomerServiceManager INSTANCE = new CustomerServiceManager();
    }

    /**
     * Unlike the other methods, this one has no PatchProxy check, so it cannot be redirected.
     */
    public static CustomerServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True only for a non-null session whose talker id equals "10002@user" exactly;
     * TextUtils.equals turns a null talker id into false rather than throwing.
     */
    public static boolean isCustomerConversation(SessionInfo sessionInfo) {
        if (PatchProxy.isSupport(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 1677, new Class[]{SessionInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 1677, new Class[]{SessionInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (sessionInfo == null || !TextUtils.equals(sessionInfo.getTalkerId(), "10002@user")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as isCustomerConversation, applied to a single message's talker id.
     */
    public static boolean isCustomerMsg(MsgInfo msgInfo) {
        if (PatchProxy.isSupport(new Object[]{msgInfo}, null, changeQuickRedirect, true, 1678, new Class[]{MsgInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msgInfo}, null, changeQuickRedirect, true, 1678, new Class[]{MsgInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (msgInfo == null || !TextUtils.equals(msgInfo.getTalkerId(), "10002@user")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * False for a null info and for a null or empty original path, so callers can test this before
     * touching the file.
     */
    public static boolean hasOriginalPath(ImgMsgInfo imgMsgInfo) {
        if (PatchProxy.isSupport(new Object[]{imgMsgInfo}, null, changeQuickRedirect, true, 1679, new Class[]{ImgMsgInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{imgMsgInfo}, null, changeQuickRedirect, true, 1679, new Class[]{ImgMsgInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (imgMsgInfo == null || TextUtils.isEmpty(imgMsgInfo.getOriginalPath())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matches on the contact's uid rather than a talker id and logs the uid on a match; a null
     * contact or null uid gives false.
     */
    public static boolean isCustomerContact(ContactsInfo contactsInfo) {
        if (PatchProxy.isSupport(new Object[]{contactsInfo}, null, changeQuickRedirect, true, 1680, new Class[]{ContactsInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{contactsInfo}, null, changeQuickRedirect, true, 1680, new Class[]{ContactsInfo.class}, Boolean.TYPE)).booleanValue();
        }
        if (contactsInfo != null && TextUtils.equals(contactsInfo.getUid(), "10002@user")) {
            Logger.d(TAG, contactsInfo.getUid());
            return true;
        }
        return false;
    }

    /**
     * Null and "" both return false through TextUtils.isEmpty; any other string must equal
     * "10002@user" exactly.
     */
    public static boolean isCustomerUid(String targetUid) {
        if (PatchProxy.isSupport(new Object[]{targetUid}, null, changeQuickRedirect, true, 1681, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{targetUid}, null, changeQuickRedirect, true, 1681, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(targetUid)) {
            return false;
        } else {
            if (TextUtils.equals(targetUid, "10002@user")) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reads the value straight from profile storage on every call, with no caching here.
     */
    public static int getCustomerSetting() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1682, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1682, new Class[0], Integer.TYPE)).intValue();
        }
        return FuCore.getInstance().getAccountInfoStorage().getProfileStorage().getCustomerState();
    }

    public static void sendCustomerEvent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1683, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "send customer event");
        CustomerMsgEvent customerMsgEvent = new CustomerMsgEvent();
        // Posting on the context's main looper makes subscribers receive the event on the UI
        // thread, whatever thread called this.
        EventBus.getInstance().postOnLooper(customerMsgEvent, FuCore.getInstance().getContext().getMainLooper());
    }

    /**
     * Returns the cached bitmap for the path when there is one; otherwise it decodes the file
     * scaled down and caches the result under the path. An empty path or a missing file yields
     * null without touching the cache.
     */
    private static Bitmap loadBitmap(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 1684, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 1684, new Class[]{String.class}, Bitmap.class);
        }
        // Start time for the elapsed-time log at the end.
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = (Bitmap) FuCore.getInstance().getBitmapCache().get(path);
        if (bitmap == null) {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            // The target height is a fifth of the file's outHeight: a 2000-pixel-tall image is
            // decoded for height 400, and integer division means a 4-pixel-tall one gives 0.
            bitmap = BitmapUtil.decodeScaledFile(path, BitmapUtil.getImageOptions(path).outHeight / 5, true);
            // The path is the cache key, so later calls for the same file skip the disk.
            FuCore.getInstance().getBitmapCache().put(path, bitmap);
        }
        if (bitmap != null) {
            // The byte count divided by 1024 gives kilobytes, so 4,194,304 bytes logs as 4096.
            Logger.d(TAG, "bitmap size = %d", Integer.valueOf(bitmap.getByteCount() / 1024));
        }
        Logger.d(TAG, "expenditure time %d", Long.valueOf(System.currentTimeMillis() - startTime));
        return bitmap;
    }

    /**
     * Follows the message's ext info id to its ImgMsgInfo in file storage and returns that
     * record's original path. It returns "" for a null message or a missing record, and otherwise
     * returns whatever getOriginalPath holds, so callers test the result with TextUtils.isEmpty.
     */
    private static String getFileOriginalPath(MsgInfo msgInfo) {
        if (PatchProxy.isSupport(new Object[]{msgInfo}, null, changeQuickRedirect, true, 1685, new Class[]{MsgInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{msgInfo}, null, changeQuickRedirect, true, 1685, new Class[]{MsgInfo.class}, String.class);
        } else if (msgInfo == null) {
            return "";
        } else {
            long nFileId = msgInfo.getExtInfoId();
            ImgMsgInfo imgMsgInfo = FuCore.getInstance().getAccountInfoStorage().getFileStorage().getImgInfo(nFileId);
            if (imgMsgInfo == null) {
                return "";
            }
            String path = imgMsgInfo.getOriginalPath();
            Logger.d(TAG, "FileOriginalPath:" + path);
            return path;
        }
    }

    /**
     * Null when the message has no usable original path or loadBitmap cannot produce a bitmap;
     * otherwise the locally decoded image.
     */
    public static final Bitmap getBitmap(MsgInfo msgInfo) {
        if (PatchProxy.isSupport(new Object[]{msgInfo}, null, changeQuickRedirect, true, 1686, new Class[]{MsgInfo.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{msgInfo}, null, changeQuickRedirect, true, 1686, new Class[]{MsgInfo.class}, Bitmap.class);
        }
        String path = getFileOriginalPath(msgInfo);
        if (!TextUtils.isEmpty(path)) {
            return loadBitmap(path);
        }
        return null;
    }

    /**
     * Tries the local file first and goes to the network path only when that yields null.
     */
    public static void showImage(final MsgInfo msgInfo, final ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{msgInfo, imageView}, null, changeQuickRedirect, true, 1687, new Class[]{MsgInfo.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgInfo, imageView}, null, changeQuickRedirect, true, 1687, new Class[]{MsgInfo.class, ImageView.class}, Void.TYPE);
            return;
        }
        Bitmap bitmap = getBitmap(msgInfo);
        if (bitmap == null) {
            loadRemoteImage(msgInfo, imageView);
        } else {
            // Clearing the tag makes any remote load still in flight for this view fail its tag
            // check, so a late download cannot replace the local image.
            imageView.setTag(null);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows the image from the message's URL: the memory cache is tried synchronously, otherwise
     * ImageLoader fetches it and the callback fills the view. A null message or a missing image
     * record leaves the view untouched.
     */
    public static void loadRemoteImage(MsgInfo msgInfo, final ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{msgInfo, imageView}, null, changeQuickRedirect, true, 1688, new Class[]{MsgInfo.class, ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgInfo, imageView}, null, changeQuickRedirect, true, 1688, new Class[]{MsgInfo.class, ImageView.class}, Void.TYPE);
        } else if (msgInfo != null) {
            long nFileId = msgInfo.getExtInfoId();
            ImgMsgInfo imgMsgInfo = FuCore.getInstance().getAccountInfoStorage().getFileStorage().getImgInfo(nFileId);
            if (imgMsgInfo != null) {
                final String url = imgMsgInfo.getImageUrl();
                // the tag lets the callback skip views that were rebound to another image
                imageView.setTag(url);
                // The same bitmap cache holds both local paths and URLs, each entry keyed by its
                // own string.
                final Bitmap remoteBmp = (Bitmap) FuCore.getInstance().getBitmapCache().get(url);
                if (remoteBmp == null) {
                    // The load is asynchronous; this method returns right after starting it, and
                    // the view is filled later from onLoaded.
                    ImageLoader.getInstance().load(url, CacheFactory.getCommonCache(), new ImageLoadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoaded(String imageTag, Bitmap bitmap) {
                            if (PatchProxy.isSupport(new Object[]{imageTag, bitmap}, this, changeQuickRedirect, false, 1694, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{imageTag, bitmap}, this, changeQuickRedirect, false, 1694, new Class[]{String.class, Bitmap.class}, Void.TYPE);
                                return;
                            }
                            Logger.d(CustomerServiceManager.TAG, "load customer image url = %s", imageTag);
                            if (bitmap != null) {
                                Logger.d(CustomerServiceManager.TAG, "load customer image url = %s,bitmap = %d", imageTag, Integer.valueOf(bitmap.getByteCount() / 1024));
                            }
                            // The view is updated through a main-looper Handler, so it is touched
                            // only on the UI thread, whichever thread delivers onLoaded.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1695, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1695, new Class[0], Void.TYPE);
                                    } else if (TextUtils.equals(imageTag, (String) imageView.getTag())) {
                                        if (bitmap != null) {
                                            imageView.setImageBitmap(bitmap);
                                        } else {
                                            // A null bitmap is treated as a failed load, so the
                                            // error placeholder is shown instead of leaving the
                                            // old image in place.
                                            imageView.setImageDrawable(FuCore.getInstance().getContext().getResources().getDrawable(R.drawable.im_customer_error_img_msg));
                                        }
                                    }
                                }
                            });
                            // Runs right after posting and before the UI update, caching the
                            // result under the tag the loader reports.
                            FuCore.getInstance().getBitmapCache().put(imageTag, bitmap);
                        }
                    });
                    // Returning here keeps the cache-hit branch below from running while a load is
                    // pending.
                    return;
                }
                // Cache hit: the bitmap is set synchronously and the tag stays as the URL.
                imageView.setImageBitmap(remoteBmp);
            }
        }
    }

    /**
     * True when login storage reports zero or fewer messages for "10002@user"; storage is queried
     * on each call.
     */
    public static boolean hasNoCustomerMessages() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1689, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1689, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (FuCore.getInstance().getAccountInfoStorage().getLoginStorage().getMessageCount("10002@user") > 0) {
            return false;
        }
        return true;
    }

    /**
     * Clears both red-point settings at once, then after 2500 ms posts a RedPointCheckEvent so
     * listeners re-check red points against the cleared state.
     */
    public void resetRedPointAndNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1690, new Class[0], Void.TYPE);
            return;
        }
        setRedPointState(0);
        // The delay is in milliseconds on the main looper, so the event is posted from the UI
        // thread 2.5 s later even if this was called from another thread.
        new Handler(FuCore.getInstance().getContext().getMainLooper()).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1696, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1696, new Class[0], Void.TYPE);
                    return;
                }
                RedPointCheckEvent redPointCheckEvent = new RedPointCheckEvent();
                EventBus.getInstance().post(redPointCheckEvent);
            }
        }, 2500);
    }

    /**
     * Writes the same value under both red-point keys, so the feedback item and the home-page
     * button hold the same state after every call.
     */
    public void setRedPointState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 1691, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 1691, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        FuCore.getInstance().getAccountInfoStorage().getAccountUtil().setInt("USER_INFO_SETTING_CUSTOMER_FEEDBACK_ITEM_RED_POINT", state);
        FuCore.getInstance().getAccountInfoStorage().getAccountUtil().setInt("USER_INFO_HOME_PAGE_SETTING_BUTTON_CUSTOMER_RED_POINT_STATE", state);
    }

    /**
     * True only when the tips setting is not 1, no customer messages exist and the uid is the
     * customer id. For example, setting 0, message count 0 and uid "10002@user" give true; setting
     * 1 gives false without querying the message count, because || stops at the first true test.
     */
    public boolean shouldShowTips(String targetUid) {
        if (PatchProxy.isSupport(new Object[]{targetUid}, this, changeQuickRedirect, false, 1692, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{targetUid}, this, changeQuickRedirect, false, 1692, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (FuCore.getInstance().getAccountInfoStorage().getAccountUtil().getInt("USER_USER_FEEDBACK_SHOW_TIPS", 0) == 1 || !hasNoCustomerMessages() || !isCustomerUid(targetUid)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any nonzero value of the flag setting counts as set; a missing key reads as 0 and gives
     * false.
     */
    public static boolean hasCustomerFlag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1693, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1693, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (FuCore.getInstance().getAccountInfoStorage().getAccountUtil().getInt("USER_INFO_CUSTOM_FLAG", 0) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the exact code 5000 gives true; this method has no PatchProxy check.
     */
    public static boolean isCustomerCode(int code) {
        if (code == 5000) {
            return true;
        }
        return false;
    }
}
