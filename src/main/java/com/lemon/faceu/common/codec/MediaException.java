/*
 * Codec-package media error that passes its message, and optional cause text, unchanged to the SDK
 * MediaException constructors.
 */
package com.lemon.faceu.common.codec;

public class MediaException extends com.lemon.faceu.sdk.media.MediaException {
	public MediaException(String msg, String cause) {
		super(msg, cause);
	}
	
	public MediaException(String msg) {
		super(msg);
	}
}
