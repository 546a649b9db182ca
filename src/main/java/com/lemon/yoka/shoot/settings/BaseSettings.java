/*
 * Plain field holder for capture settings reported in both photo and video modes. Most text fields
 * start empty, while autoSave starts "off", guideLine "close", userExperience "default" and
 * exposureRate 0.5.
 */
package com.lemon.yoka.shoot.settings;

import com.lemon.yoka.report2.FilterRecord;

public class BaseSettings {
    public static final String CLOSE = "close"; //闭合

    public String capturer = "";
    public String touchingScreen = "";
    public String flash = "";
    public String camera = "";
    public String orientation = "";
    public String watermark = "";
    public String id = "";
    public String traceId;
    public String removeAcne = "";
    public float exposureRate = 0.5F;
    public String iso = "";
    public String autoSave = "off";
    public String guideLine = CLOSE;
    public String maleMakeupCancel = "";
    public String frontMirrorOnoff = "";
    public String optionType = "";
    public String filterScene = "";
    public String filterSceneId = "";
    public String filterCategory = "";
    public String userExperience = "default";
    public String intelligentize = "";
    public String blur = "";

    /**
     * Package-private, so SettingsManager.setCallback sets it. When it is non-null,
     * getSettingsJson lets it add its own entries to the report.
     */
    FilterRecord extender;
}
