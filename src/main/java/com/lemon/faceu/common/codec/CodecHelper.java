/*
 * Static helpers that drive a MediaCodec decoder by hand. They feed MediaExtractor samples into
 * input buffers, queue an end-of-stream marker, and drain output either as raw bytes or as an
 * Image converted to a packed YUV array. The dequeue helpers store the codec's raw index in an
 * IntHolder, so callers can act on negative info codes, and they return null when no buffer came
 * out. Arrays passed in are reused when they are long enough, so callers keep the returned array
 * and read only the reported length. Every method except supportsColorFormat first lets PatchProxy
 * take over the call and return its result.
 */
package com.lemon.faceu.common.codec;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;

import com.lemon.faceu.sdk.utils.FuFFmpeg;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class CodecHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queues an input buffer that the caller has already dequeued, with zero offset, length and
     * time and only the end-of-stream flag, so the buffer carries no data.
     */
    @TargetApi(16)
    public static void sendEndOfStream(MediaCodec codec, int inputBufferId, int flags) {
        if (PatchProxy.isSupport(new Object[]{codec, new Integer(inputBufferId), new Integer(flags)}, null, changeQuickRedirect, true, 1112, new Class[]{MediaCodec.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{codec, new Integer(inputBufferId), new Integer(flags)}, null, changeQuickRedirect, true, 1112, new Class[]{MediaCodec.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            codec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @TargetApi(16)
    public static boolean tryQueueEndOfStream(MediaCodec codec, int timeoutUs) {
        if (PatchProxy.isSupport(new Object[]{codec, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1113, new Class[]{MediaCodec.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{codec, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1113, new Class[]{MediaCodec.class, Integer.TYPE}, Boolean.TYPE);
        }
        // A negative index means no input buffer freed up within timeoutUs; nothing is queued, and
        // false tells the caller to retry, as VideoFrameDecoder does on each pass.
        int bufIndex = codec.dequeueInputBuffer(timeoutUs);
        if (bufIndex >= 0) {
            codec.queueInputBuffer(bufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the input buffer it filled with the extractor's current sample, so
     * callers loop while the result is non-negative and call advance after each success; this
     * method never advances the extractor itself. Both a codec with no free buffer and an
     * extractor with no samples left give a negative result.
     */
    @TargetApi(21)
    public static int feedInputFromExtractor(MediaCodec codec, MediaExtractor extractor, int timeoutUs) {
        if (PatchProxy.isSupport(new Object[]{codec, extractor, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1114, new Class[]{MediaCodec.class, MediaExtractor.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{codec, extractor, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1114, new Class[]{MediaCodec.class, MediaExtractor.class, Integer.TYPE}, Integer.TYPE);
        }
        int inputBufferId = codec.dequeueInputBuffer(timeoutUs);
        if (inputBufferId >= 0) {
            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferId);
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            if (sampleSize < 0) {
                return -1;
            } else {
                inputBuffer.position(0);
                inputBuffer.limit(sampleSize);
                // The extractor's sample time becomes the buffer's timestamp, which comes back as
                // presentationTimeUs on the matching output.
                codec.queueInputBuffer(inputBufferId, 0, sampleSize, extractor.getSampleTime(), 0);
                return inputBufferId;
            }
        } else {
            return inputBufferId;
        }
    }

    /**
     * status.value gets the dequeue result even when the method returns null, so info codes such
     * as INFO_OUTPUT_FORMAT_CHANGED reach the caller; on success, info is filled by the codec and
     * tells how many of the returned bytes are valid.
     */
    @TargetApi(16)
    public static byte[] dequeueOutputBytes(MediaCodec codec, byte[] bytes, StreamUtils.IntHolder status, MediaCodec.BufferInfo info, int timeoutUs) {
        if (PatchProxy.isSupport(new Object[]{codec, bytes, status, info, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1115, new Class[]{MediaCodec.class, byte[].class, StreamUtils.IntHolder.class, MediaCodec.BufferInfo.class, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{codec, bytes, status, info, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1115, new Class[]{MediaCodec.class, byte[].class, StreamUtils.IntHolder.class, MediaCodec.BufferInfo.class, Integer.TYPE}, byte[].class);
        }
        codec.getOutputBuffers();
        int bufId = codec.dequeueOutputBuffer(info, timeoutUs);
        if (bufId >= 0) {
            bytes = readOutputBuffer(codec,bufId, info, bytes);
        } else {
            bytes = null;
        }
        status.value = bufId;
        return bytes;
    }

    /**
     * Copies info.size bytes starting at info.offset out of output buffer id, then releases the
     * buffer without rendering. The array passed in is reused if it holds at least info.size
     * bytes; otherwise a new array of exactly that size is made. Only the first info.size entries
     * are written, so a 4096-byte array reused for a 1000-byte frame keeps stale data from index
     * 1000 on.
     */
    @TargetApi(21)
    public static byte[] readOutputBuffer(MediaCodec codec, int id, MediaCodec.BufferInfo info, byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{codec, new Integer(id), info, bytes}, null, changeQuickRedirect, true, 1116, new Class[]{MediaCodec.class, Integer.TYPE, MediaCodec.BufferInfo.class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{codec, new Integer(id), info, bytes}, null, changeQuickRedirect, true, 1116, new Class[]{MediaCodec.class, Integer.TYPE, MediaCodec.BufferInfo.class, byte[].class}, byte[].class);
        }
        ByteBuffer outputBuffer = codec.getOutputBuffer(id);
        outputBuffer.position(info.offset);
        outputBuffer.limit(info.offset + info.size);
        if (bytes == null || bytes.length < info.size) {
            bytes = new byte[info.size];
        }
        outputBuffer.get(bytes, 0, info.size);
        // The release comes after the copy because a released buffer goes back to the codec for
        // reuse.
        codec.releaseOutputBuffer(id,false);
        return bytes;
    }

    /**
     * Converts the Image of output buffer id with imageToNv21 and writes its crop width and height
     * into size. With no Image, the result is null and size is left untouched. The buffer is
     * released either way, so the caller must not release id again.
     */
    @TargetApi(21)
    public static byte[] readOutputImage(MediaCodec codec,int id, byte[] bytes, StreamUtils.Size2 size) {
        if (PatchProxy.isSupport(new Object[]{codec, new Integer(id), bytes, size}, null, changeQuickRedirect, true, 1117, new Class[]{MediaCodec.class, Integer.TYPE, byte[].class, StreamUtils.Size2.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{codec, new Integer(id), bytes, size}, null, changeQuickRedirect, true, 1117, new Class[]{MediaCodec.class, Integer.TYPE, byte[].class, StreamUtils.Size2.class}, byte[].class);
        }
        byte[] result = null;
        Image image = codec.getOutputImage(id);
        if (image != null) {
            result = imageToNv21(image, bytes);
            size.width = image.getCropRect().width();
            size.height = image.getCropRect().height();
            image.close();
        }
        codec.releaseOutputBuffer(id, false);
        return result;
    }

    /**
     * Image counterpart of dequeueOutputBytes, with the same status and null rules; size is filled
     * only when a frame is returned.
     */
    @TargetApi(21)
    public static byte[] dequeueOutputImage(MediaCodec codec, byte[] bytes, StreamUtils.IntHolder status, StreamUtils.Size2 size, MediaCodec.BufferInfo info, int timeoutUs) {
        if (PatchProxy.isSupport(new Object[]{codec, bytes, status, size, info, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1118, new Class[]{MediaCodec.class, byte[].class, StreamUtils.IntHolder.class, StreamUtils.Size2.class, MediaCodec.BufferInfo.class, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{codec, bytes, status, size, info, new Integer(timeoutUs)}, null, changeQuickRedirect, true, 1118, new Class[]{MediaCodec.class, byte[].class, StreamUtils.IntHolder.class, StreamUtils.Size2.class, MediaCodec.BufferInfo.class, Integer.TYPE}, byte[].class);
        }
        int id = codec.dequeueOutputBuffer(info, timeoutUs);
        if (id >= 0) {
            bytes = readOutputImage(codec, id, bytes, size);
        } else {
            bytes = null;
        }
        status.value = id;
        return bytes;
    }

    // Tries the native converter first and falls back to the Java plane copy.
    @TargetApi(21)
    public static byte[] imageToNv21(Image image, byte[] outBytes) {
        if (PatchProxy.isSupport(new Object[]{image, outBytes}, null, changeQuickRedirect, true, 1119, new Class[]{Image.class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{image, outBytes}, null, changeQuickRedirect, true, 1119, new Class[]{Image.class, byte[].class}, byte[].class);
        }
        // Only three-plane images go to the native converter; other plane counts, and any nonzero
        // native result, fall back to imageToYuvPlanes.
        if (image.getPlanes().length == 3) {
            Rect rect = image.getCropRect();
            int width = rect.width();
            int height = rect.height();
            // The length is the crop area times bits per pixel over 8: at 12 bits per pixel, a
            // 640x480 crop needs 640*480*12/8 = 460800 bytes.
            int len = width * height * ImageFormat.getBitsPerPixel(17) / 8;
            if (outBytes == null || outBytes.length < len) {
                outBytes = new byte[len];
            }
            Image.Plane Y = image.getPlanes()[0];
            Image.Plane U = image.getPlanes()[1];
            Image.Plane V = image.getPlanes()[2];
            int ret = FuFFmpeg.codecPicture2NV21(outBytes, len, rect.top, rect.left, width, height,
                                        Y.getBuffer(), Y.getRowStride(), Y.getPixelStride(),
                                        U.getBuffer(), U.getRowStride(), U.getPixelStride(),
                                        V.getBuffer(), V.getRowStride(), V.getPixelStride());
            if (ret == 0) {
                return outBytes;
            }
        }
        return imageToYuvPlanes(image, outBytes);
    }

    // Copies the Y plane, then interleaves the chroma planes (V first, then U) after it.
    @TargetApi(21)
    private static byte[] imageToYuvPlanes(Image image, byte[] outBytes) {
        if (PatchProxy.isSupport(new Object[]{image, outBytes}, null, changeQuickRedirect, true, 1120, new Class[]{Image.class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{image, outBytes}, null, changeQuickRedirect, true, 1120, new Class[]{Image.class, byte[].class}, byte[].class);
        }
        Rect rect = image.getCropRect();
        int width = rect.width();
        int height = rect.height();
        // Output layout for a 4x2 crop at 12 bits per pixel: planeSize is 8 and the output is 12
        // bytes, with Y at 0..7, then V at 8 and 10 and U at 9 and 11.
        int planeSize = width * height;
        int outputLengthInBytes = planeSize * ImageFormat.getBitsPerPixel(17) / 8;
        if (outBytes == null || outBytes.length < outputLengthInBytes) {
            outBytes = new byte[outputLengthInBytes];
        }
        int outIndex = 0;
        Image.Plane[] planes = image.getPlanes();
        byte[] rowData = null;

        for (int index = 0; index < planes.length; index++) {
            int rowStride = planes[index].getRowStride();
            int pixelStride = planes[index].getPixelStride();
            ByteBuffer buffer = planes[index].getBuffer();
            if (rowData == null || rowData.length < rowStride) {
                rowData = new byte[rowStride];
            }

            // Plane 0 is read at full size and written one byte per pixel; planes 1 and 2 are read
            // at half width and height and written to every second byte, so the two interleave.
            int bytesPerPixel = index == 0 ? 1 : 2;
            int bpv = index == 0 ? 0 : 1;
            int w = width >> bpv;
            int h = height >> bpv;

            // Plane 2 starts at planeSize and plane 1 one byte later, which gives the V-then-U
            // order; plane 0 keeps outIndex at 0.
            if (index == 1) {
                outIndex = planeSize + 1;
            } else if (index == 2) {
                outIndex = planeSize;
            }

            // Jumps to the crop origin, halved for chroma; with top 4, left 10, rowStride 64 and
            // pixelStride 2, a chroma plane starts at 2*64 + 5*2 = 138.
            buffer.position((rect.top >> bpv) * rowStride + (rect.left >> bpv) * pixelStride);

            for (int row = 0; row < h; row++) {
                int bytesToCopy;
                // A bulk row copy works only for a packed plane written one byte per pixel; every
                // other case gathers one sample per pixelStride.
                if (pixelStride == 1 && bytesPerPixel == 1) {
                    buffer.get(outBytes, outIndex, w);
                    outIndex += w;
                    bytesToCopy = w;
                } else {
                    // Reads only up to the last needed sample: w 4 with pixelStride 2 reads 3*2 +
                    // 1 = 7 bytes, not 8.
                    bytesToCopy = (w - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, bytesToCopy);

                    for (int col = 0; col < w; col++) {
                        outBytes[outIndex] = rowData[col * pixelStride];
                        outIndex += bytesPerPixel;
                    }
                }

                // Skips the rest of the stride to reach the next row. Skipping nothing after the
                // last row avoids moving past the buffer's limit, which ByteBuffer.position
                // rejects, when the plane ends at its last sample.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - bytesToCopy);
                }
            }
        }

        return outBytes;
    }

    @TargetApi(16)
    public static void printColorFormats(MediaCodecInfo.CodecCapabilities capabilities) {
        if (PatchProxy.isSupport(new Object[]{capabilities}, null, changeQuickRedirect, true, 1121, new Class[]{MediaCodecInfo.CodecCapabilities.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{capabilities}, null, changeQuickRedirect, true, 1121, new Class[]{MediaCodecInfo.CodecCapabilities.class}, Void.TYPE);
            return;
        }
        System.out.print("supported color format: ");
        int[] colorFormats = capabilities.colorFormats;
        for (int color : colorFormats) {
            System.out.print(color + "\t");
        }
        System.out.println();
    }

    /**
     * Linear scan that returns true on the first exact match and false otherwise, including for an
     * empty list.
     */
    @TargetApi(16)
    public static boolean supportsColorFormat(int color, MediaCodecInfo.CodecCapabilities capabilities) {
        int[] colorFormats;
        for (int supportedColor : colorFormats = capabilities.colorFormats) {
            if (supportedColor == color) {
                return true;
            }
        }
        return false;
    }
}
