/*
 * Turns a JSON argument string from a web page into share parameters, configures a
 * ShareItemsLayout with them, and makes a local JPEG of the share image for the layout to share.
 * setUrl must run before execute, which fills a Bundle for the layout and then calls
 * prepareShareImage. The image comes from a cache file named by the md5 of fileName if one exists;
 * otherwise Glide downloads it when fileName starts with "http", or a background ShareImageTask
 * passes it to BitmapUtil.base64ToBitmap. The layout callbacks read the shared fields isLoading,
 * isCancelled, errorMessage and shareParams.filePath to retry preparation or show errors.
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
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.router.StartUpShareHelper;
import com.lemon.yoka.uimodule.widget.ShareItemsLayout;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.lemon.yoka.webjs.WebJSActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * web js share interface.
 */

public class ShareTask2 extends ShareTask {

    private static final String TAG = "ShareTask";

    /**
     * A shareType equal to this selects web-link mode (2); any other value, including empty,
     * selects image mode (0).
     */
    private static final String SHARE_TYPE_URL = "url";
    private static final String EVENT_SHARE_H5 = "share_h5_social_media";
    private static final String KEY_SHARED_WHERE = "shared_where";
    /**
     * Builds the reported value for a chosen platform, e.g. platform "x" is reported as "share_x".
     */
    private static final String PREFIX_SHARE = "share_";

    /**
     * Stays null until setUrl parses valid JSON, and is set back to null when parsing fails.
     */
    private ShareParams shareParams;
    private ShareItemsLayout shareItemsLayout;
    /**
     * Set only on the non-http path; cancelTask detaches it through finish().
     */
    private ShareImageTask imageTask;
    /**
     * True while a download or decode runs, so onShareDataMissing does not start a second one.
     */
    private boolean isLoading = false;
    /**
     * Set by cancelTask and never cleared; it stops finished loads from handing their file to the
     * layout.
     */
    private boolean isCancelled = false;
    /**
     * Null until a load or save fails; the layout reads it through getDefaultErrorTips.
     */
    private String errorMessage;

    static class ShareParams {

        /**
         * The image source, either a URL or a string for the base64 decoder; it also seeds the
         * cache file name and the duplicate check.
         */
        String fileName;
        String pageUrl;
        String topic;
        String shareType;
        String coverUrl;
        String title;
        public String desc;
        /**
         * Set only after the JPEG is saved; the cache-hit path leaves it null.
         */
        String filePath;
    }

    /**
     * Field initializers run after super() and before this body, so both listener fields are
     * already built when they are registered here.
     */
    public ShareTask2(Activity setActivity, ShareItemsLayout sharedLayout, TaskListener setListener) {
        super(setActivity, setListener);
        shareItemsLayout = sharedLayout;
        shareItemsLayout.setOnShareItemsListener(shareItemsListener);
        shareItemsLayout.setOnItemsClickEventListener(itemsClickListener);
    }

    private ShareItemsLayout.OnItemsClickEventListener itemsClickListener = new
            ShareItemsLayout.OnItemsClickEventListener() {
                @Override
                public void onShare(String platform) { }

                @Override
                public int getShareType(String platform) {

                    // 2: web link, 0: image
                    int share_type = 0;
                    if (SHARE_TYPE_URL.equals(shareParams.shareType)) {
                        share_type = 2;
                    } else {
                        share_type = 0;
                    }
                    return share_type;
                }
            };

