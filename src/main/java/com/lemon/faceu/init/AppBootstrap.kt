/*
 * Stores the application and one shared app name in the common config first, then in the UI
 * module.
 */
package com.lemon.faceu.init

import android.app.Application
import com.lemon.ltcommon.DefaultAppConfig
import com.lemon.ltui.UiModule

object AppBootstrap {
    @JvmStatic fun init(context: Application) {
        DefaultAppConfig.init(context, "yoka")
        UiModule.init(context, "yoka")
    }
}
