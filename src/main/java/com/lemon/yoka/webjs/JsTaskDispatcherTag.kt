/*
 * Defines one constant string used as a log tag.
 */
package com.lemon.yoka.webjs

object JsTaskDispatcherTag {
    const val TAG = "JsTaskDispatcher"
}
