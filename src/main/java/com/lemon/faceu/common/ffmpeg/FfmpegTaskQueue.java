/*
 * Runs queued ffmpeg command strings one at a time. enqueue and cancel may be called from any
 * thread: they touch taskQueue only under the instance lock and then post a message to a Handler
 * on the main looper, so currentTask and disposable change only on the main thread. Each execute
 * message takes the next task only when none is running, passes its command to
 * FFmpegServiceHelper.checkFFmpegService, and observes the Boolean result on the main thread.
 * Success or error reports to the task's callback, clears currentTask and posts another execute
 * message, so the queue drains task after task. A cancelled task never gets a callback.
 */
package com.lemon.faceu.common.ffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * 执行ffmpeg任务的队列. 控制执行中的ffmpeg任务在同一时刻只会有至多1个
 */
public class FfmpegTaskQueue {
    /**
     * ENQUEUE is posted by enqueue, EXECUTE by requestNext, and CANCEL by cancel, which carries
     * the task id in obj.
     */
    final static int MSG_ENQUEUE = 0x1;
    final static int MSG_EXECUTE = 0x2;
    final static int MSG_CANCEL = 0x3;

    final static String TAG = "ffmpeg";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The id is the random UUID that enqueue returns; cancel matches on it.
     */
    private class Task {
        String id;
        String command;
        ResultCallback callback;
    }

    public interface ResultCallback {
        /**
         * ffmpeg任务执行结果的回调接口
         * @param taskId  任务id
         * @param success 是否执行成功
         */
        void onResult(String taskId, boolean success);
    }

    /**
     * All three messages are handled on the main looper, so scheduling, cancelling and finishing a
     * task never overlap.
     */
    private class TaskHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TaskHandler() {
            super(Looper.getMainLooper()); // 在主线程处理
        }

