/*
 * Hands out lazily built executors chosen by TaskType and runs submitted Runnables on them, each
 * wrapped in a FuCamThreadTask. execute2 submits immediate work directly. Delayed work is posted
 * to one internal HandlerThread, which submits it to the chosen executor once the delay passes.
 * The pool fields are shared state guarded by the instance lock, and cancel takes the same lock
 * while it flags matching queued wrappers. Pool sizes derive from a CPU count computed once when
 * the class is initialized.
 */
package com.lm.camerabase.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.StrictMode;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 线程池管理器
 */
public class ThreadPoolManager implements MonitorThreadPool.ThreadPoolListener {
    /**
     * Passed to every PatchProxy check in this class; when isSupport returns true, the method
     * returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 线程名前缀
     */
    private static final String THREAD_POOL_NAME_PREFIX = "FuCam-thread-pool";

    /**
     * Example: the scheduler's thread is named "FuCam-thread-pool-scheduler-N", with N taken from
     * the shared threadCounter.
     */
    private static final String SCHEDULER_THREAD_NAME = THREAD_POOL_NAME_PREFIX + "-scheduler";

    // cpu 文件目录
    private static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";

    // cpu 文件正则表达式
    private static final String CPU_DEVICE_REGEX = "cpu[0-9]+";

    // 线程池默认持续时长
    private static final int KEEP_ALIVE_SECONDS = 30;

    // 后台优先级 10
    private static final int BACKGROUND_PRIORITY = 10;

    // 核心线程数
    private static final int CORE_POOL_SIZE;

    // 最大线程池数量
    private static final int MAXIMUM_POOL_SIZE;

    // 后台线程池最大数量
    private static final int LOW_POOL_MAX_SIZE = 3;

    // 线程序号计数器
    private static final AtomicInteger threadCounter = new AtomicInteger(0);

    // 缓存可用cpu核心数量
    private static volatile int cachedCoreCount = 0;

    /**
     * Caps CORE_POOL_SIZE, so MAXIMUM_POOL_SIZE is at most 2 * 4 + 1 = 9.
     */
    private static final int MAX_CPU_THREADS = 4;

    private static final String INTERNAL_HANDLER_THREAD_NAME = "Faceu-internal-scheduler";

    /**
     * Shared by NETWORK, IO, IMMEDIATE and DATABASE tasks; null until first requested.
     */
    private MonitorThreadPool cachedPool;

    /**
     * Serves NORMAL and any type that getExecutor's switch does not list.
     */
    private MonitorThreadPool normalPool;

    /**
     * Serves only TaskType.HIGH.
     */
    private MonitorThreadPool highPriorityPool;

    /**
     * Shared by LOW, COMPUTE and BACKGROUND tasks.
     */
    private MonitorThreadPool lowPriorityPool;

    /**
     * Returned only for TaskType.SCHEDULER; cancel does not look at its queue.
     */
    private ScheduledExecutorService schedulerExecutor;

    /**
     * Created on the first delayed execute2 call and kept afterwards; its looper only submits
     * work, and the tasks themselves run in the pools.
     */
    private Handler internalHandler;

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class-init
     * locking creates INSTANCE exactly once without explicit synchronization.
     */
    private static class SingletonHolder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 使用内部 SingletonHolder 实现单例
     */
    private ThreadPoolManager() {
    }

