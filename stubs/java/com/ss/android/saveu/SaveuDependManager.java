// Stand-in for the maker's module SDK (com.ss.android.saveu, not served): holds the app's network
// services for the module settings requests of TTModuleConfigure.
package com.ss.android.saveu;

public class SaveuDependManager {
    private static final SaveuDependManager INSTANCE = new SaveuDependManager();

    private volatile ISaveuDepend saveuDepend;

    public static SaveuDependManager inst() {
        return INSTANCE;
    }

    public void setSaveuDependAdapter(ISaveuDepend saveuDepend) {
        this.saveuDepend = saveuDepend;
    }
}
