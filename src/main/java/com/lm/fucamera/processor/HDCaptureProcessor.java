/*
 * Runs a capture that first holds a quick preview frame and then fades to the processed photo.
 * Until a valid mode-18 frame arrives, one mode-19 frame is rendered into captureBuffer and held,
 * and other frames go to CaptureProcessor. A mode-18 frame is read as a
 * ClippedBitmapFrame.Snapshot: its pixels become a source Info and an input texture for
 * captureFrame. The result then fades in over captureTexture through a GradientFrameRender that a
 * StepAnimator steps on each later call. Textures and buffers are held until destroy, which
 * readies the processor for another capture.
 */
package com.lm.fucamera.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.os.Build;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.render.ClippedBitmapFrame;
import com.lm.camerabase.render.Frame2.FrameInfo2;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.GlUtils;
import com.lm.fucamera.capture.CaptureAction;
import com.lm.fucamera.capture.CaptureState;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.RenderTarget;
import com.lm.fucamera.provider.RenderView;
import com.lm.fucamera.provider.Frame2.Info;
import com.lm.fucamera.provider.StepAnimator;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.render.GradientFrameRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class HDCaptureProcessor extends CaptureProcessor {
    /**
     * Whenever PatchProxy.isSupport reports a dispatch through this field, each method below
     * returns PatchProxy.accessDispatch's result instead of running its own body.
     */
    static public ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "HDCaptureProcessor";

    private StepAnimator ticker;
    private GradientFrameRender hdDrawer;

    /**
     * -1 until a mode-19 frame is rendered; once set, non-mode-18 frames keep getting it, and it
     * is the start texture of the fade.
     */
    private int captureTexture = -1;
    private FrameBufferObject captureBuffer = null;

    /**
     * Set when a mode-18 frame is captured; from then on every process call returns it.
     */
    private int hdTexture = -1;
    private FrameBufferObject hdBuffer = null;

    public HDCaptureProcessor(RenderView glView, CaptureAction action, CaptureState state, RenderTarget renderTarget) {
        super(glView, action, state, renderTarget);
    }

    @Override
    public int process(CameraControl.Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12360, new Class[]{CameraControl.Session.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12360, new Class[]{CameraControl.Session.class}, Integer.TYPE)).intValue();
        }

        // eglGetCurrentContext needs API level 17; the current context is stored in the inherited
        // eglContext on every call.
        if (Build.VERSION.SDK_INT >= 17) {
            eglContext = EGL14.eglGetCurrentContext();
        }

        // Runs before the early return below, so after capture each call advances the animator one
        // step and redraws the blend into hdBuffer.
        if (ticker != null && hdDrawer != null) {
            float factor = ticker.advance();
            hdDrawer.setIntensity(factor);
            hdDrawer.draw(hdBuffer.getFrameBufferId(), resultTexture, cubeBuffer, textureBuffer);
        }

        if (hdTexture != -1) {
            return hdTexture;
        }

        FrameInfo2 frameInfo = session.getFrameInfo();
        if (!session.valid() || frameInfo.getMode() != 18) {
            if (captureTexture != -1) {
                return captureTexture;
            }
            // Only the first valid mode-19 frame is rendered; the buffer takes the render view's
            // size at that moment.
            if (session.valid() && frameInfo.getMode() == 19) {
                if (captureBuffer == null) {
                    AspectRatioUtils.Size2 size = renderContext.getFrameRender();
                    captureBuffer = new FrameBufferObject(size.width, size.height).init();
                }
                renderContext.render(captureBuffer.getFrameBufferId(), session.getTextureId(), session.getDetectResult());
                captureTexture = captureBuffer.getTextureId();
                return captureTexture;
            }
            return super.process(session);
        }

        photoWidth = frameInfo.getWidth();
        photoHeight = frameInfo.getHeight();

        // The active frame render stays paused and labelled CAPTURE only while captureFrame runs.
        FrameRender frameRender = renderContext.getActiveFrameRender();
        frameRender.pause();
        frameRender.setLabel("CAPTURE");

        // A mode-18 frame must be a ClippedBitmapFrame.Snapshot, or this cast throws
        // ClassCastException.
        ClippedBitmapFrame.Snapshot pixels = (ClippedBitmapFrame.Snapshot) frameInfo;
        float[] matrix = pixels.getTransformMatrix();
        DetectResult faces = session.getDetectResult();

        // createFrameInfo reads the snapshot's pixels before loadPixelsTexture recycles its
        // BitmapInfo, so these calls keep this order; source may be null.
        Info source = createFrameInfo(inputPipeline, frameInfo);
        int texture = -1;
        // With face mode on and at least one face, the beautified pixels become the input; a -1
        // from that path, or no face, falls back to the camera texture.
        if (faceMode && faces.faceCount > 0) {
            texture = loadPixelsTexture(frameInfo, session.getDetectResult());
        }
        if (texture == -1) {
            texture = session.getTextureId();
        }

        resultTexture = captureFrame(inputPipeline, source, texture, matrix, faces, photoWidth, photoHeight);

        frameRender.resume();
        frameRender.setLabel("NORMAL");

        AspectRatioUtils.Size2 size = renderContext.getFrameRender();
        if (hdBuffer == null) {
            hdBuffer = new FrameBufferObject(size.width, size.height).init();
        }
        hdTexture = hdBuffer.getTextureId();

        // A drawer from an earlier capture is released before a new one is built over the current
        // captureTexture and resultTexture.
        if (hdDrawer != null) {
            hdDrawer.releaseNoGLESRes();
            hdDrawer.destroy();
        }
        hdDrawer = new GradientFrameRender(captureTexture, resultTexture);
        hdDrawer.init();
        hdDrawer.onOutputSizeChanged(size.width, size.height);
        // One draw at intensity 0 fills hdBuffer before the animator's first step, so the returned
        // texture already has content.
        hdDrawer.setIntensity(0);
        hdDrawer.draw(hdBuffer.getFrameBufferId(), resultTexture, cubeBuffer, textureBuffer);

        // A running animator is stopped before it is replaced; the new one is bound to glView and
        // reports to the pipeline's result listeners.
        if (ticker != null) {
            ticker.stop();
        }
        ticker = new StepAnimator(glView);
        ticker.setListeners(inputPipeline.getResults());
        ticker.start();
        return hdTexture;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12361, new Class[0], Void.TYPE);
            return;
        }

        // Releases both framebuffers, the drawer and the animator and resets both ids to -1, so
        // the next frame follows the preview path again.
        super.destroy();
        if (captureBuffer != null) {
            captureBuffer.destroy();
            captureBuffer = null;
        }
        captureTexture = -1;
        if (hdBuffer != null) {
            hdBuffer.destroy();
            hdBuffer = null;
        }
        hdTexture = -1;
        if (hdDrawer != null) {
            hdDrawer.releaseNoGLESRes();
            hdDrawer.destroy();
            hdDrawer = null;
        }
        if (ticker != null) {
            ticker.stop();
            ticker = null;
        }
    }

    @Override
    public Info createFrameInfo(CaptureAction action, FrameInfo2 frameInfo) {
        if (PatchProxy.isSupport(new Object[]{action, frameInfo}, this, changeQuickRedirect, false, 12362, new Class[]{CaptureAction.class, FrameInfo2.class}, Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[]{action, frameInfo}, this, changeQuickRedirect, false, 12362, new Class[]{CaptureAction.class, FrameInfo2.class}, Info.class);
        }

        RenderView.RenderListener listener = action.getCallback();
        // Without flag 8 or a callback, no pixels are built and captureFrame gets a null source.
        if (!action.hasFlag(8) || listener == null) {
            return null;
        }

        ClippedBitmapFrame.Snapshot frame = (ClippedBitmapFrame.Snapshot) frameInfo;
        int width = frame.getWidth();
        int height = frame.getHeight();
        boolean dMirror = frame.isMirror();
        int rotation = frame.getRotation();

        // A null BitmapInfo throws inside the try below and ends as a logged error and null.
        BitmapInfo data = frame.getBitmapInfo();

        Bitmap bitmap = null;
        int bitmapWidth;
        int bitmapHeight;
        ByteBuffer buffer;
        try {
            // Native pixels whose size differs from the snapshot are cropped, scaled, rotated and
            // mirrored in one native call into a width*height*4 byte array. Bitmaps and same-size
            // native data take the Bitmap path instead.
            if (data.getNativePtr() != 0L && (width != data.getWidth() || height != data.getHeight())) {
                byte[] pixels = new byte[width * height * 4];
                RectF rect = frameInfo.getCropRect();
                // The crop rect holds fractions of the source size. Left 0.125 and top 0 on a
                // 1000x800 source give cropX 125 and cropY 0; at 90 or 270 degrees left and top
                // swap roles, giving cropX 0 and cropY 100.
                int cropX = (int) (rect.left * data.getWidth());
                int cropY = (int) (rect.top * data.getHeight());
                if (rotation == 90 || rotation == 270) {
                    cropX = (int) (rect.top * data.getWidth());
                    cropY = (int) (rect.left * data.getHeight());
                }
                // Format 2 selects the rgb native variant; any other format uses the rgba one.
                if (data.getFormat() == 2) {
                    JniYuvEntry.rgbClipScaleRotateEx(data.getNativePtr(), data.getWidth(), data.getHeight(), cropX, cropY, pixels, width, height, rotation, dMirror);
                } else {
                    JniYuvEntry.rgbaClipScaleRotateEx(data.getNativePtr(), data.getWidth(), data.getHeight(), cropX, cropY, pixels, width, height, rotation, dMirror);
                }
                buffer = ByteBuffer.wrap(pixels);

                Info pixelsInfo = new Info(width, height, 0);
                pixelsInfo.mirrored = dMirror;
                pixelsInfo.buffer = buffer;
                pixelsInfo.format = 1;
                return pixelsInfo;
            }

            bitmap = data.getBitmap();
            if (bitmap == null) {
                return null;
            }
            // The matrix rotates first and then flips horizontally; a 90 or 270 degree turn swaps
            // the bitmap's width and height, so the size is read after the transform.
            if (rotation != 0 || dMirror) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                if (dMirror) {
                    matrix.postScale(-1, 1);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            if (bitmap.isRecycled()) {
                return null;
            }

            buffer = ByteBuffer.allocateDirect(bitmapWidth * bitmapHeight * 4);
            bitmap.copyPixelsToBuffer(buffer);
            // Only a bitmap created by the transform above is recycled here; the BitmapInfo's own
            // bitmap is left intact.
            if (bitmap != data.getBitmap()) {
                bitmap.recycle();
            }
        } catch (Throwable e) {
            Logger2.e(TAG, "generateSourceData error", e);
            return null;
        }

        Info pixelsInfo = new Info(bitmapWidth, bitmapHeight, 0);
        pixelsInfo.mirrored = dMirror;
        pixelsInfo.buffer = buffer;
        pixelsInfo.format = 1;
        return pixelsInfo;
    }

    @Override
    public int loadPixelsTexture(FrameInfo2 frameInfo, DetectResult faces) {
        if (PatchProxy.isSupport(new Object[]{frameInfo, faces}, this, changeQuickRedirect, false, 12363, new Class[]{FrameInfo2.class, DetectResult.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{frameInfo, faces}, this, changeQuickRedirect, false, 12363, new Class[]{FrameInfo2.class, DetectResult.class}, Integer.TYPE)).intValue();
        }

        ClippedBitmapFrame.Snapshot pixels = (ClippedBitmapFrame.Snapshot) frameInfo;
        float[] matrix = pixels.getTextureMatrix();
        BitmapInfo data = pixels.getBitmapInfo();
        if (data == null) {
            return -1;
        }
        int texture = -1;
        // A texture is uploaded only when beautify returns true, from the Bitmap when there is no
        // native pointer and from native memory otherwise; else -1.
        if (beautify(data, faces, matrix, pixels.getRotation())) {
            if (data.getNativePtr() == 0) {
                texture = GlUtils.loadTexture(data.getBitmap(), -1);
            } else {
                texture = JniEntry.loadTexture(data.getNativePtr(), data.getWidth(), data.getHeight(), data.getFormat(), false);
            }
        }
        // Recycled whatever beautify returned, so the snapshot's pixels are unusable after this
        // call.
        data.recycle();
        return texture;
    }
}
