/*
 * Queues tasks and consumes them on a small pool of threads that start on demand and exit after
 * sitting idle. add puts a task on a blocking queue and starts a worker when none exists or fewer
 * than maxThreads are running. Each worker polls the queue, asks the task whether it should run,
 * and if so posts it to a Handler, so process() runs on the looper's thread rather than on the
 * worker. setPaused holds workers at the top of their loop until it is called again with false,
 * using the shared lock.
 */
package com.lemon.yoka.gallery.cache;

import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.sdk.utils.Logger2;

import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * @brief 通用队列任务消费线程
 *         支持线程数量、线程优先级的配置
 */
public class QueueWorker {
    static final String TAG = "QueueWorkerThread";

    public interface Task {
        /**
         * 任务执行条件判断，如果判断返回true则执行进入process处理
         *
         * @return 是否需要处理该任务
         */
        boolean shouldProcess();

        /**
         * 任务处理函数
         *
         * @return 处理执行结果
         */
        boolean process();
    }
    /**
     * A worker exits after 60 empty polls in a row of 2000 ms each, roughly two minutes without
     * work.
     */
    static final int MAX_IDLE_POLLS = 60;
    static final int POLL_TIMEOUT_MS = 2000;
    /**
     * offer waits at most 1 ms before add reports failure.
     */
    static final long OFFER_TIMEOUT_MS = 1;

    LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();

    boolean paused = false;
    int maxThreads = 1;
    int priority = Thread.MIN_PRIORITY;
    String name = "";
    /**
     * Zero-length array used only as the monitor for pausing and resuming.
     */
    Object lock = new byte[0];
    // WorkerThread线程池
    Vector<WorkerThread2> workers = new Vector<WorkerThread2>();

    WorkHandler handler;

    public QueueWorker(int priority, String name) {
        // Looper.myLooper() is the calling thread's looper, so tasks built by these constructors
        // run process() on the thread that created the worker.
        this(priority, name, 1, Looper.myLooper());

    }

    public QueueWorker(int priority, String name, int maxThread) {
        this(priority, name, maxThread, Looper.myLooper());
    }

    public QueueWorker(int priority, String name, int maxThreads,
                       Looper looper) {
        super();
        this.maxThreads = maxThreads;
        this.name = name;
        this.priority = priority;
        this.handler = new WorkHandler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    ((Task) msg.obj).process(); // 异步处理
                }
            }
        };
    }

    public int pendingCount() {
        return tasks.size();
    }

    public void clear() {
        tasks.clear();
    }

    /**
     * Returns 0 on success, -1 for a null task, -2 when offer times out, and -3 when offer throws,
     * for example on interrupt.
     */
    public int add(Task r) {
        if (r == null) {
            Logger2.error(TAG, "add empty thread object");
            return -1;
        } else {
            try {
                if (!tasks.offer(r, OFFER_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    Logger2.error(TAG, "add To Queue failed");
                    return -2;
                }
            } catch (Exception e) {
                Logger2.error(TAG, "add To Queue failed :" + e.getMessage());
                e.printStackTrace();
                return -3;
            }
            // 从空闲到有任务则新启动一个线程
            if (workers.size() == 0 || (tasks.size() > 0 && maxThreads > workers.size())) {
                new WorkerThread2().start();
            }
        }
        return 0;
    }

    @Deprecated
    public boolean isIdle() {
        return workers == null || workers.size() == 0;
    }

    public void setPaused(boolean p) {
        synchronized (lock) {
            paused = p;
            if (!paused) {
                // A resumed worker returns from its single wait and goes on polling.
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    //--------------------------------------------------------------------
    // 内部类
    //--------------------------------------------------------------------

    final class WorkerThread2 extends Thread {

        /**
         * Remaining empty polls before this thread leaves the pool.
         */
        int idleRounds = MAX_IDLE_POLLS;

        WorkerThread2() {
            super(name);
            setPriority(priority);
            workers.add(this);
        }

        public void run() {
            while (idleRounds > 0) {
                // if paused, just wait
                synchronized (lock) {
                    try {
                        // Pausing is checked only once per loop, so a worker already past this
                        // point still takes one more task.
                        if (paused) {
                            lock.wait();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                Task t = null; // 阻塞等待消息
                try {
                    // poll returns null after 2 s with no task, and that counts as one idle round.
                    t = tasks.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (t == null) {
                    --idleRounds;
                } else {
                    // Any task resets the idle countdown, even one that shouldProcess rejects.
                    idleRounds = MAX_IDLE_POLLS;
                    if (t.shouldProcess()) {
                        // A task rejected by shouldProcess is dropped without being processed.
                        handler.sendMessage(handler.obtainMessage(0, t));
                    }
                }
            }
            workers.remove(this); // 该线程为无用线程则从线程池删除
            // A task queued while this worker was leaving still needs a worker to run it.
            if (tasks.size() > 0 && (workers.size() == 0 || maxThreads > workers.size())) {
                new WorkerThread2().start();
            }
        }
    }
}
