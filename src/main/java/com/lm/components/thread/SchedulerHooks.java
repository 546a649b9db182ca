/*
 * Points RxJava's computation, IO and new-thread schedulers at ThreadPoolManager's pools, in two
 * ways. overrideDefaultSchedulers writes scheduler objects into the static fields of Schedulers by
 * reflection. inject registers RxJavaPlugins handlers that RxJava consults when
 * Schedulers.computation(), io() or newThread() is called. Both use the same mapping: computation
 * goes to the background pool, IO goes to the pool used for IMMEDIATE tasks, and new thread goes
 * to the default pool. Every scheduler is fetched from the ThreadPoolManager singleton, which
 * builds it and its pool on first request.
 */
package com.lm.components.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 *      RXJava线程池统一处理，切换Scheduler
 *
 */

public final class SchedulerHooks {

    public static ChangeQuickRedirect changeQuickRedirect;
    static final String SINGLE_NAME = "SINGLE";
    /**
     * Must match a field name in Schedulers exactly, since setSchedulerField looks the field up by
     * this string.
     */
    static final String COMPUTATION_NAME = "COMPUTATION";
    static final String IO_NAME = "IO";
    static final String TRAMPOLINE_NAME = "TRAMPOLINE";
    static final String NEW_THREAD_NAME = "NEW_THREAD";

    public static void overrideDefaultSchedulers() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11975, new Class[0], Void.TYPE);
        } else {
            // Each getter builds its scheduler, and the pool behind it, on the first request and
            // returns the cached one afterwards.
            setSchedulerField(COMPUTATION_NAME, ThreadPoolManager.getInstance().getBackgroundScheduler());
            setSchedulerField(IO_NAME, ThreadPoolManager.getInstance().getImmediateScheduler());
            setSchedulerField(NEW_THREAD_NAME, ThreadPoolManager.getInstance().getNormalScheduler());
        }
    }

    private static void setSchedulerField(String fieldName, Scheduler scheduler) {
        if (PatchProxy.isSupport(new Object[]{fieldName, scheduler}, null, changeQuickRedirect, true, 11976, new Class[]{String.class, Scheduler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fieldName, scheduler}, null, changeQuickRedirect, true, 11976, new Class[]{String.class, Scheduler.class}, Void.TYPE);
            return;
        }
        try {
            // getField finds only public fields. A missing name throws NoSuchFieldException, which
            // is printed below, and Schedulers keeps its old value.
            Field field = Schedulers.class.getField(fieldName);
            field.setAccessible(true);
            // Clear the final flag so the static scheduler field can be replaced
            Field fieldMod = Field.class.getDeclaredField("modifiers");
            fieldMod.setAccessible(true);
            // Clears FINAL in this Field object's modifier bits so that the following set call
            // does not refuse to write a final static field.
            fieldMod.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            // The target is null because the field is static; every later read of the field in
            // this process sees the new scheduler.
            field.set(null, scheduler);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setter replaces any handler registered before. The Scheduler that RxJava passes in is
     * ignored by all three handlers, which always return a ThreadPoolManager scheduler instead.
     */
    public static void inject() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11977, new Class[0], Void.TYPE);
        } else {
            RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public Scheduler apply(Scheduler scheduler) throws Exception {
                    // Delegates to getScheduler, where the PatchProxy check runs before the
                    // lookup.
                    return getScheduler(scheduler);
                }

                public Scheduler getScheduler(Scheduler scheduler) {
                    if (PatchProxy.isSupport(new Object[]{scheduler}, this, changeQuickRedirect, false, 11978, new Class[]{Scheduler.class}, Scheduler.class)) {
                        return (Scheduler) PatchProxy.accessDispatch(new Object[]{scheduler}, this, changeQuickRedirect, false, 11978, new Class[]{Scheduler.class}, Scheduler.class);
                    }
                    return ThreadPoolManager.getInstance().getBackgroundScheduler();
                }
            });

            RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Scheduler apply(Scheduler scheduler) throws Exception {
                    // IO work therefore runs on the same pool that getExecutor returns for
                    // IMMEDIATE, IO, NETWORK and DATABASE.
                    return getScheduler(scheduler);
                }

                public Scheduler getScheduler(Scheduler scheduler) {
                    if (PatchProxy.isSupport(new Object[]{scheduler}, this, changeQuickRedirect, false, 11979, new Class[]{Scheduler.class}, Scheduler.class)) {
                        return (Scheduler) PatchProxy.accessDispatch(new Object[]{scheduler}, this, changeQuickRedirect, false, 11979, new Class[]{Scheduler.class}, Scheduler.class);
                    }
                    return ThreadPoolManager.getInstance().getImmediateScheduler();
                }
            });
            RxJavaPlugins.setNewThreadSchedulerHandler(new Function<Scheduler, Scheduler>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Scheduler apply(Scheduler scheduler) throws Exception {
                    return getScheduler(scheduler);
                }

                public Scheduler getScheduler(Scheduler scheduler) {
                    if (PatchProxy.isSupport(new Object[]{scheduler}, this, changeQuickRedirect, false, 11980, new Class[]{Scheduler.class}, Scheduler.class)) {
                        return (Scheduler) PatchProxy.accessDispatch(new Object[]{scheduler}, this, changeQuickRedirect, false, 11980, new Class[]{Scheduler.class}, Scheduler.class);
                    }
                    // New-thread requests share the bounded default pool and do not each get a
                    // fresh thread.
                    return ThreadPoolManager.getInstance().getNormalScheduler();
                }
            });
        }
    }
}
