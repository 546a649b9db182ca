/*
 * Plays one video inside a fragment. The path and loop flag come from the arguments, a
 * SimpleVideoWatcherWrap draws into the inflated container, and a footer holds a play button, a
 * seek bar and begin/end time labels. Player events arrive through playerListener, which keeps the
 * icon, seek bar and labels in step and forwards start, completion and release to a parent
 * fragment that implements VideoStateListener. Taps on the container slide the footer in or out
 * unless the control layer is hidden, a flag kept across recreation in the saved state. Fragment
 * pause and resume pause and resume playback, and onDestroyView resets the player and drops it.
 */
package com.lemon.yoka.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.gallery.bitmap.DateUtil;
import com.lemon.yoka.uimodule.view.FuSeekbar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleVideoFragment extends Fragment {

    /**
     * Each guarded method first asks PatchProxy.isSupport about this field; when that returns true
     * the call goes to PatchProxy.accessDispatch and the method's own body is skipped, so the
     * bodies below run only when it returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Implemented by a parent fragment to follow playback: started on each player start,
     * onCompletion when play completes, released when the player stops.
     */
    public interface VideoStateListener{
        void started();
        void onCompletion();
        void released();
    }

    static final String TAG = "SimpleVideoFragment";

    /**
     * Bundle key under which onSaveInstanceState stores controlLayerHidden and onCreateView reads
     * it back.
     */
    static final String KEY_NOP_CONTROL_LAYER = "key_nop_control_layer";

    boolean pauseEnabled = false;
    String videoPath;

    /**
     * Created in setupPlayer only when videoPath is non-empty, so it stays null without a path,
     * and set back to null in onDestroyView; each public control method checks it for null.
     */
    SimpleVideoWatcherWrap player;
    private VideoStateListener listener;

    private FuSeekbar progressBar;
    private ImageView playButton;
    private TextView beginTimeView;
    private TextView endTimeView;

    private View footerView;

    private Animation showFooterAnimation;
    private Animation hideFooterAnimation;

    /**
     * Logical footer state, starting as shown; hideFooter and showFooter flip it even when no
     * animation runs, and toggleFooter reads it to pick the direction.
     */
    private boolean footerHidden = false;
    /**
     * Lets onCreateView, which runs again on each view recreation, load the two animations only
     * once per fragment instance.
     */
    private boolean animationsLoaded = false;
    /**
     * Set only when a drag starts over a playing video, so onStopTrackingTouch resumes just what
     * the drag paused.
     */
    private boolean resumeAfterSeek = false;
    /**
     * When true the footer is GONE and taps on the container leave it alone.
     */
    private boolean controlLayerHidden;

    private RelativeLayout container;

    /**
     * Read from "video_loop" with a default of true and handed to playPath.
     */
    boolean loop;
    /**
     * Set in onPause only when the player wanted to play, so onResume restarts only a video that
     * was playing.
     */
    private boolean resumeOnResume = false;

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4754, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4754, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Only the parent fragment is checked; otherwise listener stays null and every callback
        // that uses it checks for null first.
        if (getParentFragment() instanceof VideoStateListener) {
            listener = (VideoStateListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4755, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4755, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.fg_simple_video, container, false);

        Logger2.debug(TAG, "onCreateView");

        // Without arguments videoPath stays null, and setupPlayer below then creates no player.
        Bundle args = getArguments();
        if (null != args) {
            videoPath = args.getString("video_path");
            loop = args.getBoolean("video_loop", true);
        }
        // A restored flag overrides any value set through setControlLayerHidden before the view
        // existed; with no saved state that earlier value is kept.
        if (savedInstanceState != null) {
            controlLayerHidden = savedInstanceState.getBoolean(KEY_NOP_CONTROL_LAYER);
        }

        this.container = (RelativeLayout) v.findViewById(R.id.simple_video_conatiner);

        this.container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Instrumentation runs before the redirect check, so the click is recorded even
                // when the body is dispatched elsewhere.
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4771, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4771, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // With the control layer hidden, container taps neither show nor hide the footer.
                if (controlLayerHidden) return;
                toggleFooter();
            }
        });

        beginTimeView = (TextView) v.findViewById(R.id.simple_video_time_begin);
        endTimeView = (TextView) v.findViewById(R.id.simple_video_time_end);
        playButton = (ImageView) v.findViewById(R.id.simple_video_play_btn);
        progressBar = (FuSeekbar) v.findViewById(R.id.simple_video_progress);
        footerView = v.findViewById(R.id.simple_video_footer);

        playButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4772, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4772, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                togglePlayback();
            }
        });

        // Progress uses the same units as the current and duration values from onProgress, which
        // also sets the max. For example, with duration 10000 a drag to the middle gives progress
        // 5000, which goes straight to seekTo(5000) and to the begin label.
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4773, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4773, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // onProgress also moves the bar through setProgress, which calls back here with
                // fromUser false; only user drags may seek, or the player would be sent back to
                // where it already is.
                if (fromUser) {
                    player.seekTo(progress);
                    beginTimeView.setText(DateUtil.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 4774, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 4774, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                // A paused video is not paused again or flagged, so releasing the drag will not
                // start it.
                if (player.isShowing()) {
                    resumeAfterSeek = true;
                    player.pause2();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 4775, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 4775, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                if (resumeAfterSeek) {
                    resumeAfterSeek = false;
                    player.resume();
                }
            }
        });

        // Both labels show zero until the first onProgress callback fills them in.
        beginTimeView.setText(DateUtil.formatDuration(0));
        endTimeView.setText(DateUtil.formatDuration(0));

        // Runs after the views above are assigned, because player callbacks write to playButton,
        // progressBar and the time labels.
        setupPlayer();
        initFooterAnimations();

        footerView.setVisibility(View.GONE);
        // footerHidden is still false here, so on a visible footer the first tap hides it.
        footerView.setVisibility(controlLayerHidden ? View.GONE : View.VISIBLE);

        return v;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4756, new Class[0], Void.TYPE);
            return;
        }
        // Reset before dropping the reference; the next onCreateView then finds player null and
        // builds a new wrapper in setupPlayer.
        if (null != player) {
            player.reset();
        }
        player = null;

        super.onDestroyView();
    }

    public void setControlLayerHidden(boolean enabled) {
        // Callable before the view exists: the flag is stored and applied in onCreateView, which
        // is why footerView is null-checked. footerHidden is not changed here.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4757, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4757, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        controlLayerHidden = enabled;
        if (null != footerView) {
            footerView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }

    public void setPauseEnabled(boolean enabled) {
        pauseEnabled = enabled;
    }

    @Override
    public void onPause() {
        // Recorded before the redirect check, as in onResume, so instrumentation sees every pause.
        FragmentInstrumentation.onPause(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4758, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // isPlayWanted rather than the current playing state decides, and the choice is recorded
        // so onResume can undo exactly this pause.
        if (null != player && player.isPlayWanted()) {
            player.pause2();
            resumeOnResume = true;
        }
        Logger2.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        FragmentInstrumentation.onResume(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4759, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (null != player && resumeOnResume) {
            player.resume();
        }
        // Cleared on every resume, so one resume cannot carry over to a later one that had no
        // matching pause.
        resumeOnResume = false;
        Logger2.debug(TAG, "onResume");
    }

    // mute调用
    public void suspendPlayback() {
        // Calls only player.mute(); no pause is issued here, and resumePlayback undoes it with
        // unmute().
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4760, new Class[0], Void.TYPE);
            return;
        }
        if (null != player) {
            player.mute();
        }
    }

    public void resumePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4761, new Class[0], Void.TYPE);
            return;
        }
        if (null != player) {
            player.unmute();
        }
    }

    private void setupPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4762, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4762, new Class[0], Void.TYPE);
            return;
        }
        // With a null or empty path no player is made, and the play, pause, toggle and mute
        // controls then do nothing.
        if (StringUtils.isNullOrEmpty(videoPath)) return;

        // An existing wrapper is reused; playPath receives the container to render into,
        // playerListener for callbacks and the loop flag.
        if (null == player) {
            player = new SimpleVideoWatcherWrap(getContext());
        }

        player.playPath(container, videoPath, playerListener, loop);
    }

    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4763, new Class[0], Void.TYPE);
            return;
        }
        // The icon changes only when a player exists; the play icon stands for paused and the stop
        // icon for playing, the same pairing the callbacks use.
        if (null != player) {
            player.pause2();
            playButton.setImageResource(R.drawable.ic_album_play_n);
        }
    }

    public void playVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4764, new Class[0], Void.TYPE);
            return;
        }
        if (null != player) {
            player.resume();
            playButton.setImageResource(R.drawable.ic_album_stop_n);
        }
    }

    public void togglePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4765, new Class[0], Void.TYPE);
            return;
        }
        if (null != player) {
            // togglePlayback reports whether the video is now showing: true picks the stop icon,
            // false the play icon.
            boolean isShowing = player.togglePlayback();
            playButton.setImageResource(isShowing ? R.drawable.ic_album_stop_n : R.drawable.ic_album_play_n);
        }
    }

    private void initFooterAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4766, new Class[0], Void.TYPE);
            return;
        }
        // Both animations keep their end state through setFillAfter, so a hidden footer stays
        // off-screen while its visibility is still VISIBLE.
        if (!animationsLoaded) {
            animationsLoaded = true;
            showFooterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_simple_video_footer_show);
            hideFooterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_simple_video_footer_hide);

            showFooterAnimation.setFillAfter(true);
            hideFooterAnimation.setFillAfter(true);
        }
    }

    private void hideFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4767, new Class[0], Void.TYPE);
            return;
        }
        // Repeat calls do nothing, which matters because onStart calls this on every playback
        // start.
        if (footerHidden) return;

        footerHidden = true;
        // A footer that is not VISIBLE, for example GONE under a hidden control layer, gets only
        // the flag change, so the next toggle goes to showFooter.
        if (View.VISIBLE == footerView.getVisibility()) {
            footerView.clearAnimation();
            footerView.startAnimation(hideFooterAnimation);
        }
    }

    private void showFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4768, new Class[0], Void.TYPE);
            return;
        }
        // Returns at once when already shown, so repeated taps never restart the show animation.
        if (!footerHidden) return;

        // A footer left GONE is made VISIBLE before the show animation, so a tap can bring back a
        // footer that was never on screen.
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }

        footerHidden = false;
        // clearAnimation stops any hide animation still running before the show animation starts
        // from its beginning.
        footerView.clearAnimation();
        footerView.startAnimation(showFooterAnimation);
    }

    private void toggleFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4769, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4769, new Class[0], Void.TYPE);
            return;
        }
        if (footerHidden) {
            showFooter();
        } else {
            hideFooter();
        }
    }


    /**
     * A field initializer, so it exists before onCreateView hands it to playPath; its methods
     * reach the fragment's views and player through the enclosing instance.
     */
    SimpleVideoWatcherWrap.PlaybackListener playerListener = new SimpleVideoWatcherWrap.PlaybackListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4776, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4776, new Class[0], Void.TYPE);
                return;
            }
            // The bar is seekable only for a positive duration; a duration of 0 leaves it not
            // seekable.
            if (null != progressBar && null != player) {
                progressBar.setSeekable(player.getDuration() > 0);
            }
        }

        @Override
        public void onStart() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4777, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4777, new Class[0], Void.TYPE);
                return;
            }
            // Every start shows the stop icon, slides the footer away and then notifies the
            // parent.
            playButton.setImageResource(R.drawable.ic_album_stop_n);
            hideFooter();
            if (null != listener) {
                listener.started();
            }
        }


        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4778, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4778, new Class[0], Void.TYPE);
                return;
            }
            playButton.setImageResource(R.drawable.ic_album_play_n);
        }

        @Override
        public void onStop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4779, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4779, new Class[0], Void.TYPE);
                return;
            }
            // A stop resets the icon and reports released to the parent, if there is one.
            playButton.setImageResource(R.drawable.ic_album_play_n);
            if (null != listener) {
                listener.released();
            }
        }

        @Override
        public void onSurfaceReady() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], Void.TYPE);
                return;
            }
            // When the surface is ready the play icon is shown before any start callback switches
            // it.
            playButton.setImageResource(R.drawable.ic_album_play_n);
        }

        @Override
        public void onPlayComplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4781, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4781, new Class[0], Void.TYPE);
                return;
            }
            // The parent hears about completion before the icon changes back to play.
            if (null != listener) {
                listener.onCompletion();
            }
            playButton.setImageResource(R.drawable.ic_album_play_n);
        }

        @Override
        public void onProgress(int current, int duration) {
            if (PatchProxy.isSupport(new Object[]{new Integer(current), new Integer(duration)}, this, changeQuickRedirect, false, 4782, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(current), new Integer(duration)}, this, changeQuickRedirect, false, 4782, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // setProgress calls back into onProgressChanged with fromUser false, so no seek
            // follows. For current 3000 and duration 12000 the bar shows 3000 of 12000 and the
            // labels show formatDuration(3000) and formatDuration(12000).
            progressBar.setProgress(current);
            progressBar.setMax(duration);

            beginTimeView.setText(DateUtil.formatDuration(current));
            endTimeView.setText(DateUtil.formatDuration(duration));
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 4770, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 4770, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);

        // The saved flag is read back in onCreateView when the view is rebuilt.
        outState.putBoolean(KEY_NOP_CONTROL_LAYER, controlLayerHidden);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Instrumentation is told after super, and this method has no redirect check.
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reported to instrumentation after super updates the hint, again with no redirect check.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser);
    }
}
