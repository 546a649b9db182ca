/*
 * Keeps a list of substrings and treats a URL as ignored when it contains any of them.
 */
package com.lm.components.network.ttnet.filter

class IgnoreElementList : IgnoreList {

    private val ignoreElements: MutableList<String> = mutableListOf()

    override fun isIgnored(element: String): Boolean {
        ignoreElements.forEach {
            if (element.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * 动态修改参数
     */
    override fun updateIgnoreAddCommomParamsList(ignoreElement: String, isRemove: Boolean) {
        if (isRemove) {
            // Removes only the first match, while add keeps duplicates, so an element added twice
            // stays ignored after one removal.
            ignoreElements.remove(ignoreElement)
        } else {
            ignoreElements.add(ignoreElement)
        }
    }
}
