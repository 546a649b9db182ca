/*
 * Declares three argumentless lifecycle callbacks for an implementer; nothing here fixes an order
 * between them.
 */
package com.lemon.yoka.uimodule.lifecycle;

public interface LifecycleListener {

    void onResume();

    void start();

    void onDestroy();
}
