/*
 * Plays a makeup mask as an animation, showing one numbered image per time step while a face is
 * present. Each frame, onFrameUpdate turns elapsed time into a frame index. It loads that frame
 * from a merged resource file if one was found at construction, or else from a separate PNG, and
 * uploads it into one reused GL texture. onPreDraw binds that texture to five sampler slots, or
 * points them at unit 0 when no frame is loaded. pause freezes the index, onReset restarts the
 * clock, and onDestroy frees the texture.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Pair;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.common.ImageLoader;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileIndexReader;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileReaderBase;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class DynamicResMakeUpFilter extends MakeUpFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "DynamicResMakeUpFilter";

    /**
     * In this class resConfig.offsetX serves as the frame count and offsetY as the milliseconds
     * per frame.
     */
    FaceMakeup.LineMakeupPart resConfig;
    MResFileIndexReader mergeReader = null;
    int maskTextureLocation = -1;
    protected int maskTextureId = -1;
    protected StreamUtils.Size2 textureSize = new StreamUtils.Size2(0, 0);
    Bitmap lastBitmap;
    int index;
    /**
     * A lastIndex of -1 matches no frame, so the next update reloads the image.
     */
    int lastIndex = -1;
    /**
     * A value of -1 means the clock has not started.
     */
    long startTimeMillis = -1L;
    boolean paused = false;

    public DynamicResMakeUpFilter(String paramString, FaceMakeup paramFaceMakeup) {
        super(paramString, paramFaceMakeup);
        this.resConfig = ((FaceMakeup.LineMakeupPart)paramFaceMakeup.part);
        // Returns a pair of two file names relative to the base path, or null, in which case
        // frames come only from separate PNG files.
        Object localObject = MResFileReaderBase.tryGetMergeFile(paramString);
        if (localObject != null)
            this.mergeReader = new MResFileIndexReader(paramString + "/" + (String)((Pair)localObject).first, paramString + "/" + (String)((Pair)localObject).second);
    }

    @Override
    public void pause() {
        this.paused = true;
    }

    @Override
    public void resume() {
        this.paused = false;
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2285, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2285, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        // If the merged reader fails to open, it is dropped and every frame falls back to its own
        // PNG.
        if (mergeReader != null)
            try {
                mergeReader.init();
            } catch (IOException e) {
                Logger2.errorWithTrace(TAG, "init merge res reader failed", e);
                mergeReader = null;
            }
        maskTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        maskTextureId = -1;
    }

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2286, new Class[0], Void.TYPE);
            return;
        }
        super.onReset();
        this.startTimeMillis = -1L;
        this.lastIndex = -1;
    }

    @Override
    public void onFrameUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2287, new Class[0], Void.TYPE);
            return;
        }
        super.onFrameUpdate();
        // With no face the clock resets, so the animation starts again at frame 0 when a face
        // returns; the loaded texture is kept.
        if (detectResult.faceCount <= 0) {
            this.startTimeMillis = -1L;
            return;
        }
        if (this.startTimeMillis == -1L) {
            this.startTimeMillis = System.currentTimeMillis();
        }
        // While paused the index stays put but the clock keeps running, so after resume the index
        // jumps to the elapsed position and may wrap.
        if (!paused) {
            // For example, 40 ms per frame and 130 ms elapsed give frame 3.
            index = (int) ((System.currentTimeMillis() - this.startTimeMillis) / this.resConfig.offsetY);
        }

        // With 10 frames, 400 ms elapsed gives 10, which wraps to frame 0 and restarts the clock.
        if (index >= this.resConfig.offsetX) {
            this.index = 0;
            this.startTimeMillis = System.currentTimeMillis();
        }
        // Guards against the system clock moving backwards, which would give a negative index.
        if (this.index < 0) {
            this.index = 0;
            Logger2.error(TAG, "currentTimeMills: %d, mStartTimes: %d", new Object[]{Long.valueOf(System.currentTimeMillis()), Long.valueOf(this.startTimeMillis)});
        }
        // Images are loaded only when the frame changes.
        if (this.lastIndex != this.index) {
            Bitmap bitmap = null;
            if (mergeReader != null)
                bitmap = mergeReader.loadBitmapAtIndex(this.index, this.lastBitmap);
            if (bitmap == null) {
                // For example, a name of "eye" and frame 7 give "eye_007.png".
                String fileName = String.format(this.faceInfo.name + "_%03d.png", new Object[] {
                        Integer.valueOf(this.index)
                });
                bitmap = ImageLoader.loadBitmap(this.filePath + "/" + fileName);
            }

            if (bitmap != null) {
                // On a size change the old texture is deleted and the id reset to -1, so
                // loadTexture allocates a new texture of the new size. onTextureSizeChanged runs
                // only if a texture already existed and noFaceuAssist is false.
                if ((bitmap.getWidth() != this.textureSize.width) || (bitmap.getHeight() != this.textureSize.height)) {
                    if ((this.maskTextureId != -1) && (!FilterCompat.noFaceuAssist))
                        onTextureSizeChanged();
                    OpenGlUtils.deleteTexture(this.maskTextureId);
                    this.maskTextureId = -1;
                    this.textureSize.width = bitmap.getWidth();
                    this.textureSize.height = bitmap.getHeight();
                }
                this.maskTextureId = OpenGlUtils.loadTexture(bitmap, this.maskTextureId, false);
                this.lastIndex = this.index;
            } else {
                // When no image loads, the texture is dropped and lastIndex is reset so the same
                // frame is tried again next update.
                OpenGlUtils.deleteTexture(this.maskTextureId);
                this.maskTextureId = -1;
                this.lastIndex = -1;
            }
            this.lastBitmap = bitmap;
        }
    }

    @Override
    public void onPreDraw(int paramInt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paramInt)}, this, changeQuickRedirect, false, 2288, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paramInt)}, this, changeQuickRedirect, false, 2288, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPreDraw(paramInt);
        // The uniform value 3+i names texture unit 3+i, which has to be the unit textureUnits[i]
        // activates for the sampler to see this texture.
        for (int i = 0; i < 5; ++i) {
            if (this.maskTextureId != -1) {
                GLES20.glActiveTexture(textureUnits[i]);
                OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, this.maskTextureId);
                GLES20.glUniform1i(textureUniformLocations[i], 3 + i);
            } else {
                GLES20.glUniform1i(textureUniformLocations[i], 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2289, new Class[0], Void.TYPE);
            return;
        }
        // The texture is deleted before the base class tears down.
        OpenGlUtils.deleteTexture(maskTextureId);
        maskTextureId = -1;
        super.onDestroy();
    }
}
