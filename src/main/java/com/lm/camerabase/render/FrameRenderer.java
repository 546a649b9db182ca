/*
 * Draws a frame through a per-thread drawable into two OpenGL frame buffers and copies the results
 * into byte buffers. setParams runs the whole pass. It takes a ViewConfig and sizes a full
 * intermediate target to the viewport region. It sizes an output target with SampleSizeHelper,
 * draws into each target with a crop and rotation matrix, adding a horizontal flip on the second
 * draw, then reads the output target back into outputPixels. setMode(17) and readPixelsFrom read
 * the full-size image back later, so they depend on setParams having set the size and targets
 * first.
 */
package com.lm.camerabase.render;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.detect.SampleSizeHelper;
import com.lm.camerabase.filter.AbstractProjection;
import com.lm.camerabase.filter.Drawable2;
import com.lm.camerabase.filter.FilterInput;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.singleton.Releasable;
import com.lm.camerabase.singleton.SingletonReference;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.JniYuvEntry;

import java.nio.ByteBuffer;

/**
 * Renders a frame into an intermediate frame buffer and a downscaled output
 * frame buffer, then reads the output pixels back.<br>
 */
public class FrameRenderer extends BaseFrame {

	/**
	 * Set true only after setParams finishes both draws and the read-back; release resets it.
	 */
	private boolean rendered = false;
	/**
	 * Width and height of the ViewConfig viewport region; they size the intermediate target and
	 * every full-size read-back.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	private RectF cropRect = new RectF(0, 0, 1, 1);

	private FrameBufferObject outputTarget = null;
	private FrameBufferObject intermediateTarget = null;
	/**
	 * The 240x320 default holds only until setParams first sees a region size and asks
	 * SampleSizeHelper for a new one.
	 */
	private AspectRatioUtils.Size2 outputSize = new AspectRatioUtils.Size2(240, 320);

	/** Holder of the drawable used for rendering. */
	private SingletonReference<Drawable2> filterHolder = null;

	/**
	 * RGBA read-back of the output target, reused while its capacity still equals width*height*4.
	 */
	private ByteBuffer outputPixels;
	/**
	 * Full-size read-back made by setMode(17), or null for any other mode.
	 */
	private ByteBuffer flippedPixels;

	private final float[] displayMatrix = new float[16];
	private final float[] transformMatrix = new float[16];
	private final float[] flipMatrix = new float[16];
	/**
	 * finalMatrix is flipMatrix times transformMatrix, used only for the output pass.
	 */
	private final float[] finalMatrix = new float[16];

	/** View transformation configurations. */
	public static class ViewConfig implements Frame2.RenderParams, FilterInput.Listener {
		/**
		 * Multiplied on the right of the display matrix, so it acts on coordinates before the crop
		 * and rotation.
		 */
		public final float[] transform = new float[16];
		private int mRotation;
		private int frameWidth;
		private int frameHeight;
		private int mSurfaceWidth;
		private int mSurfaceHeight;
		private AspectRatioUtils.Size2 frameSize = new AspectRatioUtils.Size2();
		private Rect viewport = new Rect();
		private boolean mirrored = true;
		public int displayMode;
		private RectF cropRect;
		/** Set display transformation configurations. */
		public void configure(int rotation, boolean mirror, int left, int top, int width, int height, RectF cropRect) {
			// Recomputes only when an input differs; cropRect is compared by reference, so editing
			// the same RectF in place and passing it again leaves the viewport unchanged.
			if (rotation != mRotation
					|| frameWidth != left
					|| frameHeight != top
					|| mSurfaceWidth != width
					|| mSurfaceHeight != height
					|| this.cropRect != cropRect
					|| mirrored != mirror) {
				this.mRotation = rotation;
				this.mirrored = mirror;
				this.frameWidth = left;
				this.frameHeight = top;
				this.mSurfaceWidth = width;
				this.mSurfaceHeight = height;
				this.cropRect = cropRect;

				// A quarter or three-quarter turn swaps the frame's sides, e.g. 720x1280 at 90
				// degrees becomes 1280x720, so size and viewport are in rotated coordinates.
				if (rotation % 180 != 0) {
					int tmp = left;
					left = top;
					top = tmp;
				}
				this.frameSize.width = left;
				this.frameSize.height = top;

				AspectRatioUtils.Size2 size = AspectRatioUtils.createFittedSize(left, top, width, height);
				// Centers the fitted size inside the frame; when the fitted size equals the frame,
				// both offsets are 0.
				this.viewport.left = (left - size.width) / 2;
				this.viewport.top = (top - size.height) / 2;
				if (cropRect != null) {
					// Crop fractions scale the fitted size: with a fitted width of 1280 and a crop
					// from 0.25 to 0.75, left moves by 320 and right lies 640 further on.
					this.viewport.left += (int) (cropRect.left * size.width);
					this.viewport.top += (int) (cropRect.top * size.height);
					this.viewport.right = this.viewport.left + (int)(cropRect.width() * size.width);
					this.viewport.bottom = this.viewport.top + (int)(cropRect.height() * size.height);
				} else {
					this.viewport.right = this.viewport.left + size.width;
					this.viewport.bottom = this.viewport.top + size.height;
				}
			}
		}

