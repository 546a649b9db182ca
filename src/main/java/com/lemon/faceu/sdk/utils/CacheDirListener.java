/*
 * Implements Logger2.LogPrinter with empty methods, so it prints nothing; its only effect is the
 * constructor setting StringUtils' cache directory to name + "/cache", e.g. "app" gives
 * "app/cache".
 */
package com.lemon.faceu.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class CacheDirListener implements Logger2.LogPrinter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheDirListener(String name, String dir) {
        StringUtils.setCacheDir(name + "/cache");
    }

    @Override
    public void configure(boolean enable, int level) {
    }

    @Override
    public void setFileEnabled(boolean fileEnabled) {
    }

    @Override
    public void uninit() {
    }

    @Override
    public void print(int level, String label, String msg) {
    }
}
