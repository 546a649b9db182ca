/*
 * Shared content-type strings and their parsed OkHttp media types, used for JSON request bodies
 * and streamed uploads.
 */
package com.lemon.faceu.common.scene;

import okhttp3.MediaType;

public class MediaTypes {
    public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    /**
     * Parsed once when the class loads.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse(CONTENT_TYPE_JSON);
    public static final String UTF8_CHARSET = "UTF-8";
    public static final String STREAM_CONTENT_TYPE = "application/stream";
    public static final MediaType STREAM_MEDIA_TYPE = MediaType.parse(STREAM_CONTENT_TYPE);
}
