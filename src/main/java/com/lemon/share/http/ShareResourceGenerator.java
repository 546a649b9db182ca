/*
 * Turns a recorded video into share material through a chain of steps: grab a frame as a
 * thumbnail, optionally draw a centred logo on it, request a video upload slot and send the video
 * to the CDN, then request an image slot and send the frame as a JPEG. A StateMachine holds the
 * current step. execute posts a task that runs the method for that step, and each step ends by
 * calling dispatchAction with success, failure or skip, which moves to the next state and posts
 * again. Network replies reach dispatchAction through uploadListener, imageListener and
 * UploadCallback. The chain ends in notifySuccess, which hands over the bitmap, title, cover URL,
 * frame size and video id, or in notifyFailure, which calls onComplete.
 */
package com.lemon.share.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;

import com.lemon.faceu.common.cdn.qiniu.UploadCanceller;
import com.lemon.faceu.common.cdn.CdnCallback;
import com.lemon.faceu.common.cdn.CdnManager;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.json.FileMetaBuilder;
import com.lemon.faceu.sdk.state.StateMachine;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ShareResourceGenerator {
    /**
     * Read by the PatchProxy.isSupport guards of this class's own methods; when a guard returns
     * true the call goes to PatchProxy.accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor's rules and execute's switch use these values as bare numbers, so
     * renumbering a state means editing both places.
     */
    static final int STATE_INIT = 0;
    static final int STATE_OVERLAY_LOGO = 1;
    static final int STATE_UPLOAD_VIDEO = 2;
    static final int STATE_UPLOAD_IMAGE = 3;
    static final int STATE_DONE = 4;
    static final int STATE_FAILED = 5;

    /**
     * Actions passed to dispatchAction; skip is only accepted in states 0, 1 and 2.
     */
    static final int ACTION_SUCCESS = 0;
    static final int ACTION_FAILED = 1;
    static final int ACTION_SKIP = 2;

    static final String TAG = "ShareResourceGenerator";

    /**
     * Builder passes this same instance to the generator, so changes made through
     * Builder.getParams after build still reach it.
     */
    public static class GenerateParams {
        String videoPath;
        /**
         * When false, the frame and logo steps are both bypassed, leaving resultBitmap null and
         * the reported size 0 by 0.
         */
        boolean extractThumb;
        int thumbWidth;
        int thumbHeight;
        /**
         * -1 means no logo.
         */
        int logoRes;
        /**
         * Passed as both width and height to BitmapUtil.scaleBitmap, so the logo comes out square.
         */
        int logoSize;
        /**
         * Defaults to false, in which case both upload steps pass through without any network
         * request.
         */
        boolean shareEnabled;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        GenerateParams params = new GenerateParams();

        public GenerateParams getParams() {
            return params;
        }

        /**
         * Only extractThumb and logoRes get defaults here; shareEnabled and the sizes keep Java's
         * defaults of false and 0.
         */
        public Builder() {
            params.extractThumb = false;
            params.logoRes = -1;
        }

        public Builder setVideoPath(String videoPath) {
            params.videoPath = videoPath;
            return this;
        }

        /**
         * Width and height are also compared with the grabbed frame's size to decide whether to
         * crop.
         */
        public Builder setExtractThumb(boolean extract, int width, int height) {
            params.extractThumb = extract;
            params.thumbWidth = width;
            params.thumbHeight = height;
            return this;
        }

        public Builder setLogo(int logoRes, int logoSize) {
            params.logoRes = logoRes;
            params.logoSize = logoSize;
            return this;
        }

        public Builder setShareEnabled(boolean enable) {
            params.shareEnabled = enable;
            return this;
        }

        public ShareResourceGenerator build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4651, new Class[0], ShareResourceGenerator.class)) {
                return (ShareResourceGenerator) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4651, new Class[0], ShareResourceGenerator.class);
            }
            return new ShareResourceGenerator(params);
        }
    }

    /**
     * Handles the result of both CDN uploads: success moves the machine from state 2 to 3 after
     * the video, or from 3 to 4 after the image, and cancellation or failure both lead to state 5.
     */
    class UploadCallback implements CdnCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        String filename;
        /**
         * Kept only so the cancellation log can show it.
         */
        String fileToken;

        public UploadCallback(String filename, String token) {
            this.filename = filename;
            fileToken = token;
        }

        @Override
        public void onSuccess(String s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 4652, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 4652, new Class[]{String.class}, Void.TYPE);
                return;
            }
            Logger2.i(TAG, "upload success");
            dispatchAction(ACTION_SUCCESS);
        }

        @Override
        public void onCancelled(String s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 4653, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 4653, new Class[]{String.class}, Void.TYPE);
                return;
            }
            Logger2.e(TAG, "token is overdue, filename: %s, fileToken: %s", filename, fileToken);
            dispatchAction(ACTION_FAILED);
        }

        @Override
        public void onFailure(String s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 4654, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 4654, new Class[]{String.class}, Void.TYPE);
                return;
            }
            Logger2.e(TAG, "upload failed");
            dispatchAction(ACTION_FAILED);
        }
    }

    /**
     * The image handed to onSuccess: the cropped frame, the frame itself, or a copy with the logo
     * drawn on.
     */
    Bitmap resultBitmap;
    /**
     * Raw grabbed frame, kept alive because uploadImage saves it as the cover JPEG; overlayLogo
     * avoids recycling it for that reason.
     */
    Bitmap firstFrame;
    ResultCallback callback;
    /**
     * Size of the uncropped frame, not of resultBitmap; stays 0 when no frame is taken.
     */
    int bitmapWidth;
    int bitmapHeight;
    String mCoverUrl;
    GenerateParams params;
    StateMachine mStateMachine;
    /**
     * Canceller of the upload in flight; each upload replaces it, and cancel clears it.
     */
    UploadCanceller uploadTask = null;

    String title;
    String videoId;

    public interface ResultCallback {
        void onSuccess(Bitmap bitmap, String title, String coverUrl, int width, int height, String videoId);

        void onComplete();
    }

    /**
     * Reply to the video slot request. An empty cloud key fails the chain; otherwise title and id
     * are kept for onSuccess and the file at videoPath is uploaded, with UploadCallback moving the
     * machine on from state 2.
     */
    VideoShareRequest.Callback2 uploadListener = new VideoShareRequest.Callback2() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVideoUploaded(String cloudkey, String faceuToken, String videoTitle, String vid) {
            if (PatchProxy.isSupport(new Object[]{cloudkey, faceuToken, videoTitle, vid}, this, changeQuickRedirect, false, 4649, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{cloudkey, faceuToken, videoTitle, vid}, this, changeQuickRedirect, false, 4649, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
                return;
            }
            if (StringUtils.isEmpty(cloudkey)) {
                dispatchAction(ACTION_FAILED);
            } else {
                videoId = vid;
                title = videoTitle;
                uploadTask = new UploadCanceller();
                CdnManager.getInstance().upload(0, params.videoPath, null, cloudkey, faceuToken, new UploadCallback(cloudkey, faceuToken), uploadTask);
            }
        }
    };

    /**
     * Reply to the image slot request. It needs both a file name and a cover URL, then writes
     * firstFrame as a JPEG under the cache path and uploads that file under the server's file
     * name.
     */
    PicShareRequest.Callback2 imageListener = new PicShareRequest.Callback2() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onUploadResult(String fileName, String faceuToken, String coverUrl) {
            if (PatchProxy.isSupport(new Object[]{fileName, faceuToken, coverUrl}, this, changeQuickRedirect, false, 4650, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fileName, faceuToken, coverUrl}, this, changeQuickRedirect, false, 4650, new Class[]{String.class, String.class, String.class}, Void.TYPE);
                return;
            }
            if (StringUtils.isEmpty(fileName)) {
                Logger2.e(TAG, "server return filename is nil");
                dispatchAction(ACTION_FAILED);
                return;
            }
            mCoverUrl = coverUrl;
            if (StringUtils.isEmpty(mCoverUrl)) {
                Logger2.e(TAG, "server return coverurl is nil");
                dispatchAction(ACTION_FAILED);
                return;
            }
            File file = IOUtil.newJpgFile(Constants.CACHE_PATH);
            // A JPEG that cannot be written fails the chain before any upload starts.
            if (!BitmapUtil.saveToFileJpeg(firstFrame, file)) {
                Logger2.e(TAG, "save first frame failed");
                dispatchAction(ACTION_FAILED);
                return;
            }
            uploadTask = new UploadCanceller();
            CdnManager.getInstance().upload(0, file.toString(), null, fileName, faceuToken, new UploadCallback(fileName, faceuToken), uploadTask);
        }
    };

    /**
     * Each rule reads addRule(state, action, next). For example, with extractThumb and
     * shareEnabled both false: state 0 gets skip and goes to 2, bypassing the logo; state 2 gets
     * skip and goes to 3; uploadImage then sends success to reach 4. States 4 and 5 have no rules,
     * so dispatchAction logs and drops any later action.
     */
    public ShareResourceGenerator(GenerateParams params) {
        this.params = params;
        this.mStateMachine = new StateMachine();
        // (state, action) -> next state
        this.mStateMachine.addRule(0, 0, 1);
        this.mStateMachine.addRule(0, 1, 5);
        this.mStateMachine.addRule(0, 2, 2);
        this.mStateMachine.addRule(1, 0, 2);
        this.mStateMachine.addRule(1, 1, 5);
        this.mStateMachine.addRule(1, 2, 2);
        this.mStateMachine.addRule(2, 0, 3);
        this.mStateMachine.addRule(2, 1, 5);
        this.mStateMachine.addRule(2, 2, 3);
        this.mStateMachine.addRule(3, 0, 4);
        this.mStateMachine.addRule(3, 1, 5);
    }

    /**
     * Throws RuntimeException before touching any state if videoPath is empty. Resetting to state
     * 0 lets the same instance run again; the stored callback replaces any earlier one.
     */
    public void generate(ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 4638, new Class[]{ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 4638, new Class[]{ResultCallback.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(this.params.videoPath)) {
            throw new RuntimeException("videoPath is null");
        }
        this.callback = callback;
        this.mStateMachine.setState(0);
        execute();
    }

    /**
     * Only stops the upload held in uploadTask; the state machine is left as it is, and a step
     * that is not an upload is not stopped.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4639, new Class[0], Void.TYPE);
            return;
        }
        if (this.uploadTask != null) {
            this.uploadTask.cancel();
            this.uploadTask = null;
        }
        Logger2.i(TAG, "cancel generate");
    }

    /**
     * The state is read when the posted task runs, not when it is posted. Each step must end by
     * calling dispatchAction, or by starting a request whose reply does, or the chain goes no
     * further.
     */
    void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4640, new Class[0], Void.TYPE);
        } else {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4648, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4648, new Class[0], Void.TYPE);
                        return;
                    }
                    switch (mStateMachine.getState()) {
                        case 0:
                            extractFirstFrame();
                            return;
                        case 1:
                            overlayLogo();
                            return;
                        case 2:
                            uploadVideo();
                            return;
                        case 3:
                            uploadImage();
                            return;
                        case 4:
                            notifySuccess();
                            return;
                        case 5:
                            notifyFailure();
                            return;
                        default:
                            Logger2.e(ShareResourceGenerator.TAG, "impossible state", TaskType.NORMAL);
                            return;
                    }
                }
            }, "gen_execute", TaskType.NORMAL);
        }
    }

    /**
     * An unknown (state, action) pair is logged and ignored, so replies that arrive after state 4
     * or 5 do nothing. Otherwise the state moves, and execute posts the step for the new state.
     */
    void dispatchAction(int action) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 4641, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 4641, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!this.mStateMachine.hasRule(this.mStateMachine.getState(), action)) {
            Logger2.e(TAG, "no rule for state-action %d-%d", Integer.valueOf(this.mStateMachine.getState()), Integer.valueOf(action));
            return;
        }
        Logger2.i(TAG, "state-action %d-%d", Integer.valueOf(this.mStateMachine.getState()), Integer.valueOf(action));
        this.mStateMachine.doAction(action);
        execute();
    }

    /**
     * Grabs a frame and sizes it to the thumb, then reports success or failure; when extractThumb
     * is off it reports skip, which also bypasses the logo step.
     */
    void extractFirstFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4642, new Class[0], Void.TYPE);
            return;
        }
        if (!this.params.extractThumb) {
            dispatchAction(2);
            return;
        }
        Logger2.i(TAG, "extractThumb, videoPath: " + this.params.videoPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource throws IllegalArgumentException for a path it cannot use; the retriever is
        // released before the chain fails.
        try {
            retriever.setDataSource(this.params.videoPath);
        } catch (IllegalArgumentException e) {
            Logger2.e(TAG, "setDataSource failed, file exist: " + new File(this.params.videoPath).exists());
            IOUtils.releaseRetriever(retriever);
            dispatchAction(1);
            return;
        }
        // The first try is 100000 microseconds, that is 0.1 s, into the video.
        this.firstFrame = retriever.getFrameAtTime(100000, 3);
        // middle of the video in microseconds, used as a fallback frame
        String duration = retriever.extractMetadata(9);
        // The duration is in milliseconds: "8000" gives 8000 / 2 * 1000 = 4,000,000 microseconds.
        // When there is no duration, -1 is passed.
        long middleTimeUs = duration == null ? -1 : (long) (Long.parseLong(duration) / 2.0f * 1000.0f);
        boolean forceSquare = true;
        if (this.firstFrame == null) {
            Logger2.e(TAG, "can't extract thumb, try again");
            this.firstFrame = retriever.getFrameAtTime(middleTimeUs, 3);
        }
        if (this.firstFrame == null) {
            Logger2.e(TAG, "can't extract thumb, try twice");
            // The last try uses the single-argument form of getFrameAtTime at the same middle
            // time.
            this.firstFrame = retriever.getFrameAtTime(middleTimeUs);
        }
        // Released before the size checks, so no path below needs to release it.
        IOUtils.releaseRetriever(retriever);
        if (this.firstFrame == null) {
            Logger2.e(TAG, "can't extract thumb, failed");
            dispatchAction(1);
            return;
        }
        this.bitmapWidth = this.firstFrame.getWidth();
        this.bitmapHeight = this.firstFrame.getHeight();
        // Cropping is skipped only on an exact match: a 720x720 frame for a 720x720 thumb is used
        // as is, while a 720x1280 frame goes to cropBitmap.
        if (this.firstFrame.getWidth() == this.params.thumbWidth && this.firstFrame.getHeight() == this.params.thumbHeight) {
            forceSquare = false;
        }
        if (forceSquare) {
            this.resultBitmap = BitmapUtil.cropBitmap(this.firstFrame, true, this.params.thumbWidth, this.params.thumbHeight);
        } else {
            this.resultBitmap = this.firstFrame;
        }
        // A null crop result fails the chain.
        dispatchAction(this.resultBitmap == null ? 1 : 0);
    }

    /**
     * Skips when no logo is set; otherwise decodes the resource, scales it, and draws it centred
     * on a new ARGB_8888 copy of resultBitmap.
     */
    void overlayLogo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4643, new Class[0], Void.TYPE);
            return;
        }
        if (this.params.logoRes == -1) {
            dispatchAction(2);
            return;
        }
        if (this.resultBitmap == null) {
            Logger2.e(TAG, "can't find thumb");
            dispatchAction(1);
            return;
        }
        Bitmap logo = BitmapFactory.decodeResource(FuCore.getInstance().getContext().getResources(), this.params.logoRes);
        if (logo == null) {
            Logger2.e(TAG, "can't load resource: " + this.params.logoRes);
            dispatchAction(1);
            return;
        }
        Bitmap scaledLogo = BitmapUtil.scaleBitmap(logo, this.params.logoSize, this.params.logoSize);
        // scaleBitmap may return the same object, so the source is recycled only when a different
        // bitmap came back.
        if (logo != scaledLogo) {
            logo.recycle();
        }
        if (scaledLogo == null) {
            Logger2.e(TAG, "scale bitmap failed");
            dispatchAction(1);
            return;
        }
        // The division is done on integers before the cast: a 720-pixel-wide image with a
        // 101-pixel logo gives (720 - 101) / 2 = 309.
        float left = (float) ((this.resultBitmap.getWidth() - scaledLogo.getWidth()) / 2);
        float top = (float) ((this.resultBitmap.getHeight() - scaledLogo.getHeight()) / 2);
        Bitmap resultBitmap2 = Bitmap.createBitmap(this.resultBitmap.getWidth(), this.resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap2);
        canvas.drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(scaledLogo, left, top, null);
        // The previous cropped bitmap is freed once it has been drawn, but firstFrame is kept for
        // uploadImage.
        if (this.resultBitmap != this.firstFrame) {
            this.resultBitmap.recycle();
        }
        this.resultBitmap = resultBitmap2;
        dispatchAction(0);
    }

    /**
     * Skipped when sharing is off; otherwise asks for an upload slot, and uploadListener carries
     * the chain on.
     */
    void uploadVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4644, new Class[0], Void.TYPE);
        } else if (!this.params.shareEnabled) {
            dispatchAction(2);
        } else {
            new VideoShareRequest(FileMetaBuilder.buildBody("share_after_shooting", "mp4"), this.uploadListener).start();
        }
    }

    void uploadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4645, new Class[0], Void.TYPE);
            return;
        }
        // With sharing on, a frame is required, so sharing with extractThumb off ends in failure
        // here.
        if (this.firstFrame == null && this.params.shareEnabled) {
            Logger2.e(TAG, "first frame is null");
            dispatchAction(1);
            return;
        }
        if (!this.params.shareEnabled) {
            // Sends success rather than skip, because state 3 has no skip rule.
            dispatchAction(0);
        } else {
            new PicShareRequest(this.imageListener).sendRequest(FileMetaBuilder.buildBody("share_after_shooting", "jpg"));
        }
    }

    /**
     * Values that no step produced, such as title and cover URL when sharing is off, are passed as
     * they stand, which is null on a first run.
     */
    void notifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4646, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "generate succ");
        if (this.callback != null) {
            this.callback.onSuccess(this.resultBitmap, this.title, this.mCoverUrl, this.bitmapWidth, this.bitmapHeight, this.videoId);
        }
    }

    /**
     * Failure is reported only through onComplete; onComplete is not called after a success.
     */
    void notifyFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4647, new Class[0], Void.TYPE);
            return;
        }
        Logger2.e(TAG, "generate failed");
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
