// Stand-in for the Robust hot-patch runtime (com.meituan.robust, not served): one patch file as the
// patch manager reports it to its listener.
package com.meituan.robust;

public class Patch {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
