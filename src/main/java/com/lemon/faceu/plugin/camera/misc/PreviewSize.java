package com.lemon.faceu.plugin.camera.misc;

/**
 * The camera preview sizes the camera screens ask for (landscape, as the camera delivers them):
 * full screen is 16:9 and wide screen 4:3, each in a normal and an HD size.
 */
public enum PreviewSize {
    FullScreen(1280, 720, 30),
    WideScreen(960, 720, 30),
    HD_FullScreen(1920, 1080, 30),
    HD_WideScreen(1440, 1080, 30);

    private final int width;
    private final int height;
    private final int frameRate;

    PreviewSize(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
