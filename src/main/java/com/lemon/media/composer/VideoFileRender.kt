/*
 * Plays a video file onto the given Surface through OpenGL on its own handler thread, drawing an
 * optional filter over each frame. start posts all setup to that thread: an EGL context and window
 * surface, an external OES texture sized from the file's metadata, and a SurfaceTexture that the
 * extractor decodes into. A repeating task asks the extractor for frames, and each frame-available
 * callback draws, filters, timestamps and swaps. Quitting the thread releases these objects and
 * reports any exception to doOnRenderFinishedBlock.
 */
package com.lemon.media.composer

import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface

import com.lemon.media.base.util.SimpleHandlerThread
import com.lemon.media.egl.EGLHelper
import com.lemon.media.egl.EglCore
import com.lemon.media.egl.WindowSurface
import com.lemon.media.egl.draw.glrenderer.GLES20Canvas
import com.lemon.media.egl.draw.glrenderer.SimpleTexture
import com.lemon.media.egl.filter.IVideoFilter
import com.lemon.media.extractor.VideoExtractor

class VideoFileRender(
    private val inputPath: String,
    private val surface: Surface,
    private val outputWidth: Int,
    private val outputHeight: Int,
    private val filter: IVideoFilter? = null
) {
  private var renderThread: SimpleHandlerThread? = null

  /**
   * Called from the quit handler, with the exception that ended rendering, or null, as its
   * receiver.
   */
  var doOnRenderFinishedBlock: (Exception?.() -> Unit)? = null

  fun start() {
    renderThread = SimpleHandlerThread("video_file_render")
    renderThread?.start()
    renderThread?.post {
      val eglCore = EglCore(null, 3)
      // This local shadows the constructor's surface, so every later surface call, including
      // release, acts on the WindowSurface.
      val surface = WindowSurface(eglCore, surface, true)
      surface.makeCurrent()

      // draw surface init
      val basicCanvas = GLES20Canvas()
      basicCanvas.setSize(outputWidth, outputHeight)

      filter?.onOutputSizeChanged(outputWidth, outputHeight)

      // create texture
      val textures = IntArray(1)
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
      GLES20.glGenTextures(1, textures, 0)
      EGLHelper.checkGlError("Texture generate")
      val textureId = textures[0]
      EGLHelper.bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
      EGLHelper.checkGlError("Texture bind")
      val retriever = MediaMetadataRetriever().apply {
        setDataSource(inputPath)
      }
      // get the video size
      val width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
      val height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
      retriever.release()
      val inputTexture = SimpleTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, width, height, false).apply {
        setIsFlippedVertically(true)
      }
      val surfaceTexture = SurfaceTexture(textureId)
      val matrix = FloatArray(16)
      val videoExtractor = VideoExtractor(inputPath, Surface(surfaceTexture), block = {
        if (it != null) {
          // A non-null extractor error is rethrown inside a task posted to this thread.
          post { throw it }
        }
      })

      // Returns true only when consumeNextFrame returns 0; at end of stream it quits the thread
      // and returns false.
      fun SimpleHandlerThread.frameAvailable(): Boolean {
        return when {
          videoExtractor.isEndOfStream -> {
            safeQuit(-1L, true)
            false
          }
          videoExtractor.consumeNextFrame() != 0 -> {
            false
          }
          else -> {
            true
          }
        }
      }

      // Runs frameAvailable with no initial delay and then every 1 ms.
      val renderTask = postInterval(delayMillis = 0, intervalMillis = 1, task = { frameAvailable() })

      surfaceTexture.setOnFrameAvailableListener {
        postAtFrontOfQueue {
          // updateTexImage must come first, because getTransformMatrix reports the matrix of the
          // latest latched image.
          surfaceTexture.updateTexImage()
          surfaceTexture.getTransformMatrix(matrix)
          basicCanvas.drawTexture(inputTexture, matrix, 0, 0, outputWidth, outputHeight)
          // save and restore bracket the filter so its canvas changes do not affect the next
          // frame's drawTexture.
          basicCanvas.save()
          filter?.onDraw(basicCanvas)
          basicCanvas.restore()
          surface.setPresentationTime(surfaceTexture.timestamp)
          surface.swapBuffers()
          renderTask?.invoke(true)
        }
      }

      // The extractor is stopped before the SurfaceTexture it decodes into is released, and the
      // window surface before eglCore.
      doOnQuit { e ->
        renderTask?.invoke(false)
        videoExtractor.stop()
        surfaceTexture.release()
        surface.release()
        eglCore.release()
        doOnRenderFinishedBlock?.invoke(e)
        // Clearing this makes a later stop call do nothing.
        renderThread = null
      }

      // Decoding begins only after the frame listener and quit handler are in place.
      videoExtractor.start()
    }
  }

  fun stop() {
    renderThread?.safeQuit(0L, false)
  }
}
