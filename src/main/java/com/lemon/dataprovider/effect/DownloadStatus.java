/*
 * Integer download-state constants from 0 to 3, plus a member-less Status annotation with SOURCE
 * retention, so it is dropped at compile time.
 */
package com.lemon.dataprovider.effect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadStatus {
    public static final int STATUS_UNDOWNLOAD = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DOWNLOADED = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
