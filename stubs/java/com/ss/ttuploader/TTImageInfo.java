// Stand-in for the maker's image uploader SDK (com.ss.ttuploader, not served): what one uploaded file came to.
package com.ss.ttuploader;

public class TTImageInfo {
    public int mFileIndex;
    public String mImageUri;
    public int mErrorCode;

    @Override
    public String toString() {
        return "TTImageInfo{index=" + mFileIndex + ", uri=" + mImageUri + ", error=" + mErrorCode + "}";
    }
}
