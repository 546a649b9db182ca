/*
 * Retrofit service interface with one endpoint: getBeautyFilter posts an ApiRequest as the request
 * body and returns a Call that yields the filter data once it is executed or enqueued.
 */
package com.lemon.dataprovider;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.lemon.dataprovider.reqeuest.FilterResp;
import com.lemon.faceu.api.ApiRequest;
import com.lemon.faceu.api.ApiResponse;

public interface IRemoteDataSource {

    @POST("yoka/api/v1/beautyfilter/general")
    Call<ApiResponse<FilterResp.DataBean>> getBeautyFilter(@Body ApiRequest request);

}
