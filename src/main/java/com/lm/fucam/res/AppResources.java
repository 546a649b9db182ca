/*
 * Holds the app_name string resource ID in a constant holder that cannot be instantiated.
 */
package com.lm.fucam.res;

/**
 * 资源 ID 常量
 */
public final class AppResources {

    private AppResources() {
    }


    public static final class StringRes2 {
        public static final int app_name = 0x7f0e0023;

        private StringRes2() {
        }
    }
}
