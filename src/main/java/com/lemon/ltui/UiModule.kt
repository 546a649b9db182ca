/*
 * Declares the UI module as a singleton object that inherits AppConfig.
 */
package com.lemon.ltui

import com.lemon.ltcommon.AppConfig

object UiModule : AppConfig()
