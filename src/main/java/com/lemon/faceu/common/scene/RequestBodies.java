/*
 * Wraps OkHttp request bodies so their bytes go out gzip-compressed. gzipBody compresses lazily
 * each time it is written, so it reports an unknown length. bufferBody compresses once into memory
 * up front, which gives an exact length and lets the same bytes be written again. bufferBody
 * builds on gzipBody, so both produce the same compressed bytes under the wrapped body's content
 * type.
 */
package com.lemon.faceu.common.scene;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class RequestBodies {
    private static final String TAG = "g";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each writeTo call re-reads the wrapped body and compresses it again, so the wrapped body
     * must allow repeated writes if this one is written more than once.
     */
    public static RequestBody gzipBody(final RequestBody body) {
        if (PatchProxy.isSupport(new Object[]{body}, null, changeQuickRedirect, true, 1344, new Class[]{RequestBody.class}, RequestBody.class)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{body}, null, changeQuickRedirect, true, 1344, new Class[]{RequestBody.class}, RequestBody.class);
        }

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1346, new Class[0], MediaType.class)) {
                    return (MediaType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1346, new Class[0], MediaType.class);
                }

                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                if (PatchProxy.isSupport(new Object[]{sink}, this, changeQuickRedirect, false, 1347, new Class[]{BufferedSink.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{sink}, this, changeQuickRedirect, false, 1347, new Class[]{BufferedSink.class}, void.class);
                    return;
                }

                // GzipSink compresses into the caller's sink, and the BufferedSink on top batches
                // the wrapped body's writes.
                BufferedSink sk = Okio.buffer(new GzipSink(sink));
                body.writeTo(sk);
                // Closing flushes the buffered bytes and makes GzipSink write the gzip trailer;
                // without it the compressed stream would end incomplete. Closing also closes the
                // sink that was passed in.
                sk.close();
            }

            @Override
            public long contentLength() {
                return -1; // 无法提前知道压缩后的数据大小
            }
        };
    }

    /**
     * Compression happens here, not when the request is sent, so a wrapped body that fails to
     * write throws IOException from this call.
     */
    public static RequestBody bufferBody(final RequestBody body) throws IOException {
        if (PatchProxy.isSupport(new Object[]{body}, null, changeQuickRedirect, true, 1345, new Class[]{RequestBody.class}, RequestBody.class)) {
            return (RequestBody) PatchProxy.accessDispatch(new Object[]{body}, null, changeQuickRedirect, true, 1345, new Class[]{RequestBody.class}, RequestBody.class);
        }

        final RequestBody gzipped = gzipBody(body);
        final Buffer buffer = new Buffer();
        // The whole compressed payload now sits in memory, so a large body costs its compressed
        // size in heap for as long as the returned body is kept.
        gzipped.writeTo(buffer);

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1348, new Class[0], MediaType.class)) {
                    return (MediaType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1348, new Class[0], MediaType.class);
                }

                return gzipped.contentType();
            }

            @Override
            public long contentLength() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1349, new Class[0], Long.TYPE)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1349, new Class[0], Long.TYPE)).longValue();
                }

                // Exact size of the gzip output. For example, a body that compresses to 312 bytes
                // reports 312, so OkHttp can send a fixed Content-Length instead of chunked
                // encoding.
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                if (PatchProxy.isSupport(new Object[]{sink}, this, changeQuickRedirect, false, 1350, new Class[]{BufferedSink.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{sink}, this, changeQuickRedirect, false, 1350, new Class[]{BufferedSink.class}, void.class);
                    return;
                }

                // snapshot copies the bytes without draining buffer, so every call writes the full
                // compressed payload again.
                sink.write(buffer.snapshot());
            }
        };
    }
}
