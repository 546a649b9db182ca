// Stand-in for the maker's image uploader (com.ss.ttuploader, not served): the result of an upload,
// the uri the storage gave the file.
package com.ss.ttuploader;

public class TTImageInfo {
    public String mImageUri;
}
