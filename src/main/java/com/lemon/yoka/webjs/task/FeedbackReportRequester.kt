/*
 * Submits user feedback as a form-encoded POST and only logs the outcome. sendFeedback passes
 * content, log key, contact and image reference to IFeedbackService with a fixed app key. It then
 * enqueues the call with a new FeedbackResponseCallback, which writes failures and response bodies
 * to the log. Nothing is reported back to the caller. Each method first lets PatchProxy dispatch
 * to a patch and return early.
 */
package com.lemon.yoka.webjs.task

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.lemon.faceu.net.TTNet
import com.lemon.faceu.sdk.utils.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FeedbackReportRequester {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect ?= null
    }

    /**
     * appkey goes in the query string and the other arguments go in the form body. Only content is
     * non-null.
     */
    private interface IFeedbackService{

        @POST("feedback/1/post_message/")
        @FormUrlEncoded
        fun feedback(@Query("appkey")
                     appkey: String,
                     @Field("content")
                     content: String,
                     @Field("logkey")
                     logkey: String?,
                     @Field("contact")
                     contact: String?,
                     @Field("image_uri")
                     imageUri: String?)
                : Call<String>
    }

    /**
     * Holds no state, so a fresh instance per request changes nothing.
     */
    class FeedbackResponseCallback : Callback<String> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onFailure(call: Call<String>?, throwable: Throwable?) {
            if (PatchProxy.isSupport(arrayOf(call, throwable), this, changeQuickRedirect, false, 10223, arrayOf(Call::class.java, Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(call, throwable), this, changeQuickRedirect, false, 10223, arrayOf(Call::class.java, Throwable::class.java), Void.TYPE)
                return
            }
            // Logs the throwable's message and the throwable itself. The caller is never told of
            // the failure.
            Log.w("FeedbackReportRequester", "feedback onFailure:" + throwable?.message, throwable)
        }

        override fun onResponse(call: Call<String>?, response: SsResponse<String>?) {
            if (PatchProxy.isSupport(arrayOf(call, response), this, changeQuickRedirect, false, 10224, arrayOf(Call::class.java, SsResponse::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(call, response), this, changeQuickRedirect, false, 10224, arrayOf(Call::class.java, SsResponse::class.java), Void.TYPE)
                return
            }
            // A null response or body is logged as the text null. The status is not checked, so
            // any response counts as delivered.
            Log.w("FeedbackReportRequester", "feedback onResponse=" + response?.body().toString())
        }

    }

    /**
     * Unlike the service built without one, this service is created with an explicit host string,
     * once per requester instance.
     */
    private val feedbackService = TTNet.createSsService(IFeedbackService::class.java, "i.snssdk.com") as IFeedbackService


     /**
      * Returns before the request completes. The only trace of the result is in the log.
      */
     fun sendFeedback(content: String, logkey: String?, contact: String?, imageUri: String?) {
        if (PatchProxy.isSupport(arrayOf(content, logkey, contact, imageUri), this, changeQuickRedirect, false, 10222, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(content, logkey, contact, imageUri), this, changeQuickRedirect, false, 10222, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)
            return
        }
        // The app key is a fixed literal. The nullable fields are passed through unchanged.
        feedbackService.feedback("aicam-android", content, logkey, contact, imageUri).enqueue(FeedbackResponseCallback())
    }

}
