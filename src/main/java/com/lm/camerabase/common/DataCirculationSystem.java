/*
 * Circulates a fixed pool of reusable items through preview, detection and rendering. fillData
 * loads idleQueue; takeForPreview/putBackPreview move an item into cameraWrittenQueue,
 * takeForDetect/putBackDetect move it into detectWrittenQueue, and takeForRender/putBackRender
 * return it to idleQueue. While taken, an item sits in freeMap under its stage label, and queue
 * moves are made while holding mLock. clearData drops every queued item and marks in-use ones in
 * abandonSet, then waits on mLock while their put-backs are diverted through recycleIfAbandoned
 * into destroySet. A DataListener hears when the camera or detect queue turns non-empty, and
 * putBackPreviewAndPoll adds a repeating 35 ms detect notice.
 */
package com.lm.camerabase.common;

import com.lm.camerabase.render.FrameOutputWrapper;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 相机数据流传递系统
 * <p>
 * 系统模块间的数据互传采用空闲队列的方式:
 * <pre>
 *     数据项在系统中有4种状态:
 *              1. 预览放回后等待检测: 属于摄像机数据队列
 *              2. 检测放回后等待渲染: 属于检测处理队列
 *              3. 正在被预览/检测/渲染使用: 属于使用中映射表
 *              4. 空闲, 可被预览请求: 属于空闲队列
 * </pre>
 */
public class DataCirculationSystem<T> {

    private static final String TAG = "DataCirculationSystem";
    private static final int DEFAULT_BUFFER_SIZE = 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Concurrent queues let the log helpers and PeriodicNotifier read them without holding mLock
     * and without concurrent-modification exceptions; each is FIFO.
     */
    private Queue<T> cameraWrittenQueue;
    private Queue<T> detectWrittenQueue;
    private Queue<T> idleQueue;
    /**
     * Items currently taken, keyed by item, with the stage that took them ("preview", "detect" or
     * "render"). Its size counts towards isFull, and a normal put-back removes the entry. Keys
     * follow the item's equals/hashCode, so two equal items would share one entry.
     */
    private Map<T, String> freeMap;
    /**
     * Items that were in use when clearData ran; a later put-back of any of them is diverted to
     * destroySet instead of a queue.
     */
    private Set<T> abandonSet;
    /**
     * Abandoned items that have been put back and still await onAbandon and removal from
     * abandonSet inside clearData's wait loop.
     */
    private Set<T> destroySet;
    /**
     * Guards freeMap, abandonSet, destroySet and each multi-step queue move; it is also the
     * monitor that clearData waits on and recycleIfAbandoned notifies.
     */
    private final Object mLock = new Object();

    /**
     * Number of items fillData accepts and isFull compares against.
     */
    private int bufferSize = DEFAULT_BUFFER_SIZE;

    private DataListener listener = null;
    /**
     * Repeating detect notifier started by putBackPreviewAndPoll; the next queued preview put-back
     * stops and clears it, or it stops itself once detectWrittenQueue is empty.
     */
    private PeriodicNotifier timer = null;

    /**
     * Global switch for logState; while false, no queue dumps are written.
     */
    public static boolean debugEnabled;

    /**
     * For items that must release something when dropped: clearData calls onAbandon at once for
     * queued items, and for in-use items once they are put back.
     */
    public interface Abandonable {
        /**
         * 数据被抛弃时回调.
         */
        void onAbandon();
    }

    /**
     * Lets a queued detect item hold off being recycled; putBackDetect asks only the current head,
     * and an item that does not implement this counts as ready.
     */
    public interface ReadyCheck {
        /**
         * 检测队列中的旧数据是否可以回到空闲队列.
         */
        boolean isReady2();
    }

    /**
     * Receives the item that made a queue non-empty; callbacks run on the thread that put the item
     * back, or on the PeriodicNotifier's pool thread.
     */
    public interface DataListener {
        void onPreviewReady(Object previewData);

        void onDetectReady(Object detectData);
    }


