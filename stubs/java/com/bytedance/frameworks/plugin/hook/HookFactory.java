// Stand-in for the maker's Mira plugin framework (com.bytedance.frameworks.plugin, not served). Mira
// hooks the system services (ActivityManager, PackageManager...) so plugin apks can run; those hooks
// are the maker's and need a device, so none is installed here and the host app runs as it is.
package com.bytedance.frameworks.plugin.hook;

public class HookFactory {
    private static final HookFactory INSTANCE = new HookFactory();

    public static HookFactory getInstance() {
        return INSTANCE;
    }

    public void installHook() {
    }
}
