package com.lm.camerabase.utils;

import java.nio.ByteBuffer;

/**
 * Keeps a long value in mObjectPointer. The native methods do not read it and instead take their
 * handle through an explicit handler argument.
 */
public class JniYuvEntryProxy {
    /**
     * Only stored and returned by this class.
     */
    private long mObjectPointer;

    /**
     * Package-private, so only classes in com.lm.camerabase.utils can create instances.
     */
    JniYuvEntryProxy() {
    }

    public void setObjectPointer(long mObjectPointer) {
        this.mObjectPointer = mObjectPointer;
    }

    public long getObjectPointer() {
        return mObjectPointer;
    }

    /**
     * This class loads no library itself. A library providing these natives must be loaded before
     * any call, or it throws UnsatisfiedLinkError.
     */
    public native long init();

    /**
     * Takes a long, so it overloads Object.finalize() rather than overriding it. The garbage
     * collector never calls it, and it runs only when invoked explicitly.
     */
    public native void finalize(long time);

    /**
     * @param src     输入的图像数据
     * @param srcW    输入的图像宽度
     * @param srcH    输入的图像高度
     * @param dst     输出的目标图像数据
     * @param dstW    输出的目标图像宽度
     * @param dstH    输出的目标图像高度
     * @param handler NV21图像处理器的指针
     * @return 返回状态
     */
    public native int cropNv21(byte src[], int srcW, int srcH, byte dst[], int dstW, int dstH, long handler);

    /**
     * @param src     输入的图像数据
     * @param srcW    输入的图像宽度
     * @param srcH    输入的图像高度
     * @param dst     输出的目标图像数据
     * @param dstW    输出的目标图像宽度
     * @param dstH    输出的目标图像高度
     * @param handler YV12图像处理器的指针
     * @return 返回状态
     */
    public native int cropYv12(byte src[], int srcW, int srcH, byte dst[], int dstW, int dstH, long handler);

    /**
     * @param src     输入的图像数据
     * @param width   输入的图像宽度
     * @param height  输入的图像高度
     * @param dst     输出的目标图像数据
     * @param handler YV12图像处理器的指针
     * @return 返回状态
     */
    public native int yv12ToArgb(byte[] src, int width, int height, byte[] dst, long handler);

    /**
     * @param src     输入的图像数据
     * @param width   输入的图像宽度
     * @param height  输入的图像高度
     * @param dst     输出的目标图像数据
     * @param handler NV21图像处理器的指针
     * @return 返回状态
     */
    public native int nv21ToAbgr(byte[] src, int width, int height, byte[] dst, long handler);


    /**
     * @param src     输入的图像数据
     * @param width   输入的图像宽度
     * @param height  输入的图像高度
     * @param dst     输出的目标图像数据
     * @param handler I420图像处理器的指针
     * @return 返回状态
     */
    public native int i420ToArgb(byte[] src, int width, int height, byte[] dst, long handler);

    /**
     * @param src     输入的图像数据
     * @param width   输入的图像宽度
     * @param height  输入的图像高度
     * @param dst     输出的目标图像数据
     * @param handler NV21图像处理器的指针
     * @return 返回状态
     */
    public native int nv21ToArgb(byte[] src, int width, int height, byte[] dst, long handler);

    /**
     * @param src       输入的Alpha图像数据
     * @param srcWidth  输入的图像宽度
     * @param srcHeight 输入的图像高度
     * @param dst       输出的目标图像数据
     * @param dstWidth  输出的Alpha图像宽度
     * @param dstHeight 输出的Alpha图像高度
     * @param rotation  指定的旋转角度[0-3]
     * @param isMirror  是否启用镜像
     * @return 返回状态
     */
    public native int yv12RotateAndScaleToAbgr(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight, long handler);

    /***
     * @param src   输入的Alpha图像数据
     * @param width 输入的图像宽度
     * @param height 输入的图像高度
     * @param handler NV21图像处理器的指针
     * @return 返回状态
     */
    public native int invertRgba(byte[] src, int width, int height, long handler);

    /**
     * @param src        输入的Alpha图像数据
     * @param srcWidth   输入的图像宽度
     * @param srcHeight  输入的图像高度
     * @param dst        输出的目标图像数据
     * @param dstWidth   输出的Alpha图像宽度
     * @param dstHeight  输出的Alpha图像高度
     * @param rotation   指定的旋转角度[0-3]
     * @param isMirror   是否启用镜像
     * @param handler NV21图像处理器的指针
     * @return 返回状态
     */
    public native int nv21RotateAndScaleToAbgr(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight, long handler, boolean flag);

    /**
     * ByteBuffer variant of the NV21 conversion, without the trailing boolean flag. Rotation
     * follows the same [0-3] convention as the array versions.
     */
    public native int nv21RotateAndScaleToAbgrBuffer(ByteBuffer src, int srcWidth, int srcHeight, int rotation, boolean isMirror, ByteBuffer dst, int dstWidth, int dstHeight, long handler);
    /***
     * NV21 转ABGR  带旋转镜像
     * @return  返回状态
     */
    public native int nv21RotateAndScaleToAbgrV2(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight, long handler);

    /**
     *  rgba 图像旋转和缩放
     *
     * @param src        输入的Alpha图像数据
     * @param srcWidth   输入的图像宽度
     * @param srcHeight  输入的图像高度
     * @param dst        输出的目标图像数据
     * @param dstWidth   输出的Alpha图像宽度
     * @param dstHeight  输出的Alpha图像高度
     * @param rotation   指定的旋转角度[0-3]
     * @param isMirror   是否启用镜像
     * @param handler NV21图像处理器的指针
     * @return 返回状态
     */
    public native int rgbaRotateAndScale(byte[] src, int srcWidth, int srcHeight, int rotation, boolean isMirror, byte[] dst, int dstWidth, int dstHeight, long handler);
}
