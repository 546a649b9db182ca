package com.lemon.yoka.posture;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.yoka.posture.request.AbstractPostureRequest;
import com.lemon.yoka.posture.request.NetPostureRequest;
import com.lemon.yoka.posture.request.PostureLoader;
import com.lemon.yoka.posture.request.RequestChain;

/**
 * A request chain of its own, linked as PostureFacade's shared one: the posture database first,
 * then the posture server. Setting the callback starts the load.
 */
public class DefaultRequestChain implements RequestChain {
    private final AbstractPostureRequest head;

    public DefaultRequestChain() {
        head = new PostureLoader();
        head.setParent(new NetPostureRequest(ApiConfig.POSTURE_URL));
    }

    @Override
    public void setCallback(PostureLoadCallback callback) {
        head.setCallback(callback);
    }
}
