/*
 * Runs one share request coming from the web page and feeds its image to ShareItemsLayout. setUrl
 * pulls the current ShareData from ClientShareManager, and execute routes by shareType: 0 goes to
 * shareUrl and 2 goes to shareWebPage. Each route configures the layout through a Bundle, then
 * caches an image as a local JPEG and hands its path to the layout with setFilePath. Sources
 * starting with "http" load through Glide; any other source goes to BitmapUtil.base64ToBitmap on a
 * SaveImageTask. The loaders and the layout callbacks share the loading, cancelled and
 * errorMessage fields, and setUrl must run before execute or isDuplicate, since both read
 * shareData. Each method first asks PatchProxy.isSupport and, when it answers true, hands the call
 * to PatchProxy.accessDispatch instead of running its own body.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.router.StartUpShareHelper;
import com.lemon.yoka.uimodule.widget.ShareItemsLayout;
import com.lemon.yoka.uimodule.widget.ShareItemsLayout.OnItemsClickEventListener;
import com.lemon.yoka.uimodule.widget.ShareItemsLayout.OnShareItemsListener;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.lemon.yoka.webjs.WebJSActivity;
import com.lemon.yoka.webjs.model.ShareData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mActivity and listener inherited from ShareTask; every field below belongs to a single
 * share request.
 */
public class ClientShareTask extends ShareTask {
    private static final String TAG = "ClientShareTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor registers both listener objects on this layout, so its callbacks drive
     * reloading, reporting and the JS reply below.
     */
    private ShareItemsLayout shareItemsLayout;
    /**
     * Null until setUrl runs, and execute does nothing while it is null. Whichever loader saves
     * the image records filePath here, and onShareDataMissing later reuses it.
     */
    private ShareData shareData;

    // true while an image is being downloaded or saved
    private boolean loading = false;
    /**
     * Set by cancelTask and never cleared. After that, a successful save still stores filePath in
     * shareData but no longer pushes it to the layout.
     */
    private boolean cancelled = false;
    /**
     * Holds the most recent base64 save, so that cancelTask can detach it through finish.
     */
    private SaveImageTask saveTask;
    /**
     * Returned to the layout by getDefaultErrorTips. Only the image route sets it, on download or
     * save failure.
     */
    private String errorMessage;

    /**
     * Id of the JS call that opened the share. When it is empty, onShare sends nothing back to the
     * page.
     */
    private String callbackId;

    /**
     * The listeners are attached at construction, so every later layout callback reaches this
     * task's fields.
     */
    public ClientShareTask(Activity activity, ShareItemsLayout shareItemsLayout, TaskListener listener, String callbackId) {
        super(activity, listener);
        this.shareItemsLayout = shareItemsLayout;
        shareItemsLayout.setOnShareItemsListener(shareListener);
        shareItemsLayout.setOnItemsClickEventListener(itemsClickListener);
        this.callbackId = callbackId;
    }

