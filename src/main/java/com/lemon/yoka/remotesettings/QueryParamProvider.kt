/*
 * Contract for one query parameter as a name and value pair, where null means there is none.
 */
package com.lemon.yoka.remotesettings

interface QueryParamProvider<T> {
    fun getQueryParam():Pair<String,T>?
}
