/*
 * Labels video share reports, choosing between regular and long video by a flag fixed at
 * construction.
 */
package com.lemon.share.report;

import com.meituan.robust.ChangeQuickRedirect;

public class VideoShareReporter extends BaseShareReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String videoValue = "video";
    private static final String longVideoValue = "long_video";

    private static final String videoShareStatusKey = "video_share_status";
    private static final String longVideoShareStatusKey = "long_video_share_status";

    /**
     * Fixed per instance, so one reporter always reports the same kind. For example, true gives
     * way=long_video and the status event long_video_share_status.
     */
    private boolean longVideo;
    public VideoShareReporter(boolean longVideo) {
        this.longVideo = longVideo;
    }

    @Override
    public String getWay() {
        return longVideo ? longVideoValue : videoValue;
    }

    @Override
    public String getStatusEventKey() {
        return longVideo ? longVideoShareStatusKey : videoShareStatusKey;
    }
}
