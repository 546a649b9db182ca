/*
 * Saves a picture requested by a web page into the gallery, as a JPEG named by the MD5 of its
 * fileName parameter. setUrl parses the parameter. execute then takes one of three paths: it
 * reports success at once if that file already exists, downloads a value starting with "http"
 * through Glide, or decodes any other value as base64 on an AsyncTask. A finished save goes
 * through end(), which notifies the listener, reports a stats event on success and, unless
 * cancelTask ran, posts a toast. isDuplicate treats two save tasks with the same fileName as one
 * request.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import org.json.JSONObject;

public class SavePicTask extends ShareTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String EVENT_NAME = "save_h5_picture";
    private static final String TAG = "SavePicTask";
    /**
     * Set by cancelTask. It only stops the toast in end(); the listener and stats still run if
     * end() is reached.
     */
    private boolean cancelled = false;
    /**
     * Held only on the base64 path, so cancelTask can detach it.
     */
    private SaveBitmapTask saveBitmapTask;
    /**
     * Null when setUrl was not called or failed to parse; execute then reports failure.
     */
    private SaveParams saveParams;

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public int getTaskType() {
        // Type 1, distinct from the 0 used by the info, network and upload-log tasks.
        return 1;
    }

    public SavePicTask(Activity activity, ShareTask.TaskListener taskListener) {
        super(activity, taskListener);
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10754, new Class[0], Void.TYPE);
            return;
        }
        SaveParams saveParams = this.saveParams;
        if (saveParams != null && !StringUtils.isEmpty(saveParams.fileName)) {
            // Hashing the fileName gives a path-safe name and maps repeat requests to the same
            // file. For example, a second request for the same URL finds the file and succeeds
            // without downloading.
            final String md5 = FuUtil.md5(this.saveParams.fileName);
            final String buildSavePath = buildSavePath(md5);
            File file = new File(buildSavePath);
            if (!file.exists()) {
                if (this.saveParams.fileName.startsWith("http")) {
                    Glide.with(this.mActivity).asBitmap().load(this.saveParams.fileName).into(new SimpleTarget<Bitmap>() { // from class: com.lemon.yoka.webjs.share.SavePicTask.1
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (PatchProxy.isSupport(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 10760, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{bitmap, transition}, this, changeQuickRedirect, false, 10760, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                                return;
                            }
                            // Glide delivers this callback on the main thread, so the JPEG
                            // compression and file write run there.
                            boolean saveBitmapToFile = BitmapUtil.saveBitmapToFile(bitmap, new File(buildSavePath), Bitmap.CompressFormat.JPEG);
                            if (saveBitmapToFile) {
                                // The media scan runs only after a successful write, so the
                                // gallery sees only complete files.
                                FuStorageUtil.scanFile(buildSavePath);
                            }
                            SavePicTask.this.end(saveBitmapToFile);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable drawable) {
                            if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 10761, new Class[]{Drawable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 10761, new Class[]{Drawable.class}, Void.TYPE);
                            } else {
                                SavePicTask.this.end(false);
                            }
                        }
                    });
                } else {
                    this.saveBitmapTask = new SaveBitmapTask(this);
                    // The path is rebuilt from the same md5, so it equals buildSavePath above. It
                    // becomes strArr[1] in doInBackground, with the base64 string as strArr[0].
                    this.saveBitmapTask.execute(this.saveParams.fileName, buildSavePath(md5));
                }
                return;
            }
            // An existing file counts as success, so the listener, stats and toast fire as they
            // would for a fresh save.
            end(true);
            return;
        }
        // Reached when saveParams is null or fileName is empty. The listener is told of the
        // failure, with no toast and no stats.
        ShareTask.TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onComplete(false, this);
        }
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void setUrl(String params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 10755, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 10755, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.saveParams = new SaveParams();
        try {
            JSONObject jSONObject = new JSONObject(params);
            // getString throws when "fileName" is absent, so a missing key and malformed JSON both
            // leave saveParams null.
            this.saveParams.fileName = jSONObject.getString("fileName");
        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "parse SaveParams exception", e);
            this.saveParams = null;
        }
    }

    /**
     * Returns "<gallery>/<name>.jpg", creating the gallery directory first. For example, name
     * "abc" gives ".../abc.jpg".
     */
    private String buildSavePath(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 10756, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 10756, new Class[]{String.class}, String.class);
        }
        String galleryPath = IOUtil.getGalleryPath(false);
        StringUtils.makeDirs(galleryPath);
        return galleryPath + "/" + name + ".jpg";
    }

    /**
     * Runs in a fixed order: listener first, then the stats event on success, then the toast
     * unless the task was cancelled.
     */
    private void end(final boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10757, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10757, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ShareTask.TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onComplete(success, this);
        }
        if (success) {
            StatsManager.reportEvent(EVENT_NAME, ReportChannel.TOUTIAO);
        }
        // Cancellation only skips the toast, because the listener and stats have already run
        // above.
        if (this.cancelled) {
            return;
        }
        // The activity is checked again when the posted runnable runs, since it may finish between
        // posting and running.
        new Handler(Looper.getMainLooper()).post(new Runnable() { // from class: com.lemon.yoka.webjs.share.SavePicTask.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10762, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10762, new Class[0], Void.TYPE);
                } else if (SavePicTask.this.mActivity != null && !SavePicTask.this.mActivity.isFinishing()) {
                    ToastHelper.makeToast(SavePicTask.this.mActivity, success ? SavePicTask.this.mActivity.getString(R.string.str_save_file_success) : SavePicTask.this.mActivity.getString(R.string.str_save_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public boolean isDuplicate(ShareTask shareTask) {
        if (PatchProxy.isSupport(new Object[]{shareTask}, this, changeQuickRedirect, false, 10758, new Class[]{ShareTask.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareTask}, this, changeQuickRedirect, false, 10758, new Class[]{ShareTask.class}, Boolean.TYPE)).booleanValue();
        }
        // Two tasks are duplicates only if both are SavePicTask with non-null params and equal
        // fileName. Tasks whose params are null never match.
        return (shareTask instanceof SavePicTask) && this.saveParams != null && ((SavePicTask) shareTask).saveParams != null && StringUtils.isEqual(this.saveParams.fileName, ((SavePicTask) shareTask).saveParams.fileName);
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void cancelTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10759, new Class[0], Void.TYPE);
            return;
        }
        // On the base64 path, detaching the owner makes the background result be dropped, so end()
        // never runs. The Glide path is not stopped, and its end() still notifies the listener.
        this.cancelled = true;
        SaveBitmapTask saveBitmapTask = this.saveBitmapTask;
        if (saveBitmapTask != null) {
            saveBitmapTask.finish();
        }
    }

    static class SaveParams {
        String fileName;

        SaveParams() {
        }
    }

    private static class SaveBitmapTask extends AsyncTask<String, Integer, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Cleared by finish(). onSaveFinished reads it to decide whether to report.
         */
        private SavePicTask owner;

        @Override // android.os.AsyncTask
        public void onPreExecute() {
        }

        SaveBitmapTask(SavePicTask savePicTask) {
            this.owner = savePicTask;
        }

        /**
         * strArr[0] is the base64 image and strArr[1] the target path. This runs on a worker
         * thread, and the media scan happens only when the write succeeds.
         */
        @Override // android.os.AsyncTask
        public Boolean doInBackground(String... strArr) {
            if (PatchProxy.isSupport(new Object[]{strArr}, this, changeQuickRedirect, false, 10763, new Class[]{String[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{strArr}, this, changeQuickRedirect, false, 10763, new Class[]{String[].class}, Boolean.class);
            }
            String base64Image = strArr[0];
            String savePath = strArr[1];
            Bitmap base64ToBitmap = BitmapUtil.base64ToBitmap(base64Image);
            boolean saveBitmapToFile = BitmapUtil.saveBitmapToFile(base64ToBitmap, new File(savePath), Bitmap.CompressFormat.JPEG);
            if (saveBitmapToFile) {
                FuStorageUtil.scanFile(savePath);
            }
            return Boolean.valueOf(saveBitmapToFile);
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Boolean bool) {
            // Runs on the main thread. bool is never null because doInBackground returns
            // Boolean.valueOf.
            onSaveFinished(bool);
        }

        public void onSaveFinished(Boolean bool) {
            if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, 10764, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, 10764, new Class[]{Boolean.class}, Void.TYPE);
            } else {
                SavePicTask savePicTask = this.owner;
                if (savePicTask != null) {
                    savePicTask.end(bool.booleanValue());
                }
            }
        }

        /**
         * Detaches the owner so a result arriving later is ignored.
         */
        public void finish() {
            this.owner = null;
        }
    }
}
