// Stand-in for the maker's image uploader (com.ss.ttuploader, not served): what = 0 the upload
// completed (info carries the uri), 4 it failed (arg carries the HTTP status, or -1 with no response).
package com.ss.ttuploader;

public interface TTImageUploaderListener {
    void onNotify(int what, long arg, TTImageInfo info);
}
