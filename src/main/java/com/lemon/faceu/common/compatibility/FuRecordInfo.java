/*
 * Holds the record section of the server device config: recording and compositing switches plus an
 * encoder speed preset, each field tied to its config key by ConfigHandler. The constructor and
 * reset put all eight fields back to their defaults, and SvrDeviceInfo.initDeviceInfo resets this
 * section before parsing, then passes four of the flags on to FilterCompat. dump lists all eight
 * values for logging.
 */
package com.lemon.faceu.common.compatibility;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FuRecordInfo extends SvrConfigBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int ENCODE_SPEED_FAST = 0;
    public static final int ENCODE_SPEED_SLOW = 1;

    public FuRecordInfo() {
        reset();
    }

    /**
     * Source-retention marker for the encode speed constants; it is dropped at compile time and
     * imposes no check at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EncodeSpeed {
    }

    @SvrDeviceInfo.ConfigHandler(key = "usemultipleof16")
    public boolean useMultipleOf16;

    @SvrDeviceInfo.ConfigHandler(key = "usexiaomicompat")
    public boolean useXiaomiCompat;

    @SvrDeviceInfo.ConfigHandler(key = "useFFmpeg")
    public boolean useFFmpeg;

    @SvrDeviceInfo.ConfigHandler(key = "usepboreader")
    public boolean usePboReader;

    @SvrDeviceInfo.ConfigHandler(key = "useFFmpegComposer")
    public boolean useFFmpegComposer;

    @SvrDeviceInfo.ConfigHandler(key = "ffmpegPreset", converter = "convertPreset")
    public int ffmpegPreset;

    @SvrDeviceInfo.ConfigHandler(key = "composewithsamesize")
    public boolean composeWithSameSize;

    @SvrDeviceInfo.ConfigHandler(key = "usesystemtime")
    public boolean useSystemTime;

    public void reset() {
        useMultipleOf16 = false;
        useXiaomiCompat = false;
        useFFmpeg = false;
        usePboReader = false;
        useFFmpegComposer = false;
        ffmpegPreset = ENCODE_SPEED_SLOW;
        composeWithSameSize = false;
        useSystemTime = false;
    }

    /**
     * True when either flag is set, so useFFmpeg alone, with useMultipleOf16 false, still yields
     * true; initDeviceInfo hands FilterCompat the raw useMultipleOf16 field, not this combined
     * value.
     */
    public boolean isUseMultipleOf16() {
        return useMultipleOf16 || useFFmpeg;
    }

    public String dump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 407, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 407, new Class[0], String.class);
        }
        return "useMultipleOf16: " + useMultipleOf16 +
                "\nuseXiaomiCompat: " + useXiaomiCompat +
                "\nuseFFmpeg: " + useFFmpeg +
                "\nusePboReader: " + usePboReader +
                "\nuseFFmpegComposer: " + useFFmpegComposer +
                "\nffmpegPreset: " + ffmpegPreset +
                "\ncomposeWithSameSize: " + composeWithSameSize +
                "\nuseSystemTime: " + useSystemTime + "\n";
    }

    /**
     * Converter for ffmpegPreset: the raw text goes through Integer.parseInt, so "0" gives
     * ENCODE_SPEED_FAST, text that is not an integer throws NumberFormatException, and integers
     * other than 0 or 1 come back as they are.
     */
    int convertPreset(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 408, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 408, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        return Integer.parseInt(value);
    }
}
