/*
 * Base for chained posture requests. Each request holds a parent to ask next and a callback for
 * results, and it can itself act as a callback, with empty defaults.
 */
package com.lemon.yoka.posture.request;

import com.lemon.yoka.posture.PostureLoadCallback;
import com.lemon.yoka.posture.PostureRepository;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AbstractPostureRequest implements RequestChain, PostureLoadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected RequestChain parent;
    protected PostureLoadCallback callback;

    public void setParent(AbstractPostureRequest parent){
        this.parent = parent;
    }

    /**
     * Stores the callback without going through setCallback, which subclasses override to start
     * loading.
     */
    public void bindCallback(PostureLoadCallback callback){
        this.callback = callback;
    }

    @Override
    public void setCallback(PostureLoadCallback callback){
        this.callback = callback;
    }

    @Override
    public void onLoaded(PostureRepository postureRepository) {}

    @Override
    public void onFailure(int errCode) {}
}