    /**
     * Cached 类型的线程池
     */
    private synchronized MonitorThreadPool getCachedPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10876, new Class[0],
                MonitorThreadPool.class)) {
            return (MonitorThreadPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 10876, new Class[0], MonitorThreadPool.class);
        }
        // The pool is created lazily and rebuilt only after an earlier instance has fully
        // terminated. The getters are synchronized.
        if (cachedPool == null || cachedPool.isTerminated()) {
            // The pool has 1 core thread, no practical maximum and a 30 s keep-alive. A
            // SynchronousQueue holds no elements, so a task never waits in this queue and cancel's
            // scan finds nothing here.
            cachedPool = new MonitorThreadPool(1, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    createThreadFactory(THREAD_POOL_NAME_PREFIX, false, Process.THREAD_PRIORITY_FOREGROUND),
                    this);
        }
        return cachedPool;
    }

    /**
     * High Priority 线程池
     */
    private synchronized MonitorThreadPool getHighPriorityPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10877, new Class[0],
                MonitorThreadPool.class)) {
            return (MonitorThreadPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 10877, new Class[0], MonitorThreadPool.class);
        }
        if (highPriorityPool == null || highPriorityPool.isTerminated()) {
            // The priority is one step below THREAD_PRIORITY_FOREGROUND: -1 on Android's nice
            // scale, between foreground (-2) and default (0), so these threads rank above the
            // normal pool's. The LinkedBlockingQueue has no capacity given, so it is unbounded and
            // waiting tasks stay there, where cancel can flag them.
            highPriorityPool = new MonitorThreadPool(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    createThreadFactory(THREAD_POOL_NAME_PREFIX, false, Process.THREAD_PRIORITY_FOREGROUND + 1), this);
        }
        return highPriorityPool;
    }

    /**
     * Normal 线程池
     */
    private synchronized MonitorThreadPool getNormalPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10878, new Class[0],
                MonitorThreadPool.class)) {
            return (MonitorThreadPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 10878, new Class[0], MonitorThreadPool.class);
        }
        if (normalPool == null || normalPool.isTerminated()) {
            // Runs at THREAD_PRIORITY_DEFAULT (0). Example: with a core count of 4, it is built
            // with 4 core threads and a maximum of 9.
            normalPool = new MonitorThreadPool(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    createThreadFactory(THREAD_POOL_NAME_PREFIX, false, Process.THREAD_PRIORITY_DEFAULT), this);
        }
        return normalPool;
    }

    /**
     * Low priority 线程池
     */
    private synchronized MonitorThreadPool getLowPriorityPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10879, new Class[0],
                MonitorThreadPool.class)) {
            return (MonitorThreadPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 10879, new Class[0], MonitorThreadPool.class);
        }
        if (lowPriorityPool == null || lowPriorityPool.isTerminated()) {
            // Core LOW_POOL_MAX_SIZE with core timeout and a 10 s keep-alive, so no thread is kept
            // once idle. Its threads are daemon and run at priority 10 (background).
            lowPriorityPool = new MonitorThreadPool(LOW_POOL_MAX_SIZE, LOW_POOL_MAX_SIZE, 10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    createThreadFactory(THREAD_POOL_NAME_PREFIX, true, BACKGROUND_PRIORITY), this);
            lowPriorityPool.allowCoreThreadTimeOut(true);
        }

        return lowPriorityPool;
    }

    private synchronized ScheduledExecutorService getScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10880, new Class[0],
                ScheduledExecutorService.class)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 10880, new Class[0], ScheduledExecutorService.class);
        }
        if (schedulerExecutor == null || schedulerExecutor.isTerminated()) {
            // A single-thread scheduled executor at THREAD_PRIORITY_DISPLAY (-4), the highest
            // priority any factory here uses. It is rebuilt on the next call once it has
            // terminated.
            schedulerExecutor = Executors.newSingleThreadScheduledExecutor(createThreadFactory(
                    SCHEDULER_THREAD_NAME, false, Process.THREAD_PRIORITY_DISPLAY));
        }

        return schedulerExecutor;
    }

    private synchronized Handler getInternalHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10881, new Class[0],
                Handler.class)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10881,
                    new Class[0], Handler.class);
        }
        // On the first call the HandlerThread is started before its Looper is requested; getLooper
        // waits until the started thread has prepared one.
        if (internalHandler == null) {
            final HandlerThread handlerThread = new HandlerThread(INTERNAL_HANDLER_THREAD_NAME);
            handlerThread.start();
            internalHandler = new Handler(handlerThread.getLooper());
        } else {
            final Thread handlerThread = internalHandler.getLooper().getThread();
            if (!handlerThread.isAlive()) {
                handlerThread.start();
            }
        }

        return internalHandler;
    }

    /**
     * 创建一个指定设置的线程创建实例
     *
     * @param threadName 线程名称，后面 '-' + threadCounter.incrementAndGet()
     * @param daemon     是否是守护线程
     * @param priority   线程优先级
     */
    private ThreadFactory createThreadFactory(final String threadName, final boolean daemon, final int priority) {
        if (PatchProxy.isSupport(new Object[]{threadName, new Byte(daemon ? (byte) 1 : (byte) 0), new Integer(priority)},
                this, changeQuickRedirect, false, 10882, new Class[]{String.class, boolean.class, int.class},
                ThreadFactory.class)) {
            return (ThreadFactory) PatchProxy.accessDispatch(new Object[]{threadName,
                    new Byte(daemon ? (byte) 1 : (byte) 0), new Integer(priority)}, this, changeQuickRedirect, false,
                    10882, new Class[]{String.class, boolean.class, int.class}, ThreadFactory.class);
        }
        return new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull final Runnable runnable) {
                // The pool's runnable is wrapped so the Android priority is set from inside the
                // new thread, because Process.setThreadPriority applies to the calling thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setThreadPriority(priority);
                        runnable.run();
                    }
                });
                // threadCounter is shared by every factory, so numbers are unique across pools.
                // Example: if the third thread created anywhere belongs to the scheduler, it is
                // named "FuCam-thread-pool-scheduler-3".
                thread.setName(threadName + "-" + threadCounter.incrementAndGet());
                // Of the callers here, only getLowPriorityPool passes true.
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    private void setThreadPriority(int priority) {
        if (PatchProxy.isSupport(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 10883,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 10883,
                    new Class[]{int.class}, void.class);
            return;
        }
        // A failure here is printed and ignored, so the thread still runs the task at the priority
        // it inherited.
        try {
            Process.setThreadPriority(priority);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Several types share one pool, and a terminated pool is rebuilt by its getter on the next
     * call. A type that the switch does not list falls back to the normal pool. A null taskType
     * throws NullPointerException at the switch.
     */
    public ExecutorService getExecutor(@NonNull TaskType taskType) {
        if (PatchProxy.isSupport(new Object[]{taskType}, this, changeQuickRedirect, false, 10884,
                new Class[]{TaskType.class}, ExecutorService.class)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{taskType}, this, changeQuickRedirect,
                    false, 10884, new Class[]{TaskType.class}, ExecutorService.class);
        }
        switch (taskType) {
            case HIGH:
                return getHighPriorityPool();
            case NETWORK:
                return getCachedPool();
            case NORMAL:
                return getNormalPool();
            case IO:
                return getCachedPool();
            case LOW:
                return getLowPriorityPool();
            case COMPUTE:
                return getLowPriorityPool();
            case IMMEDIATE:
                return getCachedPool();
            case DATABASE:
                return getCachedPool();
            case BACKGROUND:
                return getLowPriorityPool();
            case SCHEDULER:
                return getScheduler();
            default:
                return getNormalPool();
        }
    }

    /**
     * 执行一个异步方法
     *
     * @param delayMillis 延时，注意 >0 才有效，否则立即执行
     * @param taskType    执行任务线程池类型
     * @param runnable    执行体
     * @param name        任务名称
     */
    public void execute2(@NonNull final Runnable runnable, @NonNull final String name,
                        @NonNull final TaskType taskType, final long delayMillis) {
        if (PatchProxy.isSupport(new Object[]{runnable, name, taskType, new Long(delayMillis)}, this,
                changeQuickRedirect, false, 10885,
                new Class[]{Runnable.class, String.class, TaskType.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable, name, taskType, new Long(delayMillis)}, this,
                    changeQuickRedirect, false, 10885,
                    new Class[]{Runnable.class, String.class, TaskType.class, long.class}, void.class);
            return;
        }
        // Example: with delayMillis 0 or -5, the task is submitted at once on the caller's thread.
        // With 200, it goes to the internal handler and is submitted after about 200 ms. The
        // executor is looked up only when the delay ends, so a pool that terminated in the
        // meantime is rebuilt.
        if (delayMillis > 0) {
            getInternalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Pools queue the wrapper, not the caller's runnable; cancel finds it by
                    // comparing getTask() with the runnable it is given.
                    getExecutor(taskType).execute(new FuCamThreadTask(runnable, name));
                }
            }, delayMillis);
        } else {
            getExecutor(taskType).execute(new FuCamThreadTask(runnable, name));
        }
    }

    /**
     * 取消执行，避免队列中的任务没有被正常废弃
     * 此方法供外层使用，多线程执行，故使用synchronized
     */
    public synchronized void cancel(@NonNull Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 10886,
                new Class[]{Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 10886,
                    new Class[]{Runnable.class}, void.class);
            return;
        }
        // Reads the fields directly instead of calling the getters, so cancelling never creates a
        // pool, and a pool that was never built is skipped.
        if (cachedPool != null) {
            // Once flagged, a queued wrapper returns without running the task whenever a worker
            // later takes it off the queue.
            markCancelledInQueue(cachedPool.getQueue(), runnable);
            cachedPool.remove(runnable);
        }

        if (highPriorityPool != null) {
            markCancelledInQueue(highPriorityPool.getQueue(), runnable);
            highPriorityPool.remove(runnable);
        }

        if (normalPool != null) {
            markCancelledInQueue(normalPool.getQueue(), runnable);
            normalPool.remove(runnable);
        }

        if (lowPriorityPool != null) {
            markCancelledInQueue(lowPriorityPool.getQueue(), runnable);
            lowPriorityPool.remove(runnable);
        }
    }

    /**
     * 标注被取消
     *
     * @param queue    请求队列
     * @param runnable 要取消的请求
     */
    private void markCancelledInQueue(BlockingQueue<Runnable> queue, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{queue, runnable}, this, changeQuickRedirect, false, 10887,
                new Class[]{BlockingQueue.class, Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{queue, runnable}, this, changeQuickRedirect, false, 10887,
                    new Class[]{BlockingQueue.class, Runnable.class}, void.class);
            return;
        }
        // A null or empty queue is skipped. Every matching wrapper is flagged, so a runnable
        // submitted twice is cancelled in both entries.
        if (queue != null && queue.size() > 0) {
            Iterator iterator = queue.iterator();
            FuCamThreadTask task;
            Runnable runnableTemp;
            while (iterator.hasNext()) {
                runnableTemp = (Runnable) iterator.next();
                // 只处理由 FuCamThreadTask 包装的任务
                if (runnableTemp instanceof FuCamThreadTask) {
                    task = (FuCamThreadTask) runnableTemp;
                    // 判断是否该跳过执行了
                    if (task.getTask() == runnable) {
                        task.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * This manager is the listener of every pool it builds; both callbacks are empty, so they add
     * no work per task.
     */
    @Override
    public void beforeExecute(Thread thread, Runnable runnable) {

    }

    @Override
    public void afterExecute(Runnable runnable, Throwable throwable) {

    }

    static {
        // Runs when the class is initialized, before any pool exists. Example: 8 processors and 8
        // cpuN entries give CORE_POOL_SIZE 4 and MAXIMUM_POOL_SIZE 9; a 2-core device gives 2 and
        // 5.
        CORE_POOL_SIZE = calculateCoreCount();
        MAXIMUM_POOL_SIZE = 2 * CORE_POOL_SIZE + 1;
    }

    // 取可用处理器数与 cpu 设备目录数的较大者，上限为 MAX_CPU_THREADS
    private static int calculateCoreCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10888, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10888,
                    new Class[0], int.class);
        }
        // Computed once; the result is at least 1, so the value is 0 only before the first run.
        if (cachedCoreCount == 0) {
            File[] files = null;
            // Listing the cpu directory is a disk read, so StrictMode disk-read checks are relaxed
            // for it; finally restores the old policy even if listing throws.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
            try {
                File cpuDir = new File(CPU_DIR_PATH);
                final Pattern pattern = Pattern.compile(CPU_DEVICE_REGEX);
                // Counts only entries named "cpu" followed by digits, such as cpu0 to cpu7, and
                // skips names like cpufreq or cpuidle; listFiles returns null if the directory
                // cannot be read.
                files = cpuDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File pathName, String path) {
                        return pattern.matcher(path).matches();
                    }
                });
            } catch (Throwable ignored) {
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
            // A null listing counts as 0, so availableProcessors (raised to at least 1) decides.
            int cpuCount = files == null ? 0 : files.length;
            // Example: 6 processors available and 8 cpuN entries give max(6, 8) = 8, which is
            // capped to 4.
            cachedCoreCount = Math.min(MAX_CPU_THREADS, Math.max(Math.max(1, Runtime.getRuntime().availableProcessors()), cpuCount));
        }

        return cachedCoreCount;
    }
}
