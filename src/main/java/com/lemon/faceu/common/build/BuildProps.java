/*
 * Supplies the device manufacturer and model strings, taken from android.os.Build when the class
 * is initialized. When sDebug is set and a properties file exists at BUILD_PROP_PATH, that file
 * can replace either value first. Both values are fixed once the static block finishes, so every
 * call to the two getters returns the same strings.
 */
package com.lemon.faceu.common.build;

import android.os.Build;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

public class BuildProps {
    private static final String TAG = "FuBuild";
    private static String manufacturer = Build.MANUFACTURER;
    private static String MODEL = Build.MODEL;

    public static final String BUILD_PROP_PATH = "/sdcard/FaceU/build.prop";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean sDebug = false;

    static {
        manufacturer = Build.MANUFACTURER;
        MODEL = Build.MODEL;

        // In debug mode, manufacturer and model may be overridden by a local properties file
        if (sDebug && (new File(BUILD_PROP_PATH).exists())) {
            Properties props = new Properties();
            FileReader fr = null;
            try {
                fr = new FileReader(BUILD_PROP_PATH);
                props.load(fr);
                // A key missing from the file falls back to the matching Build value, so the file
                // may override just one of the two strings.
                manufacturer = props.getProperty("manufacturer", Build.MANUFACTURER);
                MODEL = props.getProperty("model", Build.MODEL);
            } catch (Exception e) {
                // Read and parse failures are only logged, and values assigned before the failure
                // stay; if the failure comes after the manufacturer line runs, the manufacturer
                // keeps its override while the model stays the Build value.
                Logger2.debug(TAG, "load FuBuildProp error, " + e);
            } finally {
                // Closing in finally releases the reader whether loading succeeded or threw.
                StringUtils.safeClose(fr);
            }
        }
    }

    public static String getManufacturer() {
        return manufacturer;
    }

    public static String getModel() {
        return MODEL;
    }

}