        @Override
        public void handleMessage(Message msg) {
            // When PatchProxy reports a patch for this method, the call is dispatched through
            // changeQuickRedirect and the body below is skipped; the same guard opens every method
            // here.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 927, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 927, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ENQUEUE: {
                    scheduleIfIdle();
                    break;
                }
                case MSG_EXECUTE: {
                    runNextTask();
                    break;
                }
                // If nothing is running after the removal, either because the running task was the
                // one cancelled or because none was running, an execute message starts the next
                // waiting task. Otherwise the running task posts it when it finishes.
                case MSG_CANCEL: {
                    removeTask((String) msg.obj);
                    if (currentTask == null) {
                        requestNext();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Subscription of the running task; disposing it keeps that task's result from reaching the
     * consumers below.
     */
    private Disposable disposable;
    private Handler mHandler = new TaskHandler();
    /**
     * Shared with caller threads, so every access is under synchronized(this); currentTask is not
     * in the queue while it runs.
     */
    private Queue<Task> taskQueue = new LinkedList<>();
    private Task currentTask;

    static volatile FfmpegTaskQueue instance;

    public static FfmpegTaskQueue getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 917, new Class[0], FfmpegTaskQueue.class)) {
            return (FfmpegTaskQueue) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 917, new Class[0], FfmpegTaskQueue.class);
        }
        // Double-checked locking: volatile makes the instance created inside the lock visible to
        // threads that read it outside the lock.
        if (instance == null) {
            synchronized (FfmpegTaskQueue.class) {
                if (instance == null) {
                    instance = new FfmpegTaskQueue();
                }
            }
        }
        return instance;
    }

    /**
     * @param command  ffmpeg命令字符串
     * @param callback 回调接口
     * @return 任务id
     */
    public String enqueue(String command, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{command, callback}, this, changeQuickRedirect, false, 918, new Class[]{String.class, ResultCallback.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{command, callback}, this, changeQuickRedirect, false, 918, new Class[]{String.class, ResultCallback.class}, String.class);
        }
        // The id is returned at once, before the task runs, so the caller can cancel it while it
        // waits or runs.
        String taskId = UUID.randomUUID().toString();
        Task task = new Task();
        task.command = command;
        task.callback = callback;
        task.id = taskId;
        synchronized (this) {
            taskQueue.add(task);
        }
        // Only schedules. Whether the task starts now is decided later on the main thread by
        // scheduleIfIdle.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_ENQUEUE;
        mHandler.sendMessage(msg);
        return taskId;
    }

    /**
     * 取消执行任务
     */
    public void cancel(String taskId) {
        if (PatchProxy.isSupport(new Object[]{taskId}, this, changeQuickRedirect, false, 919, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskId}, this, changeQuickRedirect, false, 919, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Cancelling is asynchronous: a task that finishes before this message is handled still
        // has its callback called.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_CANCEL;
        msg.obj = taskId;
        mHandler.sendMessage(msg);
    }

    private void removeTask(String taskId) {
        if (PatchProxy.isSupport(new Object[]{taskId}, this, changeQuickRedirect, false, 920, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskId}, this, changeQuickRedirect, false, 920, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A running task is disposed and cleared without any callback. A queued task is dropped at
        // its first match, and an unknown id changes nothing.
        if (currentTask != null && currentTask.id.equals(taskId)) {
            if (disposable != null) { // 把正在执行的任务取消
                disposable.dispose();
                disposable = null;
            }
            currentTask = null;
            return;
        }
        synchronized (this) {
            for (Task task : taskQueue) {
                if (taskId.equals(task.id)) {
                    // The break right after the removal stops the for-each loop before its
                    // iterator could throw ConcurrentModificationException.
                    taskQueue.remove(task);
                    break;
                }
            }
        }
    }

    private void runNextTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 921, new Class[0], Void.TYPE);
            return;
        }
        // At most one task runs. Extra execute messages, for example one from ENQUEUE and one from
        // CANCEL, return here harmlessly.
        if (currentTask != null) {
            return;
        }
        synchronized (this) {
            currentTask = taskQueue.poll();
        }

        // An empty queue leaves the runner idle until the next enqueue posts ENQUEUE.
        if (currentTask == null) {
            return;
        }

        // Drops any earlier subscription before its reference is overwritten.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // observeOn brings the result back to the main thread, where currentTask is also changed
        // by the handler, so the consumers read the task that is still running.
        disposable = FFmpegServiceHelper.checkFFmpegService(currentTask.command)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleResult(aBoolean);
                    }

                    // The callback runs before currentTask is cleared. Because requestNext only
                    // posts a message, the next task starts after this method returns.
                    public void handleResult(Boolean successful) {
                        if (PatchProxy.isSupport(new Object[]{successful}, this, changeQuickRedirect, false, 925, new Class[]{Boolean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{successful}, this, changeQuickRedirect, false, 925, new Class[]{Boolean.class}, Void.TYPE);
                            return;
                        }
                        // currentTask is read when the callback runs; it is still this task
                        // because cancelling it disposes this subscription and no other task
                        // starts while it runs.
                        notifyResult(currentTask, successful);
                        currentTask = null;
                        requestNext();
                    }
                }, new Consumer<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // The error path logs the command and then advances the queue exactly like a
                    // failed result: the callback gets false and the next task is requested.
                    public void handleError(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 926, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 926, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        Logger2.errorWithTrace(TAG, "failed to excute ffmpeg:" + currentTask.command, t);
                        notifyResult(currentTask, false);
                        currentTask = null;
                        requestNext();
                    }
                });
    }

    /**
     * For example, if three tasks are enqueued while one runs, each ENQUEUE finds currentTask set
     * and does nothing. When the running task finishes, its requestNext takes the next one.
     */
    private void scheduleIfIdle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 922, new Class[0], Void.TYPE);
            return;
        }
        if (currentTask == null) {
            requestNext();
        }
    }

    private void notifyResult(Task task, boolean isSucceed) {
        if (PatchProxy.isSupport(new Object[]{task, new Byte(isSucceed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 923, new Class[]{Task.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task, new Byte(isSucceed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 923, new Class[]{Task.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The callback may be null, so a task can be enqueued just to run without reporting.
        if (task != null && task.callback != null) {
            task.callback.onResult(task.id, isSucceed);
        }
    }

    private void requestNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 924, new Class[0], Void.TYPE);
            return;
        }
        // Posting instead of calling runNextTask directly defers the next task to a later
        // main-thread message, after the current handler or consumer has returned.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_EXECUTE;
        mHandler.sendMessage(msg);
    }
}