    private ShareItemsLayout.OnShareItemsListener shareItemsListener = new ShareItemsLayout
            .OnShareItemsListener() {
        @Override
        public void onShareResult(String platformName) {}

        @Override
        public void onShareFailed(String platformName) {}

        @Override
        public void onCancel() {}

        @Override
        public void onShareDataMissing() {
            if (shareParams != null && !StringUtils.isEmpty(shareParams.filePath)) {
                shareItemsLayout.setFilePath(shareParams.filePath);
            } else if (!isLoading) {
                prepareShareImage();
            }
        }

        @Override
        public void onShareUri(Uri uri) {
            StartUpShareHelper shareHelper = new StartUpShareHelper(uri);
            shareHelper.startShare(mActivity);
        }

        @Override
        public void onError(String errorMsg) {

            ToastHelper.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onPlatformSelected(String selectedPlatform) {

            if (!StringUtils.isEmpty(selectedPlatform)) {
                reportEvent(EVENT_SHARE_H5, KEY_SHARED_WHERE, PREFIX_SHARE + selectedPlatform);
            }

        }

        @Override
        public String getDefaultErrorTips() {
            return errorMessage;
        }
    };

    @Override
    public boolean isDuplicate(ShareTask task) {
        if (task.getTaskType() != 2) {
            return false;
        }
        return shareParams != null && ((ShareTask2)task).shareParams != null
                && shareParams.fileName != null && shareParams.fileName.equals(((ShareTask2)task).shareParams.fileName);
    }

    @Override
    public void cancelTask() {
        isCancelled = true;
        shareItemsLayout.reset();
        if (imageTask != null) {
            imageTask.finish();
        }
    }

    @Override
    public void execute() {

        // With no parsed params or an empty fileName, the listener gets a failed completion and
        // nothing is shown.
        if (shareParams == null || StringUtils.isEmpty(shareParams.fileName)) {
            if (listener != null) {
                listener.onComplete(false, this);
            }
            return;
        }

        Bundle bdl = new Bundle();
        if(SHARE_TYPE_URL.equals(shareParams.shareType)) {
            bdl.putInt("key.share.key", 2);
        } else {
            bdl.putInt("key.share.key", 0);
        }
        bdl.putInt("key.share.bit.all", 31);
        // The path key receives the source fileName, not the local JPEG; the JPEG arrives later
        // through setFilePath.
        bdl.putString("key.share.data.path", shareParams.fileName);
        bdl.putString("key.share.data.url", shareParams.pageUrl);
        bdl.putString("key.share.data.title", shareParams.title);
        bdl.putString("key.share.data.weibo.topic", shareParams.topic);
        bdl.putString("key.share.data.cover.url", shareParams.coverUrl);
        bdl.putString("key.share.data.sub.title", shareParams.desc);
        shareItemsLayout.parseArguments(bdl);

        if (mActivity instanceof WebJSActivity) {
            ((WebJSActivity)mActivity).animateShare(true);
        }

        prepareShareImage();
    }

    private void prepareShareImage() {
        // Hashing fileName maps the same source to the same file, so sharing one URL twice reuses
        // the saved JPEG without downloading it again.
        final String cachePath = buildImagePath(FuUtil.md5(shareParams.fileName));
        File cacheFile = new File(cachePath);
        // On a cache hit shareParams.filePath stays null, so a later onShareDataMissing runs this
        // method again and hits the cache once more.
        if (cacheFile.exists()) {
            shareItemsLayout.setFilePath(cachePath);
        } else {
            // The prefix check also matches "https" URLs.
            if (shareParams.fileName.startsWith("http")) {
                Glide.with(mActivity).asBitmap()
                        .load(shareParams.fileName)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {

                                // Drops the result if the activity is gone or closing before the
                                // download ends.
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return ;
                                }

                                if (BitmapUtil.saveBitmapToFile(resource, new File(cachePath), Bitmap.CompressFormat.JPEG)) {
                                    // Recorded even when cancelled, so the saved file can still be
                                    // reused later.
                                    shareParams.filePath = cachePath;
                                    if (!isCancelled) {
                                        shareItemsLayout.setFilePath(cachePath);
                                    }
                                } else {
                                    // Null tells the layout there is no image; the message below
                                    // becomes its default error tip.
                                    shareItemsLayout.setFilePath(null);
                                    errorMessage = mActivity.getString(com.lemon.yoka.R.string.str_share_pic_failed);
                                }

                                isLoading = false;
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable drawable) {
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }

                                // A failed download sets only the message and leaves the layout as
                                // it was.
                                errorMessage = mActivity.getString(com.lemon.yoka.R.string.str_share_pic_no_net);
                                isLoading = false;
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                // For Glide, isLoading is set here rather than before the load
                                // call.
                                isLoading = true;
                            }
                        });
            } else {
                imageTask = new com.lemon.yoka.webjs.share.ShareTask2.ShareImageTask(this);
                // Parameter 0 is the source string and parameter 1 is the destination path, as
                // doInBackground reads them.
                imageTask.execute(shareParams.fileName, cachePath);
            }
        }
    }

    @Override
    public void setUrl(String page_args) {

        shareParams = new ShareParams();
        try {

            JSONObject jsonObj = new JSONObject(page_args);
            shareParams.fileName = jsonObj.optString("fileName");
            shareParams.pageUrl = jsonObj.optString("pageUrl");
            shareParams.topic = jsonObj.optString("topic");
            shareParams.shareType = jsonObj.optString("shareType");
            shareParams.coverUrl = jsonObj.optString("ImgPrev");
            shareParams.title = jsonObj.optString("title");
            shareParams.desc = jsonObj.optString("desc");
        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "parseParams() exception", e);
            shareParams = null;
        }
    }

    /**
     * Creates the cache directory on each call, then returns "<dir>/<name>.jpg".
     */
    private String buildImagePath(String fileName) {
        String cacheDir = Constants.SHARE_IMAGE_PATH;
        StringUtils.makeDirs(cacheDir);
        return cacheDir + "/" + fileName + ".jpg";
    }

    @Override
    public int getTaskType() {
        return 2;
    }


    /**
     * Static and holding an explicit owner, so finish() can cut the link to the task it serves.
     */
    private static class ShareImageTask extends AsyncTask<String, Void, Boolean> {

        ShareTask2 owner;

        ShareImageTask(ShareTask2 owner) {
            this.owner = owner;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts.
            owner.isLoading = true;
        }

        @Override
        protected Boolean doInBackground(String... coverPaths) {


            String srcPath = coverPaths[0];
            String dstPath = coverPaths[1];

            boolean ret = BitmapUtil.saveBitmapToFile(BitmapUtil.base64ToBitmap(srcPath), new File(dstPath), Bitmap.CompressFormat.JPEG);
            // A local copy keeps the null check and the write on the same reference even if
            // finish() clears owner in between.
            ShareTask2 currentOwner = owner;
            if (ret && currentOwner != null) {
                // Written from the background thread; onPostExecute later reads it on the UI
                // thread.
                currentOwner.shareParams.filePath = dstPath;
            }
            return ret;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            // A detached task or a closing activity discards the result.
            if (owner == null || owner.mActivity == null || owner.mActivity.isFinishing()) {
                return ;
            }

            owner.isLoading = false;
            // On success the saved path is passed on unless the task was cancelled; on failure the
            // layout gets null plus an error message.
            if (result) {
                if (!owner.isCancelled) {
                    owner.shareItemsLayout.setFilePath(owner.shareParams.filePath);
                }
            } else {

                owner.errorMessage = owner.mActivity.getString(com.lemon.yoka.R.string.str_share_pic_failed);
                owner.shareItemsLayout.setFilePath(null);
            }
        }

        void finish() {
            owner = null;
        }
    }

    /**
     * An empty key sends the bare event; otherwise one key-value pair goes with it, and both paths
     * use the same single report channel.
     */
    private void reportEvent(String eventId, String key, String value) {

        Map<String, String> kvs = null;
        if (!StringUtils.isEmpty(key)) {
            kvs = new HashMap<>(1);
            kvs.put(key, value);
        }

        if (kvs != null) {
            StatsManager.reportWithChannels(eventId, kvs, new ReportChannel[] {ReportChannel.TOUTIAO});
        } else {
            StatsManager.reportEvent(eventId, ReportChannel.TOUTIAO);
        }
    }
}
