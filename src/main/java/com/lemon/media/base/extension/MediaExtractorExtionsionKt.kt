@file:JvmName("MediaExtractorExtionsionKt")

package com.lemon.media.base.extension

import android.media.MediaExtractor
import android.media.MediaFormat
import com.lemon.media.MediaCore

fun MediaExtractor.setDataSourceEx(inputPath: String) {
    if (inputPath.startsWith("asset://")) {
        val afd = MediaCore.context.assets.openFd(inputPath.substring("asset://".length))
        try {
            // A negative declared length means the asset's length is unknown, so the whole
            // descriptor is passed instead of a byte range.
            if (afd.declaredLength < 0) {
                setDataSource(afd.fileDescriptor)
            } else {
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
            }
        } finally {
            afd.close()
        }
    } else {
        setDataSource(inputPath)
    }
}

fun MediaExtractor.findFirstVideoTrack(): IndexedValue<MediaFormat> {
    // The index from withIndex equals the track index, because the formats are mapped in order
    // from 0 until trackCount.
    return (0 until trackCount).map(this::getTrackFormat).withIndex()
        .firstOrNull { it.value.getString(MediaFormat.KEY_MIME).contains("video/") }
        ?: throw IllegalStateException("media does not contain video track")
}

fun MediaExtractor.findFirstAudioTrack(): IndexedValue<MediaFormat> {
    return (0 until trackCount).map(this::getTrackFormat).withIndex()
        .firstOrNull { it.value.getString(MediaFormat.KEY_MIME).contains("audio/") }
        ?: throw IllegalStateException("media does not contain audio track")
}
