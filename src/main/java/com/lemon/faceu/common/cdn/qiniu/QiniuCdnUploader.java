/*
 * Uploads a local file to Qiniu storage through one UploadManager and turns each upload's outcome
 * into a CdnCallback call. Uploads are keyed by their save key: the callback waits in mCallbackMap
 * from upload until complete removes it, and the same key is bound to the UploadCanceller that
 * watches progress. The canceller can stop an upload early and reports an exceeded retry limit
 * back through onRetryLimitExceeded, which sends a failure without clearing the entry.
 */
package com.lemon.faceu.common.cdn.qiniu;

import android.text.TextUtils;

import com.lemon.faceu.common.cdn.CdnCallback;
import com.lemon.faceu.common.cdn.CdnUploader;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class QiniuCdnUploader implements CdnUploader, UploadCanceller.RetryLimitListener, UpCompletionHandler {
    static final String TAG = "QiniuCdnUploader";
    public static ChangeQuickRedirect changeQuickRedirect;

    UploadManager uploadManager;
    /**
     * Holds one callback per in-flight save key; a key present here means that upload was started
     * and complete has not yet run for it.
     */
    HashMap<String, CdnCallback> mCallbackMap;

    public QiniuCdnUploader() {
        Configuration.Builder builder = new Configuration.Builder()
                .responseTimeout(300);
        // A test build's API host (the assist app's host override, as ApiConfig takes it) also
        // takes the uploads, at its /cdn/upload.
        String host = AssistProviderQuery.getAssistValue("yoka_pref_key_ip_list");
        if (!TextUtils.isEmpty(host)) {
            builder.zone(new FixedZone(new String[]{host + "/cdn/upload"})).useHttps(true);
        }
        uploadManager = new UploadManager(builder.build());
        mCallbackMap = new HashMap<>();
    }

    @Override
    public void upload(String fileDir, String fileName, String saveKey, String upToken, CdnCallback cb, UploadCanceller canceller) {
        if (PatchProxy.isSupport(new Object[]{fileDir, fileName, saveKey, upToken, cb, canceller}, this, changeQuickRedirect, false, 318, new Class[]{String.class,
                String.class, String.class, String.class,
                CdnCallback.class, UploadCanceller.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileDir, fileName, saveKey, upToken, cb, canceller}, this, changeQuickRedirect, false, 318, new Class[]{String.class,
                    String.class, String.class, String.class,
                    CdnCallback.class, UploadCanceller.class}, Void.TYPE);
            return;
        }

        // A second upload of a key already in flight is refused with only a log line, and its cb
        // is never called.
        if (mCallbackMap.containsKey(saveKey)) {
            Logger2.error(TAG, "%s is in uploading!", saveKey);
            return;
        }

        if (canceller == null) {
            canceller = new UploadCanceller();
        }
        // Binding before the upload starts lets the canceller report its retry limit under the
        // same key this class uses in mCallbackMap.
        canceller.bind(saveKey, this);

        // The canceller is passed twice, as progress handler and as cancellation signal, so the
        // progress drops it counts decide when the upload is cancelled.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, canceller, canceller);
        // Stored before put starts the upload, so complete can find the callback however soon it
        // runs.
        mCallbackMap.put(saveKey, cb);
        uploadManager.put(new File(fileDir), saveKey, upToken, this, uploadOptions);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (PatchProxy.isSupport(new Object[]{key, info, response}, this, changeQuickRedirect, false, 319, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, info, response}, this, changeQuickRedirect, false, 319, new Class[]{String.class, ResponseInfo.class, JSONObject.class}, Void.TYPE);
            return;
        }

        CdnCallback cb = mCallbackMap.get(key);
        if (cb == null) {
            Logger2.error(TAG, "can't find callback for %s", key);
            return;
        }
        // Removed before the callback runs, so the same key can be uploaded again, even from
        // inside the callback.
        mCallbackMap.remove(key);

        Logger2.info(TAG, "upload finish statusCode: %s, error: %s", info.statusCode, info.error);
        // Example: statusCode 200 gives onSuccess, -5 or 401 give onCancelled, and any other
        // value, such as 500, gives onFailure.
        if (info.statusCode == -5 || info.statusCode == 401 /*鉴权失败*/) {
            cb.onCancelled(key);
        } else if (info.statusCode == 200) {
            cb.onSuccess(key);
        } else {
            cb.onFailure(key);
        }
    }

    @Override
    public void onRetryLimitExceeded(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 320, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 320, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Looked up with get, not removed: the entry stays until complete runs for this key.
        CdnCallback cb = mCallbackMap.get(key);
        if (cb == null) {
            Logger2.error(TAG, "can't find callback for %s", key);
            return;
        }
        cb.onFailure(key);
    }
}
