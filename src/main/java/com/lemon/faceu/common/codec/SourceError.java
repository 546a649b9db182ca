/*
 * Exception from a media source; it keeps the original exception for getError and passes the
 * domain and message to MediaException's constructor.
 */
package com.lemon.faceu.common.codec;

import com.lemon.faceu.sdk.media.MediaException;
import com.meituan.robust.ChangeQuickRedirect;

public class SourceError extends MediaException {
    public static ChangeQuickRedirect changeQuickRedirect;
    Exception error;

    public SourceError(Exception e, String domain, String msg) {
        super(domain, msg);
        this.error = e;
    }

    public Exception getError() {
        return error;
    }
}
