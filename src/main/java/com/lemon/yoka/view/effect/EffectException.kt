/*
 * Unchecked, subclassable exception that takes no message or cause.
 */
package com.lemon.yoka.view.effect

open class EffectException : RuntimeException()
