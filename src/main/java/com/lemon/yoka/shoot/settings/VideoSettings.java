/*
 * Lazily created singleton holding video-only report fields on top of the shared BaseSettings
 * ones. getInstance creates it on first call. After clearInstance the next call builds a fresh
 * object, so bgm, duration and the other fields return to their defaults.
 */
package com.lemon.yoka.shoot.settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoSettings extends BaseSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static VideoSettings instance = null;

    public String bgm = "";
    public String isOriginalSound = "";

    //自定义参数
    public String videoScale = "";
    public String isGifEmoji = "";
    /**
     * Reported as text by getSettingsJson, so 15000 becomes "15000".
     */
    public long duration;
    public boolean enabled = false;

    private VideoSettings() {

    }

    public static synchronized VideoSettings getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6207, new Class[0], VideoSettings.class)) {
            return (VideoSettings) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6207, new Class[0], VideoSettings.class);
        }
        if (instance == null) {
            instance = new VideoSettings();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }
}
