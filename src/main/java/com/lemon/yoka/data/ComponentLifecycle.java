/*
 * Empty lifecycle hooks: the constructor, init and uninit do nothing when called.
 */
package com.lemon.yoka.data;

import com.meituan.robust.ChangeQuickRedirect;

public class ComponentLifecycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ComponentLifecycle() {
    }

    public void init() {
    }

    public void uninit() {
    }
}
