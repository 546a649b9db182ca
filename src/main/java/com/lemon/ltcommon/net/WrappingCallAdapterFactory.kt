/*
 * Decorates a Retrofit CallAdapter.Factory, wrapping each adapter it yields in CallAdapterWrapper,
 * which delegates adapt and responseType to the original.
 */
package com.lemon.ltcommon.net

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 包装一个CallAdapter.Factory，使其创建的CallAdapter都经过CallAdapterWrapper。
 */
class WrappingCallAdapterFactory(val stub: CallAdapter.Factory) : CallAdapter.Factory() {

    override fun get(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): CallAdapter<*, *>? {
        // A null from the stub, meaning it declines this type, is returned unwrapped so Retrofit
        // tries its next factory.
        return stub[type, annotations, retrofit]?.let { origin -> CallAdapterWrapper(origin) }
    }

    class CallAdapterWrapper<R, T>(val orig: CallAdapter<R, T>) : CallAdapter<R, T> {

        override fun adapt(call: Call<R>?): T {
            call?.request()?.tag()
            return orig.adapt(call)
        }

        override fun responseType(): Type {
            return orig.responseType()
        }
    }
}
