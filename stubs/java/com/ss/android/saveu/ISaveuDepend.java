// Stand-in for the maker's module SDK (com.ss.android.saveu, not served): the network services the
// app hands the SDK through SaveuDependManager.
package com.ss.android.saveu;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.security.p;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public interface ISaveuDepend {
    String addCommonParams(String url, boolean isLogin);

    String executePost(int timeoutMillis, String url, byte[] content, p.a_2 compressType, String contentType) throws Exception;

    boolean isApiSuccess(JSONObject json) throws JSONException;

    boolean downloadFile(int timeoutMillis, String url, String downloadFileRootPath, String downloadFileName, String tmpFileName,
                         IDownloadPublisher<String> downloadPublisher, String submitId, TaskInfo taskInfo, List<b_2> headers,
                         String[] downloadFilePath, int[] resultArray) throws Exception;
}
