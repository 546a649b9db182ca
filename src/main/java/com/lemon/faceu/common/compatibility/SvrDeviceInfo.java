/*
 * Loads the device compatibility config into five static sections (camera, filter, record, voip,
 * feature), each tied to its key by ConfigHandler. initDeviceInfo resets all sections, prefers a
 * custom config string to the server one, parses it, then pushes chosen record and camera values
 * to FilterCompat and logs each section. As the sections are static and shared, readers see
 * constructor defaults until initDeviceInfo has run.
 */
package com.lemon.faceu.common.compatibility;

import android.text.TextUtils;
import android.util.Pair;

import com.lemon.faceu.common.config.ConfigParser;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.HighQualityEnabledEvent;
import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SvrDeviceInfo extends SvrConfigBase {

    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "SvrDeviceInfo";
    @SvrDeviceInfo.ConfigHandler(
            key = "camera"
    )
    public static SvrCameraInfo cameraInfo = new SvrCameraInfo();
    @SvrDeviceInfo.ConfigHandler(
            key = "filter"
    )
    public static RenderFeatureConfig filterInfo = new RenderFeatureConfig();
    @SvrDeviceInfo.ConfigHandler(
            key = "record"
    )
    public static FuRecordInfo recordInfo = new FuRecordInfo();
    @SvrDeviceInfo.ConfigHandler(
            key = "voip"
    )
    public static PboReaderConfig voipInfo = new PboReaderConfig();
    @SvrDeviceInfo.ConfigHandler(
            key = "feature"
    )
    public static SvrFeatureInfo featureInfo = new SvrFeatureInfo();

    /**
     * Synchronized so concurrent calls don't interleave reset and parse on the shared sections;
     * resetting first keeps values of an earlier config out, and FilterCompat and
     * markHighQualityOnce run after parsing because they read the parsed fields.
     */
    public static synchronized void initDeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 424, new Class[0], Void.TYPE);
        } else {
            cameraInfo.reset();
            filterInfo.reset();
            recordInfo.reset();
            voipInfo.reset();
            featureInfo.reset();
            String serverConfig = FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_CUSTOM_DEVICE_INFO");
            // A non-empty custom config replaces the server one entirely; the two are not merged.
            if (TextUtils.isEmpty(serverConfig)) {
                serverConfig = FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_SERVER_DEVICE_INFO");
            }

            Logger2.i("SvrDeviceInfo", "initDeviceInfo: androidconfig=" + serverConfig);
            parseDeviceInfo(serverConfig);
            DeviceStatus.update(true);
            FilterCompat.useMultipleOf16ForRecord(recordInfo.useMultipleOf16);
            FilterCompat.setUseXiaomiCompatFilter(recordInfo.useXiaomiCompat);
            FilterCompat.setShareWithSameSize(recordInfo.composeWithSameSize);
            FilterCompat.setDirectionCW(cameraInfo.mDirectionCW);
            FilterCompat.setTwelveDegree(cameraInfo.mTwelveDegree);
            FilterCompat.setUseNanoTimeAsTimestamp(recordInfo.useSystemTime);
            markHighQualityOnce();
            Logger2.i("SvrDeviceInfo", cameraInfo.dump());
            Logger2.i("SvrDeviceInfo", filterInfo.dump());
            Logger2.i("SvrDeviceInfo", recordInfo.dump());
            Logger2.i("SvrDeviceInfo", voipInfo.dump());
            Logger2.i("SvrDeviceInfo", featureInfo.dump());
            Logger2.i("SvrDeviceInfo", DeviceStatus.currentInfo.dump());
        }

    }

    /**
     * Each key/value pair from ConfigParser.parseKvList is handed to the inherited setValue with
     * SvrDeviceInfo.class and a null instance, as the sections are static fields, and the key
     * again as the last argument; clear runs once after all pairs.
     */
    static void parseDeviceInfo(String rawDefine) {
        if (PatchProxy.isSupport(new Object[]{rawDefine}, null, changeQuickRedirect, true, 425, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rawDefine}, null, changeQuickRedirect, true, 425, new Class[]{String.class}, Void.TYPE);
        } else {
            for (Pair kv : ConfigParser.parseKvList(rawDefine)) {
                setValue((String) kv.first, (String) kv.second, SvrDeviceInfo.class, (Object) null, (String) kv.first);
            }

            clear();
        }

    }

    /**
     * Turns the user's high-quality preference on only when the camera switcher is 2, account
     * storage and user prefs exist, and the stored value reads as -1, the default given to getInt;
     * it then stores 1 and posts HighQualityEnabledEvent, so later calls find 1 and do nothing,
     * and any other stored value is left alone.
     */
    private static void markHighQualityOnce() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 426, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 426, new Class[0], Void.TYPE);
        } else {
            if (cameraInfo.supportHDPictureSwitcher == 2 && FuCore.getInstance().getAccountInfoStorage() != null && FuCore.getInstance().getAccountInfoStorage().getUserPrefs() != null && FuCore.getInstance().getAccountInfoStorage().getUserPrefs().getInt("USER_INFO_IS_HIGH_QUALITY", -1) == -1) {
                FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setInt("USER_INFO_IS_HIGH_QUALITY", 1);
                EventBus.getInstance().post(new HighQualityEnabledEvent());
            }

        }
    }

    /**
     * RUNTIME retention lets the annotations be read by reflection while the app runs; key names
     * the config entry, and converter names a (String name, String value) method in the same
     * class, such as convertNum.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface ConfigHandler {

        String key() default "";

        String converter() default "";
    }
}
