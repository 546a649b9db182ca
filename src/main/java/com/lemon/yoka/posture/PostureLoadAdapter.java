/*
 * Implements RequestChain with an empty setCallback, so any callback given to it is never called
 * from here.
 */
package com.lemon.yoka.posture;

import com.lemon.yoka.posture.request.RequestChain;

public class PostureLoadAdapter implements RequestChain {

    @Override
    public void setCallback(PostureLoadCallback callback) {
        // default no implementation
    }
}
