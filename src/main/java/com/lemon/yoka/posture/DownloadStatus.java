/*
 * Holds the four download states as int constants: none 0, downloading 1, failed 2, downloaded 3.
 * The Status annotation is kept only in source, so lint can flag ints outside these four values.
 */
package com.lemon.yoka.posture;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadStatus {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_DOWNLOADED = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_DOWNLOADING, STATUS_FAILED, STATUS_DOWNLOADED, STATUS_NONE})
    public @interface Status {}
}
