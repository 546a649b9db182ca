package com.lemon.faceu.common.cdn;

import com.lemon.faceu.common.cdn.qiniu.UploadCanceller;

/**
 * Uploads one local file to a CDN under saveKey with the server-issued token, reporting to cb.
 * The canceller can stop the upload.
 */
public interface CdnUploader {
    void upload(String fileDir, String fileName, String saveKey, String upToken, CdnCallback cb, UploadCanceller canceller);
}