    /**
     * Two tasks match only when the other reports type 6 and both carry the same non-null key:
     * fileName for shareType 0, pageUrl for shareType 2. Any other shareType never matches. For
     * example, two image shares with the same source string are duplicates.
     */
    @Override
    public boolean isDuplicate(ShareTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 10713, new Class[]{ShareTask.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 10713, new Class[]{ShareTask.class}, Boolean.TYPE)).booleanValue();
        } else if (task.getTaskType() != 6) {
            return false;
        } else {
            // The cast assumes that any task reporting type 6 is a ClientShareTask.
            ClientShareTask testTask = (ClientShareTask) task;
            if (shareData.shareType == 0) {
                return shareData.fileName != null && shareData.fileName.equals(testTask.shareData.fileName);
            }
            if (shareData.shareType == 2) {
                return shareData.pageUrl != null && shareData.pageUrl.equals(testTask.shareData.pageUrl);
            }
            return false;
        }
    }

    @Override
    public void cancelTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10714, new Class[0], Void.TYPE);
            return;
        }

        // The flag is set first so that in-flight Glide callbacks skip setFilePath. Then the
        // layout is reset and the base64 save is detached, so its onPostExecute returns early.
        cancelled = true;
        shareItemsLayout.reset();
        if (saveTask != null) {
            saveTask.finish();
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10715, new Class[0], Void.TYPE);
        } else if (shareData != null) {
            // A shareType other than 0 or 2 ends here with no listener callback.
            switch (shareData.shareType) {
                case 0:
                    shareUrl();
                    break;
                case 2:
                    shareWebPage();
                    break;
            }
        }
    }

    /**
     * An empty fileName ends the task at once with onComplete(false). Otherwise the layout is
     * configured with share key 0 and the image load starts.
     */
    private void shareUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10716, new Class[0], Void.TYPE);
        } else if (StringUtils.isNullOrEmpty(shareData.fileName)) {
            if (listener != null) {
                listener.onComplete(false, this);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("key.share.key", 0);
            bundle.putInt("key.share.bit.all", 0x1f);
            bundle.putString("key.share.data.url", shareData.pageUrl);
            bundle.putString("key.share.data.weibo.topic", shareData.topic);
            bundle.putBoolean("key.share.encode.flag", !shareData.hasEncode);
            bundle.putBoolean("key.share.failed.callback", false);
            shareItemsLayout.parseArguments(bundle);
            // Only a WebJSActivity animates the share panel in; onCancel animates it out again.
            if (mActivity instanceof WebJSActivity) {
                ((WebJSActivity) mActivity).animateShare(true);
            }
            // Runs after parseArguments, because a cached file calls setFilePath right away and
            // must reach a layout that is already configured.
            loadImageFile();
        }
    }

    /**
     * Follows the same flow as shareUrl, but it is keyed on pageUrl, carries the title, desc and
     * cover URL, and treats the cover image as optional.
     */
    private void shareWebPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10717, new Class[0], Void.TYPE);
        } else if (StringUtils.isNullOrEmpty(shareData.pageUrl)) {
            if (listener != null) {
                listener.onComplete(false, this);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("key.share.key", 2);
            bundle.putInt("key.share.bit.all", 0x1f);
            bundle.putString("key.share.data.url", shareData.pageUrl);
            bundle.putString("key.share.data.title", shareData.title);
            bundle.putString("key.share.data.sub.title", shareData.desc);
            bundle.putString("key.share.data.weibo.topic", shareData.topic);
            bundle.putString("key.share.data.cover.url", shareData.imagePreview);
            bundle.putBoolean("key.share.failed.callback", false);
            shareItemsLayout.parseArguments(bundle);
            if (mActivity instanceof WebJSActivity) {
                ((WebJSActivity) mActivity).animateShare(true);
            }
            loadCoverImage();
        }
    }

    /**
     * the cache file is <Constants.SHARE_IMAGE_PATH>/<md5 of the whole source>.jpg, so the same URL or base64
     * text always maps to one file and an existing file is reused without loading again
     */
    private void loadImageFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10718, new Class[0], Void.TYPE);
            return;
        }

        String fileName = FuUtil.md5(shareData.fileName);
        final String imagePath = getImagePath(fileName);
        File imageFile = new File(imagePath);
        // A cached file skips loading entirely, so loading is never set for it.
        if (imageFile.exists()) {
            shareItemsLayout.setFilePath(imagePath);
        } else if (shareData.fileName.startsWith("http")) {
            Glide.with(mActivity).asBitmap().load(shareData.fileName).into(new SimpleTarget<Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    if (PatchProxy.isSupport(new Object[]{resource, glideAnimation}, this, changeQuickRedirect, false, 10723, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resource, glideAnimation}, this, changeQuickRedirect, false, 10723, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                        return;
                    }
                    // The result is dropped once the activity is gone or finishing, because
                    // getString and the layout both depend on it.
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    // filePath is recorded even after a cancel so onShareDataMissing can reuse it,
                    // but the layout hears about it only while the task is not cancelled.
                    if (BitmapUtil.saveBitmapToFile(resource, new File(imagePath), Bitmap.CompressFormat.JPEG)) {
                        shareData.filePath = imagePath;
                        if (!cancelled) {
                            shareItemsLayout.setFilePath(imagePath);
                        }
                    } else {
                        // A null path together with errorMessage lets the layout show the
                        // save-failure text through getDefaultErrorTips.
                        shareItemsLayout.setFilePath(null);
                        errorMessage = mActivity.getString(R.string.str_share_pic_failed);
                    }
                    loading = false;
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 10724, new Class[]{Drawable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 10724, new Class[]{Drawable.class}, Void.TYPE);
                        return;
                    }
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    shareItemsLayout.setFilePath(null);
                    // A download failure uses the no-network text, which differs from the
                    // save-failure text above.
                    errorMessage = mActivity.getString(R.string.str_share_pic_no_net);
                    loading = false;
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10725, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10725, new Class[0], Void.TYPE);
                        return;
                    }
                    // loading turns true as soon as Glide starts, which stops onShareDataMissing
                    // from starting a second load.
                    loading = true;
                }
            });
        } else {
            // The task receives params as (source, target path); decoding and writing happen off
            // the main thread.
            saveTask = new SaveImageTask(this);
            saveTask.execute(shareData.fileName, imagePath);
        }
    }

    /**
     * Mirrors loadImageFile for imagePreview, except that it never sets errorMessage and treats a
     * missing preview as an empty path rather than a failure.
     */
    private void loadCoverImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], Void.TYPE);
            return;
        }

        if (StringUtils.isNullOrEmpty(shareData.imagePreview)) {
            // An empty preview passes "" here, unlike the null passed on the failures below.
            shareItemsLayout.setFilePath("");
            return;
        }

        String fileName = FuUtil.md5(shareData.imagePreview);
        final String imagePath = getImagePath(fileName);
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            shareItemsLayout.setFilePath(imagePath);
        } else if (shareData.imagePreview.startsWith("http")) {
            Glide.with(mActivity).asBitmap().load(shareData.imagePreview).into(new SimpleTarget<Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    if (PatchProxy.isSupport(new Object[]{resource, glideAnimation}, this, changeQuickRedirect, false, 10726, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resource, glideAnimation}, this, changeQuickRedirect, false, 10726, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                        return;
                    }
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    if (BitmapUtil.saveBitmapToFile(resource, new File(imagePath), Bitmap.CompressFormat.JPEG)) {
                        shareData.filePath = imagePath;
                        if (!cancelled) {
                            shareItemsLayout.setFilePath(imagePath);
                        }
                    } else {
                        shareItemsLayout.setFilePath(null);
                    }
                    loading = false;
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 10727, new Class[]{Drawable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 10727, new Class[]{Drawable.class}, Void.TYPE);
                        return;
                    }
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    shareItemsLayout.setFilePath(null);
                    loading = false;
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10728, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10728, new Class[0], Void.TYPE);
                        return;
                    }
                    loading = true;
                }
            });
        } else {
            saveTask = new SaveImageTask(this);
            saveTask.execute(shareData.imagePreview, imagePath);
        }
    }

    /**
     * getShareType answers the layout with the current shareType. onShare sends the chosen
     * platform back to the page as an "LMShare" message tied to callbackId.
     */
    private OnItemsClickEventListener itemsClickListener = new OnItemsClickEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getShareType(String platform) {
            if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 10729, new Class[]{String.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 10729, new Class[]{String.class}, Integer.TYPE)).intValue();
            } else {
                return shareData.shareType;
            }
        }

        @Override
        public void onShare(String platform) {
            if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 10730, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 10730, new Class[]{String.class}, Void.TYPE);
            } else if (!StringUtils.isNullOrEmpty(callbackId)) {
                JSONObject result = new JSONObject();
                try {
                    // A put failure is only logged, and the message still goes out with an empty
                    // object.
                    result.put("platform", platform);
                } catch (JSONException e) {
                    Logger2.error(TAG, e.getMessage());
                }
                listener.onMessage("LMShare", result, callbackId);
            }
        }
    };

    /**
     * Layout callbacks: report the platform, launch Uri shares, show errors, reload missing image
     * data and close the panel animation.
     */
    private OnShareItemsListener shareListener = new OnShareItemsListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPlatformSelected(String platform) {
            if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 10735, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 10735, new Class[]{String.class}, Void.TYPE);
            } else if (!StringUtils.isNullOrEmpty(platform)) {
                // Empty platform names are not reported.
                ClientShareManager.getInstance().reportSharedWhere(platform);
            }
        }

        @Override
        public void onShareUri(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 10732, new Class[]{Uri.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 10732, new Class[]{Uri.class}, Void.TYPE);
                return;
            }
            // Uri-based shares are handed to StartUpShareHelper, which runs against the current
            // activity.
            StartUpShareHelper helper = new StartUpShareHelper(uri);
            helper.startShare(mActivity);
        }

        // This task ignores both share results and share failures.
        @Override
        public void onShareResult(String uri) {
        }

        @Override
        public void onShareFailed(String message) {
        }

        @Override
        public void onError(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 10733, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 10733, new Class[]{String.class}, Void.TYPE);
            } else {
                ToastHelper.makeToast(mActivity, message, Toast.LENGTH_LONG)
                        .show();
            }
        }

        // Called when the layout lacks the image. It reuses a path that is already saved;
        // otherwise it restarts the loader matching shareType unless one is already running.
        @Override
        public void onShareDataMissing() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10731, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10731, new Class[0], Void.TYPE);
            } else {
                // 若 filePath 存在，说明数据已经 load 完成
                if (shareData == null || StringUtils.isNullOrEmpty(shareData.filePath)) {
                    // Prevents a second concurrent download or decode for the same task.
                    if (!loading) {
                        if (shareData.shareType == 0) {
                            loadImageFile();
                        } else if (shareData.shareType == 2) {
                            loadCoverImage();
                        }
                    }
                } else {
                    shareItemsLayout.setFilePath(shareData.filePath);
                }
            }
        }

        // Reverses the animateShare(true) call made in shareUrl and shareWebPage.
        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10736, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10736, new Class[0], Void.TYPE);
            } else if (mActivity instanceof WebJSActivity) {
                ((WebJSActivity) mActivity).animateShare(false);
            }
        }

        // Stays null until a load on the image route fails.
        @Override
        public String getDefaultErrorTips() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10734, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10734, new Class[0], String.class);
            } else {
                return errorMessage;
            }
        }
    };

    /**
     * Static, so it keeps no implicit reference to the task; finish clears the explicit owner.
     * onPreExecute marks loading on the UI thread, doInBackground decodes and writes the file, and
     * onPostExecute publishes the path.
     */
    private static class SaveImageTask extends AsyncTask<String, String, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;

        ClientShareTask owner;

        SaveImageTask(ClientShareTask owner) {
            this.owner = owner;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10737, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10737, new Class[0], Void.TYPE);
            } else {
                owner.loading = true;
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 10738, new Class[]{String[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 10738, new Class[]{String[].class}, Boolean.class);
            } else {
                String base64 = params[0];
                String imagePath = params[1];
                Bitmap bitmap = BitmapUtil.base64ToBitmap(base64);
                boolean result = BitmapUtil.saveBitmapToFile(bitmap, new File(imagePath), Bitmap.CompressFormat.JPEG);
                // The owner is read once into a local, because finish may clear the field from the
                // UI thread while this runs.
                ClientShareTask current = owner;
                if (result && current != null) {
                    current.shareData.filePath = imagePath;
                }
                return result;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 10739, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 10739, new Class[]{Boolean.class}, Void.TYPE);
            } else if (owner == null || owner.mActivity == null || owner.mActivity.isFinishing()) {
                return;
            } else {
                owner.loading = false;
                if (result.booleanValue()) {
                    // After a cancel the path stays in shareData but is not pushed to the layout.
                    if (!owner.cancelled) {
                        owner.shareItemsLayout.setFilePath(owner.shareData.filePath);
                    }
                } else {
                    owner.errorMessage = owner.mActivity.getString(R.string.str_share_pic_failed);
                    owner.shareItemsLayout.setFilePath(null);
                }
            }
        }

        // detaches the task from its owner so late results are ignored
        public void finish() {
            owner = null;
        }
    }

    /**
     * An empty extraName sends a simple event with no map; otherwise a one-entry map of extraName
     * to extraValue is sent. Both go to ReportChannel.TOUTIAO.
     */
    private void reportEvent(String eventName, String extraName, String extraValue) {
        if (PatchProxy.isSupport(new Object[]{eventName, extraName, extraValue}, this, changeQuickRedirect, false, 10722, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, extraName, extraValue}, this, changeQuickRedirect, false, 10722, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        Map<String, String> map = null;
        if (!StringUtils.isNullOrEmpty(extraName)) {
            map = new HashMap<>(1);
            map.put(extraName, extraValue);
        }
        if (map != null) {
            StatsManager.getInstance().sendEvent(eventName, map, ReportChannel.TOUTIAO);
        } else {
            StatsManager.getInstance().sendSimpleEvent(eventName, ReportChannel.TOUTIAO);
        }
    }

    /**
     * the directory is ensured on every call; fileName "ab12" gives Constants.SHARE_IMAGE_PATH + "/ab12.jpg"
     */
    private String getImagePath(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 10721, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 10721, new Class[]{String.class}, String.class);
        }

        String dir = Constants.SHARE_IMAGE_PATH;
        StringUtils.ensureDir(dir);
        return dir + "/" + fileName + ".jpg";
    }

    private static final String SHARE_H5_SOCIAL_MEDIA_KEY = "share_h5_social_media";
    private static final String SHARED_WHERE_KEY = "shared_where";
    private static final String SHARE_PREFIX = "share_";

    /**
     * The argument is ignored. Data comes from ClientShareManager's current share data, so that
     * data must be stored there before this call.
     */
    @Override
    public void setUrl(String bigUrlSource) {
        if (PatchProxy.isSupport(new Object[]{bigUrlSource}, this, changeQuickRedirect, false, 10720, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bigUrlSource}, this, changeQuickRedirect, false, 10720, new Class[]{String.class}, Void.TYPE);
        } else {
            shareData = ClientShareManager.getInstance().getShareData();
        }
    }

    /**
     * This is the type value that isDuplicate checks for before casting.
     */
    @Override
    public int getTaskType() {
        return 6;
    }
}
