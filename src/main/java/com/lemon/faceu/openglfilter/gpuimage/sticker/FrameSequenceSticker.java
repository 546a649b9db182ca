/*
 * Draws an animated sticker on a detected face as a textured quad in OpenGL ES 2.0, and can play a
 * sound alongside it. Each draw call runs in a fixed order: updateByFace turns detection results
 * into a play state and starts or stops audio, then updateFrame turns elapsed time or a manually
 * set time into a frame index and uploads that bitmap as a texture, then updateTransform fits the
 * quad and a rotation matrix to the face landmarks and head pose. Frames come from a merged
 * resource reader when one opens, otherwise from numbered PNG files, and the next frame is
 * preloaded on a single background thread. All instances share one static audio player and address
 * it through their own player id.
 */
package com.lemon.faceu.openglfilter.gpuimage.sticker;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Pair;

import com.lemon.faceu.openglfilter.gpuimage.base.MResFileIndexReader;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileReaderBase;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.openglfilter.gpuimage.dstickers.StickerInfoTexture;
import com.lemon.faceu.openglfilter.common.ImageLoader;
import com.lemon.faceu.openglfilter.common.PointMath;
import com.lemon.faceu.openglfilter.player.MoviePlayerAdapter;
import com.lemon.faceu.openglfilter.player.PlayerHolder;
import com.lemon.faceu.openglfilter.player.VideoPlayer;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FrameSequenceSticker {
    private static final String TAG = "a";
    private StickerInfoTexture config = null;
    private int textureId = -1;
    private int positionLocation = -1;
    private int texCoordLocation = -1;
    private int textureLocation = -1;
    private int mvpMatrixLocation = -1;
    /**
     * Layout width, height and scale, depth and sticker scale are set by setLayout and read on
     * every updateTransform to map landmark coordinates into GL space.
     */
    private float layoutWidth = 1f;
    private float layoutHeight = 1f;
    private float layoutScale = 1f;
    private float depth = 1f;
    private float stickerScale = 1f;
    private String resourcePath = null;
    private MResFileIndexReader mergeReader = null;
    /**
     * Dimensions of the last uploaded bitmap; updateFrame compares each new frame against them to
     * decide whether the texture must be recreated.
     */
    private StreamUtils.Size2 size = new StreamUtils.Size2(0, 0);
    /**
     * Handed to both frame loading paths on every load, and its bitmaps are recycled in destroy.
     */
    private Map<StreamUtils.Size2, Bitmap> bitmapCache = new HashMap<>();
    private float vertexCoords[];
    private float texCoords[];
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private float[] transformMatrix;
    private float[] mvpMatrix;

    private long startTime = -1;
    /**
     * MODE_SECOND means the sequence is playing and a texture is drawn; in MODE_FIRST updateFrame
     * deletes the texture and draws nothing.
     */
    private int playState = MODE_FIRST;
    private boolean paused = false;
    // 1001: frames follow the clock; any other mode follows the manually set time
    private int timeMode = 1001;
    /**
     * Used only when timeMode is not 1001; it is divided by config.endFrame to get the frame
     * index.
     */
    private int manualTime = -1;
    /**
     * Index of the frame currently in the texture, or -1 when none; updateFrame skips all loading
     * while the computed index equals it.
     */
    private int lastFrameIndex = -1;

    ExecutorService mExecutor = null;
    FrameLoader frameLoader = null;
    Future<Bitmap> pendingFrame = null;
    private boolean playerDisabled = false;

    /**
     * Runs on the executor for preloading and is also called directly on the draw thread; the weak
     * reference keeps a queued task from holding the sticker alive.
     */
    public static class FrameLoader implements Callable {
        WeakReference<FrameSequenceSticker> owner;
        int mIndex;

        @Override
        public Object call() throws Exception {
            return loadFrame();
        }

        FrameLoader(FrameSequenceSticker owner, int index) {
            this.owner = new WeakReference<>(owner);
            this.mIndex = index;
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }

        public Bitmap loadFrame() throws Exception {
            Bitmap frame;
            FrameSequenceSticker fs = owner.get();
            if (fs != null) {
                if (fs.mergeReader != null) {
                    frame = fs.mergeReader.loadBitmapAtIndex(mIndex, fs.bitmapCache);
                } else {
                    frame = null;
                }
                if (frame == null) {
                    String child = String.format(fs.config.name + "_%03d.png", mIndex);
                    if (fs.resourcePath.startsWith("file://")) {
                        frame = ImageLoader.loadBitmap(fs.resourcePath.substring("file://".length()) + "/" + child, fs.bitmapCache);
                    }
                }
            } else {
                frame = null;
            }
            return frame;
        }
    }

    static final int MODE_FIRST = 0;
    static final int MODE_SECOND = 1;

    private VideoPlayer player = null;
    private int playerId = -1;
    private Uri soundUri = null;
    private boolean audioPaused = false;
    private boolean looping = false;

    public FrameSequenceSticker(StickerInfoTexture config, String resourcePath) {
        this.config = config;
        this.resourcePath = resourcePath;
        String assetRoot = resourcePath.substring("file://".length());
        Pair<String, String> mergeFiles = MResFileReaderBase.tryGetMergeFile(assetRoot);
        if (mergeFiles != null) {
            String _cfg = assetRoot + "/" + mergeFiles.first;
            String _data = assetRoot + "/" + mergeFiles.second;
            this.mergeReader = new MResFileIndexReader(_cfg, _data);
            try {
                this.mergeReader.init();
            } catch (IOException e) {
                Logger2.e(TAG, "init merge res reader failed", e);
                this.mergeReader = null;
            }
        }


        if (!StringUtils.isNullOrEmpty(this.config.path)) {
            if (this.resourcePath.startsWith("file://")) {
                this.soundUri = Uri.parse(this.resourcePath.substring("file://".length()) + "/" + this.config.path);
                // The sound loops exactly when config.enabled is set, the same flag that makes the
                // frame sequence loop.
                this.looping = this.config.enabled;
            }
        }

        // Twelve floats hold four vertices of x, y, z; updateTransform fills them on every draw.
        vertexCoords = new float[12];
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.position(0);

        // Bottom vertices get v = 1 and top vertices v = 0, because the first bitmap row is
        // uploaded at v = 0; this keeps the image upright.
        texCoords = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);

        transformMatrix = new float[16];
        mvpMatrix = new float[16];
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.setIdentityM(mvpMatrix, 0);

        // A single thread means preloads run one at a time and in order, and the cleanup task
        // queued by destroy runs only after any pending preload.
        mExecutor = Executors.newSingleThreadExecutor();

        frameLoader = new FrameLoader(this, 0);

        // share one player instance between all stickers
        player = PlayerHolder.player;
        // The first sticker constructed creates the shared player, and later ones reuse it.
        if (this.player == null) {
            this.player = new MoviePlayerAdapter();
            PlayerHolder.player = this.player;
        }
    }

    /**
     * These shader attribute and uniform handles must be set before draw, which passes them
     * straight to the GL calls.
     */
    public void setLocations(int positionLocation, int texCoordLocation, int textureLocation, int mvpMatrixLocation) {
        this.positionLocation = positionLocation;
        this.texCoordLocation = texCoordLocation;
        this.textureLocation = textureLocation;
        this.mvpMatrixLocation = mvpMatrixLocation;
    }

    public void setLayout(float w, float h, float layoutScale, float depth, float stickerScale) {
        this.layoutWidth = w;
        this.layoutHeight = h;
        this.layoutScale = layoutScale;
        this.depth = depth;
        this.stickerScale = stickerScale;
    }

    /**
     * Clearing startTime and lastFrameIndex makes the next playing draw restart timing and reload
     * a frame, even one with the same index. Any audio that was paused may start again.
     */
    public void rewind() {
        startTime = -1;
        lastFrameIndex = -1;
        stop();
        audioPaused = false;
    }

    /**
     * Must run on the GL thread with the shader program in use. When updateFrame leaves no
     * texture, nothing is drawn and the face transform is not computed.
     */
    public void draw(DetectResult dr, FaceState fs, float[] proj) {
        updateByFace(dr);
        updateFrame();
        if (textureId == -1) {
            return;
        }
        updateTransform(fs);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // The final matrix is proj × transformMatrix, so the face rotation is applied before the
        // projection.
        Matrix.multiplyMM(mvpMatrix, 0, proj, 0, transformMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * config.loopCount selects the trigger type. When nothing triggers and config.visible is
     * unset, the sticker resets to idle. When nothing triggers but it is visible, a sequence
     * already in MODE_SECOND keeps playing until updateFrame ends it, and only an idle sticker has
     * its audio stopped.
     */
    private void updateByFace(DetectResult dr) {
        // trigger type 2 always fires, the others fire on their detected action
        boolean triggered = config.loopCount == 2
                || (config.loopCount == 17 && dr.isAction5())
                || (config.loopCount == 0 && dr.isMouthOpen())
                || (config.loopCount == 3 && dr.isAction3())
                || (config.loopCount == 10 && dr.isAction10())
                || (config.loopCount == 14 && dr.isAction14())
                || (config.loopCount == 13 && dr.isAction13())
                || (config.loopCount == 15 && dr.isAction15())
                || (config.loopCount == 11 && dr.isAction11())
                || (config.loopCount == 12 && dr.isAction12())
                || (config.loopCount == 5 && dr.isAction5());
        if (!triggered && !config.visible) {
            playState = MODE_FIRST;
            stop();
            startTime = -1;
        } else if (triggered) {
            playState = MODE_SECOND;
            if (!audioPaused) {
                start();
            }
        } else if (playState == MODE_FIRST) {
            stop();
        }
    }

    /**
     * A player id is created lazily on the first start. The method returns without sound if the id
     * stays negative, as it does when the player is disabled, and it does not restart a sound that
     * is already playing.
     */
    private void start() {
        if (soundUri != null && (!audioPaused)) {
            if (playerId < 0) {
                if (acquirePlayerId() < 0) {
                    return;
                }
            }
            if (player.isPlaying(playerId)) {
                return;
            }
            player.play2(playerId);
        }
    }

    private void stop() {
        if (playerId < 0) {
            return;
        }
        player.stop(playerId);
    }

    private void reset() {
        if (playerId < 0) {
            return;
        }
        player.reset(playerId);
    }

    public void setPlayerDisabled(boolean disabled) {
        this.playerDisabled = disabled;
    }


    /**
     * The index is elapsed milliseconds divided by config.endFrame, and config.startFrame bounds
     * it. For example, 250 ms with endFrame 40 gives index 6. While paused, the index stays 0.
     */
    private void updateFrame() {
        if (playState != MODE_SECOND) {
            OpenGlUtils.deleteTexture(textureId);
            textureId = -1;
            lastFrameIndex = -1;
            return;
        }
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }

        int currentIndex = 0;

        boolean isLoop = (timeMode == 1001);

        if (!paused) {
            if (isLoop) {
                currentIndex = (int) ((System.currentTimeMillis() - startTime) / config.endFrame);
            } else {
                currentIndex = manualTime / config.endFrame;
            }
        }

        // At or past the bound, a looping clock sequence restarts at 0, and manual time wraps: 6 %
        // 5 gives index 1 when startFrame is 5. A sequence that does not loop goes idle and clears
        // its texture.
        if (currentIndex >= config.startFrame) {
            if (config.enabled) {
                if (isLoop) {
                    startTime = System.currentTimeMillis();
                    currentIndex = 0;
                } else {
                    currentIndex = currentIndex % config.startFrame;
                }
            } else {
                startTime = -1;
                lastFrameIndex = -1;
                OpenGlUtils.deleteTexture(textureId);
                textureId = -1;
                playState = MODE_FIRST;
                return;
            }
        }

        // A negative index can come from the clock moving back past startTime or from a large
        // negative manual time; it is clamped to the first frame.
        if (currentIndex < 0) {
            Logger2.e(TAG, "currentTimeMills: %d, mStartTimes: %d", System.currentTimeMillis(), startTime);
            currentIndex = 0;
        }

        if (lastFrameIndex == currentIndex) {
            return;
        }

        // Because of the lastFrameIndex check above, this runs once each time the sequence returns
        // to frame 0, so with config.flipped the sound rewinds on every loop.
        if (currentIndex == 0 && config.flipped) {
            reset();
        }

        Bitmap nframe = null;
        // The preloaded bitmap is for the index after the one last shown, and get() blocks until
        // the loader thread has finished it. The first frame, and any frame the preload did not
        // cover, is loaded on this thread.
        if (pendingFrame != null) {
            try {
                nframe = pendingFrame.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        // A synchronous load happens on the first frame and when the preloaded index is not the
        // one needed now, for example after frames were skipped because of a slow draw.
        if (pendingFrame == null || frameLoader.mIndex != currentIndex) {
            frameLoader.setIndex(currentIndex);
            try {
                nframe = frameLoader.loadFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (nframe != null) {
            // Deleting the texture and setting its id to -1 makes loadTexture start from no
            // texture when the bitmap dimensions change.
            if (nframe.getWidth() != size.width || nframe.getHeight() != size.height) {
                OpenGlUtils.deleteTexture(textureId);
                textureId = -1;
                size.width = nframe.getWidth();
                size.height = nframe.getHeight();
            }
        }

        if (nframe != null) {
            textureId = OpenGlUtils.loadTexture(nframe, textureId, false);
            lastFrameIndex = currentIndex;
        } else {
            OpenGlUtils.deleteTexture(textureId);
            textureId = -1;
            lastFrameIndex = -1;
        }

        // preload the next frame in the background
        if (mExecutor != null && frameLoader != null) {
            // The preload wraps at config.startFrame, so after the last index it fetches frame 0
            // for the next loop.
            frameLoader.setIndex((currentIndex + 1) % config.startFrame);
            this.pendingFrame = mExecutor.submit(frameLoader);
        }
    }

    /**
     * The quad width is the landmark distance between config.tileY and config.tileX, divided by
     * config.scaleWidth and multiplied by config.width. For example, a distance of 100, scaleWidth
     * 50 and width 200 give 400; with height 100 the quad height is 200. The centre is the mean of
     * the landmarks listed in config.textureIds.
     */
    private void updateTransform(FaceState fs) {
        PointF[] lmks = fs.getLandmarks();

        float faceWidth = (float) PointMath.pointDistance(lmks[config.tileY], lmks[config.tileX]) / config.scaleWidth * config.width;
        float faceHeight = config.height * faceWidth / config.width;
        float faceCenterX = 0, faceCenterY = 0;
        for (int i = 0; i < config.textureIds.length; i++) {
            faceCenterX += lmks[config.textureIds[i]].x;
            faceCenterY += lmks[config.textureIds[i]].y;
        }
        faceCenterX /= config.textureIds.length;
        faceCenterY /= config.textureIds.length;
        // The anchor offset is measured in sticker pixels from the sticker's middle and rescaled
        // to face units. With width 200, frameCount 60 and faceWidth 400, offsetX is (100 − 60) /
        // 200 × 400 = 80.
        float offsetX = config.width / 2f - config.frameCount;
        float offsetY = config.height / 2f - config.currentFrame;
        offsetX /= config.width;
        offsetX *= faceWidth;
        offsetY /= config.height;
        offsetY *= faceHeight;

        faceCenterX /= layoutScale;
        faceCenterY /= layoutScale;
        faceWidth /= layoutScale;
        faceHeight /= layoutScale;
        offsetX /= layoutScale;
        offsetY /= layoutScale;

        faceCenterX += offsetX;
        faceCenterY += offsetY;

        // Moves the origin to the middle of the layout, and the next line flips y from image-down
        // to GL-up.
        faceCenterX -= layoutWidth * 0.5f;
        faceCenterY -= layoutHeight * 0.5f;

        faceCenterY = -faceCenterY;

        // rotation pivot in GL coordinates
        float offsetXInGLCoords = (faceCenterX - offsetX) * stickerScale;
        float offsetYInGLCoords = (offsetY + faceCenterY) * stickerScale;

        faceCenterX *= stickerScale;
        faceCenterY *= stickerScale;
        faceWidth *= stickerScale;
        faceHeight *= stickerScale;

        // Vertex order is bottom-left, bottom-right, top-left, top-right, which the four-vertex
        // triangle strip in draw depends on.
        vertexCoords[0] = faceCenterX - faceWidth / 2;
        vertexCoords[3] = faceCenterX + faceWidth / 2;
        vertexCoords[6] = vertexCoords[0];
        vertexCoords[9] = vertexCoords[3];

        vertexCoords[1] = faceCenterY - faceHeight / 2;
        vertexCoords[7] = faceCenterY + faceHeight / 2;
        vertexCoords[4] = vertexCoords[1];
        vertexCoords[10] = vertexCoords[7];

        vertexCoords[2] = vertexCoords[5] = vertexCoords[8] = vertexCoords[11] = depth;

        vertexBuffer.clear();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

        // The matrix is built as translate to the pivot, then roll, yaw and tilt, then translate
        // back, so the rotation turns the quad about the pivot point.
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.translateM(transformMatrix, 0, offsetXInGLCoords, offsetYInGLCoords, depth);

        float yaw = fs.getYaw();
        float tiltFix = 3f;
        float tilt = fs.getPitch();
        // Tilt is capped at 3. When yaw is beyond ±12 it moves a third of the way back toward the
        // real pitch, so pitch 9 with yaw 20 gives 3 + (9 − 3) / 3 = 5.
        if (tiltFix < tilt) {
            tilt = tiltFix;
        }
        float tiltThreshold = 12;
        if (tiltThreshold < yaw || (-tiltThreshold) > yaw) {
            float negativeTiltFix = 3f;
            tilt += (fs.getPitch() - tilt) / negativeTiltFix;
        }

        Matrix.rotateM(transformMatrix, 0, fs.getRoll(), 0f, 0f, 1f);
        Matrix.rotateM(transformMatrix, 0, -yaw, 0f, 1f, 0f);
        Matrix.rotateM(transformMatrix, 0, tilt, 1f, 0f, 0f);
        Matrix.translateM(transformMatrix, 0, -offsetXInGLCoords, -offsetYInGLCoords, -depth);
    }

    /**
     * Setting mExecutor to null stops updateFrame from queuing more preloads. The bitmap cleanup
     * runs on the loader thread after queued work and locks each bitmap while recycling it.
     */
    public void destroy() {
        if (textureId != -1) {
            OpenGlUtils.deleteTexture(textureId);
        }
        if (mExecutor != null) {
            final ExecutorService executor = mExecutor;
            mExecutor = null;
            // recycle cached bitmaps on the loader thread, then shut it down
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (bitmapCache != null && bitmapCache.size() > 0) {
                        for (Map.Entry<StreamUtils.Size2, Bitmap> entry : bitmapCache.entrySet()) {
                            Bitmap b = entry.getValue();
                            if (b != null) {
                                synchronized (b) {
                                    if (!b.isRecycled()) {
                                        b.recycle();
                                    }
                                }
                            }
                        }
                        bitmapCache.clear();
                    }
                    executor.shutdownNow();
                }
            });
        }
        releasePlayer();

        vertexBuffer.clear();
        texCoordBuffer.clear();
    }

    /**
     * Frees this sticker's id on the shared player. A later start creates a new id.
     */
    void releasePlayer() {
        if (playerId < 0) {
            return;
        }
        this.player.release(playerId);
        playerId = -1;
    }

    public StickerInfoTexture getConfig() {
        return this.config;
    }

    /**
     * Pausing only affects frame timing; audio has its own pauseAudio and resumeAudio.
     */
    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    /**
     * The flag is kept even without a player id, so a later trigger will not start the sound until
     * resumeAudio or rewind clears it.
     */
    public void pauseAudio() {
        this.audioPaused = true;
        if (playerId < 0) {
            return;
        }
        this.player.pause(playerId);
    }

    public void resumeAudio() {
        this.audioPaused = false;
        if (playerId < 0) {
            return;
        }
        this.player.resume(playerId);
    }

    public void release() {
        releasePlayer();
    }

    /**
     * When the player is disabled, no id is created and -1 is returned, which start treats as no
     * sound.
     */
    private int acquirePlayerId() {
        if (playerDisabled) {
            playerId = -1;
            return playerId;
        }
        playerId = this.player.createPlayer(soundUri);
        this.player.setLooping(playerId, this.looping);
        return playerId;
    }

    /**
     * Any value other than 1001 makes updateFrame take the index from setManualTime rather than
     * from the clock.
     */
    public void setTimeMode(int mode) {
        this.timeMode = mode;
    }

    public void setManualTime(int time) {
        manualTime = time;
    }
}
