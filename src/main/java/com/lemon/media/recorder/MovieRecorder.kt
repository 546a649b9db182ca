/*
 * Records GL texture frames into a file at savePath by driving a RecorderThread, with microphone
 * audio unless mute is set. startRecord builds the thread, passing it the output size, and
 * installs hooks that create, flush and release a VideoInputRender kept in the threadLocal map.
 * onFrameAvailable posts each frame to that thread. Each posted task draws the previous frame and
 * holds the current one pending, so a frame is drawn when the next one arrives or when recording
 * stops. Callers get a per-texture semaphore that the draw callback or the stop hook releases.
 */
package com.lemon.media.recorder

import android.annotation.TargetApi
import android.opengl.EGL14
import android.opengl.Matrix
import android.util.SparseArray
import com.lemon.media.audio.MicrophoneAudioFetcher
import com.lemon.media.base.extension.align
import com.lemon.media.base.extension.normalOrientation
import com.lemon.media.base.util.SimpleHandlerThread
import com.lemon.media.egl.filter.IVideoFilter
import java.util.concurrent.Semaphore

@TargetApi(18)
class MovieRecorder(savePath: String, private val imgWidth: Int, private val imgHeight: Int) :
        IVideoRecorder {

    var mute = false

    /** See [RecorderThread] */
    var savePath = savePath

    /**
     * Both the initial value and every assigned value pass through align(16).
     */
    var outputWidth = imgWidth.align(16)
        set(value) {
            field = value.align(16)
        }

    var outputHeight = imgHeight.align(16)
        set(value) {
            field = value.align(16)
        }

    var degrees = 0
        set(value) {
            // Whether the old value was a quarter turn decides below whether width and height must
            // trade places.
            val wasQuarterTurn = (field == 90).or(field == 270)
            field = value.normalOrientation()
            matrix = null

            if (field != 0) {
                // Three 4x4 blocks hold a translation, a rotation and a scratch product. Block 0
                // ends as T(0.5)·R·T(-0.5), which rotates texture coordinates about (0.5, 0.5).
                // For example, at 90 degrees (0,0) goes to (-0.5,-0.5), then (0.5,-0.5), then
                // (1,0).
                matrix = FloatArray(16 * 3)
                matrix!!.apply {
                    val t = this
                    val dst = 0
                    Matrix.setIdentityM(t, dst)
                    Matrix.setIdentityM(t, dst + 4 * 4)
                    Matrix.setIdentityM(t, dst + 4 * 4 * 2)
                    Matrix.translateM(t, dst, 0.5f, 0.5f, 0f)
                    Matrix.setRotateM(t, dst + 4 * 4, value.toFloat(), 0f, 0f, 1f)
                    Matrix.multiplyMM(t, dst + 4 * 4 * 2, t, dst, t, dst + 4 * 4)
                    // copy the result block to the first
                    System.arraycopy(t, dst + 4 * 4 * 2, t, dst, 4 * 4)
                    Matrix.translateM(t, dst, -0.5f, -0.5f, 0f)
                }
            }

            // Swaps only when the quarter-turn state changes. For example, 1280x720 at 0 becomes
            // 720x1280 at 90 and is left unchanged on a later move from 90 to 270.
            if ((field == 90).or(field == 270) != wasQuarterTurn) {
                // with keeps the old width as this, so the swap needs no temporary, and each
                // assignment is re-aligned by its setter.
                with(outputWidth) {
                    outputWidth = outputHeight
                    outputHeight = this
                }
            }
        }

    var onMediaRecorderErrorOccurListener: ((Exception) -> Unit)? = null

    var onMediaRecorderStoppedListener: ((String) -> Unit)? = null

    /** Rotation transform around the frame center, set from [degrees]. */
    private var matrix: FloatArray? = null

    var filter: IVideoFilter? = null

    /**
     * Holds the draw of the latest frame until the next frame task or the stop hook runs it.
     */
    private var pendingFrameDrawTask: (() -> Unit)? = null

    private val firstTimestampKey = "firstTimestamp"

    @Volatile
    private var thread: SimpleHandlerThread? = null

    /**
     * Holds one semaphore per texture id, reused across frames and accessed only under
     * synchronized(this).
     */
    private val semaphores = SparseArray<Semaphore>()

    /**
     * Set by the stop hook so that later frames get no semaphore, and cleared again by
     * startRecord.
     */
    private var frameLocked = false

    override fun startRecord() {
        // thread is cleared only at the end of the stop hook, so a new start throws until the
        // previous teardown finishes.
        if (thread != null) {
            throw IllegalThreadStateException("last thread is recording!!")
        }

        val newThread =
                RecorderThread(
                        savePath,
                        outputWidth,
                        outputHeight,
                        if (mute) null else MicrophoneAudioFetcher()
                )
        newThread.doOnSurfaceCreatedBlock = { _, surface, _, _ ->
            val render =
                    VideoInputRender(surface, outputWidth, outputHeight, filter)
            threadLocal.get()!![VideoInputRender::class.java.name] = render
        }

        newThread.doOnStartedBlock = { threadLocal.get()!![firstTimestampKey] = -1L }

        // Without an error, the last pending frame is drawn before the render is torn down. On
        // error, that frame is dropped.
        newThread.doOnStoppedBlock = { _, error ->
            if (error == null) {
                pendingFrameDrawTask?.invoke()
            }
            pendingFrameDrawTask = null
            (threadLocal.get()!![VideoInputRender::class.java.name] as? VideoInputRender)
                    ?.deinit()
            threadLocal.get()!![firstTimestampKey] = -1L
            threadLocal.get()!![VideoInputRender::class.java.name] = null
            if (error != null) {
                onMediaRecorderErrorOccurListener?.invoke(error)
            } else {
                onMediaRecorderStoppedListener?.invoke(savePath)
            }
            synchronized(this) {
                // Releasing every semaphore frees callers whose frame draw did not run before the
                // stop.
                frameLocked = true
                (0 until semaphores.size()).forEach { key ->
                    semaphores.valueAt(key).release()
                }
            }
            this@MovieRecorder.thread = null
        }

        thread = newThread
        newThread.start()
        frameLocked = false
    }

    override fun stopRecord() {
        thread?.safeQuit(-1, false)
    }

    /**
     * @return semaphore lock, update after render task finished
     */
    override fun onFrameAvailable(
            textureId: Int,
            timestampNs: Long,
            needFlip: Boolean
    ): Semaphore? {
        // When not recording, no task is posted and the caller gets null.
        val thread = thread ?: return null

        val semaphore = synchronized(this) {
            if (frameLocked) {
                null
            } else {
                semaphores[textureId].let { s ->
                    s ?: Semaphore(0).also {
                        semaphores.put(textureId, it)
                    }
                }
            }
        }

        // Resets the semaphore to zero so that permits left from earlier frames do not end this
        // wait.
        semaphore?.drainPermits()
        // get current texture's context to prevent it change
        val context = EGL14.eglGetCurrentContext()
        val isSuccess = thread.post {
            // A missing key reads as -1, the same reset value that the start and stop hooks store.
            var firstTimestamp = threadLocal.get()!![firstTimestampKey] as? Long ?: -1L

            if (firstTimestamp == -1L) {
                firstTimestamp = timestampNs
                threadLocal.get()!![firstTimestampKey] = firstTimestamp
            }
            val render =
                    threadLocal.get()!![VideoInputRender::class.java.name] as?
                            VideoInputRender
            // The render is initialised lazily on the first frame, with the caller's EGL context
            // captured above. A null render skips this.
            if (render?.inited == false) {
                render.init(context)
            }

            // Draws the previous frame, then defers this one. Timestamps are relative to the first
            // frame: for example, a first frame at 1,000,000,000 ns and a current one at
            // 1,033,000,000 ns give 33,000,000.
            pendingFrameDrawTask?.invoke()
            pendingFrameDrawTask = {
                render?.drawTexture(
                        textureId,
                        matrix,
                        imgWidth,
                        imgHeight,
                        needFlip,
                        (timestampNs - firstTimestamp),
                        null
                ) { semaphore?.release() }
            }
        }
        // If post fails the task never runs, so no semaphore is returned for the caller to wait
        // on.
        return if (isSuccess) semaphore else null
    }
}
