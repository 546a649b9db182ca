/*
 * Decodes single frames from a media file through native FuFFmpeg calls and returns them as RGBA
 * byte arrays. The constructor opens a native handle that every other call uses until uninit
 * releases it. getRgbaFrame applies the requested output size and finds the first video track once
 * via getTrackIndexes and isVideoTrack. It then seeks, reads frames until one from that track
 * arrives, and converts its YUV data to RGBA. Duration, rotation and original width and height are
 * read lazily from the handle and cached, with -1 meaning not yet read.
 */
package com.lemon.faceu.common.ffmpeg;

import com.lemon.faceu.sdk.device.CpuConfig;
import com.lemon.faceu.sdk.media.FrameInfo;
import com.lemon.faceu.sdk.media.MediaException;
import com.lemon.faceu.sdk.media.TrackInfo;
import com.lemon.faceu.sdk.utils.FuFFmpeg;
import com.lm.camerabase.utils.JniEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class VideoFrameReader {
    private static final int MAX_TRACK_COUNT = 10;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String filePath;
    /**
     * The volatile cached fields use -1 for "not loaded", so if a native call itself returns -1
     * the value is fetched again on the next call.
     */
    private volatile long mDuration;
    /**
     * Native decoder handle shared by every call; set to -1 by uninit.
     */
    private long mHandle;
    private volatile long rotation;
    private volatile int imageWidth;
    private volatile int imageHeight;
    /**
     * Last output size sent to native code; both start at 0, so the first request with a nonzero
     * size always pushes it.
     */
    private int outputHeight;
    private int outputWidth;
    /**
     * Index of the first video track found, kept across calls; -1 until a scan finds one.
     */
    private int videoTrackIndex = -1;

    public VideoFrameReader(String path) {
        this.filePath = path;
        this.imageWidth = -1;
        this.imageHeight = -1;
        this.mDuration = -1;
        this.rotation = -1;
        // Passes half the core count, rounded down by integer division: 8 cores give 4 and 1 core
        // gives 0.
        this.mHandle = FuFFmpeg.dcreate(this.filePath, CpuConfig.getCoreCount() / 2);
    }

    /**
     * Releases the native handle once, and later calls see -1 and do nothing. The other methods
     * still pass the handle to native code afterwards, so this must be the last call.
     */
    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], Void.TYPE);
        } else if (this.mHandle != -1) {
            FuFFmpeg.drelease(this.mHandle);
            this.mHandle = -1;
        }
    }

    /**
     * Synchronized because seeking and reading advance decoder state on the one shared handle.
     * Throws when no video track exists, the seek fails or a read fails.
     */
    public synchronized byte[] getRgbaFrame(int position, int width, int height) throws MediaException {
        byte[] data;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1008, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, byte[].class)) {
            data = (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1008, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, byte[].class);
        } else {
            // A size goes to native code only when it differs from the last one sent, so repeated
            // calls at one size skip these calls.
            if (width != this.outputWidth) {
                FuFFmpeg.dsetOutputWidth(this.mHandle, width);
                this.outputWidth = width;
            }
            if (height != this.outputHeight) {
                FuFFmpeg.dsetOutputHeight(this.mHandle, height);
                this.outputHeight = height;
            }
            if (this.videoTrackIndex == -1) {
                for (int index : getTrackIndexes()) {
                    if (isVideoTrack(index)) {
                        this.videoTrackIndex = index;
                        break;
                    }
                }
            }
            if (this.videoTrackIndex == -1) {
                throw new FfmpegException(3, "没有视频轨道！");
            }
            // Result 0 means the seek worked; any other value becomes the exception's code.
            long r = FuFFmpeg.dseek(this.mHandle, position);
            if (r != 0) {
                throw new FfmpegException(r, "cannot seek to pos:" + position);
            }
            FrameInfo frameInfo = new FrameInfo();
            // skip frames of other tracks until a video frame is decoded
            do {
                long ret = FuFFmpeg.dgetNextFrame(this.mHandle, frameInfo);
                if (ret != 0) {
                    throw new FfmpegException(ret, "解码失败！");
                }
            } while (frameInfo.trackIndex != this.videoTrackIndex);
            // Sized from the decoded frame, not the requested size, at 4 bytes per pixel: a
            // 640x360 frame needs 921,600 bytes.
            data = new byte[((frameInfo.width * frameInfo.height) * 4)];
            JniEntry.YUVtoRBGA(frameInfo.data, frameInfo.width, frameInfo.height, data);
        }
        return data;
    }

    /**
     * Throws when the native call fails or reports zero tracks, so callers never receive an empty
     * array.
     */
    private int[] getTrackIndexes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1009, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1009, new Class[0], int[].class);
        }
        // first element holds the track count, the indexes follow
        int[] trackArray = new int[(MAX_TRACK_COUNT + 1)];
        // The buffer holds up to MAX_TRACK_COUNT indexes plus the count.
        long result = FuFFmpeg.dgetTracks(this.mHandle, trackArray, MAX_TRACK_COUNT + 1);
        if (result != 0) {
            throw new FfmpegException(result, "failed to get track indexs");
        }
        int trackCount = trackArray[0];
        if (trackCount == 0) {
            throw new FfmpegException(3, "no tracks!!");
        }
        // When the file reports more tracks than fit, e.g. 14, the call is repeated with a buffer
        // of 15 so that every index is returned.
        if (trackCount > MAX_TRACK_COUNT) {
            trackArray = new int[(trackCount + 1)];
            result = FuFFmpeg.dgetTracks(this.mHandle, trackArray, trackArray.length);
            if (result != 0) {
                throw new FfmpegException(result, "failed to get track indexs");
            }
            trackCount = trackArray[0];
            if (trackCount == 0) {
                throw new FfmpegException(3, "no tracks!!");
            }
        }
        // Drops the count: with trackArray {3, 0, 1, 2} the result is {0, 1, 2}.
        return Arrays.copyOfRange(trackArray, 1, trackCount + 1);
    }

    /**
     * A failed lookup throws instead of returning false, which also aborts the track scan in
     * getRgbaFrame.
     */
    private boolean isVideoTrack(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1010, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1010, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        TrackInfo trackInfo = new TrackInfo();
        long result = FuFFmpeg.dgetTrackInfo(this.mHandle, index, trackInfo);
        if (result == 0) {
            return trackInfo.isVideoType;
        }
        throw new FfmpegException(result, "failed to get track info for index:" + index);
    }

    public long getDuration() throws MediaException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], Long.TYPE)).longValue();
        }
        // The volatile read skips the lock once the value is loaded, and the second check inside
        // the lock stops two threads from both calling native code.
        if (this.mDuration == -1) {
            synchronized (this) {
                if (this.mDuration == -1) {
                    this.mDuration = FuFFmpeg.dgetDuration(this.mHandle);
                }
            }
        }
        return this.mDuration;
    }

    public long getRotation() throws MediaException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Long.TYPE)).longValue();
        }
        if (this.rotation == -1) {
            synchronized (this) {
                if (this.rotation == -1) {
                    this.rotation = FuFFmpeg.dgetRotation(this.mHandle);
                }
            }
        }
        return this.rotation;
    }

    /**
     * Original width from the native handle, loaded once in the same way as the duration.
     */
    public int getImageWidth() throws MediaException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1013, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1013, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.imageWidth == -1) {
            synchronized (this) {
                if (this.imageWidth == -1) {
                    this.imageWidth = FuFFmpeg.dgetOriginalWidth(this.mHandle);
                }
            }
        }
        return this.imageWidth;
    }

    public int getImageHeight() throws MediaException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Integer.TYPE)).intValue();
        }
        // The first call stores the native original height, and later calls return the cached
        // value unless it is still -1.
        if (this.imageHeight == -1) {
            synchronized (this) {
                this.imageHeight = FuFFmpeg.dgetOriginalHeight(this.mHandle);
            }
        }
        return this.imageHeight;
    }
}
