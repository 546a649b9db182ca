/*
 * Default switches kept as public, mutable fields on the instance shared by ConfigManager. Some
 * are plain booleans read directly. Others are BooleanSupplier objects that callers query with
 * get(), and any supplier field can be reassigned to compute its flag at call time. Out of the
 * box, camera and flash report true and hdrDisabledProvider reports false. useTurboJpeg and
 * downscaleCapture report false, and recordingEnabled and useNewPreviewSizeCalc are true.
 */
package com.lm.camerabase.config;

import com.lm.camerabase.common.ValueSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeatureFlags {
    /**
     * Not linked to cameraEnabledProvider. Setting one leaves the other unchanged.
     */
    public boolean cameraEnabled = true;
    /**
     * get() returns the boxed result of getEnabled.
     */
    public ValueSupplier.BooleanSupplier cameraEnabledProvider = new ValueSupplier.BooleanSupplier() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean get() {
            return getEnabled();
        }

        public Boolean getEnabled() {
            // A patch accepted by PatchProxy supplies the value; otherwise the literal true below
            // is returned.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10894, new Class[0],
                    Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10894,
                        new Class[0], Boolean.class);
            }
            return true;
        }
    };
    public ValueSupplier.BooleanSupplier flashEnabledProvider = new ValueSupplier.BooleanSupplier() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean get() {
            return getEnabled();
        }

        public Boolean getEnabled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10895, new Class[0],
                    Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10895,
                        new Class[0], Boolean.class);
            }
            return true;
        }
    };
    /**
     * Unlike the two providers above, its default result is false.
     */
    public ValueSupplier.BooleanSupplier hdrDisabledProvider = new ValueSupplier.BooleanSupplier() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean get() {
            return getEnabled();
        }

        public Boolean getEnabled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10896, new Class[0],
                    Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10896,
                        new Class[0], Boolean.class);
            }
            return false;
        }
    };

    public boolean recordingEnabled = true;

    /**
     * Whether TJpegUtils.compress encodes through turbojpeg's own API; off by default.
     */
    public ValueSupplier.BooleanSupplier useTurboJpeg = new ValueSupplier.BooleanSupplier() {
        // Has no patch hook, so it stays false unless the field is given a different supplier.
        @Override
        public Boolean get() {
            return false;
        }
    };

    /**
     * Whether captures are taken at half size; off by default.
     */
    public ValueSupplier.BooleanSupplier downscaleCapture = new ValueSupplier.BooleanSupplier() {
        @Override
        public Boolean get() {
            return false;
        }
    };

    /**
     * Plain field, true by default.
     */
    public boolean useNewPreviewSizeCalc = true;

    /**
     * Protected, so code outside this package and its subclasses cannot create another instance.
     */
    protected FeatureFlags() {
    }
}
