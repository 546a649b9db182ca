/*
 * Decodes the first audio track of the input file using BaseExtractor's thread, with no output
 * Surface.
 */
package com.lemon.media.extractor

import android.media.MediaExtractor
import android.media.MediaFormat
import com.lemon.media.base.extension.findFirstAudioTrack

class AudioExtractor(inputPath: String, callback: (exception: Exception?) -> Unit) :
        BaseExtractor(inputPath, callback = callback) {

    /**
     * Chooses the first audio track; BaseExtractor selects this index and builds the decoder from
     * this format.
     */
    override fun findTrack(extractor: MediaExtractor): Pair<Int, MediaFormat> {
        return extractor.findFirstAudioTrack()
    }
}
