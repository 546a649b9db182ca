/*
 * Singleton config whose init stores the application and name, then registers AppLifecycle with
 * it.
 */
package com.lemon.ltcommon

import android.app.Application
import com.lemon.ltcommon.permission.AppLifecycle

object DefaultAppConfig : AppConfig() {

    override fun init(context: Application, appName: String) {
        super.init(context, appName)
        AppLifecycle.register(context)
    }
}
