/*
 * Plays tiny constant-level WAV files through the AudioEngineProxy singleton under Robolectric and
 * checks where the sound comes out. Two kinds of listener are used. One is AudioManager2's
 * recording callback. The other is a listener on every buffer handed to the shadow AudioTrack.
 * Each listener keeps the first 16-bit sample of each buffer in a queue, and firstSound polls that
 * queue until a non-zero level appears. The mute-and-destroy test and the microphone test instead
 * watch live thread names until a named thread disappears. The engine and AudioManager2 are shared
 * singletons, so a mute flag, a record mode or an audio id left behind by one test would carry
 * into the next unless that test resets it.
 */
package com.lemon.faceu.openglfilter.player;

import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.movie.AudioManager2;
import com.lemon.faceu.openglfilter.movie.FrameCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioEngineProxyTest {
    /**
     * Gives each test its own fresh directory for the WAV files it writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void loadTheEngine() {
        // Runs before each test, so FilterCore has the application context (second argument null)
        // and the native library is loaded before any engine call.
        FilterCore.initialize(RuntimeEnvironment.getApplication(), null);
        System.loadLibrary("fumedia"); // as InitializeService does at the app's start
    }

    /** A tenth of a second of 44.1 kHz stereo PCM at a steady level (after a 44-byte WAV header). */
    private File wav(String name, int level) throws Exception {
        // 44 header bytes plus 44100 samples/s × 2 channels × 2 bytes × 0.1 s = 17640 data bytes.
        // Little-endian matches WAV sample order.
        ByteBuffer wav = ByteBuffer.allocate(44 + 17640).order(ByteOrder.LITTLE_ENDIAN);
        // Writes only the four tag bytes and then jumps to offset 44. Header bytes 4 to 43 keep
        // the zeros that allocate filled them with.
        wav.put("RIFF".getBytes()).position(44);
        // Fills the data with 8820 copies of one 16-bit sample, so any played buffer starts with
        // exactly that level.
        while (wav.hasRemaining()) {
            wav.putShort((short) level);
        }
        File sound = folder.newFile(name);
        // array() returns the whole backing array whatever the buffer's position, so the header is
        // included.
        Files.write(sound.toPath(), wav.array());
        return sound;
    }

    /** The first non-silent level heard within 20 s, or the last one polled. */
    private static Short firstSound(BlockingQueue<Short> heard) throws InterruptedException {
        // Keeps polling while a poll times out (null) or hears silence (0). It returns whatever
        // the last poll gave: a non-zero level, 0, or null if the 20 s run out.
        Short level = null;
        long deadline = System.currentTimeMillis() + 20000;
        while ((level == null || level == 0) && System.currentTimeMillis() < deadline) {
            level = heard.poll(100, TimeUnit.MILLISECONDS);
        }
        return level;
    }

    @Test
    public void anEffectSoundPlaysIntoTheRecording() throws Exception {
        File sound = wav("effect.wav", 1000);
        // Capacity 256; offer drops samples once the queue is full instead of blocking the audio
        // callback.
        final BlockingQueue<Short> recorded = new ArrayBlockingQueue<>(256);
        FrameCallback recording = (buffer, size, presentationTimeUs, bytesPerMs) ->
                recorded.offer(ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getShort(0));

        // As the effect engine plays a sound while MovieRecorder records.
        AudioEngineProxy engine = AudioEngineProxy.getInstance();
        int id = engine.createAudioId(sound.getAbsolutePath());
        // Recording starts before the sound plays. The assertion expects the file's level, 1000,
        // to show up in the recorded buffers.
        AudioManager2.getInstance().startRecord(recording);
        engine.play(id, 0f);

        Short level = firstSound(recorded);
        assertNotNull(level);
        // Casting unboxes the Short so the values are compared as numbers rather than as an
        // Integer and a Short object, which are never equal.
        assertEquals(1000, (int) level);
        AudioManager2.getInstance().stopRecord(recording);
        engine.destroyAudioId(id);
    }

    @Test
    public void anEffectSoundPlaysOnTheSpeaker() throws Exception {
        File sound = wav("tap.wav", 700);
        // The speaker listener is installed before play, so buffers written from the start are
        // captured.
        BlockingQueue<Short> played = speaker();

        // As the effect engine plays a sound on the camera screen, with nothing recording.
        AudioEngineProxy engine = AudioEngineProxy.getInstance();
        int id = engine.createAudioId(sound.getAbsolutePath());
        engine.play(id, 0f);

        Short level = firstSound(played);
        assertNotNull(level);
        assertEquals(700, (int) level);
        engine.destroyAudioId(id);
    }

    @Test
    public void aSoundHeldByMuteAllPlaysOnOnceUnmuted() throws Exception {
        File sound = wav("held.wav", 600);
        BlockingQueue<Short> played = speaker();

        AudioEngineProxy engine = AudioEngineProxy.getInstance();
        int id = engine.createAudioId(sound.getAbsolutePath());
        // Mute is set before play and held for 300 ms. After unmuting, the same level of 600 must
        // still come out, so the held sound is not lost.
        AudioManager2.getInstance().setMuteAll(true);
        engine.play(id, 0f);
        Thread.sleep(300);
        AudioManager2.getInstance().setMuteAll(false);

        Short level = firstSound(played);
        // The id is destroyed before the asserts, so it is freed even when an assertion fails.
        engine.destroyAudioId(id);
        assertNotNull(level);
        assertEquals(600, (int) level);
    }

    @Test
    public void aMutedSoundThatIsDestroyedEndsItsPlayback() throws Exception {
        // Level 0 makes the file silent; this test listens only for the playback thread, not for
        // output.
        File sound = wav("muted.wav", 0);

        AudioEngineProxy engine = AudioEngineProxy.getInstance();
        int id = engine.createAudioId(sound.getAbsolutePath());
        AudioManager2.getInstance().setMuteAll(true);
        engine.play(id, 0f);
        Thread.sleep(300);
        engine.destroyAudioId(id);

        // Checks every 100 ms, for up to 5 s, whether any live thread is named "PlayTask" followed
        // by the id. It stops as soon as none is.
        boolean playing = true;
        long deadline = System.currentTimeMillis() + 5000;
        while (playing && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            playing = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("PlayTask" + id));
        }
        // Unmuting comes before the assertion, so a failure does not leave the shared manager
        // muted.
        AudioManager2.getInstance().setMuteAll(false);
        assertFalse(playing);
    }

    @Test
    public void theLastSoundDestroyedWhileRecordingWithVoiceChangeReleasesTheMicrophone() throws Exception {
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication()); // the microphone's start reads the settings
        File sound = wav("voice.wav", 500);
        // A no-op callback; only whether the recording thread is still alive matters here.
        FrameCallback recording = (buffer, size, presentationTimeUs, bytesPerMs) -> { };

        AudioEngineProxy engine = AudioEngineProxy.getInstance();
        int id = engine.createAudioId(sound.getAbsolutePath());
        // Record mode is switched on before recording starts. Destroying the only created id while
        // recording must then make the "t_audio_record" thread disappear within 5 s.
        AudioManager2.getInstance().setRecordMode(true);
        AudioManager2.getInstance().startRecord(recording);
        engine.destroyAudioId(id);

        boolean listening = true;
        long deadline = System.currentTimeMillis() + 5000;
        while (listening && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            listening = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("t_audio_record"));
        }
        // Recording is stopped and record mode reset before the assertion, so a failure leaves the
        // singleton as it was.
        AudioManager2.getInstance().stopRecord(recording);
        AudioManager2.getInstance().setRecordMode(false);
        assertFalse(listening);
    }

    // the first sample of each buffer the speaker plays
    private static BlockingQueue<Short> speaker() {
        // Collects the first little-endian sample of every buffer written to any shadow
        // AudioTrack.
        final BlockingQueue<Short> played = new ArrayBlockingQueue<>(256);
        ShadowAudioTrack.addAudioDataListener((track, data, format) ->
                played.offer(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort(0)));
        return played;
    }
}
