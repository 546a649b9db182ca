/*
 * Serves as both the cancellation signal and the progress handler of one upload, so it can cancel
 * that upload on request or after progress has fallen back too often; each drop in reported
 * progress counts as one retry.
 */
package com.lemon.faceu.common.cdn.qiniu;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

public class UploadCanceller implements UpCancellationSignal, UpProgressHandler {

    public interface RetryLimitListener {
        void onRetryLimitExceeded(String key);
    }

    static final int MAX_RETRY_COUNT = 500;
    public static ChangeQuickRedirect changeQuickRedirect;
    RetryLimitListener callback;
    String key;

    /**
     * Only grows and nothing here resets it, so a reused canceller carries over this count and
     * mIsCanceled.
     */
    int retryCount = 0;
    int lastProgress = 0;
    boolean mIsCanceled = false;

    public void bind(String key, RetryLimitListener cb) {
        this.key = key;
        callback = cb;
    }

    /**
     * Sets the flag without calling the listener; only the retry limit in isCancelled reports
     * through it.
     */
    public void cancel() {
        mIsCanceled = true;
    }

    @Override
    public boolean isCancelled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 321, new Class[0], Boolean.TYPE);
        }

        // After more than MAX_RETRY_COUNT drops the upload is marked cancelled. The listener is
        // called once, when that happens.
        if (!mIsCanceled && retryCount > MAX_RETRY_COUNT) {
            mIsCanceled = true;
            Logger2.info("qiniu", "retry count limit, cancel it");

            if (callback != null) {
                callback.onRetryLimitExceeded(key);
            }
        }

        return mIsCanceled;
    }

    @Override
    public void progress(String key, double percent) {
        // Scaled to thousandths: 0.452 becomes 452, and a following 0.1 becomes 100, which is
        // lower and adds one retry; an equal value adds none.
        int nextProgress = (int) (percent * 1000);
        if (lastProgress > nextProgress) {
            ++retryCount;
        }

        lastProgress = nextProgress;
    }

}
