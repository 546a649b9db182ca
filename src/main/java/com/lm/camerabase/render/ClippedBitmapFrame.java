/*
 * Turns a bitmap-backed frame into a clipped, rotated and optionally mirrored pixel buffer, plus
 * the matrices a renderer needs to draw the same region as a texture. Params.configure derives a
 * pixel region of the source frame from the frame size, surface size, rotation and a normalized
 * crop. setParams reads that region and records the frame's oriented size, builds transformMatrix
 * and textureMatrix, and has native code clip, scale and rotate the pixels into frameBuffer.
 * getTextureId uploads the bitmap to GL only after setParams has run, and release frees both the
 * texture and the bitmap. Snapshot copies a frame's sizes, crop and mode, and keeps references to
 * its bitmap, matrices, rotation and mirror flag.
 */
package com.lm.camerabase.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.JniYuvEntry;

import java.nio.ByteBuffer;

public class ClippedBitmapFrame extends BaseFrame {
    /**
     * Set once setParams has filled the buffer; nothing here clears it, so getTextureId relies on
     * bitmapInfo being null after release.
     */
    private boolean ready;
    private int mWidth;
    private int mHeight;
    private RectF cropRect;
    /**
     * Region size from the previous setParams call, used to skip recomputing the sizes when it has
     * not changed.
     */
    private int lastWidth;
    private int lastHeight;
    private BitmapInfo bitmapInfo;
    private int textureId;
    /**
     * The BitmapInfo the current texture was uploaded from, compared by identity to detect a new
     * bitmap.
     */
    private BitmapInfo textureSource;
    /**
     * Both matrices are rewritten in place by setParams, so a Snapshot holding these arrays sees
     * later updates.
     */
    private float[] transformMatrix;
    private float[] textureMatrix;
    private int mRotation;
    private boolean mirror;
    /**
     * Passed to fitSizeToSizeRatio when the sizes are recomputed.
     */
    private AspectRatioUtils.Size2 scratchSize;
    private AspectRatioUtils.Size2 outputSize;
    /**
     * Replaced by a newly allocated buffer on every setParams call and null until the first one.
     */
    private ByteBuffer frameBuffer;

    public ClippedBitmapFrame() {
        ready = false;
        mWidth = 0;
        mHeight = 0;
        cropRect = new RectF(0, 0, 1, 1);
        lastWidth = 0;
        lastHeight = 0;
        bitmapInfo = null;
        // -1 means no GL texture exists yet.
        textureId = -1;
        transformMatrix = new float[16];
        textureMatrix = new float[16];
        mRotation = 0;
        mirror = true;

        scratchSize = new AspectRatioUtils.Size2(240, 320);
        outputSize = new AspectRatioUtils.Size2(240, 320);
    }

