/*
 * Holds the application and the app name, which init must set before either is read.
 */
package com.lemon.ltcommon

import android.app.Application

open class AppConfig {

    lateinit var application: Application
    lateinit var appName: String

    open fun init(context: Application, appName: String) {
        this.application = context
        this.appName = appName
    }
}
