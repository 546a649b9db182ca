// Stand-in for the maker's SaveU hot-fix SDK (com.ss.android.saveu, not served): holds the services the app
// hands to SaveU.
package com.ss.android.saveu;

public class SaveuDependManager {
    private static final SaveuDependManager instance = new SaveuDependManager();
    private ISaveuDepend depend;

    public static SaveuDependManager inst() {
        return instance;
    }

    public void setSaveuDependAdapter(ISaveuDepend depend) {
        this.depend = depend;
    }
}
