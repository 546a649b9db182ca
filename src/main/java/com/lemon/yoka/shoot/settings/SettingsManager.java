/*
 * Central store of the capture settings that go into a photo or video report. Setters normalise
 * their input, often turning a boolean or an int code into a text value. Most setters write the
 * value into both the PhotoSettings and VideoSettings singletons, and a few into PhotoSettings
 * alone, so the value is present whichever mode is reported later. getSettingsJson picks one
 * singleton by mode and writes its mode-specific keys, then the shared keys; reset drops both
 * singletons. Every public method first asks PatchProxy.isSupport, and when that is true
 * PatchProxy.accessDispatch handles the call and the body is skipped.
 */
package com.lemon.yoka.shoot.settings;

import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.report2.FilterRecord;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

//拍摄配置参数总管，包括各种拍摄模式的参数配置
public class SettingsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These match the strings setDelayTake stores in PhotoSettings.delayTake for codes 0, 1 and 2.
     */
    public static final String DELAY_CLOSE = "close";
    public static final String DELAY_3S = "3s";
    public static final String DELAY_7S = "7s";
    /**
     * Last mode passed to getSettingsJson, -1 until the first call. It is updated even for modes
     * that produce an empty report.
     */
    public static int currentMode = -1;

    public SettingsManager() {
    }

    /**
     * Returns the video singleton, creating it on first use; getPhotoSettings below does the same
     * for photos.
     */
    public static VideoSettings getVideoSettings() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 6182, new Class[0], VideoSettings.class)) {
            return (VideoSettings)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 6182, new Class[0], VideoSettings.class);
        } else {
            return VideoSettings.getInstance();
        }
    }

    public static PhotoSettings getPhotoSettings() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 6183, new Class[0], PhotoSettings.class)) {
            return (PhotoSettings)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 6183, new Class[0], PhotoSettings.class);
        } else {
            return PhotoSettings.getInstance();
        }
    }

    /**
     * Drops both singletons. Objects already handed out keep their values, but the next
     * getInstance creates fresh ones. Every value set through these setters, and the callback from
     * setCallback, is gone until set again.
     */
    public static void reset() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 6184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 6184, new Class[0], Void.TYPE);
        } else {
            VideoSettings.clearInstance();
            PhotoSettings.clearInstance();
        }
    }

    public static void setFlash(boolean on) {
        if (PatchProxy.isSupport(new Object[]{(byte) (on ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6185, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (on ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6185, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // false maps to "off" and true to "on"; setTouchingScreen and setOriginalSave use the
            // same pair.
            String value = "off";
            if (on) {
                value = "on";
            }

            // Written to both singletons so the flash state is in the report whichever mode is
            // serialized.
            VideoSettings.getInstance().flash = value;
            PhotoSettings.getInstance().flash = value;
        }
    }

    public static void setTouchingScreen(boolean on) {
        if (PatchProxy.isSupport(new Object[]{(byte) (on ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6186, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (on ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6186, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            String value = "off";
            if (on) {
                value = "on";
            }

            VideoSettings.getInstance().touchingScreen = value;
            PhotoSettings.getInstance().touchingScreen = value;
        }
    }

    /**
     * A null or empty camera leaves the current value in both singletons untouched instead of
     * clearing it.
     */
    public static void setCamera(String camera) {
        if (PatchProxy.isSupport(new Object[]{camera}, (Object)null, changeQuickRedirect, true, 6187, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{camera}, (Object)null, changeQuickRedirect, true, 6187, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(camera)) {
            VideoSettings.getInstance().camera = camera;
            PhotoSettings.getInstance().camera = camera;
        }
    }

    /**
     * Maps a rotation code to a name: 0 landscape_left, 1 portrait, 2 landscape_right, 3
     * upside_down. Any other code, such as -1 or 4, matches no case and keeps the initial
     * "portrait".
     */
    public static void setOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{orientation}, (Object)null, changeQuickRedirect, true, 6188, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orientation}, (Object)null, changeQuickRedirect, true, 6188, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            String value = "portrait";
            switch (orientation) {
                case 0:
                    value = "landscape_left";
                    break;
                case 1:
                    value = "portrait";
                    break;
                case 2:
                    value = "landscape_right";
                    break;
                case 3:
                    value = "upside_down";
            }

            VideoSettings.getInstance().orientation = value;
            PhotoSettings.getInstance().orientation = value;
        }
    }

    public static void setWatermark(String watermark) {
        if (PatchProxy.isSupport(new Object[]{watermark}, (Object)null, changeQuickRedirect, true, 6189, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{watermark}, (Object)null, changeQuickRedirect, true, 6189, new Class[]{String.class}, Void.TYPE);
        } else {
            // The marker "empty" is stored as the text "null", so the report carries an explicit
            // value. A null or empty argument instead skips the write and keeps the previous
            // watermark.
            if ("empty".equals(watermark)) {
                watermark = "null";
            }

            if (!TextUtils.isEmpty(watermark)) {
                VideoSettings.getInstance().watermark = watermark;
                PhotoSettings.getInstance().watermark = watermark;
            }
        }
    }

    /**
     * Records the filter by scene id and category id, turning each id into a readable name through
     * the scene cache and the category manager.
     */
    public static void setFilter(int sceneId, long categoryId) {
        if (PatchProxy.isSupport(new Object[]{sceneId, Long.valueOf(categoryId)}, (Object)null, changeQuickRedirect, true, 6190, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneId, Long.valueOf(categoryId)}, (Object)null, changeQuickRedirect, true, 6190, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // An id missing from the cache map gives a null entry, which leaves remarkName empty.
            // filterSceneId is still written, so the report can hold an id with a blank scene
            // name.
            SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
            String remarkName = "";
            if (sceneFilter != null) {
                remarkName = sceneFilter.getRemarkName();
            }

            PhotoSettings.getInstance().filterSceneId = String.valueOf(sceneId);
            VideoSettings.getInstance().filterSceneId = String.valueOf(sceneId);
            PhotoSettings.getInstance().filterScene = remarkName;
            VideoSettings.getInstance().filterScene = remarkName;
            String displayName = "";
            // Same fallback: an unknown categoryId stores an empty category name in both
            // singletons.
            CategoryGroupInfo category = FilterCategoryManager.INSTANCE.findCategoryById(categoryId);
            if (category != null) {
                displayName = category.getDisplayName();
            }

            PhotoSettings.getInstance().filterCategory = displayName;
            VideoSettings.getInstance().filterCategory = displayName;
        }
    }

    public static void updateUserExperience() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 6191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 6191, new Class[0], Void.TYPE);
        } else {
            // Reads the stored plan flag with -1 as the default. 0 becomes "off", 1 becomes "on",
            // and -1 or anything else stays "default". The field is only refreshed here, so call
            // this before getSettingsJson.
            int plan = FuCore.getInstance().getUserInfoPrefs().getInt("USER_INFO_IS_ADD_USER_PLAN", -1);
            String value = "default";
            switch (plan) {
                case 0:
                    value = "off";
                    break;
                case 1:
                    value = "on";
            }

            PhotoSettings.getInstance().userExperience = value;
            VideoSettings.getInstance().userExperience = value;
        }
    }

    public static void updateIntelligentize() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 6192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 6192, new Class[0], Void.TYPE);
        } else {
            String value = "default";
            // Same three-way mapping as updateUserExperience, read from the common prefs: 0 is
            // "off", 1 is "on", and anything else is "default".
            switch (FuCore.getInstance().getCommonPrefs().getInt("SYS_ENABLE_INTELLIGENT_FACE", -1)) {
                case 0:
                    value = "off";
                    break;
                case 1:
                    value = "on";
            }

            PhotoSettings.getInstance().intelligentize = value;
            VideoSettings.getInstance().intelligentize = value;
        }
    }

    public static void updateBlur() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 6193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 6193, new Class[0], Void.TYPE);
        } else {
            String blur = FuCore.getInstance().getCommonPrefs().getString("SYS_CAMERA_BLUR");
            // TextUtils.isEmpty covers both null and "", so an unset blur preference is reported
            // as "default" rather than left empty.
            if (TextUtils.isEmpty(blur)) {
                blur = "default";
            }

            PhotoSettings.getInstance().blur = blur;
            VideoSettings.getInstance().blur = blur;
        }
    }

    /**
     * Builds the report for one mode: 1 uses PhotoSettings, 2 uses VideoSettings, and any other
     * mode returns an empty object. Mode-specific keys come first, then the callback's entries,
     * then the shared keys, so a shared key overwrites any same-named entry the callback added.
     */
    public static JSONObject getSettingsJson(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, (Object)null, changeQuickRedirect, true, 6194, new Class[]{Integer.TYPE}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{mode}, (Object)null, changeQuickRedirect, true, 6194, new Class[]{Integer.TYPE}, JSONObject.class);
        } else {
            JSONObject json = new JSONObject();
            // Set before the switch, so currentMode changes even when mode matches no case.
            SettingsManager.currentMode = mode;
            BaseSettings settings = null;
            switch(mode) {
                case 1:
                    try {
                        settings = PhotoSettings.getInstance();
                        json.put("delay_take", PhotoSettings.getInstance().delayTake);
                        json.put("picture_scale", PhotoSettings.getInstance().pictureScale);
                        json.put("picture_mode", PhotoSettings.getInstance().pictureMode);
                        json.put("destroy", PhotoSettings.getInstance().destroy);
                        json.put("HD_take_mode", PhotoSettings.getInstance().hdTakeMode);
                        json.put("remove_acne", PhotoSettings.getInstance().removeAcne);
                        json.put("original_save", PhotoSettings.getInstance().originalSave);
                        break;
                    } catch (JSONException e) {
                        Logger2.w("ContentValues", e.toString());
                        e.printStackTrace();
                        // A failure here returns only the keys written so far, without the
                        // callback entries or any shared key.
                        return json;
                    }
                case 2:
                    String gifEmoji;
                    try {
                        settings = VideoSettings.getInstance();
                        json.put("video_scale", VideoSettings.getInstance().videoScale);
                        // Duration is turned into text, so 15000 is reported as "15000" rather
                        // than as a number.
                        json.put("duration", "" + VideoSettings.getInstance().duration);
                        json.put("bgm", VideoSettings.getInstance().bgm);
                        json.put("is_original_sound", VideoSettings.getInstance().isOriginalSound);
                        gifEmoji = VideoSettings.getInstance().isGifEmoji;
                        // A null or empty gif flag is reported as "0".
                        if (TextUtils.isEmpty(gifEmoji)) {
                            gifEmoji = "0";
                        }

                        json.put("is_gif_emoji", gifEmoji);
                        break;
                    } catch (JSONException e) {
                        Logger2.w("ContentValues", e.toString());
                        e.printStackTrace();
                        return json;
                    }
            }

            // settings is only null here for a mode other than 1 or 2, giving an empty object.
            if (settings == null) {
                return json;
            } else {
                try {
                    // The callback from setCallback gets the same JSONObject and writes into it
                    // directly; a null callback is skipped.
                    if (settings.extender != null) {
                        settings.extender.addInfoToJson(json);
                    }

                    json.put("auto_save", settings.autoSave);
                    json.put("guide_line", settings.guideLine);
                    json.put("capture_way", settings.capturer);
                    json.put("touching_screen", settings.touchingScreen);
                    json.put("flash", settings.flash);
                    json.put("camera", settings.camera);
                    json.put("orientation", settings.orientation);
                    json.put("id", settings.id);
                    // traceId has no default, and org.json put with a null value removes the key.
                    // So trace_id is absent until setTraceId stores a non-null value.
                    json.put("trace_id", settings.traceId);
                    json.put("male_makeup_cancel", settings.maleMakeupCancel);
                    json.put("front_mirror_onoff", settings.frontMirrorOnoff);
                    json.put("option_type", settings.optionType);
                    json.put("watermark", settings.watermark);
                    // put with a double rejects NaN and infinities with JSONException. Such an
                    // exposure rate stops the writes here, and the keys after it are not written.
                    json.put("exposure_rate", settings.exposureRate);
                    json.put("ISO", settings.iso);
                    json.put("filter_scene", settings.filterScene);
                    json.put("filter_scene_id", settings.filterSceneId);
                    json.put("filter_category", settings.filterCategory);
                    json.put("user_experience", settings.userExperience);
                    json.put("intelligentize", settings.intelligentize);
                    json.put("blur", settings.blur);
                } catch (JSONException e) {
                    // On failure the partly filled object is still returned, holding every key put
                    // before the one that threw.
                    Logger2.w("ContentValues", e.toString());
                    e.printStackTrace();
                }

                return json;
            }
        }
    }

    /**
     * Stored as given in both singletons, with no empty check unlike setCamera; a null id later
     * drops the id key from the report.
     */
    public static void setId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, (Object)null, changeQuickRedirect, true, 6195, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, (Object)null, changeQuickRedirect, true, 6195, new Class[]{String.class}, Void.TYPE);
        } else {
            VideoSettings.getInstance().id = id;
            PhotoSettings.getInstance().id = id;
        }
    }

    /**
     * No range check: any float is copied to both singletons, replacing the 0.5 default, and
     * reported as exposure_rate.
     */
    public static void setExposureRate(float exposureRate) {
        if (PatchProxy.isSupport(new Object[]{exposureRate}, (Object)null, changeQuickRedirect, true, 6196, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exposureRate}, (Object)null, changeQuickRedirect, true, 6196, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            VideoSettings.getInstance().exposureRate = exposureRate;
            PhotoSettings.getInstance().exposureRate = exposureRate;
        }
    }

    public static void setTraceId(String traceId) {
        if (PatchProxy.isSupport(new Object[]{traceId}, (Object)null, changeQuickRedirect, true, 6197, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{traceId}, (Object)null, changeQuickRedirect, true, 6197, new Class[]{String.class}, Void.TYPE);
        } else {
            VideoSettings.getInstance().traceId = traceId;
            PhotoSettings.getInstance().traceId = traceId;
        }
    }

    public static void setIso(String iso) {
        if (PatchProxy.isSupport(new Object[]{iso}, (Object)null, changeQuickRedirect, true, 6198, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iso}, (Object)null, changeQuickRedirect, true, 6198, new Class[]{String.class}, Void.TYPE);
        } else {
            VideoSettings.getInstance().iso = iso;
            PhotoSettings.getInstance().iso = iso;
        }
    }

    /**
     * Stored unchanged in both singletons, replacing the "off" default.
     */
    public static void setAutoSave(String autoSave) {
        if (PatchProxy.isSupport(new Object[]{autoSave}, (Object)null, changeQuickRedirect, true, 6199, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{autoSave}, (Object)null, changeQuickRedirect, true, 6199, new Class[]{String.class}, Void.TYPE);
        } else {
            PhotoSettings.getInstance().autoSave = autoSave;
            VideoSettings.getInstance().autoSave = autoSave;
        }
    }

    /**
     * Photo-only, since VideoSettings has no originalSave field.
     */
    public static void setOriginalSave(boolean on) {
        if (PatchProxy.isSupport(new Object[]{(byte) (on ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6200, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (on ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6200, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            String value = "off";
            if (on) {
                value = "on";
            }

            PhotoSettings.getInstance().originalSave = value;
        }
    }

    public static void setMaleMakeupCancel(String maleMakeupCancel) {
        if (PatchProxy.isSupport(new Object[]{maleMakeupCancel}, (Object)null, changeQuickRedirect, true, 6201, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{maleMakeupCancel}, (Object)null, changeQuickRedirect, true, 6201, new Class[]{String.class}, Void.TYPE);
        } else {
            PhotoSettings.getInstance().maleMakeupCancel = maleMakeupCancel;
            VideoSettings.getInstance().maleMakeupCancel = maleMakeupCancel;
        }
    }

    public static void setFrontMirrorOnoff(String frontMirrorOnoff) {
        if (PatchProxy.isSupport(new Object[]{frontMirrorOnoff}, (Object)null, changeQuickRedirect, true, 6202, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frontMirrorOnoff}, (Object)null, changeQuickRedirect, true, 6202, new Class[]{String.class}, Void.TYPE);
        } else {
            PhotoSettings.getInstance().frontMirrorOnoff = frontMirrorOnoff;
            VideoSettings.getInstance().frontMirrorOnoff = frontMirrorOnoff;
        }
    }

    public static void setOptionType(String optionType) {
        if (PatchProxy.isSupport(new Object[]{optionType}, (Object)null, changeQuickRedirect, true, 6203, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{optionType}, (Object)null, changeQuickRedirect, true, 6203, new Class[]{String.class}, Void.TYPE);
        } else {
            PhotoSettings.getInstance().optionType = optionType;
            VideoSettings.getInstance().optionType = optionType;
        }
    }

    /**
     * Maps a timer code to one of the DELAY_ strings: 0 is close, 1 is 3s, 2 is 7s. Only
     * PhotoSettings is written, since delay_take appears only in the photo report.
     */
    public static void setDelayTake(int delay) {
        if (PatchProxy.isSupport(new Object[]{delay}, (Object)null, changeQuickRedirect, true, 6204, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delay}, (Object)null, changeQuickRedirect, true, 6204, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            switch(delay) {
                case 0:
                    PhotoSettings.getInstance().delayTake = "close";
                    break;
                case 1:
                    PhotoSettings.getInstance().delayTake = "3s";
                    break;
                case 2:
                    PhotoSettings.getInstance().delayTake = "7s";
                    break;
                // Any unknown code, such as 5 or -1, resets the timer to "close" instead of
                // keeping the old value.
                default:
                    PhotoSettings.getInstance().delayTake = "close";
            }

        }
    }

    public static void setGuideLine(boolean open) {
        if (PatchProxy.isSupport(new Object[]{(byte) (open ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6205, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (open ? 1 : 0)}, (Object)null, changeQuickRedirect, true, 6205, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // true stores "open" and false stores "close", which equals the CLOSE default.
            String value = open ? "open" : "close";
            VideoSettings.getInstance().guideLine = value;
            PhotoSettings.getInstance().guideLine = value;
        }
    }

    /**
     * Both singletons share one callback object. reset discards it, so set it again after calling
     * reset.
     */
    public static void setCallback(FilterRecord extender) {
        if (PatchProxy.isSupport(new Object[]{extender}, (Object)null, changeQuickRedirect, true, 6206, new Class[]{FilterRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extender}, (Object)null, changeQuickRedirect, true, 6206, new Class[]{FilterRecord.class}, Void.TYPE);
        } else {
            VideoSettings.getInstance().extender = extender;
            PhotoSettings.getInstance().extender = extender;
        }
    }
}
