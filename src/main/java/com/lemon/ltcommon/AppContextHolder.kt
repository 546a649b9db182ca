/*
 * Exposes the app context to Java; reading it before DefaultAppConfig.init throws.
 */
@file:JvmName("AppContextHolder")

package com.lemon.ltcommon

val applicationContex = DefaultAppConfig.application.applicationContext
