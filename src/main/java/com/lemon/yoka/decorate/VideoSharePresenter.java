/*
 * Exports a video into a new gallery .mp4 file, then builds a share link when the upload result
 * comes back, and stores the file path, link and cover per option (timeline or friend).
 * shareToPlatform sets the flags and starts the export. onSuccess and onError arrive later and are
 * ignored once cancel has set the cancelled flag. The timelineShare flag picks which of the two
 * stored ShareInfo records the getters read, so applyOption should confirm that record exists
 * before they are called.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.openglfilter.movie.MovieSession;
import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.share.ShareApi;
import com.lemon.share.ShareUtils;
import com.lemon.share.http.ShareResourceGenerator;

import java.io.File;

public class VideoSharePresenter implements MovieSession.MovieListener, ShareResourceGenerator.ResultCallback, ShareController {

    public static final String SHARE_HOME_URL = "http://share.example/video/home?";


    private ShareInfo friendInfo;
    private ShareInfo timelineInfo;


    private ShareApi platform;
    private boolean hasShared;

    private boolean inProgress;

    /**
     * Volatile, so a cancel made on one thread is seen by callbacks running on another thread.
     */
    private volatile boolean cancelled;

    /**
     * Output path of the current export; it is set before export starts so onSuccess can store and
     * report it.
     */
    private String filePath;
    private boolean timelineShare;

    private ShareCallback shareView;

    public VideoSharePresenter(@NonNull ShareCallback shareView) {
        this.shareView = shareView;
    }

    @Override
    public void shareToPlatform(ShareApi api, String video, Bitmap watermark, String coverUrl, boolean toTimeLine, int videoWidth, int videoHeight) {
        this.platform = api;
        // Reset here so that an earlier cancel does not make this share's callbacks be dropped.
        this.cancelled = false;
        this.inProgress = true;
        this.timelineShare = toTimeLine;
        VideoExporter.VideoExportBuilder builder = new VideoExporter.VideoExportBuilder(video, watermark, coverUrl, this);
        // A missing preference falls back to "default", which is neither empty nor "empty", so it
        // takes the branch below.
        String waterMarkUrl = FuCore.getInstance().getAccountInfoStorage()
                .getCommonPrefs().getString("USER_INFO_WATER_MARK_URL", "default");
        //有水印的请求, 默认打上水印; 没有水印的请求则不打
        if (!StringUtils.isEmpty(waterMarkUrl) && !"empty".equals(waterMarkUrl)) {
            builder.setSkipWatermark(true);
        }
        // Audio is kept only for timeline shares.
        builder.setKeepAudio(toTimeLine);
        builder.setEncodeMode(videoWidth);
        builder.setDirection(videoHeight);
        VideoExporter exporter = builder.build();
        // The path is recorded before export begins because the result callbacks read filePath.
        File shareFile = createShareFile();
        filePath = shareFile.getAbsolutePath();
        exporter.export(shareFile);
    }


    @Override
    public void cancel() {
        // Set before anything else so any callback that arrives afterwards returns early.
        cancelled = true;
        shareView.cancel();
        inProgress = false;
    }

    @Override
    public void setShareCallback(ShareCallback callback) {
        this.shareView = callback;
    }

    @Override
    public void onError(String errData) {
        // Results that arrive after a cancel are discarded.
        if (cancelled) {
            return;
        }
        ShareUtils.shareVideo(FuCore.getInstance().getContext(), errData);
    }

    @Override
    public void onSuccess(Bitmap cover, String videoUrl, String coverUrl, int width, int height, String portraitShareId) {
        if (cancelled) {
            return;
        }
        StringBuilder shareBuilder = new StringBuilder();
        // Base URL order: the stored system share URL; otherwise SHARE_HOME_URL when
        // portraitShareId is empty; otherwise portraitShareId itself.
        String baseUrl = FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_SHARE_URL");
        if (TextUtils.isEmpty(baseUrl)) {
            if (StringUtils.isEmpty(portraitShareId)) {
                baseUrl = SHARE_HOME_URL;
            } else {
                baseUrl = portraitShareId;
            }
        }
        // If either URL is empty, shareUrl stays "", but the result is still stored and reported.
        if (StringUtils.isEmpty(videoUrl)
                || StringUtils.isEmpty(coverUrl)) {
            // leaves the share url empty
        } else {
            // Keeps only what follows the "/v/" and "/p/" markers, e.g. ".../v/abc.mp4" gives
            // "abc.mp4". If a marker is absent, indexOf returns -1 and the substring starts at
            // index 2.
            int videoPrefix = videoUrl.indexOf("/v/") + 3;
            int coverPrefix = coverUrl.indexOf("/p/") + 3;

            String videoPath = videoUrl.substring(videoPrefix, videoUrl.length());

            String coverPath = coverUrl.substring(coverPrefix, coverUrl.length());

            shareBuilder.append(baseUrl);
            // A base ending in "?" (such as SHARE_HOME_URL) gets
            // "url=abc.mp4&cover=...&w=720&h=1280"; any other base gets "?url=" instead.
            shareBuilder.append(baseUrl.endsWith("?") ? "url=" : "?url=")
                    .append(DigestUtils.urlEncode(videoPath))
                    .append("&cover=")
                    .append(DigestUtils.urlEncode(coverPath))
                    .append("&w=")
                    .append(String.valueOf(width)).append("&h=")
                    .append(String.valueOf(height));
        }

        String shareUrl = shareBuilder.toString();
        // The result is stored under whichever option is active when the callback runs, and
        // setOption may have changed that since the export began.
        if (timelineShare) {
            timelineInfo = new ShareInfo(filePath, shareUrl, cover);
        } else {
            friendInfo = new ShareInfo(filePath, shareUrl, cover);
        }
        shareView.onShareResult(platform, filePath, shareUrl, cover);
        hasShared = true;
        inProgress = false;
    }


    @Override
    public boolean applyOption(boolean timelineShare) {
        if (timelineShare) {
            return timelineInfo != null;
        } else {
            return friendInfo != null;
        }
    }

    @Override
    public void setOption(boolean timelineShare) {
        this.timelineShare = timelineShare;
    }


    @Override
    public String getShareUrl() {
        // Reads the record chosen by timelineShare and throws NullPointerException if that option
        // has no result yet.
        if (timelineShare) {
            return timelineInfo.filePath;
        } else {
            return friendInfo.filePath;
        }
    }

    @Override
    public String getShareTitle() {
        if (timelineShare) {
            return timelineInfo.shareUrl;
        } else {
            return friendInfo.shareUrl;
        }
    }

    @Override
    public Bitmap getShareBitmap() {
        if (timelineShare) {
            return timelineInfo.cover;
        } else {
            return friendInfo.cover;
        }
    }

    @Override
    public boolean isShareReady() {
        return inProgress;
    }



    @Override
    public void onComplete() {
        shareView.onShareFailed();
        inProgress = false;
    }

    /**
     * Builds "<gallery folder>/<generated name>.mp4". ensureDir creates the folder, but the file
     * itself is not created here.
     */
    File createShareFile() {
        String shareUrl;
        String saveSubFolder;
        shareUrl = IOUtil.generateYokaFileName();
        saveSubFolder = IOUtil.getGalleryPath(true);

        StringUtils.ensureDir(saveSubFolder);
        String temp = saveSubFolder + "/" + shareUrl + ".mp4";

        return new File(temp);
    }


    /**
     * Holds one share result: the local file path, the share link and the cover bitmap.
     */
    private static class ShareInfo {
        private String filePath;

        private String shareUrl;

        private Bitmap cover;

        public ShareInfo(String filePath, String shareUrl, Bitmap cover) {
            this.filePath = filePath;
            this.shareUrl = shareUrl;
            this.cover = cover;
        }
    }
}
