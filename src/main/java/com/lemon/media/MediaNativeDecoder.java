/*
 * Static JNI bindings for a media file decoder. createHandle opens a path and returns a long that
 * every other handle-taking call uses as phandle. Frames come either from getNextFrame or from the
 * packet calls getNextPacket, sendPacket and recieveFrame. All natives except
 * getStereoChannelLayoutId synchronize on the class, so only one of those runs at a time.
 */
package com.lemon.media;

import com.lemon.media.data.FrameInfo;
import com.lemon.media.data.PacketInfo;
import com.lemon.media.data.TrackInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class MediaNativeDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    //分配内存
    public synchronized native static long createHandle(String videoPath, int logLevel);

    //获取视频时长
    public synchronized native static long getDuration(long phandle);

    public synchronized native static int getOriginalWidth(long phandle);

    public synchronized native static int getOriginalHeight(long phandle);

    public synchronized native static void setOutputSize(long phandle, int width, int height);

    //输出图像尺寸
    public synchronized native static int getOutputWidth(long phandle);

    public synchronized native static int getOutputHeight(long phandle);

    //获取旋转信息
    public synchronized native static int getRotation(long phandle);

    //获取音视频轨
    public synchronized native static long getTracks(long phandle, int[] trackIndices, int maxCount);

    //获取轨道信息
    public synchronized native static long getTrackInfo(long phandle, int type, TrackInfo trackInfo);

    //读取下一帧并解析
    public synchronized native static long getNextFrame(long phandle, FrameInfo frameInfo);

    //Seek到需要的位置
    public synchronized native static long seek(long phandle, long ms);

    //释放内存,所有handle都需要释放
    public synchronized native static void releaseHandle(long phandle);

    public synchronized native static long getNextPacket(long phandle, PacketInfo packetInfo);

    public synchronized native static long destroyPacket(long phandle, PacketInfo packetInfo);

    public synchronized native static long sendPacket(long phandle, int streamIndex, PacketInfo packetInfo);

    public synchronized native static long recieveFrame(long phandle, int streamIndex, FrameInfo frameInfo);

    public static native long getStereoChannelLayoutId();

    /**
     * Same packing as in AudioNativeDecoder. For 0xFFFFFFFF00000003L, the arithmetic shift keeps
     * the sign, so getFFmpegError gives -1, while getLogicError's int cast keeps only the low
     * word, 3.
     */
    public static int getFFmpegError(long errCode) {
        return (int) (errCode >> 32);
    }

    public static int getLogicError(long errCode) {
        return (int) (errCode);
    }


}
