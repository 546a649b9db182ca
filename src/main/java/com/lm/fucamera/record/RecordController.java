/*
 * Declares a recording component that takes output size and timestamped frame textures, starts and
 * stops recording, exposes the recorded file, and releases itself.
 */
package com.lm.fucamera.record;

import java.io.File;
import java.util.concurrent.Semaphore;

public interface RecordController {
    void onOutputSizeChanged(int width, int height);

    Semaphore onFrameAvailable(int textureId, long timestamp, boolean flipV);

    void invalidAllFrame();

    void startRecord();

    void stopRecord();

    File getRecordFile();

    void release();
}
