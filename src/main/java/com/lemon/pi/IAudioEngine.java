package com.lemon.pi;

/**
 * The audio engine the effect engine plays effect sounds through. Audio ids come from createAudioId.
 */
public interface IAudioEngine {
    boolean start();

    void stop();

    int createAudioId(String fileOrUri);

    void setLoop(int audioId, boolean isLoop);

    void play(int audioId, float speed);

    void pause(int audioId);

    void resume(int audioId);

    void stop(int audioId);

    void destroyAudioId(int audioId);

    void autoPause();

    void autoResume();
}
