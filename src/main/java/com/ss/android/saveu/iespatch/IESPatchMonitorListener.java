/*
 * Callbacks for patch work: free-text logs, download result codes, patch outcome and server
 * response URL.
 */
package com.ss.android.saveu.iespatch;

import com.meituan.robust.Patch;

public interface IESPatchMonitorListener {
    void log(String msg);

    void onPatchDownloadResult( int errCode, String msg);

    void onPatchResult(boolean success, Patch patch);

    void onServerResponse(String url);
}
