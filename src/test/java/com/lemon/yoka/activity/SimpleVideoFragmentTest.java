/*
 * Plays a video fragment nested inside a host fragment and checks that the host, acting as the
 * VideoStateListener, hears of completion exactly once when the clip runs out. The media player
 * shadow supplies the clip's length. The test hands the texture view a surface by hand. The main
 * looper is then advanced in fake time so that playback can reach its end.
 */
package com.lemon.yoka.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleVideoFragmentTest {

    /**
     * The host gives the video fragment a FrameLayout with a generated id to sit in, and it counts
     * only completions; started and released are ignored.
     */
    public static class Host extends Fragment implements SimpleVideoFragment.VideoStateListener {
        int completions;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            // The child transaction below needs a real id to place the video fragment inside this
            // frame.
            frame.setId(View.generateViewId());
            return frame;
        }

        @Override
        public void started() {
        }

        @Override
        public void onCompletion() {
            completions++;
        }

        @Override
        public void released() {
        }
    }

    @Test
    public void theHostHearsOfTheCompletionWhenTheVideoPlaysToItsEnd() throws Exception {
        // An empty temp file gives the fragment a real path, and its content is never read for
        // timing because the media info provider lambda ignores its source and answers 3000 ms for
        // any clip.
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        // the device's decoder: a 3 s video, prepared at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        SimpleVideoFragment video = new SimpleVideoFragment();
        Bundle args = new Bundle();
        args.putString("video_path", clip.getPath());
        // Looping is off, so playback ends instead of restarting, and the completion count depends
        // on this.
        args.putBoolean("video_loop", false);
        video.setArguments(args);
        host.getChildFragmentManager().beginTransaction().add(host.getView().getId(), video).commitNow();

        // the compositor makes the video's texture available, which Robolectric does not do itself
        video.player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // Running the queued main-thread work starts playback, but no fake time has passed yet, so
        // the 3000 ms clip cannot have finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.completions);

        // 3500 ms of fake time passes the 3000 ms duration, so one completion must arrive, and
        // with looping off a second one cannot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, host.completions);
    }
}
