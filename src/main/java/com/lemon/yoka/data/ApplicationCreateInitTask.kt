/*
 * Runs startup work once per process. init records the start time and initializes MMKV in every
 * process. Only in the main process does it also report a startup marker, initialize AppBootstrap
 * and run LaunchInitManager.
 */
package com.lemon.yoka.data

import android.app.Application
import com.lemon.faceu.common.launchlog.TimeMonitor
import com.lemon.faceu.init.AppBootstrap
import com.lemon.faceu.monitor.NoOpReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.mmkv.MMKV

object ApplicationCreateInitTask {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Set before any work runs, so a nested call made while initialization is still in progress
     * returns early.
     */
    private var initialized = false;

    var TAG = "ApplicationCreateInitTask"
        private set

    fun init(application: Application) {

        if (PatchProxy.isSupport(arrayOf<Any?>(application), this, changeQuickRedirect, false, 5997, arrayOf<Class<*>>(Application::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(application), this, changeQuickRedirect, false, 5997, arrayOf<Class<*>>(Application::class.java), Void.TYPE);
            return;
        }
        if (initialized) return

        initialized = true


        // Taken before MMKV starts, so the recorded launch time includes MMKV's setup.
        TimeMonitor.startTime = System.currentTimeMillis() // 记录开始时间

        // Runs in every process, before the main-process check.
        MMKV.initialize(application) // mmkv 库
        if (FuApplication.isMainProcess(application)) {
            initMainProcessComponents(application)
        }
    }

    private fun initMainProcessComponents(application: Application) {
        if (PatchProxy.isSupport(arrayOf<Any?>(application), this, changeQuickRedirect, false, 5998, arrayOf<Class<*>>(Application::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(application), this, changeQuickRedirect, false, 5998, arrayOf<Class<*>>(Application::class.java), Void.TYPE);
            return;
        }

        NoOpReporter.getInstance().reportError("application_oncreate_time");
        // Uses FuApplication's shared instance, not the application argument.
        AppBootstrap.init(FuApplication.getInstance())
        val launchInitTaskManager = LaunchInitManager(application)
        // A new manager is created on each call, which the flag above limits to one.
        launchInitTaskManager.initApp()
    }
}
