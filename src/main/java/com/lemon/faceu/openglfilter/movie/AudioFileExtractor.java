package com.lemon.faceu.openglfilter.movie;

import android.annotation.TargetApi;
import android.content.Context;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.media.data.FrameInfo;
import com.lemon.media.decoder.AudioNativeDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

@TargetApi(18)
public class AudioFileExtractor {
    static final String TAG = "Movie.AudioFileExtractor";
    public static ChangeQuickRedirect changeQuickRedirect;

    String path;

    Context mContext;

    /**
     * Read once when decoding begins, so a later change does not affect a task that is already
     * decoding.
     */
    FrameCallback listener;

    public AudioFileExtractor(Context context, String path) throws IOException {
        this.mContext = context;
        this.path = path;
    }

    public void setListener(FrameCallback listener) {
        this.listener = listener;
    }

    public interface CompletionCallback {
        /**
         * cancel is true if requestStop had been called by the time playback ended, whatever ended
         * it; otherwise false, after a natural end or a failure.
         */
        void onPlaybackEnd(boolean cancel);
    }

    /**
     * Runnable that runs the native audio decoding loop.
     */
    public static class PlayTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Guards looping between the thread calling startPlayback and the playback thread.
         */
        private final Object lock = new Object();
        private boolean looping;
        private String mName;
        private Thread mThread;
        private CompletionCallback callback;
        private AudioFileExtractor extractor;
        private final int chunkSize;
        private long mStartTime;
        /**
         * -1 means no decoder was created, so run's finally skips the release.
         */
        private long decoderHandle = -1;

        /**
         * Allocated in startPlayback and reused for every decoded frame.
         */
        public FrameInfo frameInfo;
        /**
         * Volatile so a stop set from another thread is seen at the next loop check.
         */
        private volatile boolean mCanceled = false;

        /**
         * Prepares new PlayTask.
         * @param name name used for the playback thread
         * @param extractor audio file extractor
         * @param completionCallback callback when playback has completed
         */
        public PlayTask(String name, AudioFileExtractor extractor, CompletionCallback completionCallback) {
            this.extractor = extractor;
            this.mName = name;
            this.callback = completionCallback;
            this.chunkSize = 176;
        }

