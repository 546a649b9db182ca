/*
 * Pairs a register and unregister call for a target type.
 */
package com.lemon.ltcommon.permission

interface Registrar<T> {
    fun register(target: T)

    fun unregister(target: T)
}
