/*
 * Publish outcome callbacks: success with no data, or an error with a code, a message and a
 * detail.
 */
package com.lemon.yoka.decorate;

public interface PublishCallback {
    void onPublishDone();
    void onPublishError(int code, String message, String detail);
}
