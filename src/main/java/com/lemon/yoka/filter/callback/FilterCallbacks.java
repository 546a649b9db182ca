/*
 * Groups three listener interfaces: errors carry a numeric code, progress gives current and total
 * plus a final result, and state changes give orientation and old and new states.
 */
package com.lemon.yoka.filter.callback;

public class FilterCallbacks {
    public interface ErrorListener {
        void onError(long errorCode);
    }

    public interface ProgressListener {
        void onProgress(long currentProgress, long total);
        void onFinished(boolean result);
    }

    public interface StateListener {
        void onStateReady();
        void onStateChanged(boolean isPortrait, int oldState, int newState);
    }
}
