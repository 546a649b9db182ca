/*
 * Singleton that owns the app's executors and returns one for each TaskType. The four executors
 * are an unbounded IO pool, a default pool sized by CPU count, a small daemon background pool and
 * a single-thread scheduled executor. Each is built lazily in a synchronized getter and rebuilt
 * once it has terminated; the three ObservableThreadPools report to this object as their listener.
 * execute wraps a task in a named ThreadTask and either submits it at once or has a private
 * HandlerThread submit it after a delay. removeTask marks queued wrappers as cancelled, and the
 * scheduler getters expose pools to SchedulerHooks for RxJava.
 */
package com.lm.components.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 *  线程管理器，支持多种线程池
 *
 */

public class ThreadPoolManager implements ObservableThreadPool.ExecutionListener{

    private static final String TAG = "ThreadPoolManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every pool except the scheduled one; the number appended by the thread factory
     * tells threads apart.
     */
    private final static String THREAD_POOL_PREFIX = "Lumo-thread-pool";
    private final static String SCHEDULER_THREAD_PREFIX = "Lumo-thread-pool-scheduler";

    private final static int KEEP_ALIVE_SECONDS = 30;
    private final static int LOW_THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;
    private final static int LOW_MAX_POOL_SIZE = 3;
    private static final String INTERNAL_SCHEDULER_NAME = "Lumo-internal-scheduler";
    /**
     * Bound of the background pool's queue, much smaller than QUEUE_CAPACITY used by the default
     * pool.
     */
    private static final int SMALL_QUEUE_CAPACITY = 30;

    // 线程池的核心线程数
    private static final int CORE_POOL_SIZE = getCpuCoreCount();

    //线程池的最大线程数
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;

    // 任务等待队列大小
    private static final int QUEUE_CAPACITY = 128;

    /**
     * Static caches that stay null until the matching getter below is first called.
     */
    private static Scheduler immediateScheduler;
    private static Scheduler normalScheduler;
    private static Scheduler backgroundScheduler;

    /**
     * Null until first requested. Reads and writes go through this object's monitor in the
     * synchronized getters and in removeTask.
     */
    private ObservableThreadPool ioExecutor;
    private ObservableThreadPool defaultExecutor;
    private ObservableThreadPool backgroundExecutor;
    private ScheduledExecutorService scheduledExecutor;

    /**
     * Runs the delayed submissions made by execute; created on the first delayed call.
     */
    private Handler internalHandler;

    /**
     * One counter for all factories, so thread numbers never repeat across pools.
     */
    private final static AtomicInteger threadCount = new AtomicInteger(0);

    /**
     * INSTANCE is created when Holder is first loaded here. Class initialization runs once, so
     * concurrent first callers all receive the same object.
     */
    public static ThreadPoolManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    private ThreadPoolManager() {
    }

