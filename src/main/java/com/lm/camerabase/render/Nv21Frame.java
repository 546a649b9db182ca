/*
 * Turns a camera NV21 preview buffer into a cropped, rotated frame, offered both as a small RGBA
 * image for detection and as a GL texture. RenderParamsImpl.configure derives the camera
 * sub-region and a texture transform from rotation, mirror, view size, surface size and crop.
 * setParams then clips that region out of nv21Data into mPixels and converts it into rgbaBuffer at
 * the detection sample size. Later, getTextureId draws mPixels through an Nv21Filter into a pooled
 * framebuffer on the GL thread. hasFrame keeps getTextureId and getPixelBuffer from returning data
 * before the first accepted setParams.
 */
package com.lm.camerabase.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.detect.SampleSizeHelper;
import com.lm.camerabase.filter.AbstractProjection;
import com.lm.camerabase.filter.Drawable2;
import com.lm.camerabase.filter.Nv21Filter;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.singleton.SingletonReference;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.FrameTimer;
import com.lm.camerabase.utils.JniYuvConverter;
import com.lm.camerabase.utils.JniYuvEntry;

import java.nio.ByteBuffer;

/**
 * NV21（YUV420sp）格式的帧，与NV12只是U、V的顺序不一致
 *
 *           w
 *    +-------------------+
 *    |       y-buf       |w*h
 *    +-------------------+
 *    |      vu-buf       |w*h/2
 *    +-------------------+
 */
public class Nv21Frame extends BaseFrame {
    /**
     * Set by the first accepted setParams and never cleared again, not even by release.
     */
    private boolean hasFrame = false;
    /**
     * Size after rotation: for 90 or 270 degrees this is the region's height by width. It sizes
     * the FBO and is what width() and height() report.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private RectF cropRect = new RectF(0, 0, 1, 1);
    /**
     * Size of the clipped NV21 region before rotation; mPixels holds frameWidth*frameHeight*3/2
     * bytes.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;
    private ByteBuffer mPixels = null;
    private float[] transformMatrix = new float[16];
    private int mRotation = 0;
    private boolean mirror = true;
    /**
     * Size of rgbaBuffer. The 240x320 start is replaced by SampleSizeHelper's result the first
     * time a region's size differs from the stored frame size.
     */
    private AspectRatioUtils.Size2 outputSize = new AspectRatioUtils.Size2(240, 320); // 输出图像大小
    private JniYuvConverter converter = null;
    private FrameTimer timer = new FrameTimer("yuv2Rgba_time");
    private ByteBuffer rgbaBuffer;
    /**
     * Both pools are created lazily in getTextureId and named after the calling thread; release
     * drops them.
     */
    private SingletonReference<FrameBufferObject> fboPool = null;
    private SingletonReference<Drawable2> filterPool = null;
    private PixelInput filterInput = null;

