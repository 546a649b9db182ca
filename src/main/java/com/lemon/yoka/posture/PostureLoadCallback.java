/*
 * Load result callback: it gets a PostureRepository on success or an int code on failure.
 */
package com.lemon.yoka.posture;

public interface PostureLoadCallback {

    void onLoaded(PostureRepository repository);

    void onFailure(int code);
}
