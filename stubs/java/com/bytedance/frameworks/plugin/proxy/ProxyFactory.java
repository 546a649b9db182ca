// Stand-in for the maker's Mira plugin framework (com.bytedance.frameworks.plugin, not served). Mira
// puts proxies in front of the framework's ActivityThread internals so plugin components can start;
// those are the maker's and need a device, so none is installed here.
package com.bytedance.frameworks.plugin.proxy;

public class ProxyFactory {
    private static final ProxyFactory INSTANCE = new ProxyFactory();

    public static ProxyFactory getInstance() {
        return INSTANCE;
    }

    public void installProxy() {
    }
}
