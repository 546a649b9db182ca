// Stand-in for the maker's npth crash SDK (com.bytedance.crash, not served; the name is the one the
// app's code uses): the process checks. Hands on to the in-tree Mira ProcessHelper.
package com.bytedance.crash.k;

import android.content.Context;

import com.bytedance.frameworks.plugin.helper.ProcessHelper;

public class a_2 {
    public static boolean isMainProcess(Context context) {
        return ProcessHelper.isMainProcess(context);
    }
}
