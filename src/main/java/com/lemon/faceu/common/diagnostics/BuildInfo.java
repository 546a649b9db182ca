/*
 * Holds fixed build metadata as constants and formats them into a labelled, newline-separated text
 * block for diagnostics output.
 */
package com.lemon.faceu.common.diagnostics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BuildInfo {
    public static final String BUILD_TIME = "2020/11/04 11:53:39.166";
    public static final String GIT_COMMIT_ID = "6cd81d115059019826fd4f2015366628a178cd8e";
    public static final String GIT_BRANCH = "release/release-1.6.1";
    public static final String GIT_REVERSION = "1185";
    public static final String versionCode = "1611";
    public static final String VERSION_NAME = "1.6.1";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Emits one line per value, each a padded bracketed label, the value and a newline, in the
     * order branch, revision, commit, time, version name, version code; the result ends with a
     * newline.
     */
    public static String info() {
        // When the patch dispatcher reports a replacement for this method, its result is returned
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1778, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1778, new Class[0], String.class);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[branch      ] ").append(GIT_BRANCH).append("\n");
            sb.append("[revision    ] ").append(GIT_REVERSION).append("\n");
            sb.append("[commitId    ] ").append(GIT_COMMIT_ID).append("\n");
            sb.append("[time        ] ").append(BUILD_TIME).append("\n");
            sb.append("[versionName ] ").append(VERSION_NAME).append("\n");
            sb.append("[versionCode ] ").append(versionCode).append("\n");
            return sb.toString();
        }
    }
}
