/*
 * Describes one file download as immutable values built through Builder, which checks the required
 * fields and fills in defaults. TTDownloader reads these fields to fetch the file and uses the
 * optional MD5 to verify it.
 */
package com.ss.android.saveu.patch;

import com.bytedance.base.utils.StringUtils;

@Deprecated
public class TTDownloadRequest {

    /**
     * Default size cap of 5 * 1024 * 1024 = 5,242,880 bytes, used when no positive limit is given.
     */
    public static final int MAX_LIMITED = 5 * 1024* 1024; // 5M；

    public final String mUrl;
    public final String mMd5;
    public final String mFileName;
    public final String mFileDir;
    public final boolean mWifiOnly;
    public final int mVersionCode;
    public final int mMaxLimit;

    /**
     * Private, so instances come only from Builder.build, which has already validated the values.
     */
    private TTDownloadRequest(final String url, final String md5,
            final String fileName, final String fileDir,
            final boolean wifiOnly, final int versionCode, final int maxLimited) {
        mUrl = url;
        mMd5 = md5;
        mFileName = fileName;
        mFileDir = fileDir;
        mWifiOnly = wifiOnly;
        mVersionCode = versionCode;
        mMaxLimit = maxLimited;
    }


    /**
     * Fields stay package-visible and mutable until build, and build may rewrite mVersionCode and
     * mMaxLimited before copying them.
     */
    public static class Builder {
        String mUrl;
        String mMd5;
        String mFileName;
        String mFileDir;
        boolean mWifiOnly;
        int mVersionCode;
        int mMaxLimited;

        public Builder setUrl(final String url) {
            mUrl = url;
            return this;
        }

        public Builder setMd5(final String md5) {
            mMd5 = md5;
            return this;
        }

        public Builder setFileName(final String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder setFileDir(final String fileDir) {
            mFileDir = fileDir;
            return this;
        }

        public Builder setWifiOnly(final boolean wifiOnly) {
            mWifiOnly = wifiOnly;
            return this;
        }

        public Builder setVersionCode(final int versionCode) {
            mVersionCode = versionCode;
            return this;
        }

        public Builder setmMaxLimited(final int maxLimited) {
            mMaxLimited = maxLimited;
            return this;
        }

        /**
         * Throws IllegalArgumentException for an empty url, dir or file name. The MD5 may be
         * empty, which makes TTDownloader skip verification.
         */
        public TTDownloadRequest build() {
            if (StringUtils.isEmpty(mUrl)) {
                throw new IllegalArgumentException("url is null");
            }

            if (StringUtils.isEmpty(mFileDir)) {
                throw new IllegalArgumentException("file dir is null");
            }

            if (StringUtils.isEmpty(mFileName)) {
                throw new IllegalArgumentException("file name is null");
            }

            // Negative version codes become 0.
            if (mVersionCode <= 0) {
                mVersionCode = 0;
            }

            // A limit of 0 or below, including an unset one, falls back to MAX_LIMITED.
            if (mMaxLimited <= 0) {
                mMaxLimited = MAX_LIMITED;
            }

            return new TTDownloadRequest(mUrl, mMd5, mFileName, mFileDir,
                    mWifiOnly, mVersionCode, mMaxLimited);
        }
    }
}
