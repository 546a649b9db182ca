/*
 * Callback pair for a PostureObserver being added or removed.
 */
package com.lemon.yoka.posture;

public interface PostureListener {

    void onAdded(PostureObserver inserter);

    void onRemoved(PostureObserver remover);
}