    @Override
    public void setParams(RenderParams params) {
        // Any other RenderParams implementation is ignored without notice, and the previous frame
        // stays in place.
        if (!(params instanceof RenderParamsImpl)) {
            return;
        }
        RenderParamsImpl renderParams = (RenderParamsImpl) params;
        
        // 是否需要旋转
        boolean needRotate = renderParams.mRotation % 180 != 0;
        // getRegion may first reset previewRect to the full output size when it is invalid, so
        // this size can be the whole camera frame.
        int roughWidth = renderParams.getRegion().width();
        int roughHeight = renderParams.getRegion().height();
        // Sizes and the sample size are recomputed only when the region size changes. Example: a
        // 480x640 region at 90 degrees gives mWidth 640 and mHeight 480.
        if (frameWidth != roughWidth || frameHeight != roughHeight) {
            this.frameWidth = roughWidth;
            this.frameHeight = roughHeight;
            this.mWidth = needRotate ? roughHeight : roughWidth;
            this.mHeight = needRotate ? roughWidth : roughHeight;
            // 检测模块采样大小
            Wrappers.Size2 realSize = SampleSizeHelper.calcDetectSample(this.mWidth, this.mHeight); 
            this.outputSize.width = realSize.width;
            this.outputSize.height = realSize.height;
        }
        
        // A null crop keeps the previous crop rect, which starts as the full frame 0,0,1,1.
        if (renderParams.cropRect != null) {
            this.cropRect.set(renderParams.cropRect);
        }

        // NV21 uses 1.5 bytes per pixel, so a 480x640 region needs 460800 bytes. The buffer is
        // heap-allocated so that array() can be handed to the native calls.
        int roughNeedSize = this.frameWidth * this.frameHeight * 3 / 2;
        if (mPixels == null || mPixels.capacity() != roughNeedSize) {
            mPixels = ByteBuffer.allocate(roughNeedSize);
        }

        // Without nv21Data, mPixels keeps its previous bytes (all zeros right after a
        // reallocation) and is still converted below.
        if (renderParams.nv21Data != null) {
            // The source image is taken to be getSize(), i.e. the view size given to configure.
            // The region's left and top come even-aligned from configure, so rows of the
            // interleaved VU plane stay in step with the Y plane.
            JniYuvEntry.clipNv21(renderParams.nv21Data, renderParams.getSize().width, renderParams.getSize().height,
                mPixels.array(), renderParams.getRegion().left, renderParams.getRegion().top,
                this.frameWidth, this.frameHeight);
        }
        // Copied so the transform used by getTextureId stays fixed until the next setParams, even
        // if the params object is reconfigured in between.
        System.arraycopy(renderParams.transformMatrix, 0, transformMatrix, 0, 16);
        mRotation = renderParams.mRotation;
        mirror = renderParams.mirror;

        // RGBA needs 4 bytes per pixel at the sample size; the buffer is reallocated only when
        // that byte count changes.
        int neededSize = outputSize.width * outputSize.height * 4;
        if (rgbaBuffer == null || neededSize != rgbaBuffer.capacity()) {
            rgbaBuffer = ByteBuffer.allocate(neededSize);
        }
        // Output dimensions are given in source orientation and swapped for 90 or 270 degrees, the
        // same way mWidth and mHeight are derived.
        int roughOutWidth = needRotate ? outputSize.height : outputSize.width;
        int roughOutHeight = needRotate ? outputSize.width : outputSize.height;

        if (converter == null) {
            converter = new JniYuvConverter();
        }
        // The timer brackets only the YUV-to-RGBA conversion, once per frame.
        timer.start();
        converter.nv21RotateAndScaleToAbgrV2(mPixels.array(), this.frameWidth, this.frameHeight,
            renderParams.mRotation % 360, renderParams.mirror, rgbaBuffer.array(), roughOutWidth, roughOutHeight);
        timer.endFrame();

        // Rewinds the buffer so readers of readPixels start at the first byte.
        rgbaBuffer.position(0);
        hasFrame = true;
    }

    @Override
    public int getTextureId() {
        // -1 means no texture until setParams has produced a frame.
        if (!hasFrame) {
            return -1;
        }
        // The pools are built on the first call, so this must run on a thread with a current GL
        // context.
        if (fboPool == null) {
            fboPool = new SingletonReference<FrameBufferObject>(Thread.currentThread().getName() + "FBO") {
                @Override
                public FrameBufferObject createInstance() {
                    return createFrameBuffer();
                }

                public FrameBufferObject createFrameBuffer() {
                    // The FBO takes the size current at creation time; later size changes are
                    // handled by the resize check below.
                    FrameBufferObject fbo = new FrameBufferObject(Nv21Frame.this.mWidth, Nv21Frame.this.mHeight);
                    fbo.init();
                    return fbo;
                }
            };
        }
        if (filterPool == null) {
            filterPool = new SingletonReference<Drawable2>(Thread.currentThread().getName() + "P") {
                @Override
                public Drawable2 createInstance() {
                    return createFilter();
                }

                public Drawable2 createFilter() {
                    Nv21Filter filter = new Nv21Filter();
                    // toFilter is public and non-final, so a subclass can substitute the drawable
                    // before init runs.
                    Drawable2 drawable = Nv21Frame.this.toFilter(filter);
                    drawable.init();
                    return drawable;
                }
            };
        }

        FrameBufferObject fbo = fboPool.get();
        // Returns -1 when the pool yields no framebuffer.
        if (fbo == null) {
            return -1;
        }
        // A frame size change after the FBO was created resizes it in place rather than making a
        // new one.
        if (mWidth != fbo.getWidth() || mHeight != fbo.getHeight()) {
            fbo.resize(mWidth, mHeight);
        }
        // Draws into the FBO's texture over the full rotated frame size.
        GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo.getFrameBufferId());
        GlUtils.glViewport(0, 0, mWidth, mHeight);

        Drawable2 drawable = filterPool.get();
        if (drawable == null) {
            return -1;
        }
        if (filterInput == null) {
            filterInput = new PixelInput();
        }
        // The filter reads the un-rotated clipped NV21 bytes at frameWidth x frameHeight; the
        // matrix applies rotation and mirroring while drawing into the mWidth x mHeight target.
        filterInput.pixels = mPixels;
        filterInput.mWidth = this.frameWidth;
        filterInput.mHeight = this.frameHeight;
        drawable.setMatrix(transformMatrix);
        drawable.draw(filterInput);

