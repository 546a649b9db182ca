/*
 * Decodes the first video track of the input file, sending output to the required Surface.
 */
package com.lemon.media.extractor

import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import com.lemon.media.base.extension.findFirstVideoTrack

class VideoExtractor(inputPath: String, outputSurface: Surface, callback: (exception: Exception?) -> Unit) :
        BaseExtractor(inputPath, outputSurface, callback) {

    override fun findTrack(extractor: MediaExtractor): Pair<Int, MediaFormat> {
        // The Surface given to the constructor is passed to the decoder created from this track's
        // format.
        return extractor.findFirstVideoTrack()
    }

}