        /**
         * Starts execution.  The player should not have been started previously.
         *
         * @param loop  loop true to loop forever
         */
        public void startPlayback(boolean loop, long startTime) {
            if (PatchProxy.isSupport(new Object[]{new Byte(loop ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, false, 2450, new Class[]{boolean.class, long.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(loop ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, false, 2450, new Class[]{boolean.class, long.class}, Void.TYPE);
                return;
            }
            // A new thread on each call, with this task as its Runnable.
            mThread = new Thread(this, "PlayTask" + mName);
            mStartTime = startTime;

            // Pass update req to playback thread
            synchronized (this.lock) {
                this.looping = loop;
            }

            // Created before the thread starts, so decodeAudio finds it set.
            frameInfo = new FrameInfo();
            // Start playback thread
            mThread.start();
        }

        /**
         * Requests that playback stop.  Does not wait for it to stop.
         */
        public void requestStop() {
            // Checked at the top of each decode iteration, so a frame already being delivered
            // finishes first.
            mCanceled = true;
        }

        /**
         * Decodes the audio stream, passing frames to frameCallback.
         * <p>
         * Does not return until decoding is complete or a stop is requested.
         */
        private void decodeAudio(boolean isLoop, long startTime, FrameCallback frameCallback) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isLoop ? (byte) 1 : (byte) 0), new Long(startTime), frameCallback}, this, changeQuickRedirect, false, 2451, new Class[]{boolean.class, long.class, FrameCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isLoop ? (byte) 1 : (byte) 0), new Long(startTime), frameCallback}, this, changeQuickRedirect, false, 2451, new Class[]{boolean.class, long.class, FrameCallback.class}, Void.TYPE);
                return;
            }
            // Decoding starts at startTime, and each loop restart seeks back to it rather than to
            // the beginning.
            AudioNativeDecoder.seekAudioToPositionUs(decoderHandle, startTime);
            while (true) {

                if (FilterConstants.RECORD_VERBOSE) Logger2.debug(TAG, "loop");
                if (mCanceled) {
                    Logger2.debug(TAG, "Stop requested");
                    break;
                }

                long ret = AudioNativeDecoder.getNextAudioFrame(decoderHandle, frameInfo);
                // Only the logic code of the native result is used: 0 delivers a frame, 1 ends or
                // restarts the stream, anything else throws.
                int logicRet = AudioNativeDecoder.getLogicError(ret);

                // 1: no more frames
                if (logicRet == 1) {
                    if (isLoop) {
                        // After seeking back, nothing is delivered on this pass; the next
                        // iteration reads the first frame again.
                        AudioNativeDecoder.seekAudioToPositionUs(decoderHandle, startTime);
                    } else {
                        break;
                    }
                }

                // 0: a frame was decoded
                if (logicRet == 0) {
                    // With no listener set this throws NullPointerException, which run catches and
                    // prints like a decode failure.
                    frameCallback.onFrame(frameInfo.data, (int) frameInfo.len, frameInfo.pts, 0);

                } else if (logicRet != 1) {
                    // Unwinds to run's catch, which prints it; the finally still releases the
                    // decoder and reports completion.
                    throw new RuntimeException("decode audio fail " + logicRet);
                }
            }
        }

        private void decodeAt(boolean target, long startTime) {
            if (PatchProxy.isSupport(new Object[]{new Byte(target ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, false, 2452, new Class[]{boolean.class, long.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(target ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, false, 2452, new Class[]{boolean.class, long.class}, Void.TYPE);
                return;
            }
            decodeAudio(target, startTime, extractor.listener);
        }

        private static String copyAssetToLocal(Context context, String assetPath) throws IOException {
            if (PatchProxy.isSupport(new Object[]{context, assetPath}, null, changeQuickRedirect, true, 2453, new Class[]{Context.class, String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{context, assetPath}, null, changeQuickRedirect, true, 2453, new Class[]{Context.class, String.class}, String.class);
            }
            File intDir = context.getFilesDir();
            String fileName = assetPath.substring("assets://".length());
            String localDir = intDir.getAbsolutePath() + "/localAudio/";
            String localPath = localDir + fileName;
            File localFile = new File(localPath);
            // An existing copy is reused as is, so a file already at that path is never refreshed
            // from the asset.
            if (!localFile.exists()) {
                localFile.getParentFile().mkdirs();

                if (!IOUtils.copyFileFromAssets(context, fileName, localPath)) {
                    // A failed copy removes any partial file, so the next run copies again instead
                    // of reusing it.
                    IOUtils.safeDeleteFile(localFile);
                    throw new IOException("cannot copy asset file(" + assetPath + ")");
                }
            }

            return localPath;
        }

        /**
         * Entry point.
         * <p>
         * Handles onError cases.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2454, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2454, new Class[0], Void.TYPE);
                return;
            }
            String path = extractor.path;
            Context context = extractor.mContext;
            try {
                if (path.startsWith("assets://")) {
                    path = copyAssetToLocal(context, path);
                }

                // Stored in the field so the finally block can release it even if decoding throws.
                decoderHandle = AudioNativeDecoder.createAudioDecoder(path, 44100);

                boolean tmpLooping;
                // Read under the same lock that startPlayback writes it with.
                synchronized (lock) {
                    tmpLooping = looping;
                }
                decodeAt(tmpLooping, mStartTime);
            } catch (Exception ioe) {
                ioe.printStackTrace();
            } finally {
                // release everything we grabbed
                if (decoderHandle != -1) {
                    AudioNativeDecoder.releaseAudioDecoder(decoderHandle);
                }
                // tell anybody waiting on us that we're done
                callback.onPlaybackEnd(mCanceled);
            }
        }
    }
}
