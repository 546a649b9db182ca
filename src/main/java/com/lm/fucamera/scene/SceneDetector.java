/*
 * Classifies camera frames into scenes on a single background thread and reports the results to
 * registered listeners. Callers poll shouldDetect per frame and pass sampled frames to
 * detectScene, which runs the classifier, drops some categories, converts raw ids with face count
 * and gender, and removes duplicates and mutually exclusive scenes. lastSceneId is shared between
 * the caller's thread and the worker: it switches sampling from every frame to every 15th frame
 * and is passed to listeners as the previous scene before it is overwritten. Thresholds and mutex
 * rules can be changed at runtime.
 */
package com.lm.fucamera.scene;

import android.util.SparseArray;

import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.utils.Logger2;
import com.lm.cvlib.CvlibManager;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTSceneClassifiedResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SceneDetector {

    private static final String TAG = "SceneDetector";
    /**
     * Starts at 10000 (unknown), which makes shouldDetect accept every frame; volatile because it
     * is written on the executor thread and read on the caller's thread.
     */
    private volatile int lastSceneId = 10000;
    /**
     * 抽帧间隔
     */
    private final static int DETECT_INTERVAL = 15;

    /**
     * 计数器
     */
    private AtomicInteger frameCounter = new AtomicInteger(0);

    /**
     * Keyed by the raw category of the top result; each list names raw categories to leave out of
     * the secondary list when that key is the top result.
     */
    private SparseArray<List<Integer>> mutexScenes = new SparseArray<>(20);

    /**
     * A single worker runs detections one at a time in submission order.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    private CvlibManager cvlibManager;

    /**
     * Copy-on-write, so the worker can iterate while other threads add or remove listeners.
     */
    private List<SceneDetectListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final SceneDetector INSTANCE = new SceneDetector();
    }


    /**
     * Ids above 40 are rejected because only 0–40 are SDK categories.
     */
    public void updateSceneThreshold(int sceneId, float threshold) {

        if (sceneId > 40) {
            Logger2.w(TAG, "updateSceneThreshold: invalid sceneId=" + sceneId);
            return;
        }

        // Threshold must lie in (0.001, 1.0]: 0.0005 is rejected, 1.0 is accepted.
        if (threshold <= 1e-3f || threshold > 1.0f) {
            Logger2.w(TAG, "updateSceneThreshold: invalid sceneId=" + sceneId + " threshold=" + threshold);
            return;
        }

        if (cvlibManager != null) {
            Logger2.i(TAG, "updateSceneThreshold: set sceneId=" + sceneId + " threshold=" + threshold);
            cvlibManager.setSceneCategoryThreshol(sceneId, threshold);
        }
    }

    public void setMutexScenes(SparseArray<List<Integer>> mutexScenes) {
        this.mutexScenes = mutexScenes;
    }

    /**
     * Builds the classifier with face and image detection, turns on face attributes (needed for
     * the gender split in buildSceneResult) and the scene, food and light classifiers, then sets
     * per-category thresholds.
     */
    private SceneDetector() {
        cvlibManager = new CvlibManager.Builder(ConfigManager.getContext())
                .detectFace()
                .detectImage()
                .create();
        cvlibManager.editTrack().setEnableFaceForceDetect(true);
        cvlibManager.editAbility().setEnableFace(true);
        cvlibManager.editAbility().setEnableFaceAttribute(true);
        cvlibManager.editAbility().setEnableSceneClassification(true);
        cvlibManager.editAbility().setEnableFoodClassification(true);
        cvlibManager.editAbility().setEnableLightClassification(true);
        cvlibManager.editAbility().setEnableFoodFineClassification(true);



        // Category 25 gets the lower threshold 0.4, while 28, 12, 21 and 19 need 0.95 confidence.
        cvlibManager.setSceneCategoryThreshol(25, 0.4f);
        cvlibManager.setSceneCategoryThreshol(28, 0.95f);
        cvlibManager.setSceneCategoryThreshol(12, 0.95f);
        cvlibManager.setSceneCategoryThreshol(21,  0.95f);//文字
        cvlibManager.setSceneCategoryThreshol(19, 0.95f);//雕像

        //设置人脸检测间隔
        cvlibManager.setTtFaceDetectInterval(3);

    }

    public static SceneDetector getInstance() {
        return SceneDetector.SingletonHolder.INSTANCE;
    }

    /**
     * Decides whether the current frame should be classified.
     */
    public boolean shouldDetect() {
        // While no scene is known, every frame is sampled and the counter is left untouched.
        if (lastSceneId == 10000) {
            return true;
        }
        int i = frameCounter.incrementAndGet();
        // Resets before the counter wraps negative, and counts the reset frame as a sample.
        if (i == Integer.MAX_VALUE) {
            frameCounter.set(0);
            return true;
        }
        // With an interval of 15, counter values 15, 30, 45 are sampled and the 14 frames between
        // them are skipped.
        return i % DETECT_INTERVAL == 0;
    }


    /**
     * The buffer reference is captured and read later on the worker thread, so the classifier sees
     * whatever the buffer holds when the task runs.
     */
    public void detectScene(final ByteBuffer buffer, final int width, final int height,
                            final int pixelFormat, final int rotation, final boolean isFrontCamera) {

        // Runs asynchronously; no result is returned and listeners are called on the worker
        // thread.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                final TTDetectResult result = cvlibManager.doDetect(buffer, width, height, pixelFormat, rotation);
                if (result.sceneClassifiedResult.sceneCount > 0) {
                    int originalId = result.sceneClassifiedResult.sceneItems[0].category;
                    float originalProb = result.sceneClassifiedResult.sceneItems[0].prob;

                    // If the top category is filtered, the whole frame is dropped: no listener
                    // call and lastSceneId keeps its value.
                    if (isFilteredScene(originalId)) {
                        Logger2.i(TAG, "detectScene: filterScene=" + SceneDetectResult.getSceneName(originalId));
                        return;
                    }

                    // The primary result always comes from item 0, which the loop below also
                    // visits and adds first.
                    final SceneDetectResult firstDetect = buildSceneResult(originalId, originalProb, result, isFrontCamera);
                    final List<SceneDetectResult> secondlyDetect = new ArrayList<>();

                    for (int i = 0; i < result.sceneClassifiedResult.sceneCount; i++) {
                        originalId = result.sceneClassifiedResult.sceneItems[i].category;
                        originalProb = result.sceneClassifiedResult.sceneItems[i].prob;

                        if (isFilteredScene(originalId)) {
                            Logger2.d(TAG, "detectScene.for: filterScene=" + SceneDetectResult.getSceneName(originalId));
                            continue;
                        }

                        // Mutex rules are looked up by the top item's raw category, and item 0 is
                        // exempt so it cannot exclude itself.
                        if (i > 0 && isMutexScene(result.sceneClassifiedResult.sceneItems[0].category, originalId)) {
                            continue;
                        }

                        SceneDetectResult item = buildSceneResult(originalId, originalProb, result, isFrontCamera);
                        // Deduplicates by converted id, keeping the first occurrence; e.g. raw 24
                        // then 25 both convert to 2, so only the 24 entry is listed.
                        if (!containsScene(secondlyDetect, item.getConvertId())) {
                            secondlyDetect.add(item);
                        }
                    }


                    // Listeners receive the previous scene id, so they can compare it with the new
                    // primary result.
                    for (SceneDetectListener l : listeners) {
                        l.onSceneDetected(lastSceneId, firstDetect, secondlyDetect);
                    }

                    // Updated only after all listeners return, which is why they still see the old
                    // value above.
                    lastSceneId = firstDetect.getConvertId();
                } else {
                    Logger2.i(TAG, "detectScene: scene count = " + result.sceneClassifiedResult.sceneCount);
                }

            }

            // Returns false when no mutex map is set or the top category has no entry.
            private boolean isMutexScene(final int firstSceneId, final int compareSceneId) {
                // Reads the field once into a local, so a concurrent setMutexScenes cannot swap
                // the map between the null check and the lookup.
                SparseArray<List<Integer>> scenes = mutexScenes;
                List<Integer> mutexList = scenes != null ? scenes.get(firstSceneId) : null;
                if (mutexList != null) {
                    boolean contains = mutexList.contains(compareSceneId);
                    if (contains) {
                        Logger2.i(TAG, firstSceneId + " mutex " + compareSceneId);
                    }

                    return contains;
                }
                return false;
            }
        });
    }

    private boolean containsScene(final List<SceneDetectResult> detectResults, final int sceneId) {
        for (SceneDetectResult result : detectResults) {
            if (sceneId == result.getConvertId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * More than one face overrides any category with 9995; otherwise selfies are split by gender
     * and camera, and some categories are merged into others.
     */
    private SceneDetectResult buildSceneResult(int originalSceneId, float originalProb, TTDetectResult result, boolean isFrontCamera) {
        SceneDetectResult firstDetect = new SceneDetectResult(originalSceneId, originalProb);
        // 多人
        if (result.faceCount > 1) {
            firstDetect.setConvertId(9995);
            return firstDetect;
        }

        // 自拍: 按性别和前后摄像头细分
        if (originalSceneId == 17) {
            int convertId;
            boolean hasGender = false;
            boolean isMale = false;
            // Scans faces in order and stops at the first face whose gender label is male or
            // female.
            for (int i = 0; i < result.faceAttributeCount && !hasGender; i++) {
                for (int j = 0; j < result.attributeInfos[i].attributeCount; j++) {
                    if ("gender".equals(result.attributeInfos[i].attributes[j].category)) {
                        String gender = result.attributeInfos[i].attributes[j].label;
                        if ("male".equals(gender)) {
                            hasGender = true;
                            isMale = true;
                        } else if ("female".equals(gender)) {
                            hasGender = true;
                        }
                        // Only the first gender attribute of each face is read; an unrecognised
                        // label moves the scan on to the next face.
                        break;
                    }
                }
            }
            // Without a usable gender, the raw selfie id 17 is kept; male gives 9999 front / 9998
            // back, female 9997 front / 9996 back.
            if (!hasGender) {
                convertId = 17;
                Logger2.i(TAG, "reCalSceneId: can not get gender");
            } else {
                if (isMale) {
                    convertId = isFrontCamera ? 9999
                            : 9998;
                } else {
                    convertId = isFrontCamera ? 9997
                            : 9996;
                }
            }

            firstDetect.setConvertId(convertId);
            return firstDetect;
        }

        // Merges related raw categories, e.g. raw 29 becomes 3 and raw 23 becomes 1; all other ids
        // pass through unchanged.
        switch (originalSceneId) {
            // 室内黄光/白光/弱光 -> 室内
            case 24:
            case 25:
            case 26:
                firstDetect.setConvertId(2);
                break;
            // 夜晚 -> 夜景
            case 29:
                firstDetect.setConvertId(3);
                break;
            // 盆栽 -> 树木
            case 10:
                firstDetect.setConvertId(13);
                break;
            // 美食 -> 食物
            case 23:
                firstDetect.setConvertId(1);
                break;
            // 猫 -> 狗
            case 6:
                firstDetect.setConvertId(7);
                break;
            default:
                firstDetect.setConvertId(originalSceneId);
        }

        return firstDetect;
    }

    /**
     * Builds one log line from all scene items, each with the face count, category, its name and
     * probability; nothing is logged when no scene is found.
     */
    private void logResult(TTDetectResult result) {
        TTSceneClassifiedResult sceneClassifiedResult = result.sceneClassifiedResult;
        int sceneCount = sceneClassifiedResult.sceneCount;
        if (sceneCount <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("识别出场景=");
        for (int i = 0; i < sceneCount; i++) {
            sb.append("[");
            sb.append("FaceCount=").append(result.faceCount).append(",");
            sb.append(sceneClassifiedResult.sceneItems[i].category).append(",")
                    .append(SceneDetectResult.getSceneName(sceneClassifiedResult.sceneItems[i].category)).append(",");
            sb.append(sceneClassifiedResult.sceneItems[i].prob);
            sb.append("]");
        }

        Logger2.i(TAG, sb.toString());
    }
    public int getLastSceneId() {
        return lastSceneId;
    }

    /**
     * Null is ignored, and the same listener added twice will be notified twice.
     */
    public void addListener(SceneDetectListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(SceneDetectListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Called on the worker thread for every frame whose top category is not filtered; detectResult
     * never contains two entries with the same converted id.
     */
    public interface SceneDetectListener {
        void onSceneDetected(int lastSceneId, SceneDetectResult firstDetectResult, List<SceneDetectResult> detectResult);
    }


    // 卡通、雕像、文字、阴天、人群不参与识别
    private boolean isFilteredScene(final int originalSceneId) {
        // Raw ids 12, 19, 21, 28 and 14 are discarded both as the top result and in the secondary
        // list.
        return originalSceneId == 12
                || originalSceneId == 19
                || originalSceneId == 21
                || originalSceneId == 28
                || originalSceneId == 14;
    }
}
