package com.lm.components.network.ttnet.cache

import com.bytedance.retrofit2.c.g
import com.bytedance.retrofit2.z

/**
 * Response Callback
 *
 */
interface ResponseCallback {

    /**
     * 成功
     * @param response the response
     */
    fun onSuccess(response: z<g>)

    /**
     * 失败
     * @param exception the exception
     */
    fun onFailure(exception: Exception)

}
