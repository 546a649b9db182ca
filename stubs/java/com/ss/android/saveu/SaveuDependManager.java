// Stand-in for the maker's module SDK (com.ss.android.saveu, not served): holds the app's network
// services and hands the SDK's downloads to them (no download without them).
package com.ss.android.saveu;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.a.b_2;

import java.util.List;

public class SaveuDependManager {
    private static final SaveuDependManager INSTANCE = new SaveuDependManager();

    private volatile ISaveuDepend saveuDepend;

    public static SaveuDependManager inst() {
        return INSTANCE;
    }

    public void setSaveuDependAdapter(ISaveuDepend saveuDepend) {
        this.saveuDepend = saveuDepend;
    }

    public boolean downloadFile(int timeoutMillis, String url, String downloadFileRootPath, String downloadFileName, String tmpFileName,
                                IDownloadPublisher<String> downloadPublisher, String submitId, TaskInfo taskInfo, List<b_2> headers,
                                String[] downloadFilePath, int[] resultArray) throws Exception {
        ISaveuDepend depend = saveuDepend;
        return depend != null && depend.downloadFile(timeoutMillis, url, downloadFileRootPath, downloadFileName, tmpFileName,
                downloadPublisher, submitId, taskInfo, headers, downloadFilePath, resultArray);
    }
}
