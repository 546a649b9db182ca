/*
 * Holds the settings for one plugin download, built through its Builder: url, target file name and
 * directory, Wi-Fi rule, interceptors, callback, backup URLs and package name. DownloadExecutor
 * reads it, and may replace the url through setUrl while falling back to backup URLs. Equality and
 * hash code use only the url and download directory, which is how the executor's queues spot
 * duplicates.
 */
package com.ss.android.saveu.plugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DownloadRequest {
    private String mUrl;
    private String mDownloadFilename;
    private String mDownloadDir;
    private boolean mOnlyWifi;
    /**
     * Never null: the constructor copies the builder's interceptors into this list, so later
     * addDownloadInterceptor calls on the builder do not change it.
     */
    private List<DownloadInterceptor> mInterceptors = new ArrayList<DownloadInterceptor>();
    private DownloadCallback mDownloadCallback;
    private int mUpperBoundWhenMobile;
    /**
     * Alternate URLs, tried in array order after a failed call; may be null.
     */
    private JSONArray mBackupUrls;
    /**
     * Its MD5 plus .tmp names the resume temp file, so requests with the same package name share
     * one temp file.
     */
    private String mPackageName;

    public DownloadRequest(Builder builder) {
        mUrl = builder.mUrl;
        mDownloadFilename = builder.mDownloadFilename;
        mDownloadDir = builder.mDownloadDir;
        mOnlyWifi = builder.mOnlyWifi;
        if (builder.mInterceptors != null) {
            mInterceptors.addAll(builder.mInterceptors);
        }
        mDownloadCallback = builder.mDownloadCallback;
        mUpperBoundWhenMobile = builder.mUpperBoundWhenMobile;
	    mBackupUrls = builder.mBackupUrls;
	    mPackageName = builder.mPackageName;
    }

    public String getUrl() {
        return mUrl;
    }

	/**
	 * Changing the url changes equals and hashCode. Queue lookups of this same instance still
	 * match through the identity check at the top of equals.
	 */
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getDownloadFilename() {
        return mDownloadFilename;
    }

    public String getDownloadDir() {
        return mDownloadDir;
    }

    public boolean isOnlyWifi() {
        return mOnlyWifi;
    }

    public List<DownloadInterceptor> getInterceptors() {
        return mInterceptors;
    }

    public DownloadCallback getDownloadCallback() {
        return mDownloadCallback;
    }

    public int getUpperBoundWhenMobile() {
        return mUpperBoundWhenMobile;
    }

	public JSONArray getBackupUrls() {
		return mBackupUrls;
	}

	public String getPackageName() {
		return mPackageName;
	}

	@Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DownloadRequest that = (DownloadRequest) o;

        if (mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null)
            return false;
        return mDownloadDir != null ? mDownloadDir.equals(that.mDownloadDir) : that.mDownloadDir == null;
    }

    @Override
    public int hashCode() {
        int result = mUrl != null ? mUrl.hashCode() : 0;
        result = 31 * result + (mDownloadDir != null ? mDownloadDir.hashCode() : 0);
        return result;
    }

    /**
     * Collects settings for the DownloadRequest constructor. create makes no checks, and
     * DownloadExecutor rejects an empty url or dir.
     */
    public static class Builder {
        private String mUrl;
        private String mDownloadFilename;
        private String mDownloadDir;
        private boolean mOnlyWifi;
        private List<DownloadInterceptor> mInterceptors;
        private DownloadCallback mDownloadCallback;
        private int mUpperBoundWhenMobile;
	    private JSONArray mBackupUrls;
	    private String mPackageName;

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setDownloadFilename(String downloadFilename) {
            this.mDownloadFilename = downloadFilename;
            return this;
        }

        public Builder addDownloadInterceptor(DownloadInterceptor downloadInterceptor) {
            // The list is created on the first add, and a null interceptor is stored as given.
            if (mInterceptors == null) {
                mInterceptors = new ArrayList<DownloadInterceptor>();
            }
            mInterceptors.add(downloadInterceptor);
            return this;
        }

        public Builder setDownloadCallback(DownloadCallback downloadCallback) {
            this.mDownloadCallback = downloadCallback;
            return this;
        }

        public Builder setDownloadDir(String downloadDir) {
            this.mDownloadDir = downloadDir;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            this.mOnlyWifi = onlyWifi;
            return this;
        }

        public Builder setUpperBoundWhenMobile(int upperBoundWhenMobile) {
            mUpperBoundWhenMobile = upperBoundWhenMobile;
            return this;
        }

	    public Builder setBackupUrls(JSONArray backupUrls) {
		    this.mBackupUrls = backupUrls;
		    return this;
	    }

	    public Builder setPackageName(String packageName) {
		    this.mPackageName = packageName;
		    return this;
	    }

	    public DownloadRequest create() {
            return new DownloadRequest(this);
        }
    }
}
