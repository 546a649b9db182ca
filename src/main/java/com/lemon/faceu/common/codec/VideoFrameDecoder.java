/*
 * Decodes one track of a media file. doWork opens path with a MediaExtractor and starts a decoder
 * for the track's MIME type. It then alternates between feeding samples and draining output until
 * it sees output end of stream or is cancelled. Video output is read as Images converted to packed
 * YUV bytes, and other tracks as raw bytes; each result is copied into a ByteArrayPool array,
 * wrapped in a pooled FrameInfo and given to the listener. onFinished releases the extractor and
 * codec, and listener calls are skipped once the thread is cancelled.
 */
package com.lemon.faceu.common.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.lemon.faceu.common.pool.ByteArrayPool;
import com.lemon.faceu.sdk.media.FrameInfo;
import com.lemon.faceu.sdk.utils.CancellableThread;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@TargetApi(16)
public class VideoFrameDecoder extends CancellableThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String path;
    private int trackIndex;
    private MediaExtractor extractor;
    private MediaCodec codec;
    private FrameDecodeListener listener;
    private boolean isVideo;
    private FrameInfoPool frameInfoPool;
    private ByteArrayPool bytePool;
    /**
     * Scratch array for the dequeue helpers, kept across passes so it is reused once it is large
     * enough; each frame gets its own copy in f.data.
     */
    private byte[] outputBytes;

    public VideoFrameDecoder(String url, int index,FrameInfoPool pool, ByteArrayPool bytePool, FrameDecodeListener listener) {
        super("FrameNativeDecoder");
        this.path = url;
        this.trackIndex = index;
        this.listener = listener;
        this.frameInfoPool = pool;
        this.bytePool = bytePool;
    }

    @Override
    public void doWork() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], Void.TYPE);
            return;
        }
        boolean sawOutputEOS = false;
        boolean sawInputEOS = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        StreamUtils.IntHolder status = new StreamUtils.IntHolder(-1);
        StreamUtils.Size2 size = new StreamUtils.Size2(-1, -1);
        extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = extractor.getTrackFormat(trackIndex);
        String mime = format.getString(MediaFormat.KEY_MIME);
        isVideo = mime.startsWith("video/");

        extractor.selectTrack(trackIndex);
        codec = MediaCodec.createDecoderByType(mime);
        // No output surface is given, so decoded data stays in codec buffers for CodecHelper to
        // copy out.
        codec.configure(format, null, null, 0);
        codec.start();

        byte[] bytes = null;
        while (!isCanceled() && !sawOutputEOS) {
            // Reset on every pass so the checks below see only this pass's results; for non-video
            // tracks size is never filled, so frames report width and height of -1.
            status.value = -1;
            size.width = -1;
            size.height = -1;
            if (!sawInputEOS) {
                // While samples remain, the inner loop fills every free input buffer without
                // waiting and advances after each sample. Once the extractor is empty, end of
                // stream is queued, retried on each pass until it succeeds.
                int trackIndex = extractor.getSampleTrackIndex();
                if (trackIndex >= 0) {
                    while (CodecHelper.feedInputFromExtractor(codec, extractor, 0) >= 0) {
                        extractor.advance();
                    }
                } else {
                    sawInputEOS = CodecHelper.tryQueueEndOfStream(codec, 0);
                }
            }

            // Video frames are converted to NV21 (12 bits per pixel)
            int len = 0;
            if (isVideo) {
                bytes = CodecHelper.dequeueOutputImage(codec, outputBytes, status, size, info, 5000);
                // For video, len is the crop area times 3/2, so 1280x720 gives 1382400 bytes; when
                // no frame came out, bytes is null and len goes unused.
                len = size.width * size.height * 3 / 2;
            } else {
                bytes = CodecHelper.dequeueOutputBytes(codec, outputBytes, status, info, 5000);
                len = info.size;
            }

            if (bytes != null) {
                // The helper may have allocated a larger array, so the returned array becomes the
                // new scratch buffer.
                outputBytes = bytes;
                FrameInfo f = frameInfoPool.obtain();
                // The local trackIndex is scoped to the input block, so this reads the field set
                // in the constructor.
                f.trackIndex = trackIndex;
                f.data = bytePool.acquire(len);
                System.arraycopy(outputBytes, 0, f.data, 0, len);
                f.pts = info.presentationTimeUs;
                f.len = len;
                f.width = size.width;
                f.height = size.height;
                if (!isCanceled() && listener != null) {
                    listener.onFrameDecoded(f);
                }
            }

            // status holds this pass's dequeue result, so each format change is reported once,
            // with the codec's new output format.
            if (status.value == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (!isCanceled() && listener != null) {
                    listener.onFormatChanged(codec.getOutputFormat());
                }
            }

            if (sawInputEOS && (status.value == MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                sawOutputEOS = true;
                if (!isCanceled() && listener != null) {
                    listener.onDecodeEnd();
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 1106, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 1106, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        if (!isCanceled() && listener != null) {
            listener.onDecodeError(e);
        }
    }

    @Override
    public void onFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE);
            return;
        }
        // The fields are nulled after release so that a second call does nothing; the codec is
        // stopped before it is released.
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }
}
