/*
 * Routes upload requests to a per-CDN-type uploader held by one shared, lazily built manager. The
 * constructor registers only a QiniuCdnUploader under CDN_TYPE_QINIU, so upload delegates for that
 * type and logs and drops any other. Results reach the caller only through the CdnCallback passed
 * in, never through a return value.
 */
package com.lemon.faceu.common.cdn;

import android.util.SparseArray;

import com.lemon.faceu.common.cdn.qiniu.QiniuCdnUploader;
import com.lemon.faceu.common.cdn.qiniu.UploadCanceller;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CdnManager {
    static final String TAG = "CdnManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile makes the double-checked locking in getInstance hold: another thread never sees a
     * reference to a manager whose constructor has not finished.
     */
    static volatile CdnManager instance;

    public static CdnManager getInstance() {
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and the code below does not run; methods below that open with the same check behave the
        // same way.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 316, new Class[0], CdnManager.class)) {
            return (CdnManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 316, new Class[0], CdnManager.class);
        }
        if (instance == null) {
            synchronized (CdnManager.class) {
                if (instance == null) {
                    instance = new CdnManager();
                }
            }
        }

        return instance;
    }


    SparseArray<CdnUploader> uploaders;

    public static final int CDN_TYPE_QINIU = 0;
    public static final int CDN_TYPE_OTHER = 1;

    /**
     * Public, so callers can build managers besides the shared one, each with its own uploader
     * instance.
     */
    public CdnManager() {
        uploaders = new SparseArray<>(1);
        uploaders.put(CDN_TYPE_QINIU, new QiniuCdnUploader());
    }

    public void upload(int cdnType, String filePath, String originFileName, String cndPath, String uploadToken, CdnCallback cb, UploadCanceller canceller) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cdnType),
                filePath, originFileName, cndPath, uploadToken, cb, canceller}, this, changeQuickRedirect, false, 317, new Class[]{Integer.TYPE,
                String.class, String.class, String.class,
                String.class, CdnCallback.class,
                UploadCanceller.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cdnType),
                    filePath, originFileName, cndPath, uploadToken, cb, canceller}, this, changeQuickRedirect, false, 317, new Class[]{Integer.TYPE,
                    String.class, String.class, String.class,
                    String.class, CdnCallback.class,
                    UploadCanceller.class}, Void.TYPE);
            return;
        }

        // A type with no registered uploader, such as CDN_TYPE_OTHER, ends here with only a log
        // line; cb is never called, so the caller gets no result at all.
        CdnUploader uploader = uploaders.get(cdnType);
        if (uploader == null) {
            Logger2.error(TAG, "can't find uploader for cdnType: " + cdnType);
            return;
        }
        uploader.upload(filePath, originFileName, cndPath, uploadToken, cb, canceller);
    }
}
