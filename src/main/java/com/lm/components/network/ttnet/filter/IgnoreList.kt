/*
 * Describes URL filtering by substring; isRemove defaults to false, so a one-argument update adds.
 */
package com.lm.components.network.ttnet.filter

interface IgnoreList {

    /**
     * 中间件，对于url忽略。如果url包含list中的元素则返回true
     */
    fun isIgnored(element: String): Boolean

    /**
     * 动态添加不需要拼接公参的请求url
     */
    fun updateIgnoreAddCommomParamsList(ignoreElement: String, isRemove: Boolean = false)

}