		@Override
		public AspectRatioUtils.Size2 getSize() {
			return this.frameSize;
		}

		@Override
		public Rect getRegion() {
			return this.viewport;
		}

		/**
		 * Get view mode to render to
		 *
		 * @return display mode
		 */
		@Override
		public int getDisplayMode() {
			return displayMode;
		}

	}

	/** Snapshot of a frame's size, crop rect and pixels. */
	public static class PixelOutput implements Frame2.FrameInfo2 {
		private int orientation = 0;
		private int mWidth = 0;
		private int mHeight = 0;
		private RectF cropRect = new RectF(0, 0, 1, 1);
		private ByteBuffer mPixels = null;
		private int format = 16;

		@Override
		public void setRotation(int orientation) {
			this.orientation = orientation;
		}

		@Override
		public Frame2.FrameInfo2 copyFrom(Frame2 frame) {
			// The cast throws if the frame is not a BaseFrame.
			BaseFrame baseFrame = (BaseFrame) frame;
			this.mWidth = baseFrame.width();
			this.mHeight = baseFrame.height();
			// A null crop rect keeps whatever this snapshot held before, the full 0..1 rect at
			// first.
			if (baseFrame.getCropRect() != null) {
                this.cropRect.set(baseFrame.getCropRect());
            }
			this.format = baseFrame.getMode();
			if (this.format == 17) {
				// Keeps the returned buffer reference itself; for FrameRenderer that is the buffer
				// made by its last setMode(17).
				this.mPixels = baseFrame.getPixelBuffer();
			} else {
				this.mPixels = null;
			}
			return this;
		}

		@Override
		public int getWidth() {
			return this.mWidth;
		}

		@Override
		public int getHeight() {
			return this.mHeight;
		}

		@Override
		public RectF getCropRect() {
            return this.cropRect;
        }

		@Override
		public ByteBuffer getPixels() {
			return this.mPixels;
		}

		@Override
		public int getMode() {
			return format;
		}
	}

	public FrameRenderer() {
		Matrix.setIdentityM(displayMatrix, 0);
		Matrix.setIdentityM(transformMatrix, 0);
		Matrix.setIdentityM(flipMatrix, 0);
		// Translate then scale maps x to 1 - x, a horizontal mirror over the 0..1 range.
		Matrix.translateM(flipMatrix, 0, 1, 0, 0);
		Matrix.scaleM(flipMatrix, 0, -1, 1, 1);
		Matrix.setIdentityM(finalMatrix, 0);
	}