        // Restores the default framebuffer so that later drawing doesn't land in this FBO.
        GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return fbo.getTextureId();
    }

    @Override
    public boolean isReady() {
        return hasFrame;
    }

    @Override
    public ByteBuffer readPixels(AspectRatioUtils.Size2 outSize) {
        // Returns the internal rgbaBuffer itself, which the next setParams overwrites. outSize
        // receives the sample size. There is no hasFrame check, so before the first frame this may
        // return null.
        outSize.width = outputSize.width;
        outSize.height = outputSize.height;
        return rgbaBuffer;
    }

    @Override
    public ByteBuffer getPixelBuffer() {
        if (!hasFrame) {
            return null;
        }
        // Each call allocates a new frameWidth*frameHeight*4 buffer (1228800 bytes for 480x640)
        // and converts mPixels with the stored rotation and mirror.
        int roughOutWidth = frameWidth;
        int roughOutHeight = frameHeight;
        ByteBuffer byteBuffer = ByteBuffer.allocate(roughOutWidth * roughOutHeight * 4);
        JniYuvEntry.nv21RotateAndScaleToAbgrV2(mPixels.array(), this.frameWidth, this.frameHeight,
            mRotation, mirror, byteBuffer.array(), roughOutWidth, roughOutHeight);
        return byteBuffer;
    }

    @Override
    public int width() {
        return mWidth;
    }

    @Override
    public int height() {
        return mHeight;
    }

    @Override
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public void release() {
        // Drops both pool references so that a later getTextureId rebuilds them. hasFrame and the
        // CPU buffers are kept.
        if (fboPool != null) {
            fboPool.release();
            fboPool = null;
        }
        if (filterPool != null) {
            filterPool.release();
            filterPool = null;
        }
    }
    
    public Drawable2 toFilter(AbstractProjection filter){
        return filter;
    }

    /**
     * Holds the configure inputs and derives from them the camera region to clip, the full frame
     * size and the texture transform. configure must run before getRegion returns a meaningful
     * region.
     */
    public static class RenderParamsImpl implements RenderParams {
        private int mRotation;
        private boolean mirror;
        private AspectRatioUtils.Size2 outputSize = new AspectRatioUtils.Size2();
        // 摄像头区域
        private Rect previewRect = new Rect();
        private int viewWidth;
        private int viewHeight;
        private int mSurfaceWidth;
        private int mSurfaceHeight;
        private RectF cropRect;
        /**
         * Full camera frame at viewWidth x viewHeight, assigned by the caller before the params go
         * to setParams.
         */
        public byte[] nv21Data = null;
        private AspectRatioUtils.Size2 scaledSize = new AspectRatioUtils.Size2();
        /**
         * Crop expressed in the camera's own orientation; the region below is computed from it.
         */
        private RectF texCrop = new RectF(0, 0, 1, 1);
        private final float[] transformMatrix = new float[16];

        @Override
        public void configure(int rotation, boolean mirror, int viewWidth, int viewHeight, int surfaceWidth,
                           int surfaceHeight, RectF cropRect) {
            // Identical arguments skip all work. cropRect is compared by reference, so a new RectF
            // with equal values still recomputes, while editing the same RectF in place does not.
            if (rotation == mRotation && mirror == this.mirror && viewWidth == this.viewWidth
                && viewHeight == this.viewHeight && surfaceWidth == mSurfaceWidth
                && surfaceHeight == mSurfaceHeight && cropRect == this.cropRect) {
                return;
            }
            mRotation = rotation;
            this.mirror = mirror;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            mSurfaceWidth = surfaceWidth;
            mSurfaceHeight = surfaceHeight;
            this.cropRect = cropRect;
            // The view size doubles as the full camera frame size, used by clipNv21 and by
            // getRegion's fallback.
            this.outputSize.width = this.viewWidth;
            this.outputSize.height = this.viewHeight;
            if (rotation % 180 != 0) {
                // 旋转90或270度时变换裁剪区域
                if (rotation % 270 == 0 && cropRect != null) {
                    texCrop.set(1 - cropRect.bottom, cropRect.left, 1 - cropRect.top, cropRect.right);
                } else {
                    if (cropRect != null) {
                        texCrop.set(cropRect.top, cropRect.left, cropRect.bottom, cropRect.right);
                    }
                }
                // Swapping puts the surface's aspect ratio into camera orientation before it is
                // fitted to the view.
                int tmp = surfaceHeight;
                surfaceHeight = surfaceWidth;
                surfaceWidth = tmp;
            } else if (cropRect != null) {
                texCrop.set(cropRect);
            }
            
            // 先旋转然后再做镜像变换
            Matrix.setIdentityM(transformMatrix, 0);
            Matrix.translateM(transformMatrix, 0, 0.5f, 0.5f, 0);
            Matrix.rotateM(transformMatrix, 0, rotation, 0, 0, 1);
            if (!mirror) {
                Matrix.scaleM(transformMatrix, 0, -1, 1, 1);
            }
            Matrix.translateM(transformMatrix, 0, -0.5f, -0.5f, 0);

            // 调整摄像头的可用区域
            AspectRatioUtils.fitSizeToRatio(scaledSize, viewWidth,
                viewHeight, AspectRatioUtils.computeRatio(surfaceWidth, surfaceHeight));
            previewRect.left = (viewWidth - scaledSize.width) / 2;
            previewRect.top = (viewHeight - scaledSize.height) / 2;
            if (cropRect != null) {
                previewRect.left += (int) (texCrop.left * scaledSize.width);
                previewRect.top += (int) (texCrop.top * scaledSize.height);
                previewRect.right = previewRect.left + (int) (texCrop.width() * scaledSize.width);
                previewRect.bottom = previewRect.top + (int) (texCrop.height() * scaledSize.height);
            } else {
                previewRect.right = previewRect.left + scaledSize.width;
                previewRect.bottom = previewRect.top + scaledSize.height;
            }
            // 对齐双数
            int alignXOff = previewRect.left % 2 != 0 ? -1 : 0;
            int alignYOff = previewRect.top % 2 != 0 ? -1 : 0;
            previewRect.offset(alignXOff, alignYOff);
            // 对齐8像素
            int newWidth = previewRect.width();
            int aligned8Width = alignTo8(newWidth);
            if (newWidth != aligned8Width) {
                previewRect.right = previewRect.left + aligned8Width;
            }

            int newHeight = previewRect.height();
            int aligned8Height = alignTo8(newHeight);
            if (newHeight != aligned8Height) {
                previewRect.bottom = previewRect.top + aligned8Height;
            }
        }


        /**
         * Rounds a non-negative value down to a multiple of 8, for example 203 to 200. Java's
         * remainder keeps the sign, so a negative value moves toward zero: -5 becomes 0.
         */
        private int alignTo8(int v) {
            int mod = v % 8;
            if (mod != 0) {
                v -= mod;
            }
            return v;
        }
        
        @Override
        public AspectRatioUtils.Size2 getSize() {
            return outputSize;
        }

        @Override
        public Rect getRegion() {
            int width = previewRect.width();
            int height = previewRect.height();
            // Falls back to the full frame when the region starts at a negative coordinate, is
            // under 8 pixels on a side, or is larger than the frame. The reset writes into
            // previewRect, so it lasts until the next configure, and callers receive that internal
            // Rect itself.
            if (previewRect.left < 0 || previewRect.top < 0 || width < 8 || height < 8
                || width > outputSize.width || height > outputSize.height) {
                previewRect.set(0, 0, outputSize.width, outputSize.height);
            }
            return previewRect;
        }
    }
    
    /**
     * Snapshot of a frame's size, crop and mode; it carries pixels only in MODE_PIXELS.
     */
    public static class FrameInfoImpl implements FrameInfo2 {
        private int rotation = 0;
        private int mWidth = 0;
        private int mHeight = 0;
        private RectF cropRect = new RectF(0, 0, 1, 1);
        private ByteBuffer mPixels = null;
        private int mode = MODE_TEXTURE;

        @Override
        public int getWidth() {
            return mWidth;
        }

        @Override
        public int getHeight() {
            return mHeight;
        }

        @Override
        public RectF getCropRect() {
            return cropRect;
        }

        @Override
        public ByteBuffer getPixels() {
            return mPixels;
        }

        @Override
        public int getMode() {
            return mode;
        }

        @Override
        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        @Override
        public FrameInfo2 copyFrom(Frame2 source) {
            // The cast accepts only BaseFrame subclasses; a FrameForwarder source throws
            // ClassCastException here.
            BaseFrame buffer = (BaseFrame) source;
            this.mWidth = buffer.width();
            this.mHeight = buffer.height();
            // A null source crop keeps this snapshot's previous crop.
            if (buffer.getCropRect() != null) {
                this.cropRect.set(buffer.getCropRect());
            }
            this.mode = buffer.getMode();
            if (mode == MODE_PIXELS) {
                // For Nv21Frame this converts into a new full-size buffer on every copy, and gives
                // null before the first frame.
                this.mPixels = buffer.getPixelBuffer();
            } else {
                this.mPixels = null;
            }
            return this;
        }
    }

    /**
     * Mutable input handed to Nv21Filter. getTextureId refills the single instance before each
     * draw with the clipped NV21 bytes and their pre-rotation size.
     */
    public static class PixelInput implements Nv21Filter.Nv21Frame {
        private int mWidth;
        private int mHeight;
        private ByteBuffer pixels = null;

        @Override
        public ByteBuffer getBuffer() {
            return pixels;
        }

        @Override
        public int width() {
            return mWidth;
        }

        @Override
        public int getHeight2() {
            return mHeight;
        }
    }
}
