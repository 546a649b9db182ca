/*
 * Declares HTTP calls in Retrofit style. No method has a fixed path, so the caller passes the
 * whole address through @Url. The annotations on each parameter, not its name, decide how that
 * argument goes onto the request: as query values, form fields, header list or body. The client
 * library builds the implementation of this interface, so adding or changing an annotation changes
 * the request that is sent.
 */
package com.lm.components.network.ttnet

import com.bytedance.retrofit2.a.b_2
import com.bytedance.retrofit2.c.g
import com.bytedance.retrofit2.c.h
import com.bytedance.retrofit2.c_2
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.Multipart
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.PartMap
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.google.gson.JsonObject

interface INetworkApi {
    @GET
    fun doGet(@AddCommonParam addCommonParam: Boolean, @MaxLength maxlength: Int, @Url url: String, @QueryMap(Pw = true) getUrlParams: Map<String, String>, @HeaderList
        headers: List<b_2>, @ExtraInfo extraInfo: Any): c_2<String>

    /**
     * Shares its name with the form overload below, and Kotlin picks between them by argument
     * types. In this one the JsonObject is sent as the request body.
     */
    @POST
    fun doPost(@MaxLength maxlength: Int, @Url url: String, @Body jsonobject: JsonObject, @HeaderList
        headers: List<b_2>, @ExtraInfo extraInfo: Any): c_2<String>

    @FormUrlEncoded
    @POST
    fun doPost(@MaxLength maxlength: Int, @Url url: String, @QueryMap urlParams: Map<String, String>, @FieldMap(Pw = true) fieldMap: Map<String, String>, @HeaderList
        headers: List<b_2>, @ExtraInfo extraInfo: Any): c_2<String>

    @GET
    @Streaming
    fun downloadFile(@AddCommonParam addCommonParam: Boolean, @MaxLength maxlength: Int, @Url url: String, @HeaderList
        headers: List<b_2>, @QueryMap(Pw = true) getUrlParams: Map<String, String>): c_2<g>

    @GET
    @Streaming
    fun downloadFile(@AddCommonParam addCommonParam: Boolean, @MaxLength maxlength: Int, @Url url: String, @QueryMap(Pw = true) getUrlParams: Map<String, String>, @HeaderList
        headers: List<b_2>, @ExtraInfo extraInfo: Any): c_2<g>

    @POST
    fun postBody(@MaxLength maxlength: Int, @Url url: String, @QueryMap(Pw = true) getUrlParams: Map<String, String>, @Body body: h, @HeaderList headerlist: List<b_2>): c_2<String>

    @Multipart
    @POST
    fun postMultiPart(@MaxLength maxlength: Int, @Url url: String, @QueryMap(Pw = true) getUrlParams: Map<String, String>, @PartMap bodyMap: Map<String, h>, @HeaderList headerlist: List<b_2>) : c_2<String>
}
