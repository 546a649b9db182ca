/*
 * Global switches kept in static fields. The plain booleans mirrored, highQualityEnabled and
 * noiseReduction start false because Java defaults them. Three replaceable suppliers are also
 * shared. enabledProvider returns true and disabledProvider returns false, and both can be
 * overridden through PatchProxy. labelProvider returns null. Assigning a new supplier to any of
 * these fields changes the value for every later get().
 */
package com.lm.camerabase.config;

import com.lm.camerabase.common.ValueSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GlobalFlags {
    public static boolean defaultEnabled = true;
    public static boolean mirrored;

    public static ValueSupplier.BooleanSupplier enabledProvider = new ValueSupplier.BooleanSupplier() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean get() {
            return getEnabled();
        }

        public Boolean getEnabled() {
            // When PatchProxy accepts the call, accessDispatch's result is returned; otherwise the
            // literal true.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10897, new Class[0],
                    Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10897,
                        new Class[0], Boolean.class);
            }
            return true;
        }
    };
    public static ValueSupplier.StringSupplier labelProvider = new ValueSupplier.StringSupplier() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String get() {
            return getLabel();
        }

        // Returns null, so anyone calling labelProvider.get() must handle a null label.
        public String getLabel() {
            return null;
        }
    };
    public static ValueSupplier.BooleanSupplier disabledProvider = new ValueSupplier.BooleanSupplier() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Boolean get() {
            return getEnabled();
        }

        public Boolean getEnabled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10898, new Class[0],
                    Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10898,
                        new Class[0], Boolean.class);
            }
            // The default is false, the opposite of enabledProvider.
            return false;
        }
    };
    /**
     * With no initializer, this and noiseReduction start false.
     */
    public static boolean highQualityEnabled;
    public static boolean noiseReduction;
}
