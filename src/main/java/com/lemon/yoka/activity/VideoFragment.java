/*
 * Plays one video file in a RelativeLayout through a VideoWatcherWrap, sizing the layout from the
 * fragment's arguments. onCreateView reads the path, loop flag and aspect settings, lays out the
 * container and then creates the player. resumeVideo rebuilds the player when it is missing or
 * unavailable, and setVideoPath always replaces it. Three shared flags steer playback: suspended
 * holds it paused, resumePlayback decides whether lifecycle pause and resume touch the player, and
 * playRequested is reapplied after a path change. Player events are passed on to the parent
 * fragment when it implements VideoCallback.
 */
package com.lemon.yoka.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.CameraFilterBase;
import com.lemon.yoka.uimodule.view.VideoWatcherWrap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;


public class VideoFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "FragmentVideo";
    String videoPath;
    boolean videoLoop;

    VideoWatcherWrap videoView;
    /**
     * Width over height of the video area. layoutVideoView divides the screen width by it to get
     * the container height.
     */
    float contentRatio;
    boolean dontFitCameraRatio;
    boolean isScreenAbove918;
    /**
     * Set in layoutVideoView and reused for the width and height of every player created later.
     * Players can therefore only be built after layoutVideoView has run.
     */
    FrameLayout.LayoutParams containerParams;
    private VideoCallback callback;
    private RelativeLayout videoContainer;
    /**
     * While true, playback stays paused: resumeVideo will not restart it, and the listener's
     * onStart pauses it again.
     */
    boolean suspended = false;
    /**
     * When false, this fragment's own onPause and onResume leave the player alone, and the host
     * must drive playback.
     */
    boolean resumePlayback = true;
    /**
     * Kept across path changes so that setVideoPath can reapply requestPlay to the new player.
     */
    boolean playRequested = false;

    /**
     * onAttach looks for this only on the parent fragment, never on the activity.
     */
    public interface VideoCallback {
        void onVideoPrepared();

        void started();

        void released();
    }

    @Override
    public void onAttach(Context context) {
        // When PatchProxy reports a redirect, the call is dispatched there and the body below is
        // skipped. Every guarded method in this class works the same way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4736, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4736, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // If the parent does not implement VideoCallback, callback stays null and every forwarding
        // call in videoCallback is skipped.
        if (getParentFragment() instanceof VideoCallback) {
            callback = (VideoCallback) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4737, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4737, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.frag_video, container, false);
        Logger2.debug(TAG, "onCreateView");
        // Arguments are optional. Without them, videoPath stays null and ensureVideoView creates
        // no player until setVideoPath supplies a path. video_loop defaults to true when it is
        // absent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            videoPath = arguments.getString("video_path");
            videoLoop = arguments.getBoolean("video_loop", true);
            contentRatio = arguments.getFloat("content_ratio");
            dontFitCameraRatio = arguments.getBoolean("dont_fit_camera_ratio");
            isScreenAbove918 = arguments.getBoolean("is_screen_above_9:18");
        }
        videoContainer = view;
        // Layout must come first, because ensureVideoView sizes the new player from
        // containerParams.
        layoutVideoView();
        ensureVideoView();
        return view;
    }

    void layoutVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4738, new Class[0], Void.TYPE);
            return;
        }
        // The cast works only when the view was inflated against a FrameLayout container, since
        // inflate with a parent supplies that parent's LayoutParams type.
        containerParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
        if (dontFitCameraRatio) {
            containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            containerParams.width = FuUtil.getScreenWidth();
            containerParams.height = (int) (FuUtil.getScreenWidth() / contentRatio);
            // A square video is moved down by CameraFilterBase.topOffset, and a video taller than
            // wide starts at the top. On a 1080x1920 screen, ratio 16/9 gives height 607 and a top
            // margin of (1920-607)/2 = 656.
            if (contentRatio == 1) {
                containerParams.topMargin = CameraFilterBase.topOffset;
            } else if (contentRatio < 1) {
                containerParams.topMargin = 0;
            } else {
                // centre the video vertically on screen
                containerParams.topMargin = (FuUtil.getScreenHeight() - containerParams.height) / 2;
            }
        }
        videoContainer.setLayoutParams(containerParams);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4739, new Class[0], Void.TYPE);
            return;
        }
        // Dropping the reference makes ensureVideoView build a new player for the next view
        // instead of reusing one bound to the destroyed container.
        videoView = null;
        super.onDestroyView();
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    @Override
    public void onPause() {
        // The instrumentation call runs before the redirect check, so it is recorded on both
        // paths.
        FragmentInstrumentation.onPause(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4740, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        Logger2.debug(TAG, "onPause");
        // The player is paused rather than reset, so onResume can continue from where it stopped.
        if (resumePlayback) {
            pauseVideo();
        }
    }

    @Override
    public void onResume() {
        FragmentInstrumentation.onResume(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4741, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4741, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        Logger2.debug(TAG, "onResume");
        if (resumePlayback) {
            resumeVideo();
        }
    }

    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4742, new Class[0], Void.TYPE);
            return;
        }
        if (videoView != null) {
            videoView.pausePlayback();
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4743, new Class[0], Void.TYPE);
            return;
        }
        // Unlike onResume, this ignores resumePlayback, so a host that turned off lifecycle
        // control can still restart playback.
        resumeVideo();
    }

    public void releaseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4744, new Class[0], Void.TYPE);
            return;
        }
        // The player object is kept. ensureVideoView later decides whether to replay it or replace
        // it.
        if (videoView != null) {
            videoView.reset();
        }
    }

    public void resumeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4745, new Class[0], Void.TYPE);
            return;
        }
        // ensureVideoView may build or replace the player first. Playback then resumes only if the
        // player is not already showing, is not suspended and is still available.
        ensureVideoView();
        if (videoView != null && !videoView.isShowing() && !suspended && videoView.isAvailable()) {
            videoView.resumePlayback();
        }
    }

    public void requestPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4746, new Class[0], Void.TYPE);
            return;
        }
        // The flag is recorded even when there is no player yet; setVideoPath applies it once a
        // player exists. An existing player is muted immediately.
        playRequested = true;
        if (videoView != null) {
            videoView.mute();
        }
    }

    public void cancelPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4747, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the flag stops setVideoPath from reapplying requestPlay; an existing player is
        // unmuted immediately.
        playRequested = false;
        if (videoView != null) {
            videoView.unmute();
        }
    }

    private void ensureVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4748, new Class[0], Void.TYPE);
            return;
        }
        // With a null or empty path, nothing is built and any existing player is left as it is.
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }
        // An unavailable player is reset and dropped, so the null check below builds a
        // replacement.
        if (videoView != null && !videoView.isAvailable()) {
            videoView.reset();
            videoView = null;
        }
        if (videoView == null) {
            videoView = new VideoWatcherWrap(videoContainer, containerParams.width, containerParams.height);
            videoView.playPath(videoPath, videoCallback, videoLoop);
        } else if (videoView.isReleased()) {
            videoView.playPath(videoPath, videoCallback, videoLoop);
        }
    }

    /**
     * One listener is shared by every player this fragment creates. Its events go to the parent
     * callback found in onAttach; a pause request from the player is reported as onVideoPrepared.
     */
    VideoWatcherWrap.PlaybackListener videoCallback = new VideoWatcherWrap.PlaybackListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4750, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4750, new Class[0], Void.TYPE);
                return;
            }
            // A player can start after suspended has been set, so pausing here keeps suspended
            // playback on hold.
            if (suspended) {
                pauseVideo();
            }
        }

        public void onStop() {
        }

        public void onPauseRequested() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4751, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4751, new Class[0], Void.TYPE);
                return;
            }
            if (callback != null) {
                callback.onVideoPrepared();
            }
        }

        public void started() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4752, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4752, new Class[0], Void.TYPE);
                return;
            }
            if (callback != null) {
                callback.started();
            }
        }

        public void released() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4753, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4753, new Class[0], Void.TYPE);
                return;
            }
            if (callback != null) {
                callback.released();
            }
        }
    };

    public void setVideoPath(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 4749, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 4749, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The old player is reset and then always replaced, even when ensureVideoView would have
        // reused it. containerParams must already be set, so onCreateView has to have run before
        // this call.
        releaseVideo();
        this.videoPath = videoPath;
        videoView = new VideoWatcherWrap(videoContainer, containerParams.width, containerParams.height);
        videoView.playPath(this.videoPath, videoCallback, videoLoop);
        // Reapplies a pending requestPlay, because the new player starts without the mute that the
        // old one had.
        if (playRequested) {
            requestPlay();
        }
    }

    /**
     * Only changes how later onPause and onResume calls behave; it neither pauses nor resumes
     * anything itself.
     */
    public void setResumePlayback(boolean resumePlayback) {
        this.resumePlayback = resumePlayback;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this, hidden);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser);
    }
}
