/*
 * Wraps another Throwable as the cause of a new Exception.
 */
package com.lemon.media.recorder

class AudioRecorderException(cause: Throwable) : Exception(cause)