    private synchronized ObservableThreadPool getIoExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11983, new Class[0], ObservableThreadPool.class)) {
            return (ObservableThreadPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11983, new Class[0], ObservableThreadPool.class);
        }
        // isTerminated lets a pool that was shut down and has drained be replaced. A pool that is
        // still shutting down is returned as it is.
        if (ioExecutor == null || ioExecutor.isTerminated()) {
            // Core size 1, an effectively unlimited maximum and a SynchronousQueue mean a task is
            // handed to an idle thread or starts a new one, so it never waits in a queue. Extra
            // idle threads exit after 30 seconds.
            ioExecutor = new ObservableThreadPool(1, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                createThreadFactory(THREAD_POOL_PREFIX, false, Process.THREAD_PRIORITY_DEFAULT), this);
        }
        return ioExecutor;
    }

    private synchronized ObservableThreadPool getDefaultExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11984, new Class[0], ObservableThreadPool.class)) {
            return (ObservableThreadPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11984, new Class[0], ObservableThreadPool.class);
        }
        if (defaultExecutor == null || defaultExecutor.isTerminated()) {
            // Threads beyond CORE_POOL_SIZE start only after the 128-slot queue fills. With 4
            // cores, 4 running tasks, 128 queued tasks and 5 extra threads (maximum 9) hold 137
            // tasks. The next task gets RejectedExecutionException from the default abort policy.
            defaultExecutor = new ObservableThreadPool(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY),
                    createThreadFactory(THREAD_POOL_PREFIX, false, 2), this);
        }
        return defaultExecutor;
    }

    private synchronized ObservableThreadPool getBackgroundExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11985, new Class[0], ObservableThreadPool.class)) {
            return (ObservableThreadPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11985, new Class[0], ObservableThreadPool.class);
        }
        if (backgroundExecutor == null || backgroundExecutor.isTerminated()) {
            // With core size 0, the first task queues and starts a single thread, and later tasks
            // wait behind it. A second and third thread appear only once 30 tasks are queued. The
            // threads are daemon, run at background priority and exit after 10 idle seconds.
            backgroundExecutor = new ObservableThreadPool(0, LOW_MAX_POOL_SIZE,
                    10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(SMALL_QUEUE_CAPACITY),
                    createThreadFactory(THREAD_POOL_PREFIX, true, LOW_THREAD_PRIORITY), this);
        }
        return backgroundExecutor;
    }

    private synchronized ScheduledExecutorService getScheduledExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11986, new Class[0], ScheduledExecutorService.class)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11986, new Class[0], ScheduledExecutorService.class);
        }
        if (scheduledExecutor == null || scheduledExecutor.isTerminated()) {
            // A single worker thread, so scheduled jobs run one at a time and a slow job delays
            // the others.
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(createThreadFactory(SCHEDULER_THREAD_PREFIX, false, Process.THREAD_PRIORITY_MORE_FAVORABLE));
        }
        return scheduledExecutor;
    }

    private synchronized Handler getInternalHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11987, new Class[0], Handler.class)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11987, new Class[0], Handler.class);
        }
        if (internalHandler == null) {
            HandlerThread scheduleHandlerThread = new HandlerThread(INTERNAL_SCHEDULER_NAME);
            // The thread must be started first, because getLooper waits until the started thread
            // has prepared its looper.
            scheduleHandlerThread.start();
            internalHandler = new Handler(scheduleHandlerThread.getLooper());
        } else {
            Thread currentThread = internalHandler.getLooper().getThread();
            if (!currentThread.isAlive()) {
                currentThread.start();
            }
        }
        return internalHandler;
    }

    /**
     * Process.setThreadPriority changes the calling thread. The factory therefore wraps each
     * runnable so the new thread sets its own priority before doing the pool's work.
     */
    private ThreadFactory createThreadFactory(final String threadName, final boolean daemon, final int priority) {
        if (PatchProxy.isSupport(new Object[]{threadName, new Byte(daemon ? (byte) 1 : (byte) 0), new Integer(priority)}, this, changeQuickRedirect, false, 11988, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, ThreadFactory.class)) {
            return (ThreadFactory) PatchProxy.accessDispatch(new Object[]{threadName, new Byte(daemon ? (byte) 1 : (byte) 0), new Integer(priority)}, this, changeQuickRedirect, false, 11988, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, ThreadFactory.class);
        }
        return new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Thread newThread(@NonNull final Runnable runnable) {
                if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 11998, new Class[]{Runnable.class}, Thread.class)) {
                    return (Thread) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 11998, new Class[]{Runnable.class}, Thread.class);
                }
                Thread result = new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11999, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11999, new Class[0], Void.TYPE);
                        } else {
                            setThreadPriority(priority);
                            runnable.run();
                        }
                    }
                });
                // The counter is incremented atomically; for example, the third thread made by any
                // factory gets the suffix -3.
                result.setName(threadName + "-" + threadCount.incrementAndGet());
                // Only the background pool asks for daemon threads, which do not keep the JVM
                // running.
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    private void setThreadPriority(int priority) {
        if (PatchProxy.isSupport(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 11989, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 11989, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            try {
                // Any Throwable is printed and ignored, so the task still runs at the priority the
                // thread already had.
                android.os.Process.setThreadPriority(priority);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Several types share a pool. IO, NETWORK, DATABASE and IMMEDIATE get the IO pool; HIGH and
     * NORMAL get the default pool; LOW, COMPUTE and BACKGROUND get the background pool; SCHEDULER
     * gets the scheduled executor. A null type throws NullPointerException at the switch.
     */
    public ExecutorService getExecutor(@NonNull TaskType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 11990, new Class[]{TaskType.class}, ExecutorService.class)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 11990, new Class[]{TaskType.class}, ExecutorService.class);
        }
        switch (type) {
            case IO:
            case NETWORK: // 网络
            case DATABASE: // 数据库
                return getIoExecutor();
            case HIGH:
            case NORMAL: // 普通线程
                return getDefaultExecutor();
            case LOW:
            case COMPUTE: // 计算
            case BACKGROUND: // 后台任务
                return getBackgroundExecutor();
            case SCHEDULER: // 定时任务
                return getScheduledExecutor();
            case IMMEDIATE:
                return getIoExecutor();
            // Not reached by any current constant, since every TaskType has a case above.
            default:
                return getDefaultExecutor();
        }
    }

    /**
     * @param delay    ms
     */
    public void execute(@NonNull final Runnable task,
                        @NonNull final String taskName,
                        @NonNull final TaskType type,
                        long delay) {
        if (PatchProxy.isSupport(new Object[]{task, taskName, type, new Long(delay)}, this, changeQuickRedirect, false, 11991, new Class[]{Runnable.class, String.class, TaskType.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, taskName, type, new Long(delay)}, this, changeQuickRedirect, false, 11991, new Class[]{Runnable.class, String.class, TaskType.class, Long.TYPE}, Void.TYPE);
        } else if (delay > 0) {
            // With a positive delay, the handler thread waits and then looks up the pool and
            // submits. The pool is chosen only at that later moment. A zero or negative delay
            // submits on the caller's thread.
            getInternalHandler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12000, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12000, new Class[0], Void.TYPE);
                    } else {
                        try {
                            // Runs on the handler thread, so a rejection is logged here and never
                            // reaches the caller of execute.
                            getExecutor(type).execute(new ThreadTask(task, taskName));
                        } catch (RejectedExecutionException e) {
                            Log.e(TAG, "submitTask exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }, delay);
        } else {
            try {
                // Each call makes a new ThreadTask carrying the name. removeFromQueue later finds
                // the caller's runnable through this wrapper's getRunnable.
                getExecutor(type).execute(new ThreadTask(task, taskName));
            } catch (RejectedExecutionException e) {
                // A rejected task, for example from a full default or background pool, is logged
                // and dropped.
                Log.e(TAG, "submitTask exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized with the getters, so the pool fields cannot be swapped during the sweep. Pools
     * not yet created are skipped, and the scheduled executor is not searched.
     */
    public synchronized void removeTask(@NonNull Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 11992, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 11992, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            if (ioExecutor != null) {
                // Marking runs first, while the wrapper still sits in the queue. remove then asks
                // the pool to drop the given object from its queue.
                removeFromQueue(ioExecutor.getQueue(), task);
                ioExecutor.remove(task);
            }
            if (defaultExecutor != null) {
                removeFromQueue(defaultExecutor.getQueue(), task);
                defaultExecutor.remove(task);
            }
            if (backgroundExecutor != null) {
                removeFromQueue(backgroundExecutor.getQueue(), task);
                backgroundExecutor.remove(task);
            }
        }
    }

    /**
     * Iterates without removing anything. Each ThreadTask whose getRunnable is the very same
     * object as target (compared with ==) gets setCancelled(true), so several queued wrappers of
     * one runnable are all marked. Other Runnables are skipped.
     */
    private void removeFromQueue(BlockingQueue<Runnable> queue, Runnable target) {
        if (PatchProxy.isSupport(new Object[]{queue, target}, this, changeQuickRedirect, false, 11993, new Class[]{BlockingQueue.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queue, target}, this, changeQuickRedirect, false, 11993, new Class[]{BlockingQueue.class, Runnable.class}, Void.TYPE);
        } else if (queue != null && queue.size() > 0) {
            Iterator<Runnable> iterable = queue.iterator();
            while (iterable.hasNext()) {
                Runnable r = iterable.next();
                if (r instanceof ThreadTask) {
                    ThreadTask last = (ThreadTask) r;
                    if (last.getRunnable() == target) {
                        last.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Zero means not yet computed. The field has no initializer, so the value stored when
     * CORE_POOL_SIZE calls getCpuCoreCount during class setup is not reset. The path, pattern and
     * MAX_CPU_CORES are compile-time constants and are already usable at that point.
     */
    private static volatile int cachedCpuCount;
    private static final int MAX_CPU_CORES = 4;

    /**
     * Gets the number of CPU cores, at least 1 and at most MAX_CPU_CORES
     */
    private static int getCpuCoreCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11994, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11994, new Class[0], Integer.TYPE);
        }
        if (cachedCpuCount == 0) {
            // Lets this thread read from disk for the directory listing, which StrictMode would
            // otherwise report. The finally block puts the caller's old policy back.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
            int cpuCount = 0;
            File[] cpuFiles = null;

            try {
                // Get directory containing CPU info
                final File cpuInfo = new File(CPU_DIR_PATH);
                // Filter to only list the devices we care about
                final Pattern cpuNamePattern = Pattern.compile(CPU_DIR_PATTERN);
                // Keeps entries named cpu followed by digits, such as cpu0. listFiles returns null
                // when the directory cannot be listed, which leaves the count at 0.
                cpuFiles = cpuInfo.listFiles(new FilenameFilter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean accept(File dir, String name) {
                        if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, 12001, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, 12001, new Class[]{File.class, String.class}, Boolean.TYPE);
                        }
                        return cpuNamePattern.matcher(name).matches();
                    }
                });
            }catch (Throwable throwable) {
                // Ignored
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }

            // Find the number of cores from the files we found
            cpuCount = cpuFiles == null ? cpuCount : cpuFiles.length;
            // Choose the higher number of cores, but never return lower than 1
            int availableCount = Math.max(1, Runtime.getRuntime().availableProcessors());
            // Example: 8 cpuN entries and 6 available processors give max(6, 8) = 8, then min(4,
            // 8) = 4. The default pool then gets 4 core threads and 9 maximum threads.
            cpuCount = Math.max(availableCount, cpuCount);
            // Return no more than MAX_CPU_CORES
            cachedCpuCount = Math.min(MAX_CPU_CORES, cpuCount);
        }
        return cachedCpuCount;
    }
    private static final String CPU_DIR_PATTERN = "cpu[0-9]+";

    //Directory where kernel stores cpu info
    private static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";

    Scheduler getImmediateScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11995, new Class[0], Scheduler.class)) {
            return (Scheduler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11995, new Class[0], Scheduler.class);
        }
        if (immediateScheduler == null) {
            // Wraps the pool that getExecutor returns for IMMEDIATE. Rx work reaches it as plain
            // runnables, without ThreadTask names.
            immediateScheduler = Schedulers.from(getExecutor(TaskType.IMMEDIATE));
        }
        return immediateScheduler;
    }

    Scheduler getNormalScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11996, new Class[0], Scheduler.class)) {
            return (Scheduler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11996, new Class[0], Scheduler.class);
        }
        if (normalScheduler == null) {
            // Built on first call from the default pool and returned from the cache afterwards.
            normalScheduler = Schedulers.from(getExecutor(TaskType.NORMAL));
        }
        return normalScheduler;
    }

    Scheduler getBackgroundScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11997, new Class[0], Scheduler.class)) {
            return (Scheduler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11997, new Class[0], Scheduler.class);
        }
        if (backgroundScheduler == null) {
            // Built on first call from the background pool, so Rx work sent here runs on
            // low-priority daemon threads.
            backgroundScheduler = Schedulers.from(getExecutor(TaskType.BACKGROUND));
        }
        return backgroundScheduler;
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {

    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {

    }
}
