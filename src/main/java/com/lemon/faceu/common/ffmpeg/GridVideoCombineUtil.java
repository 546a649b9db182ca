/*
 * Builds ffmpeg command lines that merge several videos into one: a four-way diagonal split, a
 * grid of rows and columns with optional cropping and a dot mask, or a small video framed by ring
 * images and laid in a corner of a main video. Each builder first asks buildAudioMix which inputs
 * carry audio, which supplies an amix chain to put ahead of the video filters and the stream to
 * map. Where a mask is needed it draws a bitmap, saves it as a PNG under SAVE_PATH and feeds that
 * file to ffmpeg. The finished command string and the callback go to the shared FfmpegTaskQueue,
 * and the builder returns what enqueue returns.
 */
package com.lemon.faceu.common.ffmpeg;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.BitmapComposeUtil;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.config.CpuConfig;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GridVideoCombineUtil {

    static final String TAG = "GridVideoCombineUtil";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class loads; every builder turns a value of 1 into 4 for the -threads
     * option.
     */
    private static final int threadCount = CpuConfig.getThreadCount();
    /**
     * Directory prefix for the generated PNG mask files, which the commands reference by path.
     */
    private static final String SAVE_PATH = Constants.TEMP_PATH + "/";

    /**
     * 四宫格视频排列
     *
     * @param outFile        输出文件
     * @param gridLen        方格边长
     */
    public static String combineFourVideos(String vdoTopLeft, String vdoBottomLeft,
                                           String vdoBottomRight, String vdoTopRight,
                                           String outFile, int gridLen, FfmpegTaskQueue.ResultCallback callback) {
        // If a patch is registered, PatchProxy runs it with the same arguments and its result is
        // returned instead of running the body below; every method in this class starts with this
        // check.
        if (PatchProxy.isSupport(new Object[]{vdoTopLeft, vdoBottomLeft, vdoBottomRight, vdoTopRight, outFile, new Integer(gridLen), callback}, null, changeQuickRedirect, true, 991, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE, FfmpegTaskQueue.ResultCallback.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vdoTopLeft, vdoBottomLeft, vdoBottomRight, vdoTopRight, outFile, new Integer(gridLen), callback}, null, changeQuickRedirect, true, 991, new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.TYPE, FfmpegTaskQueue.ResultCallback.class}, String.class);
        }
        // Audio is probed before the command is built; audioMix.first is either empty or an amix
        // chain ending in ';', and it is placed at the very start of the filter graph.
        Pair<String, String> audioMix = audioMixOf(vdoTopLeft, vdoBottomLeft, vdoBottomRight, vdoTopRight);
        // Half the grid length: inputs 0 and 1 are cropped to gridLen wide by half high, and
        // inputs 2 and 3 to half wide by gridLen high. For example, gridLen 720 gives 720x360 and
        // 360x720 tiles, each padded back to 720x720.
        int centerCompensate = gridLen / 2;
        // Pads place input 0 in the top half, 1 in the bottom, 2 on the left and 3 on the right,
        // and the three blends cut along both diagonals, so input 0 fills the top triangle, 1 the
        // bottom, 2 the left and 3 the right. The -map fragment carries its own trailing space;
        // with no audio it is empty and '-shortest' runs straight into '-c:v'.
        String cmd = String.format("ffmpeg -threads %s -i %s -i %s -i %s -i %s -filter_complex %s" +
                        "[0:v]crop=%d:%d[ct];[ct]pad=iw:ih*2:0:0[t];" +
                        "[1:v]crop=%d:%d[cb];[cb]pad=iw:ih*2:0:ih[b];" +
                        "[2:v]crop=%d:%d[cl];[cl]pad=iw*2:ih:0:0[l];" +
                        "[3:v]crop=%d:%d[cr];[cr]pad=iw*2:ih:iw:0[r];" +
                        "[t][l]blend=all_expr='if(gt(X,Y),A,B)':shortest=1[tl];" +
                        "[r][b]blend=all_expr='if(gt(X,Y),A,B)':shortest=1[rb];" +
                        "[tl][rb]blend=all_expr='if(gt(W-X,Y),A,B)':shortest=1 -shortest %s" +
                        "-c:v libx264 -preset ultrafast -y %s",
                1 == threadCount ? 4 : threadCount,
                vdoTopLeft, vdoBottomLeft, vdoBottomRight, vdoTopRight,
                audioMix.first,
                gridLen, centerCompensate, gridLen, centerCompensate, centerCompensate, gridLen, centerCompensate, gridLen,
                StringUtils.isEmpty(audioMix.second) ? "" : String.format("-map %s ", audioMix.second),
                outFile);
        // No ffmpeg runs here; the command is only queued.
        return FfmpegTaskQueue.getInstance().enqueue(cmd, callback);
    }

    public static String combineGrid(int vCount, int hCount,
                                     List<String> videos,
                                     int width,
                                     int height,
                                     boolean doCrop,
                                     boolean useMask,
                                     String outFile, FfmpegTaskQueue.ResultCallback callback) {
        // The booleans are boxed as Bytes while their declared types stay boolean; the dispatch
        // call below builds the same arrays again.
        Object[] objArr = {new Integer(vCount), new Integer(hCount), videos, new Integer(width), new Integer(height), new Byte(doCrop ? (byte) 1 : (byte) 0), new Byte(useMask ? (byte) 1 : (byte) 0), outFile, callback};
        Class[] clsArr = new Class[9];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = List.class;
        clsArr[3] = Integer.TYPE;
        clsArr[4] = Integer.TYPE;
        clsArr[5] = Boolean.TYPE;
        clsArr[6] = Boolean.TYPE;
        clsArr[7] = String.class;
        clsArr[8] = FfmpegTaskQueue.ResultCallback.class;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, 992, clsArr, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(vCount), new Integer(hCount), videos, new Integer(width), new Integer(height), new Byte(doCrop ? (byte) 1 : (byte) 0), new Byte(useMask ? (byte) 1 : (byte) 0), outFile, callback}, null, changeQuickRedirect, true, 992, new Class[]{Integer.TYPE, Integer.TYPE, List.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, FfmpegTaskQueue.ResultCallback.class}, String.class);
        } else if (vCount <= 0 || hCount <= 0) {
            // Both counts must be at least 1; zero would also mean dividing by zero in the tile
            // size computation below.
            throw new IllegalArgumentException("vCount、hCount不能小于0！");
        } else if (videos.size() < vCount * hCount) {
            // Videos beyond vCount*hCount are allowed; only the first vCount*hCount become video
            // inputs.
            throw new IllegalArgumentException("视频数量不足" + (vCount * hCount) + "个！");
        } else {
            List<String> cmds = new LinkedList();
            cmds.add("ffmpeg");
            cmds.add("-threads");
            cmds.add(String.valueOf(1 != threadCount ? threadCount : 4));
            int totalVideos = vCount * hCount;
            int i = 0;
            // Input i gets ffmpeg index i, and the [i:v] labels in the filters below depend on
            // that.
            while (i < totalVideos) {
                cmds.add("-i");
                cmds.add(videos.get(i));
                i++;
            }
            cmds.add("-filter_complex");
            Pair<String, String> audioMix = buildAudioMix(videos);
            // vCount is the number of columns and hCount the number of rows. For example, width
            // 720, height 1280, vCount 2 and hCount 3 give 360x426 tiles, and integer division
            // drops the remainder.
            int colWidth = width / vCount;
            int rowHeight = height / hCount;
            // Stream label of each tile in input order: either the cropped [sN] output or the raw
            // [N:v] input.
            List<String> outVideoLabels = new ArrayList();
            int idx = 0;
            String cropping;
            String stakes;
            String concatArgs;
            if (doCrop) {
                cropping = "";
                while (true) {
                    int idx2 = idx;
                    if (idx2 >= totalVideos) {
                        break;
                    }
                    // crop with exact=1 keeps exactly the requested size instead of rounding to
                    // the chroma grid, so all tiles match for stacking.
                    cropping = cropping + String.format("[" + idx2 + ":v]" + "crop=%d:%d:exact=1[s" + idx2 + "];", new Object[]{Integer.valueOf(colWidth), Integer.valueOf(rowHeight)});
                    outVideoLabels.add("s" + idx2);
                    idx = idx2 + 1;
                }
            } else {
                for (int idx3 = 0; idx3 < totalVideos; idx3++) {
                    // Without cropping, tiles are stacked at their native size, so hstack needs
                    // equal heights and vstack equal widths from the inputs themselves.
                    outVideoLabels.add(idx3 + ":v");
                }
                cropping = "";
            }
            // A single row or column needs only one stack filter: vCount above 1 means one row
            // stacked horizontally, otherwise one column stacked vertically.
            if (vCount == 1 || hCount == 1) {
                if (totalVideos > 1) {
                    concatArgs = "";
                    for (i = 0; i < totalVideos; i++) {
                        concatArgs = concatArgs + "[" + ((String) outVideoLabels.get(i)) + "]";
                    }
                    if (vCount > 1) {
                        concatArgs = concatArgs + "hstack=inputs=" + vCount + ":shortest=1";
                    } else if (hCount > 1) {
                        concatArgs = concatArgs + "vstack=inputs=" + hCount + ":shortest=1";
                    }
                    stakes = "crop+stack";
                    concatArgs = concatArgs + "[crop+stack]";
                } else {
                    // With one tile there is no stack filter, so the output label is that tile's
                    // own label, which is the raw 0:v stream when there is no crop.
                    stakes = (String) outVideoLabels.get(0);
                    concatArgs = "";
                }
            } else {
                concatArgs = "";
                // each row is stacked horizontally into [h<row>], then the rows are stacked vertically
                for (int rowIdx = 0; rowIdx < hCount; rowIdx++) {
                    for (int colIdx = 0; colIdx < vCount; colIdx++) {
                        // Tiles are taken row by row: the tile in row r and column c is list index
                        // r*vCount+c, so with vCount 3, index 4 lands in row 1, column 1.
                        concatArgs = concatArgs + "[" + ((String) outVideoLabels.get((rowIdx * vCount) + colIdx)) + "]";
                    }
                    concatArgs = concatArgs + "hstack=inputs=" + vCount + ":shortest=1[h" + rowIdx + "];";
                }
                if (hCount > 1) {
                    for (i = 0; i < hCount; i++) {
                        concatArgs = concatArgs + "[h" + i + "]";
                    }
                    concatArgs = concatArgs + "vstack=inputs=" + hCount;
                }
                stakes = "crop+stack";
                concatArgs = concatArgs + "[crop+stack]";
            }
            // The filter graph runs in order: audio chain, crop filters, then stacking. Earlier
            // segments already end in ';', so they join directly.
            String mixCmd = ((String) audioMix.first) + cropping + concatArgs;
            String outName = stakes;
            if (useMask) {
                // A dot-pattern image the size of the whole output is drawn, saved and loaded with
                // the movie source, then overlaid at 0:0 on the stacked video; the output label
                // becomes o.
                Bitmap dots = BitmapComposeUtil.createXorDotPattern(vCount, hCount, width, height, -1);
                String dotPath = SAVE_PATH + IOUtil.generateYokaFileName() + ".png";
                BitmapUtil.saveBitmapToFile(dots, new File(dotPath), Bitmap.CompressFormat.PNG);
                // The bitmap is only needed to write the file, so it is recycled straight after
                // saving.
                dots.recycle();
                // The separator is added only when something comes before the mask chain, so the
                // graph never starts with ';'.
                if (!StringUtils.isEmpty(mixCmd)) {
                    mixCmd = mixCmd + ";";
                }
                mixCmd = mixCmd + String.format("movie=%s[mask];[%s][mask]overlay=0:0[o]", new Object[]{dotPath, outName});
                outName = "o";
            }
            // The whole filter graph is one list entry. joinArgs joins entries with spaces, so
            // entries such as '-map [o]' carry two arguments in one string.
            cmds.add(mixCmd);
            if (!StringUtils.isEmpty((String) audioMix.second)) {
                cmds.add("-map " + ((String) audioMix.second));
            }
            // Once any -map is given, ffmpeg keeps only the mapped streams, so the video label is
            // mapped explicitly next to the audio.
            if (!StringUtils.isEmpty(outName)) {
                cmds.add("-map [" + outName + "]");
            }
            cmds.add("-shortest");
            cmds.add("-c:v libx264 -preset ultrafast");
            cmds.add("-y");
            cmds.add(outFile);
            return FfmpegTaskQueue.getInstance().enqueue(joinArgs(cmds), callback);
        }
    }

    static public String overlayWithMask(String mainVideo, String overlayVideo, int offsetLow, int offsetHigh, int overlaySize, int borderWidth, int innerWidth,
                                         int gap, int shadowWidth, String outFile, FfmpegTaskQueue.ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{mainVideo, overlayVideo, new Integer(offsetLow), new Integer(offsetHigh), new Integer(overlaySize), new Integer(borderWidth), new Integer(innerWidth), new Integer(gap), new Integer(shadowWidth), outFile, callback}, null, changeQuickRedirect, true, 993, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, FfmpegTaskQueue.ResultCallback.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mainVideo, overlayVideo, new Integer(offsetLow), new Integer(offsetHigh), new Integer(overlaySize), new Integer(borderWidth), new Integer(innerWidth), new Integer(gap), new Integer(shadowWidth), outFile, callback}, null, changeQuickRedirect, true, 993, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, FfmpegTaskQueue.ResultCallback.class}, String.class);
        }
        String cmd;
        // Ring image built from the overlay size and the border, inner, gap and shadow widths; it
        // becomes input 2 and is drawn over the blended overlay video.
        Bitmap roundRect8 = BitmapComposeUtil.createRingBitmap(overlaySize, 0, 0, 0, borderWidth, innerWidth, gap, shadowWidth);
        String r8Path = SAVE_PATH + IOUtil.generateYokaFileName() + ".png";
        BitmapUtil.saveBitmapToFile(roundRect8, new File(r8Path), Bitmap.CompressFormat.PNG);
        roundRect8.recycle();
        // Second image, sized gap + overlaySize + borderWidth, becomes input 3 and is multiplied
        // into the overlay video.
        Bitmap shadowBoundaries = BitmapComposeUtil.createRingBitmap(gap + overlaySize + borderWidth, 0, -1, 0, 0, 0, 0, 0);
        String boundaryPath = SAVE_PATH + "s" + IOUtil.generateYokaFileName() + ".png";
        BitmapUtil.saveBitmapToFile(shadowBoundaries, new File(boundaryPath), Bitmap.CompressFormat.PNG);
        shadowBoundaries.recycle();
        List<String> cmds = new LinkedList();
        cmds.add("ffmpeg");
        cmds.add("-threads");
        cmds.add(String.valueOf(1 != threadCount ? threadCount : 4));
        cmds.add("-i");
        cmds.add(mainVideo);
        cmds.add("-i");
        cmds.add(overlayVideo);
        cmds.add("-i");
        cmds.add(r8Path);
        cmds.add("-i");
        cmds.add(boundaryPath);
        cmds.add("-filter_complex");
        Pair<String, String> audioMix = audioMixOf(mainVideo, overlayVideo);
        // Inputs 3 and 1 are converted to RGBA with square pixels so blend can multiply them pixel
        // by pixel, and the ring from input 2 goes on top. The result is placed offsetLow pixels
        // from the right and offsetHigh from the bottom of the main video: a main width of 720, a
        // composite width of 240 and offsetLow 20 give x = 460.
        cmd = String.format("%s[3:v]format=rgba,setsar=1/1[bm];" + "[1:v]format=rgba,setsar=1/1[fv];[fv][bm]blend=all_mode=multiply,format=yuva420p9be[bc];[bc][2:v]overlay=0:0[c];" + "[0:v][c]overlay=W-w-%d:H-h-%d:shortest=1", new Object[]{audioMix.first, Integer.valueOf(offsetLow), Integer.valueOf(offsetHigh)});
        cmds.add(cmd);
        if (!StringUtils.isEmpty((String) audioMix.second)) {
            cmds.add("-map " + ((String) audioMix.second));
        }
        cmds.add("-shortest");
        cmds.add("-c:v libx264 -preset ultrafast");
        cmds.add("-y");
        cmds.add(outFile);
        return FfmpegTaskQueue.getInstance().enqueue(joinArgs(cmds), callback);
    }

    /**
     * Each entry is appended as is, followed by one space, so the result always ends with a space.
     */
    private static String joinArgs(List<String> args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, 994, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, 994, new Class[]{List.class}, String.class);
        }
        StringBuilder cmd = new StringBuilder();
        for (String s : args) {
            cmd.append(s);
            cmd.append(" ");
        }
        return cmd.toString();
    }

    /**
     * True when the has-audio metadata is 'yes' or 'true' in any case, or parses to 1; a missing
     * value leaves it false, and any exception while reading is logged and also counts as no
     * audio.
     */
    private static boolean hasAudioTrack(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, null, changeQuickRedirect, true, 995, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoPath}, null, changeQuickRedirect, true, 995, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean hasAudio = false;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            String hasAudioStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if (StringUtils.nullToEmpty(hasAudioStr).toLowerCase().equals("yes") || StringUtils.nullToEmpty(hasAudioStr).toLowerCase().equals("true") || StringUtils.parseInt(hasAudioStr) == 1) {
                hasAudio = true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "faled to retrieve audio info for video:" + videoPath);
        } finally {
            // The retriever is released in finally on both the success and the failure path.
            IOUtils.releaseRetriever(mediaMetadataRetriever);
        }
        return hasAudio;
    }

    /**
     * The array order becomes the input index order, so callers must pass paths in the same order
     * as their -i arguments.
     */
    private static Pair<String, String> audioMixOf(String... videos) {
        if (PatchProxy.isSupport(new Object[]{videos}, null, changeQuickRedirect, true, 996, new Class[]{String[].class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{videos}, null, changeQuickRedirect, true, 996, new Class[]{String[].class}, Pair.class);
        }
        List<String> videoList = new ArrayList();
        for (String s : videos) {
            videoList.add(s);
        }
        return buildAudioMix(videoList);
    }

    /**
     * Returns the filter chain and the map target. With two or more audio inputs they are mixed
     * into [am]: if inputs 0 and 2 have audio, the chain is
     * '[0:a][2:a]amix=inputs=2:duration=shortest[am];' and the map is '[am]'. With exactly one, no
     * filter is needed and the map is that stream, such as '1:a'. With none, both are empty and
     * the callers add no audio -map.
     */
    private static Pair<String, String> buildAudioMix(List<String> videos) {
        if (PatchProxy.isSupport(new Object[]{videos}, null, changeQuickRedirect, true, 997, new Class[]{List.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{videos}, null, changeQuickRedirect, true, 997, new Class[]{List.class}, Pair.class);
        }
        String audioFlow = "";
        String audioMapArgs = "";
        int i;
        List<String> audios = new ArrayList();
        for (i = 0; i < videos.size(); i++) {
            if (hasAudioTrack((String) videos.get(i))) {
                audios.add(i + ":a");
            }
        }
        if (audios.size() >= 2) {
            Iterator<String> iterator = audios.iterator();
            while (iterator.hasNext()) {
                audioFlow = audioFlow + "[" + iterator.next() + "]";
            }
            audioFlow = audioFlow + String.format("amix=inputs=" + audios.size() + ":duration=shortest%s;", new Object[]{"[am]"});
            audioMapArgs = "[am]";
        } else if (audios.size() == 1) {
            audioMapArgs = (String) audios.get(0);
        }
        return new Pair(audioFlow, audioMapArgs);
    }
}
