/*
 * Runs a subclass's setup once behind a shared flag and logs how long performInit took in
 * milliseconds; subclasses supply performInit, and callers enter through init or initModule.
 */
package com.lemon.yoka.analytics

import android.content.Context
import com.lemon.faceu.sdk.utils.Logger2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description 模块初始化基础实现类
 */
abstract class ModuleInitializer {
    companion object {
        private const val TAG = "ModuleInit"
    }

    @Volatile
    var mInited: AtomicBoolean = AtomicBoolean(false)

    open fun init(context: Context) {
        initModule(context, false)
    }

    fun initModule(context: Context, force: Boolean) {
        // getAndSet sets the flag before the work runs, so only the first call gets through unless
        // force is true, and a throwing performInit still leaves the flag set.
        if (!mInited.getAndSet(true) || force) {
            val start = System.currentTimeMillis()
            performInit(context)
            val end = System.currentTimeMillis()
            Logger2.debug(TAG, "ModuleInit, module name = %s, init cost = %d", javaClass.simpleName, (end - start))
        }
    }

    abstract fun performInit(context: Context)



}
