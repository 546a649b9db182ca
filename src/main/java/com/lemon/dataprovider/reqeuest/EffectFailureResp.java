package com.lemon.dataprovider.reqeuest;

/**
 * The body of a failed effect config answer; NetRequester reads its ret code (3502: nothing new).
 */
public class EffectFailureResp {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "EffectFailureResp{ret=" + ret + "}";
    }
}
