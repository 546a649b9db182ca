/*
 * Callback contract for spread results: a registered SpreadCallback receives either the parsed
 * AdvertisementResponse or a bare failure signal.
 */
package com.lemon.yoka.advertisement.callback;

import com.lemon.yoka.advertisement.model.AdvertisementResponse;

public interface SpreadListener {

    interface SpreadCallback {
        void onFailure();

        void onSuccess(AdvertisementResponse response);
    }

    void register(SpreadCallback callback);
}
