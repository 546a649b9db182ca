/*
 * Reports how one upload ended; each method receives that upload's CDN path.
 */
package com.lemon.faceu.common.cdn;

public interface CdnCallback {
    void onSuccess(String cdnPath);
    void onFailure(String cdnPath);
    void onCancelled(String cdnPath);
}
