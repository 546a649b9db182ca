/*
 * Playback-specific media error that passes its message, and optional cause string, straight to
 * the SDK MediaException base.
 */
package com.lemon.faceu.common.codec;

public class MediaPlaybackException extends com.lemon.faceu.sdk.media.MediaException {
	public MediaPlaybackException(String msg, String cause) {
		super(msg, cause);
	}
	
	public MediaPlaybackException(String msg) {
		super(msg);
	}
}
