/*
 * Callbacks for the four share outcomes, relayed to callers through ShareCallbackHolder.
 */
package com.lemon.share;

public interface ShareListener {

    void onSuccess();

    void onError(int resultCode, String message);

    void onCancel();

    void onFailure();
}
