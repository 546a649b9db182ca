/*
 * Runs face, hand and skeleton detection on camera frames in a dedicated "face_detect" looper
 * thread and hands out the latest result in view coordinates. processFrame(PixelSource, ...) posts
 * each frame to that thread, which converts it into an RGBA buffer at the detect size, runs
 * CvlibManager.doDetect, and publishes lastResult under the instance monitor; detect(),
 * getKeyPoints() and getDetectResult() read it from there. While paused and not ready, frames go
 * instead to a separate "system-detect" thread that runs the FaceDetectHelper fallback. A third
 * path, started by addListener(DataCirculationSystem), detects frames taken from that system and
 * pushes filled results to ResultListeners. Setters called before the worker handler exists keep
 * their values in fields that run() applies at start-up, and onDestroy() quits the worker looper
 * and joins the thread.
 */
package com.lm.facedetect;

import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.lm.camerabase.common.DataCirculationSystem;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceAttribute;
import com.lm.camerabase.detect.FaceAttributes;
import com.lm.camerabase.detect.FaceResult;
import com.lm.camerabase.detect.PointInfo;
import com.lm.camerabase.detect.SampleSizeHelper;
import com.lm.camerabase.detect.SkeletonInfo;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.pixel.CameraFrameBuffer;
import com.lm.camerabase.pixel.PixelSource;
import com.lm.camerabase.render.FrameOutput;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.FrameTimer;
import com.lm.camerabase.utils.JniYuvConverter;
import com.lm.camerabase.utils.Logger2;
import com.lm.cvlib.CvlibConfig;
import com.lm.cvlib.CvlibManager;
import com.lm.cvlib.common.TTAttribute;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTFaceAttributeInfo;
import com.lm.cvlib.common.TTFaceInfoBase;
import com.lm.cvlib.common.TTFaceInfoExtra;
import com.lm.cvlib.common.TTHand;
import com.lm.cvlib.common.TTPoint;
import com.lm.cvlib.common.TTPointFInfo;
import com.lm.cvlib.common.TTRect;
import com.lm.cvlib.common.TTSkeletonInfo;
import com.lm.cvlib.common.TTSkeletonResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements Runnable so that the same instance is the body of the face_detect thread started in
 * init(); run() owns CvlibManager and the MainHandler for that thread's whole life.
 */
public class FaceDetector2 implements DetectEngine, Runnable
{
  /**
   * Passed to the PatchProxy.isSupport check at the top of most methods; when that check succeeds
   * the call goes through PatchProxy.accessDispatch and the rest of the method body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final long FRAME_SAVE_INTERVAL_MS = 1000L;
  private static final String CAPTURE_DIR = "CamApp/captureframe/";
  private static final String TAG = "FuCvDetector";
  /**
   * What codes for the handlers. The quit message of MainHandler (1, sent by onDestroy()) has no
   * name of its own; MSG_RESET is the reset of DetectHandler.
   */
  static final int MSG_DETECT = 0;
  static final int MSG_RESET = 1;
  static final int MSG_SET_MAX_FACE = 2;
  static final int MSG_RESERVED = 3;
  static final int MSG_SET_CONFIG = 4;
  static final int MSG_FAST_FACE = 5;
  /**
   * Handled only by MainHandler, which passes the message's DataCirculationSystem on to
   * handleCycleDetect.
   */
  static final int MSG_CYCLE_DETECT = 10;
  /**
   * Input frame width, height and rotation that updateCameraSize last accepted. They start at -1
   * so the first frame always differs and the detect size is computed. handleCycleDetect
   * overwrites the width and height with the detect size.
   */
  private int cameraWidth;
  private int cameraHeight;
  private int mRotation;
  /**
   * Size of the RGBA image given to cvlib and to the fallback detector. ensureBuffer sizes
   * rgbaBuffer from it, and getKeyPoints uses it as the source space for its mapping.
   */
  private int detectWidth;
  private int detectHeight;
  /**
   * Set under initLock only once workerHandler exists and cleared when the worker loop ends.
   * processFrame refuses frames while it is false, and waitUntilReady blocks on it.
   */
  private boolean ready;
  /**
   * True while a frame is being processed on either detect thread. processFrame(PixelSource, ...)
   * drops incoming frames while it is set, and isReady() reports it.
   */
  private boolean detecting;
  private boolean mInited;
  /**
   * Set by onDestroy under initLock. If run() sees it before creating the handler, the looper is
   * never started and the thread goes straight to cleanup, so onDestroy's join cannot wait
   * forever.
   */
  private boolean released;
  /**
   * Created and destroyed on the worker thread in run(), so it is null before start-up and after
   * shutdown; every caller here checks for null before using it.
   */
  private CvlibManager cvlibManager;
  private Thread mThread;
  private DetectConfig config;
  /**
   * Upper bound on the faces that fillFaces and getKeyPoints map. The default is 5; it is changed
   * through setRotation and MSG_SET_MAX_FACE.
   */
  private int maxFaceCount;
  private int lastFaceCount;
  /**
   * Fallback detector used when cycleRequested diverts a frame away from cvlib; its output goes to
   * fallbackFaces.
   */
  private FaceDetectHelper fallbackDetector;
  /**
   * MainHandler bound to the worker looper. It is null until run() creates it and again after the
   * loop exits. Setters test it to decide between posting a message and writing a field directly.
   */
  Handler workerHandler;
  /**
   * Stays null until setUseFastFace stores a value or run() fills it from
   * CvlibConfig.useFastFaceMode.
   */
  Boolean useFastFace;
  /**
   * Latest cvlib result. It is published by processFrame under the instance monitor and read under
   * the same monitor by detect, getKeyPoints and getDetectResult. A null value means there is
   * nothing to report.
   */
  private TTDetectResult lastResult;
  /**
   * Config message stored by setDetectConfig while workerHandler is null. run() sends it as soon
   * as the handler exists, so it is processed before any frame.
   */
  private volatile Message pendingMessage;
  /**
   * Frame converted to RGBA at detect size, detectWidth * detectHeight * 4 bytes; it is the input
   * to both cvlib and the fallback detector.
   */
  private ByteBuffer rgbaBuffer;
  /**
   * Copy of rgbaBuffer taken after each cvlib pass when config.segSample is set; detect() copies
   * it into the caller's DetectResult.
   */
  private ByteBuffer lastFrameData;
  /**
   * Size of the image that lastResult's coordinates refer to. Both fields are 0 until the first
   * cvlib pass, and detect() falls back to defaultSize while they are not positive.
   */
  private int frameWidth;
  private int frameHeight;
  /**
   * When true and the detector is not ready, processFrame routes frames to the system-detect
   * thread instead of the worker.
   */
  private boolean paused;
  /**
   * Set by DetectHandler just before it calls processFrame, so that frame takes the fallback
   * branch instead of cvlib. While it is set, processFrame(PixelSource, ...) drops new frames. It
   * is cleared at the end of the fallback branch.
   */
  private volatile boolean cycleRequested;
  /**
   * DetectHandler on the "system-detect" HandlerThread. postDetectTask creates it lazily and
   * setPaused(false) quits its looper; it is written only under handlerLock.
   */
  private Handler cycleHandler;
  /**
   * Smoothing level stored while cvlibManager is null; run() applies it at start-up if it is
   * non-zero.
   */
  private float smoothLevel;
  /**
   * Direction of the first face in the newest result, and in the one before it, or -1 when there
   * was no face. When the two match and are not -1, the value is reused as the direction hint for
   * the next doDetect.
   */
  private int faceDirection;
  private int prevFaceDirection;
  private FrameTimer detectTimer;
  private FrameTimer convertTimer;
  private JniYuvConverter yuvConverter;
  /**
   * Time of the last saveYuvFrame write. It is 0 until the first call, which only records the
   * clock, so the first file is written at least a second later.
   */
  private long lastSaveTime;
  /**
   * Start of the current one-second window and the number of handleCycleDetect passes counted in
   * it.
   */
  private long lastFpsTime;
  private int frameCounter = 0;

  /**
   * Object returned by getSampleSize. updateCameraSize replaces it with the detect size, and
   * getSampleSize overwrites it with defaultSize when defaultSize is non-null.
   */
  private Wrappers.Size2 frameSize;
  /**
   * StatusListeners keyed by the loadModel key, held weakly. A second registration under the same
   * key replaces the first, and collected listeners are skipped when callbacks run.
   */
  private ConcurrentHashMap<String, WeakReference<DetectEngine.StatusListener>> callbacks;
  /**
   * Created empty in the constructor. It is the detect size on the cycle path and the fallback
   * frame size in detect().
   */
  private AspectRatioUtils.Size2 defaultSize;
  /**
   * ResultListeners for the cycle path, held weakly and guarded by the list's own monitor;
   * notifyListeners prunes collected ones.
   */
  private final List<WeakReference<DetectEngine.ResultListener>> mListeners = new ArrayList();
  /**
   * Faces found by the last fallback pass. getKeyPoints hands them out once, and MSG_RESET clears
   * them.
   */
  private FaceDetector.Face[] fallbackFaces;
  /**
   * Guards ready, released and the hand-over of workerHandler between the worker thread and
   * callers; waitUntilReady waits on it.
   */
  private final Object initLock;
  /**
   * Guards creation, use and teardown of cycleHandler across postDetectTask, resetState and
   * setPaused.
   */
  private final Object handlerLock;

  /**
   * The instance is created on the first getInstance() call, which runs the constructor and
   * therefore starts the detect thread.
   */
  private static class SingletonHolder { static final FaceDetector2 INSTANCE = new FaceDetector2();
  }

  public static FaceDetector2 getInstance()
  {
    return SingletonHolder.INSTANCE;
  }

  private FaceDetector2() {
    this.cameraWidth = -1;
    this.cameraHeight = -1;
    this.mRotation = 0;
    this.detectWidth = -1;
    this.detectHeight = -1;
    this.initLock = new Object();
    this.ready = false;
    this.detecting = false;
    this.mInited = false;
    this.released = false;
    this.config = new DetectConfig();
    this.maxFaceCount = 5;
    this.lastFaceCount = 0;
    this.pendingMessage = null;
    this.lastFrameData = null;
    this.frameWidth = (this.frameHeight = 0);
    this.paused = false;
    this.cycleRequested = false;
    this.faceDirection = -1;
    this.prevFaceDirection = -1;
    this.handlerLock = new Object();
    this.detectTimer = new FrameTimer("detect_time");
    this.convertTimer = new FrameTimer("yuv2Rgba_time");
    this.lastSaveTime = 0L;
    this.lastFpsTime = 0L;
    this.defaultSize = new AspectRatioUtils.Size2();
    // init() runs after every field above has its starting value, because the thread it starts
    // reads those fields at once.
    init();
  }

