/*
 * Combines the recorded clips of one grid template into a single mp4 through GridVideoCombineUtil
 * and reports the result to a ComposeCallback. The constructor fixes the output file and takes the
 * template's cell list; compose runs composeVideo, which takes output dimensions from the first
 * input's own size for a 1x1 grid or from GridSizeCalculator otherwise, and starts the ffmpeg job
 * for the template's shape. The job ends in ffmpegCallback, which logs the time since mStartTime
 * and passes outputPath on success.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.graphics.Point;
import android.media.MediaMetadataRetriever;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.ffmpeg.FfmpegTaskQueue;
import com.lemon.faceu.common.ffmpeg.GridVideoCombineUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GridVideoComposer {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "GridVideoComposer";
    GridTemplate template;
    List<String> inputPaths;
    List<GridCell> cells;
    String outputPath;
    /**
     * Each onResult call leads to one of these two methods; success carries the path chosen in the
     * constructor.
     */
    interface ComposeCallback {
        void onComposeSucceeded(String path);
        void onComposeFailed();
    }

    /**
     * Must be non-null before a job finishes, since the callback calls it without a check.
     */
    ComposeCallback listener;
    int outputWidth, outputHeight;
    long mStartTime;

    FfmpegTaskQueue.ResultCallback ffmpegCallback = new FfmpegTaskQueue.ResultCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResult(String tag, boolean result) {
            if (PatchProxy.isSupport(new Object[]{tag, new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2842, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{tag, new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2842, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // mStartTime is set just before each job starts, so the logged figure is milliseconds
            // from start to this callback.
            if (result) {
                Logger2.info(TAG, "compose waste time:" + (System.currentTimeMillis() - mStartTime));
                listener.onComposeSucceeded(outputPath);
            } else {
                Logger2.info(TAG, "compose failed");
                listener.onComposeFailed();
            }
        }
    };

    public GridVideoComposer(GridTemplate template, List<String> inputPaths, ComposeCallback listener) {
        this.template = template;
        this.inputPaths = inputPaths;
        cells = this.template.getCells();
        this.listener = listener;
        // The path is fixed once here, so composing twice with one instance targets the same file.
        outputPath = IOUtil.newFileWithSuffix(Constants.VIDEO_DIR, ".mp4").getAbsolutePath();
    }

    void compose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2839, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2839, new Class[0], Void.TYPE);
            return;
        }
        composeVideo();
    }

    void composeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2840, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2840, new Class[0], Void.TYPE);
            return;
        }
        // Reads each input's metadata only for the log.
        for (String path : inputPaths) {
            Point point = getVideoSize(path);
            Logger2.info(TAG, "output width:%d, output height:%d", point.x, point.y);
        }

        int columns = template.getColumns();
        int rows = template.getRows();
        // Non-short-circuit & on booleans gives the same result as && here. A 1x1 grid keeps the
        // first input's own resolution and bypasses the calculator; inputPaths must not be empty.
        if ((columns == 1) & (rows == 1)) {
            mStartTime = System.currentTimeMillis();
            Point outputSize = getVideoSize(inputPaths.get(0));
            outputWidth = outputSize.x;
            outputHeight = outputSize.y;
            GridVideoCombineUtil.combineGrid(columns, rows, inputPaths, outputWidth, outputHeight, false, true, outputPath, ffmpegCallback);
            Logger2.info(TAG, "final output width:%d, final output height:%d", outputWidth, outputHeight);
            return;
        }

        mStartTime = System.currentTimeMillis();
        // Size of cell 0, with the base edge chosen by FuUtil.isEnabled; the branches below scale
        // or reuse it.
        Point outputSize = GridSizeCalculator.getOutputSize(template, 0, FuUtil.isEnabled(FuCore.getInstance().getContext()));
        switch (template.getShape()) {
            case GridTemplates.SHAPE_1:
                GridCell cell0 = cells.get(0);
                // Closed cells tile: 2 columns by 2 rows of (300, 300) cells give 600 by 600. Open
                // cells give a square from one side of the cell size, e.g. (450, 600) becomes 450
                // by 450 when rows exceed columns and 600 by 600 otherwise.
                if (cell0.isClosed()) {
                    outputWidth = outputSize.x * columns;
                    outputHeight = outputSize.y * rows;
                } else {
                    outputWidth = rows > columns ? outputSize.x : outputSize.y;
                    outputHeight = rows > columns ? outputSize.x : outputSize.y;
                }
                boolean needBlur = !cell0.isClosed();
                boolean isCircular = template.isCircular();
                GridVideoCombineUtil.combineGrid(columns, rows, inputPaths, outputWidth, outputHeight, needBlur, isCircular, outputPath, ffmpegCallback);
                break;
            case GridTemplates.SHAPE_2:
                outputWidth = outputSize.x;
                outputHeight = outputSize.y;
                // Half a percent of the width, e.g. 3 for 600.
                int padding = Math.round(outputWidth * 0.005f);

                GridCell cell1 = cells.get(1);

                // The share of the width right of the second cell's second point: x 0.6 at width
                // 600 gives round(0.4 * 600) = 240.
                int w = Math.round((1- cell1.getPoints().get(1).x) * outputWidth);

                // Sizes cell 1 and offsets it by half its width minus the padding, e.g. a 300-wide
                // cell with padding 3 gives 147.
                outputSize = GridSizeCalculator.getOutputSize(template, 1, FuUtil.isEnabled(FuCore.getInstance().getContext()));
                int pos = outputSize.x/2 - padding;

                GridVideoCombineUtil.overlayWithMask(inputPaths.get(0), inputPaths.get(1), w, w, pos, 0, 0, padding, -1, outputPath, ffmpegCallback);
                break;
            case GridTemplates.SHAPE_3:
                outputWidth = outputSize.x;
                outputHeight = outputSize.y;
                // Requires at least four inputs; they are passed in the order 1, 3, 0, 2, with
                // only the width given.
                String path0 = inputPaths.get(0);
                String path1 = inputPaths.get(1);
                String path2 = inputPaths.get(2);
                String path3 = inputPaths.get(3);
                GridVideoCombineUtil.combineFourVideos(path1, path3, path0, path2, outputPath, outputWidth, ffmpegCallback);
                break;
            case GridTemplates.SHAPE_4:
                break;

        }
        Logger2.info(TAG, "final output width:%d, final output height:%d", outputWidth, outputHeight);
    }

    /**
     * Returns (0, 0), or whatever was parsed before a failure, when the source cannot be opened or
     * read; the retriever is released in every case, and a failing release is only logged.
     */
    public Point getVideoSize(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 2841, new Class[]{String.class}, Point.class)){
            return (Point) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 2841, new Class[]{String.class}, Point.class);
        }
        Point point = new Point();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(url);
            String widthStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            point.x = StringUtils.parseInt(widthStr);
            point.y = StringUtils.parseInt(heightStr);
        } catch (Exception e) {
            Logger2.info(TAG, "get video info failed");
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                Logger2.info(TAG, "release retriever failed");
            }
        }
        return point;
    }
}
