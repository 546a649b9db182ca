// Stand-in for the maker's image uploader SDK (com.ss.ttuploader, not served): the uploader's progress callback.
package com.ss.ttuploader;

public interface TTImageUploaderListener {
    void onNotify(int what, long parameter, TTImageInfo info);
}
