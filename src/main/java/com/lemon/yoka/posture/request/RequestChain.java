/*
 * Link in a request chain, handed the callback that receives results.
 */
package com.lemon.yoka.posture.request;

import com.lemon.yoka.posture.PostureLoadCallback;

public interface RequestChain {
    void setCallback(PostureLoadCallback callback);
}