    @Override
    public void setParams(Frame2.RenderParams params) {
        // Params of any other type are ignored, leaving the previous state and the ready flag as
        // they were.
        if (!(params instanceof ClippedBitmapFrame.Params)) {
            return;
        }

        final Params p = (ClippedBitmapFrame.Params) params;
        // Rotations of 90 or 270 swap width and height; e.g. a 960x720 region at 90 gives mWidth
        // 720 and mHeight 960. The mWidth check reruns the block when only the rotation changes.
        boolean swapWith = (p.mRotation % 180) != 0;
        int width = ((ClippedBitmapFrame.Params) params).getRegion().width();
        int height = ((ClippedBitmapFrame.Params) params).getRegion().height();
        // Sizes are recomputed when the region size changes or a new rotation swaps the reported
        // width and height.
        if ((lastWidth != width) || (lastHeight != height) || (mWidth != (swapWith ? height : width))) {
            lastWidth = width;
            lastHeight = height;
            mWidth = swapWith ? height : width;
            mHeight = swapWith ? width : height;
            AspectRatioUtils.fitSizeToSizeRatio(outputSize, mWidth, mHeight, scratchSize);
            // The frame size from the params replaces the fitted size, so p.frame must be set
            // whenever this block runs; calls that skip it keep the earlier output size.
            outputSize.width = ((ClippedBitmapFrame.Params) params).frame.width;
            outputSize.height = ((ClippedBitmapFrame.Params) params).frame.height;
        }
        // A null crop keeps the previous crop instead of resetting it.
        if (p.cropRect != null) {
            cropRect.set(p.cropRect);
        }
        bitmapInfo = ((ClippedBitmapFrame.Params) params).bitmapInfo;
        mRotation = ((ClippedBitmapFrame.Params) params).mRotation;
        mirror = ((ClippedBitmapFrame.Params) params).mirror;

        // 转我们本地纹理的矩阵
        float[] localTransform = new float[16];
        // localTransform works in unit texture space: move the origin to the centre, rotate about
        // it, flip x when mirror is false, then move back, so the result still covers [0,1].
        Matrix.setIdentityM(localTransform, 0);
        Matrix.translateM(localTransform, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(localTransform, 0, mRotation, 0, 0, 1);
        if (!mirror) {
            Matrix.scaleM(localTransform, 0, -1, 1, 1);
        }
        Matrix.translateM(localTransform, 0, -0.5f, -0.5f, 0);
        //region, frameSize
        Rect region = ((ClippedBitmapFrame.Params) params).getRegion();
        // bitmapInfo must be non-null here, and its size is the denominator that normalizes the
        // region.
        int frameWidth = ((ClippedBitmapFrame.Params) params).bitmapInfo.getWidth();
        int frameHeight = ((ClippedBitmapFrame.Params) params).bitmapInfo.getHeight();
        float transX = (float) region.left;
        float transY = (float) region.top;
        float regionW = (float) region.width();
        float regionH = (float) region.height();
        // The region as a fraction of the source bitmap; e.g. left 160 and width 960 in a
        // 1280-wide frame give an x offset of 0.125 and an x scale of 0.75.
        float regionScaleW = regionW / (float) frameWidth;
        float regionScaleH = regionH / (float) frameHeight;

        float[] vMatrix = new float[16];
        Matrix.setIdentityM(vMatrix, 0);
        Matrix.translateM(vMatrix, 0,
                transX / (float) frameWidth, transY / (float) frameHeight, 0);
        Matrix.scaleM(vMatrix, 0, regionScaleW, regionScaleH, 1);

        //region->local
        Matrix.setIdentityM(transformMatrix, 0);
        // vMatrix times localTransform: a point is first rotated or mirrored inside the unit
        // square, then mapped onto the region's share of the whole frame.
        Matrix.multiplyMM(transformMatrix, 0, vMatrix, 0, localTransform, 0);

        // 转渲染的矩阵
        int texWidth = bitmapInfo.getWidth();
        int texHeight = bitmapInfo.getHeight();
        Matrix.setIdentityM(textureMatrix, 0);

        // textureMatrix works in pixels. With 90 or 270 the move to the centre uses the unswapped
        // size, the move back uses the swapped size, and the region offset is applied as (top,
        // left); here mirroring flips y before rotating. The halves use integer division, so 721
        // gives 360.
        if (mRotation % 180 != 0) {
            Matrix.translateM(textureMatrix, 0, texWidth / 2, texHeight / 2, 0);
            if (mirror) {
                Matrix.scaleM(textureMatrix, 0, 1, -1, 1);
            }
            Matrix.rotateM(textureMatrix, 0, -mRotation, 0, 0, 1);
            Matrix.translateM(textureMatrix, 0, -texHeight / 2,
                    -texWidth / 2, 0);
            Matrix.translateM(textureMatrix, 0, region.top, region.left, 0);
        } else {
            // With no quarter-turn, mirroring flips x about the bitmap centre before the region
            // offset is added.
            if (mirror) {
                Matrix.translateM(textureMatrix, 0, texWidth / 2, texHeight / 2, 0);
                Matrix.scaleM(textureMatrix, 0, -1, 1, 1);
                Matrix.translateM(textureMatrix, 0, -texWidth / 2, -texHeight / 2, 0);
            }
            Matrix.translateM(textureMatrix, 0, region.left, region.top, 0);
        }

        // Format 2 goes to the RGB clipper and every other format to the RGBA one; both write into
        // a fresh buffer of width*height*4 bytes, e.g. 720x1280 gives 3,686,400 bytes.
        if (bitmapInfo.getFormat() == 2) {
            frameBuffer = ByteBuffer.allocate(outputSize.width * outputSize.height * 4);
            JniYuvEntry.rgbClipScaleRotateEx(bitmapInfo.getNativePtr(),
                    bitmapInfo.getWidth(),
                    bitmapInfo.getHeight(),
                    region.left,
                    region.top,
                    frameBuffer.array(),
                    outputSize.width,
                    outputSize.height,
                    mRotation,
                    mirror);
        } else {
            frameBuffer = ByteBuffer.allocate(outputSize.width * outputSize.height * 4);

            JniYuvEntry.rgbaClipScaleRotateEx(bitmapInfo.getNativePtr(),
                    bitmapInfo.getWidth(),
                    bitmapInfo.getHeight(),
                    region.left,
                    region.top,
                    frameBuffer.array(),
                    outputSize.width,
                    outputSize.height,
                    mRotation,
                    mirror);
        }

        // Marked ready only after the buffer is filled, so getTextureId returns -1 until the first
        // call that reaches this point.
        ready = true;
    }

    @Override
    public int getTextureId() {
        if (ready && (bitmapInfo != null)) {
            // A texture made from a different BitmapInfo is deleted, so the new bitmap gets
            // uploaded below.
            if ((textureId >= 0) && (textureSource != bitmapInfo)) {
                GlesWrapper.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = -1;
            }
            if (textureId < 0) {
                // A non-zero native pointer uploads through JNI with the bitmap's format;
                // otherwise the Java Bitmap is loaded, passing the current id of -1.
                if (bitmapInfo.getNativePtr() != 0) {
                    textureId = JniEntry.loadTexture(bitmapInfo.getNativePtr(),
                            bitmapInfo.getWidth(),
                            bitmapInfo.getHeight(),
                            bitmapInfo.getFormat(),
                            false);
                } else {
                    textureId = GlUtils.loadTexture(bitmapInfo.getBitmap(),
                            textureId,
                            false);
                }
                // Recording the source lets later calls reuse this texture until bitmapInfo
                // changes.
                textureSource = bitmapInfo;
            }
            return textureId;
        } else {
            return -1;
        }
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public ByteBuffer readPixels(AspectRatioUtils.Size2 outSize) {
        // Reports the output size through outSize and returns the buffer object itself, which is
        // null before the first setParams and is replaced, not overwritten, by the next one.
        outSize.width = outputSize.width;
        outSize.height = outputSize.height;
        return frameBuffer;
    }

    @Override
    public int width() {
        return this.mWidth;
    }

    @Override
    public int height() {
        return this.mHeight;
    }

    @Override
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public void release() {
        // ready stays true, but with bitmapInfo cleared getTextureId returns -1 until setParams
        // supplies a new bitmap.
        if (textureId != -1) {
            GlesWrapper.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }

        if (bitmapInfo != null) {
            // A Snapshot that copied this frame still holds this same BitmapInfo after it is
            // recycled here.
            bitmapInfo.recycle();
            bitmapInfo = null;
        }
    }

    public BitmapInfo getBitmapInfo() {
        return bitmapInfo;
    }

    @Override
    public ByteBuffer getPixelBuffer() {
        return null;
    }

    public static class Params implements Frame2.RenderParams {
        private RectF cropRect;
        private int mRotation;
        private boolean mirror;
        private int frameWidth;
        private int frameHeight;
        private int mSurfaceWidth;
        private int mSurfaceHeight;

        /**
         * Public fields the caller must fill before setParams reads them; frame supplies the
         * output size.
         */
        public BitmapInfo bitmapInfo = null;
        public Wrappers.Size2 frame = null;

        private AspectRatioUtils.Size2 sourceSize = new AspectRatioUtils.Size2();
        private Rect viewport = new Rect();
        private AspectRatioUtils.Size2 scaledSize = new AspectRatioUtils.Size2();
        /**
         * The crop restated for the rotation; it keeps its previous value when cropRect is null,
         * and it is then not read.
         */
        private RectF normalizedCrop = new RectF(0, 0, 1, 1);

        @Override
        public void configure(int rotation,
                              boolean mirror,
                              int frameWidth,
                              int frameHeight,
                              int surfaceWidth,
                              int surfaceHeight,
                              RectF cropRect) {

            // Skips all work when nothing changed; cropRect is compared by reference, so a RectF
            // changed in place does not trigger a recompute.
            if ((rotation == mRotation) && (mirror == this.mirror) &&
                    (frameWidth == this.frameWidth) && (frameHeight == this.frameHeight) &&
                    (surfaceWidth == mSurfaceWidth) && (surfaceHeight == mSurfaceHeight) &&
                    (cropRect == this.cropRect)) {
                return;
            }

            mRotation = rotation;
            this.mirror = mirror;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            mSurfaceWidth = surfaceWidth;
            mSurfaceHeight = surfaceHeight;
            this.cropRect = cropRect;

            sourceSize.width = this.frameWidth;
            sourceSize.height = this.frameHeight;

            int width = mSurfaceWidth;
            int height = mSurfaceHeight;
            // computeRatio below receives (frameWidth, frameHeight) for multiples of 180 and
            // (surfaceHeight, surfaceWidth) for other rotations.
            if ((rotation % 180) == 0) {
                //noinspection SuspiciousNameCombination
                height = frameWidth;
                //noinspection SuspiciousNameCombination
                width = frameHeight;
                if (cropRect != null) {
                    // 180 mirrors the crop through the centre, (l,t,r,b) becoming
                    // (1-r,1-b,1-l,1-t); e.g. top 0 and bottom 0.5 become top 0.5 and bottom 1.
                    if ((rotation % 360) == 0) {
                        normalizedCrop.set(cropRect);
                    } else {
                        normalizedCrop.set(1 - cropRect.right, 1 - cropRect.bottom, 1 - cropRect.left, 1 - cropRect.top);
                    }
                }
            } else if ((rotation % 270) == 0 && cropRect != null) {
                // Multiples of 270 not caught above give (1-b, l, 1-t, r); e.g. crop (0,0,1,0.5)
                // becomes (0.5,0,1,1).
                normalizedCrop.set(1 - cropRect.bottom, cropRect.left, 1 - cropRect.top, cropRect.right);
            } else if (cropRect != null) {
                // Remaining rotations such as 90 give (t, 1-r, b, 1-l); the same crop (0,0,1,0.5)
                // becomes (0,0,0.5,1).
                normalizedCrop.set(cropRect.top, 1 - cropRect.right, cropRect.bottom, 1 - cropRect.left);
            }

            AspectRatioUtils.fitSizeToRatio(scaledSize, frameWidth, frameHeight,
                    AspectRatioUtils.computeRatio(height, width));

            // The fitted size is centred in the frame; e.g. if fitSizeToRatio yields 960x720 in a
            // 1280x720 frame, the region starts at (160, 0).
            viewport.left = (frameWidth - scaledSize.width) / 2;
            viewport.top = (frameHeight - scaledSize.height) / 2;

            if (cropRect != null) {
                // A crop selects part of the fitted area: with a normalized left of 0.25 and width
                // of 0.5 on that 960-wide area, left becomes 160+240=400 and right 400+480=880.
                // The int casts truncate.
                viewport.left = viewport.left + (int) (normalizedCrop.left * scaledSize.width);
                viewport.top = viewport.top + (int) (normalizedCrop.top * scaledSize.height);

                viewport.right = viewport.left + (int) (normalizedCrop.width() * scaledSize.width);
                viewport.bottom = viewport.top + (int) (normalizedCrop.height() * scaledSize.height);
            } else {
                viewport.right = viewport.left + scaledSize.width;
                viewport.bottom = viewport.top + scaledSize.height;
            }
        }

        @Override
        public AspectRatioUtils.Size2 getSize() {
            return sourceSize;
        }

        @Override
        public Rect getRegion() {
            return viewport;
        }
    }

    public static class Snapshot implements Frame2.FrameInfo2 {
        private int frameIndex;
        private int mWidth;
        private int mHeight;
        private RectF cropRect;
        private int format;
        private BitmapInfo bitmapInfo;
        private float[] transformMatrix;
        private float[] textureMatrix;
        private int mRotation;
        private boolean mirror;

        public Snapshot() {
            frameIndex = 0;
            mWidth = 0;
            mHeight = 0;
            cropRect = new RectF(0, 0, 1, 1);
            // Mode 16 until copyFrom copies the frame's mode.
            format = 16;
            bitmapInfo = null;
            transformMatrix = null;
            textureMatrix = null;
            mRotation = 0;
            mirror = false;
        }

        @Override
        public void setRotation(int rotation) {
            mRotation = rotation;
        }

        @Override
        public Frame2.FrameInfo2 copyFrom(Frame2 frame) {
            // Only a ClippedBitmapFrame is accepted; any other Frame2 fails this cast.
            final ClippedBitmapFrame cropFrame = (ClippedBitmapFrame) frame;

            mWidth = cropFrame.width();
            mHeight = cropFrame.height();
            if (cropFrame.getCropRect() != null) {
                cropRect.set(cropFrame.getCropRect());
            }

            format = cropFrame.getMode();

            bitmapInfo = cropFrame.getBitmapInfo();
            // The matrices are the frame's own arrays, which setParams rewrites in place, while
            // the crop above was copied into this snapshot's own RectF.
            transformMatrix = cropFrame.transformMatrix;
            textureMatrix = cropFrame.textureMatrix;
            mRotation = cropFrame.mRotation;
            mirror = cropFrame.mirror;

            return this;
        }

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
        public int getMode() {
            return format;
        }

        @Override
        public ByteBuffer getPixels() {
            return null;
        }

        public BitmapInfo getBitmapInfo() {
            return bitmapInfo;
        }

        public float[] getTransformMatrix() {
            return transformMatrix;
        }

        public float[] getTextureMatrix() {
            return textureMatrix;
        }

        public int getRotation() {
            return mRotation;
        }

        public boolean isMirror() {
            return mirror;
        }
    }
}
