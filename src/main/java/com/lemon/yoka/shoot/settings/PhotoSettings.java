/*
 * Lazily created singleton holding photo-only report fields on top of the shared BaseSettings
 * ones. getInstance builds the object on first use and returns that same object afterwards.
 * clearInstance drops it, so the next getInstance starts again from the field defaults below and
 * loses anything set before.
 */
package com.lemon.yoka.shoot.settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoSettings extends BaseSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CLOSE2 = "close";
    private static PhotoSettings instance = null;

    //自定义参数
    public String pictureScale = "";
    public String pictureMode = "";
    public String destroy = "";
    public String hdTakeMode = "";
    public String delayTake = CLOSE2;
    public String originalSave = "";

    private PhotoSettings() {

    }

    public static synchronized PhotoSettings getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6181, new Class[0], PhotoSettings.class)) {
            return (PhotoSettings) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6181, new Class[0], PhotoSettings.class);
        }
        if (instance == null) {
            instance = new PhotoSettings();
        }

        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }
}
