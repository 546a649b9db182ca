/*
 * Plays a sticker as a sequence of bitmap frames uploaded into one GL texture. Each updateSticker
 * call checks the face detection result against the trigger chosen by stickerData.loopCount, moves
 * playState between MODE_FORWARD and MODE_LOOP, derives a frame index from elapsed time, and loads
 * that frame from the merged resource file or from a numbered PNG in the sticker directory.
 * stickerTexture, currentIndex, startTime and lastBitmap carry over between calls, so onInit must
 * run first to open the reader and mark the texture empty; onResetState restarts timing and
 * onDestroy frees the texture.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.common.ImageLoader;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileIndexReader;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileReaderBase;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.FloatBuffer;

public class DynamicStickerBase extends GPUImageFilterE {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "DynamicStickerBase";

    StickerInfoBase stickerData;

    protected StreamUtils.Size2 stickerSize = new StreamUtils.Size2(0, 0);
    /**
     * GL texture id of the current frame, or -1 when none is loaded; subclasses bind it when
     * drawing.
     */
    protected int stickerTexture;

    MResFileIndexReader mergeFileReader = null;
    /**
     * Previous frame bitmap, handed to the merged reader on the next load; null after a failed
     * load.
     */
    Bitmap lastBitmap;
    /**
     * Frame index now held in stickerTexture; -1 forces a reload on the next update.
     */
    int currentIndex = -1;

    boolean paused = false;
    /**
     * Clock value in milliseconds when looping started, -1 until the next looping update sets it.
     */
    long startTime = -1;

    static final int MODE_FORWARD = 0;
    static final int MODE_LOOP = 1;

    /**
     * MODE_LOOP while the sticker plays; outside it updateSticker releases the texture.
     */
    int playState = MODE_FORWARD;
    String mUrlPrefix;

    public DynamicStickerBase(StickerInfoBase stickerData, String urlPrefix, String vertexShader, String fragmentShader) {
        super(StringUtils.isEmpty((stickerData.unzipPath)) ? vertexShader : stickerData.unzipPath, StringUtils.isEmpty((stickerData.configPath)) ? fragmentShader : stickerData.configPath);
        mUrlPrefix = urlPrefix;
        this.stickerData = stickerData;
        filterName = this.stickerData.name;

        // Strips the first seven characters without checking the prefix, so urlPrefix must be at
        // least that long; the rest is the sticker directory.
        String configPath = mUrlPrefix.substring("file://".length());
        Pair<String, String> mergeFile = MResFileReaderBase.tryGetMergeFile(configPath);
        if (mergeFile != null) {
            // Both names from the pair are resolved inside the sticker directory; the reader is
            // only opened later in onInit.
            mergeFileReader = new MResFileIndexReader(configPath + "/" + mergeFile.first, configPath + "/" + mergeFile.second);
        }
    }

    @Override
    public void onDrawPre() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2140, new Class[0], Void.TYPE);
        } else if (shouldShow()) {
            // Hidden stickers skip the parent's pre-draw work.
            super.onDrawPre();
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2141, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();
        if (mergeFileReader != null) {
            try {
                mergeFileReader.init();
            } catch (IOException e) {
                Logger2.e(TAG, "init merge res reader failed", e);
                // Dropping the reader makes updateSticker fall back to loading individual PNG
                // files.
                mergeFileReader = null;
            }
        }
        // Marks that no texture exists yet, so the first frame load does not reuse a stale id.
        stickerTexture = -1;
        if (!StringUtils.isEmpty((stickerData.path)) && mUrlPrefix.startsWith("file://")) {
            Uri uri = Uri.parse(mUrlPrefix.substring("file://".length()) + "/" + stickerData.path);
            setResourceUri(uri);
            // Resource looping follows stickerData.enabled, the same flag that lets frames wrap
            // instead of stopping after one pass.
            setResourceLooping(stickerData.enabled);
        }
    }

    @Override
    public void onResetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2142, new Class[0], Void.TYPE);
            return;
        }
        super.onResetState();
        // Clearing both makes the next looping update restart the clock and reload the frame even
        // if the index is unchanged.
        startTime = -1;
        currentIndex = -1;
    }

    /**
     * Kept as a field so a paused sticker reuses the last computed index.
     */
    int index;
    @Override
    public void updateSticker() {
        Bitmap bitmap;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2143, new Class[0], Void.TYPE);
            return;
        }
        super.updateSticker();
        // No face: stop and clear the start time, but return before the cleanup below, so the
        // current texture is kept.
        if (faceDetectResult.faceCount <= 0 && isEnabledByDefault()) {
            startTime = -1;
            stop();
            return;
        }
        boolean shouldDo = false;
        // loopCount picks the trigger: 2 always triggers, 5 shares the matchesTrigger17 check, and
        // any value not listed never triggers.
        if ((17 == stickerData.loopCount && faceDetectResult.matchesTrigger17())
                || (stickerData.loopCount == 0 && faceDetectResult.isMouthOpen())
                || (2 == stickerData.loopCount)
                || (3 == stickerData.loopCount && faceDetectResult.matchesTrigger3())
                || (stickerData.loopCount == 10 && faceDetectResult.matchesTrigger10())
                || (stickerData.loopCount == 14 && faceDetectResult.matchesTrigger14())
                || (stickerData.loopCount == 13 && faceDetectResult.matchesTrigger13())
                || (stickerData.loopCount == 15 && faceDetectResult.matchesTrigger15())
                || (stickerData.loopCount == 11 && faceDetectResult.matchesTrigger11())
                || (stickerData.loopCount == 12 && faceDetectResult.matchesTrigger12())
                || 5 == stickerData.loopCount && faceDetectResult.matchesTrigger17()) {
            shouldDo = true;
        }

        // Not triggered and not visible: stopped with timing reset. Not triggered but visible: a
        // sticker already in MODE_LOOP keeps playing, and only MODE_FORWARD calls stop again.
        if (!shouldDo && !stickerData.visible) {
            playState = MODE_FORWARD;
            stop();
            startTime = -1;
        } else if (shouldDo) {
            playState = MODE_LOOP;
            start();
        } else {
            if (playState == MODE_FORWARD) {
                stop();
            }
        }

        // Outside MODE_LOOP the frame texture is freed on every call.
        if (playState != MODE_LOOP) {
            OpenGlUtils.deleteTexture(stickerTexture);
            stickerTexture = -1;
            currentIndex = -1;
            return;
        }
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        if (!paused) {
            // 1001: 按系统时间计算帧序号
            if (timingMode == 1001) {
                // endFrame is the time per frame and must be non-zero: 1000 ms elapsed with
                // endFrame 40 gives index 25.
                index = (int) ((System.currentTimeMillis() - startTime) / stickerData.endFrame);
            } else {
                index = elapsedTime / stickerData.endFrame;
            }
        }
        // startFrame acts as the frame count and must be non-zero: with 20 and index 25 the clock
        // mode restarts at frame 0, the other mode wraps to 25 % 20 = 5.
        if (index >= stickerData.startFrame) {
            if (!stickerData.enabled) {// 「一次性」贴纸实现
                // After the last frame the sticker drops to MODE_FORWARD with no texture, so it
                // plays again only on a new trigger.
                startTime = -1;
                OpenGlUtils.deleteTexture(stickerTexture);
                stickerTexture = -1;
                currentIndex = -1;
                playState = MODE_FORWARD;
                return;
            }
            if (timingMode == 1001) {
                index = 0;
                startTime = System.currentTimeMillis();
            } else {
                index = index % stickerData.startFrame;
            }
        }
        // A negative index, such as after the system clock goes back, is clamped to the first
        // frame and logged.
        if (index < 0) {
            index = 0;
            Logger2.e(TAG, "currentTimeMills: %d, mStartTimes: %d", System.currentTimeMillis(), startTime);
        }
        // Same frame as already uploaded, so there is nothing to load.
        if (currentIndex == index) {
            return;
        }
        // Fires each time playback reaches frame 0 with a new upload, including after each wrap,
        // but only when flipped is set.
        if (index == 0 && stickerData.flipped) {
            onFirstFrame();
        }

        bitmap = null;
        Bitmap bitmap1 = null;
        if (mergeFileReader != null) {
            bitmap1 = mergeFileReader.loadBitmapAtIndex(index, lastBitmap);
        }
        if (bitmap1 == null) {
            String pngPath = String.format(stickerData.name + "_%03d.png", index);
            if (mUrlPrefix.startsWith("file://")) {
                bitmap = ImageLoader.loadBitmap(mUrlPrefix.substring("file://".length()) + "/" + pngPath);
            }
        } else {
            bitmap = bitmap1;
        }
        if (bitmap != null) {
            // A size change discards the texture, so loadTexture receives -1 instead of the old
            // id.
            if ((bitmap.getWidth() != stickerSize.width || bitmap.getHeight() != stickerSize.height)) {
                // onStickerSizeChanged is reported only when a texture already existed and
                // FilterCompat.noFaceuAssist is false, so not on the first load.
                if (stickerTexture != -1 && !FilterCompat.noFaceuAssist) {
                    onStickerSizeChanged();
                }
                OpenGlUtils.deleteTexture(stickerTexture);
                stickerTexture = -1;
                stickerSize.width = bitmap.getWidth();
                stickerSize.height = bitmap.getHeight();
            }
        }
        if (bitmap != null) {
            // Passes the current id, or -1 after a size change, and keeps the id that comes back.
            stickerTexture = OpenGlUtils.loadTexture(bitmap, stickerTexture, false);
            currentIndex = index;
        } else {
            // A missing frame frees the texture and clears currentIndex so the next call tries
            // again.
            OpenGlUtils.deleteTexture(stickerTexture);
            stickerTexture = -1;
            currentIndex = -1;
        }
        lastBitmap = bitmap;
    }

    @Override
    public int getType() {
        return stickerData.type;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2144, new Class[0], Void.TYPE);
            return;
        }
        OpenGlUtils.deleteTexture(stickerTexture);
        stickerTexture = -1;
        currentIndex = -1;

        // Resets the hide settings to their defaults before the parent teardown.
        hideMode = -1;
        forceHidden = false;

        super.onDestroy();
    }

    @Override
    public void pause() {
        // Freezes the frame index in updateSticker; startTime is not moved, so after resume the
        // clock-based index jumps ahead by the paused time.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    private boolean forceHidden = false;
    private int hideMode = -1;
    public void setForceHidden(boolean hidden) {
        forceHidden = hidden;
    }

    public boolean isForceHidden() {
        return forceHidden;
    }

    public void setHideMode(int mode) {
        hideMode = mode;
    }

    public int getHideMode() {
        return hideMode;
    }

    /**
     * Visible unless force-hidden; hideMode 0 overrides the force flag.
     */
    public boolean shouldShow() {
        return !forceHidden || hideMode == 0;
    }

    /**
     * Same rule as shouldShow.
     */
    public boolean shouldShowAlt() {
        return !forceHidden || hideMode == 0;
    }

    public void drawFrame(int textureId, FloatBuffer vertexBuffer,
                                FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), vertexBuffer, textureBuffer}, this, changeQuickRedirect, false, 2145, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), vertexBuffer, textureBuffer}, this, changeQuickRedirect, false, 2145, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
        } else {
            // Draws through the parent's onDraw with the given buffers.
            super.onDraw(textureId, vertexBuffer, textureBuffer);
        }
    }

    public boolean isEnabledByDefault() {
        // true makes updateSticker stop the sticker whenever no face is detected.
        return true;
    }

    public void onPauseHook() {}
    public void onResumeHook() {}
}
