/*
 * Declares the log tag that CameraTypeManager passes to Logger2.
 */
package com.lemon.yoka.camera2

const val TAG = "CameraTypeOperation"
