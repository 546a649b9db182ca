/*
 * Static entry point to the app's threading. The handler getters fetch Handler objects of the
 * MAIN, BACKGROUND, IMMEDIATE and NORMAL kinds from the HandlerManager singleton. The task methods
 * pass runnables to the ThreadPoolManager singleton with a tag string, a TaskType priority and a
 * delay. Neither manager is cached here; each call fetches the singleton afresh, and the class
 * keeps no state beyond the patch hook field. initialize installs SchedulerHooks, and
 * runOnUIThread posts through the main handler.
 */
package com.lm.components.handler;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.lm.components.handler2.HandlerManager;
import com.lm.components.handler2.HandlerType;
import com.lm.components.handler2.TimedHandler;
import com.lm.components.thread.TaskType;
import com.lm.components.thread.SchedulerHooks;
import com.lm.components.thread.ThreadPoolManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class ThreadCenter {
    /**
     * When this Robust hook holds a patch that supports a method's id, that method's first branch
     * hands the call and its boxed arguments to the patch and returns without running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here stops even reflective instantiation, not just calls from outside the class.
     */
    private ThreadCenter() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * The no-argument getters pass null as the name, while the overloads pass the caller's
     * canonical class name. How the name affects the handler returned is decided inside
     * HandlerManager.getHandler.
     */
    public static Handler getMainHandler() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11931, new Class[0], Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11931, new Class[0], Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.MAIN, null);
    }

    public static Handler getMainHandler(@NonNull String classCanonicalName) {
        if(PatchProxy.isSupport(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11932, new Class[]{String.class}, Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11932, new Class[]{String.class}, Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.MAIN, classCanonicalName);
    }

    public static Handler getBackgroundHandler() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11933, new Class[0], Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11933, new Class[0], Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.BACKGROUND, null);
    }

    public static Handler getBackgroundHandler(@NonNull String classCanonicalName) {
        if(PatchProxy.isSupport(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11934, new Class[]{String.class}, Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11934, new Class[]{String.class}, Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.BACKGROUND, classCanonicalName);
    }

    public static Handler getImmediateHandler() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11935, new Class[0], Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11935, new Class[0], Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.IMMEDIATE, null);
    }

    public static Handler getImmediateHandler(@NonNull String classCanonicalName) {
        if(PatchProxy.isSupport(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11936, new Class[]{String.class}, Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11936, new Class[]{String.class}, Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.IMMEDIATE, classCanonicalName);
    }

    /**
     * getHandler is the unnamed form of getNormalHandler; both request HandlerType.NORMAL.
     */
    public static Handler getHandler() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11937, new Class[0], Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11937, new Class[0], Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.NORMAL, null);
    }

    public static Handler getNormalHandler(@NonNull String classCanonicalName) {
        if(PatchProxy.isSupport(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11938, new Class[]{String.class}, Handler.class)){
            return (Handler)PatchProxy.accessDispatch(new Object[]{classCanonicalName}, null, changeQuickRedirect, true, 11938, new Class[]{String.class}, Handler.class);
        }
        return HandlerManager.getInstance().getHandler(HandlerType.NORMAL, classCanonicalName);
    }

    /**
     * Unlike the other members this is an instance method. It asks HandlerManager.createHandler
     * for a handler of class c and the given type and returns it as Object, so callers must cast.
     */
    public Object getService(@NonNull Class<? extends TimedHandler> c, @NonNull HandlerType type) {
        if(PatchProxy.isSupport(new Object[]{c, type}, this, changeQuickRedirect, false, 11939, new Class[]{Class.class, HandlerType.class}, Object.class)){
            return PatchProxy.accessDispatch(new Object[]{c, type}, this, changeQuickRedirect, false, 11939, new Class[]{Class.class, HandlerType.class}, Object.class);
        }
        return HandlerManager.getInstance().createHandler(c, type);
    }

    //通用task，简化使用
    public static void postTask(Runnable r, String type) {
        if(PatchProxy.isSupport(new Object[]{r, type}, null, changeQuickRedirect, true, 11940, new Class[]{Runnable.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{r, type}, null, changeQuickRedirect, true, 11940, new Class[]{Runnable.class, String.class}, Void.TYPE);
            return;
        }
        // The tag string is passed through unchanged. Priority defaults to TaskType.NORMAL, and
        // delay 0 asks for no wait.
        ThreadPoolManager.getInstance().execute(r, type, TaskType.NORMAL, 0);
    }

    //通用task，自定义优先级
    public static void postTaskWithPriority(Runnable r, String type, TaskType priority) {
        if(PatchProxy.isSupport(new Object[]{r, type, priority}, null, changeQuickRedirect, true, 11941, new Class[]{Runnable.class, String.class, TaskType.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{r, type, priority}, null, changeQuickRedirect, true, 11941, new Class[]{Runnable.class, String.class, TaskType.class}, Void.TYPE);
            return;
        }
        // Same as postTask except that the caller chooses the TaskType.
        ThreadPoolManager.getInstance().execute(r, type, priority, 0);
    }

    //延时Task
    public static void postDelayedTask(Runnable r, String type, long delay) {
        if(PatchProxy.isSupport(new Object[]{r, type, new Long(delay)}, null, changeQuickRedirect, true, 11942, new Class[]{Runnable.class, String.class, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{r, type, new Long(delay)}, null, changeQuickRedirect, true, 11942, new Class[]{Runnable.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Keeps the NORMAL priority but forwards the caller's delay, in whatever unit
        // ThreadPoolManager.execute expects.
        ThreadPoolManager.getInstance().execute(r, type, TaskType.NORMAL, delay);
    }

    //自定义优先级延时任务
    public static void postDelayedTaskWithPriority(Runnable r, String type, TaskType priority, long delay) {
        if(PatchProxy.isSupport(new Object[]{r, type, priority, new Long(delay)}, null, changeQuickRedirect, true, 11943, new Class[]{Runnable.class, String.class, TaskType.class, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{r, type, priority, new Long(delay)}, null, changeQuickRedirect, true, 11943, new Class[]{Runnable.class, String.class, TaskType.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // All four post methods funnel into execute, varying only priority and delay.
        ThreadPoolManager.getInstance().execute(r, type, priority, delay);
    }

    //删除task
    public static void removeTask(Runnable r) {
        if(PatchProxy.isSupport(new Object[]{r}, null, changeQuickRedirect, true, 11944, new Class[]{Runnable.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{r}, null, changeQuickRedirect, true, 11944, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // Removal is by Runnable, so a caller must keep the reference it posted in order to cancel
        // it; how matching and already running tasks are handled is up to ThreadPoolManager.
        ThreadPoolManager.getInstance().removeTask(r);
    }

    //获取执行者
    public static ExecutorService getExecutor(TaskType type) {
        if(PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 11945, new Class[]{TaskType.class}, ExecutorService.class)){
            return (ExecutorService)PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 11945, new Class[]{TaskType.class}, ExecutorService.class);
        }
        // Returns the pool that ThreadPoolManager keeps for the given TaskType, letting callers
        // submit work directly and bypass the tag and delay arguments.
        return ThreadPoolManager.getInstance().getExecutor(type);
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11946, new Class[0], ScheduledExecutorService.class)){
            return (ScheduledExecutorService)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11946, new Class[0], ScheduledExecutorService.class);
        }
        // The SCHEDULER pool is cast to ScheduledExecutorService; if ThreadPoolManager ever
        // returned another kind of executor for that type, this throws ClassCastException.
        return (ScheduledExecutorService) ThreadPoolManager.getInstance().getExecutor(TaskType.SCHEDULER);
    }

    //初始化
    public static void initialize() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11947, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11947, new Class[0], Void.TYPE);
            return;
        }
        // Any Exception from SchedulerHooks.inject is printed and swallowed, so startup goes on
        // without the hooks. Errors that are not Exceptions still propagate.
        try {
            SchedulerHooks.inject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runOnUIThread(Runnable r) {
        if(PatchProxy.isSupport(new Object[]{r}, null, changeQuickRedirect, true, 11948, new Class[]{Runnable.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{r}, null, changeQuickRedirect, true, 11948, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        // Handler.post queues r on the handler's looper and returns at once, so r never runs
        // inline here, even when called from the thread that handler serves.
        getMainHandler().post(r);
    }
}
