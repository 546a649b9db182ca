/*
 * An empty singleton object with no members.
 */
package com.lemon.ltcommon.permission

object Holder