	@Override
	public void setParams(Frame2.RenderParams params) {
		// Other parameter types are ignored without drawing.
		if (!(params instanceof ViewConfig)) {
			return;
		}

		ViewConfig viewConfig = (ViewConfig) params;

		int frameWidth = params.getRegion().width();
        int frameHeight = params.getRegion().height();
		if (mWidth != frameWidth || mHeight != frameHeight) {
			mWidth = frameWidth;
			mHeight = frameHeight;

			Wrappers.Size2 outSize = SampleSizeHelper.calcDetectSample(mWidth, mHeight);
			outputSize.width = outSize.width;
			outputSize.height = outSize.height;
		}
        // A null crop leaves the previous crop rect in place.
        if (viewConfig.cropRect != null) {
            this.cropRect.set(viewConfig.cropRect);
        }

		int requiredSize = outputSize.width * outputSize.height * 4;
		if (outputPixels == null || requiredSize != outputPixels.capacity()) {
			outputPixels = ByteBuffer.allocate(requiredSize);
		}

		// The holder is bound to the thread of the first setParams call; its createInstance passes
		// a new FilterInput through createFilter and calls init on the result.
		if (filterHolder == null) {
            // Drawable is created for the current thread
            filterHolder = new SingletonReference<Drawable2>(Thread.currentThread()) {
                @Override
                public Drawable2 createInstance() {
					return createDrawable();
                }

                public Drawable2 createDrawable() {
                    FilterInput filterInput = new FilterInput();
					Drawable2 drawable = createFilter(filterInput);
                    drawable.init();
                    return drawable;
                }
            };
        }

		Drawable2 drawable = filterHolder.get();
		// Without a drawable nothing is drawn and no targets are created.
		if (drawable == null) {
			return;
		}

		// Construct intermediate and output frame buffers when necessary
		ensureTargets();

		// Set display matrix
		AspectRatioUtils.setCropMatrixBySize(displayMatrix, viewConfig.getSize(), viewConfig.getRegion(), viewConfig.mRotation, viewConfig.mirrored);

		// Apply the view's transform
		Matrix.multiplyMM(transformMatrix, 0, displayMatrix, 0, viewConfig.transform, 0);

		// Draw with intermediate buffer
		GlUtils.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, intermediateTarget.getFrameBufferId());
        // The first pass fills the intermediate target at full region size; getTextureId and
        // setMode(17) read from it.
        GlUtils.glViewport(0, 0, mWidth, mHeight);
		drawable.setMatrix(transformMatrix);
		drawable.draw(viewConfig);

		// Apply mirror
		buildFlipMatrix(flipMatrix, viewConfig.getSize(), viewConfig.getRegion(), viewConfig.mirrored);
		// Flip is on the left, so it applies after the crop and view transform.
		Matrix.multiplyMM(finalMatrix, 0, flipMatrix, 0, transformMatrix, 0);

