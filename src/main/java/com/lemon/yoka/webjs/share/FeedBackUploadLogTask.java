/*
 * Submits user feedback with an attached log upload. setUrl parses content, contact and image URI
 * from a JSON string. When content is non-empty, execute asks UploadAuthFetcher for upload
 * credentials. On success, uploadLog stores a MessagePack-encoded upload request in the account's
 * message storage and hands its id to UploadLogProcessor. Once that processor reports a file URI,
 * the feedback text, contact, image URI and log URI go to FeedbackReporter. setUrl must therefore
 * run before execute. Failures anywhere in the chain are only logged, and the task listener is
 * never called.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.basisplatform.log.UploadLogProcessor;
import com.lemon.yoka.upload.UploadAuthFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;

public class FeedBackUploadLogTask extends ShareTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FeedBackUploadLog";
    /**
     * Empty content makes execute do nothing.
     */
    private String content;
    private String contact;
    private String imageUri;

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void cancelTask() {
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public int getTaskType() {
        return 0;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public boolean isDuplicate(ShareTask shareTask) {
        return false;
    }

    public FeedBackUploadLogTask(Activity activity, ShareTask.TaskListener taskListener) {
        super(activity, taskListener);
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10743, new Class[0], Void.TYPE);
        } else if (!StringUtils.isEmpty(this.content)) {
            // Credentials are requested under "feedback_android". The callbacks read this task's
            // fields later, when the fetcher answers.
            new UploadAuthFetcher().requestUploadAuth("feedback_android", new UploadAuthFetcher.UploadAuthCallback() { // from class: com.lemon.yoka.webjs.share.FeedBackUploadLogTask.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.lemon.yoka.upload.UploadAuthFetcher.UploadAuthCallback
                public void onAuthSuccess(@NotNull UploadAuthFetcher.UploadAuth uploadAuth) {
                    if (PatchProxy.isSupport(new Object[]{uploadAuth}, this, changeQuickRedirect, false, 10746, new Class[]{UploadAuthFetcher.UploadAuth.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{uploadAuth}, this, changeQuickRedirect, false, 10746, new Class[]{UploadAuthFetcher.UploadAuth.class}, Void.TYPE);
                    } else {
                        // The auth sign becomes the upload's authorization and the auth key
                        // becomes its user key.
                        FeedBackUploadLogTask.this.uploadLog(uploadAuth.getSign(), uploadAuth.getKey());
                    }
                }

                @Override // com.lemon.yoka.upload.UploadAuthFetcher.UploadAuthCallback
                public void onAuthFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10747, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10747, new Class[0], Void.TYPE);
                    } else {
                        // An auth failure ends the chain here; neither the feedback reporter nor
                        // the listener is told.
                        Logger2.error(FeedBackUploadLogTask.TAG, "execute HttpRequestTosAuth BIZ_FEEDBACK_ANDROID onFailed: ");
                    }
                }
            });
        }
    }

    /**
     * Builds the upload request, persists it, then starts the upload keyed by the stored message
     * id. Feedback is reported only when the upload callback returns.
     */
    private void uploadLog(String authorization, String userKey) {
        if (PatchProxy.isSupport(new Object[]{authorization, userKey}, this, changeQuickRedirect, false, 10744, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{authorization, userKey}, this, changeQuickRedirect, false, 10744, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        UploadLogProcessor.UploadRequest uploadRequest = new UploadLogProcessor.UploadRequest();
        uploadRequest.createTime = System.currentTimeMillis();
        uploadRequest.authorization = authorization;
        uploadRequest.userKey = userKey;
        uploadRequest.netLevel = "mobile";
        // startDay is today's date as eight digits (year, month, day), using the device's default
        // time zone.
        String format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        Logger2.debug(TAG, "start day = %s", format);
        uploadRequest.startDay = format;
        uploadRequest.validDay = "1";
        MessagePack messagePack = new MessagePack();
        long messageId;
        try {
            // The request is serialised with MessagePack and inserted into the message storage.
            // The returned id is what the processor is given to find it.
            messageId = FuCore.getInstance().getAccountInfoStorage().getMessageStorage().insert(1, messagePack.write(uploadRequest), 0);
        } catch (Exception e) {
            Logger2.error(TAG, "convert message to byte array failed, " + e.getMessage());
            return;
        }
        UploadLogProcessor uploadLogProcessor = new UploadLogProcessor();
        uploadLogProcessor.upload(messageId, new UploadLogProcessor.UploadCallback() { // from class: com.lemon.yoka.webjs.share.FeedBackUploadLogTask.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.lemon.yoka.basisplatform.log.UploadLogProcessor.UploadCallback
            public void onResult(String fileUri) {
                if (PatchProxy.isSupport(new Object[]{fileUri}, this, changeQuickRedirect, false, 10748, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fileUri}, this, changeQuickRedirect, false, 10748, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                Logger2.debug(FeedBackUploadLogTask.TAG, "onFinish() called with: fileUri = [" + fileUri + "]");
                // fileUri is the uploaded log's location. Contact and imageUri are empty strings
                // when the page omitted them.
                new FeedbackReporter().sendFeedback(FeedBackUploadLogTask.this.content, fileUri, FeedBackUploadLogTask.this.contact, FeedBackUploadLogTask.this.imageUri);
            }
        });
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void setUrl(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10745, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10745, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "parseParams: data=" + data);
        try {
            JSONObject jSONObject = new JSONObject(data);
            this.content = jSONObject.optString("content", "");
            this.contact = jSONObject.optString("contact", "");
            this.imageUri = jSONObject.optString("image_uri", "");
        } catch (JSONException e) {
            Logger2.w(TAG, "parseParams: ", e);
        }
    }
}
