package com.ss.android.saveu.plugin;

import java.io.File;

public interface DownloadCallback {

    /**
     * called after download task reach queue
     */
    public void onStart();

    /**
     * called when download plugin first time
     */
    public void onFirstStart();

    /**
     * called when download progress over.
     */
    public void onSuccess(final File ttPluginFile);

    /**
     * called when an error occurs.
     */
    public void onFailed(int code, String msg);
}
