/*
 * Declares three HTTP calls for the Retrofit-style client, each returning a c_2 of String: a
 * form-encoded POST, a GET, and a POST with a raw body. Each takes a priority value, the full
 * target URL, a list of headers and a flag for adding common parameters.
 */
package com.lm.components.network.ttnet;

import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.h;
import com.bytedance.retrofit2.c_2;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * Url表示用于配置请求的URL资源
 * Body用于构建body，如{@link h}
 * {@link com.bytedance.retrofit2.http.FormUrlEncoded}表示POST时用于传递Form Data
 * {@link com.bytedance.retrofit2.http.FieldMap} 表示配置input作为form data
 * {@link HeaderList} header为集合
 * {@link com.bytedance.retrofit2.http.AddCommonParam} 用于传递是否需要添加公共参数
 */
public interface ICommonApi {

    /**
     * The fields map is sent as URL-encoded form data.
     */
    @FormUrlEncoded
    @POST
    c_2<String> postForm(@MaxLength int priority, @Url String url, @FieldMap(Pw = true) Map<String, String> fields,
                         @HeaderList List<b_2> headers, @AddCommonParam boolean addCommonParam);

    @GET
    c_2<String> get(@MaxLength int priority, @Url String url, @HeaderList List<b_2> headers, @AddCommonParam boolean addCommonParam);

    /**
     * The request body is sent as given in the h object, not as form fields.
     */
    @POST
    c_2<String> postData(@MaxLength int priority, @Url String url, @Body h body, @HeaderList List<b_2> headers, @AddCommonParam boolean addCommonParam);
}