		// Draw to output buffer
		GlUtils.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, outputTarget.getFrameBufferId());
		GlUtils.glViewport(0, 0, outputSize.width, outputSize.height);
		drawable.setMatrix(finalMatrix);
		drawable.draw(viewConfig);

		// Read pixels to RAM
		GlUtils.glFinish();
		// glFinish first so the output draw is complete; the default frame buffer is rebound
		// afterwards.
		GlUtils.glReadPixels(0, 0, outputSize.width, outputSize.height,
                GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, outputPixels);
		GlUtils.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

		rendered = true;
	}

	@Override
	public int getTextureId() {
		// Returns -1 until a successful setParams creates the intermediate target, and again after
		// release.
		if (intermediateTarget == null) {
			return -1;
		}
		return intermediateTarget.getTextureId();
	}

	@Override
	public boolean isReady() {
		return rendered;
	}

	@Override
	public ByteBuffer readPixels(AspectRatioUtils.Size2 size) {
		// Writes the output size into the caller's object and returns the shared buffer itself,
		// which the next setParams overwrites.
		size.width = outputSize.width;
		size.height = outputSize.height;
		return outputPixels;
	}

	@Override
	public ByteBuffer getPixelBuffer() {
		return flippedPixels;
	}

	@Override
	public void setMode(int mode) {
		super.setMode(mode);
		// Needs a prior setParams for intermediateTarget; each call reads mWidth x mHeight RGBA
		// into a new buffer.
		if (mode == 17) {
			// Read the intermediate buffer back to RAM.
			ByteBuffer pixelBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);
			GlUtils.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, intermediateTarget.getFrameBufferId());
			GlUtils.glReadPixels(0, 0, mWidth, mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixelBuffer);
			GlUtils.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

			// Correct the pixels vertically.
			JniYuvEntry.invertRgba(pixelBuffer.array(), mWidth, -mHeight);
			flippedPixels = pixelBuffer;
		} else {
			flippedPixels = null;
		}
	}

    /**
     * Reads the given frame buffer at the renderer's mWidth x mHeight, not at that buffer's own
     * size, then fixes row order as setMode(17) does.
     */
    public ByteBuffer readPixelsFrom(FrameBufferObject frameBufferObject) {
        ByteBuffer pixelBuffer = ByteBuffer.allocate(mWidth * mHeight * 4);

        GlUtils.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBufferObject.getFrameBufferId());
        GlUtils.glReadPixels(0, 0, mWidth, mHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixelBuffer);
        GlUtils.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);

        // Correct the pixels vertically.
        JniYuvEntry.invertRgba(pixelBuffer.array(), mWidth, -mHeight);

        return pixelBuffer;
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
		return this.cropRect;
	}

	@Override
	public void release() {
		// Each resource is freed and nulled, so a second release does nothing and the next
		// setParams recreates targets, buffer and drawable.
		if (intermediateTarget != null) {
			intermediateTarget.destroy();
			intermediateTarget = null;
		}
		if (outputTarget != null) {
			outputTarget.destroy();
			outputTarget = null;
		}
		if (outputPixels != null) {
			outputPixels.clear();
			outputPixels = null;
		}
		if (filterHolder != null) {
			filterHolder.release();
			filterHolder = null;
		}
		rendered = false;
	}

	private void ensureTargets() {
		// A target whose size no longer matches is destroyed before a new one is made; the two
		// targets are checked independently.
		if (intermediateTarget != null
				&& (intermediateTarget.getWidth() != mWidth
				|| intermediateTarget.getHeight() != mHeight)) {
			intermediateTarget.destroy();
			intermediateTarget = null;
		}
		if (intermediateTarget == null) {
			intermediateTarget = new FrameBufferObject(mWidth, mHeight).init();
		}

		if (outputTarget != null
				&& (outputTarget.getWidth() != outputSize.width
				|| outputTarget.getHeight() != outputSize.height)) {
			outputTarget.destroy();
			outputTarget = null;
		}
		if (outputTarget == null) {
			outputTarget = new FrameBufferObject(outputSize.width, outputSize.height).init();
		}
	}

	private void buildFlipMatrix(float[] target, AspectRatioUtils.Size2 frameSize, Rect displaySize, boolean mirror) {
		// remain is the space below the viewport: frame height 1280 with viewport top 100 and
		// bottom 1100 gives remain 180 and flipHorz (100 - 180) / 1280 = -0.0625.
		int remain = frameSize.height - displaySize.bottom;
		float flipHorz = (float)(displaySize.top - remain) / frameSize.height;
		Matrix.setIdentityM(target, 0);
		Matrix.translateM(target, 0, 1, 0, 0);
		Matrix.scaleM(target, 0, -1, 1, 1);
		// The result maps x to 1 - (x + t), with t = flipHorz when mirrored and -flipHorz
		// otherwise, so the example shifts by 0.0625 one way or the other.
		Matrix.translateM(target, 0, mirror ? flipHorz : -flipHorz, 0, 0);
	}

	/**
	 * Returns the projection itself as the drawable; setParams passes a new FilterInput here each
	 * time its holder builds an instance.
	 */
	public Drawable2 createFilter(AbstractProjection projection) {
		return projection;
	}

}
