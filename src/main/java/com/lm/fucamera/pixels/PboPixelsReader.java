/*
 * Pixel reader for GLES 3 that reads through a pixel pack buffer instead of a plain glReadPixels
 * into client memory. init builds on the base framebuffer and adds two pack buffers, a quad with
 * Rotation.NORMAL texture coordinates, a second output framebuffer and a NormalFrameRender.
 * readBitmap has the caller draw into the base framebuffer and renders that texture into the
 * output framebuffer. It then reads the pixels into a pack buffer, maps it and copies the bytes
 * into a Bitmap through native code. uninit releases what init made, after the base cleanup.
 */
package com.lm.fucamera.pixels;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.gles.Gles30Utils;
import com.lm.camerabase.utils.GlConstants;
import com.lm.camerabase.utils.JniEntryV2;
import com.lm.camerabase.utils.Logger2;
import com.lm.fucamera.render.NormalFrameRender;
import com.lm.fucamera.provider.rotation.RotationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

@TargetApi(18)
public class PboPixelsReader extends BasicPixelsReader {
    private final String TAG = "PBOPixelsReader";
    public static ChangeQuickRedirect changeQuickRedirect;
    protected FrameBufferObject outputFrameBuffer;
    private NormalFrameRender renderer;
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    /**
     * Selects the pack buffer a read goes through; init and uninit set it to 0 and readBitmap
     * leaves it unchanged.
     */
    private int pboIndex = 0;
    private IntBuffer pboIds;

    public void init(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12585, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12585, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isFrameBufferValid() || width != this.mWidth || height != this.mHeight) {
            // When the base reconfigures, its uninit call reaches the override in this class, so
            // earlier pack buffers, the output framebuffer and the renderer are released before
            // new ones are made.
            super.init(width, height);
            // Two pixel pack buffers (GL_PIXEL_PACK_BUFFER, GL_STATIC_READ)
            this.pboIds = IntBuffer.allocate(2);
            Gles30Utils.glGenBuffers(2, this.pboIds);
            Gles30Utils.glBindBuffer(35051, this.pboIds.get(0));
            // Each pack buffer holds one whole frame of mSize bytes with no initial data.
            Gles30Utils.glBufferData(35051, this.mSize, null, 35045);
            Gles30Utils.glBindBuffer(35051, this.pboIds.get(1));
            Gles30Utils.glBufferData(35051, this.mSize, null, 35045);
            Gles30Utils.glBindBuffer(35051, 0);
            this.pboIndex = 0;
            this.cubeBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.cubeBuffer.put(GlConstants.CUBE).position(0);
            // Texture coordinates from RotationUtils for Rotation.NORMAL, paired with the CUBE
            // vertices for every draw in readBitmap.
            float[] textureCords = RotationUtils.getRotation(Rotation.NORMAL, false, false);
            this.textureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.textureBuffer.put(textureCords).position(0);
            this.outputFrameBuffer = new FrameBufferObject(this.mWidth, this.mHeight).init();
            this.renderer = new NormalFrameRender();
            this.renderer.init();
            // The renderer's output size matches outputFrameBuffer, which is created at the
            // reader's size.
            this.renderer.onOutputSizeChanged(this.mWidth, this.mHeight);
        }
    }

    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12586, new Class[0], Void.TYPE);
            return;
        }
        // Base cleanup runs first and clears mWidth, mHeight and frameBuffer, so the next init
        // always rebuilds.
        super.uninit();
        if (this.pboIds != null) {
            Gles30Utils.glDeleteBuffers(2, this.pboIds);
            this.pboIds = null;
        }
        this.pboIndex = 0;
        if (this.outputFrameBuffer != null) {
            this.outputFrameBuffer.destroy();
            this.outputFrameBuffer = null;
        }
        if (this.renderer != null) {
            this.renderer.releaseNoGLESRes();
            this.renderer.destroy();
            this.renderer = null;
        }
    }

    public Bitmap readBitmap(FrameBufferCallback callback) {
        Bitmap resultBitmap;
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 12587, new Class[]{FrameBufferCallback.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 12587, new Class[]{FrameBufferCallback.class}, Bitmap.class);
        }
        // init must have run first, because frameBuffer, renderer, outputFrameBuffer and pboIds
        // are used without null checks. The callback always gets this reader's own framebuffer id.
        callback.onFrameBufferReady(this.frameBuffer.getFrameBufferId());
        Gles30Utils.glBindFramebuffer(36160, 0);
        // The texture holding the frame drawn by the callback is rendered into outputFrameBuffer
        // with the quad and coordinates built in init.
        this.renderer.draw(this.outputFrameBuffer.getFrameBufferId(), this.frameBuffer.getTextureId(), this.cubeBuffer, this.textureBuffer);
        // Makes the render complete before the read starts.
        GlUtils.glFinish();
        Logger2.i("PBOPixelsReader", "glReadPixels");
        // Read RGBA pixels into the bound pack buffer, then map it for reading
        Gles30Utils.glBindBuffer(35051, this.pboIds.get(this.pboIndex));
        // The native read takes no destination, so the bytes go into the pack buffer bound just
        // above.
        JniEntryV2.glReadPixels(0, 0, this.mWidth, this.mHeight, 6408, 5121);
        // Maps the whole frame, mSize bytes from offset 0. A null result skips the copy and the
        // unmap, and the Bitmap keeps its initial contents.
        ByteBuffer map = (ByteBuffer) Gles30Utils.glMapBufferRange(35051, 0, this.mSize, 1);
        Logger2.i("PBOPixelsReader", "capture width = " + this.mWidth + " height = " + this.mHeight);
        resultBitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
        if (map != null) {
            JniEntryV2.copyPixelsFromPBOByteBuffer(resultBitmap, map, this.mSize);
            Gles30Utils.glUnmapBuffer(35051);
        }
        // Unbinding the pack buffer lets later glReadPixels calls write to client memory again.
        Gles30Utils.glBindBuffer(35051, 0);
        return resultBitmap;
    }
}
