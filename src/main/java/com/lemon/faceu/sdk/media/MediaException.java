/*
 * Carries a media error with an extra info string kept beside the usual message or cause. As a
 * RuntimeException it need not be caught, even where methods declare it.
 */
package com.lemon.faceu.sdk.media;

import com.meituan.robust.ChangeQuickRedirect;

public class MediaException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept apart from getMessage, and only getInfo returns it. The single-argument constructor
     * leaves message and cause null, so then this is the only text.
     */
    private String info;

    public MediaException(String info, String detail) {
        super(detail);
        this.info = info;
    }

    public MediaException(String info, Exception origin) {
        super(origin);
        this.info = info;
    }

    public MediaException(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