  private void init()
  {
    // When PatchProxy reports a replacement for this method, the call is dispatched there and the
    // body is skipped; the same check opens most methods below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12658, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12658, new Class[0], Void.TYPE);
      return;
    }
    // A non-null workerHandler means a worker thread already came up for this instance, so
    // starting a second one is refused.
    if (this.workerHandler != null) {
      throw new RuntimeException("Face detector already initialized!");
    }

    this.callbacks = new ConcurrentHashMap();

    this.yuvConverter = new JniYuvConverter();

    // Routes cvlib's log calls into Logger2; d() goes to Logger2.error like the two e() overloads.
    CvlibManager.setLogger(new CvlibManager.ICvlibLog() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void i(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] { tag, message }, this, changeQuickRedirect, false, 12695, new Class[] { String.class, String.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { tag, message }, this, changeQuickRedirect, false, 12695, new Class[] { String.class, String.class }, Void.TYPE);
          return;
        }
        Logger2.info(tag, message);
      }

      @Override
      public void e(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] { tag, message }, this, changeQuickRedirect, false, 12696, new Class[] { String.class, String.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { tag, message }, this, changeQuickRedirect, false, 12696, new Class[] { String.class, String.class }, Void.TYPE);
          return;
        }
        Logger2.error(tag, message);
      }

      @Override
      public void e(String tag, String message, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[] { tag, message, throwable }, this, changeQuickRedirect, false, 12697, new Class[] { String.class, String.class, Throwable.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { tag, message, throwable }, this, changeQuickRedirect, false, 12697, new Class[] { String.class, String.class, Throwable.class }, Void.TYPE);
          return;
        }
        Logger2.error(tag, message, throwable);
      }

      @Override
      public void d(String tag, String message) {
        if (PatchProxy.isSupport(new Object[] { tag, message }, this, changeQuickRedirect, false, 12698, new Class[] { String.class, String.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { tag, message }, this, changeQuickRedirect, false, 12698, new Class[] { String.class, String.class }, Void.TYPE);
          return;
        }
        Logger2.error(tag, message);
      }
    });
    // Created here so that it exists before any frame can reach the fallback branch of
    // processFrame.
    this.fallbackDetector = new FaceDetectHelper(1);
    this.mInited = true;
    this.released = false;
    // Started last. From here on, run() builds cvlibManager and workerHandler on the new thread,
    // and waitUntilReady can be used to wait for them.
    this.mThread = new Thread(this, "face_detect");
    this.mThread.start();
  }

  @Override
  public void loadModel(String key, DetectEngine.StatusListener listener)
  {
    if (PatchProxy.isSupport(new Object[] { key, listener }, this, changeQuickRedirect, false, 12659, new Class[] { String.class, DetectEngine.StatusListener.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { key, listener }, this, changeQuickRedirect, false, 12659, new Class[] { String.class, DetectEngine.StatusListener.class }, Void.TYPE);
      return;
    }
    // Records the listener only; a null listener leaves the map unchanged. The loop then removes
    // entries whose value is null.
    if (listener != null) {
      this.callbacks.put(key, new WeakReference(listener));

      for (Map.Entry entry : this.callbacks.entrySet()) {
        if (entry.getValue() == null) {
          this.callbacks.remove(entry.getKey());
        }
      }
    }
  }

  @Override
  public void resetState()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12660, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12660, new Class[0], Void.TYPE);
      return;
    }
    // With a system-detect thread alive, the clearing is queued there behind any pending detect
    // message, so a frame already in flight cannot bring back a result cleared earlier. Otherwise
    // lastResult is cleared at once.
    if (this.cycleHandler != null) {
      synchronized (this.handlerLock) {
        if (this.cycleHandler != null) {
          this.cycleHandler.obtainMessage(MSG_RESET).sendToTarget();
        }
      }
    } else {
      this.lastResult = null;
    }
    // Whatever result is still held has its counts and native handles zeroed under the monitor, so
    // readers see no faces even before the queued reset runs.
    synchronized (this) {
      if (this.lastResult != null) {
        this.lastResult.faceCount = 0;
        this.lastResult.handCount = 0;
        this.lastResult.cvResultHandle = 0L;
        this.lastResult.cvFaceFittingResultHandle = 0L;
      }
      return;
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12661, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12661, new Class[0], Void.TYPE);
      return;
    }
    Handler localHandler;
    boolean wasReady;
    // Takes the handler and readiness and sets released in one locked step. run() either sees
    // released before publishing its handler, or has already published it and gets the quit
    // message.
    synchronized (this.initLock) {
      localHandler = this.workerHandler;
      wasReady = this.ready;
      this.released = true;
    }
    // The quit message is sent only when the loop is known to be starting or running; when
    // released won the race, run() skips Looper.loop() itself.
    if ((localHandler != null) && (wasReady)) {
      localHandler.sendMessage(Message.obtain(this.workerHandler, 1));
    }
    // join() waits until run() has left the loop and destroyed cvlibManager, so the converter
    // released below is no longer in use by the worker.
    if ((this.mInited) && (this.mThread != null)) {
      try {
        this.mThread.join();
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
      this.mThread = null;
    }
    // Released once the worker thread has exited. rotateYuvFrame() and rotateRgbaFrame() create a
    // new converter if another frame is converted afterwards.
    if (this.yuvConverter != null) {
      this.yuvConverter.release();
      this.yuvConverter = null;
    }
    this.mInited = false;
  }

  public void waitUntilReady() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12662, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12662, new Class[0], Void.TYPE);
      return;
    }
    synchronized (this.initLock) {
      // Loops against spurious wake-ups. Interruption is printed and waiting continues, so this
      // returns only after run() has set ready.
      while (!this.ready) {
        try {
          this.initLock.wait();
        } catch (InterruptedException localInterruptedException) {
          localInterruptedException.printStackTrace();
        }
      }
      return;
    }
  }

  @Override
  public void setRotation(int paramInt) {
    if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, 12663, new Class[] { Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, changeQuickRedirect, false, 12663, new Class[] { Integer.TYPE }, Void.TYPE);
      return;
    }
    // The argument becomes maxFaceCount through MSG_SET_MAX_FACE. A value of 0 is turned into 1 so at least
    // one face is reported. Before the worker handler exists, the field is written directly.
    if (paramInt == 0) {
      paramInt = 1;
    }
    if (this.workerHandler != null) {
      this.workerHandler.sendMessage(Message.obtain(this.workerHandler, MSG_SET_MAX_FACE, paramInt, 0));
    } else {
      this.maxFaceCount = paramInt;
    }
  }

  @Override
  public void setDetectConfig(DetectConfig paramDetectConfig) {
    if (PatchProxy.isSupport(new Object[] { paramDetectConfig }, this, changeQuickRedirect, false, 12664, new Class[] { DetectConfig.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramDetectConfig }, this, changeQuickRedirect, false, 12664, new Class[] { DetectConfig.class }, Void.TYPE);
      return;
    }
    // Any earlier config message still queued is removed, so only the newest config is applied.
    // The worker receives paramDetectConfig.copy() instead of the caller's object;
    // paramDetectConfig must not be null.
    if (this.workerHandler != null) {
      this.workerHandler.removeMessages(MSG_SET_CONFIG);
      this.workerHandler.sendMessage(Message.obtain(this.workerHandler, MSG_SET_CONFIG, 0, 0, paramDetectConfig.copy()));
    } else {
      // Before the handler exists, each call overwrites the pending message, so only the last
      // config set before start-up is applied.
      this.pendingMessage = Message.obtain(this.workerHandler, MSG_SET_CONFIG, 0, 0, paramDetectConfig.copy());
    }
  }

  public void setDetectorImageSize(int width, int height) {
    if (PatchProxy.isSupport(new Object[] { new Integer(width), new Integer(height) }, this, changeQuickRedirect, false, 12665, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(width), new Integer(height) }, this, changeQuickRedirect, false, 12665, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE);
      return;
    }
    // Calls cvlibManager directly from the caller's thread, so it works only between run()
    // creating the manager and the end of the worker loop.
    this.cvlibManager.setImageSize(width, height);
  }

  @Override
  public boolean processFrame(PixelSource paramPixelSource, Rotation paramRotation, int direction) {
    if ((PatchProxy.isSupport(new Object[] { paramPixelSource, paramRotation, new Integer(direction) }, this, changeQuickRedirect, false, 12666, new Class[] { PixelSource.class, Rotation.class, Integer.TYPE }, Boolean.TYPE))) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { paramPixelSource, paramRotation, new Integer(direction) }, this, changeQuickRedirect, false, 12666, new Class[] { PixelSource.class, Rotation.class, Integer.TYPE }, Boolean.TYPE)).booleanValue();
    }
    // While paused and not ready, the frame is sent to the system-detect thread and false is
    // returned even though it will be processed there.
    if ((!this.ready) && (this.paused)) {
      postDetectTask(paramPixelSource, paramRotation, direction);
      return false;
    }
    // The second readiness check is taken under initLock, after onDestroy or the end of run() may
    // have cleared it.
    synchronized (this.initLock) {
      if (!this.ready) return false;
    }

    // Returns true without queuing when a frame is already being processed or a fallback pass is
    // pending, so frames arriving at that moment are dropped.
    if ((this.detecting) || (this.cycleRequested)) return true;
    DetectTask localDetectTask = new DetectTask();
    localDetectTask.rotation = paramRotation;
    localDetectTask.source = paramPixelSource;
    localDetectTask.direction = direction;

    // The worker reads this flag back through isReady() to choose between a raw copy and a
    // conversion, and clears it when the frame is done.
    if (paramPixelSource != null) {
      paramPixelSource.setReady(true);
    }
    // Only the newest frame waits in the queue; an earlier frame that has not started is replaced.
    this.workerHandler.removeMessages(MSG_DETECT);
    this.workerHandler.sendMessage(Message.obtain(this.workerHandler, MSG_DETECT, 0, 0, localDetectTask));

    return true;
  }

  public FaceResult getDetectResult()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12667, new Class[0], FaceResult.class)) {
      return (FaceResult)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12667, new Class[0], FaceResult.class);
    }

    // An empty FaceResult is returned when nothing has been detected since the last reset.
    FaceResult localFaceResult = new FaceResult();
    TTDetectResult localTTDetectResult;
    synchronized (this) {
      localTTDetectResult = this.lastResult;
    }

    if (localTTDetectResult == null) {
      return localFaceResult;
    }

    int faceCount = localTTDetectResult.faceCount;
    float[] ages = new float[faceCount];
    int[] genders = new int[faceCount];
    int i = 0;

    // Faces without attributes keep age 0 and gender -1.
    while (i < faceCount) {
      ages[i] = 0.0F;
      genders[i] = -1;
      i++;
    }

    i = 0;
    // Only faces that have both an attribute entry and a face slot are read. Every attributeInfos
    // entry below min(faceAttributeCount, faceCount) must be non-null.
    while (i < Math.min(localTTDetectResult.faceAttributeCount, faceCount)) {
      for (TTAttribute localTTAttribute : localTTDetectResult.attributeInfos[i].attributes) {
        if (localTTAttribute != null)
        {
          // Gender labels map to "male" 1 and "female" 0, and any other label to 2. For example,
          // attributes {gender: "female", age: "23"} on face 0 give genders[0] = 0 and ages[0] =
          // 23.0.
          if ("gender".equals(localTTAttribute.category)) {
            if ("male".equals(localTTAttribute.label)) {
              genders[i] = 1;
            } else if ("female".equals(localTTAttribute.label)) {
              genders[i] = 0;
            } else {
              genders[i] = 2;
            }
          }

          if ("age".equals(localTTAttribute.category)) {
            // The age label is parsed as a float, so a non-numeric label throws
            // NumberFormatException out of this method.
            ages[i] = Float.valueOf(localTTAttribute.label).floatValue();
          }
        }
      }
      i++;
    }

    // Ages go into the scores slot and genders into the indices slot of FaceResult.
    localFaceResult.setFaceScores(ages);
    localFaceResult.setFaceCount(faceCount);
    localFaceResult.setFaceIndices(genders);

    return localFaceResult;
  }

  /**
   * Copies the latest result into paramDetectResult, mapped from frame coordinates to a viewWidth
   * x viewHeight view that the frame covers. Returns the number of faces written.
   */
  @Override
  public int detect(DetectResult paramDetectResult, int viewWidth, int viewHeight)
  {
    if ((PatchProxy.isSupport(new Object[] { paramDetectResult, new Integer(viewWidth), new Integer(viewHeight) }, this, changeQuickRedirect, false, 12668, new Class[] { DetectResult.class, Integer.TYPE, Integer.TYPE }, Integer.TYPE))) {
      return ((Integer)PatchProxy.accessDispatch(new Object[] { paramDetectResult, new Integer(viewWidth), new Integer(viewHeight) }, this, changeQuickRedirect, false, 12668, new Class[] { DetectResult.class, Integer.TYPE, Integer.TYPE }, Integer.TYPE)).intValue();
    }
    // Before the first cvlib pass, frameWidth and frameHeight are 0, so defaultSize is used as the
    // frame size.
    if (this.frameWidth <= 0) {
      this.frameWidth = this.defaultSize.width;
    }
    if (this.frameHeight <= 0) {
      this.frameHeight = this.defaultSize.height;
    }

    TTDetectResult localTTDetectResult;
    int srcWidth;
    int srcHeight;
    // The result reference, the frame size and the image copy are taken in one locked step, so
    // they always belong to the same pass of processFrame.
    synchronized (this) {
      localTTDetectResult = this.lastResult;
      srcWidth = this.frameWidth;
      srcHeight = this.frameHeight;
      // sensorOrientation and displayOrientation receive the frame width and height.
      paramDetectResult.sensorOrientation = this.frameWidth;
      paramDetectResult.displayOrientation = this.frameHeight;
      // With config.segSample set, the caller gets a copy of the last frame. Its buffer is reallocated
      // only when the size changes.
      if ((this.config.segSample) && (this.lastFrameData != null)) {
        if ((paramDetectResult.imageData == null) || (paramDetectResult.imageData.capacity() != this.lastFrameData.capacity())) {
          paramDetectResult.imageData = ByteBuffer.allocateDirect(this.lastFrameData.capacity());
        }
        ((Buffer) paramDetectResult.imageData).clear();
        ((Buffer) this.lastFrameData).position(0);
        paramDetectResult.imageData.put(this.lastFrameData);
        paramDetectResult.sensorOrientation = this.frameWidth;
        paramDetectResult.displayOrientation = this.frameHeight;
        ((Buffer) paramDetectResult.imageData).position(0);
      } else if ((paramDetectResult.imageData != null) && (paramDetectResult.imageData.capacity() > 0)) {
        ((Buffer) paramDetectResult.imageData).position(paramDetectResult.imageData.capacity());
      }
    }

    // The background mask is passed on only when config.enableTtPortrait is set and the result carries a
    // mask. Its source size is the detect size.
    if ((!this.config.enableTtPortrait) || (localTTDetectResult == null) || (!localTTDetectResult.hasCvBgMask) || (localTTDetectResult.cvBagMask == null)) {
      // Without a mask, faceExtra is reset in place, keeping the caller's object.
      paramDetectResult.faceExtra.reset();
    } else {
      FaceAttribute localFaceAttribute = new FaceAttribute();
      localFaceAttribute.imageData = localTTDetectResult.cvBagMask;
      localFaceAttribute.width = TTDetectResult.BgMask_W;
      localFaceAttribute.height = TTDetectResult.BgMsk_H;
      localFaceAttribute.sourceHeight = this.detectHeight;
      localFaceAttribute.sourceWidth = this.detectWidth;
      localFaceAttribute.flipped = false;
      paramDetectResult.faceExtra = localFaceAttribute;
    }

    // Fit the frame to cover the view with the frame's aspect ratio; the overflow becomes a centred offset.
    float frameAspect = (float) srcWidth / srcHeight;
    float viewW = viewWidth;
    float viewH = viewHeight;
    float viewAspect = viewW / viewH;
    int scaledWidth;
    int offsetX;
    int offsetY;
    // Example: a 480x640 frame (0.75) in a 1080x1920 view (0.5625) gives scaledWidth = 1920 *
    // 0.75 = 1440 and offsetX = (1440 - 1080) / 2 = 180. Frame x 240 then maps to 240 / 480 *
    // 1440 - 180 = 540, the view centre.
    if (frameAspect > viewAspect) {
      scaledWidth = (int)(viewH * frameAspect);
      offsetX = (scaledWidth - viewWidth) / 2;
      offsetY = 0;
    } else if (frameAspect < viewAspect) {
      int scaledHeight = (int)(viewW / frameAspect);
      offsetY = (scaledHeight - viewHeight) / 2;
      // viewHeight now holds the scaled height and is what the fill methods map into. For example,
      // a 480x640 frame (0.75) in a 1080x1080 view gives scaledHeight = 1080 / 0.75 = 1440 and
      // offsetY = (1440 - 1080) / 2 = 180.
      viewHeight = scaledHeight;
      scaledWidth = viewWidth;
      offsetX = 0;
    } else {
      scaledWidth = viewWidth;
      offsetX = 0;
      offsetY = 0;
    }

    // The count fillFaces wrote into faceCount is replaced here by the number actually mapped,
    // which is at most maxFaceCount.
    int faceCount = fillFaces(paramDetectResult, localTTDetectResult, srcWidth, srcHeight, scaledWidth, viewHeight, offsetX, offsetY);
    paramDetectResult.faceCount = faceCount;
    // The face and hand actions come only from the first face and the first hand.
    if (faceCount > 0) {
      paramDetectResult.faceAction = localTTDetectResult.faceInfoBases[0].getSensetimeDefAction();
    }

    // fillHands and fillSkeletons are called on every pass so that their counts are reset when the
    // result is null or failed.
    int handCount = fillHands(paramDetectResult, localTTDetectResult, srcWidth, srcHeight, scaledWidth, viewHeight, offsetX, offsetY);
    paramDetectResult.handCount = handCount;

    if (handCount > 0) {
      paramDetectResult.handAction = localTTDetectResult.hands[0].getSensetimeDefAction();
    }

    if (localTTDetectResult != null) {
      paramDetectResult.cvResultHandle = localTTDetectResult.cvResultHandle;
      paramDetectResult.cvFaceFittingResultHandle = localTTDetectResult.cvFaceFittingResultHandle;

      // Attribute lists are copied into new objects in skeletons, one per attribute entry. Each
      // attributeInfos entry below faceAttributeCount must be non-null and hold attributeCount
      // attributes.
      if (localTTDetectResult.faceAttributeCount > 0) {
        paramDetectResult.skeletons = new FaceAttributes[localTTDetectResult.faceAttributeCount];

        for (int infoIndex = 0; infoIndex < paramDetectResult.skeletons.length; infoIndex++) {
          TTFaceAttributeInfo localTTFaceAttributeInfo = localTTDetectResult.attributeInfos[infoIndex];

          FaceAttributes localFaceAttributes = new FaceAttributes();
          localFaceAttributes.attributeCount = localTTFaceAttributeInfo.attributeCount;
          localFaceAttributes.attributes = new FaceAttributes.Attribute[localFaceAttributes.attributeCount];

          for (int attrIndex = 0; attrIndex < localFaceAttributes.attributeCount; attrIndex++) {
            TTAttribute localTTAttribute = localTTFaceAttributeInfo.attributes[attrIndex];
            FaceAttributes.Attribute localAttribute = new FaceAttributes.Attribute();
            localAttribute.category = localTTAttribute.category;
            localAttribute.label = localTTAttribute.label;
            localAttribute.score = localTTAttribute.score;
            localFaceAttributes.attributes[attrIndex] = localAttribute;
          }
          paramDetectResult.skeletons[infoIndex] = localFaceAttributes;
        }
      }
    }

    fillSkeletons(paramDetectResult, localTTDetectResult, srcWidth, srcHeight, scaledWidth, viewHeight, offsetX, offsetY);

    // Returns 0 when no face was mapped, otherwise the mapped face count.
    return paramDetectResult.faceCount > 0 ? faceCount : 0;
  }

  private void postDetectTask(PixelSource paramPixelSource, Rotation paramRotation, int direction) {
    if (PatchProxy.isSupport(new Object[] { paramPixelSource, paramRotation, new Integer(direction) }, this, changeQuickRedirect, false, 12669, new Class[] { PixelSource.class, Rotation.class, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramPixelSource, paramRotation, new Integer(direction) }, this, changeQuickRedirect, false, 12669, new Class[] { PixelSource.class, Rotation.class, Integer.TYPE }, Void.TYPE);
      return;
    }

    if (paramPixelSource != null) {
      paramPixelSource.setReady(true);
    }
    DetectTask localDetectTask = new DetectTask();
    localDetectTask.source = paramPixelSource;
    localDetectTask.rotation = paramRotation;
    localDetectTask.direction = direction;

    // The system-detect thread is created on the first paused frame and kept until
    // setPaused(false) quits it. Only the newest task waits in its queue.
    synchronized (this.handlerLock) {
      if (this.cycleHandler == null) {
        HandlerThread localHandlerThread = new HandlerThread("system-detect");
        localHandlerThread.start();
        this.cycleHandler = new DetectHandler(localHandlerThread.getLooper(), this);
      }
      this.cycleHandler.removeMessages(MSG_DETECT);
      this.cycleHandler.obtainMessage(MSG_DETECT, localDetectTask).sendToTarget();
    }
  }

  /**
   * Maps the first min(maxFaceCount, faceCount) faces into paramDetectResult.faces, which must
   * hold that many entries. srcWidth/srcHeight are the frame size, dstWidth/dstHeight the scaled size, and
   * offsetX/offsetY the x and y offsets.
   */
  private int fillFaces(DetectResult paramDetectResult, TTDetectResult paramTTDetectResult, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int offsetX, int offsetY)
  {
    if ((PatchProxy.isSupport(new Object[] { paramDetectResult, paramTTDetectResult, new Integer(srcWidth), new Integer(srcHeight), new Integer(dstWidth), new Integer(dstHeight), new Integer(offsetX), new Integer(offsetY) }, this, changeQuickRedirect, false, 12670, new Class[] { DetectResult.class, TTDetectResult.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Integer.TYPE))) {
      return ((Integer)PatchProxy.accessDispatch(new Object[] { paramDetectResult, paramTTDetectResult, new Integer(srcWidth), new Integer(srcHeight), new Integer(dstWidth), new Integer(dstHeight), new Integer(offsetX), new Integer(offsetY) }, this, changeQuickRedirect, false, 12670, new Class[] { DetectResult.class, TTDetectResult.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Integer.TYPE)).intValue();
    }
    // A missing or failed result clears mirrored and handCount and maps nothing.
    if ((paramTTDetectResult == null) || (paramTTDetectResult.resultCode != 0)) {
      paramDetectResult.mirrored = false;
      paramDetectResult.handCount = 0;
      return 0;
    }

    // Holds the full cvlib count for now; detect() overwrites it with the return value.
    paramDetectResult.faceCount = paramTTDetectResult.faceCount;
    TTFaceInfoBase[] arrayOfTTFaceInfoBase = paramTTDetectResult.faceInfoBases;

    if (paramTTDetectResult.faceCount == 0) {
      paramDetectResult.mirrored = false;
      return 0;
    }
    // mirrored is set whenever the result carries any extra face info.
    paramDetectResult.mirrored = (paramTTDetectResult.faceExtraCount != 0);

    int count = Math.min(this.maxFaceCount, paramTTDetectResult.faceCount);

    for (int i = 0; i < count; i++) {
      TTPoint[] arrayOfTTPoint = arrayOfTTFaceInfoBase[i].points_array;
      PointF[] arrayOfPointF = paramDetectResult.faces[i].getLandmarks();

      // The landmark copy is limited to the shorter of the two arrays, so a model with more points
      // than the target face holds is cut off instead of overflowing.
      int pointCount = Math.min(arrayOfTTPoint.length, arrayOfPointF.length);
      TTFaceInfoExtra localTTFaceInfoExtra = paramTTDetectResult.faceInfoExtras[i];
      TTFaceInfoBase localTTFaceInfoBase = paramTTDetectResult.faceInfoBases[i];
      // Extra points are written only for faces that have an extra entry. The fixed counts 13, 22
      // and 64 require both the source and target arrays to be at least that long.
      if ((localTTFaceInfoExtra != null) && (i < paramTTDetectResult.faceExtraCount)) {
        PointF[] mouthOuterPoints = paramDetectResult.faces[i].mouthOuterPoints;
        PointF[] mouthInnerPoints = paramDetectResult.faces[i].mouthInnerPoints;
        PointF[] leftEyePoints = paramDetectResult.faces[i].leftEyePoints;
        PointF[] rightEyePoints = paramDetectResult.faces[i].rightEyePoints;
        PointF[] contourPoints = paramDetectResult.faces[i].contourPoints;
        TTPoint[] eyebrowLeft = localTTFaceInfoExtra.eyebrowLeft;
        TTPoint[] eyebrowRight = localTTFaceInfoExtra.eyebrowRight;
        TTPoint[] eyeLeft = localTTFaceInfoExtra.eyeLeft;
        TTPoint[] eyeRight = localTTFaceInfoExtra.eyeRight;
        TTPoint[] lips = localTTFaceInfoExtra.lips;
        for (int k = 0; k < 13; k++) {
          // Each point is scaled from frame to scaled size and then shifted by the offset. For
          // example, y = 320 in a 640-high frame with dstHeight 1920 and offsetY 0 maps to 960.
          mouthOuterPoints[k].x = (eyebrowLeft[k].x / srcWidth * dstWidth - offsetX);
          mouthOuterPoints[k].y = (eyebrowLeft[k].y / srcHeight * dstHeight - offsetY);

          mouthInnerPoints[k].x = (eyebrowRight[k].x / srcWidth * dstWidth - offsetX);
          mouthInnerPoints[k].y = (eyebrowRight[k].y / srcHeight * dstHeight - offsetY);
        }

        for (int k = 0; k < 22; k++) {
          leftEyePoints[k].x = (eyeLeft[k].x / srcWidth * dstWidth - offsetX);
          leftEyePoints[k].y = (eyeLeft[k].y / srcHeight * dstHeight - offsetY);

          rightEyePoints[k].x = (eyeRight[k].x / srcWidth * dstWidth - offsetX);
          rightEyePoints[k].y = (eyeRight[k].y / srcHeight * dstHeight - offsetY);
        }
        for (int k = 0; k < 64; k++) {
          contourPoints[k].x = (lips[k].x / srcWidth * dstWidth - offsetX);
          contourPoints[k].y = (lips[k].y / srcHeight * dstHeight - offsetY);
        }
      }

      // Base landmarks are mapped the same way as the extra points.
      for (int k = 0; k < pointCount; k++) {
        arrayOfPointF[k].x = (arrayOfTTPoint[k].x / srcWidth * dstWidth - offsetX);
        arrayOfPointF[k].y = (arrayOfTTPoint[k].y / srcHeight * dstHeight - offsetY);
      }

      // The landmark arrays are filled before reset(), and the id, pose, eye distance and rect
      // after it.
      paramDetectResult.faces[i].reset();
      paramDetectResult.faces[i].setId(localTTFaceInfoBase.ID);
      paramDetectResult.faces[i].setPose(localTTFaceInfoBase.yaw, localTTFaceInfoBase.pitch, localTTFaceInfoBase.roll);
      paramDetectResult.faces[i].setEyeDist(localTTFaceInfoBase.eye_dist);

      TTRect localTTRect = localTTFaceInfoBase.rect;
      if (localTTRect != null) {
        // Integer arithmetic multiplies before dividing to keep precision. For example, left 100
        // in a 480-wide frame, dstWidth 1440 and offsetX 180 gives 100 * 1440 / 480 - 180 = 120.
        int left = localTTRect.left * dstWidth / srcWidth - offsetX;
        int top = localTTRect.top * dstHeight / srcHeight - offsetY;
        int right = localTTRect.right * dstWidth / srcWidth - offsetX;
        int bottom = localTTRect.bottom * dstHeight / srcHeight - offsetY;
        paramDetectResult.faces[i].setFaceRect(left, top, right, bottom);

        // The first face's rect is also the DetectResult's single faceRect.
        if (i == 0) {
          paramDetectResult.faceRect.set(left, top, right, bottom);
        }
      }
    }

    return count;
  }

  private int fillHands(DetectResult paramDetectResult, TTDetectResult paramTTDetectResult, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int offsetX, int offsetY)
  {
    if ((PatchProxy.isSupport(new Object[] { paramDetectResult, paramTTDetectResult, new Integer(srcWidth), new Integer(srcHeight), new Integer(dstWidth), new Integer(dstHeight), new Integer(offsetX), new Integer(offsetY) }, this, changeQuickRedirect, false, 12671, new Class[] { DetectResult.class, TTDetectResult.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Integer.TYPE))) {
      return ((Integer)PatchProxy.accessDispatch(new Object[] { paramDetectResult, paramTTDetectResult, new Integer(srcWidth), new Integer(srcHeight), new Integer(dstWidth), new Integer(dstHeight), new Integer(offsetX), new Integer(offsetY) }, this, changeQuickRedirect, false, 12671, new Class[] { DetectResult.class, TTDetectResult.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Integer.TYPE)).intValue();
    }
    int i = 0;
    if ((paramTTDetectResult == null) || (paramTTDetectResult.resultCode != 0) || (paramTTDetectResult.handCount <= 0)) {
      paramDetectResult.handAction = 0;
      paramDetectResult.handCount = 0;
      return 0;
    }
    TTHand[] arrayOfTTHand = paramTTDetectResult.hands;
    // At most five hands are mapped, so paramDetectResult.hands must hold at least min(5,
    // handCount) entries. Only each hand's rect is written.
    int count = Math.min(5, paramTTDetectResult.handCount);

    for (; i < count; i++) {
      Rect localRect = paramDetectResult.hands[i].mRect;
      TTRect localTTRect = arrayOfTTHand[i].rect;

      // Same integer mapping as the face rects; the top and bottom use the heights and the left
      // and right use the widths.
      localRect.top = (localTTRect.top * dstHeight / srcHeight - offsetY);
      localRect.bottom = (localTTRect.bottom * dstHeight / srcHeight - offsetY);
      localRect.left = (localTTRect.left * dstWidth / srcWidth - offsetX);
      localRect.right = (localTTRect.right * dstWidth / srcWidth - offsetX);
    }

    return count;
  }

  private static int fillSkeletons(DetectResult paramDetectResult, TTDetectResult paramTTDetectResult, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int offsetX, int offsetY)
  {
    if ((PatchProxy.isSupport(new Object[] { paramDetectResult, paramTTDetectResult, new Integer(srcWidth), new Integer(srcHeight), new Integer(dstWidth), new Integer(dstHeight), new Integer(offsetX), new Integer(offsetY) }, null, changeQuickRedirect, true, 12672, new Class[] { DetectResult.class, TTDetectResult.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Integer.TYPE))) {
      return ((Integer)PatchProxy.accessDispatch(new Object[] { paramDetectResult, paramTTDetectResult, new Integer(srcWidth), new Integer(srcHeight), new Integer(dstWidth), new Integer(dstHeight), new Integer(offsetX), new Integer(offsetY) }, null, changeQuickRedirect, true, 12672, new Class[] { DetectResult.class, TTDetectResult.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE }, Integer.TYPE)).intValue();
    }

    // skeletonResult must be non-null whenever resultCode is 0, since its count is read here.
    if ((paramTTDetectResult == null) || (paramTTDetectResult.resultCode != 0) || (paramTTDetectResult.skeletonResult.count <= 0)) {
      paramDetectResult.handPointGroups.count = 0;
      return 0;
    }
    TTSkeletonResult localTTSkeletonResult = paramTTDetectResult.skeletonResult;
    // The count is not capped, so handPointGroups.skeletons must hold every skeleton and each
    // points array must be as long as the source's points.
    paramDetectResult.handPointGroups.count = paramTTDetectResult.skeletonResult.count;

    for (int i = 0; i < localTTSkeletonResult.count; i++) {
      TTSkeletonInfo localTTSkeletonInfo = localTTSkeletonResult.infos[i];
      SkeletonInfo localSkeletonInfo = paramDetectResult.handPointGroups.skeletons[i];
      localSkeletonInfo.id = localTTSkeletonInfo.getID();
      Rect localRect = localTTSkeletonInfo.getRect();

      localSkeletonInfo.rect.top = (localRect.top * dstHeight / srcHeight - offsetY);
      localSkeletonInfo.rect.bottom = (localRect.bottom * dstHeight / srcHeight - offsetY);
      localSkeletonInfo.rect.left = (localRect.left * dstWidth / srcWidth - offsetX);
      localSkeletonInfo.rect.right = (localRect.right * dstWidth / srcWidth - offsetX);

      for (int j = 0; j < localTTSkeletonInfo.getPoints().length; j++) {
        TTPointFInfo localTTPointFInfo = localTTSkeletonInfo.getPoints()[j];
        PointInfo localPointInfo = localSkeletonInfo.points[j];
        // Skeleton points use float mapping like face landmarks. The isDetect flag is copied per
        // point, so points cvlib did not detect still receive mapped coordinates.
        localPointInfo.point.x = (localTTPointFInfo.point.x / srcWidth * dstWidth - offsetX);
        localPointInfo.point.y = (localTTPointFInfo.point.y / srcHeight * dstHeight - offsetY);
        localPointInfo.isDetect = localTTPointFInfo.isDetect;
      }
    }

    return localTTSkeletonResult.count;
  }

  /**
   * Returns one anchor point per detected face in a viewWidth x viewHeight view, using the detect
   * size as the source space. When cvlib found no faces, the points from the last fallback pass
   * are returned once and then discarded. Returns null when neither exists.
   */
  @Override
  public PointF[] getKeyPoints(int viewWidth, int viewHeight)
  {
    if ((PatchProxy.isSupport(new Object[] { new Integer(viewWidth), new Integer(viewHeight) }, this, changeQuickRedirect, false, 12673, new Class[] { Integer.TYPE, Integer.TYPE }, PointF[].class))) {
      return (PointF[])PatchProxy.accessDispatch(new Object[] { new Integer(viewWidth), new Integer(viewHeight) }, this, changeQuickRedirect, false, 12673, new Class[] { Integer.TYPE, Integer.TYPE }, PointF[].class);
    }

    TTDetectResult localTTDetectResult;
    synchronized (this) {
      localTTDetectResult = this.lastResult;
    }
    int faceCount = (localTTDetectResult != null) && (localTTDetectResult.resultCode == 0) ? localTTDetectResult.faceCount : 0;

    // Faces beyond maxFaceCount are not turned into points.
    int count = Math.min(this.maxFaceCount, faceCount);

    float detectW = this.detectWidth;
    float detectH = this.detectHeight;
    float detectAspect = detectW / detectH;
    float viewW = viewWidth;
    float viewH = viewHeight;
    float viewAspect = viewW / viewH;

    // Fit the detect frame to cover the view; the overflow becomes a centred offset.
    int offsetX;
    int offsetY;
    // Example: a 480x640 detect size in a 1080x1920 view makes viewWidth = 1920 * 0.75 = 1440 and
    // offsetX = 180.
    if (detectAspect > viewAspect) {
      int scaledSize = (int)(viewH * detectAspect);
      offsetX = (scaledSize - viewWidth) / 2;
      offsetY = 0;
      // viewWidth now holds the scaled width, which is used in the mapping below.
      viewWidth = scaledSize;
    } else if (detectAspect < viewAspect) {
      int scaledSize = (int)(viewW / detectAspect);
      offsetY = (scaledSize - viewHeight) / 2;
      viewHeight = scaledSize;
      offsetX = 0;
    } else {
      offsetX = 0;
      offsetY = 0;
    }

    PointF[] arrayOfPointF = null;
    if (count > 0) {
      List<PointF> localList = new ArrayList<>(count);

      for (int m = 0; m < count; m++) {
        TTFaceInfoBase localFaceInfoBase = localTTDetectResult.faceInfoBases[m];
        // A null entry ends the list, and faces without a rect are skipped, so the result may be
        // shorter than count.
        if (localFaceInfoBase == null) {
          break;
        }
        TTRect localTTRect = localFaceInfoBase.rect;

        if (localTTRect != null) {
          // The anchor x is the midpoint of the mapped left and right; the anchor y is the sum of
          // the mapped top and bottom divided by 2.3. For example, left 120 and right 360 in a
          // 480-wide detect size, with a scaled width of 1440 and offsetX 180, give 180 and 900,
          // so x = 540. Top 100 and bottom 300 in a 640-high detect size with a scaled height of
          // 1920 give 300 and 900, so y = 1200 / 2.3, about 521.7.
          float relLeft = localTTRect.left * 1.0F / detectW;
          float relTop = localTTRect.top * 1.0F / detectH;
          float right = localTTRect.right * 1.0F / detectW * viewWidth - offsetX;
          float bottom = localTTRect.bottom * 1.0F / detectH * viewHeight - offsetY;
          localList.add(new PointF((relLeft * viewWidth - offsetX + right) / 2.0F, (relTop * viewHeight - offsetY + bottom) / 2.3F));
        }
      }
      // With cvlib faces present, the fallback faces are neither returned nor cleared.
      return localList.toArray(new PointF[localList.size()]);
    }
    // Fallback faces are mid points from the Android FaceDetector in detect-size coordinates and
    // are mapped with the same offsets.
    if (this.fallbackFaces != null) {
      arrayOfPointF = new PointF[this.fallbackFaces.length];
      for (int m = 0; m < this.fallbackFaces.length; m++) {
        arrayOfPointF[m] = new PointF();
        this.fallbackFaces[m].getMidPoint(arrayOfPointF[m]);

        arrayOfPointF[m].x = (arrayOfPointF[m].x / detectW * viewWidth - offsetX);
        arrayOfPointF[m].y = (arrayOfPointF[m].y / detectH * viewHeight - offsetY);
      }
      // Cleared after use, so a later call without new fallback output returns null.
      this.fallbackFaces = null;
    }

    return arrayOfPointF;
  }

  @Override
  public void setPaused(boolean paused) {
    if (PatchProxy.isSupport(new Object[] { new Byte(paused ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12674, new Class[] { Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Byte(paused ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12674, new Class[] { Boolean.TYPE }, Void.TYPE);
      return;
    }
    // Pausing takes effect only when a frame arrives while the detector is not ready. Resuming
    // quits the system-detect looper and drops its handler, so the next paused frame starts a
    // fresh thread.
    this.paused = paused;
    if ((!paused) && (this.cycleHandler != null)) {
      synchronized (this.handlerLock) {
        if (this.cycleHandler != null) {
          Looper localLooper = this.cycleHandler.getLooper();
          if (localLooper != null) {
            localLooper.quit();
          }
          this.cycleHandler = null;
        }
      }
    }
  }

  @Override
  public int getFrameCount() {
    // Returns the face count of the last completed pass on the frame or cycle path.
    return this.lastFaceCount;
  }

  @Override
  public int getDetectMode() {
    // Returns faceDirection: the direction of the first face from the last pass, or -1.
    return this.faceDirection;
  }

  @Override
  public boolean isReady()
  {
    // Returns true while a frame is being processed.
    return this.detecting;
  }

  @Override
  public Wrappers.Size2 getSampleSize() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12675, new Class[0], Wrappers.Size2.class)) {
      return (Wrappers.Size2)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12675, new Class[0], Wrappers.Size2.class);
    }

    // The shared frameSize object is overwritten in place with defaultSize, so a caller holding an
    // earlier return sees later values. This replaces the detect size that updateCameraSize stored
    // there.
    if (this.defaultSize != null) {
      if (this.frameSize == null) {
        this.frameSize = new Wrappers.Size2(this.defaultSize.width, this.defaultSize.height);
      } else {
        this.frameSize.width = this.defaultSize.width;
        this.frameSize.height = this.defaultSize.height;
      }
    }

    return this.frameSize;
  }

  @Override
  public void run() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12676, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12676, new Class[0], Void.TYPE);
      return;
    }
    Logger2.debug("FuCvDetector", "Detect thread entering");

    if (this.useFastFace == null) {
      this.useFastFace = CvlibConfig.useFastFaceMode;
    }

    // The manager is built on the worker thread before the handler is published, so no message
    // handled on this thread can see it null until shutdown.
    this.cvlibManager = new CvlibManager.Builder(ConfigManager.getContext()).detectVideo().detectFace().useFaceBeautyV3(true).create();

    // Looper.prepare must run before MainHandler is created, because the handler's no-argument
    // constructor binds to the current thread's looper.
    Looper.prepare();
    boolean wasReleased;
    synchronized (this.initLock) {
      wasReleased = this.released;
      if (!wasReleased) {
        this.workerHandler = new MainHandler(this);

        // The pending config is queued before ready is set, so it is handled before any frame
        // message.
        if (this.pendingMessage != null) {
          this.workerHandler.sendMessage(this.pendingMessage);
        }
        this.ready = true;
        // Wakes threads blocked in waitUntilReady.
        this.initLock.notifyAll();
      }
    }

    // The smoothing level and fast-face setting stored before start-up are applied before the loop
    // begins, ahead of any queued message.
    if (this.smoothLevel != 0.0F) {
      this.cvlibManager.setTtFaceSmoothLevel(this.smoothLevel);
    }
    setFastFaceEnabled(this.useFastFace.booleanValue());

    if (!wasReleased)
    {
      Looper.loop();
    }

    Logger2.debug("FuCvDetector", "Detect thread exiting");

    // After the loop, ready and workerHandler are cleared under the lock so that processFrame and
    // the setters stop posting to a dead looper.
    synchronized (this.initLock) {
      this.detecting = false;
      this.ready = false;
      this.workerHandler = null;
    }

    // The manager is destroyed on the thread that created it, after every message has been
    // handled.
    if (this.cvlibManager != null) {
      this.cvlibManager.destroy();
      this.cvlibManager = null;
    }
  }

  @WorkerThread
  void processFrame(DetectTask paramDetectTask)
  {
    if (PatchProxy.isSupport(new Object[] { paramDetectTask }, this, changeQuickRedirect, false, 12677, new Class[] { DetectTask.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramDetectTask }, this, changeQuickRedirect, false, 12677, new Class[] { DetectTask.class }, Void.TYPE);
      return;
    }

    EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(16));
    // detecting stays true through conversion and detection, so processFrame(PixelSource, ...)
    // drops new frames meanwhile.
    this.detecting = true;
    long convertStart = System.currentTimeMillis();
    this.convertTimer.start();
    PixelSource.Frame2 localFrame2 = paramDetectTask.source.acquireFrame();
    // A frame without pixels is released at once and the task ends without detection or callbacks.
    if (!paramDetectTask.source.hasPixels()) {
      paramDetectTask.source.releaseFrame();
      this.detecting = false;
      if (paramDetectTask.source != null) {
        paramDetectTask.source.setReady(false);
      }
      return;
    }

    boolean sourceReady = paramDetectTask.source.isReady();

    ByteBuffer localByteBuffer = localFrame2.pixels;
    int width = localFrame2.width;
    int height = localFrame2.height;
    // The frame rotation is reduced to one turn; for example 450 becomes 90.
    int rotation = localFrame2.rotation % 360;

    Rotation localRotation = paramDetectTask.rotation;
    // updateCameraSize may change the detect size, so it must run before ensureBuffer sizes
    // rgbaBuffer.
    updateCameraSize(width, height, localRotation);

    int format = localFrame2.format;

    ensureBuffer(format);

    // A source still marked ready has its bytes copied unchanged into rgbaBuffer, and the buffer
    // grows when the source is larger. Otherwise a CameraFrameBuffer is treated as NV21 and other
    // sources as RGBA, both scaled to the detect size.
    if (sourceReady) {
      byte[] srcBytes = localByteBuffer.array();
      byte[] dstBytes = this.rgbaBuffer.array();

      if (srcBytes.length > dstBytes.length) {
        this.rgbaBuffer = ByteBuffer.allocateDirect(srcBytes.length);
        dstBytes = this.rgbaBuffer.array();
      }
      System.arraycopy(srcBytes, 0, dstBytes, 0, srcBytes.length);
    } else if ((paramDetectTask.source instanceof CameraFrameBuffer))
    {
      rotateYuvFrame(localByteBuffer, format, rotation, localFrame2.mirrored);
      ((CameraFrameBuffer)paramDetectTask.source).frozen = true;
    }
    else {
      rotateRgbaFrame(localByteBuffer, format, localRotation, localFrame2.mirrored);
    }

    // The frame is released only after conversion, because both converters read its pixels
    // directly.
    paramDetectTask.source.releaseFrame();

    int convertMs = (int)(System.currentTimeMillis() - convertStart);

    this.convertTimer.endFrame();

    // On the fallback branch, lastResult is dropped and fallbackFaces is filled from the converted
    // frame. Status listeners get false and the flag is cleared so normal detection resumes.
    if (this.cycleRequested) {
      this.lastResult = null;

      this.fallbackFaces = this.fallbackDetector.detect(this.rgbaBuffer, this.detectWidth, this.detectHeight);

      this.detecting = false;
      this.faceDirection = -1;
      notifyDetectCallbacks(false, paramDetectTask);
      this.cycleRequested = false;

      if (paramDetectTask.source != null) {
        paramDetectTask.source.setReady(false);
      }
      return;
    }
    // Without a manager, the pass ends with a no-face callback and the source is released for
    // reuse.
    if (this.cvlibManager == null) {
      this.detecting = false;
      this.faceDirection = -1;
      notifyDetectCallbacks(false, paramDetectTask);
      if (paramDetectTask.source != null) {
        paramDetectTask.source.setReady(false);
      }
      return;
    }

    long detectStart = System.currentTimeMillis();
    this.detectTimer.start();
    ((Buffer) this.rgbaBuffer).position(0);

    DetectOptions localDetectOptions = DetectSyncUtil.toDirectionInfo(paramDetectTask.direction);
    // If the last two results both reported the same direction other than -1, it is passed as the
    // hint; otherwise the direction from the task's DetectOptions is used.
    int direction = (this.prevFaceDirection == this.faceDirection) && (this.faceDirection != -1) ? this.faceDirection : localDetectOptions.faceDirection;

    TTDetectResult localTTDetectResult = this.cvlibManager.doDetect(this.rgbaBuffer.array(), 0, direction, this.detectWidth, this.detectHeight);
    // The first face's direction becomes the new faceDirection; with no face, both direction
    // fields reset to -1, so the next frame falls back to the task's direction.
    if ((localTTDetectResult.faceCount > 0) && (localTTDetectResult.faceInfoBases.length > 0)) {
      this.prevFaceDirection = this.faceDirection;
      this.faceDirection = localTTDetectResult.faceInfoBases[0].faceDirection;
    } else {
      this.faceDirection = -1;
      this.prevFaceDirection = -1;
    }

    int detectMs = (int)(System.currentTimeMillis() - detectStart);

    this.detectTimer.endFrame();

    // The result, its frame size and the optional image copy are published together, so readers in
    // detect() always see a matching set.
    synchronized (this) {
      this.lastResult = localTTDetectResult;
      this.frameWidth = this.detectWidth;
      this.frameHeight = this.detectHeight;

      // The copy reuses lastFrameData until the buffer size changes, then allocates a new direct
      // buffer.
      if (this.config.segSample) {
        if ((this.lastFrameData == null) || (this.lastFrameData.capacity() != this.rgbaBuffer.capacity())) {
          this.lastFrameData = ByteBuffer.allocateDirect(this.rgbaBuffer.capacity());
        }

        ((Buffer) this.rgbaBuffer).position(0);
        ((Buffer) this.lastFrameData).clear();
        this.lastFrameData.put(this.rgbaBuffer);
      }
    }

    // detecting is cleared before listeners run, so a listener that posts the next frame is not
    // rejected as busy.
    this.detecting = false;

    notifyDetectCallbacks(localTTDetectResult.faceCount > 0, paramDetectTask);

    if (localTTDetectResult.faceCount != this.lastFaceCount) {
      this.lastFaceCount = localTTDetectResult.faceCount;
    }

    if (paramDetectTask.source != null) {
      paramDetectTask.source.setReady(false);
    }

    // Posts event 29 with the face count, detection time and conversion time in milliseconds.
    EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(29, new int[] { localTTDetectResult.faceCount, detectMs, convertMs }));
  }

  private void notifyDetectCallbacks(boolean hasFace, DetectTask paramDetectTask) {
    if (PatchProxy.isSupport(new Object[] { new Byte(hasFace ? (byte) 1 : (byte) 0), paramDetectTask }, this, changeQuickRedirect, false, 12678, new Class[] { Boolean.TYPE, DetectTask.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Byte(hasFace ? (byte) 1 : (byte) 0), paramDetectTask }, this, changeQuickRedirect, false, 12678, new Class[] { Boolean.TYPE, DetectTask.class }, Void.TYPE);
      return;
    }

    // Runs on whichever detect thread handled the frame. Collected listeners are skipped but stay
    // in the map.
    for (Map.Entry localEntry : this.callbacks.entrySet()) {
      DetectEngine.StatusListener localStatusListener = (DetectEngine.StatusListener)((WeakReference)localEntry.getValue()).get();

      if (localStatusListener != null) {
        localStatusListener.onStatusChanged(hasFace, paramDetectTask.source);
      }
    }
  }

  @WorkerThread
  void setMaxFaceCount(int count)
  {
    if (PatchProxy.isSupport(new Object[] { new Integer(count) }, this, changeQuickRedirect, false, 12679, new Class[] { Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(count) }, this, changeQuickRedirect, false, 12679, new Class[] { Integer.TYPE }, Void.TYPE);
      return;
    }
    // Logs only when the limit actually changes.
    if (count == this.maxFaceCount) return;
    this.maxFaceCount = count;
    Logger2.info("FuCvDetector", "switch max face: " + count);
  }

  void applyConfig(DetectConfig paramDetectConfig) {
    if (PatchProxy.isSupport(new Object[] { paramDetectConfig }, this, changeQuickRedirect, false, 12680, new Class[] { DetectConfig.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramDetectConfig }, this, changeQuickRedirect, false, 12680, new Class[] { DetectConfig.class }, Void.TYPE);
      return;
    }
    // Without a manager, the config is dropped and the previous one stays in force.
    if (this.cvlibManager == null) return;
    // Receives both the current and the new config before the new one replaces the current.
    DetectSyncUtil.syncAbilityFlags(this.config, paramDetectConfig, this.cvlibManager);
    this.config = paramDetectConfig;
  }

  private void updateCameraSize(int width, int height, Rotation paramRotation) {
    if (PatchProxy.isSupport(new Object[] { new Integer(width), new Integer(height), paramRotation }, this, changeQuickRedirect, false, 12681, new Class[] { Integer.TYPE, Integer.TYPE, Rotation.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(width), new Integer(height), paramRotation }, this, changeQuickRedirect, false, 12681, new Class[] { Integer.TYPE, Integer.TYPE, Rotation.class }, Void.TYPE);
      return;
    }
    // Returns early when size and rotation are unchanged, so slam is not reloaded and the detect
    // size is not recomputed on every frame.
    if ((this.cameraWidth == width) && (this.cameraHeight == height) && (this.mRotation == paramRotation.asInt())) {
      return;
    }

    // With config.enableSlam set, slam is turned off and on again so it restarts for the new size.
    if ((this.config.enableSlam) && (this.cvlibManager != null)) {
      CvlibManager.Ability localAbility = this.cvlibManager.editAbility();
      localAbility.setEnableSlam(false);localAbility.commit();
      localAbility.setEnableSlam(true);localAbility.commit();
      Log.i("FuCvDetector", "reload slam for preview size change");
    }

    // A frame already at detect size with no rotation keeps the current detect size; only the
    // camera fields are updated.
    if ((this.detectWidth == width) && (this.detectHeight == height) && (paramRotation.asInt() == 0)) {
      this.cameraWidth = width;
      this.cameraHeight = height;
      this.mRotation = paramRotation.asInt();
      return;
    }

    int sampleWidth;
    int sampleHeight;
    // For 90 or 270 degrees, width and height are swapped before sampling. For example, a 1280x720
    // frame at ROTATION_90 asks calcDetectSample for 720x1280.
    if ((paramRotation != Rotation.ROTATION_90) && (paramRotation != Rotation.ROTATION_270)) {
      sampleWidth = width;
      sampleHeight = height;
    } else {
      sampleHeight = width;
      sampleWidth = height;
    }

    Wrappers.Size2 localSize2 = SampleSizeHelper.calcDetectSample(sampleWidth, sampleHeight);
    this.detectWidth = localSize2.width;
    this.detectHeight = localSize2.height;
    this.cameraWidth = width;
    this.cameraHeight = height;
    this.mRotation = paramRotation.asInt();
    // A new Size2 is created so that objects returned earlier by getSampleSize keep their old
    // values.
    this.frameSize = new Wrappers.Size2(this.detectWidth, this.detectHeight);
  }

  private void ensureBuffer(int format)
  {
    if (PatchProxy.isSupport(new Object[] { new Integer(format) }, this, changeQuickRedirect, false, 12682, new Class[] { Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(format) }, this, changeQuickRedirect, false, 12682, new Class[] { Integer.TYPE }, Void.TYPE);
      return;
    }
    // Four bytes per pixel; for example 360x640 needs 921,600 bytes. The buffer is reallocated
    // only when the size changes.
    int size = this.detectWidth * this.detectHeight * 4;

    if ((this.rgbaBuffer == null) || (this.rgbaBuffer.capacity() != size)) {
      this.rgbaBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
      ((Buffer) this.rgbaBuffer).position(0);
    }
  }

  private void rotateYuvFrame(ByteBuffer paramByteBuffer, int format, int rotation, boolean mirrored) {
    if (PatchProxy.isSupport(new Object[] { paramByteBuffer, new Integer(format), new Integer(rotation), new Byte(mirrored ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12683, new Class[] { ByteBuffer.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramByteBuffer, new Integer(format), new Integer(rotation), new Byte(mirrored ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12683, new Class[] { ByteBuffer.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE }, Void.TYPE);
      return;
    }
    // swapSides is 1 for odd quarter turns: 90 / 90 % 2 = 1, 180 / 90 % 2 = 0. For a 360x640
    // detect size and rotation 90, the converter is asked for 640x360.
    int swapSides = rotation / 90 % 2 == 0 ? 0 : 1;
    int dstWidth = swapSides != 0 ? this.detectHeight : this.detectWidth;

    int dstHeight = swapSides != 0 ? this.detectWidth : this.detectHeight;

    // The converter is recreated if onDestroy released it.
    if (this.yuvConverter == null) {
      this.yuvConverter = new JniYuvConverter();
    }

    this.yuvConverter.nv21RotateAndScaleToAbgrV2(paramByteBuffer.array(), this.cameraWidth, this.cameraHeight, rotation, mirrored, this.rgbaBuffer.array(), dstWidth, dstHeight);

    ((Buffer) this.rgbaBuffer).position(0);
  }

  private void rotateRgbaFrame(ByteBuffer paramByteBuffer, int format, Rotation paramRotation, boolean mirrored) {
    if (PatchProxy.isSupport(new Object[] { paramByteBuffer, new Integer(format), paramRotation, new Byte(mirrored ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12684, new Class[] { ByteBuffer.class, Integer.TYPE, Rotation.class, Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramByteBuffer, new Integer(format), paramRotation, new Byte(mirrored ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12684, new Class[] { ByteBuffer.class, Integer.TYPE, Rotation.class, Boolean.TYPE }, Void.TYPE);
      return;
    }

    // Only format 42 is converted; for any other format rgbaBuffer keeps its previous contents.
    if (format == 42)
    {
      if (this.yuvConverter == null) {
        this.yuvConverter = new JniYuvConverter();
      }

      this.yuvConverter.rgbaRotateAndScale(paramByteBuffer.array(), this.cameraWidth, this.cameraHeight, paramRotation.asInt(), mirrored, this.rgbaBuffer.array(), this.detectWidth, this.detectHeight);
    }
  }

  private void saveYuvFrame(byte[] data)
  {
    if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 12685, new Class[] { byte[].class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 12685, new Class[] { byte[].class }, Void.TYPE);
      return;
    }

    // The first call only starts the clock, and afterwards at most one file is written per second.
    if (this.lastSaveTime == 0L) {
      this.lastSaveTime = System.currentTimeMillis();
    }

    long now = System.currentTimeMillis();
    if (now - this.lastSaveTime > 1000L) {
      this.lastSaveTime = now;

      File dir = new File(Environment.getExternalStorageDirectory(), "CamApp/captureframe/");

      if (!dir.exists()) {
        dir.mkdirs();
      }
      // Each dump is named after the timestamp of its write, under the CAPTURE_DIR path on
      // external storage.
      File file = new File(Environment.getExternalStorageDirectory(), "CamApp/captureframe/" + this.lastSaveTime + ".yuv");

      OutputStream localOutputStream = null;
      try {
        localOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        localOutputStream.write(data);
        // The finally block still closes the stream after this return; open and write errors are
        // printed and the frame is skipped.
        localOutputStream.flush(); return;
      } catch (FileNotFoundException localFileNotFoundException) {
        localFileNotFoundException.printStackTrace();
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
      } finally {
        if (localOutputStream != null) {
          try {
            localOutputStream.close();
          } catch (IOException closeException) {
            closeException.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Called on the worker thread just before its looper quits.
   */
  void onQuit() {}

  public void updateSlamLocation(float x, float y)
  {
    if (PatchProxy.isSupport(new Object[] { new Float(x), new Float(y) }, this, changeQuickRedirect, false, 12686, new Class[] { Float.TYPE, Float.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Float(x), new Float(y) }, this, changeQuickRedirect, false, 12686, new Class[] { Float.TYPE, Float.TYPE }, Void.TYPE);
      return;
    }
    // The location is ignored while no manager exists.
    if (this.cvlibManager != null) {
      this.cvlibManager.updateSlamLocation(x, y);
    }
  }

  public boolean isSlamEnabled() {
    return this.config.enableSlam;
  }

  public DetectConfig getDetectConfig() {
    // Returns the config object the worker is using, not a copy.
    return this.config;
  }

  public void setTtFaceSmoothLevel(float level) {
    if (PatchProxy.isSupport(new Object[] { new Float(level) }, this, changeQuickRedirect, false, 12687, new Class[] { Float.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Float(level) }, this, changeQuickRedirect, false, 12687, new Class[] { Float.TYPE }, Void.TYPE);
      return;
    }
    // With a manager present, the level is set directly from the caller's thread; otherwise it is
    // stored for run() to apply.
    if (this.cvlibManager != null) {
      this.cvlibManager.setTtFaceSmoothLevel(level);
    } else {
      this.smoothLevel = level;
    }
  }

  public void setUseFastFace(boolean enabled) {
    if (PatchProxy.isSupport(new Object[] { new Byte(enabled ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12688, new Class[] { Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Byte(enabled ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12688, new Class[] { Boolean.TYPE }, Void.TYPE);
      return;
    }
    // Goes through the worker queue once the handler exists; before that, it is stored for run()
    // to apply.
    if (this.workerHandler != null) {
      this.workerHandler.sendMessage(this.workerHandler.obtainMessage(MSG_FAST_FACE, Boolean.valueOf(enabled)));
    } else {
      this.useFastFace = Boolean.valueOf(enabled);
    }
  }

  private void setFastFaceEnabled(boolean enabled) {
    if (PatchProxy.isSupport(new Object[] { new Byte(enabled ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12689, new Class[] { Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Byte(enabled ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 12689, new Class[] { Boolean.TYPE }, Void.TYPE);
      return;
    }
    // Runs on the worker thread, either from run() or from MSG_FAST_FACE.
    if (this.cvlibManager != null) {
      this.cvlibManager.setUseFastFace(enabled);
    }
  }

  public void addListener(DetectEngine.ResultListener paramResultListener)
  {
    if ((PatchProxy.isSupport(new Object[] { paramResultListener }, this, changeQuickRedirect, false, 12690, new Class[] { DetectEngine.ResultListener.class }, Void.TYPE))) {
      PatchProxy.accessDispatch(new Object[] { paramResultListener }, this, changeQuickRedirect, false, 12690, new Class[] { DetectEngine.ResultListener.class }, Void.TYPE);
      return;
    }
    // Null is ignored. Adding the same listener twice makes it receive each result twice.
    if (paramResultListener == null) return;
    WeakReference localWeakReference = new WeakReference(paramResultListener);
    synchronized (this.mListeners) {
      this.mListeners.add(localWeakReference);
    }
  }

  public void removeListener(DetectEngine.ResultListener paramResultListener) {
    if (PatchProxy.isSupport(new Object[] { paramResultListener }, this, changeQuickRedirect, false, 12691, new Class[] { DetectEngine.ResultListener.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramResultListener }, this, changeQuickRedirect, false, 12691, new Class[] { DetectEngine.ResultListener.class }, Void.TYPE);
      return;
    }
    synchronized (this.mListeners) {
      if (this.mListeners.isEmpty()) return;
      for (WeakReference<DetectEngine.ResultListener> localWeakReference : this.mListeners) {
        DetectEngine.ResultListener localResultListener = localWeakReference.get();
        // Only the first matching entry is removed, and the loop stops right after the removal so
        // the for-each does not continue over a changed list.
        if ((localResultListener != null) && (paramResultListener == localResultListener)) {
          this.mListeners.remove(localWeakReference);
          break;
        }
      }
    }
  }

  private void notifyListeners(DetectResult paramDetectResult) {
    if (PatchProxy.isSupport(new Object[] { paramDetectResult }, this, changeQuickRedirect, false, 12692, new Class[] { DetectResult.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramDetectResult }, this, changeQuickRedirect, false, 12692, new Class[] { DetectResult.class }, Void.TYPE);
      return;
    }
    // Listeners are called while the list's lock is held, so onResult must not call
    // removeListener, which would change the list during this iteration.
    synchronized (this.mListeners) {
      if (this.mListeners.isEmpty()) return;
      ArrayList localArrayList = new ArrayList(this.mListeners.size());
      for (WeakReference localWeakReference : this.mListeners)
        if (localWeakReference == null) {
          localArrayList.add(localWeakReference);
        }
        else {
          DetectEngine.ResultListener localResultListener = (DetectEngine.ResultListener)localWeakReference.get();
          if (localResultListener != null) {
            localResultListener.onResult(paramDetectResult);
          }
          else {
            localArrayList.add(localWeakReference);
          }
        }
      // Null and collected references are pruned only after the loop, so the list is not changed
      // while it is iterated.
      this.mListeners.removeAll(localArrayList);
    }
  }

  @Override
  public boolean addListener(DataCirculationSystem<? extends FrameOutput> paramDataCirculationSystem)
  {
    if ((PatchProxy.isSupport(new Object[] { paramDataCirculationSystem }, this, changeQuickRedirect, false, 12693, new Class[] { DataCirculationSystem.class }, Boolean.TYPE))) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { paramDataCirculationSystem }, this, changeQuickRedirect, false, 12693, new Class[] { DataCirculationSystem.class }, Boolean.TYPE)).booleanValue();
    }
    // A pending cycle pass is replaced by the new one, so at most one waits in the queue. Without
    // a handler, the request is dropped but true is still returned.
    if (this.workerHandler != null) {
      this.workerHandler.removeMessages(MSG_CYCLE_DETECT);
      this.workerHandler.sendMessage(Message.obtain(this.workerHandler, MSG_CYCLE_DETECT, 0, 0, paramDataCirculationSystem));
    }

    return true;
  }

  private void handleCycleDetect(DataCirculationSystem<FrameOutput> paramDataCirculationSystem)
  {
    if (PatchProxy.isSupport(new Object[] { paramDataCirculationSystem }, this, changeQuickRedirect, false, 12694, new Class[] { DataCirculationSystem.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { paramDataCirculationSystem }, this, changeQuickRedirect, false, 12694, new Class[] { DataCirculationSystem.class }, Void.TYPE);
      return;
    }
    FrameOutput localFrameOutput = paramDataCirculationSystem.takeForDetect();

    // When the system has no frame to give, the pass ends without re-queuing, which stops the
    // cycle until addListener is called again.
    if ((this.cvlibManager == null) || (localFrameOutput == null)) {
      Logger2.error("FuCvDetector", "handleCycleDetect return exception mCvlibManager:" + this.cvlibManager + ", detectable:" + localFrameOutput);

      return;
    }
    this.detecting = true;
    EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(16));
    this.detectTimer.start();

    DetectOptions localDetectOptions = DetectSyncUtil.toDirectionInfo(localFrameOutput.getIndex());
    int direction = (this.prevFaceDirection == this.faceDirection) && (this.faceDirection != -1) ? this.faceDirection : localDetectOptions.faceDirection;

    // The frame fills a buffer at defaultSize, which is also the detect size passed to doDetect.
    ByteBuffer localByteBuffer = localFrameOutput.fillDetectBuffer(this.defaultSize);

    ((Buffer) localByteBuffer).position(0);

    TTDetectResult localTTDetectResult = this.cvlibManager.doDetect(localByteBuffer.array(), 0, direction, this.defaultSize.width, this.defaultSize.height);

    this.lastResult = localTTDetectResult;

    // Detect and camera size are set to defaultSize, so the next frame-path frame of a different
    // size makes updateCameraSize recompute.
    this.detectWidth = this.defaultSize.width;
    this.detectHeight = this.defaultSize.height;
    this.cameraWidth = this.detectWidth;
    this.cameraHeight = this.detectHeight;

    DetectResult localDetectResult = localFrameOutput.getDetectResult();
    localDetectResult.sensorOrientation = this.defaultSize.width;
    localDetectResult.displayOrientation = this.defaultSize.height;
    // Face data is filled by DetectSyncUtil rather than the fill methods above, so no view mapping
    // is applied on this path.
    DetectSyncUtil.applyDetectResult(localDetectResult, localTTDetectResult, this.config);

    // With segSample, the detect input is copied into the result, reusing its buffer while the
    // size matches; otherwise imageData is cleared.
    if (this.config.segSample) {
      if ((localDetectResult.imageData == null) || (localDetectResult.imageData.capacity() != localByteBuffer.capacity())) {
        localDetectResult.imageData = ByteBuffer.allocateDirect(localByteBuffer.capacity());
      }
      ((Buffer) localDetectResult.imageData).clear();
      ((Buffer) localByteBuffer).position(0);
      localDetectResult.imageData.put(localByteBuffer);
      ((Buffer) localByteBuffer).position(0);
      ((Buffer) localDetectResult.imageData).position(0);
    } else {
      localDetectResult.imageData = null;
    }

    if ((localTTDetectResult.faceCount > 0) && (localTTDetectResult.faceInfoBases.length > 0)) {
      this.prevFaceDirection = this.faceDirection;
      this.faceDirection = localTTDetectResult.faceInfoBases[0].faceDirection;
    } else {
      this.faceDirection = -1;
      this.prevFaceDirection = -1;
    }

    // Listeners receive the result before the frame is put back into the system.
    notifyListeners(localDetectResult);

    long detectMs = this.detectTimer.endFrame();

    EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(29, new int[] { localTTDetectResult.faceCount, (int)detectMs }));

    boolean requeue = paramDataCirculationSystem.putBackDetect(localFrameOutput);

    // Counts passes in one-second windows. On the first pass lastFpsTime is 0, so a count of 0 is
    // posted at once; after that, a pass arriving more than 1000 ms after the window start posts
    // and resets the count without counting itself.
    if (System.currentTimeMillis() - this.lastFpsTime > 1000L) {
      this.lastFpsTime = System.currentTimeMillis();

      EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(24, this.frameCounter));

      Logger2.info("FuCvDetector", "on Detect finish fps:" + this.frameCounter);
      this.frameCounter = 0;
    } else {
      this.frameCounter += 1;
    }

    if (localTTDetectResult.faceCount != this.lastFaceCount) {
      this.lastFaceCount = localTTDetectResult.faceCount;
    }

    // When the system accepts the frame back, another pass is queued, so passes repeat until
    // putBackDetect returns false or no frame is available.
    if (requeue) {
      addListener(paramDataCirculationSystem);
    }
    // detecting is cleared only at the end of the pass.
    this.detecting = false;
  }

  /**
   * Runs on the system-detect thread and holds the detector weakly, so queued messages do nothing
   * once it is collected.
   */
  private static class DetectHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<FaceDetector2> detectorRef;

    public DetectHandler(Looper paramLooper, FaceDetector2 paramFaceDetector2) {
      super(paramLooper);
      this.detectorRef = new WeakReference(paramFaceDetector2);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      if (PatchProxy.isSupport(new Object[] { paramMessage }, this, changeQuickRedirect, false, 12700, new Class[] { Message.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { paramMessage }, this, changeQuickRedirect, false, 12700, new Class[] { Message.class }, Void.TYPE);
        return;
      }
      FaceDetector2 localFaceDetector2 = this.detectorRef.get();
      if (localFaceDetector2 == null) { return;
      }
      switch (paramMessage.what) {
      case MSG_DETECT:
        // cycleRequested is set before processFrame so this frame goes through the fallback
        // detector, and frames arriving meanwhile in processFrame(PixelSource, ...) are dropped.
        localFaceDetector2.cycleRequested = true;
        localFaceDetector2.processFrame((FaceDetector2.DetectTask)paramMessage.obj);
        break;
      case MSG_RESET:
        // Clears both results on this thread, in order with any queued detect message.
        localFaceDetector2.lastResult = null;
        localFaceDetector2.fallbackFaces = null;
        break;
      }
    }
  }

  /**
   * Created in run() with no Looper argument, so it is bound to the face_detect thread and every
   * case runs there.
   */
  static class MainHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    WeakReference<FaceDetector2> detectorRef;

    public MainHandler(FaceDetector2 paramFaceDetector2) {
      this.detectorRef = new WeakReference(paramFaceDetector2);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      if (PatchProxy.isSupport(new Object[] { paramMessage }, this, changeQuickRedirect, false, 12699, new Class[] { Message.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { paramMessage }, this, changeQuickRedirect, false, 12699, new Class[] { Message.class }, Void.TYPE);
        return;
      }
      FaceDetector2 localFaceDetector2 = this.detectorRef.get();

      if (localFaceDetector2 == null) {
        return;
      }

      switch (paramMessage.what) {
      case MSG_DETECT:
        localFaceDetector2.processFrame((FaceDetector2.DetectTask)paramMessage.obj);
        break;
      // Quit code sent by onDestroy; the looper quits after onQuit and run() proceeds to cleanup.
      case 1:
        localFaceDetector2.onQuit();
        getLooper().quit();
        break;
      case MSG_SET_MAX_FACE:
        localFaceDetector2.setMaxFaceCount(paramMessage.arg1);
        break;
      case MSG_SET_CONFIG:
        localFaceDetector2.applyConfig((DetectConfig)paramMessage.obj);
        break;
      case MSG_FAST_FACE:
        localFaceDetector2.setFastFaceEnabled(((Boolean)paramMessage.obj).booleanValue());
        break;

      case MSG_CYCLE_DETECT:
        localFaceDetector2.handleCycleDetect((DataCirculationSystem)paramMessage.obj);
      }
    }
  }

  /**
   * One queued frame request with the direction index that DetectSyncUtil.toDirectionInfo turns
   * into a face direction hint.
   */
  static class DetectTask
  {
    PixelSource source;
    Rotation rotation;
    int direction;
  }

  /**
   * Produced by DetectSyncUtil.toDirectionInfo; only faceDirection is read here.
   */
  public static class DetectOptions
  {
    public int flags;
    public int faceDirection;
    public int deviceDirection;
  }
}