    /**
     * Starts with empty queues, so every take method returns null until fillData supplies items.
     */
    public DataCirculationSystem(int bufferSize) {
        this.bufferSize = bufferSize;

        cameraWrittenQueue= new ConcurrentLinkedQueue<>();
        detectWrittenQueue = new ConcurrentLinkedQueue<>();
        idleQueue = new ConcurrentLinkedQueue<>();

        freeMap = new HashMap<>();
        abandonSet = new HashSet<>();
        destroySet = new HashSet<>();
    }

    public DataCirculationSystem() {
        this(DEFAULT_BUFFER_SIZE);
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * 向空闲队列填充数据, 最多取前 bufferSize 个.
     *
     * @param data 填充数据
     */
    public void fillData(List<T> data) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped; the same guard opens most methods in this file.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10826, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10826, new Class[]{List.class}, Void.TYPE);
            return;
        }
        synchronized (mLock) {
            // Rejects null or short lists and accepts long ones in part: with bufferSize 3, a list
            // of 2 is logged and ignored, while a list of 5 adds only elements 0 to 2. Items are
            // appended, so idle items already present stay.
            if (data == null || data.size() < bufferSize) {
                Logger2.e(TAG, "fill data must be >= " + bufferSize);
                return;
            }
            if (data.size() == bufferSize) {
                idleQueue.addAll(data);
            } else {
                for (int i = 0; i < bufferSize; i++) {
                    idleQueue.add(data.get(i));
                }
            }
            logState("fill data");
        }
    }

    public boolean isFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10827, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10827, new Class[0], Boolean.TYPE)).booleanValue();
        }
        synchronized (mLock) {
            // Counts every item the system tracks, whether queued or in use; items dropped by
            // clearData are no longer counted.
            int k = cameraWrittenQueue.size() + detectWrittenQueue.size() + idleQueue.size() + freeMap.size();
            logState("is full");
            // Example: bufferSize 3, with one item in the camera queue, one idle and one in
            // freeMap, gives k = 3, so the result is true.
            return bufferSize <= k;
        }
    }


    // region queue methods

    /**
     * 清除所有数据, 并等待使用中的数据被放回, 最多约1秒.
     */
    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10828, new Class[0], Void.TYPE);
            return;
        }
        synchronized (mLock) {
            // Forgets marks from any earlier clear, including items left unreturned when that
            // clear timed out.
            abandonSet.clear();

            if (!freeMap.isEmpty()) {
                // In-use items are only marked here, because their users still hold them; their
                // put-back will hand them to destroySet.
                Set<T> data = freeMap.keySet();
                for (T d : data) {
                    // mode 为 18 的数据不加入抛弃集合
                    if (d instanceof FrameOutputWrapper && ((FrameOutputWrapper) d).getMode() == 18) {
                        // Such items leave freeMap without being marked, so their later put-back
                        // takes the normal queue path and clearData does not wait for them.
                        continue;
                    }
                    abandonSet.add(d);
                }
                freeMap.clear(); //使用中的数据放回时由 recycleIfAbandoned 回收
            }

            // Queued items from all three queues are collected and removed from the system; none
            // of them return to idleQueue, so fillData is needed before items can flow again.
            List<T> data = new ArrayList<>(bufferSize);
            if (!cameraWrittenQueue.isEmpty()) {
                data.addAll(cameraWrittenQueue);
                cameraWrittenQueue.clear();
            }

            if (!detectWrittenQueue.isEmpty()) {
                data.addAll(detectWrittenQueue);
                detectWrittenQueue.clear();
            }

            if (!idleQueue.isEmpty()) {
                data.addAll(idleQueue);
                idleQueue.clear();
            }


            // 通知各队列中的数据已被抛弃
            for (T d : data) {
                // Only items that implement Abandonable get a release callback; the others are
                // simply dropped.
                if (d instanceof Abandonable) {
                    ((Abandonable) d).onAbandon();
                }
            }

            logState("clear data");
            // 以下代码和{@link #recycleIfAbandoned(Object)} 共同保证所有的未释放数据被回收, 或超时返回.
            long cur= System.currentTimeMillis();
            // Loops until every marked item has been put back, or until the time limit below is
            // reached. mLock.wait releases the lock, so putBack* calls on other threads can enter
            // recycleIfAbandoned and notify.
            while (!abandonSet.isEmpty()) {
                try {
                    // Each wait is capped at what remains of 1200 ms, with a minimum of 1 ms:
                    // after 300 ms it waits up to 900 ms. If nothing is put back, the first wait
                    // lasts about 1200 ms and the 1000 ms check below then ends the loop.
                    mLock.wait(Math.max(1L, 1200 - (System.currentTimeMillis() - cur))); //最长等待1200ms

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Releases each item put back during the wait and unmarks it; destroySet is
                // emptied afterwards so no item is released twice.
                for (T d : destroySet) {
                    if (d instanceof Abandonable) {
                        ((Abandonable) d).onAbandon();
                    }
                    abandonSet.remove(d);
                }
                destroySet.clear();
                // The limit applies to the whole loop. Items returned before the break are
                // drained first; remaining items stay in abandonSet. They are still diverted when
                // put back, until the next clearData.
                if (System.currentTimeMillis() - cur >1000) {//超过1000ms直接返回
                    Logger2.i(TAG,"clear data time out 000");
                    break;
                }
            }
        }
    }


    /**
     * 告知系统, 请把一个空闲数据给我预览用用.
     *
     * @return 如果没有, 则返回null
     */
    public T takeForPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10829, new Class[0], Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10829, new Class[0], Object.class);
        }
        synchronized (mLock) {
            // Takes the oldest idle item and records it as used by preview; returns null when
            // every item is queued elsewhere or in use.
            if (idleQueue.size() > 0) {
                T data = idleQueue.poll();
                freeMap.put(data, "preview");
                logState("request data for preview");
                return data;
            }
            return null;
        }
    }

    /**
     * 预览放回一个已使用数据, 放回前队列为空时通知监听者.
     */
    public void putBackPreview(T preview) {
        if (PatchProxy.isSupport(new Object[]{preview}, this, changeQuickRedirect, false, 10830, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preview}, this, changeQuickRedirect, false, 10830, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // A null is logged and ignored; no queue, map entry or timer changes.
        if (preview == null) {
            Logger2.e(TAG, "put back a null preview data.");
            return;
        }
        boolean lastEmpty;
        synchronized (mLock) {
            // An item marked by clearData goes to destroySet and is never queued; no listener call
            // follows, and any running notifier keeps going.
            if (recycleIfAbandoned(preview)) {
                return;
            }
            // The listener hears only of the empty-to-non-empty change: with the queue empty,
            // putting back P fires onPreviewReady(P), but a second item put back while P still
            // waits gets no call.
            lastEmpty = cameraWrittenQueue.isEmpty();
            cameraWrittenQueue.offer(preview);
            logState("put back preview data");
        }
        // The callback runs after mLock is released, so take and put-back calls on other threads
        // are not held up while the listener works.
        if (lastEmpty && listener != null) {
            listener.onPreviewReady(preview);
        }
        // Any queued preview stops a running PeriodicNotifier; putBackPreviewAndPoll starts a new
        // one straight after.
        if (timer != null && timer.isAlive()) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * 请求系统给一个未处理的检测数据.
     *
     * @return 如果没有, 则返回null
     */
    public T takeForDetect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10831, new Class[0], Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10831, new Class[0], Object.class);
        }
        synchronized (mLock) {
            // Hands out the oldest preview item waiting for detection and records it under
            // "detect".
            if (cameraWrittenQueue.size() > 0) {
                T data = cameraWrittenQueue.poll();
                freeMap.put(data, "detect");
                logState("request data for detect");
                return data;
            }
            return null;
        }
    }

    /**
     * 放回一个检测器使用完毕的数据, 放回前队列为空时通知监听者.<p>
     * 队列中的旧数据若已可用, 则被送回空闲队列.
     *
     * @return 摄像机数据队列是否非空
     */
    public boolean putBackDetect(T detect) {
        if (PatchProxy.isSupport(new Object[]{detect}, this, changeQuickRedirect, false, 10832, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{detect}, this, changeQuickRedirect, false, 10832, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // Returned on every path, this reflects cameraWrittenQueue as it was on entry, before this
        // put-back, and is read before mLock is taken.
        boolean notEmpty = !cameraWrittenQueue.isEmpty();
        if (detect == null) {
            Logger2.e(TAG, "put back a null detect data.");
            return notEmpty;
        }
        boolean lastEmpty;
        synchronized (mLock) {
            if (recycleIfAbandoned(detect)) {
                return notEmpty;
            }
            lastEmpty = detectWrittenQueue.isEmpty();
            // Keeps the detect queue short by recycling its oldest item. With queue [A] and B put
            // back: if A is ready (or not a ReadyCheck), A moves to idleQueue and the queue
            // becomes [B]; if A is not ready, the queue becomes [A, B]. Only the head is checked,
            // and at most one item is recycled per call.
            if (detectWrittenQueue.size() > 0) {
                T peek = detectWrittenQueue.peek();
                // replace with newer detect.
                boolean ready = true;
                if (peek instanceof ReadyCheck) {
                    // only check previous one.
                    ready = ((ReadyCheck) peek).isReady2(); //判断的是队列中旧的数据
                }
                if (ready) {
                    T oldDetect = detectWrittenQueue.poll(); //把队列里的旧数据取出置入空闲队列
                    idleQueue.offer(oldDetect);
                }
            }
            detectWrittenQueue.offer(detect);
            logState("put back detect data");
        }
        // onDetectReady fires only if the detect queue was empty before this put-back; it runs
        // outside mLock.
        if (lastEmpty && listener != null) {
            listener.onDetectReady(detect);
        }
        return notEmpty;
    }


    /**
     * 请求系统给一个检测完成数据
     */
    public T takeForRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10833, new Class[0], Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10833, new Class[0], Object.class);
        }
        synchronized (mLock) {
            // Takes the oldest detected item, recording it under "render".
            if (detectWrittenQueue.size() > 0) {
                T data = detectWrittenQueue.poll();
                freeMap.put(data, "render");
                logState("request data for render");
                return data;
            }
            return null;
        }
    }

    /**
     * 渲染放回一个已使用数据.
     *
     * @return 检测处理队列是否非空
     */
    public boolean putBackRender(T render) {
        if (PatchProxy.isSupport(new Object[]{render}, this, changeQuickRedirect, false, 10834, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{render}, this, changeQuickRedirect, false, 10834, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        synchronized (mLock) {
            // The result reflects detectWrittenQueue before this put-back, i.e. whether more
            // detected items are waiting to be rendered.
            boolean notEmpty = !detectWrittenQueue.isEmpty();
            if (render == null) {
                Logger2.e(TAG, "put back a null render data.");
                return notEmpty;
            }
            if (recycleIfAbandoned(render)) {
                return notEmpty;
            }
            // Rendering is the last stage, so the item goes straight back to idleQueue for the
            // next preview, without any listener call.
            idleQueue.offer(render);
            logState("put back render data");
            return notEmpty;
        }
    }

    /**
     * 放回预览数据, 并每35ms把检测处理队列的队首数据通知给监听者, 直到队列为空.
     */
    public void putBackPreviewAndPoll(T preview) {
        if (PatchProxy.isSupport(new Object[]{preview}, this, changeQuickRedirect, false, 10835, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{preview}, this, changeQuickRedirect, false, 10835, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // When putBackPreview queued the item, it has already stopped any running notifier, so a
        // new 35 ms one is created. If the item was null or abandoned, a still-running notifier is
        // kept instead.
        putBackPreview(preview);
        if (timer == null || !timer.isAlive()) {
            timer = new PeriodicNotifier(35L);
        }
    }
    // endregion


    // region helper methods

    /**
     * 若放回数据前有清除数据请求,
     * 则不再放入数据, 而是回收该数据.
     * <p> 注意该方法是在外部锁内调用的, 勿再加锁.
     */
    private boolean recycleIfAbandoned(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 10836, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 10836, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // A marked item is handed to destroySet and clearData is woken to drain it. Callers must
        // already hold mLock, because notifyAll throws IllegalMonitorStateException otherwise.
        if (abandonSet.contains(data)) {
            destroySet.add(data);
            // 通知{@code clearData} 方法回收相应的数据.
            mLock.notifyAll();
            return true;
        }
        // A normal put-back ends the in-use record; the item is not checked against the stage it
        // was taken for.
        freeMap.remove(data);
        return false;
    }


    /**
     * Reports the current head of detectWrittenQueue to the listener on its own
     * ScheduledThreadPoolExecutor, so the listener keeps hearing of a waiting detected item even
     * when no new put-back triggers onDetectReady.
     */
    private class PeriodicNotifier {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Runnable mRunnable;
        private ScheduledThreadPoolExecutor executor;
        private ScheduledFuture future;
        /**
         * Volatile because stop can run on the executor's thread while put-back callers read
         * isAlive.
         */
        private volatile boolean alive;

        PeriodicNotifier(long delay) {
            executor = new ScheduledThreadPoolExecutor(10);
            // With scheduleWithFixedDelay, the first run comes after delay ms and each later run
            // delay ms after the previous one ends; that is 35 ms when started by
            // putBackPreviewAndPoll.
            future = executor.scheduleWithFixedDelay(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10845, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10845, new Class[0], Void.TYPE);
                        return;
                    }
                    // Peeks without taking, so the same head is reported on every tick until
                    // takeForRender removes it. An empty queue or a missing listener stops the
                    // notifier from inside its own task.
                    T head = detectWrittenQueue.peek();
                    if (head != null && listener != null) {
                        listener.onDetectReady(head);
                    } else {
                        stop();
                    }
                }
            }, delay, delay, TimeUnit.MILLISECONDS);
            this.alive = true;
        }

        void stop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10844, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10844, new Class[0], Void.TYPE);
                return;
            }
            // cancel(true) may interrupt a running tick, and shutdown lets the pool's threads end;
            // a stopped notifier cannot restart, so a new one must be created.
            future.cancel(true);
            executor.shutdown();
            alive = false;
        }

        boolean isAlive() {
            return alive;
        }

    }
    // endregion


    // region log methods

    private void logState(String api) {
        if (PatchProxy.isSupport(new Object[]{api}, this, changeQuickRedirect, false, 10837, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{api}, this, changeQuickRedirect, false, 10837, new Class[]{String.class}, Void.TYPE);
        } else if (debugEnabled) {
            Logger2.i(TAG, "===lookOver operation:" + api + ", begin===");
            logCameraQueue();
            logDetectQueue();
            logIdleQueue();
            logFreeMap();
            logAbandonSet();
            logDestroySet();
            Logger2.i(TAG, "===lookOver operation:" + api + ", end ===");
        }
    }

    private void logCameraQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10838, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "camera written queue size:" + cameraWrittenQueue.size());
        for (T camera : cameraWrittenQueue) {
            Logger2.i(TAG, "data:" + camera.hashCode() + ", nature:"
                    + ((FrameOutputWrapper) camera).getMode());
        }
    }

    private void logDetectQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10839, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "detect written queue size:" + detectWrittenQueue.size());
        for (T detect : detectWrittenQueue) {
            Logger2.i(TAG, "data:" + detect.hashCode() + ", nature:"
                    + ((FrameOutputWrapper) detect).getMode());
        }
    }

    private void logIdleQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10840, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "idle queue size:" + idleQueue.size());
        for (T data : idleQueue) {
            Logger2.i(TAG, "data:" + data.hashCode() + ", nature:"
                    + ((FrameOutputWrapper) data).getMode());
        }
    }

    private void logFreeMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10841, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "free map size:" + freeMap.size());
        for (Map.Entry<T, String> entry : freeMap.entrySet()) {
            Logger2.i(TAG, "free  object:" + entry.getKey().hashCode() + ", doing:" + entry.getValue());
        }
    }

    private void logAbandonSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10842, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "abandon set size:" + abandonSet.size());
        for (T data : abandonSet) {
            Logger2.i(TAG, "data:" + data.hashCode() + ", nature:"
                    + ((FrameOutputWrapper) data).getMode());
        }
    }

    private void logDestroySet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10843, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "destroy set size:" + destroySet.size());
        for (T data : destroySet) {
            Logger2.i(TAG, "data:" + data.hashCode() + ", nature:"
                    + ((FrameOutputWrapper) data).getMode());
        }
    }

    // endregion
}
