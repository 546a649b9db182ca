/*
 * Plays one gallery video with a play/pause button, a seek bar, elapsed and total time labels, and
 * a header and footer that slide in and out when the video area is tapped. onCreateView reads the
 * video path and loop flag from the arguments, binds the views, then builds a GalleryVideoPlayer
 * attached to the video container and loads the four slide animations. Player events come back
 * through playerListener, which updates the button icon, seek bar and labels and forwards start,
 * stop and buffering events to a parent fragment that implements PlaybackListener. Shared flags
 * record whether the controls are hidden, how many animations are running, whether a seek drag
 * paused the player and whether playback should resume after onPause. Most methods first give
 * PatchProxy the chance to route the call elsewhere.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.bitmap.DateUtil;
import com.lemon.yoka.gallery.bitmap.GalleryVideoPlayer;
import com.lemon.yoka.gallery.res.AnimationResources;
import com.lemon.yoka.gallery.res.Drawables;
import com.lemon.yoka.gallery.res.Ids;
import com.lemon.yoka.gallery.res.Layouts;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GalleryVideoFragment extends FuFragment {
    static final String TAG = "FragmentGalleryVideo";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Comes from the "video_path" argument; when it is null or empty, initPlayer creates no player
     * and player stays null, so every player-guarded action does nothing.
     */
    String videoPath;
    /**
     * Handed to the player in initPlayer; its callbacks keep the button icon, seek bar and time
     * labels in step with the player's state.
     */
    GalleryVideoPlayer.VideoStateListener playerListener = new GalleryVideoPlayer.VideoStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared3() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7169, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7169, new Class[0], Void.TYPE);
                return;
            }
            // The seek bar becomes seekable only when the player reports a positive duration; a
            // duration of 0 leaves it unseekable.
            if (seekBar != null && player != null) {
                seekBar.setSeekable(player.getDuration() > 0);
            }
        }

        @Override
        public void onStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7170, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7170, new Class[0], Void.TYPE);
                return;
            }
            playButton.setImageResource(Drawables.ic_album_stop_n);
            // Once playback starts, the controls are hidden. The first time, header and footer are
            // still GONE, so hideControls only sets controlsHidden and the next tap shows them.
            hideControls();
            if (playbackListener != null) {
                playbackListener.started();
            }
        }

        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7171, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7171, new Class[0], Void.TYPE);
                return;
            }
            playButton.setImageResource(Drawables.ic_album_play_n);
        }

        @Override
        public void onStop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7172, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7172, new Class[0], Void.TYPE);
                return;
            }
            playButton.setImageResource(Drawables.ic_album_play_n);
            if (playbackListener != null) {
                playbackListener.released();
            }
        }

        @Override
        public void onBuffering() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7173, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7173, new Class[0], Void.TYPE);
                return;
            }
            // The parent hears onPlaybackCompleted from this callback, not from onFinish; onFinish
            // closes the fragment instead.
            if (playbackListener != null) {
                playbackListener.onPlaybackCompleted();
            }
            playButton.setImageResource(Drawables.ic_album_play_n);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7174, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7174, new Class[0], Void.TYPE);
                return;
            }
            playButton.setImageResource(Drawables.ic_album_play_n);
            // The same finish the back button calls, so reaching the end of the video closes the
            // fragment.
            finish();
        }

        @Override
        public void onProgress(int progress, int duration) {
            if (PatchProxy.isSupport(new Object[]{new Integer(progress), new Integer(duration)}, this, changeQuickRedirect, false, 7175, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(progress), new Integer(duration)}, this, changeQuickRedirect, false, 7175, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The max is set before the progress because SeekBar clamps progress to the current
            // max; with an old max of 100, a progress of 5000 would be stored as 100.
            seekBar.setMax(duration);
            seekBar.setProgress(progress);
            beginTimeView.setText(DateUtil.formatDuration(progress));
            endTimeView.setText(DateUtil.formatDuration(duration));
        }
    };
    GalleryVideoPlayer player;
    /**
     * Taken from "video_loop", which defaults to true when the key is missing; with no arguments
     * at all it keeps the field default, false.
     */
    boolean looping;
    boolean controlsEnabled = false;
    private RelativeLayout videoContainer;
    private TextView beginTimeView;
    private TextView endTimeView;
    private ImageView playButton;
    private GallerySeekbar seekBar;
    private GalleryVideoFragment.PlaybackListener playbackListener;
    private ImageView backButton;
    private View header;
    private View footer;
    private Animation headerShowAnim;
    private Animation footerShowAnim;
    private Animation headerHideAnim;
    private Animation footerHideAnim;
    // Number of header/footer animations currently running
    private int animatingCount;
    /**
     * Starts false even though header and footer start GONE; the first hideControls call, from
     * onStart or a tap, only flips it to true.
     */
    private boolean controlsHidden = false;
    private boolean animationsReady = false;
    /**
     * True only between a drag start that paused a showing player and that drag's end, so
     * onStopTrackingTouch resumes only a player it paused itself.
     */
    private boolean seeking = false;
    /**
     * Set in onPause when the player was set to play, and read and cleared in onResume, so a video
     * that was already paused stays paused after the fragment returns.
     */
    private boolean playingBeforePause = false;


    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 7146, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 7146, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Only a parent fragment that implements PlaybackListener is notified; with any other
        // parent, playbackListener stays null and the callbacks skip it.
        if (getParentFragment() instanceof PlaybackListener) {
            playbackListener = (PlaybackListener) getParentFragment();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7147, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7147, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(Layouts.frag_gallery_video, container, false);
        Logger2.debug(TAG, "onCreateView");

        Bundle arg = getArguments();
        // Without arguments, videoPath stays null and no player is created.
        if (arg != null) {
            videoPath = arg.getString("video_path");
            looping = arg.getBoolean("video_loop", true);
        }
        videoContainer = (RelativeLayout) rootView.findViewById(Ids.gallery_video_conatiner);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7163, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7163, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap is ignored while any header or footer animation is still running, so a
                // half-finished slide is never cut off and reversed.
                if (animatingCount > 0) {
                    return;
                }

                toggleControls();
            }
        });

        beginTimeView = (TextView) rootView.findViewById(Ids.gallery_video_time_begin);
        endTimeView = (TextView) rootView.findViewById(Ids.gallery_video_time_end);
        playButton = (ImageView) rootView.findViewById(Ids.gallery_video_play_btn);
        seekBar = (GallerySeekbar) rootView.findViewById(Ids.gallery_video_progress);
        backButton = (ImageView) rootView.findViewById(Ids.gallery_video_goback);
        header = rootView.findViewById(Ids.gallery_video_header);
        footer = rootView.findViewById(Ids.gallery_video_footer);

        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7164, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7164, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7165, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7165, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                togglePlayback();
            }
        });

        // Progress and both labels start at zero until the first onProgress callback supplies real
        // values.
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7166, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7166, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // onProgress's own setProgress also triggers this callback with fromUser false;
                // without this guard, each progress update would seek the player to where it
                // already is.
                if (fromUser && player != null) {
                    player.seekTo(progress);

                    beginTimeView.setText(DateUtil.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 7167, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 7167, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                // The player is paused during a drag only if it is showing; only then is seeking
                // set, which lets the drag end resume it.
                if (player != null && player.isShowing()) {
                    seeking = true;

                    player.pause3();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 7168, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 7168, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                if (seeking) {
                    seeking = false;

                    player.resume();
                }
            }
        });

        beginTimeView.setText(DateUtil.formatDuration(0L));
        endTimeView.setText(DateUtil.formatDuration(0L));

        // initPlayer needs videoPath from the arguments and the bound videoContainer, so it must
        // run after both. initAnimations must run before any hide or show can start an animation.
        initPlayer();
        initAnimations();

        // Both bars start GONE; hideControls animates only views that are VISIBLE, and
        // showControls makes them visible before sliding them in.
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7148, new Class[0], Void.TYPE);
            return;
        }
        if (player != null) {
            // The player is reset and dropped with the view, so later guarded calls such as
            // onPause, suspendPlayback or togglePlayback do nothing until a new view creates
            // another player.
            player.reset();
        }
        player = null;
        super.onDestroyView();
    }

    public void setControlsEnabled(boolean enable) {
        controlsEnabled = enable;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7149, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Pauses only when the player is set to play, and remembers that fact so onResume restarts
        // only playback that this pause stopped.
        if (player != null && player.isPlayWhenReady()) {
            player.pause3();
            playingBeforePause = true;
        }

        Logger2.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7150, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (player != null && playingBeforePause) {
            player.resume();
        }
        // Cleared on every resume, so a single pause–resume cycle restarts playback at most once.
        playingBeforePause = false;

        Logger2.debug(TAG, "onResume");
    }

    public void suspendPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7151, new Class[0], Void.TYPE);
            return;
        }
        // Mutes rather than pauses, so the video keeps running silently until restorePlayback
        // unmutes it.
        if (player != null) {
            player.mute();
        }
    }

    public void restorePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7152, new Class[0], Void.TYPE);
            return;
        }
        if (player != null) {
            player.unmute();
        }
    }

    private void initPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7153, new Class[0], Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }

        // An existing player is reused and only given the path, container, listener and loop flag
        // again.
        if (player == null) {
            player = new GalleryVideoPlayer(getContext());
        }
        player.setVideoPath(videoContainer, videoPath, playerListener, looping);
    }

    private void pausePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7154, new Class[0], Void.TYPE);
            return;
        }
        if (player != null) {
            player.pause3();
            playButton.setImageResource(Drawables.ic_album_play_n);
        }
    }

    private void resumePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7155, new Class[0], Void.TYPE);
            return;
        }
        if (player != null) {
            player.resume();
            playButton.setImageResource(Drawables.ic_album_stop_n);
        }
    }

    private void togglePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7156, new Class[0], Void.TYPE);
            return;
        }
        if (player != null) {
            // The player reports its new state: true means it is now playing, so the stop icon is
            // shown; false shows the play icon.
            boolean isPlaying = player.togglePlayback();
            playButton.setImageResource(isPlaying ? Drawables.ic_album_stop_n : Drawables.ic_album_play_n);
        }
    }

    private void initAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7157, new Class[0], Void.TYPE);
            return;
        }
        // Runs its body only once per fragment instance, so a second onCreateView reuses the same
        // four animations and listener.
        if (!animationsReady) {
            animationsReady = true;
            footerShowAnim = AnimationUtils
                    .loadAnimation(getContext(), AnimationResources.anim_video_footer_show);
            footerHideAnim = AnimationUtils
                    .loadAnimation(getContext(), AnimationResources.anim_video_footer_hide);

            headerShowAnim = AnimationUtils
                    .loadAnimation(getContext(), AnimationResources.anim_video_header_show);
            headerHideAnim = AnimationUtils
                    .loadAnimation(getContext(), AnimationResources.anim_video_header_hide);

            // One listener is shared by all four animations: each start adds 1 to animatingCount
            // and each end subtracts 1. showControls starts two animations, so the count reaches 2
            // and taps are ignored until both end and it is back at 0.
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7176, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7176, new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    ++animatingCount;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 7177, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 7177, new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    --animatingCount;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };

            // fillAfter keeps each view at its animation's final state after it ends. hideControls
            // never sets visibility to GONE, so the hidden look comes from this kept state.
            headerHideAnim.setFillAfter(true);
            headerShowAnim.setFillAfter(true);
            footerShowAnim.setFillAfter(true);
            footerHideAnim.setFillAfter(true);

            headerHideAnim.setAnimationListener(listener);
            headerShowAnim.setAnimationListener(listener);
            footerShowAnim.setAnimationListener(listener);
            footerHideAnim.setAnimationListener(listener);
        }
    }

    private void hideControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7158, new Class[0], Void.TYPE);
            return;
        }
        // Repeated hide requests, such as onStart after a tap has already hidden the bars, do
        // nothing.
        if (controlsHidden) {
            return;
        }

        controlsHidden = true;
        // Only a visible bar gets a hide animation; a GONE bar, as on the first call, has nothing
        // to animate.
        if (header.getVisibility() == View.VISIBLE) {
            header.clearAnimation();
            header.startAnimation(headerHideAnim);
        }

        if (footer.getVisibility() == View.VISIBLE) {
            footer.clearAnimation();
            footer.startAnimation(footerHideAnim);
        }
    }

    private void showControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7159, new Class[0], Void.TYPE);
            return;
        }
        if (!controlsHidden) {
            return;
        }

        // Bars still GONE from onCreateView must be made visible, or the show animations would not
        // be drawn.
        if (header.getVisibility() != View.VISIBLE) {
            header.setVisibility(View.VISIBLE);
        }
        if (footer.getVisibility() != View.VISIBLE) {
            footer.setVisibility(View.VISIBLE);
        }

        controlsHidden = false;
        // Clearing first drops any kept hide state before the show animations replace it. The
        // footer and header then slide in together.
        header.clearAnimation();
        footer.clearAnimation();
        footer.startAnimation(footerShowAnim);
        header.startAnimation(headerShowAnim);
    }

    private void toggleControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7160, new Class[0], Void.TYPE);
            return;
        }
        // A tap reverses the current state, which is tracked by controlsHidden rather than by the
        // views' visibility.
        if (controlsHidden) {
            showControls();
        } else {
            hideControls();
        }
    }

    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7161, new Class[0], Void.TYPE);
            return;
        }
        super.onFragmentVisible();
    }

    @Override
    public void onSwitch(FuFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 7162, new Class[]{FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 7162, new Class[]{FuFragment.class}, Void.TYPE);
            return;
        }
        super.onSwitch(fragment);
    }

    @Override
    public boolean canPopBack() {
        return true;
    }


    /**
     * Implemented by the parent fragment found in onAttach. started comes from the player's
     * onStart, released from onStop and onPlaybackCompleted from onBuffering.
     */
    public interface PlaybackListener {
        void started();

        void released();

        void onPlaybackCompleted();
    }
}
